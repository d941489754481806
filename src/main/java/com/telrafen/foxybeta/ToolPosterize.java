/*
 * Previews and applies a contrast stretch around mid-grey with a colour matrix. init resets the
 * seek bar and renders scale 1. Each progress change builds a new matrix, installs it in the paint
 * and hands the paint to the cache for the live preview. apply copies the back image onto the
 * front through that paint, then clears the cache's preview paint and marks the cache dirty.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolPosterize extends Tool implements SeekBar.OnSeekBarChangeListener {
	private Paint paint;
	
	public ToolPosterize() {
		paint = new Paint();
		
	}
		
	@Override
	public void init() {	
		try {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			
			View view = Foxy.getActivity().setToolOverlay(R.layout.filter_posterize);
			
			SeekBar seekbar = (SeekBar) view.findViewById(R.id.posterize_color);
			seekbar.setOnSeekBarChangeListener(this);
			seekbar.setProgress(0);
			
			posterize(1.f);
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}
	@Override
	public void apply() {
		DrawCache.cache.lock();
		
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront(paint);
		// The preview paint is cleared once the filtered result has been copied into the front.
		DrawCache.cache.setPaint(null);
		
		DrawCache.cache.dirty(true);
		DrawCache.cache.unlock();
	}
	private void posterize(float param) {
		ColorMatrix res = new ColorMatrix();
		ColorMatrix mSat = new ColorMatrix();
		ColorMatrix mCol = new ColorMatrix();
		mSat.setScale(20, 20, 20, 1);

		mCol.reset();

		// The offset keeps 128 fixed: each channel becomes c*param - (128*param - 128), so with
		// param 2 a value of 128 stays 128, 64 becomes 0 and 192 becomes 256, which the colour
		// matrix clamps to 255.
		float min = 128.f * param - 128.f;
		float mat[] = new float[]
		{            param, 0, 0, 0, -min,
		        0, param, 0, 0, -min,
		        0, 0, param, 0, -min,
		        0, 0, 0, 1, 0
		};   	        

		mCol.set( mat );

		res.reset();

		res.postConcat( mCol );
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter( res );
		paint.setColorFilter(colorFilter);
		
		// Handing the paint to the cache lets the view show the preview without changing any
		// bitmap until apply.
		DrawCache.cache.setPaint(paint);
		
		DrawView.redrawView();
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// The scale grows with the square of progress: 0 gives 1.0, 50 gives 6.0 and 100 gives
		// 21.0.
		posterize(1.f+(progress*progress)/500.f);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
