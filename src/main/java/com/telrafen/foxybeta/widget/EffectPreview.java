/*
 * Previews distortion effects in a fixed 128 by 128 view. onDraw chooses by tool type: shrink and
 * grow rebuild a pinch mesh, warp builds a sideways-shift mesh, and each mesh is drawn over the
 * working image painted by paintCheckerBoardOnWorking as a 16 by 16 grid. Any other type draws the
 * working image, blurs it and draws it again on top. Strength and radius come from setters, which
 * do not request a redraw.
 */
package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Tools;

/**
 * Preview of the warp, pinch and blur effects
 */

public class EffectPreview extends ImageButton {
	private float[] verts;
	private Tools.ToolId type;
	private static final int size = 128;
	private int strength;
	private int radius;
	
	public EffectPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
		// 17 by 17 vertices stored as x,y pairs, 578 floats in all; vertex (i, j) starts at index
		// (j * 17 + i) * 2.
		verts = new float[17 * 2 * 17];
        strength = 0;
        radius = 0;
    }

    public void setType (Tools.ToolId type) {
    	this.type = type;
    }
    
    public void setStrength (int strength) {
    	this.strength = strength;
    }
    
    public void setRadius (int radius) {
    	this.radius = radius;
    }
 
    public void warp () {
    	float cx = size / 2;
    	float cy = size / 2;
    	float	cmx;
    	float cmy;
    	float lx, ly;
    	float dx;
    	float ax, ay;
    	
    	float strength = (0.5f * this.strength / 100);
    	// Sets the falloff steepness: radius 0 gives 11, and radius 100 gives 1.
    	float r2 = 11.0f - this.radius / 10.0f;
    	
    	for (int i=0; i<17; i++) {
    		for (int j=0; j<17; j++) {
    			cmx = (i * size / 16) - cx;
    			cmy = (j * size / 16) - cy;
    			
    			lx = Math.abs(cmx) / cx;
    			ly = Math.abs(cmy) / cy;
    			
    			ax = 1 - lx * lx * r2;
    			ay = 1 - ly * ly * r2;
				if (ax < 0) ax = 0;
    			if (ay < 0) ay = 0;
    			
    			// Only x moves: at the centre, strength 100 (0.5 here) gives a shift of 60 * 0.5 =
    			// 30 px to the right.
    			dx = 4 * strength * 15 * ax * ay;
    			verts[(j * 17 + i) * 2] = cx + cmx + dx;
        		verts[(j * 17 + i) * 2 + 1] = cy + cmy;	
    		}
    	}
    
    }
    
    public void pinch () {
    	float	r2 = 0.02001f - ((float)radius / 5000.0f);
    	float	strength;
    	if (type == Tools.ToolId.TOOL_SHRINK) {
    		strength = (-(float)this.strength * 1.0f) / 100.0f;
    	} else {
    		strength = ((float)this.strength * 1.0f) / 100.0f;
    	}
    	float	cx = size / 2;
    	float cy = size / 2;
    	float	cmx;
    	float cmy;
 
        // factr is the falloff at r = 64; subtracting it and dividing by fact0 makes fact 1 at the
        // centre and 0 at r = 64.
        float factr = 1.0f / (1.0f + cx * r2 * cx);
    	float fact0 = 1.0f - factr;
        float fact;
    	float r;
        float dx, dy;
        
    	for (int i=0; i<17; i++) {
    		for (int j=0; j<17; j++) {
    			cmx = (i * size / 16) - cx;
    			cmy = (j * size / 16) - cy;
    			r = (float)Math.sqrt(cmx * cmx + cmy * cmy);
    			fact = 0;
    			
    			if (r < cx) {
	            	float factlen = 1.0f / (1.0f + r2 * r * r);
    			 	fact = (factlen - factr) / fact0;
    			}
    			
    			// A positive strength pushes vertices away from the centre along their own
    			// direction; shrink's negative strength pulls them in.
    			dx = 10 * strength * fact * cmx / r;
    			dy = 10 * strength * fact * cmy / r;
    			
    			// Keeps the border fixed, and holds the centre vertex in place, where r is 0 and
    			// cmx / r is undefined.
    			if ((i == 0) || (j == 0) || (i == 16) || (j == 16) || ((i == 8) && (j == 8))) {
    				dx = 0;
    				dy = 0;
    			}
    			
    			verts[(j * 17 + i) * 2] = cmx + dx + cx;
        		verts[(j * 17 + i) * 2 + 1] = cmy + dy + cy;	
    		}
    	}    	
    
    }
    
  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
	
	public void onDraw (Canvas canvas) {
		if (type == Tools.ToolId.TOOL_SHRINK) {
			pinch();
			DrawCache.cache.paintCheckerBoardOnWorking();
			DrawCache.cache.drawWorkingMesh(canvas, 16, 16, verts, 0, null, 0, null);
		} else if (type == Tools.ToolId.TOOL_GROW) {
			pinch();
			DrawCache.cache.paintCheckerBoardOnWorking();
			DrawCache.cache.drawWorkingMesh(canvas, 16, 16, verts, 0, null, 0, null);
		} else if (type == Tools.ToolId.TOOL_WARP) {
			warp();
			DrawCache.cache.paintCheckerBoardOnWorking();
			DrawCache.cache.drawWorkingMesh(canvas, 16, 16, verts, 0, null, 0, null);
		} else {
    		DrawCache.cache.paintCheckerBoardOnWorking();
    		DrawCache.cache.drawWorking(canvas);
			// E.g. radius 50 and strength 100 pass 32 and 4; any strength under 25 passes 0.
			DrawCache.cache.blurWorking(radius * 64 / 100, strength / 25);
			DrawCache.cache.drawWorking(canvas);
		}
	}
}
