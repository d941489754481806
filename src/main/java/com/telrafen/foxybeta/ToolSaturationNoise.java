/*
 * Runs a saturation-noise filter over the image one column at a time, with columns 16 pixels
 * apart. For each grid point it samples a jittered pixel from the back bitmap, shifts that pixel's
 * saturation by a random amount and stamps a half-transparent 32x32 dab of the result, shaped by
 * brush 0 through MULTIPLY, onto the front layer. Each filter call handles one column and posts
 * the next one on the overlay view. The run flag marks a pass in progress: apply, cancel and the
 * last column clear it, which ends the chain.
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

public class ToolSaturationNoise extends Tool {
	private Paint paint;
	private boolean run;
	private int x;
	private BitmapDrawable bd;
	
	public ToolSaturationNoise() {
		run = false;
		paint = new Paint();
	}
	
	@Override
	public void init() {
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

			// A pass is already running, so init only shows the overlay again and does not restart
			// from column 0.
			if (run)
				return;
			
			Resources r = FoxyApplication.application.getResources();
			bd = (BitmapDrawable) r.getDrawable(BrushAdapter.getBrush(0));
			
			paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			
			run = true;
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
		
		bd = null;
		paint = null;
		run = false;
	}
	
	@Override
	public void cancel() {
		// Restores the front from the back, which discards every dab painted so far.
		DrawCache.cache.copyBackToFront();
		
		bd = null;
		paint = null;
		run = false;
	}
	
	// Processes one column per call and reposts itself until the image width is covered
	public void filter() {
		// A call posted before apply or cancel cleared run ends here, before it can use the bitmap
		// and paint those methods set to null.
		if (!run)
			return;
		
		View v = Foxy.getActivity().getToolOverlayUnsafe();
		if (v == null)
			return;
		
		for (int y = 0; y < Image.image.getHeight(); y += 16) {
			// The expression 1 - random*2 lies in (-1, 1], so the sample point moves up to 8
			// pixels either way from the grid point; the clamps below keep it inside the image.
			int px = (int) (x + 8.0 * (1.0 - Math.random() * 2.0));
			int py = (int) (y + 8.0 * (1.0 - Math.random() * 2.0));
			if (px < 0) px = 0;
			if (px >= Image.image.getWidth()) px = Image.image.getWidth() - 1;
			if (py < 0) py = 0;
			if (py >= Image.image.getHeight()) py = Image.image.getHeight() - 1;
			
			int color = DrawCache.cache.back.getPixel(px, py);
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			float[] hsv = new float[3];
			Color.RGBToHSV(r, g, b, hsv);
			
			// Saturation (0 to 1) is shifted randomly by up to 100% in either direction.
			hsv[1] += 1.0 * (1.0 - Math.random() * 2.0);
			
			color = Color.HSVToColor(hsv);
			// The colour is forced to alpha 128, so each dab only half covers what is under it.
			color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
			
			DrawCache.cache.eraseWorking();
			DrawCache.cache.paintWorking(color);
			// The 64x64 brush is scaled down into a 32x32 area and multiplied over the flat
			// colour. The dab is then drawn at px-16, py-16, which centres it on the sampled
			// point.
			DrawCache.cache.paintWorking(bd.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 32, 32), paint);
			DrawCache.cache.paintWorkingToFront(px - 16, py - 16, 32, 32, null);
		}
		DrawView.redrawView();
		
		// For a width of 100, x takes the values 0, 16 … 96 (7 calls). After 96 it becomes 112,
		// which ends the chain.
		x += 16;
		if (x < Image.image.getWidth()) {
			try {
				v.post(new Runnable() {
					public void run() {
						filter();
					}
				});
			} catch (Throwable e) {
			}
		} else {
			DrawCache.cache.showBack(true);
			run = false;
			DrawView.redrawView();
		}
	}
}
