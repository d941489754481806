/*
 * Shades the image one column per message posted to the overlay's queue. At every 16 pixels down a
 * column it samples the back buffer and multiplies in a soft brush tinted white, with an alpha set
 * by that pixel's brightness. init starts the loop only once, guarded by run. apply and cancel
 * clear run, so the next queued filter call returns and the chain stops.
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

public class ToolGlow extends Tool {

    /**
     * True while the column loop runs; it also stops a second init from starting another loop.
     */
    private boolean run = false;
    private Paint paint = new Paint();
    private BitmapDrawable bd;
    private int x;

    public void init() {
        try {

            View v = Foxy.getActivity().setToolOverlay( R.layout.filter_empty );

            if(!run) {
                run = true;

                // get the brush texture
                Resources r = FoxyApplication.application.getResources();
                bd = (BitmapDrawable)r.getDrawable( BrushAdapter.getBrush(0) );

                // create the paint
                paint = new Paint();
                paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.MULTIPLY ) );
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                // copy the back buffer to the front
                DrawCache.cache.copyBackToFront();

                // start the loop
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
        run = false;
        bd = null;
        paint = null;
    }

    public void cancel() {
        run = false;
        bd = null;
        paint = null;
    }

    public void filter() {
        if(!run) {
            return;
        }

        // Ends the chain once the tool overlay is gone.
        View v = Foxy.getActivity().getToolOverlayUnsafe();
        if(v == null)
            return;

        for(int y=0; y<Image.image.getHeight(); y+=16) {
            int color = DrawCache.cache.back.getPixel(x, y);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            // The squared sum of the channels is scaled down: white gives 765*765/15000 = 39 and
            // black gives 0, so the alpha stays small.
            int strength = (r+g+b)*(r+g+b)/15000;

            DrawCache.cache.eraseWorking();
            DrawCache.cache.paintWorking( 0x00ffffff + ((strength & 0xff)<<24) );

            // The brush texture's 64 by 64 source is scaled to 128 by 128 and multiplied over the
            // tint.
            DrawCache.cache.paintWorking( bd.getBitmap(), new Rect(0,0,64,64), new Rect(0,0,128,128), paint );

            // The result is pasted centred on the sampled point.
            DrawCache.cache.paintWorkingToFront(x-64,y-64,128,128,null);
        }

        DrawView.redrawView();

        // next loop
        x+=16;
        // Each column is posted as its own message, so redraws and input can run between columns.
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
            run = false;
        }

    }

}
