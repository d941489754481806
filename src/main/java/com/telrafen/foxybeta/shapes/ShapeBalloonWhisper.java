/*
 * Draws a dashed speech balloon with an oval body and a pointer. The pointer is a thin triangle
 * stretched from the balloon's position (x, y) to the pointer point. All four pointer methods
 * build the same triangle into the shared scratch fields pointer_m and pointer_tr. They differ
 * only in whether the result is drawn or added to a path, and whether the view matrix from
 * DrawCache is applied. setEffect and setEffectUntransformed pick dash lengths in screen or
 * document units to match.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;

public class ShapeBalloonWhisper extends ShapeBalloon {

    /**
     * Unit triangle with its base on the y axis from -1 to 1 and its tip at (1,0). Scaling it by
     * (w, h) puts the tip w units out and makes the base 2h wide.
     */
    private Path pointer;
    /**
     * Scratch path and matrix, overwritten on every pointer call. Because transform writes into
     * pointer_tr, the template in pointer is never changed.
     */
    private Path pointer_tr;
    private Matrix pointer_m;

    public ShapeBalloonWhisper(int x, int y) {
        super(x, y);

        path.addOval(new RectF(0, 0, 1, 1), Path.Direction.CW);

        pointer = new Path();
        pointer.moveTo(0, -1);
        pointer.lineTo(1, 0);
        pointer.lineTo(0, 1);
        pointer.close();

        pointer_tr = new Path();

        pointer_m = new Matrix();
    }

    @Override
    public void setEffect() {
        // Dash and gap are 25 document units mapped through the view matrix, so the pattern keeps
        // its length on the drawing when zoomed. The phase is 0.5.
        stroke_transf.setPathEffect(new DashPathEffect(
                new float[]{
                        DrawCache.cache.getMatrix().mapRadius(25),
                        DrawCache.cache.getMatrix().mapRadius(25)
                }, 0.5f));
        stroke_transf.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void setEffectUntransformed() {

        stroke_transf.setPathEffect(new DashPathEffect(
                new float[]{
                        25,
                        25
                }, 0.5f));
        stroke_transf.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void computeBounds() {
        path.computeBounds(bounds, true);
    }



    @Override
    public void drawPointer(Canvas canvas) {
        // Angle in degrees and length of the vector from (x, y) to the pointer point. For example,
        // x=0, y=0 and a pointer at (30,40) give an angle of about 53.13 and w=50. With scalex=100
        // and scaley=-60, h=min(20,12)=12, so the base is 24 wide.
        float angle = (float) ((180 * Math.atan2(pointer_y - y, pointer_x - x)) / Math.PI);
        float w = (float) Math.sqrt((pointer_x - x)*(pointer_x - x) + (pointer_y - y)*(pointer_y - y));
        float h =  Math.min(Math.abs(scalex / 5f), Math.abs(scaley / 5f));



        // Order matters because each post call applies after what is already in the matrix. The
        // triangle is sized, aimed at the pointer, moved to (x, y), then taken to screen space.
        // Rotating before scaling would skew it.
        pointer_m.reset();
        pointer_m.postScale(w, h);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);
        pointer_m.postConcat(DrawCache.cache.getMatrix());

        pointer.transform(pointer_m, pointer_tr);
        canvas.drawPath(pointer_tr, stroke_transf);
    }

    @Override
    public void addPointer(Path p) {
        float angle = (float) ((180 * Math.atan2(pointer_y - y, pointer_x - x)) / Math.PI);
        float w = (float) Math.sqrt((pointer_x - x)*(pointer_x - x) + (pointer_y - y)*(pointer_y - y));
        float h =  Math.min(Math.abs(scalex / 5f), Math.abs(scaley / 5f));



        pointer_m.reset();
        pointer_m.postScale(w, h);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);
        pointer_m.postConcat(DrawCache.cache.getMatrix());

        pointer.transform(pointer_m, pointer_tr);
        p.addPath(pointer_tr);
    }

    @Override
    public void drawPointerUntransformed(Canvas canvas) {
        float angle = (float) ((180 * Math.atan2(pointer_y - y, pointer_x - x)) / Math.PI);
        float w = (float) Math.sqrt((pointer_x - x)*(pointer_x - x) + (pointer_y - y)*(pointer_y - y));
        float h =  Math.min(Math.abs(scalex / 5f), Math.abs(scaley / 5f));


        // No view matrix here, so the triangle stays in document coordinates for
        // drawUntransformed-style output.
        pointer_m.reset();
        pointer_m.postScale(w, h);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);

        pointer.transform(pointer_m, pointer_tr);
        canvas.drawPath(pointer_tr, stroke_transf);
    }

    @Override
    public void addPointerUntransformed(Path p) {
        float angle = (float) ((180 * Math.atan2(pointer_y - y, pointer_x - x)) / Math.PI);
        float w = (float) Math.sqrt((pointer_x - x)*(pointer_x - x) + (pointer_y - y)*(pointer_y - y));
        float h =  Math.min(Math.abs(scalex / 5f), Math.abs(scaley / 5f));



        pointer_m.reset();
        pointer_m.postScale(w, h);
        pointer_m.postRotate(angle);
        pointer_m.postTranslate(x, y);

        pointer.transform(pointer_m, pointer_tr);
        p.addPath(pointer_tr);
    }
}
