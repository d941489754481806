/*
 * One entry in a paint selection list, tied to a single paint id held in me. It draws like
 * PaintButton but uses that paint instead of the current one. The entry whose id is current also
 * gets a highlight bitmap behind it and a flare on top. A tap makes me the current paint, redraws
 * the whole view tree and dismisses the dialog if one was set. A long press opens the edit dialog
 * for me.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.dialog.DialogPaint;
import com.telrafen.foxybeta.shapes.TextFormatter;

public class PaintRadioButton extends PaintButton implements View.OnClickListener, View.OnLongClickListener  
{
	private TextFormatter t;
	
	private int me = 0;
	
	private DialogPaint dialog = null;
	
	public PaintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When inflated from XML, the id comes from the paint_id attribute, default 0; shape
		// already exists from the PaintButton constructor.
		setPaint(attrs.getAttributeIntValue("http://schemas.telrafen.com/schemas/", "paint_id", 0));
		init(context);
	}

	/**
	 * This constructor leaves me at 0 and t unset, so setPaint must be called before the view is
	 * first drawn.
	 */
	public PaintRadioButton(Context context) {
		super(context);
		init(context);
	}
	
	public void setDialog(DialogPaint dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * PaintButton's init is private, so this separate method runs after it, replaces its listeners
	 * with this object and clears the background so only onDraw's content shows.
	 */
	public void init(Context context)
	{
		setOnClickListener(this);
		setOnLongClickListener(this);
		
		this.setBackgroundDrawable(null);
		this.setBackgroundColor(0);
	}
	
	public void setPaint(int id)
	{
		me = id;
		shape.setPaints(me);
		// Builds a new formatter in this class's own t, which hides PaintButton's t.
		t = new TextFormatter();
		t.setText("Aa");
		t.setLineLength(48, 48);
		t.setTextSize(30);
		t.setPaint(me);
		invalidate();
	}
	
	@Override
    public void onDraw(Canvas canvas) 
    {	
		bg.setBounds(8, 8, this.getWidth()-8, this.getHeight()-8);
    	
    	// Only the entry matching the current id gets the highlight bitmap drawn under the preview
    	// and the flare drawn over it.
    	if(Paints.paints.getCurrentId() == me) // current selected => draw highlighted button
    	{
    		Bitmap b = DrawCache.cache.getColorButton();
    	    canvas.drawBitmap(b, 0, 0, null);
    		bg.getPaint().setColor(Color.WHITE);
    		bg.getPaint().setStyle(Paint.Style.FILL);
    		bg.getPaint().setShader(DrawCache.cache.checkboard_shader);
    		bg.draw(canvas);
    		shape.setPaints(me);
    		shape.drawUntransformed(canvas);
    		
    		t.setPaint(me);
    		t.drawUntransformed(canvas, 32, 32);
    		Bitmap f = DrawCache.cache.getFlare();
    		canvas.drawBitmap(f, 0, 0, null);
    	}
    	else
    	{
	    	bg.getPaint().setColor(Color.WHITE);
	    	bg.getPaint().setStyle(Paint.Style.FILL);
	    	bg.getPaint().setShader(DrawCache.cache.checkboard_shader);
	    	bg.draw(canvas);
	    	shape.setPaints(me);
	    	shape.drawUntransformed(canvas);
	    	
	    	t.setPaint(me);
	    	t.drawUntransformed(canvas, 32, 32);
	    }		
	}

	public void onClick(View v) {
		Paints.paints.setCurrentId(me);
		// Invalidating the root redraws every sibling entry, so the one selected before loses its
		// highlight.
		v.getRootView().invalidate();
		if(dialog != null)
			dialog.dismiss();
	}

	public boolean onLongClick(View v) {
		Paints.paints.setEditId(me);
		Foxy.getActivity().makeDialog(Foxy.DIALOG_EDITPAINT);
		return true;
	}
}
