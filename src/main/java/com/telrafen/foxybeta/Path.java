/*
 * Stamps a brush at evenly spaced points along a polyline traced by touch moves. init resets the
 * segment queue and anchors the start, and the Brush overload also stamps a dot there. moveTo
 * queues each segment and adds its truncated length. Once the queued length exceeds the spacing,
 * draw takes segments from the front and carries the leftover offset into the next segment. lastx
 * and lasty hold the previous stamp point, which is handed to the brush with each new stamp.
 */
package com.telrafen.foxybeta;

import java.util.LinkedList;

public class Path
{
	// length of the path
	private int length;
	/* last position of line */
	private int last_x;
	private int last_y;
	
	/* last position of brush */
	protected int lastx;
	protected int lasty;
	
	/* position to draw in the current segment */
	private int cur_dec;
	
	/* segments to draw */
	private LinkedList<Segment> segs = null;
	
	public Path()
	{
		segs = new LinkedList<Segment>();
	}
	
	public void init(Brush brush, int x, int y)
	{
		segs.clear();
				
		last_x = x;
		last_y = y;
		
		length = 0;
		cur_dec = 0;
		
		lastx = x;
		lasty = y;
		
		// add a dot
		brush.draw(x, y, lastx, lasty);
	}
	
	public void init(int x, int y)
	{
		segs.clear();
				
		last_x = x;
		last_y = y;
		
		length = 0;
		cur_dec = 0;
		
		lastx = x;
		lasty = y;
	}
	
	public void moveTo(Brush brush, int x, int y, int rep_length)
	{
		Segment s;
		
		s = new Segment(last_x, last_y, x, y);
		segs.add(s);
		
		last_x = x;
		last_y = y;
		
		length += s.length;
		
		if (length > rep_length) {
			draw(brush, rep_length);
		}
	}
	
	public void draw(Brush brush, int rep_length)
	{
		Segment s;
		
		while (length > rep_length) {
			s = segs.removeFirst();
			
			cur_dec = s.draw(brush, cur_dec, rep_length);
			DrawView.redrawView();
			
			length -= s.length;
		}
	}
	
	private class Segment
	{
		// segment to draw
		protected int sx, sy, dx, dy;
		protected int length;
		
		public Segment(int sx, int sy, int dx, int dy)
		{
			this.sx = sx;
			this.sy = sy;
			this.dx = dx;
			this.dy = dy;
			
			length = (int) Math.sqrt((sx - dx) * (sx - dx) + (sy - dy) * (sy - dy));
		}
		
		public int draw(Brush brush, int cur_dec, int rep_length)
		{
			int posx, posy;
			
			// A zero-length segment skips the loop, since cur_dec is never negative, so the
			// divisions below never divide by zero.
			while (cur_dec < length) {
				posx = sx + (dx-sx) * cur_dec / length;
				posy = sy + (dy-sy) * cur_dec / length;
				
				brush.draw(posx, posy, lastx, lasty);
				lastx = posx;
				lasty = posy;
				
				cur_dec += rep_length;
			}
			
			// Returns how far past this segment's end the next stamp lands, so spacing stays even
			// across joints; length 10 and spacing 4 stamp at 0, 4 and 8, then return 2.
			return cur_dec - length;
		}
	}
}
