package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Brush that paints flowers.
 */
public class BrushFlower extends Brush {

	private int size = 0; // size of the flower, in pixels
	
	/**
	 * Default constructor.
	 * 
	 * @param size of the flower, in pixels. [1 to 128]
	 */
	public BrushFlower(int size) {		
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}
	
	/**
	 * Paint the brush on the front buffer, around point (x, y).
	 */
	public void draw(int x, int y, int lastx, int lasty) {
	
		if (x != lastx || y != lasty) {

			// pick a random drawable flower
			int flower = R.drawable.paintbrush_flower1;
			float chance = (float)Math.random();
			// Four equal quarters, so each flower has a 25% chance.
			if (chance < 0.25f) {
				flower = R.drawable.paintbrush_flower1;
			} else if (chance < 0.5f) {
				flower = R.drawable.paintbrush_flower2;
			} else if (chance < 0.75f) {
				flower = R.drawable.paintbrush_flower3;
			} else {
				flower = R.drawable.paintbrush_flower4;
			}

			try {
				
				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(flower);						
				
				DrawCache.cache.eraseWorking();
				DrawCache.cache.paintWorking(bd.getBitmap(), 
						new Rect(0, 0, 64, 64), 
						new Rect(0, 0, size, size), null);				
			} catch(Throwable e) { }

			// prepare the stamp
			Matrix m = new Matrix();
			// Order: center, then spin by a random angle, then scale to 0.5..0.75. The scatter
			// comes after scaling, so it stays within size/2 pixels. For size 64 a flower is
			// 32..48 px and lands up to 32 px from (x, y).
			m.postTranslate(-size / 2, -size / 2);			
			m.postRotate((float)(Math.random() * 360)); 
			float scale = 0.5f + (float)Math.random() * 0.25f;
			m.postScale(scale, scale);
			m.postTranslate((float)((1 - 2 * Math.random()) * size / 2), 
					        (float)((1 - 2 * Math.random()) * size / 2));			
			m.postTranslate(x, y);

			DrawCache.cache.paintWorkingToFront(m, null);
		}
	}
}
