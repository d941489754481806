/*
 * Blurs the picture under the finger on each down and move event. The settings dialog stores a
 * radius and strength through setEffect. blur copies a 128 by 128 square of the front image into
 * the working buffer, blurs it, and paints it back, all under the cache lock.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolBlur extends Tool implements View.OnTouchListener
{
	private int radius = 100;
	private int strength = 0;
	
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_blur);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.blur_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.blur_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.blur_settings).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_BLUR);
				}
			});
			
			setEffect(radius, strength);
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public int getStrength()
	{
		return strength;
	}
	
	public int getRadius()
	{
		return radius;
	}
	
	public void setEffect(int radius, int strength)
	{
		this.strength = strength;
		this.radius = radius;
	}
		
	private void blur(int x, int y)
	{
		DrawCache.cache.lock();
		
		// draw blur
		DrawCache.cache.eraseWorking();
		DrawCache.cache.copyFrontToWorking(x, y, 2 * 64, 2 * 64);
		// Scales the 0 to 100 settings to cache units, so radius 100 gives 64 and strength 100
		// gives 4; strength below 25 gives 0 through integer division.
		DrawCache.cache.blurWorking(radius * 64 / 100, strength / 25);
		DrawCache.cache.eraseAndPaintWorkingToFront(x, y, radius * 64 / 100, null);
		
		DrawCache.cache.unlock();
		DrawView.redrawView();
	}
			
	public boolean onTouch(View v, MotionEvent event)
	{		
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Subtracting 64 centres the 128 pixel square on the finger.
			blur((int) event.getX()-64, (int) event.getY()-64);
			break;
		case MotionEvent.ACTION_MOVE:
			blur((int) event.getX()-64, (int) event.getY()-64);
			break;
		}
		
		DrawView.redrawView();
		return true;
	}
}
