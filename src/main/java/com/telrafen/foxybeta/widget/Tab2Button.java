/*
 * TabButton variant that uses the bt_tab2 pair of backgrounds for the selected and unselected
 * states and keeps TabButton's drawing of the icon above the text.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrafen.foxybeta.R;

/**
 * A tab button using the alternate tab backgrounds
 *
 */
public class Tab2Button extends TabButton {

	public Tab2Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public void setSelected(boolean selected)
    {
    	// Stores the state in the inherited field, picks the background at once and invalidates so
    	// the change shows.
    	this.selected = selected;
    	
    	if(selected == true)
    	{
    		setBackgroundResource(R.drawable.bt_tab2);
    	}
    	else
    	{
    		setBackgroundResource(R.drawable.bt_tab2_unselected);
    	}
    	this.invalidate();
    }

}
