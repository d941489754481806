package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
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
		ViewGroup main = (ViewGroup) window.findViewById(android.R.id.content);
		DrawView drawview = (DrawView) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
		final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		window.draw(c);
		final CountDownLatch drawn = new CountDownLatch(1);
		final int[] at = new int[2];
		drawview.getLocationInWindow(at);

		drawview.surfaceChanged(new SurfaceHolder() {
			private Canvas canvas;
			public Canvas lockCanvas() {
				canvas = new Canvas(screen);
				canvas.translate(at[0], at[1]);
				canvas.clipRect(0, 0, drawview.getWidth(), drawview.getHeight());
				return canvas;
			}
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas c) { drawn.countDown(); }
			public void addCallback(Callback callback) {}
			public void removeCallback(Callback callback) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Surface getSurface() { return null; }
			public Rect getSurfaceFrame() { return new Rect(0, 0, drawview.getWidth(), drawview.getHeight()); }
		}, PixelFormat.RGBA_8888, drawview.getWidth(), drawview.getHeight());
		drawn.await(10, TimeUnit.SECONDS);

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
