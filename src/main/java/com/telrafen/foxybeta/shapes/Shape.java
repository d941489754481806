/*
 * Abstract contract for editable shapes: paint and font setup, creation by drag, moves in
 * initMove, moveTo, endMove order, drawing, hit tests, and handle drags where a checkEditors code
 * goes to processEditor until endEditor.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;

public abstract class Shape {
	
	// initialisation
	public abstract void setPaints(int i);
	public abstract void setFont(int i);
	
	// lecture
	public abstract boolean isValid();
	public abstract boolean isEditable();
	
	// creation
	
	public abstract void createTo(int ux, int uy, int dx, int dy);
	
	// deplacement
	public abstract void initMove(int dx, int dy);
	public abstract void moveTo(int dx, int dy);
	public abstract void endMove(int dx, int dy);
	
	// edition
	public void edit()
	{
		
	}
	
	// rendu
	public abstract void draw(Canvas c);
	public abstract void drawUntransformed(Canvas c);
	public abstract void drawEditors(Canvas c);
	
	// event
	public abstract boolean isSelected(int ax, int ay, int ux, int uy); 
	public abstract int checkEditors(int ux, int uy);

	public abstract void processEditor(int type, int x, int y, int ux, int uy, int start_ux, int start_uy);
	public abstract void endEditor(int type);
}
