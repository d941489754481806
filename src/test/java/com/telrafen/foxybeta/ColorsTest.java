/*
 * Robolectric tests that drive the palette, paint and gradient dialogs through the running
 * activity and check the Colors, Paints and DrawCache state they leave behind. mark and
 * brushRebuilt work as a pair: mark fills the brush buffer with a non-zero colour, and
 * brushRebuilt reads pixel (0, 0) as 0 only if the buffer was cleared since. That tells a test
 * whether a colour change reached the paintbrush. green fills the DialogEditColor on top, and
 * closing it with back stores the edit, as the asserts after each call show.
 */
package com.telrafen.foxybeta;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.telrafen.foxybeta.dialog.DialogColor;
import com.telrafen.foxybeta.dialog.DialogDemo;
import com.telrafen.foxybeta.dialog.DialogEditColor;
import com.telrafen.foxybeta.dialog.DialogEditPaint;
import com.telrafen.foxybeta.dialog.DialogGradient;
import com.telrafen.foxybeta.dialog.DialogPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {

	/** Sets the bars of the DialogEditColor on top to hue 120 (green), full saturation and value. */
	static Dialog green(int transparency) {
		// Fails at once if a wrong tap left some other dialog on top, before any bar is touched.
		Dialog d = dialog();
		assertTrue(d instanceof DialogEditColor);
		((SeekBar) d.findViewById(R.id.color_hue1)).setProgress(67);
		((SeekBar) d.findViewById(R.id.color_saturation)).setProgress(100);
		((SeekBar) d.findViewById(R.id.color_value)).setProgress(100);
		((SeekBar) d.findViewById(R.id.color_transparency)).setProgress(transparency);
		return d;
	}

	/** A mark in the brush buffer: a rebuilt paintbrush erases it. */
	static void mark() {
		// Any non-zero colour works here; only pixel (0, 0) is read back.
		DrawCache.cache.working_bitmap.eraseColor(0xff123456);
	}

	static boolean brushRebuilt() {
		return DrawCache.cache.working_bitmap.getPixel(0, 0) == 0;
	}

	@Test
	public void colorDialogTapPicksLongTapEditsSlot() {
		startEditing();
		tap(R.id.paintbrush_color);
		Dialog colors = dialog();
		assertTrue(colors instanceof DialogColor);
		mark();
		// long tap edits slot 4 (red) without touching the current colour
		colors.findViewById(R.id.color_color4).performLongClick();
		idle();
		back(green(50));
		// Transparency 50 gives alpha 0x7f. Slot 4 changes while the current slot stays 0, whose
		// black is asserted next.
		assertEquals(0x7f00ff00, Colors.colors.getColor(4));
		assertEquals(0xff000000, Colors.colors.getCurrentColor());
		// The brush buffer keeps the mark because setEditColor tells the tools only when the
		// edited id equals the current id.
		assertFalse(brushRebuilt());
		// tap picks it, closes the palette and hands it to the paintbrush
		colors.findViewById(R.id.color_color4).performClick();
		idle();
		assertFalse(colors.isShowing());
		assertEquals(0x7f00ff00, Colors.colors.getCurrentColor());
		// Picking the slot makes it current, which rebuilds the brush and clears the mark.
		assertTrue(brushRebuilt());
		// the colour hint shows once
		assertTrue(foxy.getSharedPreferences("foxy.pref", 0).getBoolean("toast_color", false));
		// Counted after the first pick has already set toast_color, so reopening and cancelling
		// the palette must add no toast.
		int toasts = ShadowToast.shownToastCount();
		tap(R.id.paintbrush_color);
		click(R.id.color_cancel);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0x7f00ff00, Colors.colors.getCurrentColor());
	}

	@Test
	public void longPressOnColorButtonEditsCurrentColourForThePaintbrush() {
		startEditing();
		mark();
		// A long press on the colour button edits the current slot itself, so the brush is rebuilt
		// at once.
		foxy.findViewById(R.id.paintbrush_color).performLongClick();
		idle();
		back(green(100));
		assertEquals(0xff00ff00, Colors.colors.getCurrentColor());
		assertTrue(brushRebuilt());
	}

	@Test
	public void paintDialogPagesAndPicks() {
		startEditing();
		tap(R.id.paintbrush_tool);
		click(R.id.menulayout_tab3);
		row(0);
		tap(R.id.basicshape_paint);
		Dialog d = dialog();
		assertTrue(d instanceof DialogPaint);
		click(R.id.paint_next);
		click(R.id.paint_paint3);
		// The asserts number paints as page * 18 + button, so button 3 on page 1 is 18 + 3 = 21.
		assertEquals(21, Paints.paints.getCurrentId());
		assertFalse(d.isShowing());
		tap(R.id.basicshape_paint);
		click(R.id.paint_previous);
		click(R.id.paint_previous);
		// By the same rule, button 2 on page 3 is 3 * 18 + 2 = 56.
		click(R.id.paint_paint2);
		// pages wrap: back from page 1 twice is page 3
		assertEquals(3 * 18 + 2, Paints.paints.getCurrentId());
	}

	@Test
	public void editPaintSetsColoursStylesAndWidth() {
		startEditing();
		tap(R.id.paintbrush_tool);
		click(R.id.menulayout_tab3);
		row(0);
		foxy.findViewById(R.id.basicshape_paint).performLongClick();
		idle();
		Dialog d = dialog();
		assertTrue(d instanceof DialogEditPaint);
		((Spinner) d.findViewById(R.id.editpaint_fillstyle)).setSelection(2);
		((SeekBar) d.findViewById(R.id.editpaint_width)).setProgress(20);
		d.findViewById(R.id.editpaint_strokecolor1).performClick();
		idle();
		back(green(100));
		d.findViewById(R.id.editpaint_textcolor2).performClick();
		idle();
		back(green(100));
		back(d);
		Paints.PaintDesc p = Paints.paints.getPaintDesc(0);
		assertEquals(0xff00ff00, p.stroke_color1);
		assertEquals(0xff00ff00, p.text_color2);
		assertEquals(2, p.fill_style);
		// Width bar 20 is stored as stroke width 4; a delta of 0 demands an exact float.
		assertEquals(4, p.stroke_width, 0);
	}

	@Test
	public void gradientIsLiteAndItsDialogSetsTheStyleBehindTheLock() {
		startEditing();
		tap(R.id.paintbrush_tool);
		row(6);
		// Row 6 shows the Lite notice instead of switching the tool.
		assertTrue(dialog() instanceof DialogDemo);
		// Setting the mode directly reaches the gradient tool behind the notice, so its settings
		// button is in the overlay.
		Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_GRADIENT);
		tap(R.id.gradient_settings);
		Dialog d = dialog();
		assertTrue(d instanceof DialogGradient);
		((Spinner) d.findViewById(R.id.gradient_style)).setSelection(1);
		back(d);
		assertEquals(1, Paints.paints.gradient);
		stroke();
		// A stroke with the gradient tool marks the cache dirty, so the tool really paints.
		assertTrue(DrawCache.cache.isDirty());
	}
}
