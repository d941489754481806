/*
 * Builds a scalloped closed outline in the unit square from size points on a circle of radius 0.5.
 * The points are joined by quadratic curves whose control points are pulled toward the centre. The
 * constructor uses 12 points, and editTo rebuilds the outline with a count taken from x and y.
 */
package com.telrafen.foxybeta.shapes;

public class ShapeSplash extends BasicShape {

    public ShapeSplash(int x, int y) {
        super(x, y);
        build(12);
    }

    public void build(int size) {

        path.reset();
        float t = 0.70f;

        float[] outerx = new float[size];
        float[] outery = new float[size];

        float ctx, cty;

        int i;
        for (i = 0; i < size; i++) {
            outerx[i] = (float) (0.5 * Math.cos(Math.PI * 2 * (i+0.5) / (float)size + Math.PI / 2)) + 0.5f;
            outery[i] = (float) (0.5 * Math.sin(Math.PI * 2 * (i+0.5) / (float)size + Math.PI / 2)) + 0.5f;
        }

        path.moveTo(outerx[0], outery[0]);
        for (i = 1; i < size; i++) {
            // Each control point is 30% centre plus 70% of the chord midpoint, so every arc bows
            // inward toward the centre.
            ctx = (1.0f - t) * 0.5f + t * (outerx[i-1] + outerx[i]) / 2.0f;
            cty = (1.0f - t) * 0.5f + t * (outery[i-1] + outery[i]) / 2.0f;
            path.quadTo(ctx, cty, outerx[i], outery[i]);
        }

        ctx = (1.0f - t) * 0.5f + t * (outerx[size-1] + outerx[0]) / 2.0f;
        cty = (1.0f - t) * 0.5f + t * (outery[size-1] + outery[0]) / 2.0f;
        path.quadTo(ctx, cty, outerx[0], outery[0]);
    }

    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }

    public boolean showEditCursor() { return true; }

    public void editTo(int x, int y) {
        // The absolute remainder is 0..11, so size runs from 3 to 14; for example x-y=0 gives
        // 2%12=2, which makes 5 points.
        int size = 3 + Math.abs((2 + (x - y) / 20) % 12);
        build(size);
    }

}
