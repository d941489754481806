/*
 * Previews and applies a colour rotation driven by two seek bars, one for the red axis and one for
 * the blue axis. Each slider change rebuilds a combined ColorMatrix, sets it as the paint's colour
 * filter and hands that paint to DrawCache as a live preview. apply then bakes the filter in by
 * copying the back layer onto the front through the paint. init must run first, since it creates
 * the paint and attaches the slider listeners.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolRotateColors extends Tool implements SeekBar.OnSeekBarChangeListener {
	private Paint paint;
	
	/**
	 * Slider progress for each axis; 50 is the neutral point that gives no rotation.
	 */
	private int red;
	private int blue;
	
	public ToolRotateColors() {
		paint = new Paint();
		red = 50;
		blue = 50;
	}
	
	@Override
	public void init() {
		try {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_rotatecolors);

			red = 50;
			blue = 50;

			SeekBar redb = (SeekBar) v.findViewById(R.id.rotatecolors_red);
			SeekBar blueb = (SeekBar) v.findViewById(R.id.rotatecolors_blue);
			
			// Detach listeners while resetting so the reset doesn't trigger a redraw
			redb.setOnSeekBarChangeListener(null);
			blueb.setOnSeekBarChangeListener(null);
			
			redb.setProgress(50);
			blueb.setProgress(50);
			
			redb.setOnSeekBarChangeListener(this);
			blueb.setOnSeekBarChangeListener(this);
			
		} catch (Throwable e) {
			// Any failure while building the overlay falls back to a reset of the mode state
			// instead of leaving a half-built tool.
			Modes.modes.reset();
		}
	}
	
	@Override
	public void apply() {
		DrawCache.cache.lock();
		DrawCache.cache.eraseFront();
		// Drawing back onto front through the filtered paint makes the rotation permanent;
		// clearing the cache paint afterwards stops the preview filter from being applied on top
		// again.
		DrawCache.cache.copyBackToFront(paint);
		DrawCache.cache.setPaint(null);
		DrawCache.cache.dirty(true);
		DrawCache.cache.unlock();
	}
		
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.rotatecolors_red)
			red = progress;
		else if (seekBar.getId() == R.id.rotatecolors_blue)
			blue = progress;
		
		ColorMatrix mHue = new ColorMatrix();
		ColorMatrix mHue2 = new ColorMatrix();
		ColorMatrix mRes = new ColorMatrix();
		
		// Progress is shifted so 50 means zero, then scaled by 3.6 degrees per step: progress 75
		// gives (75-50)*3.6 = 90 degrees about the red axis.
		mHue.setRotate(0, (red - 50) * 360.0f / 100.0f);
		mHue2.setRotate(2, (blue - 50) * 360.0f / 100.0f);
		
		mRes.reset();
		mRes.postConcat(mHue);
		mRes.postConcat(mHue2);
		
		paint.setColorFilter(new ColorMatrixColorFilter(mRes));
		DrawCache.cache.setPaint(paint);
		DrawView.redrawView();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
