/*
 * Shows a clipart shape fitted into a fixed 96 by 96 white square. The shape is loaded lazily on
 * the next draw after load() stores a path, and a bitmap is drawn over it at 16,16 while the view
 * is disabled.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.ShapeClipart;

public class ClipartPreview extends View {
	private String path;
	ShapeClipart shape;
	private boolean loaded;
	
	public ClipartPreview(Context context) {
        super(context);
        this.shape = new ShapeClipart(0, 0);
		this.loaded = false;
	}
	
	/**
	 * Only records the path; it is read on the next onDraw, and no redraw is requested here.
	 */
	public void load (String path) {
		this.path = new String(path);
		this.loaded = false;
	}
	
	public void onMeasure(int x, int y) {
        setMeasuredDimension(96, 96);
	}
	
	
    public void onDraw (Canvas canvas) {
    	if (loaded == false) {
    		shape.load(path);
    		shape.moveTo(48, 48);
    		// The longer side becomes 88 px: ratio 2 gives 88 by 66, and ratio 0.5 gives 66 by 88.
    		if (shape.ratio > 1) {
    			shape.scaleTo(88, (int)(44 / shape.ratio) + 44);
    		} else {
    			shape.scaleTo((int)(44 * shape.ratio) + 44, 88);
    		}
    		loaded = true;
    	}
    	canvas.drawColor(Color.WHITE);
    	shape.drawUntransformed(canvas);
        if (isEnabled() == false) {
        	Bitmap b = BitmapFactory.decodeResource(FoxyApplication.application.getResources(), R.drawable.demo_brush);
        	canvas.drawBitmap(b, 16, 16, null);
        	b.recycle();
        }
    }
    
	
}
