/*
 * Redraws the image as a grid of textured 64x64 tiles, one tile per 16-pixel step. Each tile is
 * tinted with the back pixel under its center. init prepares the brush and paint once and posts
 * filter to the overlay view's queue. Each filter call draws one column of tiles and posts itself
 * again, so the UI keeps running between columns. apply or cancel clear run, and the next queued
 * call then returns without drawing.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class ToolFabric extends Tool {

    private boolean run = false;
    private BitmapDrawable bd;
    private Paint paint = new Paint();
    private int x;

    @Override
    public void init() {

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

            // init
            if (run == false) {
                run = true;

                Resources r = FoxyApplication.application.getResources();
                // Brush 5 is the texture multiplied into every tile.
                bd = (BitmapDrawable) r.getDrawable(BrushAdapter.getBrush(5));
                paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                x = 0;

                v.post(new Runnable() {

                    @Override
                    public void run() {
                        filter();
                    }
                });
            }

        } catch (Throwable e) {
            Modes.modes.reset();
        }
    }

    @Override
    public void apply() {
        DrawCache.cache.dirty(true);
        run = false;
        bd = null;
        paint = null;
    }

    @Override
    public void cancel() {
        run = false;
        bd = null;
        paint = null;
    }

    public void filter() {

        View v = Foxy.getActivity().getToolOverlayUnsafe();

        // The overlay is gone once the user leaves the tool, so a still-queued call stops here.
        if (v == null) return;

        if (run == false) {
            return;
        }

        // Front is cleared to black only on the first column; later columns draw over what earlier
        // ones left.
        if (x == 0) {
            DrawCache.cache.eraseFront();
            DrawCache.cache.paintFront(Color.BLACK);
        }

        // Rows run past the height by one step so that tiles at the bottom edge still cover it.
        for (int y = 0; y < Image.image.getHeight() + 16; y += 16) {
            int px = x;
            int py = y;
            // Sample points beyond the image are clamped to the last pixel, so edge tiles take the
            // edge color.
            if (x >= Image.image.getWidth()) px = Image.image.getWidth() - 1;
            if (y >= Image.image.getHeight()) py = Image.image.getHeight() - 1;
            int color = DrawCache.cache.back.getPixel(px, py);
            DrawCache.cache.eraseWorking();
            DrawCache.cache.paintWorking(color);
            DrawCache.cache.paintWorking(bd.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, 64, 64), paint);
            // The tile is centered on the sample point, so each 64-pixel tile overlaps its
            // neighbours, 16 pixels apart.
            DrawCache.cache.paintWorkingToFront(x - 32, y - 32, 64, 64, null);

        }

        DrawView.redrawView();

        x += 16;

        // Columns run to width + 32 so that tiles reach the right edge: for width 100, x takes 0,
        // 16, ... 128, with the sample clamped to 99.
        if (x < Image.image.getWidth() + 32)
            try {
                v.post(new Runnable() {

                    @Override
                    public void run() {
                        filter();
                    }
                });
            } catch (Throwable e) {
            }
        else {
            run = false;
        }

    }

}
