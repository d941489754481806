/*
 * Draws a string stretched along a horizontal segment through the middle of the unit square. The
 * text is sized to span the segment's transformed length, and its width-to-height ratio follows
 * the shape's scales. setFont and setPaints push the typeface and centred alignment into the fill,
 * stroke and transformed paints, whichever call runs once those paints exist. draw works through
 * the shared DrawCache matrix and shows the selector until text is first set. drawUntransformed
 * repeats the same fitting with only the shape matrix.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Fonts;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;

public class ShapeText extends BasicShape {

    private String text = "";
    /**
     * A scratch rectangle that every text measurement in draw and drawUntransformed overwrites.
     */
    private Rect text_bounds = new Rect();
    private Typeface face = null;
    /**
     * Stays true until setText runs, and nothing here sets it back; while it is true, draw also
     * paints the selector.
     */
    private boolean create_mode = true;

    public ShapeText(int x, int y) {
        super(x, y);

        path.reset();
        // The text follows the unit square's horizontal centre line, and matrix maps that line to
        // where the shape sits.
        path.moveTo(0.0f, 0.5f);
        path.lineTo(1.0f, 0.5f);

        // The font is set before the paints, so setPaints applies the face stored here to the
        // paints it sets up.
        setFont(Fonts.fonts.getCurrentId());
        setPaints(Paints.paints.getCurrentId());
    }

    public boolean isEditable() {
        return true;
    }

    public void edit() {
        // opens the text editing dialog
        Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXT);
    }

    /**
     * Empty override, so the release point is not used.
     */
    public void endCreation(int x, int y) {}

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Any call, even one with the same string, ends create mode.
        this.text = new String(text);
        this.create_mode = false;
    }


    public void setPaints(int id) {
        super.setPaints(id);
        // When fill is null this block is skipped, and the paints keep whatever typeface and
        // alignment they had.
        if (fill != null) {
            fill.setTypeface(face);
            fill_transf.setTypeface(face);
            stroke.setTypeface(face);
            stroke_transf.setTypeface(face);
            fill.setTextAlign(Paint.Align.CENTER);
            fill_transf.setTextAlign(Paint.Align.CENTER);
            stroke.setTextAlign(Paint.Align.CENTER);
            stroke_transf.setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setFont(int id) {
        this.face = Fonts.fonts.getTypeface(id);
        // Before the paints exist, only the face is stored, and setPaints applies it later.
        if (stroke != null) {
          fill.setTypeface(face);
          fill_transf.setTypeface(face);
          stroke.setTypeface(face);
          stroke_transf.setTypeface(face);
          fill.setTextAlign(Paint.Align.CENTER);
          fill_transf.setTextAlign(Paint.Align.CENTER);
          stroke.setTextAlign(Paint.Align.CENTER);
          stroke_transf.setTextAlign(Paint.Align.CENTER);
        }
    }


    public void computeBounds() {
        // The bounds are the whole unit square rather than the path, because the path is a single
        // line with no height.
        bounds.left = 0;
        bounds.right = 1.0f;
        bounds.top = 0;
        bounds.bottom = 1.0f;
    }

    public void draw(Canvas canvas) {

        if (create_mode) {
            computeBounds();
            drawSelector(canvas);
        }

        // The radius goes through the cache matrix so that the blur scales with the same transform
        // as the text.
        if (blur != 0) {
            fill_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur), BlurMaskFilter.Blur.NORMAL));
            stroke_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur), BlurMaskFilter.Blur.NORMAL));
        }

        if (!edit_mode) {
            // Rotates the shader by stroke_angle about the unit centre (0.5, 0.5), then applies
            // the shape and cache matrices, so gradients turn and move with the text.
            prod.reset();
            prod.postTranslate(-0.5f, -0.5f);
            prod.postRotate(stroke_angle);
            prod.postTranslate(0.5f, 0.5f);
            prod.postConcat(matrix);
            prod.postConcat(DrawCache.cache.getMatrix());

            Shader s = stroke_transf.getShader();
            if (s != null) s.setLocalMatrix(prod);

            prod.reset();
            prod.postTranslate(-0.5f, -0.5f);
            prod.postRotate(fill_angle);
            prod.postTranslate(0.5f, 0.5f);
            prod.postConcat(matrix);
            prod.postConcat(DrawCache.cache.getMatrix());
            s = fill_transf.getShader();
            if (s != null) s.setLocalMatrix(prod);

            // The line's length after both matrices is the width the text must fill.
            path.transform(matrix, path_transf);
            path_transf.transform(DrawCache.cache.getMatrix());

            float path_len = new PathMeasure(path_transf, false).getLength();
            float size, sizeu, height;
            float scale;

            // Measures at size 102 with no stretch to get the text's natural width and height.
            fill_transf.setTextScaleX(1);
            fill_transf.setTextSize(102);
            fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
            size = text_bounds.right - text_bounds.left;
            sizeu = size;
            height = text_bounds.bottom - text_bounds.top;

            // The stretch makes the text's width-to-height ratio match scalex:scaley; for example,
            // scales of 4:1 with a natural 200x50 give 4/(200/50)=1, so no stretch.
            scale = Math.abs(scalex / scaley / (size / height));
            stroke_transf.setTextScaleX(scale);
            fill_transf.setTextScaleX(scale);

            // Measures again with the stretch applied, and this width sets the final size.
            fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
            size = text_bounds.right - text_bounds.left;
            height = text_bounds.bottom - text_bounds.top;

            // Stroke width grows with the ratio of path length to unstretched width, then is
            // halved.
            stroke_transf.setStrokeWidth(stroke.getStrokeWidth() * 0.5f * path_len / sizeu);
            // Width grows with size, so 100*path_len/width makes the text about 100/102 of the
            // path length, minus the stroke width.
            fill_transf.setTextSize(100 * path_len / size - stroke_transf.getStrokeWidth());
            stroke_transf.setTextSize(100 * path_len / size - stroke_transf.getStrokeWidth());

            fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
            // This is the height at the final size, used to centre the glyphs vertically.
            size = text_bounds.bottom - text_bounds.top;

            // A vOffset of -top - height/2 shifts the baseline so the middle of the glyph box lies
            // on the path; fill is drawn first, then the stroke over it.
            canvas.drawTextOnPath(text, path_transf, 0, -text_bounds.top - size / 2.0f, fill_transf);
            canvas.drawTextOnPath(text, path_transf, 0, -text_bounds.top - size / 2.0f, stroke_transf);

        }
    }

    public void drawUntransformed(Canvas canvas) {
        // Does the same fitting as draw without the cache matrix, with no selector and no
        // edit_mode check.
        prod.reset();
        prod.postTranslate(-0.5f, -0.5f);
        prod.postRotate(stroke_angle);
        prod.postTranslate(0.5f, 0.5f);
        prod.postConcat(matrix);

        Shader s = stroke_transf.getShader();
        if (s != null) s.setLocalMatrix(prod);

        prod.reset();
        prod.postTranslate(-0.5f, -0.5f);
        prod.postRotate(fill_angle);
        prod.postTranslate(0.5f, 0.5f);
        prod.postConcat(matrix);
        s = fill_transf.getShader();
        if (s != null) s.setLocalMatrix(prod);

        path.transform(matrix, path_transf);

        float path_len = new PathMeasure(path_transf, false).getLength();
        float size, sizeu, height;
        float scale;

        fill_transf.setTextScaleX(1);
        fill_transf.setTextSize(102);
        fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
        size = text_bounds.right - text_bounds.left;
        sizeu = size;
        height = text_bounds.bottom - text_bounds.top;

        scale = Math.abs(scalex / scaley / (size / height));
        stroke_transf.setTextScaleX(scale);
        fill_transf.setTextScaleX(scale);

        fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
        size = text_bounds.right - text_bounds.left;
        height = text_bounds.bottom - text_bounds.top;

        stroke_transf.setStrokeWidth(stroke.getStrokeWidth() * 0.5f * path_len / sizeu);
        fill_transf.setTextSize(100 * path_len / size - stroke_transf.getStrokeWidth());
        stroke_transf.setTextSize(100 * path_len / size - stroke_transf.getStrokeWidth());

        fill_transf.getTextBounds(text, 0, text.length(), text_bounds);
        size = text_bounds.bottom - text_bounds.top;

        // The blur uses the raw radius here, since no cache matrix is applied.
        if (blur != 0) {
            fill_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            stroke_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }

        canvas.drawTextOnPath(text, path_transf, 0, -text_bounds.top - size / 2.0f, fill_transf);
        canvas.drawTextOnPath(text, path_transf, 0, -text_bounds.top - size / 2.0f, stroke_transf);
    }

}
