/*
 * Darkens the picture under the finger with a brush-shaped multiply. setBrush builds the multiply
 * paint and draws the chosen 64 by 64 brush bitmap, scaled to size, into the second working
 * buffer, so it must run before burn. burn copies the touched square of the front image into the
 * working buffer and multiplies in the brush. It lightens the result with a white overlay and
 * paints it back through the multiply paint, all under the cache lock.
 */
package com.telrafen.foxybeta;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ToolBurn extends Tool implements View.OnTouchListener
{
	private int size = 64;
	private int type = 0;
	private int exposure = 100;
	
	private Paint paint = new Paint();
	
	public void init()
	{
		try {
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_burn);
			
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.burn_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.burn_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			v.findViewById(R.id.burn_settings).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_BURN);
				}
			});
			
			// build the brush
			setBrush(type, size, exposure);
		} catch (Throwable e) {
			Modes.modes.reset();
			return;
		}
	}
	
	public boolean isParam1Visible() { return true; }
	public String getParam1Name() { return "Exposure"; }
	public int getSize() { return size; }
	public int getType() { return type; }
	public int getParam1() { return exposure; }
	
	public void setBrush(int type, int size, int exposure)
	{
		this.type = type;
		this.size = size;
		this.exposure = exposure;
		
		Resources r = FoxyApplication.application.getResources();
		// The cast assumes every brush resource is a bitmap drawable.
		BitmapDrawable bd = (BitmapDrawable) r.getDrawable(BrushAdapter.getBrush(type));
		
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		paint.setAlpha(255);
		
		DrawCache.cache.eraseWorking2();
		DrawCache.cache.paintWorking2(bd.getBitmap(),
				new Rect(0, 0, 64, 64),
				new Rect(0, 0, size, size), null);
	}
	
	private void burn(int x, int y)
	{
		DrawCache.cache.lock();
		
		DrawCache.cache.eraseWorking();
		DrawCache.cache.copyFrontToWorking(x, y, size, size);
		DrawCache.cache.paintWorking2ToWorking(paint);
		// white overlay, weaker with higher exposure
		DrawCache.cache.paintWorking(Color.argb(255 - exposure / 2, 255, 255, 255));
		DrawCache.cache.paintWorking(Color.WHITE, PorterDuff.Mode.DST_ATOP);
		DrawCache.cache.paintWorkingToFront(x, y, size, size, paint);
		
		DrawCache.cache.unlock();
		DrawView.redrawView();
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{		
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:		
			// Subtracting half the size centres the square on the finger.
			burn((int) event.getX()-size/2, (int) event.getY()-size/2);
			break;
		case MotionEvent.ACTION_MOVE:
			burn((int) event.getX()-size/2, (int) event.getY()-size/2);
			break;
		}
		
		DrawView.redrawView();
		return true;
	}
}
