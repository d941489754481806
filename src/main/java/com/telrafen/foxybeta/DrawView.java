/*
 * Draws the app's picture on a SurfaceView with a single background thread that calls
 * DrawCache.cache.draw whenever a redraw is requested. Static fields keep the most recently built
 * view and its thread, so other code can trigger redraws or read the size without holding a
 * reference. surfaceChanged passes the new size to the cache, restarts the thread, marks the
 * surface usable and asks for a first draw, while surfaceDestroyed undoes this. Redraw requests
 * open a ConditionVariable that the thread blocks on, and the thread closes it again after a draw
 * only if no new request arrived meanwhile.
 */
package com.telrafen.foxybeta;

import android.content.Context;
import android.os.ConditionVariable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class DrawView extends SurfaceView implements SurfaceHolder.Callback {
    
    /**
     * Most recently constructed instance; the static helpers do nothing or return defaults while
     * it is null.
     */
    private static DrawView view = null;
    private static DrawThread thread = null;
        
    /**
     * Set by redraw and cleared by the thread before it waits, so the thread can tell whether a
     * request came in while it was drawing.
     */
    private boolean to_redraw = true;
    private ConditionVariable to_redraw_cond = new ConditionVariable();
    
    /**
     * Until surfaceChanged sets this, redraw ignores requests, so nothing is queued before a
     * surface exists.
     */
    private boolean has_surface = false;
    
    public DrawView(Context context) {
        super(context);
        view = this;
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
        getHolder().addCallback(this);
    }
    
    public static void setCustomOnTouchListener(View.OnTouchListener listener) {
        if (view != null) {
            view.setOnTouchListener(listener);
        }
    }
    
    /**
     * Before any DrawView exists, this and getSurfaceHeight fall back to 320 by 480.
     */
    public static int getSurfaceWidth() {
        return (view != null) ? view.getWidth() : 320;
    }
    
    public static int getSurfaceHeight() {
        return (view != null) ? view.getHeight() : 480;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The cache gets the new size before the thread starts, so the first draw uses it.
        DrawCache.cache.setSurface(width, height);
        startThread(holder);
        has_surface = true;
        redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        has_surface = false;
        stopThread();
    }
    
    public void startThread(SurfaceHolder holder) {
        if (thread != null) {
            stopThread();
        }
        thread = new DrawThread(holder);
        thread.start();
    }
    
    public void stopThread() {
        if (thread != null) {
            thread.kill_thread = true;
            // Wakes the thread if it waits, so it sees the flag and ends.
            to_redraw_cond.open();
            // Returns without waiting, so the old thread may still be finishing a draw when
            // startThread creates the next one.
            thread = null;
        }
    }

    public static void redrawView() {
        if (view != null) {
            view.redraw();
        }
    }
    
    public void redraw() {
        if (has_surface) {
            // Locks the view like the thread's blocks do, so setting the flag and opening the
            // condition cannot interleave with the thread's check-and-close.
            synchronized(this) {
                to_redraw = true;
                to_redraw_cond.open();
            }
        }
    }
    
    public class DrawThread extends Thread {
        
        private boolean kill_thread = false;
        private SurfaceHolder holder;
        
        public DrawThread(SurfaceHolder holder) {
            super();
            this.holder = holder;
        }
        
        @Override
        public void run() {
            while (!kill_thread) {

                synchronized(DrawView.this) {
                    // Example: if redraw runs during the draw below, to_redraw ends true, the
                    // close is skipped, and the next block returns at once for another pass.
                    to_redraw = false;
                }
                
                to_redraw_cond.block();
                
                // stopThread sets the flag and opens the condition together, so a killed thread
                // leaves here without drawing.
                if (kill_thread) break;
                
                DrawCache.cache.draw(holder);
                
                // keep the condition open if another redraw was requested while drawing
                synchronized(DrawView.this) {
                    if (to_redraw == false) {
                        to_redraw_cond.close();
                    }
                }
            }
        }
    }
}
