package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsWhiteCanvasNavigateOverlayAndLiteNotice() throws Exception {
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

		// The window takes the surface away: the draw thread ends.
		FoxyRun.surface();
		Thread drawing = ReflectionHelpers.getStaticField(DrawView.class, "thread");
		// once the first frame is drawn, the thread waits for the next redraw
		do
			Thread.sleep(50);
		while (drawing.getState() != Thread.State.WAITING);
		FoxyRun.drawView().surfaceDestroyed(null);
		drawing.join(5000);
		assertFalse(drawing.isAlive());
	}

	/**
	 * Every row of the menu dialogs shows its icon and label (a missing or non-bitmap icon
	 * falls back to a bare text row). The gallery row's icon is the gallery app's own.
	 */
	@Test
	public void everyMenuRowShowsItsIconAndLabel() {
		Foxy foxy = FoxyRun.start();
		int[] menus = { 6, 34, 4, 18, 58, 10, 5, 30, 51, 55 };
		for (int id : menus) {
			foxy.makeDialog(id);
			FoxyRun.idle();
			ListView list = (ListView) FoxyRun.dialog().findViewById(R.id.menulayout_listview);
			for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
				if (id == 6 && pos == 2)
					continue;
				android.view.View row = list.getAdapter().getView(pos, null, list);
				ImageView icon = (ImageView) row.findViewById(R.id.menulist_icon);
				assertTrue(id + "/" + pos, icon.getDrawable() instanceof BitmapDrawable);
				assertTrue(id + "/" + pos, ((TextView) row.findViewById(R.id.menulist_label)).getText().length() > 0);
			}
			FoxyRun.dialog().dismiss();
		}
	}
}
