/*
 * Previews and applies a darkening filter. A color matrix scales red, green and blue by one
 * factor, and the multiply blend darkens further. The paint is handed to the cache as its display
 * paint for preview while back stays shown. apply bakes the effect into front, and cancel just
 * removes the preview paint.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.SeekBar;

public class ToolFilterBurn extends Tool implements SeekBar.OnSeekBarChangeListener {

    private Paint paint = new Paint();

    @Override
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.filter_burn);

            SeekBar saturation = (SeekBar) v.findViewById(R.id.grayscale_saturation);
            saturation.setOnSeekBarChangeListener(this);
            saturation.setProgress(0);

            // Factor 2 matches the slider's starting value of 0.
            burn(2);

            DrawCache.cache.showBack(true);

        } catch (Throwable e) {
            Modes.modes.reset();
        }
    }

    @Override
    public void apply() {
        DrawCache.cache.lock();
        DrawCache.cache.eraseFront();
        // Front is first a plain copy of back; the second copy multiplies the scaled colors over
        // it.
        DrawCache.cache.copyBackToFront(null);
        DrawCache.cache.copyBackToFront(paint);
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
        // apply clears the paint, so init must run again before the next burn.
        paint = null;
    }

    @Override
    public void cancel() {
        DrawCache.cache.setPaint(null);
    }

    private void burn(float val) {

        // RGB are each scaled by val and alpha is kept; ColorMatrix results are clamped to 0..255.
        float array[] = {
                val, 0, 0, 0, 0,
                0, val, 0, 0, 0,
                0, 0, val, 0, 0,
                0, 0, 0, 1, 0
        };

        paint.setColorFilter(new ColorMatrixColorFilter(array));

        DrawCache.cache.setPaint(paint);

        DrawView.redrawView();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives a factor of 2 and 100 gives 1, so moving the slider right weakens the
        // effect.
        burn(1 + (float) (100 - progress) / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
