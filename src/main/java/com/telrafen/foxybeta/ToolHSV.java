/*
 * Previews hue and saturation changes through a color-matrix paint set on the draw cache. The
 * paint is rebuilt from both slider values whenever either slider moves. apply bakes it in by
 * redrawing the back buffer, through that paint, into the cleared front.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolHSV extends Tool implements SeekBar.OnSeekBarChangeListener {

    private Paint paint = new Paint();
    /**
     * The last slider values; 50 means no change for either one.
     */
    private int hue=50,saturation=50;

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        try {

            View v = Foxy.getActivity().setToolOverlay( R.layout.filter_hsv );

            SeekBar hueb = (SeekBar)v.findViewById( R.id.hsv_hue );
            SeekBar saturationb = (SeekBar)v.findViewById( R.id.hsv_saturation );
            // The listeners are detached while both bars reset to 50, so no filter is set until
            // the user moves a bar.
            hueb.setOnSeekBarChangeListener(null);
            saturationb.setOnSeekBarChangeListener(null);
            hueb.setProgress(50);
            saturationb.setProgress(50);
            hue = 50;
            saturation = 50;
            hueb.setOnSeekBarChangeListener(this);
            saturationb.setOnSeekBarChangeListener(this);

        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    public void apply() {
        DrawCache.cache.lock();
        DrawCache.cache.eraseFront();
        DrawCache.cache.copyBackToFront( paint );
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(seekBar.getId() == R.id.hsv_hue) { 
            hue=progress;
        } else if(seekBar.getId() == R.id.hsv_saturation) {
            saturation=progress;
        }

        ColorMatrix mCv = new ColorMatrix();
        ColorMatrix mSat = new ColorMatrix();
        ColorMatrix mHue = new ColorMatrix();
        ColorMatrix mCvi = new ColorMatrix();
        ColorMatrix mRes = new ColorMatrix();

        mCv.setRGB2YUV();
        mCvi.setYUV2RGB();

        // 50 keeps the saturation, 0 gives gray and 100 doubles it.
        mSat.setSaturation( ((float)saturation)/50.0f );
        // Progress 50 gives no rotation, and each step away turns 3.6 degrees, so 75 gives 90.
        mHue.setRotate( 0, ((float)(hue-50)*360)/100.0f );

        mRes.reset();
        // Order: adjust saturation in RGB, convert to YUV, rotate about the Y axis (turning the
        // U,V color plane), then convert back to RGB.
        mRes.postConcat( mSat );
        mRes.postConcat( mCv );
        mRes.postConcat( mHue );
        mRes.postConcat( mCvi );

        paint.setColorFilter(new ColorMatrixColorFilter(mRes));

        DrawCache.cache.setPaint(paint);
        DrawView.redrawView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
