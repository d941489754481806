/*
 * Sprinkles faint, randomly colored brush spots over the image, one column per message posted to
 * the overlay's queue. Each spot is jittered around a point on a 16 pixel grid. init starts the
 * loop only once, guarded by run, and the last column calls showBack(true). apply keeps the spots,
 * while cancel copies the back buffer over the front. Both clear run, so any queued filter call
 * returns at once.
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

public class ToolHueNoise extends Tool {

    private boolean run = false;
    private Paint paint = new Paint();
    private BitmapDrawable bd;
    private int x;

    public void init() {
        try {

            View v = Foxy.getActivity().setToolOverlay( R.layout.filter_empty );

            // A second init while a loop is running leaves that loop alone.
            if(!run) {
                // get the brush texture
                Resources r = FoxyApplication.application.getResources();
                bd = (BitmapDrawable)r.getDrawable( BrushAdapter.getBrush(0) );

                // create the paint
                paint = new Paint();
                paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.MULTIPLY ) );
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                // start the loop
                run = true;
                x=0;
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        filter();
                    }                                        
                });
            }     

        } catch (Throwable ex ) {
            Modes.modes.reset();
        }
    }

    public void apply() {
        DrawCache.cache.dirty(true);
        bd = null;
        paint = null;
        run = false;
    }

    public void cancel() {
        DrawCache.cache.copyBackToFront();
        bd = null;
        paint = null;
        run = false;
    }

    public void filter() {
        if(!run) {
            return;
        }

        // Stops if the tool overlay is gone.
        View v = Foxy.getActivity().getToolOverlayUnsafe();
        if(v == null)
            return;

        for(int y=0; y<Image.image.getHeight(); y+=16) {
            // The jitter lies in (-8, 8] and is truncated toward zero, so a spot can sit up to 8
            // pixels from its grid point.
            int px = (int)(x + 8.0*(1.0-2.0*Math.random()));
            int py = (int)(y + 8.0*(1.0-2.0*Math.random()));
            // The spot centre is clamped to stay inside the image.
            if(px<0) px=0;
            if(px>=Image.image.getWidth()) px=Image.image.getWidth()-1;
            if(py<0) py=0;
            if(py>=Image.image.getHeight()) py=Image.image.getHeight()-1;

            int r = (int)(255.0*Math.random());
            int g = (int)(255.0*Math.random());
            int b = (int)(255.0*Math.random());
            // An alpha of 16 out of 255 keeps each spot faint; each channel falls between 0 and
            // 254.
            int color = Color.argb(16,r,g,b);

            DrawCache.cache.eraseWorking();
            DrawCache.cache.paintWorking( color );
            // The texture's 64 by 64 source shrinks to 32 by 32 and is multiplied over the color.
            DrawCache.cache.paintWorking( bd.getBitmap(), new Rect(0,0,64,64), new Rect(0,0,32,32), paint );

            // The spot is pasted centred on the jittered point.
            DrawCache.cache.paintWorkingToFront(px-16,py-16,32,32,null);
        }

        DrawView.redrawView();

        // next loop
        x+=16;
        // Each column is its own posted message, so the view can redraw between columns.
        if( x < Image.image.getWidth() ) {
            try {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        filter();
                    }                                        
                });
            } catch( Throwable t) {

            }
        } else {
            DrawCache.cache.showBack(true);
            run = false;
            DrawView.redrawView();
        }

    }

}
