/*
 * Fills the whole image with a linear or radial gradient that the user drags out, showing the drag
 * as a magenta line. Touch down records the start, moves update the preview end, and lift builds
 * the gradient from the current paint's two fill colors. Each point is kept twice: in image space
 * for the gradient, and in raw view coordinates for the line drawn by draw.
 */
package com.telrafen.foxybeta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class ToolGradient extends Tool implements View.OnTouchListener {

    private int startx,starty,startxu,startyu,endx,endy,endyu;
    /**
     * -9999 means no preview line is shown; lift resets it to this value.
     */
    private int endxu = -9999;
    private Paint paint = new Paint();

    public void init() {
        paint = new Paint();
        paint.setColor(Color.MAGENTA);
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth(2);

        try {
            View v = Foxy.getActivity().setToolOverlay( R.layout.tool_gradient );

            DrawView.setCustomOnTouchListener(this);

            v.findViewById(R.id.gradient_mode).setOnClickListener(Tools.tools.toggle_mode_listener);	
            v.findViewById(R.id.gradient_tool).setOnClickListener(Tools.tools.choose_tool_listener);
            v.findViewById(R.id.gradient_settings).setOnClickListener(new View.OnClickListener() {	

                @Override
                public void onClick(View v) {
                    Foxy.getActivity().makeDialog( Foxy.DIALOG_GRADIENT );
                }
            });


        } catch (Throwable ex) {
            Modes.modes.reset();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // This copy is taken before convertToCache, and its coordinates feed the preview line; it
        // is recycled at the end of the method.
        MotionEvent eventu = MotionEvent.obtain(event);
        DrawCache.cache.convertToCache(event);

        DrawCache.cache.dirty(true); // image has changed

        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                startx = (int)event.getX(); 
                starty = (int)event.getY(); 
                startxu = (int)eventu.getX();
                startyu = (int)eventu.getY();
                break;
            case MotionEvent.ACTION_UP:
                endxu = -9999;
                endx = (int)event.getX();
                endy = (int)event.getY();

                Paints.PaintDesc p = Paints.paints.getPaintDesc( Paints.paints.getCurrentId() );

                Paint grad = new Paint();
                grad.setAntiAlias(true);
                grad.setFilterBitmap(true);
                grad.setStyle( Paint.Style.FILL );
                grad.setDither( true );
                // A gradient setting of 0 selects linear; any other value selects radial, centred
                // on the start point.
                if( Paints.paints.gradient == 0) {
                    grad.setColor(Color.WHITE);
                    grad.setShader( new LinearGradient(startx,starty,endx,endy,p.fill_color1,p.fill_color2,Shader.TileMode.CLAMP) );
                } else {
                    // The drag length plus one, so a tap with no movement still gives
                    // RadialGradient a positive radius; a drag from (0,0) to (3,4) gives 6.
                    int radius = (int)(Math.sqrt( (startx-endx)*(startx-endx)+(starty-endy)*(starty-endy) ))+1;
                    grad.setColor(Color.WHITE);
                    grad.setShader( new RadialGradient(startx,starty,radius,p.fill_color1,p.fill_color2,Shader.TileMode.CLAMP) );
                }

                // CLAMP carries the end colors past the drag, and the fill covers the full image
                // on the front buffer.
                DrawCache.cache.drawRectFront( 0, 0, Image.image.getWidth(), Image.image.getHeight(), grad );

                break;
            case MotionEvent.ACTION_MOVE:
                endxu = (int)eventu.getX();
                endyu = (int)eventu.getY();
                break;
        }

        eventu.recycle();
        DrawView.redrawView();

        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if(endxu!=-9999) {
            canvas.drawLine(startxu, startyu, endxu, endyu, paint);
        }
    }
}
