package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Previews the inverted image through a colour filter on the cache paint. apply() bakes the
 * filtered back image into the front.
 */
public class ToolInvert extends Tool {
	private Paint paint;

	public ToolInvert() {
		paint = new Paint();
	}

	@Override
	public void init() {
		try {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			// No parameter, so the overlay is the empty filter layout.
			Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

			// Each colour channel becomes 255-c; alpha is kept.
			ColorMatrix mat = new ColorMatrix(new float[] {
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0
			});
			paint.setColorFilter(new ColorMatrixColorFilter(mat));

			DrawCache.cache.setPaint(paint);

			DrawView.redrawView();
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}

	@Override
	public void apply() {
		DrawCache.cache.lock();

		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront(paint);
		DrawCache.cache.setPaint(null);

		DrawCache.cache.dirty(true);
		DrawCache.cache.unlock();
	}
}
