/*
 * Builds a cloud outline for a balloon in a 0..1 layout square, plus a pointer made of a trail of
 * growing circles running from (pointer_x, pointer_y) toward the anchor (x, y). The constructor
 * fills the inherited path once. The four pointer methods run the same stepping loop and differ
 * only in output: canvas or path, with or without mapping through the DrawCache matrix.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonThought extends ShapeBalloon {

	public ShapeBalloonThought(int x, int y) {
		super(x,y);
		
		path.reset();
		
		int balloons = 10;
		
		float[] innerx = new float[balloons];
        float[] innery = new float[balloons];
        float[] outerx = new float[balloons];
        float[] outery = new float[balloons];
		
		// Bump centres lie on a radius 0.35 ring every 36 degrees from +90. With radius 0.15, the
		// bump at +90 reaches y = 1.0, while x stays within about 0.017..0.983 (0.35*cos 18
		// degrees + 0.15 = 0.483).
		for (int i = 0; i < balloons; i++) {
            innerx[i] = (float)(0.35*Math.cos(2.0*Math.PI*i/(float) balloons+Math.PI/2.0))+0.5f;
            innery[i] = (float)(0.35*Math.sin(2.0*Math.PI*i/(float) balloons+Math.PI/2.0))+0.5f;
            outerx[i] = (float)(0.5*Math.cos(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
            outery[i] = (float)(0.5*Math.sin(2.0*Math.PI*(i+0.5)/(float) balloons+Math.PI/2.0))+0.5f;
		}
		
		for (int i = 0; i < balloons; i++) {
			path.addCircle(innerx[i], innery[i], 0.15f, Path.Direction.CCW);
		}
		
		// A central disc of radius 0.4 overlaps every bump, since each bump centre is only 0.35
		// away.
		path.addCircle(0.5f, 0.5f, 0.4f, Path.Direction.CCW);
	}
	
	@Override
	public void computeBounds() {
		path.computeBounds(bounds, true);
	}

	@Override
	public void drawPointer(Canvas canvas) {
		float offx = pointer_x;
		float offy = pointer_y;
		
        float width = Math.min(Math.abs(scalex/5.0f), Math.abs(scaley/5.0f));

        float dt = 0;
		// d is the anchor-to-pointer distance; at 0 nothing is drawn, which also avoids dividing
		// by it.
		float d = (float)Math.sqrt((x-pointer_x)*(x-pointer_x)+(y-pointer_y)*(y-pointer_y));

        float cx = 0.0f;

        if (d > 0) {
            while (true) {
                // Each pass grows r by 0.1*width and moves the centre the fraction dt of the
                // remaining way to (x, y). It then adds the diameter over d to dt, plus 0.1 on the
                // first pass. Example: width 10 and d 100 give r 2 at the pointer (dt 0.14), then
                // r 3 at 14 units in (dt 0.2), then r 4 at 31.2 (dt 0.28).
                float r = (0.2f + 0.1f * cx) * width;
                offx = (1-dt) * offx + dt * x;
                offy = (1-dt) * offy + dt * y;

                dt += r * 2 / d;

                if (cx == 0) dt+=0.1f;

                if (dt <= 0) break;
                // A zero width gives r 0 and ends the trail before any circle is drawn.
                if (r <= 0) break;

                float pts[] = new float[] { offx, offy };

                // The centre is mapped through the DrawCache matrix and the radius via mapRadius,
                // so the circle is drawn in mapped coordinates.
                DrawCache.cache.getMatrix().mapPoints(pts);

                canvas.drawCircle(pts[0], pts[1], DrawCache.cache.getMatrix().mapRadius(r), stroke_transf);

                if (dt > 1) break;

                cx = cx + 1;
            }

		}
	}

	@Override
	public void addPointer(Path p) {
		float offx = pointer_x;
		float offy = pointer_y;
		
        float width = Math.min(Math.abs(scalex/5.0f), Math.abs(scaley/5.0f));

        float dt = 0;
		float d = (float)Math.sqrt((x-pointer_x)*(x-pointer_x)+(y-pointer_y)*(y-pointer_y));

        float cx = 0.0f;

        if (d > 0) {
            while (true) {
                float r = (0.2f + 0.1f * cx) * width;
                offx = (1-dt) * offx + dt * x;
                offy = (1-dt) * offy + dt * y;

                dt += r * 2 / d;

                if (cx == 0) dt+=0.1f;

                if (dt <= 0) break;
                if (r <= 0) break;

                float pts[] = new float[] { offx, offy };

                DrawCache.cache.getMatrix().mapPoints(pts);

                p.addCircle(pts[0], pts[1], DrawCache.cache.getMatrix().mapRadius(r), Path.Direction.CCW);

                // The break follows the add, so the circle that pushes dt past 1 is still
                // included.
                if (dt > 1) break;

                cx = cx + 1;
            }
		}
	}

    @Override
    public void drawPointerUntransformed(Canvas canvas) {
        float offx = pointer_x;
        float offy = pointer_y;

        float width = Math.min(Math.abs(scalex/5.0f), Math.abs(scaley/5.0f));

        float dt = 0;
        float d = (float)Math.sqrt((x-pointer_x)*(x-pointer_x)+(y-pointer_y)*(y-pointer_y));

        float cx = 0.0f;

        if (d > 0) {
            while (true) {
                float r = (0.2f + 0.1f * cx) * width;
                offx = (1-dt) * offx + dt * x;
                offy = (1-dt) * offy + dt * y;

                dt += 2 * r / d;

                if (cx == 0) dt+=0.1f;

                if (dt <= 0) break;
                if (r <= 0) break;

                // Circles use shape coordinates directly, with no DrawCache mapping.
                canvas.drawCircle(offx, offy, r, stroke_transf);

                if (dt > 1) break;

                cx = cx + 1;
            }
        }
    }

    @Override
    public void addPointerUntransformed(Path p) {
        float offx = pointer_x;
        float offy = pointer_y;

        float width = Math.min(Math.abs(scalex/5.0f), Math.abs(scaley/5.0f));

        float dt = 0;
        float d = (float)Math.sqrt((x-pointer_x)*(x-pointer_x)+(y-pointer_y)*(y-pointer_y));

        float cx = 0.0f;

        if (d > 0) {
            while (true) {
                float r = (0.2f + 0.1f * cx) * width;
                offx = (1-dt) * offx + dt * x;
                offy = (1-dt) * offy + dt * y;

                dt += 2 * r / d;

                if (cx == 0) dt+=0.1f;

                if (dt <= 0) break;
                if (r <= 0) break;

                p.addCircle(offx, offy, r, Path.Direction.CCW);

                if (dt > 1) break;

                cx = cx + 1;
            }
        }
    }
}
