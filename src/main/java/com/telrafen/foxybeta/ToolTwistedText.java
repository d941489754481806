/*
 * A twisted-text tool that passes every touch event to the shared Shapes processor, which then
 * calls create and endCreation. create starts a ShapeTwistedText with empty text at ux, uy and
 * puts it into editing. endCreation gives the shape its end point, then either opens the text
 * dialog so the user can enter the string or cancels a shape that is not valid.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeTwistedText;
import com.telrafen.foxybeta.shapes.Shapes;

public class ToolTwistedText extends Tool implements View.OnTouchListener, Shapes.ShapeCreator {
	@Override
	public void init() {
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_twistedtext);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.twistedtext_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.twistedtext_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.twistedtext_font).setOnClickListener(Fonts.fonts.choose_font_listener);
		} catch (Throwable e) {
			Modes.modes.reset();
		}
	}
	
	@Override
	public void create(int x, int y, int ux, int uy) {
		// The shape starts with an empty string and takes ux and uy, unlike x and y. The text
		// itself comes later from the dialog.
		Shapes.shapes.setEditing(new ShapeTwistedText("", ux, uy));
	}
	
	@Override
	public void endCreation(int x, int y, int ux, int uy) {
		Shape s = Shapes.shapes.getEditing();
		if (s != null) {
			// Other shape types skip the end-point call but still go through the validity check.
			if (s instanceof ShapeTwistedText)
				((ShapeTwistedText) s).endCreation(x, y);
			
			// A valid shape opens DIALOG_TEXT to take the text. An invalid one is cancelled so
			// editing is left empty.
			if (s.isValid())
				Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXT);
			else
				Shapes.shapes.cancelEditing();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Shapes.shapes.processEvent(event, this);
		// Consuming every event keeps the rest of the gesture routed to this tool.
		return true;
	}
}
