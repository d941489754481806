/*
 * Robolectric tests of the photo tab tools, the cutout and the Lite tools. choose() reaches a
 * photo tool by opening the current tool's menu on its second tab, and each settings dialog is
 * closed with back before the tool's fields are checked. The cutout test follows the gallery pick
 * through startActivityForResult to the importer intent, and the last test selects Lite tools
 * directly through Modes.
 */
package com.telrafen.foxybeta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.DialogDemo;
import com.telrafen.foxybeta.dialog.DialogEffect;
import com.telrafen.foxybeta.dialog.DialogOpen;
import com.telrafen.foxybeta.shapes.Shapes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {

	static Tool tool() {
		return Tools.tools.getCurrentTool();
	}

	static void choose(int button, int pos) {
		tap(button);
		click(R.id.menulayout_tab2);
		row(pos);
	}

	/** Taps the settings cursor (top left) of the cutout dragged from (160,240) to (220,300). */
	static void cutoutSettings() {
		touch(MotionEvent.ACTION_DOWN, 100, 180);
		touch(MotionEvent.ACTION_UP, 100, 180);
	}

	@Test
	public void photoTabToolsWorkTheFront() {
		startEditing();

		// undo brush: each move puts back's patch through the brush buffer
		choose(R.id.paintbrush_tool, 9);
		assertTrue(tool() instanceof ToolErase);
		// After the stroke, pixel (0,0) of working_bitmap reads 0 instead of this fill colour.
		DrawCache.cache.working_bitmap.eraseColor(0xff123456);
		stroke();
		assertEquals(0, DrawCache.cache.working_bitmap.getPixel(0, 0));
		assertTrue(DrawCache.cache.isDirty());

		choose(R.id.erase_tool, 2);
		assertTrue(tool() instanceof ToolDodge);
		tap(R.id.dodge_settings);
		assertEquals("Exposure", ((TextView) dialog().findViewById(R.id.paintbrush_param1_label)).getText().toString());
		((SeekBar) dialog().findViewById(R.id.paintbrush_param1)).setProgress(40);
		back(dialog());
		assertEquals(40, tool().getParam1());
		stroke();

		choose(R.id.dodge_tool, 4);
		assertTrue(tool() instanceof ToolShrink);
		tap(R.id.shrink_settings);
		Dialog d = dialog();
		assertTrue(d instanceof DialogEffect);
		assertEquals(View.VISIBLE, d.findViewById(R.id.effect_preview).getVisibility());
		((SeekBar) d.findViewById(R.id.effect_radius)).setProgress(30);
		((SeekBar) d.findViewById(R.id.effect_strength)).setProgress(20);
		back(d);
		assertEquals(30, tool().getRadius());
		assertEquals(20, tool().getStrength());
		stroke();

		choose(R.id.shrink_tool, 7);
		assertTrue(tool() instanceof ToolPixelize);
		tap(R.id.pixelize_settings);
		d = dialog();
		assertEquals(View.GONE, d.findViewById(R.id.effect_preview).getVisibility());
		// The pixelize dialog opens with radius 50 and no preview; unlike the brush size, a radius
		// of 0 is kept as 0.
		assertEquals(50, ((SeekBar) d.findViewById(R.id.effect_radius)).getProgress());
		((SeekBar) d.findViewById(R.id.effect_radius)).setProgress(0);
		back(d);
		assertEquals(0, tool().getRadius());
		stroke();

		// clone, burn, grow, warp and blur are Lite
		for (int pos : new int[] { 0, 3, 5, 6, 8 }) {
			// Each Lite row shows the notice and leaves pixelize selected, so the next choose
			// still taps pixelize_tool.
			choose(R.id.pixelize_tool, pos);
			assertTrue(dialog() instanceof DialogDemo);
			click(R.id.demo_ok);
			assertTrue(tool() instanceof ToolPixelize);
		}
		assertTrue(DrawCache.cache.isDirty());
		tap(R.id.validate_ok);
		assertFalse(DrawCache.cache.isDirty());
	}

	@Test
	public void cutoutIsFilledFromSdCardOrGallery() {
		startEditing();
		choose(R.id.paintbrush_tool, 1);
		assertTrue(tool() instanceof ToolCutout);
		touch(MotionEvent.ACTION_DOWN, 160, 240);
		touch(MotionEvent.ACTION_MOVE, 220, 300);
		touch(MotionEvent.ACTION_UP, 220, 300);
		// The tap at (100,180) opens the cutout's menu: row 0 opens DialogOpen, row 1 picks from
		// the gallery.
		cutoutSettings();
		assertNotNull(Shapes.shapes.getCutout());
		row(0);
		assertTrue(dialog() instanceof DialogOpen);
		back(dialog());

		cutoutSettings();
		row(1);
		// Robolectric records startActivityForResult in both queues, so both are read to consume
		// the same pick.
		ShadowActivity.IntentForResult pick = shadowOf(foxy).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(foxy).getNextStartedActivity().getAction());
		Uri uri = Uri.parse("file:///sdcard/cut.jpg");
		// An OK result with a file uri makes the app start the importer with ACTION_IMPORT on that
		// same uri.
		shadowOf(foxy).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Intent importer = shadowOf(foxy).getNextStartedActivity();
		assertEquals(FoxyApplication.ACTION_IMPORT, importer.getAction());
		assertEquals(uri, importer.getData());

		// a cancelled pick starts nothing; OK drops the cutout
		cutoutSettings();
		row(1);
		// Only the plain queue holds this second pick, so its intent is used; a cancelled result
		// with no data starts nothing.
		shadowOf(foxy).receiveResult(shadowOf(foxy).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(foxy).getNextStartedActivity());
		tap(R.id.validate_ok);
		assertNull(Shapes.shapes.getCutout());
	}

	@Test
	public void liteToolsPaintBehindTheLock() {
		start();
		click(R.id.demo_ok);
		surface();
		Tools.ToolId[] ids = { Tools.ToolId.TOOL_CLONE, Tools.ToolId.TOOL_BURN, Tools.ToolId.TOOL_GROW,
				Tools.ToolId.TOOL_WARP, Tools.ToolId.TOOL_BLUR };
		int[] settings = { R.id.clone_settings, R.id.burn_settings, R.id.grow_settings,
				R.id.warp_settings, R.id.blur_settings };
		for (int i = 0; i < ids.length; i++) {
			// These tools are set straight through Modes, skipping the menu that shows the Lite
			// notice; each still opens its settings, paints and is cancelled.
			Modes.modes.setMode(Modes.ModeId.MODE_PAINT, ids[i]);
			tap(settings[i]);
			back(dialog());
			stroke();
			assertTrue(DrawCache.cache.isDirty());
			tap(R.id.validate_cancel);
			assertFalse(DrawCache.cache.isDirty());
		}
	}
}
