package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.DialogOpen;
import com.telrafen.foxybeta.dialog.DialogQuestion;
import com.telrafen.foxybeta.dialog.DialogSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	/** Starts Foxy and closes the Lite notice. */
	private static Foxy start() {
		Foxy foxy = FoxyRun.start();
		FoxyRun.click(R.id.demo_ok);
		return foxy;
	}

	/** The first bytes of a stream: JPEG FF D8, PNG 89 50. */
	private static int head(InputStream in) throws Exception {
		// The first byte goes into the high half, so a JPEG reads 0xffd8 and a PNG 0x8950.
		int h = (in.read() << 8) | in.read();
		in.close();
		return h;
	}

	/** An app installed on the device that answers intent (the shadow PackageManager's part). */
	private static void install(String action, String pkg, String app, String activity) {
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.name = activity;
		r.activityInfo.packageName = pkg;
		r.activityInfo.applicationInfo = new ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = pkg;
		r.activityInfo.applicationInfo.className = app;
		r.nonLocalizedLabel = activity;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addResolveInfoForIntent(new Intent(action).setType("image/*"), r);
	}

	/** Edit on the navigate overlay: the paintbrush, the default tool, takes the canvas. */
	private static Foxy edit() {
		FoxyRun.startEditing();
		return FoxyRun.foxy;
	}

	/** A paintbrush stroke: changes pending. */
	private static void stroke() {
		FoxyRun.stroke();
		// Dirty means the stroke is pending and not yet merged into the picture.
		assertTrue(DrawCache.cache.isDirty());
		// The stroke's pixels (canvas drawing is not rasterised here) and the picture under them.
		DrawCache.cache.front.setPixel(1, 1, Color.RED);
		// Different colours in the two layers let answer tell which one survived.
		DrawCache.cache.back.setPixel(1, 1, Color.BLUE);
	}

	/**
	 * Answers the DialogQuestion on top. Yes commits the stroke over the picture, No drops the
	 * stroke and keeps the picture.
	 */
	private static void answer(int button) {
		assertTrue(FoxyRun.dialog() instanceof DialogQuestion);
		FoxyRun.click(button);
		// Both layers must end up equal: red after yes, blue after no.
		int kept = button == R.id.default_yes_button ? Color.RED : Color.BLUE;
		assertEquals(kept, DrawCache.cache.front.getPixel(1, 1));
		assertEquals(kept, DrawCache.cache.back.getPixel(1, 1));
	}

	@Test
	public void saveToFoxyFolderWritesJpegAndToasts() throws Exception {
		start();
		FoxyRun.option(R.id.menu_export);
		// Row 0 saves straight into the default folder, with no dialog.
		FoxyRun.row(0);

		File[] files = new File(FoxyApplication.default_path).listFiles();
		assertEquals(1, files.length);
		// The name is foxy_ followed by digits.
		assertTrue(files[0].getName().matches("foxy_\\d+\\.jpg"));
		assertEquals(0xffd8, head(new FileInputStream(files[0])));
		assertEquals("Picture saved to " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveToSdCardInChosenFolderWarnsOnExistingFileAndKeepsNameClean() throws Exception {
		start();
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
		folder.mkdir();
		File old = new File(folder, "old.png");
		// An empty file that the save must not overwrite.
		old.createNewFile();

		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(1);
		Dialog save = FoxyRun.dialog();
		assertTrue(save instanceof DialogSave);
		FoxyRun.click(R.id.save_path);
		Dialog open = FoxyRun.dialog();
		assertTrue(open instanceof DialogOpen);
		ListView browser = (ListView) open.findViewById(R.id.dialogopen_filebrowser);
		// Position 0 of the browser picks the folder, checked against Pictures below.
		browser.performItemClick(null, 0, 0);
		FoxyRun.click(R.id.dialogopen_ok);
		assertFalse(open.isShowing());
		// The window's part: DialogSave gets the focus back.
		save.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		assertEquals(folder.getAbsolutePath(), ((TextView) save.findViewById(R.id.save_path)).getText().toString());

		EditText name = (EditText) save.findViewById(R.id.save_filename);
		name.setText("old");
		((Spinner) save.findViewById(R.id.save_extension)).setSelection(1);
		// Lets the warning update after the spinner's selection is handled.
		FoxyRun.idle();
		assertEquals(View.VISIBLE, save.findViewById(R.id.save_warn_text).getVisibility());
		save.findViewById(R.id.default_ok_button).performClick();
		assertTrue(save.isShowing());
		// OK does nothing while the warning shows, and old.png keeps length 0.
		assertEquals(0, old.length());

		name.setText("new/pic.2");
		// The slash and dot are dropped as the text is set, so only letters and digits remain.
		assertEquals("newpic2", name.getText().toString());
		assertEquals(View.GONE, save.findViewById(R.id.save_warn_text).getVisibility());
		save.findViewById(R.id.default_ok_button).performClick();
		assertFalse(save.isShowing());
		// The file has a PNG header from the chosen extension, and the image keeps the name
		// without its extension.
		assertEquals(0x8950, head(new FileInputStream(new File(folder, "newpic2.png"))));
		assertEquals("newpic2", Image.image.getFilename());
	}

	@Test
	public void saveWithDefaultPathWritesItsFile() throws Exception {
		start();
		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(1);
		// Accepting the defaults writes untitled.jpg at the storage root.
		FoxyRun.click(R.id.default_ok_button);

		assertFalse(FoxyRun.dialog().isShowing());
		File file = new File(Environment.getExternalStorageDirectory(), "untitled.jpg");
		assertEquals(0xffd8, head(new FileInputStream(file)));
	}

	@Test
	public void sendAndAttachHandTheTargetAReadableJpeg() throws Exception {
		install(Intent.ACTION_SEND, "org.mail", "org.mail.App", "org.mail.Compose");
		install(Intent.ACTION_ATTACH_DATA, "org.contacts", "org.contacts.App", "org.contacts.SetPhoto");
		install(Intent.ACTION_ATTACH_DATA, "com.telrafen.foxyeditor", "com.telrafen.foxyeditor.FoxyApplication", "com.telrafen.foxyeditor.Foxy");
		Foxy foxy = start();
		FoxyRun.option(R.id.menu_export);
		// Two save rows, the mail app, the contacts app; Foxy Editor is left out.
		assertEquals(4, ((ListView) FoxyRun.dialog().findViewById(R.id.menulayout_listview)).getCount());

		FoxyRun.row(2);
		// Row 2 is the mail app: ACTION_SEND is aimed at its compose activity.
		Intent send = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("org.mail.Compose", send.getComponent().getClassName());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is a content URI of this app's provider, ending in a number.
		assertTrue(uri.toString().matches("content://com\\.telrafen\\.foxybeta/temp/\\d+"));
		assertEquals("image/jpeg", foxy.getContentResolver().getType(uri));
		// The resolver reaches the provider's getType and openFile, and the file it opens is a
		// JPEG.
		assertEquals(0xffd8, head(foxy.getContentResolver().openInputStream(uri)));

		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(3);
		Intent attach = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// Row 3 is the contacts app. The URI goes in the data field, typed image/jpeg.
		assertEquals("org.contacts.SetPhoto", attach.getComponent().getClassName());
		assertEquals("image/jpeg", attach.getType());
		assertEquals(0xffd8, head(foxy.getContentResolver().openInputStream(attach.getData())));
	}

	@Test
	public void exportWithoutStorageShowsErrorAndWritesNothing() {
		start();
		// Storage is removed before the menu row is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FoxyRun.option(R.id.menu_export);
		Dialog menu = FoxyRun.dialog();
		FoxyRun.row(0);

		// The export menu stays open under an error message.
		assertTrue(menu.isShowing());
		assertEquals("SD card unavailable", ((TextView) FoxyRun.dialog().findViewById(R.id.message_text)).getText().toString());
		// Nothing is created, not even the default folder.
		assertFalse(new File(FoxyApplication.default_path).exists());

		// The card removed while the save dialog is open: the dialog stays for another try.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(1);
		Dialog save = FoxyRun.dialog();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Storage goes away after the save dialog opened, so the check is made again at OK.
		FoxyRun.click(R.id.default_ok_button);
		// The save dialog stays open for another try.
		assertTrue(save.isShowing());
		assertEquals("SD card unavailable", ((TextView) FoxyRun.dialog().findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void pendingChangesAskBeforeSaveQuickSaveAndExport() throws Exception {
		install(Intent.ACTION_SEND, "org.mail", "org.mail.App", "org.mail.Compose");
		Foxy foxy = edit();

		stroke();
		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(0);
		// After yes, the quick save writes its one file and nothing is left pending.
		answer(R.id.default_yes_button);
		assertFalse(DrawCache.cache.isDirty());
		assertEquals(1, new File(FoxyApplication.default_path).listFiles().length);

		stroke();
		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(1);
		// After no, the save dialog still opens.
		answer(R.id.default_no_button);
		assertTrue(FoxyRun.dialog() instanceof DialogSave);
		FoxyRun.dialog().dismiss();

		stroke();
		FoxyRun.option(R.id.menu_export);
		FoxyRun.row(2);
		answer(R.id.default_yes_button);
		// Once answered, the mail target is started.
		assertEquals(Intent.ACTION_SEND, shadowOf(foxy).getNextStartedActivity().getAction());
	}

	@Test
	public void pendingChangesAskBeforeImportAndTransform() {
		Foxy foxy = edit();

		stroke();
		FoxyRun.option(R.id.menu_file);
		// Row 3 of the file menu opens the file browser after the question.
		FoxyRun.row(3);
		answer(R.id.default_no_button);
		assertTrue(FoxyRun.dialog() instanceof DialogOpen);
		FoxyRun.dialog().dismiss();

		stroke();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(4);
		answer(R.id.default_yes_button);
		// Row 4 starts an activity for a result, with request code 2.
		assertEquals(2, shadowOf(foxy).getNextStartedActivityForResult().requestCode);

		stroke();
		FoxyRun.option(R.id.menu_transform);
		FoxyRun.row(0);
		answer(R.id.default_yes_button);
		// Transform row 0 enters crop mode after the question.
		assertEquals(Modes.ModeId.MODE_CROP, Modes.modes.getMode());
	}
}
