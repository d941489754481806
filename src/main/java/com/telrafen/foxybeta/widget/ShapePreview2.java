/*
 * Vertical variant of ShapePreview, with the balloon in the top half and the star in the bottom
 * half. It declares its own balloon and star, which hide the parent's fields. Its onDraw replaces
 * the parent's completely, without calling super.onDraw.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.shapes.BasicShape;
import com.telrafen.foxybeta.shapes.ShapeBalloonSpeech;
import com.telrafen.foxybeta.shapes.ShapeStar;

public class ShapePreview2 extends ShapePreview {

	private ShapeBalloonSpeech balloon; 
	private BasicShape star;
	
	public ShapePreview2(Context context) {
		super(context);
		init();
	}

	public ShapePreview2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShapePreview2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * This init is separate from the parent's private init, so both run and each class builds its
	 * own pair of shapes.
	 */
	private void init()
	{
		balloon = new ShapeBalloonSpeech(0, 0);
		star = new ShapeStar(0,0);
	}
	
    @Override
    public void onDraw(Canvas canvas) {
		canvas.drawRect(0,0,this.getMeasuredWidth(),this.getMeasuredHeight(),DrawCache.cache.paint_checkerboard);
		balloon.setText("Preview", 0);
		
		balloon.setPaints(Paints.paints.getEditId());
		// For a 200x400 view the balloon is centred at (100, 100) and scaled to 180x180, and the
		// star below is centred at (100, 300).
		balloon.moveTo(getMeasuredWidth()/2, getMeasuredHeight() / 4);
		balloon.scaleTo(getMeasuredWidth()-20, getMeasuredHeight()/2-20);
		balloon.pointerTo(getMeasuredWidth()-20, getMeasuredHeight()/2-20);
		balloon.editTo(-60, 0);
		balloon.drawUntransformed(canvas);
		
		star.setPaints( Paints.paints.getEditId());
		star.moveTo(getMeasuredWidth()/2, 3*getMeasuredHeight()/4);
		star.scaleTo(1, getMeasuredHeight()-5);
		star.drawUntransformed(canvas);
    }
}
