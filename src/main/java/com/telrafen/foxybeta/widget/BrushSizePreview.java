/*
 * Previews a brush size as a grey stroked circle in a fixed 96 by 64 view, its radius mapped
 * through the shared draw cache's matrix so it follows the canvas scale; setSize stores the
 * diameter and requests a redraw.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telrafen.foxybeta.DrawCache;

public class BrushSizePreview extends ImageButton {
	private int width = 96;
	private int height = 64;
	private Paint paint;
	private int size;
	
	public BrushSizePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		size = 32;
		init();
	}
	
	private void init () {
		setBackgroundDrawable(null);
		paint.setColor(-1717986919); // 0x99999999
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
	}
	
	public void setSize (int size) {
		this.size = size;
		invalidate();
	}
	
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }
	
    public void onDraw (Canvas canvas) {
    	float realsize = DrawCache.cache.getMatrix().mapRadius(size / 2);
    	if (realsize < (height / 2)-3) {
    		canvas.drawCircle(width / 2, height / 2, realsize, paint);
    	} else {
    		// When the circle is too big to fit, its centre moves up to 32 - realsize, so its
    		// lowest point sits at y 32; e.g. realsize 50 puts the centre at -18.
    		canvas.drawCircle(width / 2, -(realsize - (height / 2)), realsize, paint);
    	}
    }
    
}
