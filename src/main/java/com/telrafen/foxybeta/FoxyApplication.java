/*
 * Application subclass that, at process start, publishes itself statically, replaces default_path
 * with the external storage directory plus "/Foxy/" and records the start time in epoch
 * milliseconds. It also holds one OnMenuTransformListener that other code sets and reads.
 */
package com.telrafen.foxybeta;

import android.app.Application;
import android.os.Environment;

import com.telrafen.foxybeta.dialog.OnMenuTransformListener;

import java.util.Calendar;

public class FoxyApplication extends Application {
	
	
	
	public void onCreate() {
		application = this;

		default_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		default_path += "/Foxy/";
		
		Calendar c = Calendar.getInstance();
		if (c != null) {
			start_date = c.getTimeInMillis();
		}
	}
	
	/**
	 * Literal fallback until onCreate replaces it with the external storage path.
	 */
	public static String default_path = "/sdcard/Foxy/";
	public static FoxyApplication application = null;
	public static final String ACTION_IMPORT = "com.telrafen.foxybeta.ACTION_IMPORT";
	public static final String FOXY_VERSION = "FoxyEditor Lite 1.1";
	
	public static long start_date = 0;
	
	private OnMenuTransformListener transform= null;
	
	public void setTransform(OnMenuTransformListener tr) 
	{ transform = tr; }
	
	public OnMenuTransformListener getTransform() { return transform; }
		
	public static final String ACTION_RESIZE = "com.telrafen.foxybeta.ACTION_RESIZE";
}
