package com.telrafen.foxybeta;

import android.graphics.Color;

/**
 * The colour palette: 20 ARGB slots, the current slot used by the paint tools and the slot
 * being edited by DialogEditColor.
 */
public class Colors {

	private int current_id = 0;
	private int edit_id = 0;

	public static Colors colors = null;

	/**
	 * Valid ids are 0 to 19, one per color_color button of DialogColor.
	 */
	private int[] color = {
		0xff000000, 0xffffffff, 0xff808080, 0xffc0c0c0,
		0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00,
		0xff00ffff, 0xffff00ff, 0xffff8000, 0xff800080,
		0xff804000, 0xffff80c0, 0xff008000, 0xff000080,
		0xff0080ff, 0xff80ff00, 0xff800000, 0xff808000,
	};

	/**
	 * Creates the shared instance only on the first call. Later calls keep the existing one and
	 * any edited colours.
	 */
	public static void init() {
		if (colors==null)
			colors = new Colors();
	}

	public int getCurrentColorId() {
		return current_id;
	}

	public void setCurrentColorId( int id ) {
		current_id = id;
	}

	public int getCurrentColor() {
		return color[ current_id ];
	}

	public int getEditColorId() {
		return edit_id;
	}

	public void setEditColorId( int id ) {
		edit_id = id;
	}

	/**
	 * Stores the colour into the slot being edited. Hue in degrees 0..360, saturation and value
	 * 0..1, alpha 0..255. Editing the current slot changes the current colour, so the tools are
	 * told.
	 */
	public void setEditColor( int alpha, double hue, double saturation, double value ) {
		color[ edit_id ] = hsvToRgb( alpha, hue, saturation, value );
		if (edit_id == current_id)
			Tools.tools.changeColor();
	}

	public int getColor( int id ) {
		return color[ id ];
	}

	public int getAlpha( int id ) {
		return Color.alpha( color[ id ] );
	}

	/**
	 * Hue in degrees 0..360, as Color.colorToHSV gives it.
	 */
	public double getHue( int id ) {
		return hsv( id )[0];
	}

	public double getSaturation( int id ) {
		return hsv( id )[1];
	}

	public double getValue( int id ) {
		return hsv( id )[2];
	}

	private float[] hsv( int id ) {
		float[] hsv = new float[3];
		Color.colorToHSV( color[ id ], hsv );
		return hsv;
	}

	/**
	 * Hue in degrees 0..360, saturation and value 0..1. Returns an unpremultiplied ARGB int with
	 * alpha in the top byte.
	 */
	public static int hsvToRgb( int alpha, double hue, double saturation, double value ) {
		return Color.HSVToColor( alpha, new float[] { (float) hue, (float) saturation, (float) value } );
	}
}
