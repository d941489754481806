/*
 * Paints strokes with a bitmap brush tinted in the current colour. init installs the overlay and
 * this touch listener, then calls setBrush. setBrush, which changeColor reruns, stores type, size
 * and repeat, derives the spacing divisor rep and rebuilds the BrushBitmap from the chosen brush
 * image. onTouch converts the event, starts a Path on touch-down and extends it on move with a
 * spacing of size/rep, then redraws.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolPaintbrush extends Tool implements View.OnTouchListener {
	private BrushBitmap brush;
	private int size = 64;
	private int type = 0;
	private Path path = new Path();
	private int repeat = 25;
	/**
	 * Spacing divisor from the repeat rate: repeat 25 gives 25*24/100+1 = 7, repeat 0 gives 1 and
	 * repeat 100 gives 25.
	 */
	private int rep = repeat*24/100+1;
	
	public ToolPaintbrush() {
		
	}
	@Override
	public void init() {
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.tool_paintbrush);
			
			DrawView.setCustomOnTouchListener(this);
			
			view.findViewById(R.id.paintbrush_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			view.findViewById(R.id.paintbrush_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			view.findViewById(R.id.paintbrush_settings).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_PAINTBRUSH);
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
		this.repeat = repeat;
		this.rep = this.repeat*24/100+1;
		// The clamp runs after rep is computed and only affects size.
		if(this.size < 3)
			this.size = 3;
		// The brush takes the current colour when it is built, which is why changeColor rebuilds
		// it.
		brush = new BrushBitmap(Colors.colors.getCurrentColor(), BrushAdapter.getBrush(type), this.size);
	}
	@Override
	public void changeColor() {
		setBrush(type, size, repeat);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.init(brush, (int)event.getX(), (int)event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Step between stamps: size 64 with rep 7 gives 9 pixels; the max keeps it at
				// least 1 when size is smaller than rep.
				path.moveTo(brush, (int)event.getX(), (int)event.getY(), Math.max(1, size/rep));
				break;
	
		}
		DrawView.redrawView();
		return true;
	}
}
