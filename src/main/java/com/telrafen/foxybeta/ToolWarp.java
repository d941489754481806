/*
 * A warp tool that drags pixels along the finger's path with a BrushWarp. A down event starts the
 * path at the touch point, and each move event extends it toward the new point. The spacing passed
 * to moveTo is a third of the radius, with a minimum of 1. setEffect stores radius and strength
 * and passes them to the brush. It needs a brush, which exists only once init has run.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolWarp extends Tool implements View.OnTouchListener {
	private BrushWarp brush;
	private int strength;
	private int radius;
	private Path path;
	
	public ToolWarp() {
		strength = 30;
		radius = 100;
		
		path = new Path();
	}
	
	@Override
	public void init() {
		try {
			// A fresh brush is made on each init, and setEffect then gives it the stored radius
			// and strength.
			brush = new BrushWarp();
			setEffect(radius, strength);
	
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_warp);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.warp_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.warp_tool).setOnClickListener(Tools.tools.choose_tool_listener);
	
			v.findViewById(R.id.warp_settings).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_WARP);
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.init(brush, (int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Radius 100 gives a spacing of 33. Any radius below 3 divides down to 0, which is
			// raised to 1.
			path.moveTo(brush, (int) event.getX(), (int) event.getY(), Math.max(1, radius / 3));
			break;
		}

		DrawView.redrawView();
		return true;
	}
	
	@Override
	public int getRadius() {
		return radius;
	}
	
	@Override
	public int getStrength() {
		return strength;
	}
	
	@Override
	public void setEffect(int rad, int st) {
		this.radius = rad;
		this.strength = st;
		brush.setStrength(st);
		brush.setRadius(rad);
	}
}
