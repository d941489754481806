/*
 * Draws a string along a cubic Bézier curve defined by four handle points, which are kept in
 * drawing coordinates and mapped to the screen through the DrawCache matrix. The constructor
 * records the touch anchor, createTo stretches a rubber-band rectangle around it, and endCreation
 * lays the four handles out on a horizontal line through the touch point. Handle drags and
 * whole-shape moves rewrite the handles and call computePath to rebuild both paths. Drawing sizes
 * the text each frame so its width roughly fills the curve length, aligns any gradient shaders to
 * the padded bounds, then paints fill and stroke along the curve.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Fonts;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.Tools;

public class ShapeTwistedText extends Shape
{
	private String text = "";
	private Path text_path = new Path();
	private Path control_path = new Path();
	private Path text_path_transformed = new Path();
	private Path control_path_transformed = new Path();
	
	/**
	 * Four x,y pairs: start point, two control points, end point. handles_transform holds the
	 * screen-mapped copy; handles_init is the snapshot taken by initMove.
	 */
	private float[] handles = new float[8];
	private float[] handles_transform = new float[8];
	private float[] handles_init = new float[8];
	
	private Paint paint = new Paint(); /* creation outline */
		
	private Paint stroke = null;
	private Paint fill = null;
	private Paint stroke_transf = null;
	private Paint fill_transf = null;
	private float stroke_angle;
	private float fill_angle;
	private float blur;
	
	private RectF boundsF = new RectF();
	private Rect bounds = new Rect();
	
	/**
	 * True while a handle is dragged or the shape is moved; draw skips the text then, so only the
	 * editor overlay shows.
	 */
	private boolean edit_mode = false;
	private float size;
	/**
	 * Stays true until setText is called, and while true draw shows the creation rectangle.
	 */
	private boolean create_mode = true;
	private int x = 0;
	private int y = 0;
	private int sizex = 0;
	private int sizey = 0;
	/**
	 * Scratch matrix reused for each shader's local matrix.
	 */
	private Matrix prod = new Matrix();
	private Typeface face = null;
	
	public ShapeTwistedText(String t, int px, int py)
	{
		text = new String(t);
		x = px;
		y = py;
		sizex = px;
		sizey = py;
	
		paint.setColor(Color.MAGENTA);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3.0f);
		
		// setFont runs first so face is set when setPaints applies it; on this first call stroke
		// is still null, so setFont skips the paints.
		setFont(Fonts.fonts.getCurrentId());
		setPaints(Paints.paints.getCurrentId());
	}
	
	@Override
	public boolean isEditable()
	{
		return true;
	}
	
	@Override 
	public void edit()
	{
		Foxy.getActivity().makeDialog(Foxy.DIALOG_TEXT);
	}
	
	public void endCreation(int px, int py)
	{
		// Handles sit at offsets -1.5, -0.5, 0.5 and 1.5 times size from the touch x. Example:
		// touch x 100, release x 160 gives size 30 and handle x values 55, 85, 115, 145.
		float size = Math.abs(px - Shapes.shapes.getTouchX()) / 2.0f;
		
		for (int i = 0; i < 4; i++)
		{
			handles[i*2] = Shapes.shapes.getTouchX() + (i - 1.5f) * size;
			handles[i*2+1] =  Shapes.shapes.getTouchY();
		}
		
		computePath();
	}
	
	public void setText(String t)
	{
		text = new String(t);
		create_mode = false;
	}
	
	public String getText()
	{
		return text;
	}
	
	@Override
	public void setPaints(int id)
	{
		// The *_transf paints are the ones drawn with and are resized every frame; stroke supplies
		// the base stroke width.
		stroke = Paints.paints.makeStrokePaint(id, true);
		fill = Paints.paints.makeFillPaint(id, true);
		stroke_transf = Paints.paints.makeStrokePaint(id, true);
		fill_transf = Paints.paints.makeFillPaint(id, true);
		
		fill.setTextAlign(Paint.Align.CENTER);
		fill.setTextSize(30.0f);
		fill_transf.setTextAlign(Paint.Align.CENTER);
		fill_transf.setTextSize(30.0f);
		
		stroke.setTextAlign(Paint.Align.CENTER);
		stroke.setTextSize(30.0f);
		stroke_transf.setTextAlign(Paint.Align.CENTER);
		stroke_transf.setTextSize(30.0f);
		
		stroke_angle = Paints.paints.getPaintDesc(Paints.paints.getCurrentId()).stroke_angle;
		fill_angle = Paints.paints.getPaintDesc(Paints.paints.getCurrentId()).fill_angle;
		blur = Paints.paints.getPaintDesc(Paints.paints.getCurrentId()).blur;
		
		fill.setTypeface(face);
		fill_transf.setTypeface(face);
		stroke.setTypeface(face);
		stroke_transf.setTypeface(face);
	}

	@Override
	public void setFont(int id)
	{
		face = Fonts.fonts.getTypeface(id);
		
		if (stroke != null)
		{
			fill.setTypeface(face);
			fill_transf.setTypeface(face);
			stroke.setTypeface(face);
			stroke_transf.setTypeface(face);
		}
	}
	
	@Override
	public int checkEditors(int x, int y)
	{
		// A handle is hit when the touch is within 24 px of its screen position on both axes,
		// returning EDITOR_MODE_CUSTOM plus the handle index 0 to 3.
		DrawCache.cache.getMatrix().mapPoints(handles_transform, handles);
		
		float minx = 100000000.0f;
		float miny = 100000000.0f;
		
		for (int i = 0; i < 4; i++)
		{
			float ex = handles_transform[i*2] - x;
			float ey = handles_transform[i*2+1] - y;
			
			if (Math.abs(ex) < 24 && Math.abs(ey) < 24)
			{
				edit_mode = true;
				return Shapes.EDITOR_MODE_CUSTOM + i;
			}
			
			if (ex < minx)
				minx = ex;
			
			if (ey < miny)
				miny = ey;
		}
		
		// minx and miny are the smallest handle-minus-touch offsets; the settings hit needs both
		// in 0..48, so the touch lies up to 48 px left of and above the leftmost and topmost
		// handle. Example: leftmost handle x 200, touch x 170 gives 30, and |30 - 24| = 6 passes.
		if ((Math.abs(minx - 24.0f) < 24) && (Math.abs(miny - 24.0f) < 24))
			return Shapes.EDITOR_MODE_SETTINGS;
	
		return Shapes.EDITOR_MODE_NONE;
	}

	@Override
	public void processEditor(int editor,
							  int x,
							  int y,
							  int ux, int uy, int old_x, int old_y)
	{
		// The editor code minus EDITOR_MODE_CUSTOM selects the handle pair that x and y replace.
		handles[(editor - Shapes.EDITOR_MODE_CUSTOM) * 2] = x;
		handles[(editor - Shapes.EDITOR_MODE_CUSTOM) * 2 + 1] = y;
		
		computePath();
	}

	@Override
	public void endEditor(int editor)
	{
		edit_mode = false;
	}
	
	@Override
	public void createTo(int px, int py, int ux, int uy)
	{
		sizex = ux;
		sizey = uy;
	}

	private void computePath()
	{
		// control_path is the polyline through all four handles; text_path is the cubic from
		// handle 0 to handle 3 with handles 1 and 2 as controls.
		control_path.reset();
		control_path.moveTo(handles[0], handles[1]);
		control_path.lineTo(handles[2], handles[3]);
		control_path.lineTo(handles[4], handles[5]);
		control_path.lineTo(handles[6], handles[7]);
		
		text_path.reset();
		text_path.moveTo(handles[0], handles[1]);
		text_path.cubicTo(handles[2], handles[3],
						  handles[4], handles[5],
						  handles[6], handles[7]);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (create_mode)
			canvas.drawRect(x - (sizex - x), y - (sizey - y), sizex, sizey, paint);
		
		if (!edit_mode)
		{
			if (Tools.tools.editMode())
			{
				// The blur radius goes through mapRadius so the on-screen blur follows the zoom.
				if (blur != 0)
				{
					fill_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur),
																 BlurMaskFilter.Blur.NORMAL));
					stroke_transf.setMaskFilter(new BlurMaskFilter(DrawCache.cache.getMatrix().mapRadius(blur),
																   BlurMaskFilter.Blur.NORMAL));
				}
				
				text_path.transform(DrawCache.cache.getMatrix(), text_path_transformed);
				PathMeasure meas = new PathMeasure(text_path_transformed, false); 
				float path_len = meas.getLength();
				
				// Text width is measured at size 100 and scaled to the path length. Example: path
				// 600 px, width 300 at size 100, base stroke 4 gives stroke width 0.5*4*600/300 =
				// 4 and text size 200 - 4 = 196.
				fill_transf.setTextSize(100.0f);
				fill_transf.getTextBounds(text, 0, text.length(), bounds);
				size = bounds.right - bounds.left;
				
				stroke_transf.setStrokeWidth(0.5f * stroke.getStrokeWidth() * path_len / size);
				
				fill_transf.setTextSize((path_len * 100.0f / size) - stroke_transf.getStrokeWidth());
				stroke_transf.setTextSize((path_len * 100.0f / size) - stroke_transf.getStrokeWidth());
				
				fill_transf.getTextBounds(text, 0, text.length(), bounds);
				// size now holds the text height; the vertical offset -top - height/2 centres the
				// glyph box on the curve. Example: top -140, bottom 40 gives offset 140 - 90 = 50.
				size = (bounds.bottom - bounds.top);
				
				computeBounds();
				
				// Rotates the unit square about its centre by the paint angle, scales it by the
				// padded bounds width on both axes, then applies the view matrix.
				prod.reset();
				prod.postTranslate(-0.5f, -0.5f);
				prod.postRotate(stroke_angle);
				prod.postTranslate(0.5f, 0.5f);
				prod.postScale(boundsF.right-boundsF.left, boundsF.right-boundsF.left);
				prod.postConcat(DrawCache.cache.getMatrix());
				Shader s = stroke_transf.getShader();
				if (s != null)
					s.setLocalMatrix(prod);

				prod.reset();
				prod.postTranslate(-0.5f, -0.5f);
				prod.postRotate(fill_angle);
				prod.postTranslate(0.5f, 0.5f);
				prod.postScale(boundsF.right-boundsF.left, boundsF.right-boundsF.left);
				prod.postConcat(DrawCache.cache.getMatrix());
				s = fill_transf.getShader();
				if (s != null)
					s.setLocalMatrix(prod);

				// Fill is drawn before stroke so the outline sits on top.
				canvas.drawTextOnPath(text, text_path_transformed, 0, -bounds.top-size/2.0f, fill_transf);
				canvas.drawTextOnPath(text, text_path_transformed, 0, -bounds.top-size/2.0f, stroke_transf);
			}
			else
			{
				// Outside the tool edit mode only the bare curve is outlined.
				text_path.transform(DrawCache.cache.getMatrix(), text_path_transformed);
				canvas.drawPath(text_path_transformed, paint);
			}
		}
	}
	
	@Override
	public void drawEditors(Canvas canvas)
	{
		text_path.transform(DrawCache.cache.getMatrix(), text_path_transformed);
		control_path.transform(DrawCache.cache.getMatrix(), control_path_transformed);
		
		canvas.drawPath(text_path_transformed, paint);
		canvas.drawPath(control_path_transformed, paint);

		computeBounds();
		// computeBounds pads in drawing coordinates, so the padding on screen grows with the zoom.
		DrawCache.cache.getMatrix().mapRect(boundsF);
		canvas.drawRect(boundsF, paint);
		
		DrawCache.cache.getMatrix().mapPoints(handles_transform, handles);
		
		float minx = 100000000.0f;
		float miny = 100000000.0f;
		
		for (int i = 0; i < 4; i++)
		{
			// Each handle bitmap is centred on its handle, and the settings icon goes 24 px up and
			// left of the smallest bitmap corner.
			float x = handles_transform[i*2] - Shapes.shapes.edit.getWidth() / 2;
			float y = handles_transform[i*2+1] - Shapes.shapes.edit.getHeight() / 2;
			
			canvas.drawBitmap(Shapes.shapes.edit, x, y, null);
			
			if (x < minx)
				minx = x;
			
			if (y < miny)
				miny = y;
		}
		
		canvas.drawBitmap(Shapes.shapes.settings, minx - 24.0f, miny - 24.0f, null);
	}

	@Override
	public void drawUntransformed(Canvas canvas)
	{
	
		// Same sizing as draw, but in drawing coordinates with no view matrix, and the blur radius
		// is used unscaled.
		PathMeasure meas = new PathMeasure(text_path, false); 
		float path_len = meas.getLength();
		
		fill_transf.setTextSize(100.0f);
		fill_transf.getTextBounds(text, 0, text.length(), bounds);
		size = bounds.right - bounds.left;
		
		stroke_transf.setStrokeWidth(0.5f * stroke.getStrokeWidth() * path_len / size);
		
		fill_transf.setTextSize((path_len * 100.0f / size) - stroke_transf.getStrokeWidth());
		stroke_transf.setTextSize((path_len * 100.0f / size) - stroke_transf.getStrokeWidth());
		
		fill_transf.getTextBounds(text, 0, text.length(), bounds);
		size = (bounds.bottom - bounds.top);
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(stroke_angle);
		prod.postTranslate(0.5f, 0.5f);
		
		computeBounds();
		prod.postScale(boundsF.right-boundsF.left, boundsF.right-boundsF.left);
		Shader s = stroke_transf.getShader();
		if (s != null)
			s.setLocalMatrix(prod);

		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(fill_angle);
		prod.postTranslate(0.5f, 0.5f);
		prod.postScale(boundsF.right-boundsF.left, boundsF.right-boundsF.left);
		s = fill_transf.getShader();
		if (s != null)
			s.setLocalMatrix(prod);
		
		if (blur != 0)
		{
			fill_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
			stroke_transf.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
		}

		canvas.drawTextOnPath(text, text_path, 0, -bounds.top-size/2.0f, fill_transf);
		canvas.drawTextOnPath(text, text_path, 0, -bounds.top-size/2.0f, stroke_transf);
		

	}
	
	private void computeBounds()
	{
		// Bounds of the path are padded by 48 on every side; they drive selection, shader scale
		// and the editor rectangle.
		text_path.computeBounds(boundsF, false);
		boundsF.left -= 48;
		boundsF.right += 48;
		boundsF.top -= 48;
		boundsF.bottom += 48;
	}

	@Override
	public boolean isSelected(int x, int y, int ux, int uy)
	{ 
		computeBounds();
		return boundsF.contains(x, y);
	}

	@Override
	public boolean isValid()
	{
		// Valid only when both creation drag extents exceed 8 px after mapping through the view
		// matrix.
		return Math.abs(DrawCache.cache.getMatrix().mapRadius(sizex - x)) > 8.0f
			&& Math.abs(DrawCache.cache.getMatrix().mapRadius(sizey - y)) > 8.0f;
	}

	@Override
	public void initMove(int x, int y)
	{
		edit_mode = true;

		// Snapshot so moveTo can apply total offsets rather than accumulating deltas.
		for (int i = 0; i < 8; i++)
			handles_init[i] = handles[i];
	}
	
	@Override
	public void moveTo(int dx, int dy)
	{
		for (int i = 0; i < 4; i++)
		{
			// dx and dy are the total displacement since initMove, added to the snapshot.
			handles[i*2] = handles_init[i*2] + dx;
			handles[i*2+1] = handles_init[i*2+1] + dy;
		}
		
		computePath();
	}
	
	@Override
	public void endMove(int x, int y)
	{
		edit_mode = false;
	}

}
