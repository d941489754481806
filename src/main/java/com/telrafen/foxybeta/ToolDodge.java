/*
 * Paints a screen-blended brush onto the front image at each touch-down and move point. setBrush
 * loads the chosen brush bitmap into the second working buffer, scaled to size, and builds the two
 * paints. For each touch, dodge copies the square of front under the finger into the working
 * buffer and multiplies it by that brush mask. It then screens the result back onto front at the
 * same spot. init installs this touch listener and calls setBrush, so it must run before any touch
 * reaches onTouch.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ToolDodge extends Tool implements View.OnTouchListener {

    /**
     * Brush edge in image pixels, used both for scaling the brush and for the square copied from
     * front.
     */
    private int size = 64;
    private int type = 0;
    private int exposure = 100;

    private Paint paint = new Paint();
    private Paint paint2 = new Paint();

    @Override
    public void init() {

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.tool_dodge);

            // set listener
            DrawView.setCustomOnTouchListener(this);

            // tool buttons listeners
            v.findViewById(R.id.dodge_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
            v.findViewById(R.id.dodge_tool).setOnClickListener(Tools.tools.choose_tool_listener);
            v.findViewById(R.id.dodge_settings).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Foxy.getActivity().makeDialog(Foxy.DIALOG_DODGE);
                }
            });

            setBrush(type, size, exposure);
        } catch (Throwable e) {
            // Any failure while building the overlay or loading the brush drops back to the
            // default mode instead of leaving a half-set tool.
            Modes.modes.reset();
        }
    }

    @Override
    public boolean isParam1Visible() {
        return true;
    }

    @Override
    public String getParam1Name() {
        return "Exposure";
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getParam1() {
        return exposure;
    }

    @Override
    public void setBrush(int type, int size, int exposure) {

        this.type = type;
        this.size = size;
        this.exposure = exposure;

        Resources r = FoxyApplication.application.getResources();
        BitmapDrawable bd = (BitmapDrawable) r.getDrawable(BrushAdapter.getBrush(type));

        // Paints are rebuilt on every setBrush, so the exposure change takes effect on the next
        // dab.
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // Exposure is halved into the alpha, so the full 100 gives alpha 50 and each dab adds only
        // part of the screen effect.
        paint.setAlpha(exposure / 2);

        paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        DrawCache.cache.eraseWorking2();
        // The brush image is read from a 64x64 source rect and stretched to size x size, so a size
        // of 32 halves it.
        DrawCache.cache.paintWorking2(bd.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, size, size), null);

    }


    private void dodge(int x, int y) {

        DrawCache.cache.lock();
        // Working is cleared first, because copyFrontToWorking only fills a size x size corner and
        // stale pixels would otherwise leak in.
        DrawCache.cache.eraseWorking();
        DrawCache.cache.copyFrontToWorking(x, y, size, size);
        // Multiplying by the brush mask keeps only the brush shape of the copied patch before it
        // is screened back.
        DrawCache.cache.paintWorking2ToWorking(paint2);
        DrawCache.cache.paintWorkingToFront(x, y, size, size, paint);
        DrawCache.cache.unlock();
        DrawView.redrawView();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DrawCache.cache.convertToCache(event);
        DrawCache.cache.dirty(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The dab is centered on the finger: with size 64 and a touch at (100,100) the
                // square starts at (68,68).
                dodge((int) event.getX() - size / 2, (int) event.getY() - size / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                dodge((int) event.getX() - size / 2, (int) event.getY() - size / 2);
                break;
        }
        DrawView.redrawView();
        return true;
    }

}
