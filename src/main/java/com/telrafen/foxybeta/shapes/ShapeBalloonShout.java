/*
 * Builds a twelve-pointed balloon outline inside a 0..1 layout square, joining points on a circle
 * with inward-bent quadratic curves, plus a wedge pointer from the anchor (x, y) to (pointer_x,
 * pointer_y). The constructor fills the inherited path once. The pointer methods share pointer_m
 * and pointer_tr, so each call overwrites the previous result. Only drawPointer and addPointer add
 * the DrawCache matrix.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonShout extends ShapeBalloon {
	private Path pointer;
	private Path pointer_tr;
	private Matrix pointer_m;
	
	public ShapeBalloonShout(int x, int y) {
		super(x,y);
		
		path.reset();
		
		int balloons = 12;
		// tension blends each control point between the centre (0.5, 0.5) and the midpoint of its
		// two neighbouring tips. With 0.7, a chord midpoint 0.483 from the centre becomes a
		// control point at 0.338, and the curve's middle passes at 0.411, bowing inward. At 1.0
		// the control point would sit on the chord and the sides would be straight.
		float tension = 0.7f;
		
		float[] outerx = new float[balloons];
        float[] outery = new float[balloons];
		
		for (int i = 0; i < balloons; i++) {
            outerx[i] = (float)(0.5*Math.cos(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
            outery[i] = (float)(0.5*Math.sin(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
		}
		
		path.moveTo(outerx[0], outery[0]);
		
		// Starts at 1 because each curve needs the previous tip; the closing curve from the last
		// tip back to tip 0 follows in its own block.
		for (int i=1; i<balloons; i++) {
            float fx = 0.5f * (1.0f - tension) + tension * (outerx[i - 1] + outerx[i]) / 2.0f;
            float fy = 0.5f * (1.0f - tension) + tension * (outery[i - 1] + outery[i]) / 2.0f;

            path.quadTo(fx, fy, outerx[i], outery[i]);
		}
		
		{
            float fx = 0.5f * (1.0f - tension) + tension * (outerx[balloons - 1] + outerx[0]) / 2.0f;
            float fy = 0.5f * (1.0f - tension) + tension * (outery[balloons - 1] + outery[0]) / 2.0f;

            path.quadTo(fx, fy, outerx[0], outery[0]);
		}
		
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
		float angle = (float)(Math.atan2(pointer_y - y, pointer_x - x) * 180.0 / Math.PI);
        float dist = (float) (Math.sqrt((pointer_x - x) * (pointer_x - x) + (pointer_y - y) * (pointer_y - y)));
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));
		
		pointer_m.reset();
		// Post-multiplying keeps the order scale, rotate, translate, so width stays across the
		// wedge and its tip (1,0) ends at the pointer point, dist away along angle.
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

        // No DrawCache step here, so the wedge stays in the same coordinates as (x, y) and the
        // pointer point.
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
