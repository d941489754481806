/*
 * Builds a star in the unit square with s spikes. Inner points on radius 0.4 alternate with tips
 * on radius 0.5, offset by half a step. The edit handle changes s and rebuilds the path.
 */
package com.telrafen.foxybeta.shapes;

public class ShapeHedgeHog extends BasicShape {


    public ShapeHedgeHog(int x, int y) {
        super(x, y);

        build(12);
    }


    /********************************************************************************
     * HedgeHog
     ********************************************************************************/

    public void build(int s) {

        float size = s;

        path.reset();

        float[] inner_x = new float[s];
        float[] inner_y = new float[s];
        float[] outer_x = new float[s];
        float[] outer_y = new float[s];

        int i;
        for(i = 0; i < s; i++)
        {
            // Angles start at pi/2, pointing down in screen coordinates. For s = 12 the step is
            // 30°: inner points at 90°, 120° and so on, tips at 105°, 135° and so on.
            inner_x[i] = (float) (0.4 * Math.cos((2*i*Math.PI)/size + Math.PI/2)) + 0.5f;
            inner_y[i] = (float) (0.4 * Math.sin((2*i*Math.PI)/size + Math.PI/2)) + 0.5f;

            outer_x[i] = (float) (0.5f * Math.cos((2*(i + 0.5d)*Math.PI)/size + Math.PI/2)) + 0.5f;
            outer_y[i] = (float) (0.5f * Math.sin((2*(i + 0.5d)*Math.PI)/size + Math.PI/2)) + 0.5f;
        }

        path.moveTo(inner_x[0], inner_y[0]);
        for(i = 0; i < s - 1; i++) {
            path.lineTo(outer_x[i], outer_y[i]);
            path.lineTo(inner_x[i + 1], inner_y[i + 1]);
        }

        path.lineTo(outer_x[s - 1], outer_y[s - 1]);
        // The zigzag ends on the first inner point, closing the outline without close().
        path.lineTo(inner_x[0], inner_y[0]);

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

        // Gives 3..14 spikes, because Java's % keeps the sign and abs folds it to 0..11. x - y =
        // 80 gives 4+2 = 6, so 9 spikes; x - y = -300 gives -13 % 12 = -1, so 4.
        int s = Math.abs(((x -y)/20 + 2)%12) + 3;

        build(s);
    }

}
