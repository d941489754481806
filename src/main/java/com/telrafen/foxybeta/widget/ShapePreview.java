/*
 * Draws the paint being edited, taken from Paints.paints.getEditId, on a checkerboard: a speech
 * balloon reading "Preview" in the left half and a star in the right half. The shapes are created
 * once and placed again from the measured size on every draw. So after an invalidate the preview
 * follows both size and paint changes.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.shapes.BasicShape;
import com.telrafen.foxybeta.shapes.ShapeBalloonSpeech;
import com.telrafen.foxybeta.shapes.ShapeStar;

public class ShapePreview extends View {

	private ShapeBalloonSpeech balloon; 
	private BasicShape star;
	
	public ShapePreview(Context context) {
		super(context);
		init();
	}

	public ShapePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShapePreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		balloon = new ShapeBalloonSpeech(0, 0);
		star = new ShapeStar(0,0);
	}
	
    @Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The checkerboard fills the whole view first, so transparent parts of the paint show over
		// it.
		canvas.drawRect(0,0,this.getMeasuredWidth(),this.getMeasuredHeight(),DrawCache.cache.paint_checkerboard);
		
		balloon.setText("Preview", 0);
		
		balloon.setPaints(Paints.paints.getEditId());
		// For a 400x200 view the balloon is centred at (100, 100) and scaled to 180x180; the star
		// below is centred at (300, 105) and sized 195x195.
		balloon.moveTo(getMeasuredWidth()/4, getMeasuredHeight() / 2);
		balloon.scaleTo(getMeasuredWidth()/2 - 20, getMeasuredHeight()-20);
		balloon.pointerTo(getMeasuredWidth()/2 - 20, getMeasuredHeight()-20);
		balloon.editTo(-60, 0);
		balloon.drawUntransformed(canvas);
		
		star.setPaints( Paints.paints.getEditId());
		star.moveTo(3*getMeasuredWidth()/4, getMeasuredHeight()/2 + 5);
		star.scaleTo(getMeasuredHeight()-5, getMeasuredHeight()-5);
		star.drawUntransformed(canvas);
    }
}
