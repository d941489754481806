package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

/**
 * Lens: paints a line of lenses of various shapes and sizes.
 */
public class BrushLens extends Brush {

	private int size = 0;
	/**
	 * lens and factor are parallel arrays of 13, indexed by i + 6 for i in -6..6. Both must keep
	 * that length.
	 */
	private int [] lens = new int[] {
			R.drawable.lens4,
			R.drawable.lens5,
			R.drawable.lens4,
			R.drawable.lens6,
			R.drawable.lens5,
			R.drawable.lens4,
			R.drawable.lens1,
			R.drawable.lens4,
			R.drawable.lens5,
			R.drawable.lens6,
			R.drawable.lens4,
			R.drawable.lens5,
			R.drawable.lens4
	};
	private float [] factor = new float[] {
			1,
			1,
			0.4f,
			0.1f,
			0.5f,
			0.2f,
			1,
			0.2f,
			0.5f,
			0.1f,
			0.4f,
			1,
			1
	};
	/**
	 * Constructor.
	 * 
	 * @param size of the lens. 1 - 128 pixels.
	 */
	public BrushLens(int size) {
		if (size <= 0) {
			size = 1;
		}
		this.size = size > 128 ? 128 : size;
	}

	/**
	 * Unlike the stamp brushes, this draws even when the point has not moved.
	 */
	public void draw(int x, int y, int lastx, int lasty) {

		// the angle to the center of the image
		float angle = (float)(Math.atan2(
				Image.image.getHeight() / 2 - y, 
				Image.image.getWidth() / 2 - x) * 180 / Math.PI);

		// draw a line of lenses, oriented to the center of the image
		for(int i = -6; i < 7; i++) {

			try {

				Resources r = FoxyApplication.application.getResources();
				BitmapDrawable bd = (BitmapDrawable)r.getDrawable(lens[i + 6]);						

				Matrix m = new Matrix();
				// Centers each bitmap using its own dimensions, so lenses of different sizes scale
				// and rotate around their middle.
				m.postTranslate(-bd.getBitmap().getWidth() / 2, 
						        -bd.getBitmap().getHeight() / 2);
				// For size 64 and factor 0.5, the lens is drawn at half its bitmap size.
				m.postScale( (factor[i + 6]) * size / 64.0f, 
						    (factor[i + 6]) * size / 64.0f );
				// Integer spacing of size * i / 3. For size 64 and i = -6 this gives -128, so the
				// line spans about plus or minus 2 * size before it is rotated.
				m.postTranslate(size * i / 3, 0);
				m.postRotate(angle);
				m.postTranslate(x, y);
				
				DrawCache.cache.paintFront(bd.getBitmap(), m);				
			} catch(Throwable e) { }
		}
	}
}
