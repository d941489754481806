/*
 * Pans and zooms the canvas view from touch input: one-finger drags scroll the cache view,
 * two-finger pinches zoom it, and an overlay scroll button also zooms. onTouch keeps the last
 * finger position and the last pinch distance between events. zoom_mode records whether the
 * previous move had two pointers, so a change in finger count can reset the matching anchor.
 */
package com.telrafen.foxybeta;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.telrafen.foxybeta.widget.ScrollButton;

public class ToolNavigate extends Tool implements View.OnTouchListener {
	private int start_x = 0;
	private int start_y = 0;
	private boolean zoom_mode = false;
	private float old_dist = 0;
	
	public ToolNavigate() {
		
	}
	@Override
	public void init() {	
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.tool_navigate);
			
			DrawView.setCustomOnTouchListener(this);
			
			view.findViewById(R.id.navigate_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			
			((ScrollButton)view.findViewById(R.id.navigate_zoom)).setOnScrollListener(new ScrollButton.OnScrollListener() {
				@Override
				public void onScroll(int dx, int dy) {
					// Both scroll axes collapse into one zoom step, dx-dy, so e.g. dx 5 and dy -3
					// zoom by 8.
					DrawCache.cache.zoomBy(dx-dy);
				}
			});
		} catch(Throwable t) {
			
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				if(!zoom_mode) {
					start_x = (int)event.getX();
					start_y = (int)event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				zoom_mode = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(event.getPointerCount() == 2) {
					// On entering pinch mode the starting spread is recorded first, so the first
					// zoom step is zero instead of the whole finger distance.
					if(!zoom_mode) {
						float x = event.getX(0) - event.getX(1);
						float y = event.getY(0) - event.getY(1);
						old_dist = FloatMath.sqrt(x*x+y*y);
					}
					zoom_mode = true;
				} else {
					// Dropping back to one finger re-anchors the drag at pointer 0's current
					// position, so the view does not jump by the distance between the fingers.
					if(zoom_mode) {
						start_x = (int)event.getX();
						start_y = (int)event.getY();
					}
					zoom_mode = false;
				}
				if(zoom_mode) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float dist = FloatMath.sqrt(x*x+y*y);
					// Zoom is half the change in finger spread: fingers moving from 200 to 240
					// pixels apart zoom by 20.
					DrawCache.cache.zoomBy((int)((dist-old_dist)*0.5f));
					old_dist = dist;
				} else {
					// Each move scrolls by the step since the previous event and then re-anchors,
					// so the total scroll builds up event by event.
					int diff_x = (int)event.getX() - start_x;
					int diff_y = (int)event.getY() - start_y;
					start_x = (int)event.getX();
					start_y = (int)event.getY();
					DrawCache.cache.scrollBy(diff_x, diff_y);	
				}
				break;
		}
		return true;
	}
}
