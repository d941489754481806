/*
 * Paints a rainbow image rotated along the stroke: the constructor scales it once into the shared
 * DrawCache working buffer, and each draw only stamps that buffer, centred on (x, y).
 */
package com.telrafen.foxybeta;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class BrushRainbow extends Brush {

	private int size;
	
	public BrushRainbow(int size) {
		if (size <= 0) {
			size = 1;
		}
		if (size > 128) {
			size = 128;
		}
		this.size = size;
		// Other brushes erase and refill this same working buffer, so creating or drawing with one
		// of them after this constructor changes what draw stamps.
		try {
			BitmapDrawable bd = (BitmapDrawable)FoxyApplication.application.getResources().getDrawable(R.drawable.paintbrush_rainbow);
			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(bd.getBitmap(),
					new Rect(0, 0, 64, 64), 
					new Rect(0, 0, size, size), null);
		} catch(Throwable e) { }
	}
	
	public void draw(int x, int y, int lastx, int lasty) {
		if (x != lastx || y != lasty) {
			
			// the angle from where we come
			float angle = (float)(Math.atan2(lasty - y, lastx - x) * 180 / Math.PI);
			
			// prepare the stamp
			Matrix m = new Matrix();
			m.postTranslate(-size / 2, -size / 2);			
			m.postRotate(angle); 			
			m.postTranslate(x, y);
			
			DrawCache.cache.paintWorkingToFront(m, null);
			
		}
	}
}
