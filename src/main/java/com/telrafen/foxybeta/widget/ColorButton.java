/*
 * Fills a rounded swatch first with the draw cache's checkboard_shader and then with a colour, so
 * any alpha in the colour blends over that pattern, and draws the flare bitmap on top. By default
 * it follows the current colour from Colors: a click opens the general colour dialog and a long
 * click opens the editor for the current colour id. After setColor it shows a fixed colour
 * instead, and a click opens one of six dialogs chosen by the id given.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.telrafen.foxybeta.Colors;
import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;

/**
 * A colour button that shows the current colour
 * Clicking it opens a dialog
 */

public class ColorButton extends ImageButton {
	protected ShapeDrawable shape;
	private boolean track_color=true;
	private int color=0;
	private int id=0;
	
	public ColorButton(Context context) {
        super(context);
        init(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Switches to fixed mode for good; nothing sets track_color back to true.
     */
    public void setColor (int color, int id) {
    	track_color = false;
    	this.color = color;
    	this.id = id;
    	invalidate();
    }
    
    private void init (Context context) {
    	shape = new ShapeDrawable(new RoundRectShape(new float[] { 4, 4, 4, 4, 4, 4, 4, 4 }, null, null));
		shape.getPaint().setAntiAlias(true);
		shape.getPaint().setStyle(Paint.Style.FILL);

		setClickable(true);
		setFocusable(true);
		
		setDrawingCacheEnabled(false);
	
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (track_color == false) {
					// Ids outside 1 to 6 make the click do nothing.
					switch (id) {
						case 1: Foxy.getActivity().makeDialog(Foxy.DIALOG_STROKECOLOR1); break;
						case 2: Foxy.getActivity().makeDialog(Foxy.DIALOG_STROKECOLOR2); break;
						case 3: Foxy.getActivity().makeDialog(Foxy.DIALOG_FILLCOLOR1); break;
						case 4: Foxy.getActivity().makeDialog(Foxy.DIALOG_FILLCOLOR2); break;
						case 5: Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXTCOLOR1); break;
						case 6: Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXTCOLOR2); break;
					}
				} else {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_COLOR);
				}
			}
		});
	
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (track_color) {
					Colors.colors.setEditColorId(Colors.colors.getCurrentColorId());
					Foxy.getActivity().makeDialog(Foxy.DIALOG_EDITCOLOR);
					return true;
				}
				// In fixed mode the long press is reported as unhandled.
				return false;
			}
		});
    }
	
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	// The swatch is inset 8 px on every side of the view.
    	shape.setBounds(8, 8, getWidth()-8, getHeight()-8);
    	shape.getPaint().setColor(Color.WHITE);
    	shape.getPaint().setStyle(Paint.Style.FILL);
    	shape.getPaint().setShader(DrawCache.cache.checkboard_shader);
    	shape.draw(canvas);
    	// The shader must be cleared here, or it would override the swatch colour in the second
    	// fill.
    	shape.getPaint().setShader(null);
    	
    	if (track_color) {
    		shape.getPaint().setColor(Colors.colors.getCurrentColor());
    	} else {
      		shape.getPaint().setColor(color);
    	}
    	shape.draw(canvas);
    	
    	Bitmap b = DrawCache.cache.getFlare();  
    	canvas.drawBitmap(b, 0, 0, null);
    }
}
