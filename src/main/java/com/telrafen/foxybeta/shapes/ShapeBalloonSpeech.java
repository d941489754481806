/*
 * Uses an ellipse filling the 0..1 layout square as the balloon outline and draws a wedge pointer
 * from the anchor (x, y) to (pointer_x, pointer_y). The constructor appends the oval to the
 * inherited path once. The pointer methods all reuse pointer_m and pointer_tr, so each call
 * replaces the previous wedge. drawPointer and addPointer map through the DrawCache matrix; the
 * Untransformed pair does not.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonSpeech extends ShapeBalloon {
	private Path pointer;
	private Path pointer_tr;
	private Matrix pointer_m;
	
	public ShapeBalloonSpeech(int x, int y) {
		super(x,y);
		
		// Clockwise oval inscribed in the unit square, so computeBounds reports about 0..1 on both
		// axes.
		path.addOval(new RectF(0.0f, 0.0f, 1.0f, 1.0f), Path.Direction.CW);
		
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
		// atan2 gives the direction from the anchor to the pointer, converted to degrees. When
		// both points coincide, dist is 0 and the wedge collapses onto a segment 2*width long,
		// lying across the anchor.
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
        // Appends rather than draws, so the caller's path collects the wedge alongside whatever it
        // already holds.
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

        // Skipping the DrawCache concat leaves pointer_tr in the same coordinates as x, y,
        // pointer_x and pointer_y.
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
