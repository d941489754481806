/*
 * ImageButton that also reports finger drags. Each move event sends the offset from the previous
 * touch position to an OnScrollListener, and down and up events still go to the normal button
 * handling so clicks keep working.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/*
 * A ImageButton with scrolling abilities
 */
public class ScrollButton extends ImageButton {

	public ScrollButton(Context context) {
		super(context);
	}

	public ScrollButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollButton(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
	}
	
	private OnScrollListener l = null;
	private int start_x;
	private int start_y;
	
	public void setOnScrollListener(OnScrollListener l)
	{
		this.l = l;
	}
	
	public interface OnScrollListener
	{
		public void onScroll(int diff_x, int diff_y);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				start_x = (int)event.getX();
				start_y = (int)event.getY();
				super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			{
				super.onTouchEvent(event);
			}
			break;
		// Move events are not passed to ImageButton, so its own press handling never sees the
		// drag.
		case MotionEvent.ACTION_MOVE:
			{
				// Offsets are counted from the last event, not from the touch-down point: moving
				// from x=10 to 14 and then to 20 reports 4 and then 6.
				int diff_x = (int)event.getX() - start_x;
				int diff_y = (int)event.getY() - start_y;
				start_x = (int)event.getX();
				start_y = (int)event.getY();
				if(l!=null)
				{
					l.onScroll(diff_x, diff_y);
				}
			}
			break;
		default:
			break;
		}
		
		return true; // never return false to catch ACTION_MOVE events
	}
}
