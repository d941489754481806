/*
 * Builds a star outline in the unit square that alternates size inner points on radius 0.25 with
 * outer tips on radius 0.5. scaleTo keeps both scales equal, and editTo rebuilds the star with a
 * point count derived from x and y, the same way as the splash shape.
 */
package com.telrafen.foxybeta.shapes;

public class ShapeStar extends BasicShape {

    public ShapeStar(int x, int y) {
        super(x, y);
        build(5);
    }

    public void build(int size) {

        path.reset();

        float[] innerx = new float[size];
        float[] innery = new float[size];
        float[] outerx = new float[size];
        float[] outery = new float[size];

        int i;
        for (i = 0; i < size; i++) {
            // Angles start at PI/2, and each tip is offset half a step so that it sits between two
            // neighbouring inner points.
            innerx[i] = (float) (0.25 * Math.cos(Math.PI * 2 * i / (float)size + Math.PI / 2)) + 0.5f;
            innery[i] = (float) (0.25 * Math.sin(Math.PI * 2 * i / (float)size + Math.PI / 2)) + 0.5f;
            outerx[i] = (float) (0.5 * Math.cos(Math.PI * 2 * (i+0.5) / (float)size + Math.PI / 2)) + 0.5f;
            outery[i] = (float) (0.5 * Math.sin(Math.PI * 2 * (i+0.5) / (float)size + Math.PI / 2)) + 0.5f;
        }

        path.moveTo(innerx[0], innery[0]);
        for (i = 0; i < size - 1; i++) {
            path.lineTo(outerx[i], outery[i]);
            path.lineTo(innerx[i+1], innery[i+1]);
        }
        path.lineTo(outerx[size-1], outery[size-1]);
        // Returning to the first inner point closes the outline, so 5 points give 10 edges.
        path.lineTo(innerx[0], innery[0]);
    }

    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }

    public void scaleTo(int x, int y) {
        super.scaleTo(x, y);
        scalex = Math.max(scalex, scaley);
        scaley = scalex;
        computeMatrix();
    }

    public boolean showEditCursor() { return true; }

    public void editTo(int x, int y) {
        int size = 3 + Math.abs((2 + (x - y) / 20) % 12);
        build(size);
    }
}
