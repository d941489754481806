/*
 * Previews and applies a whole-image blur. The preview blurs a 128x128 sample of back around a
 * movable point and stretches it to a centered square on front. Dragging pans the sample point,
 * and lifting the finger makes the pan stick. The slider sets the radius only when released. apply
 * then blurs all of back with the same radius.
 */
package com.telrafen.foxybeta;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class ToolFilterBlur extends Tool implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private int x = 0;
    private int y = 0;
    /**
     * Pan offset while a drag is in progress, added to x and y until the finger lifts.
     */
    private int diff_x = 0;
    private int diff_y = 0;
    private int start_x = 0;
    private int start_y = 0;
    private Paint paint = new Paint();
    /**
     * Last released slider value, mapped to a blur radius by val / 10 + 1.
     */
    private int val = 0;

    @Override
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.filter_blur);
            // Resetting val together with the slider makes the first blur(1) and a later apply
            // agree on radius 1.
            val = 0;

            SeekBar seekbar = (SeekBar) v.findViewById(R.id.grayscale_saturation);
            seekbar.setOnSeekBarChangeListener(this);
            seekbar.setProgress(0);

            DrawView.setCustomOnTouchListener(this);
            x = Image.image.getWidth() / 2;
            y = Image.image.getHeight() / 2;
            diff_x = 0;
            diff_y = 0;

            // blur(1) matches val 0 through val / 10 + 1.
            blur(1);

        } catch (Throwable e) {
            Modes.modes.reset();
        }
    }

    @Override
    public void apply() {
        DrawCache.cache.lock();
        // Same radius mapping as the preview: a slider at 55 gives 6.
        DrawCache.cache.blurBack(val / 10 + 1);
        DrawCache.cache.unlock();
        // The whole back is changed here, so front is not marked dirty, unlike the other filters.
        DrawCache.cache.dirty(false);
    }

    private void blur(int param) {
        DrawCache.cache.eraseWorking();
        // Takes the 128x128 square of back centered on the pan point into the working buffer's
        // corner; parts outside the image come out blank.
        DrawCache.cache.working_canvas.drawBitmap(DrawCache.cache.back, new Rect(x + diff_x - 64, y + diff_y - 64, x + diff_x + 64, y + diff_y + 64), new Rect(0, 0, 128, 128), null);
        DrawCache.cache.blurWorking4(128, param);

        DrawCache.cache.lock();
        DrawCache.cache.eraseFront();

        // scale the blurred sample up to a centered square preview
        int preview_size = Math.min(Image.image.getWidth(), Image.image.getHeight());
        // The preview is as wide as the image's shorter side: a 300x200 image gives a 200x200
        // square starting at (50,0).
        int posx = (Image.image.getWidth() - preview_size) / 2;
        int posy = (Image.image.getHeight() - preview_size) / 2;
        DrawCache.cache.front_canvas.drawBitmap(DrawCache.cache.working_bitmap, new Rect(0, 0, 128, 128), new Rect(posx, posy, posx + preview_size, posy + preview_size), null);

        DrawCache.cache.unlock();
        DrawView.redrawView();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Blurring is heavy, so it runs once on release instead of on each progress step.
        val = seekBar.getProgress();
        blur(val / 10 + 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start_x = (int) event.getX();
                start_y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x += diff_x;
                y += diff_y;
                diff_x = 0;
                diff_y = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is start minus current, so dragging right by 20 moves the sample 20
                // pixels left.
                diff_x = start_x - (int) event.getX();
                diff_y = start_y - (int) event.getY();
                blur(val / 10 + 1);
                break;

        }
        return true;
    }

}
