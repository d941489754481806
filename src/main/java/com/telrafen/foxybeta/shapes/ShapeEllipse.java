/*
 * Ellipse defined as an oval inscribed in the unit square; computeBounds measures that unit path.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class ShapeEllipse extends BasicShape {

    public ShapeEllipse(int x, int y) {
        super(x, y);

        path.addOval(new RectF(0, 0, 1, 1), Path.Direction.CW);
    }


    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }

}
