package com.telrafen.foxybeta;

import android.graphics.Canvas;

/** All tools inherit from this class */

public abstract class Tool {
	/** Called when the tool is selected */
	public abstract void init();
	
	/** Called when the current Filter, Mode or Effect is applied */
	public void apply() {}
	
	/** Called when the current Filter, Mode or Effect is canceled */
	public void cancel() {}
	
	/** Called when the foreground color is changed */
	public void changeColor() {}
	
	/**
	 * These defaults stand for tools without brush settings. Brush tools override them.
	 */
	public int getType() { return 0; }
	
	public int getSize() { return 0; }
	
	public int getParam1() { return 0; }
	
	/**
	 * Ignored by tools without a brush.
	 */
	public void setBrush(int type, int size, int param1) { }
	
	/** Tell if the 2nd parameter is active or not */
	public boolean isParam1Visible() { return false; }
	
	/** Get the name of the 2nd parameter if visible */
	public String getParam1Name() { return ""; }
		
	/**
	 * Ignored by tools without a radius or strength effect.
	 */
	public void setEffect(int radius, int strength) {}
	
	public int getRadius() { return 0; }
	
	public int getStrength() { return 0; }
	
	public void draw(Canvas canvas) {}
}
