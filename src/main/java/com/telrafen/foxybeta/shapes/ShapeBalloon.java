package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Fonts;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;

/**
 * This class is the base for all shapes which are a balloon with a guide
 * pointed to something.
 */
public abstract class ShapeBalloon extends Shape {

	/**
	 * Paint used to draw the contour around the shape.
	 */
	protected Paint stroke = null;
	protected float stroke_angle;

	/**
	 * Paint used to fill the interior of the shape.
	 */
	protected Paint fill = null;
	protected float fill_angle;

	/**
	 * Matrix transforming a unit square to a position on canvas.
	 */
	protected Matrix matrix = new Matrix();

	/**
	 * These paints and matrix are used to compute texture mapping.
	 */
	protected Paint stroke_transf;
	protected Paint fill_transf;
	protected Matrix prod = new Matrix();
	
	/**
	 * Position of the center of the shape.
	 */
	protected float x = 0;
	protected float y = 0;
	
	/**
	 * Initial position of the shape (when doing a drag).
	 */
	protected int init_x = 0;
	protected int init_y = 0;
	
	/**
	 * Scale factors.
	 */
	protected float scalex = 0;
	protected float scaley = 0;
	
	/**
	 * Rotation angle.
	 */
	protected float angle = 0;
	
	/**
	 * Corners of the bounding box.
	 */
	protected float[] box = {0, 0, 1, 0, 1.1f, 1.1f, 0, 1};
	
	/**
	 * Corners of the resulting bounding box after scaling and rotation.
	 */
	protected float[] dst = {0, 0, 1, 0, 1.1f, 1.1f, 0, 1};
	
	/**
	 * This path is used to draw the selection rectangle.
	 */
	private Path selector = new Path();
	private Paint selector_paint = new Paint();
	
	/**
	 * Bounding box of the shape.
	 */
	public RectF bounds = new RectF();
	
	/**
	 * Paths used to compute the result of the drawing operation. First the
	 * basic path defining the shape in local coordinates, then the transformed
	 * path, ready to be drawn.
	 */
	protected Path path = new Path();
	protected Path path_transf = new Path();
	
	/**
	 * If true, we are currently dragging or editing the shape.
	 */
	protected boolean edit_mode = false;
	
	/**
	 * Position of the pointer.
	 */
	protected int pointer_x = 0;
	protected int pointer_y = 0;
	
	/**
	 * Text in the shape.
	 */
	protected TextFormatter text = new TextFormatter();
	
	/**
	 * Size of text
	 */
	protected int text_size = 40;
	
	/**
	 * Initial size of text.
	 */
	protected int text_size_init = 40;
	
	/**
	 * Construct a shape.
	 */
	public ShapeBalloon(float posx, float posy)
	{
		x = posx;
		y = posy;
		
		// The pointer starts on the center, so the pointer length is zero until createTo or
		// pointerTo moves it.
		pointer_x = (int) posx;
		pointer_y = (int) posy;
		
	    setPaints(Paints.paints.getCurrentId());
	    
	    selector_paint.setStyle(Paint.Style.STROKE);
	    selector_paint.setStrokeWidth(2);
	    selector_paint.setColor(Color.MAGENTA);
	    
	    //currently, default scale is zero
	    computeMatrix();
	}
	
	/**
	 * Tells wether this shape is editable or not (a shape with no text is not 
	 * editable by default).
	 */
	@Override
	public boolean isEditable()
	{
		return true;
	}
	
	/**
	 * Called when the user wants to edit the content of the shape (typicaly,
	 * the text inside for a text shape).
	 */
	@Override
	public void edit()
	{
		Foxy.getActivity().makeDialog(Foxy.DIALOG_BALLOON);
	}
	
	/**
	 * Sets paint from already created paint.
	 */
	@Override
	public void setPaints(int paint_id)
	{
		stroke = null;
		fill = null;
		
		stroke_transf = null;
		fill_transf = null;
		
		stroke = Paints.paints.makeStrokePaint(paint_id, false);
		fill = Paints.paints.makeFillPaint(paint_id, false);
		
		// These are separate copies of the stroke and fill paints. draw overwrites their stroke
		// width and shader local matrix, while stroke keeps the base width that is read again
		// every frame.
		stroke_transf = Paints.paints.makeStrokePaint(paint_id, false);
		fill_transf = Paints.paints.makeFillPaint(paint_id, false);
		
		stroke_angle = Paints.paints.getPaintDesc(paint_id).stroke_angle;
		fill_angle = Paints.paints.getPaintDesc(paint_id).fill_angle;
		
		text.setPaint(paint_id);
	}
	
	/**
	 * Set the paint for all textures inside current element. 
	 */
	public void setEffect()
	{
	}
	
	/**
	 * Set the paint for all textures inside current element. 
	 */
	public void setEffectUntransformed()
	{
	}
	
	/**
	 * Sets the font used for this shape. Does nothing here, the font is
	 * given through setText.
	 */
	@Override
	public void setFont(int id)
	{
	}
	
	private int font_id;
	
	/**
	 * Sets the content of the text for the balloon.
	 * @param text  The text shown in the balloon.
	 * @param font_id The id of a font.
	 */
	public void setText(String text, int font_id)
	{
		this.font_id = font_id;
		this.text.setText(text);
		this.text.setFont(Fonts.fonts.getTypeface(font_id));
		this.text.setTextSize(text_size);
		// Text lines wrap at 80% of the box, truncated to int. For example, scalex 200 and scaley
		// 100 give 160 by 80.
		this.text.setLineLength((int)Math.abs(scalex * 0.8f), (int)Math.abs(scaley * 0.8f));
	}
	
	/**
	 * Gets the font used for this shape.
	 */
	public int getFont()
	{
		return font_id;
	}
	
	/**
	 * Gets a string representation of the text.
	 */
	public String getText()
	{
		return text.getText();
	}
	
	/**
	 * Return if the shape match the current size criterion to be displayed or not.
	 * 
	 * @return  Return true if the shape is big enough to be drawn.
	 */
	@Override
	public boolean isValid()
	{
		// Both axes, mapped to screen pixels by the view matrix, must exceed 8. A new balloon has
		// zero scale and stays invalid until it is dragged out.
		return Math.abs(DrawCache.cache.getMatrix().mapRadius(scalex)) > 8 && Math.abs(DrawCache.cache.getMatrix().mapRadius(scaley)) > 8;
	}
	
	/**
	 * Return the left position of the shape.
	 */
	
	public float getLeft()
	{
		// This is the center, not the left edge, because computeMatrix centers the unit square on
		// (x, y).
		return x;
	}
	
	/**
	 * Return the top position of the shape.
	 */
	public float getTop()
	{
		return y;
	}
	
	/**
	 * Compute the matrix defining the shape placement. This matrix is used to
	 * transform the unit path defining the shape. The resulting matrix is stored
	 * in the "matrix" member variable.
	 * 
	 * A unit square corresponds to a zero sized drawing.
	 */
	public void computeMatrix()
	{
	    // Order matters here. The unit square is centered on the origin so that scaling and
	    // rotation happen about its middle, and only then is it moved to (x, y). With scale 200 by
	    // 100, angle 0 and center (300, 400), local (0, 0) lands on (200, 350).
	    matrix.reset();
	    matrix.postTranslate(-0.5f, -0.5f);
	    matrix.postScale(scalex, scaley);
	    matrix.postRotate(angle);
	    matrix.postTranslate(x, y);
	}

	/**
	 * Create the shape with the position in input.
	 */
	@Override
	public void createTo(int x, int y, int ux, int uy)
	{
		scaleTo(x, y);
		
		// we don't want the cursor to be close to the center
		// put a delta between scale and pointer
		
		int dx = (x - (int)this.x) / 2;
		
		if(dx > 64) dx = 64;
		if(dx < -64) dx = -64;
		
		int dy = (y - (int)this.y) / 2;
		
		if(dy > 64) dy = 64;
		if(dy < -64) dy = -64;
		
		pointerTo(x + dx, y + dy);
		
		
	}
	
	public void scaleTo(int x, int y)
	{
		// The cursor offset is rotated by -angle into the unrotated frame, so dragging also works
		// on a rotated balloon. Scale is twice the offset because the cursor sits on a corner,
		// half the size away from the center. abs keeps the scale non-negative, so the box never
		// mirrors. An offset of (100, 50) at angle 0 gives 200 by 100.
		float[] src = {x - this.x, y - this.y };
		
		Matrix m = new Matrix();
		m.reset();
		m.postRotate(-angle);
		
		m.mapPoints(src);
		
		scalex = Math.abs(src[0] * 2);
		
		scaley = Math.abs(src[1] * 2);
		
		computeMatrix();
		text.setLineLength((int)Math.abs(scalex * 0.8f), (int)Math.abs(scaley * 0.8f));
	}
	
	/**
	 * Initialize a move operation.
	 */
	@Override
	public void initMove(int x, int y)
	{
		// Fractions of the center are dropped here, so a move snaps the center to whole units.
		init_x = (int)this.x;
		init_y = (int)this.y;
	}
	
	/**
	 * Move the shape by the delta input.
	 */
	@Override
	public void moveTo(int dx, int dy)
	{
	    edit_mode = true;
		// dx and dy are totals since initMove, not steps.
		this.x = init_x + dx;
		this.y = init_y + dy;
		computeMatrix();
	}
	
	/**
	 * Stop a move operation.
	 */
	@Override
	public void endMove(int dx, int dy)
	{
		edit_mode = false;
	}
	
	/**
	 * Rotate the frame with the mouse point in input.
	 */
	public void rotateTo(int x, int y)
	{
	    // This puts the (left, bottom) corner on the ray from the center through the cursor, since
	    // that corner's local angle is PI minus atan2(scaley, scalex). For a square box and a
	    // cursor straight to the right, this gives 225 degrees.
	    angle = (float)(180 * (Math.atan2(y - this.y, x - this.x) + Math.PI + Math.atan2(scaley, scalex)) / Math.PI);
	    computeMatrix();
	}
	
	/**
	 * Resize the font used to paint text inside the shape. This is not a
	 * standard scaling operation as computed by scaleTo.
	 */
	public void editTo(int x, int y)
	{
		// x and y are drag offsets. Dragging right or up enlarges the text by half a unit per
		// unit. Starting from 40, a drag of (+20, -10) gives 40 + 10 + 5 = 55. The size never goes
		// below 1.
		text_size = text_size_init + (x / 2) + (-y / 2);
		if(text_size < 1) text_size = 1;
		text.setTextSize(text_size);
	}
	
	/**
	 * Draw the selector rectangle for the shape.
	 */
	public void drawSelector(Canvas canvas)
	{
		selector.reset();
		selector.addRect(bounds, Path.Direction.CCW);
		// Bounds are in local unit space, so shape placement is applied first and the view matrix
		// second.
		selector.transform(matrix);
		selector.transform(DrawCache.cache.getMatrix());
		canvas.drawPath(selector, selector_paint);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// The fill is drawn over the stroke and hides its inner half, so the width is doubled to
		// leave the nominal width visible outside. The width is also mapped to screen pixels.
		stroke_transf.setStrokeWidth(DrawCache.cache.getMatrix().mapRadius(stroke.getStrokeWidth() * 2));
		setEffect();
		
		prod.reset();
		// The texture is rotated about the unit square's center by its own angle. It then follows
		// the shape placement and the view, so it moves and turns with the balloon.
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(stroke_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		prod.postConcat(DrawCache.cache.getMatrix());
		
		Shader s = stroke_transf.getShader();
		if(s!= null) s.setLocalMatrix(prod);
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(fill_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		prod.postConcat(DrawCache.cache.getMatrix());
		
		s = fill_transf.getShader();
		if(s != null) s.setLocalMatrix(prod);
		
		path.transform(matrix, path_transf);
		path_transf.transform(DrawCache.cache.getMatrix());
		
		// The outlines of the body and pointer are drawn first. The fill, with body and pointer in
		// one path, then covers their inner halves and the seam where they meet.
		canvas.drawPath(path_transf, stroke_transf);
		drawPointer(canvas);
		
		Path p = new Path();
		p.addPath(path_transf);
		addPointer(p);
		
		canvas.drawPath(p, fill_transf);
		
		// paint the text
		canvas.clipPath(path_transf, Region.Op.REPLACE);
		text.draw(canvas, (int)x, (int)y);
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
	}
	
	@Override
	public void drawUntransformed(Canvas canvas)
	{
		// This follows the same steps as draw, but in document coordinates and without the view
		// matrix.
		stroke_transf.setStrokeWidth(stroke.getStrokeWidth() * 2);
		setEffectUntransformed();
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(stroke_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		
		Shader s = stroke_transf.getShader();
		if(s!= null) s.setLocalMatrix(prod);
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(fill_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		
		s = fill_transf.getShader();
		if(s != null) s.setLocalMatrix(prod);
		
		path.transform(matrix, path_transf);
		
		canvas.drawPath(path_transf, stroke_transf);
		drawPointerUntransformed(canvas);
		
		Path p  = new Path();
		addPointerUntransformed(p);
		p.addPath(path_transf);
		
		canvas.drawPath(p, fill_transf);
		
		// paint the text
		canvas.clipPath(path_transf, Region.Op.REPLACE);
		text.drawUntransformed(canvas, (int)x, (int)y);
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
	}
	
	public void drawCursors(Canvas canvas)
	{
		// The point pairs are: right-bottom for the scale handle, left-bottom unused, right-top
		// for text size, and left-top for settings.
		float[] src = {bounds.right, bounds.bottom, 
				       bounds.left, bounds.bottom, 
				       bounds.right, bounds.top, 
				       bounds.left,bounds.top}; 		
		
		float[] ptr = {pointer_x, pointer_y};
		
		matrix.mapPoints(src);
		DrawCache.cache.getMatrix().mapPoints(src);
		
		canvas.drawBitmap(Shapes.shapes.navigate, src[0] - Shapes.shapes.navigate.getWidth() / 2, src[1] - Shapes.shapes.navigate.getHeight() / 2, null);
		// The pointer is already in document coordinates, so only the view matrix applies. Each
		// bitmap is centered on its point.
		DrawCache.cache.getMatrix().mapPoints(ptr);
		canvas.drawBitmap(Shapes.shapes.edit, ptr[0] - Shapes.shapes.edit.getWidth() / 2, ptr[1] - Shapes.shapes.edit.getHeight() / 2, null);
		canvas.drawBitmap(Shapes.shapes.edit, src[4] - Shapes.shapes.edit.getWidth() / 2, src[5] - Shapes.shapes.edit.getHeight() / 2, null);
		canvas.drawBitmap(Shapes.shapes.settings, src[6] - Shapes.shapes.settings.getWidth() / 2, src[7] - Shapes.shapes.settings.getHeight() / 2, null);
	}
	
	/**
	 * Return true if in/near the "scale" editor.
	 */
	public boolean checkScaleCursor(int cursorx, int cursory)
	{
		float[] src = {bounds.right, bounds.bottom};
		matrix.mapPoints(src);
		DrawCache.cache.getMatrix().mapPoints(src);
		
		// The hit area is a 48 px square in screen pixels around the handle.
		if(Math.abs(src[0] - cursorx) < 24 && Math.abs(src[1] - cursory) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Return true and remember the current text size if in/near the "edit" editor.
	 */
	public boolean checkEditCursor(int cursorx, int cursory)
	{
		float[] src = {bounds.right, bounds.top};
		matrix.mapPoints(src);
		DrawCache.cache.getMatrix().mapPoints(src);
		if(Math.abs(src[0] - cursorx) < 24 && Math.abs(src[1] - cursory) < 24)
		{
			// The size is remembered so that editTo measures the drag from the size at touch time.
			text_size_init = text_size;
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Return true if in/near the "settings" editor.
	 */
	public boolean checkSettingsCursor(int cursorx, int cursory)
	{
		float[] src = {bounds.left, bounds.top};
		matrix.mapPoints(src);
		DrawCache.cache.getMatrix().mapPoints(src);
		if(Math.abs(src[0] - cursorx) < 24 && Math.abs(src[1] - cursory) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Check if shape is selected.
	 */
	@Override
	public boolean isSelected(int cursorx, int cursory, int unitx, int unity)
	{
		computeBounds();
		
		float[] src = {cursorx, cursory};
		Matrix i =  new Matrix();
		// Only the placement matrix is inverted, so the touch is taken in document coordinates
		// here, while the handle checks compare screen positions.
		matrix.invert(i);
		
		i.mapPoints(src);
		
		return bounds.contains(src[0], src[1]);
	}
	
	public abstract void computeBounds();

	/**
	 * Draw the editor for this shape.
	 * 
	 * @param canvas  Canvas to draw the editors on.
	 */
	@Override
	public void drawEditors(Canvas canvas)
	{
		computeBounds();
		drawSelector(canvas);
		drawCursors(canvas);
	}
	
	/**
	 * Check if the user click near the pointer.
	 */
	public boolean checkPointerCursor(int cursorx, int cursory)
	{
		float[] src = {pointer_x, pointer_y};
		DrawCache.cache.getMatrix().mapPoints(src);
		if(Math.abs(src[0] - cursorx) < 24 && Math.abs(src[1] - cursory) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Set the point where the arrow is pointing.
	 * 
	 * @param ptrx  x coordinate of arrow pointing to.
	 * @param ptry  y coordinate of arrow pointing to.
	 */
	public void pointerTo(int ptrx, int ptry)
	{
		pointer_x = ptrx;
		pointer_y = ptry;
	}
	
	/**
	 * Compute the drawing of the pointer arrow.
	 * 
	 * @param canvas  The canvas to draw the arrow onto.
	 */
	public abstract void drawPointer(Canvas canvas);
	
	/**
	 * Compute the drawing of the pointer arrow.
	 * 
	 * @param canvas  The canvas to draw the arrow onto.
	 */
	public abstract void drawPointerUntransformed(Canvas canvas);
	
	/**
	 * Integrates the pointer onto the global path for drawing.
	 * 
	 * @param global   The path where all the drawing is done.
	 */
	public abstract void addPointer(Path global);
	
	/** 
	 * Integrates the untransformed pointer onto the global path for drawing.
	 * 
	 * @param global  The path where all the drawing is done.
	 */
	public abstract void addPointerUntransformed(Path global);

	/**
	 * Check if user touched one of the editor for this shape.
	 * 
	 * @param cursorx  x coordinate of the user click.
	 * @param cursory  y coordinate of the user click.
	 */
	@Override
	public int checkEditors(int cursorx, int cursory)
	{
		computeBounds();
		
		int edit_mode;
		// The pointer is tested first, so it wins wherever its handle overlaps another. Codes:
		// CUSTOM scales, +2 sizes the text, +3 moves the pointer.
		edit_mode = Shapes.EDITOR_MODE_NONE;
		
		// test order is important
	    if(checkPointerCursor(cursorx, cursory)) edit_mode = Shapes.EDITOR_MODE_CUSTOM + 3;
	    else if(checkScaleCursor(cursorx, cursory)) edit_mode = Shapes.EDITOR_MODE_CUSTOM;

	    else if(checkEditCursor(cursorx, cursory)) edit_mode = Shapes.EDITOR_MODE_CUSTOM + 2;
	    
	    else if(checkPointerCursor(cursorx, cursory)) edit_mode = Shapes.EDITOR_MODE_CUSTOM + 3;
	    else if(checkSettingsCursor(cursorx, cursory)) edit_mode = Shapes.EDITOR_MODE_SETTINGS;
	    

		return edit_mode;
	}

	/**
	 * Takes into account edit operation requested by the user.
	 */
	@Override
	public void processEditor(int editor, int cursorx, int cursory, int unitx, int unity, int snap_x, int snap_y)
	{
	    edit_mode = true;
		if(editor == Shapes.EDITOR_MODE_CUSTOM + 3)
		{
			pointerTo(cursorx, cursory);
		}
		else
		{
			if(editor == Shapes.EDITOR_MODE_CUSTOM) 
			{
				scaleTo(cursorx, cursory);
			}
			else
			{
				if(editor == Shapes.EDITOR_MODE_CUSTOM + 2)
				{
					// The text size uses the offset from the snap point, not the absolute cursor.
					editTo(unitx - snap_x, unity - snap_y);
				}
				else
				{
				    if(editor == Shapes.EDITOR_MODE_CUSTOM + 3)
				    {
				        pointerTo(cursorx, cursory);
				    }
					else
					{
						// Any other editor code leaves the shape out of edit mode.
						edit_mode = false;
					}
				}
			}
		}
	}

	/**
	 * Ends the edit operation.
	 */
	@Override
	public void endEditor(int edit_mode)
	{
	    this.edit_mode = false;
	}
}
