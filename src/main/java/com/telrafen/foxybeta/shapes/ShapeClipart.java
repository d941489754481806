/*
 * Loads a vector clipart from a binary asset into parallel lists of paths, stroke paints and fill
 * paints, then normalizes them into the unit square. That square is placed on the drawing with a
 * scale, a rotation and a center. computeMatrix must run after every change to x, y, scalex,
 * scaley or angle. Drawing, handles and hit tests map the unit square through that matrix, and
 * screen work also goes through the view matrix from DrawCache. The shape can be moved, scaled and
 * rotated through corner handles but offers no edit handle.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.ListIterator;

public class ShapeClipart extends Shape {

    /**
     * Placement matrix from the unit square to the drawing: centered on the origin, scaled,
     * rotated, then moved to (x, y).
     */
    private Matrix matrix = new Matrix();

    private float x = 0;
    private float y = 0;

    /**
     * Center captured by initMove; moveTo adds the drag offset to it.
     */
    private int init_x = 0;
    private int init_y = 0;
    /**
     * Both start at zero, so until scaleTo runs the matrix collapses the clipart to a point.
     */
    private float scalex = 0;
    private float scaley = 0;
    private float angle = 0;

    private Path selector = new Path();
    private Paint selector_paint = new Paint();

    public RectF bounds = new RectF();

    /**
     * Parallel lists: index i of paths, strokes and fills describes one subpath, so the three are
     * always added to and cleared together.
     */
    private LinkedList<Path> paths = new LinkedList<Path>();
    private LinkedList<Paint> strokes = new LinkedList<Paint>();
    private LinkedList<Paint> fills = new LinkedList<Paint>();
    /**
     * Per-path copy of a stroke paint with its width rescaled for the current draw. Rebuilding it
     * each time keeps the stored widths in unit-square space.
     */
    private Paint stroke_transf;
    private Path path_transf = new Path();

    /**
     * Width over height of the artwork before normalization; stays 1 until load computes it.
     */
    public float ratio = 1;


    public ShapeClipart(float x, float y) {

        this.x = x;
        this.y = y;

        // setPaints is overridden as empty, so this call changes nothing; colors come from the
        // asset.
        setPaints(Paints.paints.getCurrentId());

        selector_paint.setStyle(Paint.Style.STROKE);
        selector_paint.setStrokeWidth(2);
        selector_paint.setColor(Color.MAGENTA);

        computeMatrix();
    }


    /**
     * Reads the asset as a stream of int record codes, each followed by its operands, then
     * rescales everything to the unit square. Any failure lands in the catch and leaves all three
     * lists empty. This includes a truncated stream, or a record that needs a path before the
     * first move record.
     */
    public void load(String file)
    {
        paths.clear();
        strokes.clear();
        fills.clear();

        InputStream is = null;
        try
        {
            is = Foxy.getActivity().getAssets().open(file);
            DataInputStream data = new DataInputStream(is);

            int code;
            float opacity;
            Path p = null;
            Paint stroke = null;
            Paint fill = null;
            // available() serves as the end-of-data test; a final record cut short throws and
            // reaches the catch.
            while(data.available() > 0)
            {
                // Opacity is reset before every record. A fill color record (5) therefore always
                // writes alpha 255, and only an opacity record (6) lowers the alpha of the current
                // fill.
                opacity = 1.f;
                code = data.readInt();

                switch(code)
                {
                    // A move record starts a new subpath with its own black, anti-aliased stroke
                    // and fill. Every later record edits these until the next move.
                    case 0: // m
                        float x = data.readFloat();
                        float y = data.readFloat();
                        p = new Path();
                        stroke = new Paint();
                        stroke.setAntiAlias(true);
                        stroke.setStyle(Paint.Style.STROKE);
                        stroke.setColor(Color.BLACK);
                        stroke.setStrokeWidth(0);
                        fill = new Paint();
                        fill.setAntiAlias(true);
                        fill.setStyle(Paint.Style.FILL);
                        fill.setStrokeWidth(0);
                        fill.setColor(Color.BLACK);
                        paths.add(p);
                        fills.add(fill);
                        strokes.add(stroke);
                        p.moveTo(x, y);
                        break;

                    case 1: // c
                        float c1x = data.readFloat();
                        float c1y = data.readFloat();
                        float c2x = data.readFloat();
                        float c2y = data.readFloat();
                        x = data.readFloat();
                        y = data.readFloat();
                        p.cubicTo(c1x, c1y, c2x, c2y, x, y);
                        break;

                    case 2: // l
                        x = data.readFloat();
                        y = data.readFloat();
                        p.lineTo(x, y);
                        break;

                    case 3: // z
                        p.close();
                        break;

                    case 5: // fill color
                        fill.setColor(data.readInt());
                        // Keeps the RGB bits and replaces alpha with 255 times opacity. For
                        // opacity 0.5 this gives (int)127.5 = 127, alpha 0x7F.
                        fill.setColor((fill.getColor() & 0xffffff) | ((((int) (255.f * opacity)) << 24)));
                        break;
                    case 6: // opacity
                        opacity = data.readFloat();
                        fill.setColor((fill.getColor() & 0xffffff) | ((((int) (255.f * opacity)) << 24)));
                        break;
                    case 7: // stroke color
                        // Stroke colors are forced fully opaque by setting the top byte to 0xff.
                        stroke.setColor(0xff000000 | data.readInt());
                        break;
                    case 8: // value read and ignored
                        data.readFloat();
                        break;
                    case 9: // stroke width
                        // Width is read as an int in the artwork's own units and is rescaled with
                        // the paths below.
                        stroke.setStrokeWidth(data.readInt());
                        break;
                }
            }

            ListIterator<Path> it = paths.listIterator();
            RectF bounds;
            // Union of all subpath bounds, started from large sentinels. With no subpaths the
            // sentinels remain, nothing is transformed, and ratio comes out as 1.
            RectF global_bounds = new RectF();
            global_bounds.left = 100000000.f;
            global_bounds.right = -100000000.f;
            global_bounds.top = 100000000.f;
            global_bounds.bottom = -100000000.f;
            while(it.hasNext()) {
                Path path = it.next();
                bounds = new RectF();
                path.computeBounds(bounds, true);
                path.computeBounds(bounds, true);

                if(bounds.left< global_bounds.left)
                    global_bounds.left=bounds.left;
                if(bounds.right> global_bounds.right)
                    global_bounds.right=bounds.right;
                if(bounds.top< global_bounds.top)
                    global_bounds.top=bounds.top;
                if(bounds.bottom> global_bounds.bottom)
                    global_bounds.bottom=bounds.bottom;
            }

            // Moves the union's top-left corner to the origin, then divides by its size. For
            // bounds left 10, top 20, right 110, bottom 70, this is translate (-10,-20) then scale
            // (0.01, 0.02), and ratio = 100/50 = 2.
            Matrix matrix = new Matrix();
            matrix.postTranslate(-global_bounds.left, -global_bounds.top);
            matrix.postScale(1.f / (global_bounds.right - global_bounds.left), 1.f / (global_bounds.bottom - global_bounds.top));

            ratio = Math.abs(global_bounds.right - global_bounds.left) / Math.abs(global_bounds.bottom - global_bounds.top);

            it = paths.listIterator();
            int i = 0;
            while(it.hasNext())
            {
                Path path = it.next();
                path.transform(matrix);
                // Stroke widths go through the same matrix via mapRadius, so line thickness stays
                // in proportion after normalization.
                strokes.get(i).setStrokeWidth(matrix.mapRadius(strokes.get(i).getStrokeWidth()));
                i++;
            }

            is.close();
        }
        catch(Throwable e) {
            paths.clear();
            fills.clear();
            strokes.clear();
            try { is.close(); } catch(Throwable t) {}
        }
    }


    @Override
    public boolean isEditable() {
        return false;
    }


    /**
     * Empty: the clipart keeps the colors read by load.
     */
    @Override
    public void setPaints(int paint_id) {

    }

    @Override
    public void setFont(int id) {

    }

    /**
     * mapRadius turns the scale into screen pixels, and abs accepts the negative scales that come
     * from dragging up or left.
     */
    @Override
    public boolean isValid() {

        // if zoomed scale is not above 8, we don't insert the shape
        return
                Math.abs(DrawCache.cache.getMatrix().mapRadius(scalex)) > 8
                        && Math.abs(DrawCache.cache.getMatrix().mapRadius(scaley)) > 8;
    }


    /**
     * x and y are the center, not a left or top edge, because computeMatrix shifts the unit square
     * by -0.5 before placing it at (x, y).
     */
    public float getLeft()
    {
        return x;
    }

    public float getTop()
    {
        return y;
    }


    /**
     * Example: scalex 200, scaley 100, angle 0, x 300, y 400 send the unit corner (1,1) to
     * (0.5,0.5), then (100,50), then (400,450).
     */
    public void computeMatrix() {

        matrix.reset();
        matrix.postTranslate(-0.5f, -0.5f);
        matrix.postScale(scalex, scaley);
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);
    }

    /**
     * Paths are normalized to the unit square in load, so the bounds are fixed at 0..1 on both
     * axes rather than measured.
     */
    public void computeBounds() {

        bounds.bottom = 1f;
        bounds.top = 0f;
        bounds.left = 0f;
        bounds.right = 1f;
    }



    /********************************************************************************
     * Basic Transform
     ********************************************************************************/

    @Override
    public void createTo(int x, int y, int deltax, int deltay) {

        // Creation ignores the deltas and treats the finger as the scale handle.
        scaleTo(x, y);
    }


    /**
     * The drag vector from the center is rotated by -angle, so scale is measured along the shape's
     * own axes. It is doubled because the center stays fixed. With angle 0, center (100,100) and
     * touch (150,130), scalex = 100 and scaley = 60. A touch left of or above the center gives a
     * negative scale, which mirrors the artwork.
     */
    public void scaleTo(int x, int y) {
        // scales
        float[] points = new float[2];
        points[0] = x - this.x;
        points[1] = y - this.y;

        Matrix m = new Matrix();
        m.reset();
        m.postRotate(-angle);
        m.mapPoints(points);

        scalex = points[0]*2;
        scaley = points[1]*2;

        computeMatrix();
    }

    @Override
    public void initMove(int x, int y) {
        // Only the current center is recorded; the touch is ignored. moveTo therefore takes its
        // arguments as offsets from where the move began. The int cast drops any fractional part
        // of the center.
        init_x = (int) this.x;
        init_y = (int) this.y;
    }

    @Override
    public void moveTo(int x, int y) {
        this.x = init_x + x;
        this.y = init_y + y;

        computeMatrix();
    }

    @Override
    public void endMove(int x, int y)
    {

    }


    public void rotateTo(int x, int y) {

        // Sets angle so the rotate handle, the bottom-left corner, lies on the line from the
        // center to the touch. That corner sits at 180° - atan2(scaley, scalex) in shape space,
        // and this formula cancels it modulo 360°. With equal scales and a touch straight right of
        // center, angle = 180 + 45 = 225, turning the corner from 135° to 0°.
        angle = (float) ((180 * (Math.PI + Math.atan2(y - this.y, x - this.x) + Math.atan2(scaley, scalex))) / Math.PI);
        computeMatrix();
    }

    /**
     * Empty; showEditCursor returns false, so no edit handle is offered.
     */
    public void editTo(int x, int y) {

    }



    /********************************************************************************
     * Draw functions
     ********************************************************************************/


    public void drawSelector(Canvas canvas) {

        // The unit-square bounds go through the placement matrix, then the view matrix, so the
        // outline follows rotation and zoom.
        selector.reset();
        selector.addRect(bounds, Path.Direction.CCW);

        selector.transform(matrix);
        selector.transform(DrawCache.cache.getMatrix());
        canvas.drawPath(selector, selector_paint);

    }



    @Override
    public void draw(Canvas canvas) {

        // For each subpath, the stroke copy's width and the path are mapped through both matrices.
        // The fill is painted first and the stroke on top. A width of 0 stays 0 after mapping and
        // skips the stroke, so paths without a stroke width record get fill only.
        ListIterator<Path> it = paths.listIterator();
        int i = 0;
        while(it.hasNext()) {

            stroke_transf = new Paint(strokes.get(i));
            stroke_transf.setStrokeWidth(DrawCache.cache.getMatrix().mapRadius(stroke_transf.getStrokeWidth()));
            stroke_transf.setStrokeWidth(matrix.mapRadius(stroke_transf.getStrokeWidth()));

            Path path = it.next();

            path_transf.reset();
            path.transform(matrix, path_transf);
            path_transf.transform(DrawCache.cache.getMatrix());



            canvas.drawPath(path_transf, fills.get(i));

            if(stroke_transf.getStrokeWidth() > 0)
                canvas.drawPath(path_transf, stroke_transf);

            i++;
        }
    }



    @Override
    public void drawUntransformed(Canvas canvas) {

        // Same loop in document coordinates: only the placement matrix is applied.
        ListIterator<Path> it = paths.listIterator();
        int i = 0;
        while(it.hasNext()) {
            stroke_transf = new Paint(strokes.get(i));
            stroke_transf.setStrokeWidth(matrix.mapRadius(stroke_transf.getStrokeWidth()));

            Path path = it.next();

            path_transf.reset();
            path.transform(matrix, path_transf);



            canvas.drawPath(path_transf, fills.get(i));

            if(stroke_transf.getStrokeWidth() > 0)
                canvas.drawPath(path_transf, stroke_transf);

            i++;
        }
    }



    public void drawCursors(Canvas canvas) {

        // Corners in the order right-bottom, left-bottom, right-top, left-top, mapped to screen.
        // The navigate, rotate and settings bitmaps are centered on the first, second and fourth.
        float[] points = new float[8];
        points[0] = bounds.right;
        points[1] = bounds.bottom;
        points[2] = bounds.left;
        points[3] = bounds.bottom;
        points[4] = bounds.right;
        points[5] = bounds.top;
        points[6] = bounds.left;
        points[7] = bounds.top;

        matrix.mapPoints(points);
        DrawCache.cache.getMatrix().mapPoints(points);

        canvas.drawBitmap(Shapes.shapes.navigate, points[0] - Shapes.shapes.navigate.getWidth()/2, points[1] - Shapes.shapes.navigate.getHeight()/2, null);
        canvas.drawBitmap(Shapes.shapes.rotate, points[2] - Shapes.shapes.rotate.getWidth()/2, points[3] - Shapes.shapes.rotate.getHeight()/2, null);
        canvas.drawBitmap(Shapes.shapes.settings, points[6] - Shapes.shapes.settings.getWidth()/2, points[7] - Shapes.shapes.settings.getHeight()/2, null);
    }


    /**
     * Hits when the touch is within 24 screen pixels on each axis of the mapped bottom-right
     * corner. The rotate and settings checks do the same for bottom-left and top-left.
     */
    public boolean checkScaleCursor(int x, int y) {
        float[] points = new float[2];
        points[0] = bounds.right;
        points[1] = bounds.bottom;

        matrix.mapPoints(points);
        DrawCache.cache.getMatrix().mapPoints(points);

        return Math.abs(points[0] - x) < 24 && Math.abs(points[1] - y) < 24;
    }

    public boolean checkRotateCursor(int x, int y) {
        float[] points = new float[2];
        points[0] = bounds.left;
        points[1] = bounds.bottom;

        matrix.mapPoints(points);
        DrawCache.cache.getMatrix().mapPoints(points);

        return Math.abs(points[0] - x) < 24 && Math.abs(points[1] - y) < 24;
    }

    public boolean showEditCursor() {
        // no edit
        return false;
    }

    public boolean checkSettingsCursor(int x, int y) {
        float[] points = new float[2];
        points[0] = bounds.left;
        points[1] = bounds.top;

        matrix.mapPoints(points);
        DrawCache.cache.getMatrix().mapPoints(points);

        return Math.abs(points[0] - x) < 24 && Math.abs(points[1] - y) < 24;
    }


    /********************************************************************************
     * Utilities
     ********************************************************************************/

    @Override
    public boolean isSelected(int ix, int iy, int ex, int ey) {
        // Maps the touch back through the inverse placement matrix into the unit square and tests
        // it against bounds. The view matrix is not undone, so ix and iy are compared as document
        // coordinates. With a zero scale the matrix cannot be inverted; invert returns false and
        // the identity in i is used.
        computeBounds();

        float[] points = new float[2];
        points[0] = ix;
        points[1] = iy;

        Matrix i = new Matrix();
        matrix.invert(i);
        i.mapPoints(points);

        return bounds.contains(points[0], points[1]);
    }


    @Override
    public void drawEditors(Canvas canvas) {
        computeBounds();
        drawSelector(canvas);
        drawCursors(canvas);
    }

    @Override
    public int checkEditors(int x, int y) {

        computeBounds();
        // Handles are tested in a fixed order, so on a tiny shape where they overlap, scale wins
        // over rotate, and rotate over settings.
        if(checkScaleCursor(x, y))
            return Shapes.EDITOR_MODE_CUSTOM;
        else if(checkRotateCursor(x, y))
            return Shapes.EDITOR_MODE_CUSTOM + 1;
        else if(checkSettingsCursor(x, y))
            return Shapes.EDITOR_MODE_SETTINGS;
        else
            return Shapes.EDITOR_MODE_NONE;
    }

    @Override
    public void processEditor(int editor, int ix, int iy, int ex, int ey, int dx, int dy) {
        // Scale and rotate follow only the current touch (ix, iy); the edit branch reaches the
        // empty editTo.
        if(editor == Shapes.EDITOR_MODE_CUSTOM)
            scaleTo(ix, iy);
        else if(editor == Shapes.EDITOR_MODE_CUSTOM + 1)
            rotateTo(ix, iy);
        else if(editor == Shapes.EDITOR_MODE_CUSTOM + 2)
            editTo(ex - dx, ey - dy);
    }

    @Override
    public void endEditor(int editor) {

    }

}
