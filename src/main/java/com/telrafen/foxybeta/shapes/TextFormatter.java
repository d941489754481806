/*
 * Wraps a string into lines no wider than a set width and draws them as a block vertically centred
 * on a point, either in screen space through the cache matrix or directly in cache coordinates.
 * Setters only store values and set recompute; the next draw calls compute to re-break the text.
 * setFont uses the paint, so setPaint must run first. Methods are synchronized so layout and
 * drawing see one consistent state.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Paints;

import java.util.LinkedList;
import java.util.ListIterator;

public class TextFormatter {
	
	private String text = "";
	private Paint p = null;
	private LinkedList<String> lines = new LinkedList<String>();
	private int line_length = 0;
	private int text_offset = 0;
	private int text_size = 0;
	private Typeface face;
	private boolean recompute = true;
	private int height;
	private float angle;
	private Matrix prod = new Matrix();
	
	public synchronized void setText(String t) {
		text = new String(t);
		recompute = true;
	}
	
	public String getText() {
		return text;
	}
	
	public synchronized void setPaint(int id) {
		p = Paints.paints.makeTextPaint(id, true);
		p.setTypeface(face);
		angle = Paints.paints.getPaintDesc(id).text_angle;
		recompute = true;
	}
	
	public synchronized void setFont(Typeface f) {
		face = f;
		p.setTypeface(face);
		recompute = true;
	}
	
	public synchronized void setLineLength(int l, int h) {
		line_length = l;
		height = h;
		recompute = true;
	}
	
	public synchronized void setTextSize(int s) {
		text_size = s;
		recompute = true;
	}
	
	private synchronized void compute() {
		if ((p == null) || (text == null))
			return;
		
		p.setTextSize(text_size);
		// Half the line height measured from the ascent: ascent -20, descent 5 gives |-20 + 12.5|
		// = 7 after truncation; adding it shifts the baseline so a line's middle sits on the
		// target.
		text_offset = (int) Math.abs(p.ascent() + (p.descent() - p.ascent()) / 2);
		
		lines.clear();
		
		int index = 0;
		int text_length = text.length();
		
		// Each pass breakText counts the characters that fit; if text remains the piece is cut
		// back to its last space so words stay whole. "hello world" fitting 8 chars gives "hello
		// wo", cut to "hello" with r=5; the next pass starts at " world", trimmed to "world". A
		// pass that fits nothing (r<=0) stops, leaving the rest undrawn.
		while (text_length > 0) {
			int r = p.breakText(text.toCharArray(), index, text_length,
						line_length, null);
			
			if (r <= 0)
				break;
			
			String s = text.substring(index, index + r);
			
			if ((text_length - r) > 0) {
				int n = s.lastIndexOf(' ');
				
				if (n > 0) {
					s = s.substring(0, n);
					r = s.length();
				}
			}
			
			s = s.trim();
			
			lines.add(s);
			
			index += r;
			text_length -= r;
		}
		
		recompute = false;
	}
	
	public synchronized void draw(Canvas c, int x, int y) {
		if ((p == null) || (text == null))
			return;
		
		if (recompute)
			compute();
		
		float[] pts = new float[] { x, y};
		
		DrawCache.cache.getMatrix().mapPoints(pts);
		
		p.setTextSize(text_size);
		// Line spacing is measured at the unscaled size and then mapped, so it scales with zoom
		// like the text size set next.
		float interline = p.getFontSpacing();
		
		p.setTextSize(DrawCache.cache.getMatrix().mapRadius(text_size));
		
		// Maps the shader's unit square, centred on the origin and rotated by the paint's text
		// angle, onto the text box at the drawing point.
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(angle);
		prod.postScale(DrawCache.cache.getMatrix().mapRadius(line_length),
					DrawCache.cache.getMatrix().mapRadius(height));
		prod.postTranslate(pts[0], pts[1]);
		Shader sh = p.getShader();
		if (sh != null)
			sh.setLocalMatrix(prod);
		
		// Starts half of (lines-1) spacings above the point plus text_offset: 3 lines, spacing 20,
		// offset 7 gives pos = -(40 - 7) = -33.
		int pos = - (int) ((lines.size() - 1) *
			DrawCache.cache.getMatrix().mapRadius(interline) / 2.0f -
			DrawCache.cache.getMatrix().mapRadius(text_offset));
		
		ListIterator<String> i = lines.listIterator();
		while (i.hasNext()) {
			String s = i.next();
			
			c.drawText(s, pts[0], pts[1] + pos, p);
			
			pos += (int) DrawCache.cache.getMatrix().mapRadius(interline);
		}
	}

	/**
	 * Same layout as draw but in cache coordinates with no matrix mapping.
	 */
	public synchronized void drawUntransformed(Canvas c, int x, int y) {
		if ((p == null) || (text == null))
			return;
		
		if (recompute)
			compute();
		
		p.setTextSize(text_size);
		float interline = p.getFontSpacing();
		
		int pos = - (int) ((lines.size() - 1) * interline / 2.0f - text_offset);
		
		prod.reset();
		prod.postTranslate(-0.5f, -0.5f);
		prod.postRotate(angle);
		prod.postScale(line_length, height);
		prod.postTranslate(x, y);
		Shader sh = p.getShader();
		if (sh != null)
			sh.setLocalMatrix(prod);
		
		ListIterator<String> i = lines.listIterator();
		while (i.hasNext()) {
			String s = i.next();
			
			c.drawText(s, x, y + pos, p);
			
			pos = (int) (pos + interline);
		}
	}

}
