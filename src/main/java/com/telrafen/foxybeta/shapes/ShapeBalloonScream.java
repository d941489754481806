/*
 * Builds a twelve-pointed star outline for a balloon inside a 0..1 layout square, plus a wedge
 * pointer from the anchor (x, y) to (pointer_x, pointer_y). The constructor fills the inherited
 * path once. All four pointer methods rebuild the wedge through the shared pointer_m into
 * pointer_tr, so each call overwrites the previous result. The plain methods also apply the
 * DrawCache matrix; the Untransformed ones do not.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonScream extends ShapeBalloon {
	/**
	 * Unit wedge with its base from (0,-1) to (0,1) and its tip at (1,0); it is only ever
	 * transformed into pointer_tr, never changed.
	 */
	private Path pointer;
	private Path pointer_tr;
	private Matrix pointer_m;
	
	public ShapeBalloonScream(int x, int y) {
		super(x,y);
		
		path.reset();
		
		int balloons = 12;
		
		
		float[] innerx = new float[balloons];
        float[] innery = new float[balloons];
        float[] outerx = new float[balloons];
        float[] outery = new float[balloons];
		
		for (int i = 0; i < balloons; i++) {
            // Inner corners lie at radius 0.4 around (0.5, 0.5), starting at +90 degrees; tips lie
            // at radius 0.5, half a step (15 degrees) later. So no tip touches an axis, and the
            // bounds stay near 0.017..0.983 (0.5 + 0.5*cos 15 degrees = 0.983).
            innerx[i] = (float)(0.4*Math.cos(2.0*Math.PI*i/(float) balloons+Math.PI/2.0))+0.5f;
            innery[i] = (float)(0.4*Math.sin(2.0*Math.PI*i/(float) balloons+Math.PI/2.0))+0.5f;
            outerx[i] = (float)(0.5*Math.cos(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
            outery[i] = (float)(0.5*Math.sin(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
		}
		
		path.moveTo(innerx[0], innery[0]);
		
		// Zigzags inner, tip, next inner for the first eleven gaps; the last tip and the return to
		// innerx[0] are added after the loop.
		for (int i=0; i < balloons-1; i++) {
            path.lineTo(outerx[i],outery[i]);
            path.lineTo(innerx[i+1], innery[i+1]);
		}
		
		path.lineTo(outerx[balloons - 1], outery[balloons - 1]);
		path.lineTo(innerx[0], innery[0]);
		
		pointer = new Path();
		pointer.moveTo(0.0f, -1.0f);
		pointer.lineTo(1.0f, 0.0f);
		pointer.lineTo(0.0f, 1.0f);
		pointer.close();
		
		pointer_tr = new Path();
		pointer_m = new Matrix();
	}
	
	@Override
	public void computeBounds() {
		path.computeBounds(bounds, true);
	}

	@Override
	public void drawPointer(Canvas canvas) {
		// Scale, then rotate, then translate: the tip goes to (dist, 0) before turning, so it
		// lands on the pointer. Example: anchor (0,0), pointer (30,40), scalex 100 and scaley 50
		// give angle 53.13, dist 50 and width 10, so the tip sits at (30,40) and the base is 20
		// units wide.
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180.0 / Math.PI);
        float dist = (float) (Math.sqrt((pointer_x - x) * (pointer_x - x) + (pointer_y - y) * (pointer_y - y)));
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));
		
		pointer_m.reset();
		pointer_m.postScale(dist, width);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
        pointer_m.postConcat(DrawCache.cache.getMatrix());
		
		pointer.transform(pointer_m, pointer_tr);
		canvas.drawPath(pointer_tr, stroke_transf);
	}

	@Override
	public void addPointer(Path p) {
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180.0 / Math.PI);
        float dist = (float) (Math.sqrt((pointer_x - x) * (pointer_x - x) + (pointer_y - y) * (pointer_y - y)));
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));
		
		pointer_m.reset();
		pointer_m.postScale(dist, width);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
        pointer_m.postConcat(DrawCache.cache.getMatrix());
		
		pointer.transform(pointer_m, pointer_tr);
		p.addPath(pointer_tr);
	}

    @Override
    public void drawPointerUntransformed(Canvas canvas) {
        float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180.0 / Math.PI);
        float dist = (float) (Math.sqrt((pointer_x - x) * (pointer_x - x) + (pointer_y - y) * (pointer_y - y)));
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));

        // Same wedge as drawPointer, left in shape coordinates because the DrawCache matrix is not
        // concatenated.
        pointer_m.reset();
        pointer_m.postScale(dist, width);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);

        pointer.transform(pointer_m, pointer_tr);
        canvas.drawPath(pointer_tr, stroke_transf);
    }

    @Override
    public void addPointerUntransformed(Path p) {
        float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180.0 / Math.PI);
        float dist = (float) (Math.sqrt((pointer_x - x) * (pointer_x - x) + (pointer_y - y) * (pointer_y - y)));
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));

        pointer_m.reset();
        pointer_m.postScale(dist, width);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);

        pointer.transform(pointer_m, pointer_tr);
        p.addPath(pointer_tr);
    }
}
