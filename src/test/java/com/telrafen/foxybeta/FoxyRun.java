package com.telrafen.foxybeta;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.telrafen.foxybeta.dialog.Menus;
import com.telrafen.foxybeta.shapes.Shapes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts Foxy as Android would in a fresh process. Robolectric keeps static fields
 * between tests, so the singletons are cleared first, and external storage is mounted as on a
 * device.
 */
public class FoxyRun {

	public static ActivityController<Foxy> controller;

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
		idle();
		return controller.get();
	}

	public static Foxy start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
