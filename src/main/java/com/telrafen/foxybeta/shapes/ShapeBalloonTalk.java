/*
 * Uses a rectangle filling the 0..1 layout square as the balloon outline and draws a wedge pointer
 * from the anchor (x, y) to (pointer_x, pointer_y). The constructor appends the rectangle to the
 * inherited path once. Every pointer method reuses pointer_m and pointer_tr, so each call replaces
 * the previous wedge. drawPointer and addPointer map through the DrawCache matrix; the
 * Untransformed pair does not.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonTalk extends ShapeBalloon {
	private Path pointer;
	private Path pointer_tr;
	private Matrix pointer_m;
	
	public ShapeBalloonTalk(int x, int y) {
		super(x,y);
		
		// Corner radii are 0, so this adds the plain square from (0,0) to (1,1), clockwise, and
		// computeBounds then reports that square.
		path.addRoundRect(new RectF(0.0f, 0.0f, 1.0f, 1.0f), 0.0f, 0.0f, Path.Direction.CW);
		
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
        // Width is a fifth of the smaller absolute scale, so mirrored (negative) scales still give
        // a positive half-width; for example, scalex -60 and scaley 200 give 12.
        float width = Math.min(Math.abs(scalex / 5.0f), Math.abs(scaley / 5.0f));
		
		pointer_m.reset();
		pointer_m.postScale(dist, width);
		pointer_m.postRotate(angle);
		pointer_m.postTranslate(x, y);
        // Applied last, so the DrawCache matrix acts on the finished wedge in anchor coordinates
        // rather than on the unit template.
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

        // reset clears the matrix left by the previous pointer call before it is rebuilt.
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
