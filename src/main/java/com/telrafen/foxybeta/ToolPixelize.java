/*
 * Pixelizes the front canvas around each touch point. Radius and strength come from the settings
 * dialog through setEffect and are read back through getRadius and getStrength. onTouch converts
 * the event, marks the cache dirty and calls pixelize on down and move; pixelize runs the cache
 * operation under lock and then redraws.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolPixelize extends Tool implements View.OnTouchListener {
	private int radius = 50;
	private int strength = 50;

	public ToolPixelize() {

	}
	@Override
	public void init() {	
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.tool_pixelize);
			
			DrawView.setCustomOnTouchListener(this);
			
			view.findViewById(R.id.pixelize_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			view.findViewById(R.id.pixelize_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			view.findViewById(R.id.pixelize_settings).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_PIXELIZE);
				}
			});	
			setEffect(radius, strength);
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}
	@Override
	public int getStrength() {
		return strength;
	}
	@Override
	public int getRadius() {
		return radius;
	}
	@Override
	public void setEffect(int radius, int strength) {
		this.strength = strength;
		this.radius = radius;
	}
	private void pixelize(int x, int y) {
		DrawCache.cache.lock();

		// Both settings are mapped before use: radius 50 becomes 6 and strength 50 becomes 20,
		// while 0 for each gives 1 and 4.
		DrawCache.cache.pixelizeFront(x, y, radius/10+1, strength/3+4);
		
		DrawCache.cache.unlock();

		DrawView.redrawView();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pixelize((int)event.getX(), (int)event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				pixelize((int)event.getX(), (int)event.getY());
				break;
		}
		// For down and move this is a second redraw after the one in pixelize; for other actions
		// it is the only one.
		DrawView.redrawView();
		return true;
	}
}
