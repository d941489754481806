/*
 * Rebuilds the front canvas as a regular grid of dots coloured from the back image, one 16-pixel
 * column per call posted to the overlay view. init sets the overlay on every call but starts a
 * pass only when none is running, loading brush 0 and a multiply paint and posting the first
 * filter call. filter samples the back image, stamps one dot per 16-pixel cell and reposts itself
 * until it reaches the image width. apply and cancel clear run, which stops the next posted call.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class ToolPointMatrix extends Tool {
	private BitmapDrawable drawable;
	private int x;
	private boolean run = false;
	private Paint paint = new Paint();

	@Override
	public void init() {
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);
		
			if(!run) {
				run = true;
				
				Resources resources = FoxyApplication.application.getResources();

				drawable = (BitmapDrawable)resources.getDrawable(BrushAdapter.getBrush(0));

				paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.MULTIPLY )); 
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);

				x = 0;

				view.post(new Runnable() {
					@Override
					public void run() {
						filter();
					}
				});
			}
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}

	@Override
	public void apply() {	
		DrawCache.cache.dirty(true);
		run = false;
		drawable = null;
		paint = null;
	}

	@Override
	public void cancel() {
		run = false;
		drawable = null;
		paint = null;
	}

	public void filter() {
		if(!run)
			return;

		View toolOverlayView = Foxy.getActivity().getToolOverlayUnsafe();
		if(toolOverlayView == null)
			return;

		// Only the first column of a pass clears the front to black, giving the grid an even
		// background.
		if(x == 0) {
			DrawCache.cache.eraseFront();
			DrawCache.cache.paintFront(Color.BLACK);	
		}

		for(int y = 0; y < Image.image.getHeight(); y += 16) {

			// Samples at each cell's top-left corner: column 48 reads (48,0), (48,16) and so on
			// down the image.
			int pixel = DrawCache.cache.back.getPixel(x, y);

			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(pixel);

			// The 64x64 brush is scaled down to 32x32 and multiplied over the sampled colour.
			DrawCache.cache.paintWorking(drawable.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 32, 32), paint);

			// Each 32-pixel dot is centred on its sample point with no jitter, so dots 16 pixels
			// apart overlap by 16 and form an even matrix.
			DrawCache.cache.paintWorkingToFront(x-16, y-16, 32, 32, null);
		}

		DrawView.redrawView();

		x += 16;

		if(x < Image.image.getWidth()) {
			try {
				toolOverlayView.post(new Runnable() {
					@Override
					public void run() {
						filter();
					}
				});
			} catch(Throwable t) {

			}
		} else {
			run = false;
		}
	}
}
