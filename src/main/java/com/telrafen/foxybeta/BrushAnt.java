/*
 * Stamps one randomly picked ant image per pointer move, turned along the stroke: draw scales the
 * image into the shared DrawCache working buffer, then passes a matrix that centres, jitters,
 * rotates and places it at (x, y) to paintWorkingToFront.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A brush that paints ants.
 */
public class BrushAnt extends Brush {

	// size of the ants
	private int size = 0;

	/**
	 * Default constructor.
	 * 
	 * @param size in pixels. [1 to 128]
	 */
	public BrushAnt(int size) {
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}

	public void draw(int x, int y, int lastx, int lasty) {

		// A call whose point has not moved draws nothing, so no zero-length direction is used for
		// the angle.
		if (x != lastx || y != lasty) {

			int ant = R.drawable.paintbrush_ant;

			// pick a random ant
			float chance = (float)Math.random();
			if (chance < 0.25f) {
				ant = R.drawable.paintbrush_ant;
			} else if (chance < 0.5f) {
				ant = R.drawable.paintbrush_ant2;
			} else if (chance < 0.75f) {
				ant = R.drawable.paintbrush_ant3;
			} else {
				ant = R.drawable.paintbrush_ant4;
			}

			try {

				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(ant);

				DrawCache.cache.eraseWorking();
				DrawCache.cache.paintWorking(bd.getBitmap(),
						new Rect(0, 0, 64, 64), 
						new Rect(0, 0, size, size), null);
			} catch(Throwable e) { }

			// the angle from where we come
			float angle = (float)(Math.atan2(lasty - y, lastx - x) * 180 / Math.PI);

			// prepare the stamp
			Matrix m = new Matrix();
			// Centres the stamp on the origin with a jitter under size/16, e.g. up to 4 px each
			// way for size 64.
			m.postTranslate(
					(int)(-size / 2 + ( 1 - 2 * Math.random() ) * size / 16), 
					(int)(-size / 2 + ( 1 - 2 * Math.random() ) * size / 16));
			// The angle points back toward the previous point: moving right from (0,0) to (10,0)
			// gives 180 degrees.
			m.postRotate(angle);
			m.postTranslate(x, y);

			DrawCache.cache.paintWorkingToFront(m, null);
		}
	}
}
