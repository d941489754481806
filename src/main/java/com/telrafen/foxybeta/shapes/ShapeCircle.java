/*
 * Circle built as an ellipse whose scaleTo forces both axes to one scale.
 */
package com.telrafen.foxybeta.shapes;

public class ShapeCircle extends ShapeEllipse {

    public ShapeCircle(int x, int y) {
        super(x, y);
    }


    /********************************************************************************
     * Basic Transform
     ********************************************************************************/

    @Override
    public void scaleTo(int x, int y) {
        super.scaleTo(x, y);

        // The larger signed scale wins: scalex -40 and scaley 30 both become 30, then the matrix
        // is rebuilt.
        scalex = Math.max(scalex, scaley);
        scaley = scalex;

        computeMatrix();
    }

}
