/*
 * Sets up the basic-shape overlay and passes every touch to Shapes.processEvent, with this tool as
 * the creator. create makes a basic shape at the touch point the shape being edited, and
 * endCreation ends editing, with no validity check.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shapes;

/** Manage the creation of basic shapes on touch */

public class ToolBasicShape extends Tool implements View.OnTouchListener, Shapes.ShapeCreator
{
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_basicshape);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.basicshape_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.basicshape_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			// The type button shows the icon of the currently selected basic shape.
			v.findViewById(R.id.basicshape_type).setBackgroundResource(Shapes.shapes.getBasicShapeButton());
			v.findViewById(R.id.basicshape_type).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_BASICSHAPETYPE);							
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public void create(int x, int y, int ux, int uy)
	{
		Shapes.shapes.setEditing(Shapes.shapes.getBasicShape(x, y));
	}
	
	public void endCreation(int x, int y, int ux, int uy)
	{
		Shapes.shapes.endEditing();
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		Shapes.shapes.processEvent(event, this);
		return true;
	}
}
