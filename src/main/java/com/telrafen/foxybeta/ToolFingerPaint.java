/*
 * Paints into the image as the finger moves, stamping a brush bitmap at each touch position. init
 * shows the overlay, sends canvas touches here and builds the brush from the saved type and size.
 * The brush keeps the color it was built with, so a new color is used only after changeColor or
 * setBrush runs.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

/** Basic realtime paint on the canvas
 * 
 */

public class ToolFingerPaint extends Tool implements View.OnTouchListener{

    // the brush
    private BrushBitmap brush;

    private int size = 64;
    private int type = 0;

    public void init() {
        try {
            View v = Foxy.getActivity().setToolOverlay( R.layout.tool_fingerpaint );

            DrawView.setCustomOnTouchListener(this);

            v.findViewById(R.id.fingerpaint_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
            v.findViewById(R.id.fingerpaint_tool).setOnClickListener(Tools.tools.choose_tool_listener);
            v.findViewById(R.id.fingerpaint_settings).setOnClickListener(new View.OnClickListener() {	
                @Override
                public void onClick(View v) {
                    Foxy.getActivity().makeDialog( Foxy.DIALOG_FINGERPAINT );
                }
            });

            // create the brush
            setBrush(type,size,0);

        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the brush object, fixing the type, size and the color read at this moment until the
     * next call.
     */
    public void setBrush( int type, int size, int fill ) {
        this.type = type;
        this.size = size;
        brush = new BrushBitmap( Colors.colors.getCurrentColor(), BrushAdapter.getBrush(type), size );
    }

    public void changeColor() {
        setBrush(type,size,0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Coordinates are converted first, so the brush is stamped in image space.
        DrawCache.cache.convertToCache(event);

        DrawCache.cache.dirty(true); // image has changed

        // Down and move each stamp one brush at the event point; pointer-down and other combined
        // action values match no case and only redraw.
        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                brush.draw( (int)event.getX(), (int)event.getY() ,0,0 );
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                brush.draw( (int)event.getX(), (int)event.getY() ,0,0 );
                break;
        }

        DrawView.redrawView();

        return true;
    }
}
