/*
 * Robolectric tests of the paint tab tools and the navigate tool. Each test starts the activity
 * through FoxyRun, changes tools by tapping the current tool's button and picking a menu row, and
 * sends strokes or raw touch events to the draw view. Results are read from the shared Tools and
 * DrawCache state and from SharedPreferences: the current tool and its settings, the front and
 * back bitmaps, the dirty flag and the view matrix. The validate bar is expected exactly while the
 * front holds uncommitted paint.
 */
package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.DialogDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PaintToolsTest {

	static Tool tool() {
		return Tools.tools.getCurrentTool();
	}

	static boolean validatorShown() {
		return foxy.findViewById(R.id.validate_ok).isShown();
	}

	/**
	 * Moves a seek bar in the dialog on top; the tests check the tool only after closing that
	 * dialog with back.
	 */
	static void bar(int id, int progress) {
		((SeekBar) dialog().findViewById(id)).setProgress(progress);
	}

	@Test
	public void paintTabToolsPaintThenOkCommitsAndCancelDrops() {
		startEditing();
		assertTrue(tool() instanceof ToolPaintbrush);
		// Paint menu rows, paired by index with the tool each selects and that tool's button; row
		// 6, the gradient, is handled after the loop.
		int[] rows = { 0, 1, 2, 3, 4, 5, 7 };
		Class<?>[] tools = { ToolFingerPaint.class, ToolPaintbrush.class, ToolAirbrush.class,
				ToolMagicBrush.class, ToolPixel.class, ToolBucketFill.class, ToolErase.class };
		int[] buttons = { R.id.fingerpaint_tool, R.id.paintbrush_tool, R.id.airbrush_tool,
				R.id.magicbrush_tool, R.id.pixel_tool, R.id.bucketfill_tool, R.id.erase_tool };
		// The menu opens from the current tool's button, so after each pick the next tap uses the
		// button of the tool just chosen, ending on erase_tool.
		int button = R.id.paintbrush_tool;
		for (int i = 0; i < rows.length; i++) {
			tap(button);
			row(rows[i]);
			assertTrue(tools[i].isInstance(tool()));
			stroke();
			assertTrue(DrawCache.cache.isDirty());
			assertTrue(validatorShown());
			button = buttons[i];
		}
		// gradient is Lite: the notice, and the eraser stays
		tap(button);
		row(6);
		assertTrue(dialog() instanceof DialogDemo);
		assertTrue(tool() instanceof ToolErase);

		// OK copies the front onto the back, Cancel the back onto the front
		DrawCache.cache.front.setPixel(5, 5, 0xffff0000);
		tap(R.id.validate_ok);
		assertEquals(0xffff0000, DrawCache.cache.back.getPixel(5, 5));
		assertFalse(DrawCache.cache.isDirty());
		assertFalse(validatorShown());

		stroke();
		assertTrue(validatorShown());
		DrawCache.cache.front.setPixel(5, 5, 0xff0000ff);
		tap(R.id.validate_cancel);
		// Cancel restores the front from the back, which still holds the red that OK committed, so
		// the blue pixel is lost.
		assertEquals(0xffff0000, DrawCache.cache.front.getPixel(5, 5));
		assertFalse(DrawCache.cache.isDirty());
		assertFalse(validatorShown());
	}

	@Test
	public void brushSettingsDialogsSetTheTools() {
		startEditing();
		tap(R.id.paintbrush_settings);
		Dialog d = dialog();
		assertEquals("Repeat rate", ((TextView) d.findViewById(R.id.paintbrush_param1_label)).getText().toString());
		// Tip 1 with size bar 25 and param1 bar 50 gives size 32 and repeat rate 50; picking tip 3
		// shows the notice and leaves type 1.
		pick(R.id.paintbrush_brushes, 1);
		bar(R.id.paintbrush_size, 25);
		bar(R.id.paintbrush_param1, 50);
		// tips past the second are Lite
		pick(R.id.paintbrush_brushes, 3);
		assertTrue(dialog() instanceof DialogDemo);
		click(R.id.demo_ok);
		back(d);
		assertEquals(1, tool().getType());
		assertEquals(32, tool().getSize());
		assertEquals(50, tool().getParam1());
		// a zero size is raised to the smallest brush
		tap(R.id.paintbrush_settings);
		bar(R.id.paintbrush_size, 0);
		back(dialog());
		// A zero size bar gives 3 for the paintbrush, while the airbrush below gives 6.
		assertEquals(3, tool().getSize());

		tap(R.id.paintbrush_tool);
		row(2);
		tap(R.id.airbrush_settings);
		// The airbrush dialog uses the paintbrush layout ids, with the param1 bar hidden.
		assertEquals(View.GONE, dialog().findViewById(R.id.paintbrush_param1).getVisibility());
		bar(R.id.paintbrush_size, 0);
		back(dialog());
		assertEquals(6, tool().getSize());
		// a move in the same millisecond as the touch, as with fast input, still paints
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 140, 100);
		touch(MotionEvent.ACTION_UP, 140, 100);
		assertTrue(DrawCache.cache.isDirty());

		tap(R.id.airbrush_tool);
		row(3);
		// each of the 8 stamps paints
		for (int type = 0; type < 8; type++) {
			// For every stamp type, size bar 25 gives size 32, and each stroke is painted with the
			// type just picked.
			tap(R.id.magicbrush_settings);
			pick(R.id.magicbrush_brushes, type);
			bar(R.id.magicbrush_size, 25);
			back(dialog());
			assertEquals(type, tool().getType());
			assertEquals(32, tool().getSize());
			stroke();
		}
		assertTrue(DrawCache.cache.isDirty());

		tap(R.id.magicbrush_tool);
		row(5);
		tap(R.id.bucketfill_settings);
		((Spinner) dialog().findViewById(R.id.bucketfill_type)).setSelection(2);
		bar(R.id.bucketfill_tolerance, 40);
		back(dialog());
		// Bucket fill settings are read from its fields by reflection: spinner position 2 becomes
		// type 2 and bar 40 becomes tolerance 40.
		assertEquals(2, (int) ReflectionHelpers.getField(tool(), "type"));
		assertEquals(40, (int) ReflectionHelpers.getField(tool(), "tolerance"));
	}

	@Test
	public void brushSizeStaysWhenItsDialogIsOpenedAndClosed() {
		startEditing();
		// 78 percent is size 99, which opens again at 77 percent
		tap(R.id.paintbrush_settings);
		bar(R.id.paintbrush_size, 78);
		back(dialog());
		tap(R.id.paintbrush_settings);
		back(dialog());
		// Closing the reopened dialog without touching the bar must keep 99, not a size recomputed
		// from the 77 percent it shows.
		assertEquals(99, tool().getSize());

		tap(R.id.paintbrush_tool);
		row(3);
		tap(R.id.magicbrush_settings);
		bar(R.id.magicbrush_size, 78);
		back(dialog());
		tap(R.id.magicbrush_settings);
		back(dialog());
		assertEquals(99, tool().getSize());
	}

	static float[] matrix() {
		float[] v = new float[9];
		DrawCache.cache.getMatrix().getValues(v);
		return v;
	}

	/**
	 * Sends one two-pointer ACTION_MOVE to the draw view, with pointers at (100,200) and
	 * (100+spread,200); pointer 1 gets id 1 so the two ids differ.
	 */
	static void pinch(int spread) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pc[0].x = 100; pc[0].y = 200;
		pc[1].x = 100 + spread; pc[1].y = 200;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		drawView().dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void navigatePansZoomsAndHintsOnce() {
		start();
		click(R.id.demo_ok);
		surface();
		// The second focus gain adds no toast: the zoom hint shows once and records toast_zoom as
		// true.
		foxy.onWindowFocusChanged(true);
		foxy.onWindowFocusChanged(true);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(foxy.getSharedPreferences("foxy.pref", Context.MODE_PRIVATE).getBoolean("toast_zoom", false));

		float[] m = matrix();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 130, 120);
		touch(MotionEvent.ACTION_UP, 130, 120);
		// The one-finger drag by (+30,+20) moves the matrix translation by the same amounts.
		assertEquals(m[Matrix.MTRANS_X] + 30, matrix()[Matrix.MTRANS_X], 0.01);
		assertEquals(m[Matrix.MTRANS_Y] + 20, matrix()[Matrix.MTRANS_Y], 0.01);

		float z = matrix()[Matrix.MSCALE_X];
		pinch(100);
		pinch(140);
		// The first pinch sets a 100-pixel spread and the second widens it by 40; the expected
		// factor is 1+20/150, the same divisor of 150 as the zoom-button drag below.
		assertEquals(z * (1 + 20 / 150f), matrix()[Matrix.MSCALE_X], 0.001);

		z = matrix()[Matrix.MSCALE_X];
		View zoom = foxy.findViewById(R.id.navigate_zoom);
		long now = SystemClock.uptimeMillis();
		zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 10, 0));
		// Dragging the zoom button 30 pixels to the right scales by 1+30/150.
		assertEquals(z * (1 + 30 / 150f), matrix()[Matrix.MSCALE_X], 0.001);

		// the mode button's hint shows the first time only
		tap(R.id.navigate_mode);
		tap(R.id.paintbrush_mode);
		tap(R.id.navigate_mode);
		// Across both navigate taps only one more toast appears, and the tool ends as the
		// paintbrush.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(tool() instanceof ToolPaintbrush);
	}
}
