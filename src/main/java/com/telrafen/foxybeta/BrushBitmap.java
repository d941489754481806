package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * The tinted tip is built once in the constructor, and draw only copies it. Any failure while
 * building it is swallowed, and draw copies whatever the working buffer holds.
 */
public class BrushBitmap extends Brush {

	private int size; // in pixels: 1 to 128

	/**
	 * Default constructor.
	 * @param color of the tip, in 0xaarrggbb format
	 * @param brush ID of the source brush pattern
	 * @param size of the tip of the brush, in pixels. Should be between 1 and 128
	 */
	public BrushBitmap(int color, int brush, int size) {
		if (brush == 0) {
			brush = R.drawable.paintbrush_soft;
		}
		if (size <= 0) {
			size = 1;
		}
		if (size > 128) {
			size = 128;
		}
		this.size = size;
		try {
			/*
			 * Draw the brush pattern with a color filter.
			 * 
			 * Drawing in the working buffer has the advantage of preserving the 
			 * source brush pattern.
			 */
			Resources r = FoxyApplication.application.getResources();
			BitmapDrawable bd = (BitmapDrawable)r.getDrawable(brush);			
			Paint paint = new Paint();
			// MULTIPLY over the solid color fill tints the pattern with that color.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));			
			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(color);
			DrawCache.cache.paintWorking(bd.getBitmap(), new Rect(0, 0, 64, 64), 
					new Rect(0, 0, size, size), paint);		
		} catch(Throwable e) { }
	}

	/**
	 * Paint the brush on the front buffer, centered on point (x, y).
	 */
	public void draw(int x, int y, int lastx, int lasty) {
		// Integer halving. For size 5, left is x - 2.
		int left = x - size / 2;		
		int top = y - size / 2;
		DrawCache.cache.paintWorkingToFront(left, top, size, size, null);
	}
}
