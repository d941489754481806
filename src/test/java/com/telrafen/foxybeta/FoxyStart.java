package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (not part of the test command): launches Foxy inside Robolectric as Android does,
 * with an ACTION_VIEW intent on the picture given as -Dpicture, and does the host's part only:
 * the surface of DrawView gets a bitmap-backed holder, as the window would hand it, and what the
 * window shows is written to a PNG whose path is printed.
 *
 *   mvn -q test -Dtest=FoxyStart -Dpicture=photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoxyStart {

	@Test
	public void start() throws Exception {
		String picture = System.getProperty("picture");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (picture != null && picture.length() > 0)
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(picture).getAbsoluteFile()));
		Foxy foxy = FoxyRun.start(intent);

		View window = foxy.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		window.draw(c);
		DrawView drawview = FoxyRun.drawView();
		Bitmap surface = Bitmap.createBitmap(drawview.getWidth(), drawview.getHeight(), Bitmap.Config.ARGB_8888);
		FoxyRun.surface(surface);
		FoxyRun.posted.await(10, TimeUnit.SECONDS);
		int[] at = new int[2];
		drawview.getLocationInWindow(at);
		c.drawBitmap(surface, at[0], at[1], null);

		// The window shows the surface through its hole, the views laid over it (validate bars,
		// tool overlay), then any dialog window on top.
		ViewGroup layout = (ViewGroup) drawview.getParent();
		for (int i = 1; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v.getVisibility() != View.VISIBLE)
				continue;
			int[] pos = new int[2];
			v.getLocationInWindow(pos);
			c.save();
			c.translate(pos[0], pos[1]);
			v.draw(c);
			c.restore();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			c.translate((screen.getWidth() - d.getWidth()) / 2, (screen.getHeight() - d.getHeight()) / 2);
			d.draw(c);
		}

		File out = new File("target/foxy-screen.png").getAbsoluteFile();
		FileOutputStream fos = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Foxy's window: " + out);
	}
}
