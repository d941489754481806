/*
 * Turns touch events on the drawing view into decorative brush strokes. init installs the tool
 * overlay, makes this object the view's touch listener, wires the overlay buttons and builds the
 * starting brush through setBrush. setBrush maps a type number to one brush class, and changeColor
 * reruns it to rebuild the brush from the stored type and size. onTouch converts each event, marks
 * the cache dirty, then either stamps once (type 6) or feeds a Path that places the brush along
 * the finger's route, and finally asks the view to redraw.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolMagicBrush extends Tool implements View.OnTouchListener {
	private int size = 64;
	private int type = 0;
	private Path path = new Path();
	private Brush brush;
	
	/**
	 * Reported as parameter 1 ("Repeat rate"); setBrush receives a repeat value but does not
	 * assign this field.
	 */
	private int repeat = 10;
	
	public ToolMagicBrush() {
		
	}
		
	@Override
	public void init() {	
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.tool_magicbrush);
			
			DrawView.setCustomOnTouchListener(this);
			
			view.findViewById(R.id.magicbrush_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			view.findViewById(R.id.magicbrush_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			view.findViewById(R.id.magicbrush_settings).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_MAGICBRUSH);
				}
			});	
			
			setBrush(type, size, repeat);
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}
	@Override
	public boolean isParam1Visible() {
		return true;
	}
	@Override
	public String getParam1Name() {
		return "Repeat rate";
	}
	@Override
	public int getSize() {
		return size;
	}
	@Override
	public int getType() {
		return type;
	}
	@Override
	public int getParam1() {
		return repeat;
	}
	@Override
	public void setBrush(int type, int size, int repeat) {
		this.type = type;
		this.size = size;
		// Sizes below 3 are raised to 3, e.g. setBrush(0, 1, 10) stores size 3 and builds
		// BrushHeart(3).
		if(this.size < 3)
			this.size = 3;
		// A type outside 0..7 matches no case and keeps the previous brush object.
		switch(type) {
			case 0:
				brush = new BrushHeart(this.size);
				break;
			case 1:
				brush = new BrushFlower(this.size);
				break;
			case 2:
				brush = new BrushRainbow(this.size);
				break;
			case 3:
				brush = new BrushAnt(this.size);
				break;
			case 4:
				brush = new BrushFruit(this.size);
				break;
			case 5:
				brush = new BrushStar(this.size);
				break;
			case 6:
				brush = new BrushLens(this.size);
				break;
			case 7:
				brush = new BrushCloud(this.size);
				break;
		}
	}
	@Override
	public void changeColor() {
		setBrush(type, size, repeat);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The event is converted before the switch, so every getX/getY below reads the converted
		// coordinates.
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Type 6 stamps once at the touch-down point and ignores movement; every other
				// type starts a new path here that later moves extend.
				if(type == 6)
					brush.draw((int)event.getX(), (int)event.getY(), 0, 0);
				else
					path.init((int)event.getX(), (int)event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if(type == 6)
					break;
				else
					if(type == 3)
						path.moveTo(brush, (int)event.getX(), (int)event.getY(), Math.max(1, size)); // ant have same size trail
					else
						path.moveTo(brush, (int)event.getX(), (int)event.getY(), Math.max(1, size/3));
				break;
		}
		DrawView.redrawView();
		return true;
	}
}
