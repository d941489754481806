package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Warps the image with a 17x17 grid of mesh vertices. Inner vertices are pushed away from a chosen
 * point by the strength value, which bulges the picture out from there. setEffect fills the vertex
 * array from px, py and strength, and grow draws back onto front through that mesh. A touch moves
 * the point and the slider sets strength on release, each refilling the mesh and redrawing. init
 * must create verts first, because setEffect writes into it.
 */
public class ToolFilterGrow extends Tool implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private float[] verts = null;
    private int px;
    private int py;
    private int strength = 50;
    private int radius = 100;

    @Override
    public void init() {
        try {
            verts = new float[2178];

            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.filter_shrink);

            SeekBar val = (SeekBar) v.findViewById(R.id.shrink_val);
            // The listener is detached while the slider is set, so the programmatic change reaches
            // no callback.
            val.setOnSeekBarChangeListener(null);
            val.setProgress(strength);
            val.setOnSeekBarChangeListener(this);

            px = Image.image.getWidth() / 2;
            py = Image.image.getHeight() / 2;

            setEffect(radius, strength);

            // preview
            grow();

            // Back is hidden so only the warped front is visible.
            DrawCache.cache.showBack(false);
            DrawView.setCustomOnTouchListener(this);

        } catch (Throwable e) {
            Modes.modes.reset();
        }
    }

    @Override
    public void apply() {
        // Front already holds the warped image from the last grow, so apply only clears the paint
        // and marks front dirty.
        verts = null;

        DrawCache.cache.lock();
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
    }

    @Override
    public void cancel() {
        verts = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Radius is passed through unchanged; only strength comes from the slider.
        setEffect(radius, seekBar.getProgress());
        grow();
    }

    private void grow() {
        DrawCache.cache.lock();
        // Mesh of 16 by 16 cells, read from verts as 17 points per row of x, y pairs.
        DrawCache.cache.copyBackToFrontMesh(16, 16, verts, 0, null, 0, null);
        DrawCache.cache.unlock();
        DrawView.redrawView();
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public int getStrength() {
        return strength;
    }

    @Override
    public void setEffect(int radius, int strength) {

        this.radius = radius;
        this.strength = strength;

        float str = strength;
        // push each inner mesh vertex away from the touch point; border stays fixed
        for (int x = 0; x < 17; x++) {
            float cmx = Image.image.getWidth() * x / 16f;
            for (int y = 0; y < 17; y++) {
                float cmy = Image.image.getHeight() * y / 16f;

                float r = (float) Math.sqrt((cmx - px) * (cmx - px) + (cmy - py) * (cmy - py));
                float dx = 0;
                float dy = 0;

                // A vertex exactly at the touch point has no direction and stays where it is.
                if (r > 0) {
                    // Each inner vertex moves str pixels along the line from the touch point
                    // outward. Example: width 320, column 4 gives cmx 80; with px 160 on the same
                    // row and strength 50, dx is -50 and the vertex moves to 30.
                    dx = -str * (px - cmx) / r;
                    dy = -str * (py - cmy) / r;
                }

                // Border vertices are pinned so the image edges stay in place.
                if (x == 0 || y == 0 || x == 16 || y == 16) {
                    dx = 0;
                    dy = 0;
                }

                verts[(y * 17 + x) * 2] = cmx + dx;
                verts[(y * 17 + x) * 2 + 1] = cmy + dy;

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DrawCache.cache.convertToCache(event);
        DrawCache.cache.dirty(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touch-down moves the center; dragging does not update the warp.
                px = (int) event.getX();
                py = (int) event.getY();
                setEffect(radius, strength);
                grow();
                break;
        }

        DrawView.redrawView();
        return true;
    }
}
