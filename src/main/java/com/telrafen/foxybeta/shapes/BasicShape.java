/*
 * Base for shapes whose outline is a path in the unit square, placed by a per-shape matrix (centre
 * x, y, scale, rotation) and then the DrawCache matrix. setPaints gives each shape base stroke and
 * fill paints plus _transf copies that draw and drawUntransformed rewrite on every call with
 * scaled width, blur and shader matrices. A drag flows from checkEditors, which turns a touch into
 * a handle code, to processEditor, which calls scaleTo, rotateTo or editTo, each ending in
 * computeMatrix. Handle and hit tests read bounds, so computeBounds runs before them.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Paints;

public abstract class BasicShape extends Shape {

	// position (dans l'espace non transforme)
	protected Matrix matrix = new Matrix();
	
	/**
	 * Centre of the shape in the space the cache matrix maps from; computeMatrix translates to it
	 * last.
	 */
	protected float x = 0;
	protected float y = 0;
	
	/**
	 * Truncated copy of the centre taken by initMove; moveTo adds the drag offset to it, so a move
	 * drops any fraction (10.7 restarts from 10).
	 */
	protected int init_x = 0;
	protected int init_y = 0;
	
	/**
	 * Full width and height; both start at 0, so a new shape is degenerate and isValid is false
	 * until scaleTo sets them. Negative values mirror the shape.
	 */
	protected float scalex = 0;
	protected float scaley = 0;
	
	/**
	 * Rotation in degrees, never normalised.
	 */
	protected float angle = 0;
	
	// angle des transformations des textures / gradient
	protected float stroke_angle;
	protected float fill_angle;
	/**
	 * Blur radius from the paint description; at 0 the draw methods set no mask filter.
	 */
	protected float blur;
	
	protected float [] box = {0, 0, 1, 0, 1.1f, 1.1f, 0, 1};
	protected float [] dst = {0, 0, 1, 0, 1.1f, 1.1f, 0, 1};
	
	private Path selector = new Path();
	private Paint selector_paint = new Paint();
	
	/**
	 * Path bounds in unit-square space, refreshed by computeBounds; every handle position and hit
	 * test reads it.
	 */
	public RectF bounds = new RectF();
	
	// la forme : elements de base
	protected Paint stroke = null;
	protected Paint fill = null;
	
	/**
	 * These copies are what the draw methods mutate, so stroke keeps the unscaled reference width.
	 */
	protected Paint stroke_transf;
	protected Paint fill_transf;
	
	/**
	 * Scratch matrix rebuilt for each shader.
	 */
	protected Matrix prod = new Matrix();
	protected Path path = new Path();
	
	protected Path path_transf = new Path();
	/**
	 * True while a move or an editor drag is in progress.
	 */
	protected boolean edit_mode = false;
	
	// description
	public abstract void computeBounds();
		
	/**
	 * computeMatrix here still yields a zero-size matrix, because scalex and scaley are 0.
	 */
	public BasicShape(float x, float y)
	{
		this.x = x;
		this.y = y;
		
		setPaints(Paints.paints.getCurrentId());
		
		selector_paint.setStyle(Paint.Style.STROKE);
		selector_paint.setStrokeWidth(2);
		selector_paint.setColor(Color.MAGENTA);
		
		computeMatrix();
	}
	
	public void setPaints(int i)
	{
		stroke = null;
		fill = null;

		stroke_transf = null;
		fill_transf = null;
		
		stroke = Paints.paints.makeStrokePaint(i, true);
		fill = Paints.paints.makeFillPaint(i, true);
		
		stroke_transf = Paints.paints.makeStrokePaint(i, true);
		fill_transf = Paints.paints.makeFillPaint(i, true);
		
		stroke_angle = Paints.paints.getPaintDesc(i).stroke_angle;
		fill_angle = Paints.paints.getPaintDesc(i).fill_angle;
		
		blur = Paints.paints.getPaintDesc(i).blur;
	}
	
	public void setFont(int i)
	{
		
	}
	
	public boolean isEditable()
	{
		return false;
	}
	
	public boolean isValid()
	{		
		// Both sizes measured after the cache matrix must exceed 8 px: scalex 20 under a cache
		// scale of 0.5 gives 10 and passes, while 16 gives 8 and fails.
		if(Math.abs(DrawCache.cache.getMatrix().mapRadius(scalex)) > 8 && Math.abs(DrawCache.cache.getMatrix().mapRadius(scaley)) > 8)
		{
			return true;
		}
		
		return false;
	}
	
	public float getLeft()
	{
		return x;
	}
	
	public float getTop()
	{
		return y;
	}
	
	/**
	 *  calcule la matrice de forme.
	 *  Le centre est x, y.
	 *  Le bas autrement dit la droite est indiquee par les cursors
	 */
	public void computeMatrix()
	{
		// Post-ops apply in sequence: centre the unit square on the origin, scale, rotate about
		// that centre, then move to x, y. Unit point (1,1) with scale 60×40, angle 0 and centre
		// (100,100) lands at (130,120).
		matrix.reset();
		matrix.postTranslate(-0.5f, -0.5f);
		matrix.postScale(scalex, scaley);
		matrix.postRotate(angle);
		matrix.postTranslate(x, y);
	}
	
	/**
	 * Creation uses only the drag's current point, treated as a corner.
	 */
	public void createTo(int ux, int uy, int dx, int dy)
	{
		scaleTo(ux, uy);
	}
	
	public void scaleTo(int ux, int uy)
	{
		// The offset from the centre is rotated back by -angle into the shape's axes and doubled,
		// because the centre sits mid-shape: centre (100,100), angle 0, pointer (130,120) gives
		// scalex 60, scaley 40.
		float [] pos = {ux - x, uy - y};
		
		Matrix m = new Matrix();
		m.reset();
		m.postRotate(-angle);
		
		m.mapPoints(pos);

		scalex = pos[0] * 2;
		scaley = pos[1] * 2;

		computeMatrix();
	}
	
	/**
	 * Must precede moveTo, which offsets from the centre saved here.
	 */
	public void initMove(int dx, int dy)
	{
		init_x = (int)x;
		init_y = (int)y;
	}
	
	public void moveTo(int dx, int dy)
	{
		edit_mode = true;
		x = init_x + dx;
		y = init_y + dy;
		
		computeMatrix();
	}
	
	public void endMove(int dx, int dy)
	{
		edit_mode = false;
	}
	
	public void rotateTo(int ux, int uy)
	{
		// With positive scales the rotate handle, unit corner (0,1), lies at (-scalex/2, scaley/2)
		// from the centre, that is at π minus a_corner in shape axes, so this sum puts that handle
		// on the ray to the pointer, modulo 360°.
		double a_pointer = Math.atan2(uy - y, ux - x);
		double a_corner = Math.atan2(scaley, scalex);
		
		angle = (float)(180 * (a_pointer + Math.PI + a_corner) / Math.PI);
		
		computeMatrix();
	}
	
	public void editTo(int dx, int dy)
	{
		
	}
	
	public void drawSelector(Canvas c)
	{
		selector.reset();
		selector.addRect(bounds, Path.Direction.CCW);
		selector.transform(matrix);
		selector.transform(DrawCache.cache.getMatrix());
		
		c.drawPath(selector, selector_paint);
	}
	
	public void draw(Canvas c)
	{		
		// Stroke width and blur radius are scaled by the cache matrix so they zoom with the view;
		// a new BlurMaskFilter is built on each call.
		stroke_transf.setStrokeWidth(DrawCache.cache.getMatrix().mapRadius(stroke.getStrokeWidth()));
		
		if(blur != 0)
		{
			fill_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur), BlurMaskFilter.Blur.NORMAL));
			stroke_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur), BlurMaskFilter.Blur.NORMAL));
		}
		
		// Rotate the shader by stroke_angle about the unit-square centre, then apply the shape and
		// cache matrices, so a gradient laid over the unit square follows the shape.
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(stroke_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		prod.postConcat(DrawCache.cache.getMatrix());
		
		Shader s = stroke_transf.getShader();
		if(s != null)
		{
			s.setLocalMatrix(prod);
		}
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(fill_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		prod.postConcat(DrawCache.cache.getMatrix());
		
		s = fill_transf.getShader();
		if(s != null)
		{
			s.setLocalMatrix(prod);
		}

		path.transform(matrix, path_transf);
		path_transf.transform(DrawCache.cache.getMatrix());
		// Fill first so the stroke lies over it.
		c.drawPath(path_transf, fill_transf);
		c.drawPath(path_transf, stroke_transf);
	}
	
	/**
	 * Same steps as draw without the cache matrix: width and blur are unscaled and output stays in
	 * the shape's own coordinates.
	 */
	public void drawUntransformed(Canvas c)
	{
		if(blur != 0)
		{
			fill_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
			stroke_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
		}
		
		stroke_transf.setStrokeWidth(stroke.getStrokeWidth());
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(stroke_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		
		Shader s = stroke_transf.getShader();
		if(s != null)
		{
			s.setLocalMatrix(prod);
		}

		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(fill_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postConcat(matrix);
		
		s = fill_transf.getShader();
		if(s != null)
		{
			s.setLocalMatrix(prod);
		}		
		
		path.transform(matrix, path_transf);
		c.drawPath(path_transf, fill_transf);
		c.drawPath(path_transf, stroke_transf);
	}
	
	/**
	 * Uses the base fill, so none of the per-draw width, blur or shader settings apply; app, when
	 * given, replaces the cache matrix.
	 */
	public void drawCutout(Canvas c, Matrix app)
	{
		path.transform(matrix, path_transf);
		
		if(app != null)
		{
			path_transf.transform(app);
		}
		else
		{
			path_transf.transform(DrawCache.cache.getMatrix());
		}
		
		c.drawPath(path_transf, fill);
	}
	
	/**
	 * Unlike drawCutout, a null app leaves only the shape matrix applied before clipping.
	 */
	public void clipCutout(Canvas c, Matrix app)
	{
		path.transform(matrix, path_transf);
		
		if(app != null)
		{
			path_transf.transform(app);
		}
		
		c.clipPath(path_transf);
	}
	
	public void drawCursors(Canvas c)
	{
		// Corners mapped to screen: right-bottom for scale (navigate bitmap), left-bottom rotate,
		// right-top edit, left-top settings; each bitmap is centred on its point.
		float [] p = {bounds.right, bounds.bottom, bounds.left, bounds.bottom, bounds.right, bounds.top, bounds.left, bounds.top};
		matrix.mapPoints(p);
		DrawCache.cache.getMatrix().mapPoints(p);
		
		c.drawBitmap(Shapes.shapes.navigate, p[0] - Shapes.shapes.navigate.getWidth() / 2, p[1] - Shapes.shapes.navigate.getHeight() / 2, null);
		c.drawBitmap(Shapes.shapes.rotate, p[2] - Shapes.shapes.rotate.getWidth() / 2, p[3] - Shapes.shapes.rotate.getHeight() / 2, null);
		
		if(showEditCursor())
		{
			c.drawBitmap(Shapes.shapes.edit, p[4] - Shapes.shapes.edit.getWidth() / 2, p[5] - Shapes.shapes.edit.getHeight() / 2, null);
		}
		
		c.drawBitmap(Shapes.shapes.settings, p[6] - Shapes.shapes.settings.getWidth() / 2, p[7] - Shapes.shapes.settings.getHeight() / 2, null);
	}
	
	public boolean checkScaleCursor(int x, int y)
	{
		float [] p = {bounds.right, bounds.bottom};
		matrix.mapPoints(p);
		DrawCache.cache.getMatrix().mapPoints(p);
		
		// Hit area is a 48 px square (±24) around the handle's screen position; x, y are screen
		// coordinates.
		if(Math.abs(p[0] - x) < 24 && Math.abs(p[1] - y) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean checkRotateCursor(int x, int y)
	{
		float [] p = {bounds.left, bounds.bottom};
		matrix.mapPoints(p);
		DrawCache.cache.getMatrix().mapPoints(p);
		
		if(Math.abs(p[0] - x) < 24 && Math.abs(p[1] - y) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean showEditCursor()
	{
		return false;
	}
	
	public boolean checkEditCursor(int x, int y)
	{
		if(showEditCursor())
		{
			float [] p = {bounds.right, bounds.top};
			matrix.mapPoints(p);
			DrawCache.cache.getMatrix().mapPoints(p);
			
			if(Math.abs(p[0] - x) < 24 && Math.abs(p[1] - y) < 24)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean checkSettingsCursor(int x, int y)
	{
		float [] p = {bounds.left, bounds.top};
		matrix.mapPoints(p);
		DrawCache.cache.getMatrix().mapPoints(p);
		
		if(Math.abs(p[0] - x) < 24 && Math.abs(p[1] - y) < 24)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isSelected(int ax, int ay, int ux, int uy)
	{
		computeBounds();
				
		float [] p = {ax, ay};
		Matrix i = new Matrix();
		// The point goes into unit-square space through the inverse shape matrix. With zero scale
		// invert returns false, i stays identity and the raw point is tested.
		matrix.invert(i);
		
		i.mapPoints(p);

		return bounds.contains(p[0], p[1]);
	}
	
	// process event

	public void drawEditors(Canvas c)
	{
		computeBounds();
		drawSelector(c);
		drawCursors(c);
	}
	
	public int checkEditors(int ux, int uy)
	{
		// In this order, overlapping handles on a small shape resolve to scale, then rotate,
		// settings, edit.
		computeBounds();
		
		if(checkScaleCursor(ux, uy))
		{
			return Shapes.EDITOR_MODE_CUSTOM + 0;
		}
		
		if(checkRotateCursor(ux, uy))
		{
			return Shapes.EDITOR_MODE_CUSTOM + 1;
		}
		
		if(checkSettingsCursor(ux, uy))
		{
			return Shapes.EDITOR_MODE_SETTINGS;
		}
		
		if(checkEditCursor(ux, uy))
		{
			return Shapes.EDITOR_MODE_CUSTOM + 2;
		}
		
		return Shapes.EDITOR_MODE_NONE;
	}
	
	public void processEditor(int type, int x, int y, int ux, int uy, int start_ux, int start_uy)
	{		
		// x, y drive scale and rotate in centre space; edit gets the screen drag since start_ux,
		// start_uy. Any other code clears edit_mode.
		edit_mode = true;
		
		if(type == Shapes.EDITOR_MODE_CUSTOM + 0)
		{
			scaleTo(x, y);
		}
		else if(type == Shapes.EDITOR_MODE_CUSTOM + 1)
		{
			rotateTo(x, y);
		}
		else if(type == Shapes.EDITOR_MODE_CUSTOM + 2)
		{
			editTo(ux - start_ux, uy - start_uy);
		}
		else
		{
			edit_mode = false;
		}
	}
	
	public void endEditor(int type)
	{
		edit_mode = false;
	}
};
