/*
 * Robolectric tests of the Filters menu: each row switches to filter mode with a tool whose
 * sliders set the ColorMatrix of DrawCache's preview paint, read here by reflection. Validate OK
 * applies the filter, marks the cache dirty and goes back to painting with the eraser; Cancel
 * drops the preview and leaves the cache clean. Rows of the Lite edition show DialogDemo instead.
 * Further tests sample motion blur after a rotation, count saturation-noise dabs and check the
 * invert matrix.
 */
package com.telrafen.foxybeta;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telrafen.foxybeta.dialog.DialogDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	/** The ColorMatrix of the preview paint DrawCache shows the front through, or null. */
	private static float[] preview() throws Exception {
		// Reads DrawCache's private paint; null means no preview is being shown.
		java.lang.reflect.Field f = DrawCache.class.getDeclaredField("paint");
		f.setAccessible(true);
		Paint p = (Paint) f.get(DrawCache.cache);
		if (p == null)
			return null;
		ColorMatrix m = new ColorMatrix();
		((ColorMatrixColorFilter) p.getColorFilter()).getColorMatrix(m);
		// ColorMatrix is 4 rows of 5 floats: index 0 is the red scale, 4 the red offset, 12 the
		// blue scale and 18 the alpha scale.
		return m.getArray();
	}

	private static SeekBar slider(int id) {
		return (SeekBar) foxy.getToolOverlayUnsafe().findViewById(id);
	}

	@Test
	public void previewFollowsSlidersOkAppliesCancelRestores() throws Exception {
		start();
		option(R.id.menu_filters);
		row(0);
		assertEquals(Modes.ModeId.MODE_FILTER, Modes.modes.getMode());
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolBrightness);
		slider(R.id.brightness_brightness).setProgress(100);
		// Brightness at 100 gives a red offset of 150; contrast at 0 then sets the scale to 0.25
		// and keeps that offset.
		assertEquals(150f, preview()[4], 0.01f);
		slider(R.id.brightness_contrast).setProgress(0);
		assertEquals(0.25f, preview()[0], 0.01f);
		assertEquals(150f, preview()[4], 0.01f);
		// The view at index 2 beside DrawView must show while the filter is open.
		assertEquals(View.VISIBLE, ((ViewGroup) drawView().getParent()).getChildAt(2).getVisibility());
		// Marks a pixel so the end of the test can show that the cancelled HSV filter left it
		// unchanged.
		DrawCache.cache.back.setPixel(5, 5, 0xff102030);
		tap(R.id.validate_ok);
		assertNull(preview());
		assertTrue(DrawCache.cache.isDirty());
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolErase);
		// The second OK, now in paint mode, commits the change and clears the dirty flag.
		tap(R.id.validate_ok);
		assertFalse(DrawCache.cache.isDirty());

		option(R.id.menu_filters);
		row(1);
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolHSV);
		slider(R.id.hsv_saturation).setProgress(0);
		assertNotNull(preview());
		tap(R.id.validate_cancel);
		assertNull(preview());
		assertFalse(DrawCache.cache.isDirty());
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		assertEquals(0xff102030, DrawCache.cache.back.getPixel(5, 5));
	}

	@Test
	public void everyActiveFilterOpensInFilterModeAndLiteRowsShowTheNotice() {
		start();
		// Active rows open a tool overlay in filter mode; Cancel must return to paint mode with
		// nothing pending.
		for (int pos : new int[] { 0, 1, 2, 3, 4, 5, 7, 12, 14, 16, 19 }) {
			option(R.id.menu_filters);
			row(pos);
			assertEquals("row " + pos, Modes.ModeId.MODE_FILTER, Modes.modes.getMode());
			assertNotNull(foxy.getToolOverlayUnsafe());
			tap(R.id.validate_cancel);
			assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
			assertFalse(DrawCache.cache.isDirty());
		}
		// The other rows only show the Lite notice and stay in paint mode.
		for (int pos : new int[] { 6, 8, 9, 10, 11, 13, 15, 17, 18, 20, 21, 22, 23, 24 }) {
			option(R.id.menu_filters);
			row(pos);
			assertTrue("row " + pos, dialog() instanceof DialogDemo && dialog().isShowing());
			dialog().findViewById(R.id.demo_ok).performClick();
			assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		}
	}

	@Test
	public void motionBlurPreviewSamplesTheCentreAfterARotation() {
		start();
		// setMode with a tool id opens the filter directly, without the menu.
		Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_MOTIONBLUR);
		surface();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 60, 80);
		touch(MotionEvent.ACTION_UP, 60, 80);
		Configuration c = new Configuration(foxy.getResources().getConfiguration());
		c.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(c);
		idle();
		// the 128x128 patch around the centre of the 640x480 picture
		String sample = shadowOf(DrawCache.cache.working_bitmap).getDescription();
		assertTrue(sample, sample.contains("taken from Rect(256, 176 - 384, 304)"));
	}

	@Test
	public void saturationNoiseKeepsMostDabsBetweenGreyAndFullColour() {
		start();
		// 0xff806060 has saturation (0x80 − 0x60) / 0x80 = 0.25, so noise can move dabs either way
		// from there.
		DrawCache.cache.back.eraseColor(0xff806060);
		Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_SATURATIONNOISE);
		idle();
		// Each dab drawn on the front is recorded as draw color followed by a signed ARGB int.
		Matcher m = Pattern.compile("draw color (-?\\d+)").matcher(shadowOf(DrawCache.cache.front).getDescription());
		int dabs = 0, between = 0;
		float[] hsv = new float[3];
		while (m.find()) {
			Color.colorToHSV(Integer.parseInt(m.group(1)), hsv);
			dabs++;
			if (hsv[1] > 0.01f && hsv[1] < 0.99f)
				between++;
		}
		assertEquals(40 * 30, dabs);
		// More than a quarter of the 1200 dabs must lie strictly between grey and full saturation.
		assertTrue(between + " of " + dabs, between > dabs / 4);
	}

	@Test
	public void invertFromBehindTheLock() throws Exception {
		start();
		Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_INVERT);
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolInvert);
		float[] m = preview();
		// Invert scales red and blue by −1 and adds 255, and keeps alpha at 1.
		assertEquals(-1f, m[0], 0f);
		assertEquals(255f, m[4], 0f);
		assertEquals(-1f, m[12], 0f);
		assertEquals(1f, m[18], 0f);
		tap(R.id.validate_ok);
		assertNull(preview());
		assertTrue(DrawCache.cache.isDirty());
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolErase);
	}
}
