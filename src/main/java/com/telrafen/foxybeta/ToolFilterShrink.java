/*
 * Warps the whole image toward one point using a 17 by 17 vertex mesh, and previews the result
 * through DrawCache. init puts the pull point at the image centre, fills the mesh with setEffect
 * and draws it with shrink. A tap moves the point, and releasing the slider rebuilds the mesh with
 * the new strength. setEffect fills verts and shrink passes it to the cache, so setEffect must run
 * before each shrink.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/** A filter that pulls the image toward a touched point using a mesh warp
 * 
 */

public class ToolFilterShrink extends Tool implements SeekBar.OnSeekBarChangeListener,View.OnTouchListener {

    /**
     * Mesh vertex coordinates in image pixels, stored as x,y pairs one row after another; set to
     * null when apply or cancel ends the session.
     */
    private float[] verts = null;
    private int strength = 50;
    private int radius = 100;
    /**
     * Image-space point that the mesh is pulled toward.
     */
    private int px,py;

    public void init() {
        verts = new float[ 2178 ];

        try {

            SeekBar val = (SeekBar) Foxy.getActivity().setToolOverlay( R.layout.filter_shrink ).findViewById(R.id.shrink_val);
            // The listener is detached while the saved strength is restored, so only changes the
            // user makes reach this tool.
            val.setOnSeekBarChangeListener( null );
            val.setProgress(strength);
            val.setOnSeekBarChangeListener( this );

            px = Image.image.getWidth()/2;
            py = Image.image.getHeight()/2;

            setEffect( radius, strength );
            shrink(); 
            DrawCache.cache.showBack(false);

            DrawView.setCustomOnTouchListener(this);
        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    public void apply() {
        verts = null;
        DrawCache.cache.lock();
        DrawCache.cache.setPaint(null);
        DrawCache.cache.dirty(true);
        DrawCache.cache.unlock();
    }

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
        // The mesh is rebuilt only when the slider is released, not on every progress step.
        setEffect( radius, seekBar.getProgress() );
        shrink();
    }

    private void shrink() {
        DrawCache.cache.lock();
        DrawCache.cache.copyBackToFrontMesh(16,16,verts,0,null,0,null);
        DrawCache.cache.unlock();
        DrawView.redrawView();
    }

    public int getRadius() {
        return radius;
    }

    public int getStrength() {
        return strength;
    }

    /**
     * Each inner grid point moves st pixels toward (px,py), or lands on it when it is closer than
     * st. With st 50, a point 100 pixels to the right gets dx = 50*(-100)/100 = -50, and a point
     * 30 pixels away collapses onto the touch. A point at r 0 is left in place, and border points
     * stay fixed.
     */
    public void setEffect( int rad, int st ) {
        radius = rad;
        strength = st;

        float strength = (float)st;

        for(int x = 0; x < 17; x++) {
            float cmx = (float)x * (float)Image.image.getWidth() / 16.0f;
            for(int y = 0; y < 17; y++) {
                float cmy = (float)y * (float)Image.image.getHeight() / 16.0f;
                float r = (float)Math.sqrt( ((cmx-px)*(cmx-px)) + ((cmy-py)*(cmy-py)) );
                float dx=0,dy=0;
                if(r > 0.0f) {
                    if( strength > r) {
                        dx = (float)(px)-cmx;
                        dy = (float)(py)-cmy;
                    } else {
                        dx = strength*(px-cmx)/r;
                        dy = strength*(py-cmy)/r;
                    }
                }
                if(x==0 || y==0 || x==16 || y==16) {
                    dx = 0;
                    dy = 0;
                }
                verts[ ((y*17)+x)*2+0 ] = cmx + dx;
                verts[ ((y*17)+x)*2+1 ] = cmy + dy;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DrawCache.cache.convertToCache(event); 
        DrawCache.cache.dirty(true);

        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // Only the first touch moves the pull point; moves and lifts only redraw.
                px = (int)event.getX();
                py = (int)event.getY();
                setEffect( radius, strength );
                shrink();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        DrawView.redrawView();

        return true;
    }
}
