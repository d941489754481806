package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;

/**
 * A shape containing a text, pointing at something thanks to a line pointing
 * at another point.
 */
public class ShapeBalloonComment extends ShapeBalloon {
	
	/**
	 * Path used to draw the line pointing at something.
	 */
	private Path pointer;
	private Path pointer_tr = new Path();
	private Matrix pointer_m = new Matrix();

	/**
	 * Create a comment shape on the screen.
	 */
	public ShapeBalloonComment(int posx, int posy)
	{
		super(posx, posy);
		
		// This is a round rectangle filling the unit square with corner radius 0.1. computeMatrix
		// stretches it to scalex by scaley, so the corners scale with each axis.
		path.addRoundRect(new RectF(0, 0, 1, 1), 0.1f, 0.1f, Path.Direction.CW);
		
		pointer = new Path();
		// This is a triangle with its base from (0, -1) to (0, 1) on the origin and its tip at (1,
		// 0). Scaling x by length and y by size puts the tip on the pointer and the base, 2 * size
		// wide, on the center.
		pointer.moveTo(0, -1);
		pointer.lineTo(1, 0);
		pointer.lineTo(0, 1);
		pointer.close();
		
		pointer_tr = new Path();
		pointer_m = new Matrix();
	}
	
	/**
	 * Compute the bounds of the shape.
	 */
	@Override
	public void computeBounds()
	{
		 path.computeBounds(bounds, true);
	}
	
	/**
	 * Draw an arrow pointing from the center of the shape to the point given by 
	 * pointerTo.
	 * 
	 * @param canvas The canvas to draw the arrow onto.
	 */
	@Override
	public void drawPointer(Canvas canvas)
	{
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180 / Math.PI);
		float length = (float)Math.sqrt(((pointer_x - x) * (pointer_x - x)) + ((pointer_y - y) * (pointer_y - y)));
		// The size is one fifth of the smaller side, so a 200 by 100 balloon gets a base 40 wide.
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		
	    pointer_m.reset();
		// The steps are: scale, rotate to face the pointer, move to the center, then apply the
		// view. No half-unit shift is needed because the base already sits on the origin.
		pointer_m.postScale(length, size);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
		pointer_m.postConcat(DrawCache.cache.getMatrix());
		
		// pointer_m and pointer_tr are shared by all four pointer methods and fully rebuilt on
		// each call.
		pointer.transform(pointer_m, pointer_tr);
		
		canvas.drawPath(pointer_tr, stroke_transf);
	}
	
	/**
	 * Add an arrow pointing from the center of the shape to the point given by 
	 * pointerTo.
	 * 
	 * @param p The path to add the arrow to.
	 */
	@Override
	public void addPointer(Path p)
	{
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180 / Math.PI);
		float length = (float)Math.sqrt(((pointer_x - x) * (pointer_x - x)) + ((pointer_y - y) * (pointer_y - y)));
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		
		pointer_m.reset();
		pointer_m.postScale(length, size);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
		pointer_m.postConcat(DrawCache.cache.getMatrix());
		
		pointer.transform(pointer_m, pointer_tr);
		
		p.addPath(pointer_tr);
	}
	
	/**
	 * Draw an arrow pointing from the center of the shape to the point given by 
	 * pointerTo.
	 * 
	 * @param canvas The canvas to draw the arrow onto.
	 */
	@Override
	public void drawPointerUntransformed(Canvas canvas)
	{
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180 / Math.PI);
		float length = (float)Math.sqrt(((pointer_x - x) * (pointer_x - x)) + ((pointer_y - y) * (pointer_y - y)));
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		
	    // This works in document coordinates, with no view matrix.
	    pointer_m.reset();
		pointer_m.postScale(length, size);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
		
		pointer.transform(pointer_m, pointer_tr);
		
		canvas.drawPath(pointer_tr, stroke_transf);
	}
	
	/**
	 * Add an arrow pointing from the center of the shape to the point given by 
	 * pointerTo.
	 * 
	 * @param p The path to add the arrow to.
	 */
	@Override
	public void addPointerUntransformed(Path p)
	{
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180 / Math.PI);
		float length = (float)Math.sqrt(((pointer_x - x) * (pointer_x - x)) + ((pointer_y - y) * (pointer_y - y)));
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		
		pointer_m.reset();
		pointer_m.postScale(length, size);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
		
		pointer.transform(pointer_m, pointer_tr);
		
		p.addPath(pointer_tr);
	}
	
}
