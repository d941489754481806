/*
 * Rectangle on the unit square whose corner radius is set through the edit handle. build replaces
 * the path with a rounded rectangle of that radius.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class ShapeRectangle extends BasicShape {

    public ShapeRectangle(int x, int y) {
        super(x, y);

        // Starts with sharp corners.
        build(0f);
    }


    /********************************************************************************
     * Rectangle
     ********************************************************************************/

    public void build(float rounding) {

        path.reset();

        path.addRoundRect(new RectF(0, 0, 1, 1), rounding, rounding, Path.Direction.CW);
    }

    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }


    /********************************************************************************
     * Utilities
     ********************************************************************************/

    @Override
    public boolean showEditCursor() {
        return true;
    }

    @Override
    public void editTo(int x, int y) {

        // The radius grows by 1 per 200 of the handle's y - x offset and is capped at 1 in
        // unit-square space. y - x = 100 gives 0.5; 300 gives 1.5, clamped to 1.
        float rounding = Math.abs((-x + y)/200.f);
        if(rounding < 0)
            rounding = 0;
        if(rounding > 1f)
            rounding = 1f;

        build(rounding);
    }

}
