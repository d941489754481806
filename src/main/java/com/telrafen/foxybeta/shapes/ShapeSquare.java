/*
 * A rectangle whose scaleTo keeps the sides equal by using the larger scale for both axes.
 */
package com.telrafen.foxybeta.shapes;

public class ShapeSquare extends ShapeRectangle {

    public ShapeSquare(int x, int y) {
        super(x, y);
    }

    public void scaleTo(int x, int y) {
        super.scaleTo(x, y);
        scalex = Math.max(scalex, scaley);
        scaley = scalex;
        computeMatrix();
    }
}
