/*
 * Lets the user drag a crop rectangle on the image and then crops to it. The two corner handles
 * are kept in cache (image) coordinates, because each touch event is converted before use. A down
 * event chooses a corner or the interior. A move changes that corner, or a pending offset, clamped
 * to the image. An up event commits the offset. draw maps the corners back to the screen through
 * the cache matrix, dims everything outside the rectangle, and shows the size. apply and cancel
 * set handle1_x to -1, so the next init seeds a new rectangle.
 */
package com.telrafen.foxybeta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shapes;

public class ToolCrop extends Tool implements View.OnTouchListener
{
	/**
	 * handle1_x == -1 marks that no rectangle exists; init then seeds it to the middle half of the
	 * image.
	 */
	private int handle1_x = -1, handle1_y = 0;
	private int handle2_x = 0, handle2_y = 0;
	/**
	 * diffx/diffy are the pending offset of an interior drag; it is added to both corners in draw
	 * and committed on ACTION_UP.
	 */
	private int startx, starty, diffx, diffy;
    private boolean h1, h2, m;
	
	/**
	 * Places the rectangle at the origin, w by h, limited to the image size.
	 */
	public void setCrop(int w, int h)
	{
		handle1_x = 0;
		handle1_y = 0;
		handle2_x = Math.min(w, Image.image.getWidth());
		handle2_y = Math.min(h, Image.image.getHeight());
		DrawView.redrawView();
	}
	
	public void init()
	{	
		try
		{					
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_crop);
			DrawView.setCustomOnTouchListener(this);
		    v.findViewById(R.id.crop_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
		    v.findViewById(R.id.crop_settings).setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) { Foxy.getActivity().showDialog(Foxy.DIALOG_CROP); }
			});
			if(handle1_x == -1)
			{
				handle1_x = Image.image.getWidth()/4;
				handle1_y = Image.image.getHeight()/4;
				handle2_x = Image.image.getWidth()*3/4;
				handle2_y = Image.image.getHeight()*3/4;
			}
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
		}
	}
	
	public void apply()
	{
		DrawCache.cache.crop(handle1_x, handle1_y, handle2_x, handle2_y);
		handle1_x = -1;
	}
	
	public void cancel()
	{
		handle1_x = -1;
	}
	
	   public boolean onTouch(View v, MotionEvent event)
	    {
	        DrawCache.cache.convertToCache(event);
	        
	        Matrix inv = new Matrix();
	        DrawCache.cache.getMatrix().invert(inv);
	        // Mapping 24 through the inverse matrix turns a 24-pixel screen radius into image
	        // units, so the hit zone stays the same on screen; at 2x zoom it is 12.
	        int size = (int)inv.mapRadius(24.0f);
	        
	        switch(event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	            	{
	            		startx = (int)event.getX();
	            		starty = (int)event.getY();
	            		h1 = false;
	            		h2 = false;
	            		m = false;
	            		
	            		// handle1 is tested first, so when both corners are in reach, handle1
	            		// wins.
	            		if(Math.abs(event.getX() - handle1_x) < size && Math.abs(event.getY() - handle1_y) < size)
	            		{
	            			h1 = true;
	            		}
	            		else if(Math.abs(event.getX() - handle2_x) < size && Math.abs(event.getY() - handle2_y) < size)
	            		{
	            			h2 = true;
	            		}
	            		// m is set on its own and can be true along with h1 or h2; ACTION_MOVE
	            		// checks the handles first.
	            		if(event.getX() > handle1_x && event.getX() < handle2_x && event.getY() > handle1_y && event.getY() < handle2_y)
	            		{
	            			m = true;
	            		}
	            	}
	                break;
	            
	            case MotionEvent.ACTION_UP:
	            	{
	            		// After a corner drag, diffx/diffy are still 0, so this only commits
	            		// interior moves.
	            		handle1_x+=diffx;
	            		handle1_y+=diffy;
	            		handle2_x+=diffx;
	            		handle2_y+=diffy;
	            		
	            		diffx = 0; diffy = 0;
	            	}
	            	break;
	            
	            case MotionEvent.ACTION_MOVE:
	            	{
	            		if(h1)
	            		{
	                		handle1_x = (int)event.getX();
	                		handle1_y = (int)event.getY();
	                		// These clamps, with those for handle2, keep 0 <= handle1 <= handle2
	                		// <= image size on each axis.
	                		if(handle1_x < 0) { handle1_x = 0; }
	                		if(handle1_x > handle2_x) { handle1_x = handle2_x; }
	                		if(handle1_y < 0) { handle1_y = 0; }
	                		if(handle1_y > handle2_y) { handle1_y = handle2_y; }
	            		}
	            		else if(h2)
	            		{
	                		handle2_x = (int)event.getX();
	                		handle2_y = (int)event.getY();
	            			if(handle2_x > Image.image.getWidth()) { handle2_x = Image.image.getWidth(); }
	            			if(handle2_x < handle1_x) { handle2_x = handle1_x; }
	            			if(handle2_y > Image.image.getHeight()) { handle2_y = Image.image.getHeight(); }
	            			if(handle2_y < handle1_y) { handle2_y = handle1_y; }
	            		}	
	            		else if(m)
	            		{
	            			diffx = (int)event.getX() - startx;
	            			diffy = (int)event.getY() - starty;
	            			
	            			// The offset is limited so that the rectangle stays inside the image:
	            			// with width 800, handle2_x 700 and a drag of +150, diffx becomes 100.
	            			if(diffx + handle1_x < 0) { diffx = -handle1_x; }
	            			if(diffx + handle2_x > Image.image.getWidth()) { diffx = Image.image.getWidth() - handle2_x; }
	            			if(diffy + handle1_y < 0) { diffy = -handle1_y; }
	            			if(diffy + handle2_y > Image.image.getHeight()) { diffy = Image.image.getHeight() - handle2_y; }
	            		}
	            	}
	            	break;
	        }
           DrawView.redrawView();
	        return true;
	    }

  public void draw(Canvas canvas)
  {
      if(canvas != null)
      {
          float pts[] = new float[]
          { 
          		handle1_x + diffx, handle1_y + diffy, 
          		handle2_x + diffx, handle2_y + diffy };
          // Converts the image-space corners into screen positions for drawing.
          DrawCache.cache.getMatrix().mapPoints(pts);
          
          // The size shown is in image pixels, and a pending move does not change it.
          String res = "" + (handle2_x - handle1_x) + " x " + (handle2_y - handle1_y);;
          Paint text = new Paint();
          text.setAntiAlias(true);
          text.setStyle(Paint.Style.FILL_AND_STROKE);
          text.setColor(Color.RED);
          text.setTextSize(18);
          Rect text_bounds = new Rect();
          text.getTextBounds(res, 0, res.length(), text_bounds);
          
          // The DIFFERENCE clip leaves only the area outside the rectangle, so drawColor dims just
          // that area; the REPLACE clip then restores the full canvas.
          canvas.clipRect(new RectF(pts[0], pts[1], pts[2], pts[3]), Region.Op.DIFFERENCE);
           
          canvas.drawColor(0xcc000000);
          
          canvas.clipRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), Region.Op.REPLACE);

          Paint p = new Paint();
          p.setColor(Color.BLUE);
          p.setStyle(Paint.Style.STROKE);
          p.setStrokeWidth(2);
          canvas.drawRect(new RectF(pts[0], pts[1], pts[2], pts[3]), p);
          
          canvas.drawBitmap(
        		  Shapes.shapes.edit, 
        		   pts[0] - Shapes.shapes.edit.getWidth() / 2, 
        		   pts[1] - Shapes.shapes.edit.getHeight() / 2,                                           
        		   null);
          
          canvas.drawBitmap(
        		  Shapes.shapes.edit, 
        		   pts[2] - Shapes.shapes.edit.getWidth() / 2, 
        		   pts[3] - Shapes.shapes.edit.getHeight() / 2,                                           
        		   null);
  
          text.setStrokeWidth(2);
          text.setStyle(Paint.Style.FILL_AND_STROKE);
          text.setColor(Color.BLACK);
          
          // The text is drawn twice, a black stroked pass and then white fill, centred
          // horizontally 40 px above the bottom of the surface.
          canvas.drawText(res, 
        		  (DrawView.getSurfaceWidth()/2) - ((text_bounds.right-text_bounds.left)/2), 
        		  DrawView.getSurfaceHeight()-40, 
        		  text);
          
          text.setStyle(Paint.Style.FILL);
          text.setColor(Color.WHITE);
          canvas.drawText(res, 
        		  (DrawView.getSurfaceWidth()/2) - ((text_bounds.right-text_bounds.left)/2), 
        		  DrawView.getSurfaceHeight()-40, 
        		  text);
      }
  }
  
}
