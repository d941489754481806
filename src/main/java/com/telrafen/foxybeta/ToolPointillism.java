/*
 * Redraws the front canvas as small jittered dots coloured from the back image, processing one
 * 8-pixel column per call posted to the overlay view. init loads brush 0, sets a multiply paint
 * and the overlay, and posts the first filter call. Each filter call samples every 8 pixels down
 * its column, stamps a 16-pixel dot per sample and reposts itself until x reaches the image width.
 * apply and cancel clear run, and the next posted call then returns without drawing.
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

public class ToolPointillism extends Tool {
	private int x;
	private BitmapDrawable drawable;
	private boolean run = false;
	private Paint paint = new Paint();

	@Override
	public void init() {
		try {
			// Overlay and brush setup happen only when no pass is running, so a repeated init
			// during a pass does nothing.
			if(!run) {
				Resources resources = FoxyApplication.application.getResources();

				drawable = (BitmapDrawable)resources.getDrawable(BrushAdapter.getBrush(0));

				paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.MULTIPLY )); 
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
	
				View view = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);
				
				
				run = true;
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
		drawable = null;
		paint = null;
		run = false;
	}

	@Override
	public void cancel() {
		drawable = null;
		paint = null;
		run = false;
	}

	public void filter() {
		if(!run)
			return;

		View toolOverlayView = Foxy.getActivity().getToolOverlayUnsafe();
		if(toolOverlayView == null)
			return;

		// Only the first column of a pass clears the front to black.
		if(x == 0) {
			DrawCache.cache.eraseFront();
			DrawCache.cache.paintFront(Color.BLACK);	
		}

		// Cells are 8 pixels here, so an 800x600 image takes 100 posted calls of 75 dots each.
		for(int y = 0; y < Image.image.getHeight(); y += 8) {

			int pixel = DrawCache.cache.back.getPixel(x, y);

			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(pixel);

			// The 64x64 brush shrinks to a 16x16 dot and is multiplied over the sampled colour.
			DrawCache.cache.paintWorking(drawable.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 16, 16), paint);

			// The dot's corner lands 12 to 5 pixels before the sample point, so its centre falls
			// between 4 pixels before and 3 pixels after it.
			DrawCache.cache.paintWorkingToFront(x-12+(int)(Math.random()*8), y-12+(int)(Math.random()*8), 16, 16, null);
		}

		DrawView.redrawView();

		x += 8;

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
