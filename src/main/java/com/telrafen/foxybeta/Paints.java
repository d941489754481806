/*
 * Keeps a table of 72 preset paint descriptors and turns any of them into Android Paint objects
 * for strokes, fills and text. init() creates one shared instance, reached through the static
 * paints field. Two indices, current_id and edit_id, point into the table. Callers pass an id or a
 * descriptor to the make methods. Each reads the descriptor's colors, style and blur, forces alpha
 * to opaque when transparency is not allowed, and attaches a solid color, a linear gradient or a
 * radial gradient. Id -1 yields a fresh default descriptor, and its stroke_angle of -1 selects a
 * transparent or checkerboard result.
 */
package com.telrafen.foxybeta;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class Paints {

	/**
	 * Sentinel id accepted only by getPaintDesc and the id overloads. It yields a fresh default
	 * PaintDesc, whose stroke_angle of -1 makes the make methods return the transparent stroke or
	 * text paint and the checkerboard fill.
	 */
	public static final int PAINT_CHECKERBOARD = -1;

	/**
	 * Icons indexed by stroke_style: index 0 is solid color and 1 is linear gradient, the two
	 * style values makeStrokePaint handles.
	 */
	public int[] stroke_style_icons = { R.drawable.dr_style_normal, R.drawable.dr_style_linear, };

	/**
	 * Icons indexed by fill_style, in the same order as makeFillPaint's branches: 0 solid, 1
	 * linear, 2 radial.
	 */
	public int[] fill_style_icons = { R.drawable.dr_style_normal, R.drawable.dr_style_linear, R.drawable.dr_style_radial, };

	/**
	 * Icons indexed by text_style, matching makeTextPaint's branches: 0 solid, 1 linear, 2 radial.
	 */
	public int[] text_style_icons = { R.drawable.dr_style_normal, R.drawable.dr_style_linear, R.drawable.dr_style_radial, };

	/**
	 * Plain mutable record of one preset. It holds one blur radius shared by stroke and fill, plus
	 * a style code, a color pair and an angle for each of stroke, fill and text. Colors are ARGB
	 * ints, so the top byte is alpha.
	 */
	public class PaintDesc {
		public float blur = 0.0f;

		public float stroke_width = 0.0f;
		public int stroke_style = 0;
		public int stroke_color1 = 0;
		public int stroke_color2 = 0;
		/**
		 * Defaults to -1, so a descriptor from the no-argument constructor is the sentinel. The
		 * make methods test this field alone to choose the transparent or checkerboard path.
		 */
		public float stroke_angle = -1.0f;

		public int fill_style = 0;
		public int fill_color1 = 0;
		public int fill_color2 = 0;
		public float fill_angle = 0.0f;

		public int text_style = 0;
		public int text_color1 = 0;
		public int text_color2 = 0;
		public float text_angle = 0.0f;

		public PaintDesc() {
		}

		/**
		 * Style codes arrive as floats and are truncated to int, so 1.0f becomes style 1, and 1.9f
		 * would also become 1.
		 */
		public PaintDesc( float blur,
			   float stroke_width, float stroke_style, int stroke_color1, int stroke_color2, float stroke_angle,
			   float fill_style, int fill_color1, int fill_color2, float fill_angle,
			   float text_style, int text_color1, int text_color2, float text_angle ) {
			this.blur = blur;

			this.stroke_width = stroke_width;
			this.stroke_style = (int) stroke_style;
			this.stroke_color1 = stroke_color1;
			this.stroke_color2 = stroke_color2;
			this.stroke_angle  = stroke_angle;

			this.fill_style = (int) fill_style;
			this.fill_color1 = fill_color1;
			this.fill_color2 = fill_color2;
			this.fill_angle  = fill_angle;

			this.text_style = (int) text_style;
			this.text_color1 = text_color1;
			this.text_color2 = text_color2;
			this.text_angle  = text_angle;
		}
	}

	/**
	 * Index of the preset in use, returned by getCurrentPaintDesc; separate from edit_id, so one
	 * preset can be edited while another stays selected.
	 */
	private int current_id = 0;
	private int edit_id = 0;
	public int gradient = 0;

	public static Paints paints = null;

	/**
	 * Preset table indexed by id 0 to 71. getPaintDesc hands out these objects themselves, so
	 * edits through a returned descriptor change the stored preset.
	 */
	private PaintDesc[] paint = new PaintDesc[72];

	/**
	 * Creates the shared instance on the first call only; later calls keep the existing presets
	 * and ids.
	 */
	public static void init() {
		if (paints==null)
			paints = new Paints();
	}

	public Paints() {
		// Gives every slot an opaque black, width-10 descriptor so no index is left null; each
		// index is then assigned its own preset below.
		for (int i=0; i<72; i++)
			paint[i] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
				0.0f, 0xff000000, 0xff000000, 0.0f,
				0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[0] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xffffffff, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[1] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xffffffff, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xffffffff, 0.0f );

		paint[2] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff0000ff, 0xff00a2ff, 0.0f,
			0.0f, 0xff00a2ff, 0xff0000ff, 0.0f,
			0.0f, 0xff000000, 0xff00a2ff, 0.0f );

		paint[3] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffd466ff, 0xff000000, 0.0f,
			0.0f, 0xffecc5ff, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[4] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff5aff3d, 0xff000000, 0.0f,
			0.0f, 0xffc1ff99, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[5] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffff0000, 0xff000000, 0.0f,
			0.0f, 0xffffa857, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[6] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xffdc0000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[7] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xff5ad44a, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[8] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xff4747ff, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[9] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xffff5eef, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[10] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000094, 0xff000000, 0.0f,
			1.0f, 0xffffffff, 0xff787dff, 82.8f,
			0.0f, 0xff000e9e, 0xff000000, 0.0f );

		paint[11] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff910000, 0xff000000, 0.0f,
			1.0f, 0xffffdd00, 0xffff4d00, 90.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[12] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff2a8000, 0xff000000, 0.0f,
			1.0f, 0xff86ff70, 0xff30a100, 97.2f,
			0.0f, 0xff216b1e, 0xff000000, 0.0f );

		paint[13] = new PaintDesc( 0.0f, 9.0f, 0.0f, 0xffb100b3, 0xff000000, 0.0f,
			1.0f, 0xfffd4aff, 0xffffb0fa, 266.4f,
			0.0f, 0xff800082, 0xff000000, 0.0f );

		paint[14] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xffc26300, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[15] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff0006c2, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[16] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff24ab00, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[17] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xfffff400, 0xff000000, 0.0f,
			0.0f, 0xff070070, 0xff000000, 0.0f );

		paint[18] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xffff0000, 0xfffff400, 180.0f,
			1.0f, 0xffff0000, 0xfffffc00, 0.0f,
			1.0f, 0xffff0000, 0xfffcff00, 180.0f );

		paint[19] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xff1fff00, 0xff0000ff, 0.0f,
			1.0f, 0xff36ff00, 0xff0000ff, 176.4f,
			1.0f, 0xff5cff00, 0xff0017ff, 0.0f );
		
		paint[20] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xffff0000, 0xff000000, 97.2f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[21] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xff82ff00, 0xff000000, 90.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[22] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xff0017ff, 0xff000000, 90.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[23] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xffff00e5, 0xff000000, 97.2f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[24] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffca0000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xffd40000, 0xff000000, 0.0f );

		paint[25] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff00c700, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xff00c711, 0xff000000, 0.0f );

		paint[26] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff2a00c7, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xff0c00ca, 0xff000000, 0.0f );

		paint[27] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffc200c5, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xffc400c7, 0xff000000, 0.0f );

		paint[28] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xffff0000, 0xff0008ff, 82.8f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[29] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xff55ff00, 0xffff0008, 82.8f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[30] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xff0000ff, 0xfff400ff, 93.6f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[31] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xfffff400, 0xff002eff, 79.2f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[32] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xfffff27d, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[33] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xffff6363, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[34] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff988aff, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[35] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff9aff7f, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[36] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff0800ff, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			0.0f, 0xffff0000, 0xff000000, 0.0f );

		paint[37] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xfffffc00, 0xff000000, 0.0f,
			0.0f, 0xffff0000, 0xff000000, 0.0f );

		paint[38] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff5c0000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[39] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff08005e, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[40] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff063300, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[41] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xff430045, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[42] = new PaintDesc( 6.0f, 8.0f, 1.0f, 0xffff0000, 0xfffcff00, 72.0f,
			1.0f, 0xffffec00, 0xffff0008, 82.8f,
			0.0f, 0xffff0000, 0xff000000, 0.0f );

		paint[43] = new PaintDesc( 9.8f, 10.0f, 0.0f, 0xff00fffc, 0xff000000, 0.0f,
			0.0f, 0xff0000ff, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[44] = new PaintDesc( 9.8f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			1.0f, 0xff4dff00, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[45] = new PaintDesc( 9.8f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xfff400ff, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );

		paint[46] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			2.0f, 0xffff0000, 0xfffffc00, 0.0f,
			0.0f, 0xffffe500, 0xffff0000, 0.0f );

		paint[47] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			2.0f, 0xff001fff, 0xff000000, 0.0f,
			0.0f, 0xff00fffc, 0xff000000, 0.0f );

		paint[48] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			2.0f, 0xffff0000, 0xfff400ff, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		paint[49] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xff1fff00, 0xff0000ff, 0.0f,
			1.0f, 0xff36ff00, 0xff0000ff, 176.4f,
			1.0f, 0xff5cff00, 0xff0017ff, 0.0f );

		paint[50] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 273.6f,
			2.0f, 0xff000000, 0xffff0000, 0.0f,
			0.0f, 0xffff0000, 0xff000000, 0.0f );

		paint[51] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xff0800ff, 0xffff00f4, 0.0f,
			2.0f, 0xff1000ff, 0xffd600ff, 0.0f,
			0.0f, 0xffffffff, 0xffffffff, 0.0f );

		paint[52] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f,
			2.0f, 0xffff0000, 0xff0000ff, 0.0f );

		paint[53] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			2.0f, 0xffff0000, 0xff73ff00, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );

		// Presets from 54 through 64 reuse colors of earlier presets but set fill_color1 to
		// 0x00000000, which is fully transparent.
		paint[54] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			0.0f, 0x00000000, 0xffffffff, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );
		paint[55] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffffffff, 0xffffffff, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xffffffff, 0.0f );
		paint[56] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff0000ff, 0xff00a2ff, 0.0f,
			0.0f, 0x00000000, 0xff0000ff, 0.0f,
			0.0f, 0xff000000, 0xff00a2ff, 0.0f );
		paint[57] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffd466ff, 0xff000000, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );
		paint[58] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xff5aff3d, 0xff000000, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );
		paint[59] = new PaintDesc( 0.0f, 10.0f, 0.0f, 0xffff0000, 0xff000000, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xff000000, 0xff000000, 0.0f );
		paint[60] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xffff0000, 0xff00ffff, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xff070070, 0xff000000, 0.0f );
		paint[61] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xffff0000, 0xfffff400, 180.0f,
			0.0f, 0x00000000, 0xfffffc00, 0.0f,
			1.0f, 0xffff0000, 0xfffcff00, 180.0f );
		paint[62] = new PaintDesc( 6.0f, 8.0f, 1.0f, 0xffff0000, 0xfffcff00, 72.0f,
			0.0f, 0x00000000, 0xffff0008, 82.8f,
			0.0f, 0xffff0000, 0xff000000, 0.0f );
		paint[63] = new PaintDesc( 9.8f, 10.0f, 0.0f, 0xff00fffc, 0xff000000, 0.0f,
			0.0f, 0x00000000, 0xff000000, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );
		paint[64] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0xff0800ff, 0xffff00f4, 0.0f,
			0.0f, 0x00000000, 0xffd600ff, 0.0f,
			0.0f, 0xffffffff, 0xffffffff, 0.0f );

		// These four presets use a fill_color2 with alpha 0, so the linear fill fades from an
		// opaque first color to transparent.
		paint[65] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000094, 0xff000000, 0.0f,
			1.0f, 0xffffffff, 0x00787dff, 82.8f,
			0.0f, 0xff000e9e, 0xff000000, 0.0f );
		paint[66] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff910000, 0xff000000, 0.0f,
			1.0f, 0xffffdd00, 0x00ff4d00, 90.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );
		paint[67] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff2a8000, 0xff000000, 0.0f,
			1.0f, 0xff86ff70, 0x0030a100, 97.2f,
			0.0f, 0xff216b1e, 0xff000000, 0.0f );
		paint[68] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xffb100b3, 0xff000000, 0.0f,
			1.0f, 0xfffd4aff, 0x00ffb0fa, 266.4f,
			0.0f, 0xff800082, 0xff000000, 0.0f );
		// Stroke and fill colors carry alpha 0x55, about one third opacity, while the text colors
		// stay fully opaque.
		paint[69] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0x55ff0000, 0x55fff400, 180.0f,
			1.0f, 0x55ff0000, 0x55fffc00, 0.0f,
			1.0f, 0xffff0000, 0xfffcff00, 180.0f );
		paint[70] = new PaintDesc( 0.0f, 10.0f, 1.0f, 0x551fff00, 0x550000ff, 0.0f,
			1.0f, 0x5536ff00, 0x550000ff, 176.4f,
			1.0f, 0xff5cff00, 0xff0017ff, 0.0f );
		paint[71] = new PaintDesc( 0.0f, 0.0f, 0.0f, 0xff000000, 0xff000000, 0.0f,
			2.0f, 0xffff0000, 0x22f400ff, 0.0f,
			0.0f, 0xffffffff, 0xff000000, 0.0f );
	}

	/**
	 * Selects which preset getEditPaintDesc returns; the id is stored without a range check.
	 */
	public void setEditId( int id ) {
		edit_id = id;
	}

	public int getEditId() {
		return edit_id;
	}

	/**
	 * Selects the preset getCurrentPaintDesc returns, also without a range check.
	 */
	public void setCurrentId( int id ) {
		current_id = id;
	}

	public int getCurrentId() {
		return current_id;
	}

	/**
	 * For ids 0 to 71, returns the stored preset by reference. For -1, returns a new default
	 * descriptor on each call, so edits to it are not kept. Any other id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public PaintDesc getPaintDesc( int id ) {
		if (id==PAINT_CHECKERBOARD)
			return new PaintDesc();
		return paint[ id ];
	}

	/**
	 * Has no -1 case, unlike getPaintDesc: current_id must be 0 to 71 or the array access throws.
	 * The same holds for edit_id below.
	 */
	public PaintDesc getCurrentPaintDesc() {
		return paint[ current_id ];
	}

	public PaintDesc getEditPaintDesc() {
		return paint[ edit_id ];
	}

	/**
	 * The id overloads resolve through getPaintDesc, so they accept -1 as well as 0 to 71.
	 */
	public Paint makeStrokePaint( int id, boolean allow_transparency ) {
		return makeStrokePaint( getPaintDesc(id), allow_transparency );
	}

	public Paint makeFillPaint( int id, boolean allow_transparency ) {
		return makeFillPaint( getPaintDesc(id), allow_transparency );
	}

	public Paint makeTextPaint( int id, boolean allow_transparency ) {
		return makeTextPaint( getPaintDesc(id), allow_transparency );
	}

	/**
	 * Builds an anti-aliased stroke with round caps and joins. For the sentinel it returns a fully
	 * transparent, zero-width paint instead. When allow_transparency is false, both colors get
	 * alpha 0xFF and the blur is dropped.
	 */
	public Paint makeStrokePaint( PaintDesc desc, boolean allow_transparency ) {
		Paint paint;

		// Only a default descriptor, such as the one from id -1, reaches this branch; every preset
		// passes a stroke_angle other than -1.
		if (desc.stroke_angle==-1.0f) {
			paint = new Paint();
			paint.setColor( Color.TRANSPARENT );
			paint.setAlpha( 0x00 );
			paint.setStrokeWidth( 0.0f );
		}
		else {
			// Colors and blur are copied into locals so the opaque override below never alters the
			// descriptor. The zero-width replacement below, by contrast, writes into desc itself, so
			// a stored preset keeps 1e-5 after its first use.
			int c1 = desc.stroke_color1;
			int c2 = desc.stroke_color2;
			float blur = desc.blur;

			if (!allow_transparency) {
				// OR sets the alpha byte and keeps RGB: preset 69's 0x55ff0000 becomes 0xFFFF0000.
				c1 |= 0xFF000000;
				c2 |= 0xFF000000;
				blur = 0.0f;
			}

			// replace a zero stroke width with a tiny non-zero one
			if (desc.stroke_width==0.0f)
				desc.stroke_width = 1e-5f;

			paint = new Paint();
			paint.setStyle( Paint.Style.STROKE );
			paint.setAntiAlias( true );
			paint.setStrokeCap( Paint.Cap.ROUND );
			paint.setStrokeJoin( Paint.Join.ROUND );
			paint.setStrokeMiter( 0.0f );
			paint.setStrokeWidth( desc.stroke_width );
			// A zero blur adds no mask filter. Otherwise BlurMaskFilter NORMAL softens the edge by
			// the blur radius on both sides.
			if (blur!=0.0f) {
				paint.setMaskFilter( new BlurMaskFilter( blur, BlurMaskFilter.Blur.NORMAL ) );
			}
			// Style codes other than 0 and 1 set neither color nor shader, so the Paint keeps its
			// constructor defaults.
			if (desc.stroke_style==0)
				paint.setColor( c1 );
			else if (desc.stroke_style==1) {
				// White keeps the paint's alpha at 0xFF, so the shader's own color alphas are not
				// scaled down. The gradient runs from x 0 to 1 in shader coordinates, and CLAMP
				// keeps c1 before it and c2 after it.
				paint.setColor( Color.WHITE );
				paint.setShader( new LinearGradient( 0.0f, 0.0f, 1.0f, 0.0f, c1, c2, Shader.TileMode.CLAMP ) );
			}
		}
		return paint;
	}

	/**
	 * Same opaque override and blur handling as the stroke, applied to the fill colors, with a
	 * third, radial style.
	 */
	public Paint makeFillPaint( PaintDesc desc, boolean allow_transparency ) {
		Paint paint;

		if (desc.stroke_angle==-1.0f) {
			// Returns the Paint held by DrawCache.cache rather than building one. DrawCache.cache
			// must already be set, or this throws NullPointerException.
			paint = DrawCache.cache.paint_checkerboard;
		}
		else {
			int c1 = desc.fill_color1;
			int c2 = desc.fill_color2;
			float blur = desc.blur;

			if (!allow_transparency) {
				// Example: preset 54's fill_color1 of 0x00000000 becomes 0xFF000000 here, so its
				// transparent fill draws as opaque black.
				c1 |= 0xFF000000;
				c2 |= 0xFF000000;
				blur = 0.0f;
			}

			paint = new Paint();
			paint.setStyle( Paint.Style.FILL );
			paint.setAntiAlias( true );
			if (blur!=0.0f)
				paint.setMaskFilter( new BlurMaskFilter( blur, BlurMaskFilter.Blur.NORMAL ) );
			if (desc.fill_style==0)
				paint.setColor( c1 );
			else if (desc.fill_style==1) {
				paint.setColor( Color.WHITE );
				paint.setShader( new LinearGradient( 0.0f, 0.0f, 1.0f, 0.0f, c1, c2, Shader.TileMode.CLAMP ) );
			}
			else if (desc.fill_style==2) {
				paint.setColor( Color.WHITE );
				// Center (0.5, 0.5) and radius 0.5 fit the unit square: c1 sits at the center, and
				// c2 covers distance 0.5 and beyond.
				paint.setShader( new RadialGradient( 0.5f, 0.5f, 0.5f, c1, c2, Shader.TileMode.CLAMP ) );
			}
		}
		return paint;
	}

	/**
	 * Text paints ignore blur even when transparency is allowed; only the colors are forced
	 * opaque. Style codes outside 0 to 2 leave the Paint's default color.
	 */
	public Paint makeTextPaint( PaintDesc desc, boolean allow_transparency ) {
		Paint paint;

		// The sentinel gets the same fully transparent, zero-width paint as the stroke path.
		if (desc.stroke_angle==-1.0f) {
			paint = new Paint();
			paint.setColor( Color.TRANSPARENT );
			paint.setAlpha( 0x00 );
			paint.setStrokeWidth( 0.0f );
		}
		else {
			int c1 = desc.text_color1;
			int c2 = desc.text_color2;

			if (!allow_transparency) {
				c1 |= 0xFF000000;
				c2 |= 0xFF000000;
			}

			paint = new Paint();
			paint.setStyle( Paint.Style.FILL );
			paint.setAntiAlias( true );
			// CENTER alignment makes the x passed to drawText the horizontal middle of the text.
			paint.setTextAlign( Paint.Align.CENTER );
			if (desc.text_style==0)
				paint.setColor( c1 );
			else if (desc.text_style==1) {
				paint.setColor( Color.WHITE );
				paint.setShader( new LinearGradient( 0.0f, 0.0f, 1.0f, 0.0f, c1, c2, Shader.TileMode.CLAMP ) );
			}
			else if (desc.text_style==2) {
				paint.setColor( Color.WHITE );
				paint.setShader( new RadialGradient( 0.5f, 0.5f, 0.5f, c1, c2, Shader.TileMode.CLAMP ) );
			}
		}
		return paint;
	}
}
