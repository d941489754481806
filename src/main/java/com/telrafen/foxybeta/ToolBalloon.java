/*
 * Sets up the balloon overlay buttons and passes every touch to Shapes.processEvent, with this
 * tool as the creator. create makes a balloon at the touch point the shape being edited.
 * endCreation lets a text balloon take the release point, then opens the balloon dialog if the
 * shape is valid, or cancels editing if not.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeText;
import com.telrafen.foxybeta.shapes.Shapes;

/** Manage the creation of balloon shapes on touch */

public class ToolBalloon extends Tool implements View.OnTouchListener, Shapes.ShapeCreator
{		
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_balloon);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.balloon_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.balloon_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.balloon_type).setBackgroundResource(Shapes.shapes.getBalloonShapeButton());
			v.findViewById(R.id.balloon_type).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_BALLOONTYPE);							
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public void create(int x, int y, int ux, int uy)
	{
		Shapes.shapes.setEditing(Shapes.shapes.getShapeBalloon(x, y));
	}
	
	public void endCreation(int x, int y, int ux, int uy)
	{
		Shape s = Shapes.shapes.getEditing();
		// With no shape being edited, the release is ignored.
		if (s != null) {
			if (s instanceof ShapeText) ((ShapeText) s).endCreation(x, y);
			if (s.isValid())
				Foxy.getActivity().makeDialog(Foxy.DIALOG_BALLOON);
			else
				Shapes.shapes.cancelEditing();
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		Shapes.shapes.processEvent(event, this);
		return true;
	}
}
