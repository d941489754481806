/*
 * Flood-fills the touched area of the front image with the current color, on touch down only.
 * setConfig stores the fill type and a 0 to 100 tolerance from the settings dialog, and fill
 * passes both to the cache.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

/** Manage the bucket fill tool, fill connex areas */

public class ToolBucketFill extends Tool implements View.OnTouchListener
{		
	private int type = 0;
	private int tolerance = 10;
	
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_bucketfill);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.bucketfill_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.bucketfill_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.bucketfill_settings).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Foxy.getActivity().makeDialog(Foxy.DIALOG_BUCKETFILL);
						}
					});
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public void setConfig(int type, int tolerance)
	{
		this.type = type;
		this.tolerance = tolerance;
	}
	
	public void fill(int x, int y)
	{
		DrawCache.cache.fillFront(Colors.colors.getCurrentColor(),
				x, y, type, (tolerance * 255 / 100));
		DrawView.redrawView();
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fill((int) event.getX(), (int) event.getY());
			break;
		}
		
		DrawView.redrawView();
		return true;
	}
}
