/*
 * Sharpens the image one column at a time by unsharp masking. init copies back into bt and starts
 * filter through the overlay view's queue. The first column blurs back and blacks out front. Each
 * column then computes twice the original minus the blurred value into front and posts the next
 * column. apply and cancel both stop the pass and restore back from bt; apply also marks front
 * dirty, cancel clears it.
 */
package com.telrafen.foxybeta;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class ToolFilterSharpen extends Tool {

    private boolean run = false;
    private int x;
    /**
     * src and dst each hold one column of height pixels, reused for every column.
     */
    private int[] src = null;
    private int[] dst = null;
    private Bitmap bt = null;

    @Override
    public void init() {

        try {
            // init
            if (bt == null) {
                try {
                    src = new int[Image.image.getHeight()];
                    dst = new int[Image.image.getHeight()];
                    bt = DrawCache.cache.back.copy(Bitmap.Config.ARGB_8888, false);
                } catch (Throwable e) {
                    src = null;
                    dst = null;
                    bt = null;
                }

                // A failed allocation shows the memory error dialog and leaves the tool instead of
                // running without a copy.
                if (bt == null) {
                    Foxy.getActivity().makeDialog(Foxy.DIALOG_MEMERROR);
                    Modes.modes.reset();
                    return;
                }
            }

            // The run flag keeps a second init from queueing another pass.
            if (run == false) {
                // set overlay
                View v = Foxy.getActivity().setToolOverlay(R.layout.filter_empty);

                run = true;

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
        src = null;
        dst = null;
        if (bt != null) {
            // Back was blurred in place at the start, so the original copy is put back before bt
            // is freed.
            DrawCache.cache.eraseBack();
            DrawCache.cache.back_canvas.drawBitmap(bt, 0, 0, null);
            bt.recycle();
            bt = null;
        }
    }

    @Override
    public void cancel() {
        DrawCache.cache.dirty(false);
        run = false;
        src = null;
        dst = null;
        if (bt != null) {
            DrawCache.cache.eraseBack();
            DrawCache.cache.back_canvas.drawBitmap(bt, 0, 0, null);
            bt.recycle();
            bt = null;
        }
    }

    public void filter() {

        if (run == false) {
            return;
        }

        View v = Foxy.getActivity().getToolOverlayUnsafe();

        if (v == null) return;

        if (x == 0) {
            // Blurring happens once, on the first column; later columns read the already blurred
            // back.
            DrawCache.cache.blurBack(9);
            DrawCache.cache.eraseFront();
            DrawCache.cache.paintFront(Color.BLACK);
        }

        try {

            // dst gets column x of the original, src the same column of the blurred back.
            bt.getPixels(dst, 0, 1, x, 0, 1, Image.image.getHeight());
            DrawCache.cache.back.getPixels(src, 0, 1, x, 0, 1, Image.image.getHeight());

            for (int y = 0; y < Image.image.getHeight(); y++) {

                int srccolor = src[y];
                int dstcolor = dst[y];

                int srcr = Color.red(srccolor);
                int srcg = Color.green(srccolor);
                int srcb = Color.blue(srccolor);

                int dstr = Color.red(dstcolor);
                int dstg = Color.green(dstcolor);
                int dstb = Color.blue(dstcolor);

                // Original plus its distance from the blur: original 200 with blur 180 gives 220;
                // original 250 with blur 200 gives 300, clamped to 255.
                int r = dstr + dstr - srcr;
                int g = dstg + dstg - srcg;
                int b = dstb + dstb - srcb;

                if (r > 255) r = 255;
                if (r < 0) r = 0;
                if (g > 255) g = 255;
                if (g < 0) g = 0;
                if (b > 255) b = 255;
                if (b < 0) b = 0;

                // Color.rgb yields fully opaque pixels, so the original alpha is not kept.
                dst[y] = Color.rgb(r, g, b);
            }

        } catch (Throwable e) {

        }

        // Only column x of front changes per call, so the sharpened image spreads across the view
        // column by column.
        DrawCache.cache.front.setPixels(dst, 0, 1, x, 0, 1, Image.image.getHeight());

        DrawView.redrawView();

        x++;

        // Posting each next column lets the view redraw and take input between columns; the pass
        // ends after the last column.
        if (x < Image.image.getWidth())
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
