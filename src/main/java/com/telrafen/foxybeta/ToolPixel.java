/*
 * Sets single pixels on the front canvas in the current colour wherever the finger goes down or
 * moves, after converting each event and marking the cache dirty. init only installs the overlay,
 * this touch listener, and the mode and tool buttons.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolPixel extends Tool implements View.OnTouchListener {
	public ToolPixel() {
		
	}
	@Override
	public void init() {
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.tool_pixel);
			
			DrawView.setCustomOnTouchListener(this);
			
			view.findViewById(R.id.pixel_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			view.findViewById(R.id.pixel_tool).setOnClickListener(Tools.tools.choose_tool_listener);
		} catch(Throwable t) {
			
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			// Down and move share one action, so a tap sets one pixel and a drag sets one pixel
			// per delivered event.
			case MotionEvent.ACTION_MOVE:
				DrawCache.cache.paintFront(Colors.colors.getCurrentColor(), (int)event.getX(), (int)event.getY());
				break;
		}
		DrawView.redrawView();
		return true;
	}
}
