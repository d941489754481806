package com.telrafen.foxybeta;

/**
 * Abstract class for representing a brush.
 */
public abstract class Brush {

	/**
	 * Paint the brush on the front buffer along the straight
	 * line from point (lastx, lasty) to point (x, y).
	 */
	public abstract void draw(int x, int y, int lastx, int lasty);

}
