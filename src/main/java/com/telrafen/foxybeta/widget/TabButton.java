package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

/**
 * A tab button drawing an icon centered above its text
 *
 */
public class TabButton extends Button {

	protected boolean selected = false;
	protected int image = R.drawable.dr_doc_menu;
	
	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(int image)
	{
		this.image = image;
	}
	
	/**
	 * Replaces Button's text drawing: icon, an 8 px gap, then the text, the whole block centred
	 * vertically.
	 */
	@Override
    public void onDraw(Canvas canvas) 
    {
		Rect text_bounds = new Rect();
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), text_bounds);
		int text_height = text_bounds.bottom - text_bounds.top;
		int text_width = text_bounds.right - text_bounds.left;
		
		Resources r = Foxy.getActivity().getResources();
		BitmapDrawable bd = (BitmapDrawable)r.getDrawable(image);
		
		int height = bd.getBitmap().getHeight() + 8 + text_height;
		
		int top = (getHeight() - height) / 2;
		
		canvas.drawBitmap(bd.getBitmap(), ((getWidth() / 2) - bd.getBitmap().getWidth()/2), top, null);
		
		// text_bounds.top is negative, so subtracting it lines the text top up under the gap. For
		// a 100 px button, a 48 px icon and bounds -12..3, the block is 71 px, top is 14 and the
		// baseline is 82.
		canvas.drawText(getText().toString(), (getWidth() / 2) - (text_width / 2), top + 8 + bd.getBitmap().getHeight() - text_bounds.top, getPaint());
	}
	
	@Override
    public void setSelected(boolean selected)
    {
    	this.selected = selected;
    	
    	if(selected == true)
    	{
    		setBackgroundResource(R.drawable.bt_tab);
    	}
    	else
    	{
    		setBackgroundResource(R.drawable.bt_tab_unselected);
    	}
    	this.invalidate();
    }

}
