/*
 * Tints the image with a single hue chosen on a seek bar. colorize removes all colour, then
 * multiplies the grey result by a fully saturated colour of that hue, and installs the filter as
 * the DrawCache preview paint. apply bakes the filter by redrawing the back onto an erased front,
 * then clears the preview.
 */
package com.telrafen.foxybeta;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolColorize extends Tool implements SeekBar.OnSeekBarChangeListener
{
	private Paint paint = new Paint();
	
	public void init()
	{	
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		try
		{				
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_colorize);
			SeekBar colorc = (SeekBar)v.findViewById(R.id.colorize_color);
			colorc.setOnSeekBarChangeListener(this);
			// If the bar already reads 0, setProgress reports no change, so colorize(0) is called
			// directly to set up the initial filter.
			colorc.setProgress(0);
			colorize(0);
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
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
	
    private void colorize(float color_value)
    {
    	ColorMatrix mRes = new ColorMatrix();
        ColorMatrix mSat = new ColorMatrix();
        ColorMatrix mCol = new ColorMatrix();
    	
        // Saturation 0 turns each pixel grey; mCol then scales that grey by the hue's RGB.
        // postConcat order makes the grey step come first.
        mSat.setSaturation(0);
        float hsv[] = new float[3];
        hsv[0] = color_value;
        hsv[1] = 1.0f;
        hsv[2] = 1.0f;
        int col = Color.HSVToColor(hsv);
        
        mCol.setScale(Color.red(col)/255f, Color.green(col)/255f, Color.blue(col)/255f, 1);
        mRes.reset();
        mRes.postConcat(mSat);
        mRes.postConcat(mCol);
        paint.setColorFilter(new ColorMatrixColorFilter(mRes));

        DrawCache.cache.setPaint(paint);
        
        DrawView.redrawView();
    }
    
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
    {
		// Maps progress 0..100 to hue degrees 0..360; for example, 25 gives 90.
		colorize(360f*((float)progress)/100f);
    }

    public void onStartTrackingTouch(SeekBar seekBar) { }
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
