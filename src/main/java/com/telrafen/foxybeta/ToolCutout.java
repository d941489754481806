/*
 * Creates, moves and edits a single cutout shape held by Shapes. processEvent reads each touch in
 * view coordinates (ux, uy) before converting it to cache coordinates (x, y). The down handler
 * decides the mode: an editor handle of the current cutout, a move of that cutout, or a new shape
 * through create. Move and up events then act on that mode. Each phase runs between DrawCache.lock
 * and unlock, and the view is redrawn after every event.
 */
package com.telrafen.foxybeta;

import static com.telrafen.foxybeta.shapes.Shapes.EDITOR_MODE_CUSTOM;
import static com.telrafen.foxybeta.shapes.Shapes.EDITOR_MODE_NONE;
import static com.telrafen.foxybeta.shapes.Shapes.EDITOR_MODE_SELECTED;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.BasicShape;
import com.telrafen.foxybeta.shapes.Shapes;
import com.telrafen.foxybeta.shapes.Shapes.ShapeCreator;

public class ToolCutout extends Tool implements android.view.View.OnTouchListener, ShapeCreator
{
	/**
	 * touch_x/touch_y are the down point in cache coordinates; old_ux/old_uy are the same point in
	 * view coordinates and are passed to processEditor.
	 */
	private int touch_x, touch_y;
	/**
	 * EDITOR_MODE_NONE means creating, EDITOR_MODE_SELECTED means moving, and values from
	 * EDITOR_MODE_CUSTOM up are the editor id returned by checkEditors.
	 */
	private int editor_mode;
	private int old_ux, old_uy;
	
	public ToolCutout() { }

	public void init()
	{
		try
		{				
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_cutout);
			DrawView.setCustomOnTouchListener(this);
			v.findViewById(R.id.cutout_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.cutout_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.cutout_type).setBackgroundResource(Shapes.shapes.getBasicShapeButton());
			v.findViewById(R.id.cutout_type).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Foxy.getActivity().makeDialog(Foxy.DIALOG_BASICSHAPETYPE);
				}});
		}
		catch(Throwable e)
		{
			Modes.modes.reset();
		}
	}

	/**
	 * Each new shape replaces the current cutout and is drawn with the checkerboard fill.
	 */
	public void create(int dx, int dy, int ux, int uy)
	{				
        DrawCache.cache.dirty(true);

        BasicShape cutout = Shapes.shapes.getBasicShape(dx, dy);
        cutout.setPaints(Paints.PAINT_CHECKERBOARD);
        Shapes.shapes.setCutout(cutout);
	}

	public void endCreation(int dx, int dy, int ux, int uy)
	{		
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        processEvent(event, this);
        
        return true;
    }   
        
    public void processEvent(MotionEvent event, ShapeCreator creator)
    {
        // View coordinates are read before convertToCache, because the later reads show that the
        // call rewrites the event's coordinates in place.
        int ux = (int)event.getX();
        int uy = (int)event.getY();

        DrawCache.cache.convertToCache(event);
          
        int x = (int)event.getX();
        int y = (int)event.getY();
    
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:    
            	touch_x = x; 
            	touch_y = y; 
            	old_ux = ux;
            	old_uy = uy;
                DrawCache.cache.lock();
                processDown(x, y, ux, uy, creator);
                DrawCache.cache.unlock();
                break;
            
            case MotionEvent.ACTION_UP:    
                DrawCache.cache.lock();
                processUp(x, y, ux, uy, creator);
                DrawCache.cache.unlock();
                break;                                
                
            case MotionEvent.ACTION_MOVE: 
                DrawCache.cache.lock();
                processMove(x, y, ux, uy);
                DrawCache.cache.unlock();
                break;
        }
        DrawView.redrawView();
    }    
        
    private void processDown(int x, int y, int ux, int uy, ShapeCreator creator)
    {        
        if(Shapes.shapes.getCutout() != null)
        {
            // Editor handles are checked before the shape body, in view coordinates, so a handle
            // lying over the shape takes priority.
            editor_mode = Shapes.shapes.getCutout().checkEditors(ux, uy);
            if(editor_mode != EDITOR_MODE_NONE)
            {
                return;
            }
            
            // Receives both coordinate pairs; a hit starts a move anchored at the cache-space down
            // point.
            if(Shapes.shapes.getCutout().isSelected(x, y, ux, uy))
            {
            	editor_mode = EDITOR_MODE_SELECTED;
                if(Shapes.shapes.getCutout() != null)
                {
                    Shapes.shapes.getCutout().initMove(x, y);
                }
                return;
            }            
        }

        // Reached when there is no cutout or the touch missed it; create replaces any existing
        // cutout with a new one.
        editor_mode = EDITOR_MODE_NONE;
        create(x, y, ux, uy);
    }
    
    private void processMove(int x, int y, int ux, int uy)
    {
        if(editor_mode == EDITOR_MODE_NONE)
        {
            if(Shapes.shapes.getCutout() != null)
            {
            	// Extends the shape being created toward the current point.
            	Shapes.shapes.getCutout().createTo(x, y, ux, uy);
            }
        }
        else if(editor_mode == EDITOR_MODE_SELECTED)
        {
            if(Shapes.shapes.getCutout() != null)
            {
            	// Passes the total offset from the down point, not the step since the last move.
            	Shapes.shapes.getCutout().moveTo(x - touch_x, y - touch_y);
            }
        }
        else if(editor_mode >= EDITOR_MODE_CUSTOM)
        {
        	// Hands the editor id with the current and down-time view coordinates to the shape.
        	Shapes.shapes.getCutout().processEditor(editor_mode, x, y, ux, uy, old_ux, old_uy);
        }
    }
    
    /**
     * After a move or edit the bounds are recomputed, and a release on the settings cursor opens
     * DIALOG_CUTOUT.
     */
    private void processUp(int x, int y, int ux, int uy, ShapeCreator creator)
    {
        if(editor_mode == EDITOR_MODE_NONE)
        {
            endCreation(x, y, ux, uy);
        }
        else
        {
            if(Shapes.shapes.getCutout() != null)
            {
            	// The settings-cursor test uses view coordinates, like checkEditors.
            	Shapes.shapes.getCutout().computeBounds();
            	
            	if(Shapes.shapes.getCutout().checkSettingsCursor(ux, uy))
            	{
            		Foxy.getActivity().makeDialog(Foxy.DIALOG_CUTOUT);
            	}
            }
        }
    }      
}
