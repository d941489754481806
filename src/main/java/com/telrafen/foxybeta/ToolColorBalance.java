/*
 * Previews a per-channel colour shift from three seek bars and later makes it permanent. Each bar
 * change rebuilds a colour matrix that adds an offset to red, green or blue. That filter is handed
 * to DrawCache.setPaint as a preview. apply erases the front and redraws the back through the same
 * paint, then clears the preview paint.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolColorBalance extends Tool implements SeekBar.OnSeekBarChangeListener
{
	private Paint paint = new Paint();
	private int red = 50, green = 50, blue = 50;
	
	public void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		try
		{				
			View v = Foxy.getActivity().setToolOverlay(R.layout.filter_colorbalance);
			SeekBar redb = (SeekBar)v.findViewById(R.id.colorbalance_red);
			SeekBar greenb = (SeekBar)v.findViewById(R.id.colorbalance_green);
			SeekBar blueb = (SeekBar)v.findViewById(R.id.colorbalance_blue);
			 
			// Listeners are detached while the bars are reset to 50, so the reset does not trigger
			// onProgressChanged partway through init.
			redb.setOnSeekBarChangeListener(null);
			greenb.setOnSeekBarChangeListener(null);
			blueb.setOnSeekBarChangeListener(null);
			
			redb.setProgress(50);
			greenb.setProgress(50);
			blueb.setProgress(50);
			
			red = green = blue = 50;
			
			redb.setOnSeekBarChangeListener(this);
			greenb.setOnSeekBarChangeListener(this);
			blueb.setOnSeekBarChangeListener(this);
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
		}
	}
	
	public void apply()
	{
		DrawCache.cache.lock();
		// The front is erased first so that the filtered copy of the back replaces it rather than
		// being drawn over the old pixels.
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront(paint);
		DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
    {
		if(seekBar.getId() == R.id.colorbalance_red)			{ red = progress; }
		else if(seekBar.getId() == R.id.colorbalance_green)		{ green = progress; }
		else if(seekBar.getId() == R.id.colorbalance_blue)		{ blue = progress; }
		      	
    	ColorMatrix mBal = new ColorMatrix();
    	// Offset = (value - 50) * 255 / 100: 50 gives 0, 100 gives +127.5, and 0 gives -127.5 on
    	// that channel.
    	mBal.set(new float[] {
    			1, 	0, 	0, 	0, 	((float)(red-50))*255f/100f, 
    			0, 	1, 	0, 	0, 	((float)(green-50))*255f/100f, 
    			0, 	0, 	1, 	0, 	((float)(blue-50))*255f/100f, 
    			0, 	0, 	0, 	1, 	0,
    	});
    	
        paint.setColorFilter(new ColorMatrixColorFilter(mBal));

        DrawCache.cache.setPaint(paint);
        
        DrawView.redrawView();
    }

    public void onStartTrackingTouch(SeekBar seekBar) { }
    public void onStopTrackingTouch(SeekBar seekBar) { }

}
