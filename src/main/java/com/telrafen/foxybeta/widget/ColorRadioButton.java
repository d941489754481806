/*
 * A palette swatch tied to one colour id, read from the color_id layout attribute, or 0 when built
 * with the code-only constructor. It is drawn as selected, with a background bitmap and a flare,
 * when its id equals Colors' current id. A click makes its id current, invalidates the root view
 * and dismisses the attached colour dialog if there is one; a long click opens the editor for its
 * id.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrafen.foxybeta.Colors;
import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.dialog.DialogColor;

/**
 * Same as a normal color button, except that it has a border and a flare when selected
 */
public class ColorRadioButton extends ColorButton implements View.OnClickListener, View.OnLongClickListener {
	private int me = 0;
	private DialogColor dialog = null;
	
	public ColorRadioButton(Context context) {
        super(context);
        init(context);
    }

    public ColorRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        me = attrs.getAttributeIntValue("http://schemas.telrafen.com/schemas/", "color_id", 0);
        init(context);
    }
    
    /**
     * Runs after ColorButton's private setup, so these listeners replace the ones installed there.
     */
    public void init (Context context) {
    	setOnClickListener(this);
    	setOnLongClickListener(this);
		setBackgroundDrawable(null);
		setBackgroundColor(0);
    }
    
    public void setDialog (DialogColor dialog) {
    	this.dialog = dialog;
    }
    
    /**
     * Does not call ColorButton.onDraw. Both branches draw the pattern and then the flat colour,
     * and the selected branch adds a bitmap behind and a flare in front.
     */
    public void onDraw(Canvas canvas) {
    	shape.setBounds(8, 8, getWidth()-8, getHeight()-8);
		
		if (Colors.colors.getCurrentColorId() == me) {
	    	Bitmap b = DrawCache.cache.getColorButton();  
	    	canvas.drawBitmap(b, 0, 0, null);
	    	
	    	shape.getPaint().setColor(Color.WHITE);
	    	shape.getPaint().setStyle(Paint.Style.FILL);
	    	shape.getPaint().setShader(DrawCache.cache.checkboard_shader);
	    	shape.draw(canvas);
	    	shape.getPaint().setShader(null);
	      	shape.getPaint().setColor(Colors.colors.getColor(me));
	    	shape.draw(canvas);
	    	
	    	b = DrawCache.cache.getFlare();  
	    	canvas.drawBitmap(b, 0, 0, null);
		}  else {
	    	shape.getPaint().setColor(Color.WHITE);
	    	shape.getPaint().setStyle(Paint.Style.FILL);
	    	shape.getPaint().setShader(DrawCache.cache.checkboard_shader);
	    	shape.draw(canvas);
	    	shape.getPaint().setShader(null);
	      	shape.getPaint().setColor(Colors.colors.getColor(me));
	    	shape.draw(canvas);
		}
    }
	
    public void onClick (View v) {
    	Colors.colors.setCurrentColorId(me);
    	// The whole window is invalidated because each swatch's look depends on the shared current
    	// id.
    	v.getRootView().invalidate(); 
    	if (dialog != null) {
    		dialog.dismiss();
    	}
    }
        
    public boolean onLongClick (View v) {
    	Colors.colors.setEditColorId(me);
       	Foxy.getActivity().makeDialog(Foxy.DIALOG_EDITCOLOR);
    	return true;
    }
}
