/*
 * Previews brightness and contrast as a color matrix filter and then bakes it in. Each seek bar
 * change rebuilds the 4 by 5 matrix and sets the paint on the cache as a preview. apply redraws
 * the back image onto the front through that paint, then clears the preview paint.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolBrightness extends Tool implements SeekBar.OnSeekBarChangeListener
{
	private Paint paint = new Paint();
	
	private float array[];
	private int brightness = 50;
	private int contrast = 50;
	
	public void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		// Starts as the identity matrix: entries 0, 6 and 12 scale red, green and blue, and
		// entries 4, 9 and 14 add offsets to them.
		array = new float[] {
				1, 0, 0, 0, 0,
				0, 1, 0, 0, 0,
				0, 0, 1, 0, 0,
				0, 0, 0, 1, 0 };
		
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_brightness);
			
			SeekBar brightnessb = (SeekBar) v.findViewById(
					R.id.brightness_brightness);
			SeekBar contrastb = (SeekBar) v.findViewById(
					R.id.brightness_contrast);
			
			// Listeners are detached while the bars are reset to 50, so the reset does not fire
			// onProgressChanged and push a preview.
			brightnessb.setOnSeekBarChangeListener(null);
			contrastb.setOnSeekBarChangeListener(null);
			brightnessb.setProgress(50);
			contrastb.setProgress(50);
			brightness = 50;
			contrast = 50;
			brightnessb.setOnSeekBarChangeListener(this);
			contrastb.setOnSeekBarChangeListener(this);
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public void apply()
	{
		DrawCache.cache.lock();
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront(paint);
		DrawCache.cache.setPaint(null);
		DrawCache.cache.dirty(true);
		DrawCache.cache.unlock();
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
	{
		if (seekBar.getId() == R.id.brightness_brightness)
			brightness = progress;
		else if (seekBar.getId() == R.id.brightness_contrast)
			contrast = progress;

		setBrightness(brightness);
		setContrast(contrast);
		
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(array);
		paint.setColorFilter(filter);
		
		DrawCache.cache.setPaint(paint);
		DrawView.redrawView();
	}

	public void onStartTrackingTouch(SeekBar seekBar) { }

	public void onStopTrackingTouch(SeekBar seekBar) { }
	
	private void setBrightness(int v)
	{
		// Progress 50 gives offset 0, 0 gives -150, and 100 gives +150.
		float value_brightness = v * 3.0f - 150.0f;
		array[4] = value_brightness;
		array[9] = value_brightness;
		array[14] = value_brightness;
	}
	
	private void setContrast(int v)
	{
		// Progress 50 gives a scale of about 1.0, 0 gives 0.25, and 100 gives about 1.75.
		float value_contrast = 0.25f + (float) v / 66.6666f;
		array[0] = value_contrast;
		array[6] = value_contrast;
		array[12] = value_contrast;
	}
}
