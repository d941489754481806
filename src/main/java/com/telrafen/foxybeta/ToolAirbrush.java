package com.telrafen.foxybeta;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stamps a faint version of the current color along the stroke. Faster strokes space the stamps
 * farther apart.
 */
public class ToolAirbrush extends Tool implements View.OnTouchListener
{
	/* current size of brush */
	private int size = 64;
	/* current brush type */
	private int type = 0;
	
	/* the brush to draw with */
	private BrushBitmap brush;
	
	/* path to handle the speed constraint */
	private Path path = new Path();
	
	private long time = 0;
	private int dist = 0;
	
	private int oldx = 0;
	private int oldy = 0;
	
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_airbrush);
			
			DrawView.setCustomOnTouchListener(this);
			
			/* get buttons and set their listeners */
			v.findViewById(R.id.airbrush_mode).setOnClickListener(
					Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.airbrush_tool).setOnClickListener(
					Tools.tools.choose_tool_listener);
			v.findViewById(R.id.airbrush_settings).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Foxy.getActivity().makeDialog(Foxy.DIALOG_AIRBRUSH);
						}
					});
			
			// build the brush
			setBrush(type, size, 0);
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
		
	public int getSize()
	{
		return size;
	}
		
	public int getType()
	{
		return type;
	}
	
	public void setBrush(int type, int size, int param1)
	{
		this.type = type;
		this.size = size;
		
		/* limit brush min size */
		if (this.size < 6) this.size = 6;
		
		int color = Colors.colors.getCurrentColor();
		// An opaque color (alpha 255) becomes alpha 31.
		int alpha = Color.alpha(color) / 8; // light color
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		
		color = Color.argb(alpha, red, green, blue);
		
		brush = new BrushBitmap(color,
				BrushAdapter.getBrush(type),
				this.size);
	}
	
	/**
	 * The color is baked into the brush bitmap, so the brush must be rebuilt.
	 */
	public void changeColor()
	{
		setBrush(type, size, 0);
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{		
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.init(brush, (int) event.getX(), (int) event.getY());
			/* init data for speed */
			time = event.getEventTime();
			dist = 0;
			oldx = (int) event.getX();
			oldy = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// speed handling
			long diff_time = event.getEventTime() - time;
			dist = (int) Math.sqrt((event.getX()-oldx) * (event.getX()-oldx)
			+ (event.getY()-oldy) * (event.getY()-oldy));
			// Distance times 100 over milliseconds, a move in the same millisecond counting as one.
			// Example: 50 px in 20 ms gives 250.
			long speed = dist * 100 / Math.max(diff_time, 1);
			// Stamp spacing is 1 at rest and 16 for speed 250, capped at 24.
			int rep = ((int) speed / 16) + 1;
			if (rep > 24) rep = 24;
			
			path.moveTo(brush, (int) event.getX(), (int) event.getY(), rep);
			
			// Speed is measured per move, from the previous event.
			time = event.getEventTime();
			oldx = (int) event.getX();
			oldy = (int) event.getY();
			break;
		}
		
		DrawView.redrawView();
		return true;
	}
}
