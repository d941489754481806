/*
 * Builds a high-contrast grey rendering and then multiplies it by the original colours for a
 * posterised look. grayscale stretches contrast around mid-grey and desaturates through paint. It
 * draws the back into the front with that paint, draws the back again with the MULTIPLY paint2,
 * and turns on showBack. The strength is recomputed only when the seek bar is released. apply
 * repeats both draws with the preview paint cleared.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.SeekBar;

public class ToolComics extends Tool implements SeekBar.OnSeekBarChangeListener
{
	private Paint paint = new Paint();
	private Paint paint2 = new Paint();
	
	public void init()
	{	
		paint = new Paint();
		paint2 = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint2.setAntiAlias(true);
		paint2.setFilterBitmap(true);
		// paint2 has no filter, so the second pass multiplies the grey front by the unfiltered
		// back colours.
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		
		try
		{				
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_comics);
			SeekBar saturation = (SeekBar)v.findViewById(R.id.grayscale_saturation);
			saturation.setOnSeekBarChangeListener(this);
			saturation.setProgress(0);
			// 2.25 is the strength for progress 0 under the formula in onStopTrackingTouch.
			grayscale(2.25f);
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
		}
	}
	
	public void apply()
	{
        DrawCache.cache.dirty(true);
        
        DrawCache.cache.lock();
        DrawCache.cache.setPaint(null);
        DrawCache.cache.copyBackToFront(paint);
        DrawCache.cache.copyBackToFront(paint2);
        DrawCache.cache.unlock();
	}
	
    private void grayscale(float color_value)
    {
    	ColorMatrix mRes = new ColorMatrix();
        ColorMatrix mSat = new ColorMatrix();
        ColorMatrix mCol = new ColorMatrix();
        ColorMatrix mGray = new ColorMatrix();;
    
        mSat.setScale(20, 20, 20, 1);
        mCol.reset();
        // Each channel becomes c*v - (128c - 128), which keeps 128 fixed: for c = 2.25, min = 160,
        // so 0 clamps to 0 and 200 maps to 290, clamped to 255.
        float min = 128*color_value-128;
        mCol.set(new float[] {
                color_value, 	0, 	0, 	0, -min, 
                0, 	color_value, 	0, 	0, -min, 
                0, 	0, 	color_value, 	0, -min, 
                0, 	0, 	0,					1, 0,
        });
        
        mGray.setSaturation(0);
        
        mRes.reset();
        // Contrast is applied before desaturation.
        mRes.postConcat(mCol);
        mRes.postConcat(mGray);
        paint.setColorFilter(new ColorMatrixColorFilter(mRes));
        
        DrawCache.cache.copyBackToFront(paint);
        DrawCache.cache.copyBackToFront(paint2);

        DrawCache.cache.showBack(true);
        
        DrawView.redrawView();
    }
    
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
    {
    }

    public void onStartTrackingTouch(SeekBar seekBar) { }
    
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    	// Strength = 1 + (p + 25)^2 / 500; p = 0 gives 2.25 and p = 100 gives 32.25.
    	grayscale(1f+(((float)seekBar.getProgress()+25)*((float)seekBar.getProgress()+25)/500f));
    };
}
