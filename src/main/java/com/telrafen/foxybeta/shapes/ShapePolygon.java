/*
 * Builds a regular polygon of s vertices on a circle of radius 0.5 centered in the unit square.
 * scaleTo forces equal scales, and the edit handle changes the vertex count.
 */
package com.telrafen.foxybeta.shapes;

public class ShapePolygon extends BasicShape {

    public ShapePolygon(int x, int y) {
        super(x, y);

        build(6);
    }


    /********************************************************************************
     * Polygon
     ********************************************************************************/

    public void build(int s) {

        float size = s;

        path.reset();

        float[] outer_x = new float[s];
        float[] outer_y = new float[s];

        int i;
        for(i = 0; i < s; i++)
        {
            // Vertices start half a step past pi/2. For s = 4 they sit at 135°, 225°, 315° and
            // 45°, forming a square spanning 0.5 ± 0.354, which is why computeBounds measures the
            // path.
            outer_x[i] = (float) (0.5f * Math.cos((2*(i + 0.5d)*Math.PI)/size + Math.PI/2)) + 0.5f;
            outer_y[i] = (float) (0.5f * Math.sin((2*(i + 0.5d)*Math.PI)/size + Math.PI/2)) + 0.5f;

        }

        path.moveTo(outer_x[0], outer_y[0]);
        for(i = 0; i < s; i++)
            path.lineTo(outer_x[i], outer_y[i]);
       path.lineTo(outer_x[0], outer_y[0]);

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

        // Equal scales keep the polygon regular; the larger signed value wins.
        scalex = Math.max(scalex, scaley);
        scaley = scalex;

        computeMatrix();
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

        // Gives 3..14 sides, with abs folding Java's signed remainder. x - y = 0 gives 6 sides,
        // matching the constructor; x - y = -80 gives abs(-1) + 3 = 4.
        int s = Math.abs(((x -y)/20 + 3)%12) + 3;

        build(s);
    }

}
