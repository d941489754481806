/*
 * A text tool that passes every touch event to the shared Shapes processor. That processor calls
 * back create and endCreation. create starts a ShapeText at the press point and puts it into
 * editing. endCreation finishes the shape, then either opens the text dialog or drops the shape if
 * it is not valid.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeText;
import com.telrafen.foxybeta.shapes.Shapes;

public class ToolText extends Tool implements View.OnTouchListener, Shapes.ShapeCreator {
	@Override
	public void init() {
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_text);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.text_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.text_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			// The font button opens the shared font chooser.
			v.findViewById(R.id.text_font).setOnClickListener(Fonts.fonts.choose_font_listener);
		} catch (Throwable e) {
			Modes.modes.reset();
		}
	}
	
	@Override
	public void create(int x, int y, int ux, int uy) {
		// Only x and y are used here; ux and uy are ignored.
		Shapes.shapes.setEditing(new ShapeText(x, y));
	}
	
	@Override
	public void endCreation(int x, int y, int ux, int uy) {
		Shape s = Shapes.shapes.getEditing();
		if (s != null) {
			// The cast is guarded because editing may hold a shape of another type, which then
			// skips straight to the validity check.
			if (s instanceof ShapeText)
				((ShapeText) s).endCreation(x, y);
			
			// A valid shape opens DIALOG_TEXT. An invalid one is dropped, so no half-made shape
			// stays in editing.
			if (s.isValid())
				Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXT);
			else
				Shapes.shapes.cancelEditing();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Shapes.shapes.processEvent(event, this);
		// Returning true consumes the event, so the view keeps sending the rest of the gesture
		// here.
		return true;
	}
}
