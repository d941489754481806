/*
 * Implements a clone brush that copies pixels from a movable source cursor to wherever the finger
 * paints. The cursor position (x, y) is kept in view coordinates. A touch near the cursor drags
 * the cursor itself. Any other drag copies a size-by-size block centred on the cursor, shifted by
 * the drag offset, masks it with the brush stamp held in working2, and paints it under the finger.
 * setBrush must have filled working2 before a stroke, and init calls it for that reason. On
 * release the offset is folded into the cursor, so the source follows the stroke.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shapes;

public class ToolClone extends Tool implements View.OnTouchListener
{
	/**
	 * Edge length in pixels of both the brush stamp and each copied block; 64*2 gives 128 until
	 * setBrush changes it.
	 */
	private int size = 64*2;
	private int type = 0;
	/**
	 * Position of the source cursor; init moves it to the centre of the surface.
	 */
	private float x = 320, y = 240;
	private boolean cursor_mode = false;
	/**
	 * startx/starty hold the down point, and diffx/diffy the current drag offset from it, which is
	 * added to the source until ACTION_UP commits it.
	 */
	private float startx = 0, starty = 0, diffx = 0, diffy = 0;
	private Paint paint = new Paint();
	
	public void init()
	{
		View v = Foxy.getActivity().setToolOverlay(R.layout.tool_clone);
		
		try
		{				
		    DrawView.setCustomOnTouchListener(this);
		    v.findViewById(R.id.clone_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
		    v.findViewById(R.id.clone_tool).setOnClickListener(Tools.tools.choose_tool_listener);
		    v.findViewById(R.id.clone_settings).setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) { Foxy.getActivity().makeDialog(Foxy.DIALOG_CLONE); }
			});
		    // Rebuilds the brush stamp with the stored type and size before any stroke runs.
		    setBrush(type, size, 0);
		    x = DrawView.getSurfaceWidth()/2;
		    y = DrawView.getSurfaceHeight()/2;
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
		}
	}

    public int getSize() { return size; }
    public int getType() { return type; }
    
    /**
     * Stores type and size, then clears working2 and draws the brush drawable's bitmap into it,
     * scaled to size by size.
     */
    public void setBrush(int brush_type, int brush_size, int hardness)
    {
        type = brush_type;
        size = brush_size;
        Resources r = FoxyApplication.application.getResources();
        BitmapDrawable bd = (BitmapDrawable)r.getDrawable(BrushAdapter.getBrush(type));
        
        // With MULTIPLY, combining working2 into working scales each copied pixel by the stamp, so
        // the stamp's shape decides what part of the block is painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        
        DrawCache.cache.eraseWorking2();
        // Reads the brush bitmap as a 64x64 source; with size 128 each brush pixel covers 2x2.
        DrawCache.cache.paintWorking2(bd.getBitmap(), new Rect(0, 0, 64, 64), new Rect(0, 0, size, size), null);
    }
    
    public void changeColor()
    {
    	setBrush(type, size, 0);
    }
	
	   public boolean onTouch(View v, MotionEvent event)
	    {
	        switch(event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:	startx = event.getX();
	            								starty = event.getY();
	            								diffx = 0;
	            								diffy = 0;
	            								// The grab zone is a 48x48 box centred on the cursor
	            								// (24 px each way); a touch outside it starts a
	            								// stroke instead.
	            								if(Math.abs(event.getX()-x) < 24 && Math.abs(event.getY()-y) < 24)
	            								{
	            									cursor_mode = true;
	            								}
	            								else
	            								{
	                                                DrawCache.cache.dirty(true);
	            								}
	                                            break;
	            
	            // Example: cursor at (320,240), drag from (100,100) to (150,90) gives diff
	            // (50,-10), so the cursor ends at (370,230).
	            case MotionEvent.ACTION_UP:		cursor_mode = false;
	            								x += diffx;
	            								y += diffy;
	            								diffx = 0;
	            								diffy = 0;
	            								break;
	            								
	            case MotionEvent.ACTION_MOVE:	if(cursor_mode == true)
	            								{
	            									x = event.getX();
	            									y = event.getY();
	            								}
	            								else
	            								{
		    	                                    // The offset is measured from the down point and not
		    	                                    // from the previous move, so each move recomputes
		    	                                    // the full offset.
		    	                                    diffx = event.getX() - startx;
		    	                                    diffy = event.getY() - starty;
		    	                                    
		    	                                    // c is the source point (cursor plus offset) and e
		    	                                    // is the finger point; convertToCache maps both
		    	                                    // copies into cache coordinates, and the original
		    	                                    // event is left unchanged.
		    	                                    MotionEvent c = MotionEvent.obtain(event);
		    	                                    c.setLocation(x+diffx, y+diffy);
		    	                                    DrawCache.cache.convertToCache(c);
		    	                                    MotionEvent e = MotionEvent.obtain(event);
		    	                                    DrawCache.cache.convertToCache(e);
		    	                                    
		    	                                    DrawCache.cache.lock();
		    	                                    DrawCache.cache.eraseWorking();
		    	                                    // The copy block is centred on the source; with size
		    	                                    // 128 and source (500,400) its top-left corner is
		    	                                    // (436,336).
		    	                                    DrawCache.cache.copyFrontToWorking((int)(c.getX() - size / 2),(int)( c.getY() - size / 2), size, size);		    	                                   
		    	                                    DrawCache.cache.paintWorking2ToWorking(paint);
		    	                                    DrawCache.cache.paintWorkingToFront((int)(e.getX() - size / 2),(int) (e.getY() - size / 2), size, size, null);
		    	                                    DrawCache.cache.unlock();
		    	                                    c.recycle();
		    	                                    e.recycle();
		    	                                    DrawView.redrawView();
	            								}
	                                            break;
	        }
            DrawView.redrawView();
	        return true;
	    }
	
	   /**
	    * Adds the pending offset so that during a stroke the marker shows the live source
	    * position.
	    */
	   public void draw(Canvas canvas)
	   {
	           canvas.drawBitmap(
	        		   Shapes.shapes.edit, 
	        		   x + diffx - Shapes.shapes.edit.getWidth() / 2, 
	        		   y + diffy - Shapes.shapes.edit.getHeight() / 2,                                           
	        		   null);
	   }

}
