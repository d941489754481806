package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telrafen.foxybeta.dialog.DialogDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telrafen.foxybeta.FoxyRun.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	/** The ColorMatrix of the preview paint DrawCache shows the front through, or null. */
	private static float[] preview() throws Exception {
		java.lang.reflect.Field f = DrawCache.class.getDeclaredField("paint");
		f.setAccessible(true);
		Paint p = (Paint) f.get(DrawCache.cache);
		if (p == null)
			return null;
		ColorMatrix m = new ColorMatrix();
		((ColorMatrixColorFilter) p.getColorFilter()).getColorMatrix(m);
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
		assertEquals(150f, preview()[4], 0.01f);
		slider(R.id.brightness_contrast).setProgress(0);
		assertEquals(0.25f, preview()[0], 0.01f);
		assertEquals(150f, preview()[4], 0.01f);
		assertEquals(View.VISIBLE, ((ViewGroup) drawView().getParent()).getChildAt(2).getVisibility());
		DrawCache.cache.back.setPixel(5, 5, 0xff102030);
		tap(R.id.validate_ok);
		assertNull(preview());
		assertTrue(DrawCache.cache.isDirty());
		assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolErase);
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
		for (int pos : new int[] { 0, 1, 2, 3, 4, 5, 7, 12, 14, 16, 19 }) {
			option(R.id.menu_filters);
			row(pos);
			assertEquals("row " + pos, Modes.ModeId.MODE_FILTER, Modes.modes.getMode());
			assertNotNull(foxy.getToolOverlayUnsafe());
			tap(R.id.validate_cancel);
			assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
			assertFalse(DrawCache.cache.isDirty());
		}
		for (int pos : new int[] { 6, 8, 9, 10, 11, 13, 15, 17, 18, 20, 21, 22, 23, 24 }) {
			option(R.id.menu_filters);
			row(pos);
			assertTrue("row " + pos, dialog() instanceof DialogDemo && dialog().isShowing());
			dialog().findViewById(R.id.demo_ok).performClick();
			assertEquals(Modes.ModeId.MODE_PAINT, Modes.modes.getMode());
		}
	}

	@Test
	public void invertFromBehindTheLock() throws Exception {
		start();
		Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_INVERT);
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolInvert);
		float[] m = preview();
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
