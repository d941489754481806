/*
 * Button that previews the current paint from Paints.paints. It draws a rounded checkerboard
 * background, a small rectangle and the text "Aa" in that paint, with a flare bitmap on top. A tap
 * opens the paint chooser dialog. A long press makes the current paint the one being edited and
 * opens the edit dialog. PaintRadioButton reuses bg and shape.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.BasicShape;
import com.telrafen.foxybeta.shapes.ShapeRectangle;
import com.telrafen.foxybeta.shapes.TextFormatter;

public class PaintButton extends ImageButton {
	protected ShapeDrawable bg;
	protected BasicShape shape;
	protected TextFormatter t;
	
	public PaintButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PaintButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		// All eight radii are 4, so every corner is rounded by 4 px.
		float[] outerR = new float[] {4, 4, 4, 4, 4, 4, 4, 4};
		bg = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		bg.getPaint().setAntiAlias(true);
		bg.getPaint().setStyle(Paint.Style.FILL);
		// The rectangle's geometry is fixed here; onDraw only swaps its paints.
		shape = new ShapeRectangle(8,8);
		shape.moveTo(32, 32);
		shape.editTo(-20,-20);
		shape.scaleTo(56, 56);
		
		t = new TextFormatter();
		t.setText("Aa");
		t.setLineLength(48, 48);
		t.setTextSize(30);
		
		this.setClickable(true);
		this.setFocusable(true);
		this.setDrawingCacheEnabled(false);
		
		// PaintRadioButton's init replaces both of these listeners with its own.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Foxy.getActivity().makeDialog(Foxy.DIALOG_CHOOSEPAINT);
			}
		});
		
		setOnLongClickListener(new View.OnLongClickListener() {
			
			public boolean onLongClick(View v) 
			{
				Paints.paints.setEditId(Paints.paints.getCurrentId());
				// The edit id and the text paint both take the current id before the edit dialog
				// opens.
				t.setPaint(Paints.paints.getCurrentId());
				Foxy.getActivity().makeDialog(Foxy.DIALOG_EDITPAINT);
				return true;
			}
		});
	}
	
	@Override
    public void onDraw(Canvas canvas) 
    {	
		super.onDraw(canvas);
		// Any exception while drawing is caught and ignored, so the button is then only partly
		// drawn.
		try
		{
			// Insets the background by 8 px on each side of the size that layout gives.
			bg.setBounds(8, 8, this.getWidth()-8, this.getHeight()-8);
	    	bg.getPaint().setColor(Color.WHITE);
	    	bg.getPaint().setStyle(Paint.Style.FILL);
	    	bg.getPaint().setShader(DrawCache.cache.checkboard_shader);
	    	bg.draw(canvas);
	    	// The current id is read on every draw, so the preview follows whichever paint is
	    	// selected once the button is invalidated.
	    	shape.setPaints(Paints.paints.getCurrentId());
	    	shape.drawUntransformed(canvas);
	    	
	    	t.setPaint(Paints.paints.getCurrentId());
	    	t.drawUntransformed(canvas, 32, 32);
	    		
	    	Bitmap b = ((BitmapDrawable)Foxy.getActivity().getResources().getDrawable(R.drawable.dr_flare)).getBitmap();
			   
		   canvas.drawBitmap(b, 0, 0, null);	
		}
		catch(Throwable t) { }
	}
}
