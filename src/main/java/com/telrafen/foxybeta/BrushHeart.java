/*
 * Scatters randomly picked upright heart images around each new pointer position, via the shared
 * DrawCache working buffer and a matrix passed to paintWorkingToFront.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class BrushHeart extends Brush {

	// the size of the hearts
	private int size = 0;

	/**
	 * Default constructor.
	 * 
	 * @param size in pixels. [1 to 128]
	 */
	public BrushHeart(int size) {
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}

	public void draw(int x, int y, int lastx, int lasty) {

		if (x != lastx || y != lasty) {

			int heart = R.drawable.paintbrush_heart;

			// pick a random heart
			float chance = (float)Math.random();
			// Four equal bands of 0.25 pick one of the four hearts.
			if (chance < 0.25f) {
				heart = R.drawable.paintbrush_heart;
			} else if (chance < 0.5f) {
				heart = R.drawable.paintbrush_heart2;
			} else if (chance < 0.75f) {
				heart = R.drawable.paintbrush_heart3;
			} else {
				heart = R.drawable.paintbrush_heart4;
			}

			try {
				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(heart);						

				DrawCache.cache.eraseWorking();
				DrawCache.cache.paintWorking(bd.getBitmap(), 
						new Rect(0, 0, 64, 64), 
						new Rect(0, 0, size, size), null);
			} catch(Throwable e) { }

			// prepare the stamp
			Matrix m = new Matrix();
			// There is no rotation step, so hearts stay upright; centring first makes the scale
			// shrink toward the heart's middle.
			m.postTranslate(-size / 2, -size / 2);			
			// Scale lies in [0.5, 0.75), e.g. size 64 gives hearts 32 to 48 px wide.
			float scale = 0.5f + (float)Math.random() * 0.25f;
			m.postScale(scale, scale);
			// Random offset of up to size/2 each way, unaffected by the scale because it comes
			// after it.
			m.postTranslate((float)((1 - 2 * Math.random()) * size / 2), 
					        (float)((1 - 2 * Math.random()) * size / 2));			
			m.postTranslate(x, y);

			DrawCache.cache.paintWorkingToFront(m, null);
		}
	}
}
