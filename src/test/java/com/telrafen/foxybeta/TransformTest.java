/*
 * Robolectric tests of the transform menu: crop by dialog and by dragging a handle, a zero-size
 * crop, crop across an orientation change, restore after the activity is destroyed, scale and
 * rotate through the Importer activity, and the flips and rotations. Rows are reached with
 * transform(pos), and numbers go into the crop fields as key events rather than setText. Results
 * are read from the shared Image.image size and from the DrawCache bitmaps and mode.
 */
package com.telrafen.foxybeta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.telrafen.foxybeta.dialog.DialogCrop;
import com.telrafen.foxybeta.dialog.DialogDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransformTest {

	/**
	 * Opens the transform menu and picks row pos: 0 crop, 1 scale and rotate, 2 and 3 flips, 4 to
	 * 6 Lite rotations.
	 */
	private static void transform(int pos) {
		option(R.id.menu_transform);
		row(pos);
	}

	private static EditText field(int id) {
		return (EditText) dialog().findViewById(id);
	}

	/** Types digits into a field of the dialog on top, key by key. */
	private static void type(int id, String digits) {
		EditText f = field(id);
		f.setText("");
		f.requestFocus();
		for (char c : digits.toCharArray()) {
			// KEYCODE_0 to KEYCODE_9 are consecutive, so adding the digit's offset from '0' gives
			// its key code; '7' gives KEYCODE_7.
			f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
			f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
		}
	}

	/** Crop mode, DialogCrop with that template, OK on the dialog and on the validate bar. */
	private static void cropTo(int template) {
		transform(0);
		tap(R.id.crop_settings);
		((Spinner) dialog().findViewById(R.id.crop_template)).setSelection(template);
		idle();
		click(R.id.default_ok_button);
		tap(R.id.validate_ok);
	}

	/** The window takes the surface back; returns once the draw thread draws no more. */
	@Test
	public void cropByDialogAndByHandlesCutsThePicture() throws Exception {
		start();
		transform(0);
		assertEquals(Modes.ModeId.MODE_CROP, Modes.modes.getMode());
		tap(R.id.crop_settings);
		Dialog d = dialog();
		assertTrue(d instanceof DialogCrop);
		((Spinner) d.findViewById(R.id.crop_template)).setSelection(1);
		idle();
		// Template 1 fills the width field with 160; typing 100 replaces it, and the crop leaves a
		// 100 by 120 picture.
		assertEquals("160", field(R.id.crop_width).getText().toString());
		type(R.id.crop_width, "100");
		assertEquals("100", field(R.id.crop_width).getText().toString());
		click(R.id.default_ok_button);
		assertFalse(d.isShowing());
		tap(R.id.validate_ok);
		assertEquals(100, Image.image.getWidth());
		assertEquals(120, DrawCache.cache.back.getHeight());
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());

		// The default rectangle is the centred half, (25,30)-(75,90); its corner is dragged.
		transform(0);
		surface();
		// The image-space corner (75,90) and target (65,70) are mapped through the view matrix to
		// screen points, since touches arrive in screen space; the drag leaves (25,30)-(65,70), a
		// 40 by 40 picture.
		float[] p = { 75, 90, 65, 70 };
		DrawCache.cache.getMatrix().mapPoints(p);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_MOVE, p[2], p[3]);
		touch(MotionEvent.ACTION_UP, p[2], p[3]);
		tap(R.id.validate_ok);
		assertEquals(40, Image.image.getWidth());
		assertEquals(40, DrawCache.cache.back.getHeight());
	}

	@Test
	public void zeroCropSizeShakesAndStaysThenCancelKeepsThePicture() {
		start();
		transform(0);
		tap(R.id.crop_settings);
		Dialog d = dialog();
		// A width of 0 makes OK shake only the width field and keeps the dialog open; cancelling
		// the dialog and the crop leaves the 640-wide picture unchanged.
		type(R.id.crop_width, "0");
		d.findViewById(R.id.default_ok_button).performClick();
		assertNotNull(field(R.id.crop_width).getAnimation());
		assertNull(field(R.id.crop_height).getAnimation());
		idle();
		assertTrue(d.isShowing());
		click(R.id.default_cancel_button);
		tap(R.id.validate_cancel);
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		assertFalse(DrawCache.cache.isDirty());
		assertEquals(640, Image.image.getWidth());
	}

	@Test
	public void rotationRebuildsTheLayoutWithTheSameOverlayAndANewCropDialog() {
		start();
		transform(0);
		tap(R.id.crop_settings);
		Dialog before = dialog();
		View overlay = foxy.getToolOverlayUnsafe();
		DrawView view = drawView();
		Configuration c = new Configuration(foxy.getResources().getConfiguration());
		c.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The activity handles the change itself: the same Foxy and DrawView remain, while the
		// tool overlay and the crop dialog are built again.
		controller.configurationChange(c);
		idle();
		assertSame(foxy, controller.get());
		assertSame(view, drawView());
		assertNotSame(overlay, foxy.getToolOverlayUnsafe());
		assertNotNull(foxy.getToolOverlayUnsafe().findViewById(R.id.crop_settings));
		ViewGroup layout = (ViewGroup) view.getParent();
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, layout.getChildAt(2).getVisibility());
		tap(R.id.crop_settings);
		assertNotSame(before, dialog());
		assertTrue(dialog().isShowing());
		((Spinner) dialog().findViewById(R.id.crop_template)).setSelection(3);
		idle();
		click(R.id.default_ok_button);
		tap(R.id.validate_ok);
		// Template 3 crops the 640 by 480 picture to 320 by 240.
		assertEquals(320, Image.image.getWidth());
		assertEquals(240, Image.image.getHeight());
	}

	@Test
	public void savedStateRestoresThePictureAfterProcessDeath() throws Exception {
		start();
		cropTo(3);
		DrawCache.cache.back.eraseColor(0xff0000ff);
		Bundle saved = new Bundle();
		// Saving writes the picture to .temp/instance.jpg; its first two bytes are the JPEG start
		// marker 0xFF 0xD8.
		controller.saveInstanceState(saved).pause().stop().destroy();
		File instance = new File(FoxyApplication.default_path + "/.temp/instance.jpg");
		FileInputStream in = new FileInputStream(instance);
		assertEquals(0xff, in.read());
		assertEquals(0xd8, in.read());
		in.close();

		// Clearing Image.image means the new activity cannot reuse the old picture and must
		// rebuild it from the saved state.
		Image.image = null;
		Robolectric.buildActivity(Foxy.class).setup(saved);
		assertEquals(320, Image.image.getWidth());
		assertEquals(240, DrawCache.cache.back.getHeight());
		int blue = DrawCache.cache.back.getPixel(160, 120);
		// JPEG is lossy, so blue is checked by ranges: the blue byte above 0xF0 and the red byte
		// below 0x10.
		assertTrue(Integer.toHexString(blue), (blue & 0xff) > 0xf0 && (blue & 0xff0000) < 0x100000);

		// Without the saved picture the canvas starts blank at 640x480.
		assertTrue(instance.delete());
		Image.image = null;
		Robolectric.buildActivity(Foxy.class).setup(saved);
		assertEquals(640, Image.image.getWidth());
		assertEquals(0xffffffff, DrawCache.cache.back.getPixel(160, 120));
	}

	@Test
	public void scaleRotateOpensTheImporterInResizeMode() {
		start();
		// The marked pixel shows whether the importer touched the back bitmap: cancel leaves it,
		// and OK after a zoom drag keeps the width at 640 with the cache clean.
		DrawCache.cache.back.setPixel(10, 10, 0xff123456);
		transform(1);
		Intent resize = shadowOf(foxy).getNextStartedActivity();
		assertEquals("com.telrafen.foxybeta.ACTION_RESIZE", resize.getAction());
		assertEquals(Importer.class.getName(), resize.getComponent().getClassName());

		Activity importer = Robolectric.buildActivity(Importer.class, resize).setup().get();
		importer.findViewById(R.id.importer_cancel).performClick();
		assertTrue(importer.isFinishing());
		assertEquals(0xff123456, DrawCache.cache.back.getPixel(10, 10));

		importer = Robolectric.buildActivity(Importer.class, resize).setup().get();
		View zoom = importer.findViewById(R.id.importer_zoom);
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 10, 0));
		importer.findViewById(R.id.importer_ok).performClick();
		assertTrue(importer.isFinishing());
		assertEquals(640, DrawCache.cache.back.getWidth());
		assertFalse(DrawCache.cache.isDirty());
	}

	@Test
	public void flipsKeepTheSizeAndRotationsAreLite() {
		start();
		transform(2);
		transform(3);
		assertEquals(640, DrawCache.cache.back.getWidth());
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		assertFalse(DrawCache.cache.isDirty());
		for (int pos = 4; pos <= 6; pos++) {
			transform(pos);
			assertTrue(dialog() instanceof DialogDemo && dialog().isShowing());
			click(R.id.demo_ok);
		}
		assertEquals(640, Image.image.getWidth());

		// The rotations are called on the cache directly: right turns 640x480 into 480x640, left
		// turns it back, and 180 keeps it 640 wide.
		DrawCache.cache.rotateRight();
		assertEquals(480, Image.image.getWidth());
		assertEquals(640, DrawCache.cache.back.getHeight());
		DrawCache.cache.rotateLeft();
		DrawCache.cache.rotate180();
		assertEquals(640, DrawCache.cache.back.getWidth());
	}
}
