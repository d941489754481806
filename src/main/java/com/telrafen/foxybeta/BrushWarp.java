package com.telrafen.foxybeta;

/**
 * A brush that warp the picture.
 */
public class BrushWarp extends Brush {
	
	// size of the effect in pixels
	private int size = 128; 
	
	// the mesh data
	// we use a 9x9 grid
	// and 9*9 positions x, y
	private float [] verts = new float[9*9*2];
	
	// how much the image is warped
	private float strength = 0.1f; 
	
	// falloff factor of the warp effect around the center of the mesh
	private float radius = 1.0f;
	
	/**
	 * Set the strength of the warp effect, in percent.
	 */
	public void setStrength(int value) {
		// Maps 0..100 percent to 0..0.5. For 100, a vertex at the center moves half the pointer
		// delta.
		strength = 0.5f * value / 100.0f;
	}
	
	public void setRadius(int value) {
		// Maps 0..100 to 11..1. A higher value gives a smaller falloff coefficient and a wider
		// warp.
		radius = 11 - value / 10.0f;
	}
	
	/**
	 * Warp the mesh grid along the move
	 * from point (lastx, lasty) to point (sx, sy).
	 */
	public void warp(int sx, int sy, int lastx, int lasty) {
		
		// warp the mesh grid
		for(int x = 0; x < 9; x++) {
			// The mesh center is size / 2, which is 64 for the default size.
			float cx = size * 4 / 8.0f;
			float cmx = size * x / 8.0f - cx;
			// Distance is normalized by 64, not by size. At the edge lx is 1, so the weight is 1 -
			// radius. radius 1 leaves the edges fixed, and radius 11 reaches 0 at about 19 px from
			// center.
			float lx = Math.abs(cmx) / 64.0f;
			float ax = 1 - lx * lx * radius;
			for(int y = 0; y < 9; y++) {
				float cy = size * 4 / 8.0f;
				float cmy = size * y / 8.0f - cy;
				float ly = Math.abs(cmy) / 64.0f;
				float ay = 1 - ly * ly * radius;
			
				// avoid negative values
				if (ax < 0) {
					ax = 0;
				}
				if (ay < 0) {
					ay = 0;
				}

				// The displacement follows the pointer delta, weighted by the falloff in both
				// axes.
				float dx = strength * (sx - lastx) * ax * ay;
				float dy = strength * (sy - lasty) * ax * ay;
				
				// Row-major interleaved layout, so vertex (x, y) sits at index (y * 9 + x) * 2.
				verts[(y * 9 + x)*2  ] = cmx + cx + dx;
				verts[(y * 9 + x)*2+1] = cmy + cy + dy;
			}			
		}		
	}

	public void draw(int x, int y, int lastx, int lasty) {
		
		// (re)build the mesh grid
		warp(x, y, lastx, lasty);
		
		// The copy must happen before the front is erased, because the working buffer takes its
		// sample from the front.
		DrawCache.cache.lock();
		
		// prepare the working buffer
		DrawCache.cache.eraseWorking();
		
		// copy the sample to the working buffer
		DrawCache.cache.copyFrontToWorking(x - size / 2, 
				y - size / 2, size, size);		
		
		// erase the sample under the preview buffer
		DrawCache.cache.eraseFront(x - size / 2, y - size / 2, size, size);
		
		// paint the preview buffer
		DrawCache.cache.paintWorkingToFrontMesh(x - size / 2, y - size / 2, 8, 8,
				verts, 0, null, 0, null);
		
		DrawCache.cache.unlock();
		DrawView.redrawView();
	}
}
