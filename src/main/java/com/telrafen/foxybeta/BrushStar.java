/*
 * Scatters the star image, prepared once in the shared DrawCache working buffer by the
 * constructor, at a random angle, scale and offset around each new pointer position.
 */
package com.telrafen.foxybeta;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class BrushStar extends Brush {

	private int size;
	
	public BrushStar(int size) {
		if (size <= 0) {
			size = 1;
		}
		if (size > 128) {
			size = 128;
		}
		this.size = size;
		try {
			BitmapDrawable bd = (BitmapDrawable)FoxyApplication.application.getResources().getDrawable(R.drawable.paintbrush_star);
			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(bd.getBitmap(),
					new Rect(0, 0, 64, 64), 
					new Rect(0, 0, size, size), null);
		} catch(Throwable e) { }
	}
	
	public void draw(int x, int y, int lastx, int lasty) {
		if (x != lastx || y != lasty) {
			
			// prepare the stamp
			Matrix m = new Matrix();
			m.postTranslate(-size / 2, -size / 2);			
			m.postRotate((float)(Math.random() * 360));
			// Scale lies in [0.25, 0.5), so a 64 px star is drawn 16 to 32 px wide.
			float scale = 0.25f + (float)Math.random() * 0.25f;
			m.postScale(scale, scale);
			// Offset of up to size/2 each way, e.g. 32 px for size 64.
			m.postTranslate((float)((1 - 2 * Math.random()) * size / 2), 
					        (float)((1 - 2 * Math.random()) * size / 2));			
			m.postTranslate(x, y);
			
			DrawCache.cache.paintWorkingToFront(m, null);
			
		}
	}
}
