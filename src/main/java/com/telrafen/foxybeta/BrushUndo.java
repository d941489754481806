package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A brush for erasing an edit buffer.
 */
public class BrushUndo extends Brush {

	private int size = 64; // in pixels
	private int strength = 100; // color strength, 0-100
	private Paint paint; // the undo color

	/**
	 * Default constructor.
	 * This brush will erase the edit buffer.
	 *  
	 * @param type of the brush tip
	 * @param size of the brush, in pixels.
	 * @param strength of the brush, in percent.
	 */
	public BrushUndo(int type, int size, int strength) {
		// size and type are used as given. type must be a valid index for BrushAdapter.getBrush.
		this.size = size;
		this.strength = strength;
		
		// build the erase color from the brush tip
		Resources r = FoxyApplication.application.getResources();
		BitmapDrawable bd = (BitmapDrawable)r.getDrawable(
				BrushAdapter.getBrush(type));
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		// Uses the second working buffer, so the first working buffer is left unchanged.
		DrawCache.cache.eraseWorking2();
		DrawCache.cache.paintWorking2(bd.getBitmap(),
				new Rect(0, 0, 64, 64), 
				new Rect(0, 0, size, size), null);						
		// Strength scales the mask alpha. 100 gives 255, 50 gives 127, and 0 gives a fully
		// transparent mask.
		DrawCache.cache.paintWorking2(Color.argb(strength * 255 / 100, 
				255, 255, 255), PorterDuff.Mode.MULTIPLY);
	}

	public void draw(int x, int y, int lastx, int lasty) {			
		// erasing only need to be centered, no rotation needed
		int left = x - size / 2;		
		int top = y - size / 2;
		// Erasing only needs centering, with no rotation. Integer halving puts left at x - 2 for
		// size 5.
		DrawCache.cache.undoFront(left, top, size, size, paint);			
	}
}
