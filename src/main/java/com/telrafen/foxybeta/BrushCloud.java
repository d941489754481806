package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * A clouds brush.
 */
public class BrushCloud extends Brush {

	private int size = 0; // size of the clouds

	/**
	 * Default constructor.
	 * 
	 * @param size of the clouds, in pixels. [1 to 128]
	 */
	public BrushCloud(int size) {		
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}
	
	public void draw(int x, int y, int lastx, int lasty) {
	
		// Skips zero-length moves, because atan2(0, 0) gives no direction.
		if (x != lastx || y != lasty) {

			// angle from where we come 
			float angle = (float)(Math.atan2(lasty - y, lastx - x) * 180 / Math.PI);

			int cloud = R.drawable.paintbrush_cloud1;
			
			// pick a random cloud
			float chance = (float)Math.random();			
			// Three cases of about one third each. The last cloud gets the range 0.66..1.
			if (chance < 0.33f) {
				cloud = R.drawable.paintbrush_cloud1;
			} else if (chance < 0.66f) {
				cloud = R.drawable.paintbrush_cloud2;
			} else {
				cloud = R.drawable.paintbrush_cloud3;
			}

			try {

				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(cloud);						
				
				DrawCache.cache.eraseWorking();
				// The cloud drawables are sampled as 128x128, unlike the 64x64 tips of the other
				// brushes.
				DrawCache.cache.paintWorking(bd.getBitmap(), 
						new Rect(0, 0, 128, 128), 
						new Rect(0, 0, size, size), null);				
			} catch(Throwable e) { }

			// prepare the stamp
			Matrix m = new Matrix();
			// Center on the origin before rotating, so the cloud turns around its middle before
			// moving to (x, y).
			m.postTranslate(-size / 2, -size / 2);
			m.postRotate(angle);
			m.postTranslate(x, y);

			DrawCache.cache.paintWorkingToFront(m, null);
		}
	}
}
