/*
 * Robolectric tests of the File menu and of pictures handed in by other apps, all driven through
 * FoxyRun, which clears the app's singletons and starts Foxy afresh for each test. Pictures are
 * first written under external storage by picture(), then reach Foxy by intent, by the file
 * browser of the open dialog, by a gallery picker's result, or by the Importer activity. Each
 * check then goes through assertSize, which compares Image's size with DrawCache's back bitmap, so
 * the model and the bitmap must agree after every open, resize or cancel.
 */
package com.telrafen.foxybeta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.DialogOpen;
import com.telrafen.foxybeta.widget.FileBrowser;
import com.telrafen.foxybeta.widget.ImageThumbnail;
import com.telrafen.foxybeta.widget.ImageThumbnailsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The File menu (dialog 6) and pictures opened from other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class FileMenuTest {

	@Test
	public void viewEditAndSendOpenThePictureAndALargeOneIsDownscaled() throws Exception {
		// A 300x200 picture is under the size limit, so ACTION_VIEW opens it as it is, with no
		// dialog.
		FoxyRun.start(new Intent(Intent.ACTION_VIEW, picture("small.jpg", 300, 200)));
		assertSize(300, 200);

		// newIntent delivers a second intent to the running activity, so ACTION_EDIT has to
		// replace the open picture in place.
		FoxyRun.controller.newIntent(new Intent(Intent.ACTION_EDIT, picture("wide.png", 120, 60)));
		assertSize(120, 60);

		// 2000x1200 is over 1920x1080 pixels: DialogResize asks first, Cancel keeps the picture.
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, picture("big.png", 2000, 1200));
		// ACTION_SEND carries the picture in EXTRA_STREAM, not in the intent's data.
		FoxyRun.controller.newIntent(send);
		FoxyRun.click(R.id.default_cancel_button);
		assertSize(120, 60);
		FoxyRun.controller.newIntent(send);
		Dialog resize = FoxyRun.dialog();
		FoxyRun.click(R.id.default_ok_button);
		assertFalse(resize.isShowing());
		// The expected size is what scaling both sides by √(1920·1080 / (2000·1200)) ≈ 0.9295
		// gives: 1859.0 and 1115.4, with the fraction dropped.
		assertSize(1859, 1115);
		// A sent picture gets the name untitled, where an opened file keeps its own name (see
		// big_resized below).
		assertEquals("untitled", Image.image.getFilename());
	}

	@Test
	public void newImageOfATemplateOrTypedSize() {
		FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		// Row 0 of the File menu opens the new-image dialog, which starts at 640x480.
		FoxyRun.row(0);
		Dialog dialog = FoxyRun.dialog();
		EditText width = (EditText) dialog.findViewById(R.id.new_width);
		EditText height = (EditText) dialog.findViewById(R.id.new_height);
		Spinner template = (Spinner) dialog.findViewById(R.id.new_template);
		TextView label = (TextView) dialog.findViewById(R.id.new_size_label);
		assertEquals("640", width.getText().toString());
		assertEquals("480", height.getText().toString());

		// The figures fit 4 bytes per pixel over 1024: 240·320·4 / 1024 = 300, and after typing,
		// 2405·320·4 / 1024 ≈ 3006.
		template.setSelection(2);
		// The spinner's selection is handled through the main looper, so the fields change only
		// after idle.
		FoxyRun.idle();
		assertEquals("240", width.getText().toString());
		assertEquals("320", height.getText().toString());
		assertEquals(2, template.getSelectedItemPosition());
		assertEquals("Image size: 300 kb (max 8294 kb)", label.getText().toString());

		// Typing a digit: 240 becomes 2405, the template turns to Custom.
		type(width, KeyEvent.KEYCODE_5);
		assertEquals("2405", width.getText().toString());
		assertEquals(0, template.getSelectedItemPosition());
		assertEquals("Image size: 3006 kb (max 8294 kb)", label.getText().toString());
		// White marks an allowed size; the next test shows red for a size past the limit.
		assertEquals(Color.WHITE, label.getCurrentTextColor());

		FoxyRun.click(R.id.default_ok_button);
		assertFalse(dialog.isShowing());
		assertSize(2405, 320);
		// The far corner pixel checks that the whole new bitmap was filled white, not only its
		// start.
		assertEquals(0xffffffff, DrawCache.cache.back.getPixel(2404, 319));
	}

	@Test
	public void newImageShakesAndStaysOnAZeroOrTooLargeSize() {
		FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(0);
		Dialog dialog = FoxyRun.dialog();
		EditText width = (EditText) dialog.findViewById(R.id.new_width);
		EditText height = (EditText) dialog.findViewById(R.id.new_height);
		TextView label = (TextView) dialog.findViewById(R.id.new_size_label);

		width.setText("");
		FoxyRun.click(R.id.default_ok_button);
		// shakes counts animations since the dialog opened, so later checks compare running
		// totals: an empty width shakes only that field, and the dialog stays open.
		assertEquals(1, shakes(width));
		assertEquals(0, shakes(height));
		assertTrue(dialog.isShowing());

		// 1921x1080 is one column over the pixel limit, so the size is refused as a whole and both
		// fields shake.
		width.setText("1921");
		height.setText("1080");
		assertEquals(Color.RED, label.getCurrentTextColor());
		FoxyRun.click(R.id.default_ok_button);
		assertEquals(2, shakes(width));
		assertEquals(1, shakes(height));
		assertTrue(dialog.isShowing());
		assertSize(640, 480);

		// 65536 x 65536 pixels is past what an int holds
		width.setText("65536");
		height.setText("65536");
		assertEquals(Color.RED, label.getCurrentTextColor());
		FoxyRun.click(R.id.default_ok_button);
		// 65536·65536 = 2³², which wraps an int to 0; the size must still be refused, so the wrap
		// can't slip it past the check.
		assertEquals(3, shakes(width));
		assertTrue(dialog.isShowing());
		assertSize(640, 480);
	}

	@Test
	public void aPictureTooThinToScaleShowsTheOpenErrorAndLeavesACanvas() throws Exception {
		FoxyRun.start();
		FoxyRun.controller.newIntent(new Intent(Intent.ACTION_VIEW, picture("thin.png", 1, 5000000)));
		// Over 1920x1080 pixels: asked first; scaled down, its width rounds to 0.
		FoxyRun.click(R.id.default_ok_button);
		assertEquals("Error opening file", ((TextView) FoxyRun.dialog().findViewById(R.id.message_text)).getText().toString());
		assertSize(640, 480);
		// The cache's lock must be left released after the failed open.
		assertFalse(((ReentrantLock) ReflectionHelpers.getField(DrawCache.cache, "lock")).isLocked());
	}

	@Test
	public void openPicksAPictureInTheFileBrowser() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Pics").mkdir();
		picture("Pics/wide.png", 120, 60);
		picture("small.jpg", 300, 200);
		// A text file is put beside the pictures and must not be listed.
		new File(root, "note.txt").createNewFile();
		FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(1);
		Dialog dialog = FoxyRun.dialog();
		FileBrowser fb = (FileBrowser) dialog.findViewById(R.id.dialogopen_filebrowser);
		TextView path = (TextView) dialog.findViewById(R.id.dialogopen_path);
		// names lists one entry per row, each followed by a comma.
		assertEquals("Pics,small.jpg,", names(fb));

		pick(fb, "Pics");
		assertEquals(root + "/Pics", path.getText().toString());
		assertEquals("wide.png,", names(fb));
		// The row's thumbnail is made by the server's thread: a 48x48 crop in place of the wait icon.
		ImageThumbnail icon = (ImageThumbnail) fb.getAdapter().getView(0, null, fb).findViewById(R.id.browser_icon);
		Bitmap thumbnail = null;
		// Polls at most 250 times, 20 ms apart (about 5 s): drawing the icon asks the server for
		// the file's thumbnail, and get(null) is the wait icon, which the loop waits to see
		// replaced.
		for (int i = 0; i < 250 && (thumbnail == null || thumbnail == ImageThumbnailsServer.server.get(null)); i++) {
			icon.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
			thumbnail = ImageThumbnailsServer.server.get(icon.getFile());
			Thread.sleep(20);
		}
		assertNotSame(ImageThumbnailsServer.server.get(null), thumbnail);
		assertEquals(48, thumbnail.getWidth());

		// The first updir goes from Pics back to root; the second, at root, leaves the path at
		// root.
		FoxyRun.click(R.id.dialogopen_updir);
		assertEquals("Pics,small.jpg,", names(fb));
		FoxyRun.click(R.id.dialogopen_updir);
		assertEquals(root.getAbsolutePath(), path.getText().toString());
		pick(fb, "Pics");
		// The sdcard button goes back to the storage root from any folder.
		FoxyRun.click(R.id.dialogopen_sdcard);
		assertEquals(root.getAbsolutePath(), path.getText().toString());

		pick(fb, "Pics");
		pick(fb, "wide.png");
		assertFalse(dialog.isShowing());
		assertSize(120, 60);
		// The name is kept without its extension; the extension is kept as a CompressFormat
		// ordinal, and the path as the folder.
		assertEquals("wide", Image.image.getFilename());
		assertEquals(Bitmap.CompressFormat.PNG.ordinal(), Image.image.getExtension());
		assertEquals(root + "/Pics", Image.image.getPath());
	}

	@Test
	public void openOfALargePictureFileAsksThenOpensItDownscaledAndRenamed() throws Exception {
		picture("big.png", 2000, 1200);
		FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(1);
		pick(browser(), "big.png");
		// Picking a large file only asks about resizing; the canvas changes when OK is pressed.
		assertSize(640, 480);
		FoxyRun.click(R.id.default_ok_button);
		assertSize(1859, 1115);
		// A file opened scaled down gets _resized added to its name, so saving does not overwrite
		// the original.
		assertEquals("big_resized", Image.image.getFilename());
		assertEquals(Bitmap.CompressFormat.PNG.ordinal(), Image.image.getExtension());
	}

	@Test
	public void aNewFolderShowsInTheBrowserAtOnce() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Pics").mkdir();
		FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(1);
		Dialog open = FoxyRun.dialog();
		FileBrowser fb = browser();

		FoxyRun.click(R.id.dialogopen_newdir);
		// The new-folder dialog opens over the open dialog, so dialog() now returns it.
		Dialog newdir = FoxyRun.dialog();
		EditText name = (EditText) newdir.findViewById(R.id.newdir_text);
		// A folder of that name exists already: the field shakes and the dialog stays.
		name.setText("Pics");
		FoxyRun.click(R.id.default_ok_button);
		assertEquals(1, shakes(name));
		assertTrue(newdir.isShowing());

		name.setText("Made");
		FoxyRun.click(R.id.default_ok_button);
		assertFalse(newdir.isShowing());
		assertTrue(new File(root, "Made").isDirectory());
		// The window manager's part: the browser's window gets the focus back.
		open.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		// The browser lists the folder anew when its window regains focus, so Made shows up.
		assertEquals("Made,Pics,", names(fb));
	}

	@Test
	public void openWithGalleryOpensThePickedPicture() throws Exception {
		Uri picked = picture("small.jpg", 300, 200);
		Foxy foxy = FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		// Row 2 starts a picker for a result instead of a dialog.
		FoxyRun.row(2);
		ShadowActivity.IntentForResult picker = shadowOf(foxy).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		assertEquals(Foxy.REQUEST_GETIMAGE, picker.requestCode);

		// A cancelled pick leaves the canvas; only RESULT_OK with data opens the picture.
		shadowOf(foxy).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertSize(640, 480);
		shadowOf(foxy).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertSize(300, 200);
	}

	@Test
	public void importAsksToApplyThenPastesThePlacedPicture() throws Exception {
		Uri small = picture("small.jpg", 300, 200);
		Foxy foxy = FoxyRun.start();
		// A pending change: one touch of the pixel brush.
		Tools.tools.selectTool(Tools.ToolId.TOOL_PIXEL);
		// The surface is handed over before the touch, as on a device, where the window gives it
		// first.
		FoxyRun.surface();
		FoxyRun.touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(DrawCache.cache.isDirty());

		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(3);
		// Yes in the apply prompt commits the pending change, and the open dialog follows.
		FoxyRun.click(R.id.default_yes_button);
		assertFalse(DrawCache.cache.isDirty());
		assertTrue(FoxyRun.dialog() instanceof DialogOpen);
		pick(browser(), "small.jpg");
		// From row 3, picking a file starts the Importer with the picture's uri and does not open
		// it as the canvas.
		Intent intent = shadowOf(foxy).getNextStartedActivity();
		assertEquals("com.telrafen.foxybeta.ACTION_IMPORT", intent.getAction());
		assertEquals(small, intent.getData());

		// Robolectric does not launch a started activity, so the Importer is built from the
		// recorded intent.
		Importer importer = Robolectric.buildActivity(Importer.class, intent).setup().get();
		View view = importer.findViewById(R.id.importer_view);
		drag(view, 100, 100, 130, 100);
		drag(importer.findViewById(R.id.importer_rotate), 0, 0, 50, 0);
		drag(importer.findViewById(R.id.importer_zoom), 0, 0, 15, 0);
		importer.findViewById(R.id.importer_ok).performClick();
		assertTrue(importer.isFinishing());
		// Drawing is not rasterised here; the back bitmap's record shows the paste's matrix. In the
		// 320x470 window the frame is 246x184: 30 px to the right puts the centre at x 398 of the
		// picture, 15 px on zoom scales the start 0.432 by 1.1, 50 px on rotate turns 10 degrees.
		String back = shadowOf(DrawCache.cache.back).getDescription();
		assertTrue(back, back.contains("scale 0.4756"));
		assertTrue(back, back.contains("rotate 10.0, translate 398.0 240.0]"));
		// The import pastes into the canvas without changing its size.
		assertSize(640, 480);
	}

	@Test
	public void importWithGalleryStartsTheImporterAndCancelLeavesTheCanvas() throws Exception {
		Uri picked = picture("small.jpg", 300, 200);
		Foxy foxy = FoxyRun.start();
		FoxyRun.option(R.id.menu_file);
		FoxyRun.row(4);
		ShadowActivity.IntentForResult picker = shadowOf(foxy).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals(Foxy.REQUEST_IMPORTIMAGE, picker.requestCode);
		shadowOf(foxy).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// After the gallery result, the Importer is named by class rather than by the custom
		// action used in row 3.
		Intent intent = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Importer.class.getName(), intent.getComponent().getClassName());
		assertEquals(picked, intent.getData());

		// The back bitmap's record is kept so Cancel can be shown to leave it exactly as it was.
		String before = shadowOf(DrawCache.cache.back).getDescription();
		Importer importer = Robolectric.buildActivity(Importer.class, intent).setup().get();
		importer.findViewById(R.id.importer_cancel).performClick();
		assertTrue(importer.isFinishing());
		assertEquals(before, shadowOf(DrawCache.cache.back).getDescription());

		// Left for the home screen and come back to, OK still pastes the picture.
		ActivityController<Importer> again = Robolectric.buildActivity(Importer.class, intent).setup();
		// A full pause, stop and restart cycle must keep the Importer's picture, so OK still
		// pastes.
		again.pause().stop().restart().start().resume();
		again.get().findViewById(R.id.importer_ok).performClick();
		assertTrue(again.get().isFinishing());
		assertNotEquals(before, shadowOf(DrawCache.cache.back).getDescription());
	}

	/** Writes a red picture of that size under external storage (PNG for a .png name, else JPEG). */
	private static Uri picture(String name, int w, int h) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless and ignores the quality of 90, which applies only to the JPEG.
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(f);
	}

	/**
	 * Compares both Image and the back bitmap, so a size change that reaches only one of them
	 * fails.
	 */
	private static void assertSize(int w, int h) {
		assertEquals(w, Image.image.getWidth());
		assertEquals(h, Image.image.getHeight());
		assertEquals(w, DrawCache.cache.back.getWidth());
		assertEquals(h, DrawCache.cache.back.getHeight());
	}

	private static int shakes(View v) {
		// Robolectric records each animation started on the view; these build up across clicks and
		// are never reset.
		return shadowOf(v).getAnimations().size();
	}

	private static FileBrowser browser() {
		return (FileBrowser) FoxyRun.dialog().findViewById(R.id.dialogopen_filebrowser);
	}

	private static String names(FileBrowser fb) {
		String s = "";
		for (int i = 0; i < fb.getAdapter().getCount(); i++)
			s += ((File) fb.getAdapter().getItem(i)).getName() + ",";
		return s;
	}

	/** Taps the browser row of that file name. */
	private static void pick(FileBrowser fb, String name) {
		int pos = 0;
		// The name must be listed, since the loop stops only when it finds a matching row.
		while (!((File) fb.getAdapter().getItem(pos)).getName().equals(name))
			pos++;
		// The row's view comes from the adapter, then idle runs whatever the click posts.
		fb.performItemClick(fb.getAdapter().getView(pos, null, fb), pos, pos);
		FoxyRun.idle();
	}

	private static void type(EditText field, int keycode) {
		field.requestFocus();
		// The cursor is put at the end, so the key adds a digit after the text (240 becomes 2405).
		field.setSelection(field.length());
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
		FoxyRun.idle();
	}

	/** A finger pressed on the view at x0, y0 and moved to x1, y1. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// The three events use time 0 and are not recycled, which is enough for a single drag.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
