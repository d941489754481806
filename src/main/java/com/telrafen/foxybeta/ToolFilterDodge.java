/*
 * Previews and applies a lightening filter, the screen-blend counterpart of the burn filter. A
 * color matrix scales red, green and blue by a factor of 1 to 2, and the paint is set as the
 * cache's display paint for preview. apply bakes the effect into front by copying back and then
 * screening the scaled copy over it. cancel only removes the preview paint.
 */
package com.telrafen.foxybeta;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.SeekBar;

public class ToolFilterDodge extends Tool implements SeekBar.OnSeekBarChangeListener {

    private Paint paint = new Paint();

    @Override
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.filter_dodge);

            SeekBar saturation = (SeekBar) v.findViewById(R.id.grayscale_saturation);
            saturation.setOnSeekBarChangeListener(this);
            saturation.setProgress(0);

            dodge(1);

            // Back stays visible so the preview paint is drawn over the untouched image.
            DrawCache.cache.showBack(true);

        } catch (Throwable e) {
            Modes.modes.reset();
        }
    }

    @Override
    public void apply() {
        DrawCache.cache.lock();
        DrawCache.cache.eraseFront();
        // The plain copy is needed because the screen blend in the next step combines with what
        // front already holds.
        DrawCache.cache.copyBackToFront(null);
        DrawCache.cache.copyBackToFront(paint);
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
        // The paint is dropped after apply, so dodge can only run again after a fresh init.
        paint = null;
    }

    @Override
    public void cancel() {
        DrawCache.cache.setPaint(null);
    }

    private void dodge(float val) {

        // Scales red, green and blue by val while alpha stays 1; channel results past 255 are
        // clamped.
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
        // Progress 0 gives 1 and 100 gives 2. The dodge(1) in init() matches the slider's starting
        // value of 0.
        dodge(1 + (float) progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
