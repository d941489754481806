/*
 * Pinches the image toward each touch point. On every down or move event it copies a 128-pixel
 * square around the point into the working layer, erases that square from the front and draws it
 * back through a 17x17 vertex mesh whose inner vertices are pulled toward the centre. setEffect
 * computes the mesh from radius and strength, and init calls it with the stored values, so the
 * mesh is ready before the first touch.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolShrink extends Tool implements View.OnTouchListener {
	private int size;
	private float[] verts;
	private int strength;
	private int radius;
	
	public ToolShrink() {
		this.size = 128;
		// A 16x16 grid of cells needs 17x17 vertices, with an x and a y for each: 578 floats.
		this.verts = new float[17 * 17 * 2];
		this.strength = 75;
		this.radius = 100;
	}
	
	@Override
	public void init() {
		try {
			setEffect(radius, strength);
			
			View v = Foxy.getActivity().setToolOverlay(R.layout.tool_shrink);
	
			DrawView.setCustomOnTouchListener(this);
			
			v.findViewById(R.id.shrink_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
			v.findViewById(R.id.shrink_tool).setOnClickListener(Tools.tools.choose_tool_listener);
			
			v.findViewById(R.id.shrink_settings).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_SHRINK);
				}
			});
		} catch (Throwable e) {
			Modes.modes.reset();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DrawCache.cache.convertToCache(event);
		DrawCache.cache.dirty(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			shrink((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			shrink((int) event.getX(), (int) event.getY());
			break;
		}

		DrawView.redrawView();
		return true;
	}
	
	private void shrink(int x, int y) {
		DrawCache.cache.lock();

		DrawCache.cache.eraseWorking();
		DrawCache.cache.copyFrontToWorking(x - size/2, y - size/2, size, size);
		DrawCache.cache.eraseFront(x - size/2, y - size/2, size, size);
		// The 16, 16 arguments match the 16x16 cells that setEffect laid out in verts.
		DrawCache.cache.paintWorkingToFrontMesh(x - size/2, y - size/2, 16, 16, verts, 0, null, 0, null);
		
		DrawCache.cache.unlock();
		DrawView.redrawView();
	}
	
	@Override
	public int getRadius() {
		return radius;
	}
	
	@Override
	public int getStrength() {
		return strength;
	}
	
	// Builds a 17x17 vertex mesh whose inner points are pulled toward the center
	@Override
	public void setEffect(int rad, int st) {
		this.radius = rad;
		this.strength = st;
		
		// Radius 100 gives 0.02001 - 0.02 = 0.00001. A smaller radius gives a larger coefficient,
		// so the pull fades out closer to the centre. Strength is negated, so the displacement
		// points inward: st 75 gives -0.375.
		float radius = 0.02001f - rad / 5000.0f;
		float strength = -(st * 0.5f) / 100.0f;
		
		// factr is the falloff value at r = 64. Subtracting it and dividing by fact0 rescales fact
		// so that it is 1 at the centre and 0 at r = 64.
		float factr = 1.0f / (1.0f + 64.0f * radius * 64.0f);
		float fact0 = 1.0f - factr;
		
		for (int x = 0; x < 17; x++) {
			for (int y = 0; y < 17; y++) {
				float cx = (size * 8) / 16.0f;
				float cy = (size * 8) / 16.0f;
				float cmx = (size * x) / 16.0f - cx;
				float cmy = (size * y) / 16.0f - cy;
				float r = (float) Math.sqrt(cmx * cmx + cmy * cmy);
				
				float fact = 0.0f;
				if (r < 64.0f)
					fact = (1.0f / (1.0f + radius * r * r) - factr) / fact0;

				// With rad 100 and st 75, vertex (12,8) has cmx 32 and r 32, so fact is about
				// 0.742 and dx is about -2.78. That moves it from 96 to about 93.2. At (8,8) r is
				// zero, so this division is not finite, and the check below overwrites it.
				float dx = 10.0f * strength * fact * cmx / r;
				float dy = 10.0f * strength * fact * cmy / r;
				
				// Border vertices stay fixed, so the warped square meets the untouched pixels
				// around it without a seam.
				if (x == 0 || y == 0 || x == 16 || y == 16 || (x == 8 && y == 8)) {
					dx = 0;
					dy = 0;
				}

				verts[(y * 17 + x) * 2 + 0] = cmx + dx + cx;
				verts[(y * 17 + x) * 2 + 1] = cmy + dy + cy;
			}
		}
	}
}
