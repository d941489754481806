package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

		Dialog notice = FoxyRun.dialog();
		assertTrue(notice.isShowing());
		FoxyRun.click(R.id.demo_market);
		Intent market = shadowOf(foxy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		FoxyRun.click(R.id.demo_ok);
		assertFalse(notice.isShowing());
	}
}
