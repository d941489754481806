/*
 * Previews a grayscale version of the image with adjustable contrast, by setting a color-matrix
 * paint on the draw cache. The slider drives the contrast factor. apply bakes the effect in by
 * redrawing the back buffer, through that paint, into the cleared front.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

public class ToolGrayscale extends Tool implements SeekBar.OnSeekBarChangeListener {

    private Paint paint = new Paint();

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        try {

            View v = Foxy.getActivity().setToolOverlay( R.layout.filter_grayscale );

            SeekBar saturation = (SeekBar)v.findViewById( R.id.grayscale_saturation );
            saturation.setOnSeekBarChangeListener(this);
            saturation.setProgress(0);

            // A factor of 1 gives plain grayscale with no contrast change.
            grayscale(1);

        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    public void apply() {
        DrawCache.cache.lock();
        DrawCache.cache.eraseFront();
        DrawCache.cache.copyBackToFront(paint);
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
    }


    private void grayscale( float color_value ) {
        ColorMatrix mRes = new ColorMatrix();
        ColorMatrix mSat = new ColorMatrix();
        ColorMatrix mCol = new ColorMatrix();
        ColorMatrix mGray = new ColorMatrix();

        mSat.setScale( 20, 20, 20, 1);
        mCol.reset();
        // Scales each channel by color_value around 128, so mid gray stays put: with factor 6, 128
        // maps to 768-640 = 128, while 150 maps to 260 and clamps to 255.
        float min = 128.0f*color_value-128.0f;
        mCol.set( new float[] {
             color_value, 0, 0, 0, -min,
             0, color_value, 0, 0, -min,
             0, 0, color_value, 0, -min,
             0, 0, 0, 1, 0 } );
        mGray.setSaturation(0.0f);
        mRes.reset();
        // postConcat applies the contrast matrix first, then removes saturation.
        mRes.postConcat(mCol);
        mRes.postConcat(mGray);
        paint.setColorFilter(new ColorMatrixColorFilter(mRes));

        DrawCache.cache.setPaint(paint);
        DrawView.redrawView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A quadratic curve: progress 0 gives 1 and progress 50 gives 6.
        grayscale(1.0f+(float)(progress*progress)/500.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
