/*
 * Builds a heart outline in the unit square from two arcs and two curves. scaleTo forces equal
 * scales so the heart keeps its proportions.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.RectF;

public class ShapeHeart extends BasicShape {


    public ShapeHeart(int x, int y) {
        super(x, y);

        build(6);
    }


    /********************************************************************************
     * Heart
     ********************************************************************************/

    public void build(int s) {


        // The argument s is not read; every call rebuilds the same outline.
        path.reset();

        path.moveTo(0, 0.275f);

        // two arcs form the upper lobes, then curves run down to the tip
        path.arcTo(new RectF(0f, 0f, 0.55f, 0.55f), -180f, 144.91f);
        // Each lobe circle has radius 0.275, and both arcs meet near (0.5, 0.117).
        path.arcTo(new RectF(0.45f, 0f, 1f, .55f), -144.91f, 144.91f);

        // The tip is at (0.5, 0.9), so computeBounds reports a bottom of 0.9, not 1.
        path.quadTo(1f, 0.65f, 0.5f, 0.9f);


        path.cubicTo(0.5f, 0.9f, 0, 0.65f, 0, 0.275f);

        path.close();
    }

    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }


    /********************************************************************************
     * Basic Transform
     ********************************************************************************/

    @Override
    public void scaleTo(int x, int y) {
        super.scaleTo(x, y);

        scalex = Math.max(scalex, scaley);
        scaley = scalex;

        computeMatrix();
    }

}
