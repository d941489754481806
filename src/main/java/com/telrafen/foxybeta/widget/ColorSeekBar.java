/*
 * A SeekBar whose track is a horizontal gradient from setColors, drawn over a tiled block pattern.
 * It paints nothing until colours are set, and shows its thumb and progress only while active. Two
 * bars may be paired with setOther, so that activate() marks this one active, marks the other
 * inactive and redraws it.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.R;

public class ColorSeekBar extends SeekBar {
	private Shader shader;
	private boolean active;
	private ColorSeekBar other;
	private Paint paint;
	int[] colors;
	
	public ColorSeekBar(Context context) {
		super(context);
		this.active = true;
		this.other = null;
		this.paint = null;
		this.colors = null;
		init();
	}
	
	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.active = true;
		this.other = null;
		this.paint = null;
		this.colors = null;
		init();
	}
	
	public ColorSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.active = true;
		this.other = null;
		this.paint = null;
		this.colors = null;
		init();
	}

	void init () {
		Drawable bg = FoxyApplication.application.getResources().getDrawable(R.drawable.ll_transparent_progress);
		setProgressDrawable(bg);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public void setOther (ColorSeekBar csb) {
		other = csb;
	}
	
	/**
	 * Pairing is one-way: the other bar deactivates this one only if its own setOther was called.
	 */
	public void activate () {
		active = true;
		if (other != null) {
			other.active = false;
			other.invalidate();
		}
	}
	
	public void setColors (int[] cols) {
		colors = cols;
	}
	
    protected void dispatchDraw (Canvas c) {
    }
    
	protected void onDraw(Canvas canvas) {
		if (colors != null) {
			Bitmap e = DrawCache.cache.getEmptyBlock();
			Shader blockShader =
			    new BitmapShader(e, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Matrix m = new Matrix();
			// Half scale draws each pattern tile at half its bitmap size.
			m.setScale(0.5f, 0.5f);
			blockShader.setLocalMatrix(m);
	    	Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
	    	paint.setShader(blockShader);
		    
			// The track is inset 3 px at top and bottom, with a corner radius of 5.
			canvas.drawRoundRect(new RectF(0, 3, getWidth(), getHeight()-3), 5, 5, paint);
			// Null positions space the colours evenly across the full width; CLAMP holds the end
			// colours.
			shader = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			canvas.drawRoundRect(new RectF(0, 3, getWidth(), getHeight()-3), 5, 5, paint);
			
			if (active) {		
				super.onDraw(canvas);
	   		}
		}
    }

	public boolean isActive () {
		return active;
	}

	/**
	 * Unlike activate, this neither touches the paired bar nor requests a redraw.
	 */
	public void setActive (boolean active) {
		this.active = active;
	}
}
