package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrafen.foxybeta.dialog.Menus;
import com.telrafen.foxybeta.shapes.Shapes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts Foxy as Android would in a fresh process and does the host's part (the
 * window's surface, touches, menu keys). Robolectric keeps static fields between tests, so the
 * singletons are cleared first, and external storage is mounted as on a device.
 */
public class FoxyRun {

	public static ActivityController<Foxy> controller;
	public static Foxy foxy;
	/** Counted down each time the draw thread posts a frame to the surface. */
	public static CountDownLatch posted;

	public static Foxy start(Intent intent) {
		clear(Image.class, "image");
		clear(Modes.class, "modes");
		clear(Tools.class, "tools");
		clear(Shapes.class, "shapes");
		clear(DrawCache.class, "cache");
		clear(Menus.class, "menus");
		clear(Colors.class, "colors");
		clear(Paints.class, "paints");
		clear(Fonts.class, "fonts");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(Foxy.class, intent).setup();
		foxy = controller.get();
		idle();
		return foxy;
	}

	public static Foxy start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static DrawView drawView() {
		ViewGroup content = (ViewGroup) foxy.getWindow().getDecorView().findViewById(android.R.id.content);
		return (DrawView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * The window's part: hands DrawView its surface, as Android does with surfaceChanged. Frames
	 * are drawn into frame when one is given. Without one, lockCanvas gives no canvas, as for a
	 * surface that cannot be drawn: the draw thread then draws nothing, and Robolectric's legacy
	 * canvas, which throws on a bitmap drawn past its edge, is kept out of it.
	 */
	public static void surface(final Bitmap frame) {
		final DrawView view = drawView();
		posted = new CountDownLatch(1);
		view.surfaceChanged(new SurfaceHolder() {
			public Canvas lockCanvas() { return frame == null ? null : new Canvas(frame); }
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas c) { posted.countDown(); }
			public void addCallback(Callback callback) {}
			public void removeCallback(Callback callback) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Surface getSurface() { return null; }
			public Rect getSurfaceFrame() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
		}, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	public static void surface() {
		surface(null);
	}

	/** A finger on the canvas at view coordinates x, y. */
	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		drawView().dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** A finger drawn across the canvas: down, two moves 20 ms apart, up. */
	public static void stroke() {
		touch(MotionEvent.ACTION_DOWN, 150, 200);
		SystemClock.sleep(20);
		touch(MotionEvent.ACTION_MOVE, 180, 220);
		SystemClock.sleep(20);
		touch(MotionEvent.ACTION_MOVE, 210, 250);
		touch(MotionEvent.ACTION_UP, 210, 250);
	}

	/** Starts Foxy, closes the Lite notice, hands over the surface and taps the mode button: the paintbrush. */
	public static void startEditing() {
		start();
		click(R.id.demo_ok);
		surface();
		tap(R.id.navigate_mode);
	}

	/** The back key on that dialog. */
	public static void back(Dialog d) {
		d.onBackPressed();
		idle();
	}

	/** The options menu key, then the item with that id. */
	public static void option(int id) {
		foxy.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps row pos of the menu dialog on top. */
	public static void row(int pos) {
		pick(R.id.menulayout_listview, pos);
	}

	/** Taps item pos of the list or grid with that id in the dialog on top. */
	public static void pick(int id, int pos) {
		AdapterView<?> list = (AdapterView<?>) dialog().findViewById(id);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	/** Taps the view with that id in the dialog on top. */
	public static void click(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	/** Taps the view with that id in the activity's window (overlay, validate bars). */
	public static void tap(int id) {
		View v = foxy.getWindow().getDecorView().findViewById(id);
		v.performClick();
		idle();
	}

	private static void clear(Class<?> c, String field) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
