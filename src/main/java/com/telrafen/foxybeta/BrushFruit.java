/*
 * Scatters randomly picked fruit images around each new pointer position: draw scales one of seven
 * images into the shared DrawCache working buffer, then hands paintWorkingToFront a matrix that
 * spins, shrinks and offsets it around (x, y).
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A brush that paints fruits.
 */
public class BrushFruit extends Brush {

	// size of the fruits
	private int size = 0;

	/**
	 * Default constructor.
	 * 
	 * @param size in pixels. [1 to 128]
	 */
	public BrushFruit(int size) {
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}

	public void draw(int x, int y, int lastx, int lasty) {

		if (x != lastx || y != lasty) {

			int fruit = R.drawable.paintbrush_fruit1;

			// pick a random fruit
			float chance = (float)Math.random();
			// Six bands of 0.14 each leave 0.84 to 1 for the seventh fruit, so that one comes up
			// slightly more often.
			if (chance < 0.14f) {
				fruit = R.drawable.paintbrush_fruit1;
			} else if (chance < 0.28f) {
				fruit = R.drawable.paintbrush_fruit2;
			} else if (chance < 0.42f) {
				fruit = R.drawable.paintbrush_fruit3;
			} else if (chance < 0.56f) {
				fruit = R.drawable.paintbrush_fruit4;
			} else if (chance < 0.7f) {
				fruit = R.drawable.paintbrush_fruit5;
			} else if (chance < 0.84f) {
				fruit = R.drawable.paintbrush_fruit6;
			} else {
				fruit = R.drawable.paintbrush_fruit7;
			}

			try {

				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(fruit);						

				DrawCache.cache.eraseWorking();
				DrawCache.cache.paintWorking(bd.getBitmap(), 
						new Rect(0, 0, 64, 64), 
						new Rect(0, 0, size, size), null);
			
			} catch(Throwable e) { }

			// prepare the stamp
			Matrix m = new Matrix();
			// Centring on the origin first makes the random rotation and scale act about the
			// stamp's middle.
			m.postTranslate(-size / 2, -size / 2);			
			m.postRotate((float)(Math.random() * 360)); 
			// Scale lies in [0.5, 0.75), so a 64 px fruit ends up 32 to 48 px wide.
			float scale = 0.5f + (float)Math.random() * 0.25f;
			m.postScale(scale, scale);
			// This offset comes after the scale, so it stays unscaled: up to size/2 each way, e.g.
			// 32 px for size 64.
			m.postTranslate((float)((1 - 2 * Math.random()) * size / 2), 
					        (float)((1 - 2 * Math.random()) * size / 2));			
			m.postTranslate(x, y);

			DrawCache.cache.paintWorkingToFront(m, null);
		}
	}
}
