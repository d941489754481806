package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;

/**
 * A shape containing a text inside a heart, pointing with a trail of small hearts.
 */

public class ShapeBalloonHeart extends ShapeBalloon {

	/**
	 * Creates a shape at specified location.
	 */
	public ShapeBalloonHeart(int posx, int posy)
	{
		super(posx, posy);
		
		path.reset();
		// The two lobes have radius 0.275 and centers 0.45 apart. The circles cross at x = 0.5,
		// where -180 + 144.91 = -35.09 degrees ends the left arc and the right arc starts, so the
		// lobes join without a gap.
		path.moveTo(0, 0.275f);
		path.arcTo(new RectF(0, 0, 0.55f, 0.55f), -180, 144.91f);
		path.arcTo(new RectF(0.45f, 0, 1, 0.55f), -144.91f, 144.91f);
		// The lower sides meet at the tip (0.5, 0.9).
		path.quadTo(1, 0.65f, 0.5f, 0.90f);
		path.cubicTo(0.5f, 0.90f, 0, 0.65f, 0, 0.275f);
		path.close();
		
		Matrix m = new Matrix();
		// Shifting by 0.05 makes the heart span 0.05 to 0.95, centered in the unit square as
		// computeMatrix expects.
		m.postTranslate(0, 0.05f);
		path.transform(m);
	}

	/**
	 * Compute the bounding box for the shape.
	 */
	@Override
	public void computeBounds()
	{
		 path.computeBounds(bounds, true);
	}
	
	/**
	 * Draw a trail of hearts from the pointer to the center of the shape.
	 * 
	 * @param canvas The canvas to draw the hearts onto.
	 */
	@Override
	public void drawPointer(Canvas canvas)
	{
		float posx = pointer_x;
		float posy = pointer_y;
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		float a = 0;
		
		float length = (float)Math.sqrt((x - pointer_x) * (x - pointer_x) + (y - pointer_y) * (y - pointer_y));
		
		// With the pointer on the center there is no trail, and the division by length below is
		// avoided.
		if(length > 0)
		{
			for(float i = 0; ;)
			{
				// The hearts grow from 0.2 times size, adding 0.1 per step.
				float sz = (0.2f + i * 0.1f) * size;
		
				// Each step moves fraction a of the remaining way from the last heart to the
				// center, so the first heart sits on the pointer. With size 20 and length 200, a
				// is 0.14 after the first heart and 0.2 after the second.
				posx = (1 - a) * posx + a * x;
				posy = (1 - a) * posy + a * y;
			
				a += (2 * sz) / length;
			
				if(i == 0) a += 0.1f;
			
				// A zero size would never advance a, so the loop stops before drawing.
				if(a <= 0 || sz <= 0) return;
			
				float[] src = {posx, posy};
				DrawCache.cache.getMatrix().mapPoints(src);
				// The size is mapped to screen pixels and enlarged by half. The -0.5 shift centers
				// each heart on its point.
				sz = DrawCache.cache.getMatrix().mapRadius(sz) * 1.5f;
			
				Path shape = new Path();
				Matrix mat = new Matrix();
				mat.postTranslate(-0.5f, -0.5f);
				mat.postScale(sz, sz);
				mat.postTranslate(src[0], src[1]);
			
				path.transform(mat, shape);
			
				canvas.drawPath(shape, stroke_transf);
				
				// The trail ends with the heart drawn once a passes 1.
				if(a > 1) return;
				i++;
			}
		}
	}
	
	/**
	 * Add a trail of hearts from the pointer to the center of the shape
	 * to the given path.
	 * 
	 * @param p The path to add the hearts to.
	 */
	@Override
	public void addPointer(Path p)
	{
		float posx = pointer_x;
		float posy = pointer_y;
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		float a = 0;
		
		float length = (float)Math.sqrt((x - pointer_x) * (x - pointer_x) + (y - pointer_y) * (y - pointer_y));
		
		if(length > 0)
		{
			for(float i = 0; ;)
			{
				float sz = (0.2f + i * 0.1f) * size;
		
				posx = (1 - a) * posx + a * x;
				posy = (1 - a) * posy + a * y;
			
				a += (2 * sz) / length;
			
				if(i == 0) a += 0.1f;
			
				if(a <= 0 || sz <= 0) return;
			
				float[] src = {posx, posy};
				DrawCache.cache.getMatrix().mapPoints(src);
				sz = DrawCache.cache.getMatrix().mapRadius(sz) * 1.5f;
			
				Path shape = new Path();
				Matrix mat = new Matrix();
				mat.postTranslate(-0.5f, -0.5f);
				mat.postScale(sz, sz);
				mat.postTranslate(src[0], src[1]);
			
				path.transform(mat, shape);
			
				p.addPath(shape);
				
				if(a > 1) return;
				i++;
			}
		}
	}
	
	/**
	 * Draw a trail of hearts from the pointer to the center of the shape.
	 * 
	 * @param canvas The canvas to draw the hearts onto.
	 */
	@Override
	public void drawPointerUntransformed(Canvas canvas)
	{
		float posx = pointer_x;
		float posy = pointer_y;
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		float a = 0;
		
		float length = (float)Math.sqrt((x - pointer_x) * (x - pointer_x) + (y - pointer_y) * (y - pointer_y));
		
		if(length > 0)
		{
			for(float i = 0; ;)
			{
				float sz = (0.2f + i * 0.1f) * size;
		
				posx = (1 - a) * posx + a * x;
				posy = (1 - a) * posy + a * y;
			
				a += (2 * sz) / length;
			
				if(i == 0) a += 0.1f;
			
				if(a <= 0 || sz <= 0) return;
			
				Path shape = new Path();
				Matrix mat = new Matrix();
				mat.postTranslate(-0.5f, -0.5f);
				mat.postScale(sz * 1.5f, sz * 1.5f);
				mat.postTranslate(posx, posy);
			
				path.transform(mat, shape);
			
				canvas.drawPath(shape, stroke_transf);
				
				if(a > 1) return;
				i++;
			}
		}
	}
	
	/**
	 * Adds a trail of hearts from the pointer to the center of the shape
	 * into the global path.
	 * 
	 * @param p The path to add the hearts to.
	 */
	@Override
	public void addPointerUntransformed(Path p)
	{
		float posx = pointer_x;
		float posy = pointer_y;
		float size = Math.min(Math.abs(scalex / 5), Math.abs(scaley / 5));
		float a = 0;
		
		float length = (float)Math.sqrt((x - pointer_x) * (x - pointer_x) + (y - pointer_y) * (y - pointer_y));
		
		if(length > 0)
		{
			for(float i = 0; ;)
			{
				float sz = (0.2f + i * 0.1f) * size;
		
				posx = (1 - a) * posx + a * x;
				posy = (1 - a) * posy + a * y;
			
				a += (2 * sz) / length;
			
				if(i == 0) a += 0.1f;
			
				if(a <= 0 || sz <= 0) return;
			
				Path shape = new Path();
				Matrix mat = new Matrix();
				mat.postTranslate(-0.5f, -0.5f);
				mat.postScale(sz * 1.5f, sz * 1.5f);
				mat.postTranslate(posx, posy);
			
				path.transform(mat, shape);
			
				p.addPath(shape);
				
				if(a > 1) return;
				i++;
			}
		}
	}

}
