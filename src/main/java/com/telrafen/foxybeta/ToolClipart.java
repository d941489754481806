/*
 * Places clipart shapes on touch through Shapes.processEvent, with this tool as the creator.
 * create builds a clipart shape at the touch point, loads the currently chosen clipart into it,
 * and makes it the shape being edited. endCreation then ends editing.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.ShapeClipart;
import com.telrafen.foxybeta.shapes.Shapes;

public class ToolClipart extends Tool implements View.OnTouchListener, Shapes.ShapeCreator
{		
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_clipart);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.clipart_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.clipart_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.clipart_type).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_CLIPARTMENU);
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public void create(int x, int y, int ux, int uy)
	{
		ShapeClipart clipart = new ShapeClipart(x, y);
		clipart.load(Shapes.shapes.getCurrentClipart());
		
		Shapes.shapes.setEditing(clipart);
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
	
	public void changePaint()
	{
	}
}
