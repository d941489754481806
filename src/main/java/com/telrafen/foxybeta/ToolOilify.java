/*
 * Renders an oil-paint style effect onto the front canvas as a job split across runnables posted
 * to the overlay view. init loads brush 0 as a bitmap, sets up a multiply paint and posts the
 * first filter call. Each filter call processes one 16-pixel-wide column, then posts itself again
 * until x reaches the image width. The run flag gates the loop: apply and cancel clear it, and the
 * next posted filter call then returns without drawing.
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

public class ToolOilify extends Tool {
	private int x;
	private BitmapDrawable drawable;
	private boolean run = false;
	private Paint paint = new Paint();

	@Override
	public void init() {
		// A second init while a pass is running leaves that pass alone instead of restarting from
		// column 0.
		if(run)
			return;

		try {
			Resources resources = FoxyApplication.application.getResources();

			drawable = (BitmapDrawable)resources.getDrawable(BrushAdapter.getBrush(0));

			paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.MULTIPLY )); 
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			View overlayView = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

			run = true;
			x = 0;


			overlayView.post(new Runnable() {
				@Override
				public void run() {
					filter();
				}
			});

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

		if(x == 0) {
			// x is 0 only on the first call of a pass, so the front is cleared to black once
			// before any stamps land.
			DrawCache.cache.eraseFront();
			DrawCache.cache.paintFront(Color.BLACK);	
		}

		for(int y = 0; y < Image.image.getHeight(); y += 16) {

			// One sample per 16x16 cell: column 32 reads (32,0), (32,16), (32,32) and so on down
			// the image.
			int pixel = DrawCache.cache.back.getPixel(x, y);

			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(pixel);

			// The brush bitmap is multiplied over the solid sampled colour, tinting the brush
			// shape with that colour.
			DrawCache.cache.paintWorking(drawable.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 64, 64), paint);

			// The 64x64 stamp's corner lands 44 to 21 pixels left of and above the sample point
			// through random jitter of 0..23, so neighbouring stamps overlap.
			DrawCache.cache.paintWorkingToFront(x-44+(int)(Math.random()*24), y-44+(int)(Math.random()*24), 64, 64, null);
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
