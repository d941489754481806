/*
 * Bulges the image outward under the finger. Each down or move event copies a 128 pixel square
 * around the touch from the front into the working buffer, erases it and draws it back through a
 * 17 by 17 mesh. setEffect builds that mesh from radius and strength. Each stamp reads the already
 * warped front, so repeated moves over the same spot compound.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolGrow extends Tool implements View.OnTouchListener {

    private int size = 128;
    /**
     * Mesh coordinates local to the size by size square, stored as x,y pairs one row after
     * another.
     */
    private float[] verts = new float[ 17*17*2 ];
    private int strength = 75;
    private int radius = 100;

    public void init() {
        try {
            setEffect( radius, strength );

            View v = Foxy.getActivity().setToolOverlay( R.layout.tool_grow );

            DrawView.setCustomOnTouchListener(this);

            v.findViewById(R.id.grow_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
            v.findViewById(R.id.grow_tool).setOnClickListener(Tools.tools.choose_tool_listener);
            v.findViewById(R.id.grow_settings).setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v) {
                    Foxy.getActivity().makeDialog( Foxy.DIALOG_GROW );
                }
            });

        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DrawCache.cache.convertToCache(event); 
        DrawCache.cache.dirty(true);

        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                grow( (int)event.getX(), (int)event.getY() );
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                grow( (int)event.getX(), (int)event.getY() );
                break;
        }

        DrawView.redrawView();

        return true;
    }

    private void grow(int x, int y) {
        DrawCache.cache.lock();
        DrawCache.cache.eraseWorking();
        // The square is placed so the touch sits at its centre.
        DrawCache.cache.copyFrontToWorking( x-size/2, y-size/2, size, size );
        DrawCache.cache.eraseFront( x-size/2, y-size/2, size, size );
        DrawCache.cache.paintWorkingToFrontMesh(x-size/2,y-size/2,16,16,verts,0,null,0,null);
        DrawCache.cache.unlock();
        DrawView.redrawView();
    }


    public int getRadius() {
        return radius;
    }

    public int getStrength() {
        return strength;
    }

    public void setEffect( int rad, int st ) {
        radius = rad;
        strength = st;

        // Falloff constant: radius 100 gives 0.02001-0.02 = 0.00001, and larger radius values make
        // it smaller.
        float radius = 0.02001f-(float)rad/5000.0f;
        // Strength 75 becomes 0.375, so the push is at most 10*0.375 = 3.75 pixels.
        float strength = (float)st*0.5f/100.0f;

        // factr is the raw falloff at r 64; subtracting it and dividing by fact0 scales fact to 1
        // at the centre and 0 at r 64.
        float factr = 1.0f/(1.0f+radius*64.0f*64.0f);
        float fact0 = 1.0f-factr;

        for(int x = 0; x < 17; x++) {
            for(int y = 0; y < 17; y++) {

                float cx = size * 8 / 16.0f;
                float cy = size * 8 / 16.0f;
                float cmx = size*(float)x/16 - cx;
                float cmy = size*(float)y/16 - cy;

                float r = (float)Math.sqrt( cmx*cmx+cmy*cmy);
                float fact = 0;
                if(r<64.0f) {
                    fact = ( (1.0f/(1.0f+radius*r*r)) - factr)/fact0;
                }

                // The push points away from the centre, along the unit vector cmx/r, cmy/r.
                float dx = 10.0f*strength*fact*cmx/r;
                float dy = 10.0f*strength*fact*cmy/r;

                // Fixed border points keep the square's edges in place; the centre is zeroed
                // because r is 0 there and the division above gives NaN.
                if(x==0 || y==0 || x==16 || y==16 || (x==8&&y==8)) {
                    dx = 0;
                    dy = 0;
                }
                verts[ ((y*17)+x)*2+0 ] = cmx+dx+cx;
                verts[ ((y*17)+x)*2+1 ] = cmy+dy+cy;
            }
        }
    }
}
