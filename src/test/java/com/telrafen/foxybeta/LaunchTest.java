package com.telrafen.foxybeta;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsWhiteCanvasNavigateOverlayAndLiteNotice() {
		Foxy foxy = FoxyRun.start();

		assertTrue(FoxyApplication.default_path.endsWith("/Foxy/"));
		assertEquals(640, Image.image.getWidth());
		assertEquals(480, Image.image.getHeight());
		assertEquals(0xffffffff, DrawCache.cache.back.getPixel(320, 240));
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolNavigate);
		assertNotNull(foxy.getToolOverlayUnsafe().findViewById(R.id.navigate_zoom));

		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.demo_ok).performClick();
		assertFalse(notice.isShowing());
	}
}
