/*
 * Runs a wafer-pattern filter over the image one column at a time, with columns 16 pixels apart.
 * The first column fills the front layer with black. Then, for each grid point, a 64x64 dab of the
 * back pixel's colour, multiplied by brush 4, is centred on that point. Each filter call posts the
 * next column on the overlay view until run is cleared or the columns pass the right edge.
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

public class ToolWafer extends Tool {
	private Paint paint;
	private boolean run;
	private int x;
	private BitmapDrawable bd;
	
	public ToolWafer() {
		paint = new Paint();
		run = false;
	}
	
	@Override
	public void init() {
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

			// A pass is already running, so init only shows the overlay again.
			if (run)
				return;
			
			run = true;
			Resources r = FoxyApplication.application.getResources();
			bd = (BitmapDrawable) r.getDrawable(BrushAdapter.getBrush(4));

			paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			x = 0;

			v.post(new Runnable() {
				public void run() {
					filter();
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
		}
	}
	
	@Override
	public void apply() {
		DrawCache.cache.dirty(true);
		run = false;
		bd = null;
		paint = null;
	}
	
	@Override
	public void cancel() {
		run = false;
		bd = null;
		paint = null;
	}
	
	// Processes one column per call and reposts itself until the image width is covered
	public void filter() {
		if (!run)
			return;
		
		View v = Foxy.getActivity().getToolOverlayUnsafe();
		if (v == null)
			return;
		
		// The front is cleared to black only for the first column, so later columns add to the
		// dabs already painted.
		if (x == 0) {
			DrawCache.cache.eraseFront();
			DrawCache.cache.paintFront(Color.BLACK);
		}
		
		// Rows go one step past the bottom edge. Sampling is clamped into the image, but the dab
		// keeps the unclamped y. For a height of 100, y runs 0 … 112, and the last row samples row
		// 99 while its dab covers rows 80 to 143.
		for (int y = 0; y < Image.image.getHeight() + 16; y += 16) {
			int px = x;
			int py = y;
			if (px >= Image.image.getWidth()) px = Image.image.getWidth() - 1;
			if (py >= Image.image.getHeight()) py = Image.image.getHeight() - 1;
			
			int color = DrawCache.cache.back.getPixel(px, py);
			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(color);
			DrawCache.cache.paintWorking(bd.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 64, 64), paint);
			// Drawing at x-32, y-32 centres the 64x64 dab on the grid point.
			DrawCache.cache.paintWorkingToFront(x - 32, y - 32, 64, 64, null);
		}
		DrawView.redrawView();
		
		x += 16;
		
		// Columns run up to 32 past the right edge. For a width of 100, x takes the values 0 …
		// 128, which is 9 calls.
		if (x < Image.image.getWidth() + 32) {
			try {
				v.post(new Runnable() {
					public void run() {
						filter();
					}
				});
			} catch (Throwable e) {
			}
		} else
			run = false;
	}
}
