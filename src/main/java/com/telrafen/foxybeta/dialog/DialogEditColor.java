/*
 * Lets the user edit one color as hue, saturation, value and alpha through five gradient seek
 * bars, and writes the result back on dismiss. The id given at construction picks the target: 0 is
 * the current color in Colors, and 1 to 6 are the stroke, fill or text colors of the paint
 * descriptor being edited. onStart loads the target into the four fields and the bars. Each bar
 * change recomputes the fields and repaints every gradient and the preview, and onDismiss stores
 * the fields. Hue is spread over two bars, one per half circle, and only the active bar is read.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.SeekBar;

import com.telrafen.foxybeta.Colors;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.widget.ColorPreview;
import com.telrafen.foxybeta.widget.ColorSeekBar;

public class DialogEditColor extends DialogDefault implements DialogInterface.OnDismissListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Working color: hue in degrees, saturation and value as 0..1 fractions, alpha as 0..255.
	 * These fields, not the bars, are what onDismiss saves.
	 */
	private double hue = 0;
	private double saturation = 0;
	private double value = 0;
	private int alpha = 0;

	private ColorSeekBar hue_bar1;
	private ColorSeekBar hue_bar2;
	private ColorSeekBar saturation_bar;
	private ColorSeekBar value_bar;
	private ColorSeekBar transparency_bar;
	private ColorPreview preview;

	private int id; // 0 : current color, 1,2 : stroke color, 3,4 : fill color, 5,6 : text color

	public DialogEditColor(Context context) {
		super(context, R.drawable.dr_colorize_default, context.getString(R.string.DialogEditColor_title), R.layout.dialog_editcolor);
		id = 0;
	}

	public DialogEditColor(Context context, int id) {
		super(context, R.drawable.dr_colorize_default, context.getString(R.string.DialogEditColor_title), R.layout.dialog_editcolor);
		this.id = id;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onStart() {
		hue_bar1 = (ColorSeekBar) findViewById(R.id.color_hue1);
        	hue_bar2 = (ColorSeekBar) findViewById(R.id.color_hue2);
        	saturation_bar = (ColorSeekBar) findViewById(R.id.color_saturation);
        	value_bar = (ColorSeekBar) findViewById(R.id.color_value);
        	transparency_bar = (ColorSeekBar) findViewById(R.id.color_transparency);

        	preview = (ColorPreview) findViewById(R.id.color_preview);
        
		// Listeners are dropped while progress is set, because onProgressChanged reads every bar
		// and would otherwise rebuild the fields from bars that still hold old positions.
		hue_bar1.setOnSeekBarChangeListener(null);
		hue_bar2.setOnSeekBarChangeListener(null);
		saturation_bar.setOnSeekBarChangeListener(null);
		value_bar.setOnSeekBarChangeListener(null);
		transparency_bar.setOnSeekBarChangeListener(null);

		hue_bar1.setOther(hue_bar2);
		hue_bar2.setOther(hue_bar1);

		if(id==0) {		// edit current color
			// This local id shadows the field; it is the color slot id in Colors, not the dialog's
			// target.
			int id = Colors.colors.getEditColorId();
			alpha = Colors.colors.getAlpha(id);
			hue = Colors.colors.getHue(id);
			saturation = Colors.colors.getSaturation(id);
			value = Colors.colors.getValue(id);
		} else {		// edit paint color
			// For any id outside 1 to 6 the color stays transparent, so alpha, hue, saturation and
			// value all start at zero.
			int color = Color.TRANSPARENT;
			if(id==1) color = Paints.paints.getEditPaintDesc().stroke_color1;
			if(id==2) color = Paints.paints.getEditPaintDesc().stroke_color2;
			if(id==3) color = Paints.paints.getEditPaintDesc().fill_color1;
			if(id==4) color = Paints.paints.getEditPaintDesc().fill_color2;
			if(id==5) color = Paints.paints.getEditPaintDesc().text_color1;
			if(id==6) color = Paints.paints.getEditPaintDesc().text_color2;

			float [] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			alpha = Color.alpha(color);
			hue = hsv[0];
			saturation = hsv[1];
			value = hsv[2];
		}

		// hue seekbar 1..2 depending on current hue value
		if(hue<180.0) {
			// Each hue bar maps 180 degrees onto 0..100: hue 90 gives progress 50 on the first
			// bar, and hue 270 gives 50 on the second.
			hue_bar1.setProgress((int)(hue*100.0/180.0));
			hue_bar1.setActive(true);
			hue_bar2.setActive(false);
		} else {
			hue_bar2.setProgress((int)((hue-180.0)*100.0/180.0));
			hue_bar2.setActive(true);
			hue_bar1.setActive(false);
		}

		saturation_bar.setProgress((int)(saturation*100.0));
		value_bar.setProgress((int)(value*100.0));
		// Integer math: alpha 255 gives 100 and alpha 128 gives 50.
		transparency_bar.setProgress(alpha*100/255);

		// actually build seekbars
		rebuildSeekBars();

		hue_bar1.setOnSeekBarChangeListener(this);
		hue_bar2.setOnSeekBarChangeListener(this);
		saturation_bar.setOnSeekBarChangeListener(this);
		value_bar.setOnSeekBarChangeListener(this);
		transparency_bar.setOnSeekBarChangeListener(this);
		setOnDismissListener(this);
	}

	/**
	 * Id 0 hands the HSV fields to Colors, ids 1 to 6 store a packed RGB int, and nothing is
	 * written for any other id.
	 */
	public void onDismiss( DialogInterface dialog ) {
		Paints.PaintDesc d = Paints.paints.getEditPaintDesc();
		if(id==0)
			Colors.colors.setEditColor(alpha, hue, saturation, value);
		else if(id==1)
			d.stroke_color1 = Colors.hsvToRgb(alpha, hue, saturation, value);
		else if(id==2)
			d.stroke_color2 = Colors.hsvToRgb(alpha, hue, saturation, value);
		else if(id==3)
			d.fill_color1 = Colors.hsvToRgb(alpha, hue, saturation, value);
		else if(id==4)
			d.fill_color2 = Colors.hsvToRgb(alpha, hue, saturation, value);
		else if(id==5)
			d.text_color1 = Colors.hsvToRgb(alpha, hue, saturation, value);
		else if(id==6)
			d.text_color2 = Colors.hsvToRgb(alpha, hue, saturation, value);
	}

	/**
	 * Redraws every bar gradient around the working color. The saturation and value bars sweep
	 * their own component from 0 to 1, and the hue bars sweep hue with the other components fixed.
	 * The transparency bar runs from the color with its alpha bits cleared to the same color fully
	 * opaque.
	 */
	public void rebuildSeekBars() {
		int color;
		color = Colors.hsvToRgb(alpha, hue, saturation, value);

		// update saturation seekbar colors (unsat to sat)
		int sat_color = Colors.hsvToRgb(alpha, hue, 1, value);
		int unsat_color = Colors.hsvToRgb(alpha, hue, 0, value);
		saturation_bar.setColors(new int [] {unsat_color, sat_color});
		saturation_bar.invalidate();

		// update value seekbar colors (unval to val)
		int unval_color = Colors.hsvToRgb(alpha, hue, saturation, 0);
		int val_color = Colors.hsvToRgb(alpha, hue, saturation, 1);
		value_bar.setColors(new int [] {unval_color, val_color});
		value_bar.invalidate();

		// update hue seekbar colors (red to cyan, cyan back to red)
		hue_bar1.setColors(new int [] {
			Colors.hsvToRgb(alpha,   0   , saturation, value),
			Colors.hsvToRgb(alpha,  60.0 , saturation, value),
			Colors.hsvToRgb(alpha, 120.0 , saturation, value),
			Colors.hsvToRgb(alpha, 180.0 , saturation, value)});
		hue_bar2.setColors(new int [] {
			Colors.hsvToRgb(alpha, 180.0 , saturation, value),
			Colors.hsvToRgb(alpha, 240.0 , saturation, value),
			Colors.hsvToRgb(alpha, 300.0 , saturation, value),
			Colors.hsvToRgb(alpha, 359.0 , saturation, value)});
		hue_bar1.invalidate();
		hue_bar2.invalidate();

		// update transparency seekbar colors (transp to opaque)
		transparency_bar.setColors(new int [] {color & 0x00FFFFFF, color | 0xFF000000 });
		transparency_bar.invalidate();

		preview.setColor(color);
	}

	/**
	 * Rebuilds all four fields from all the bars, whichever bar moved. Hue reverses the onStart
	 * mapping over 201 steps: progress 50 on the second bar gives 150, then 360*150/201, about
	 * 268.7 degrees. Alpha progress 50 gives 50*255/100 = 127.
	 */
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
		if(hue_bar1.isActive())
			hue = hue_bar1.getProgress();
		else
			hue = hue_bar2.getProgress()+100;
		hue = 360.0*hue/201.0;
		saturation = (float) saturation_bar.getProgress() / 100.0;
		value = (float) value_bar.getProgress() / 100.0;
		alpha = transparency_bar.getProgress() * 255 / 100;
		rebuildSeekBars();
	}

	public void onStartTrackingTouch( SeekBar seekBar ) {
		((ColorSeekBar)seekBar).activate();

		if(hue_bar1.isActive())
			hue = hue_bar1.getProgress();
		else
			hue = hue_bar2.getProgress()+100;
		hue = 360.0*hue/201.0;
		saturation = (float) saturation_bar.getProgress() / 100.0;
		value = (float) value_bar.getProgress() / 100.0;
		rebuildSeekBars();
	}

	public void onStopTrackingTouch( SeekBar seekBar ) {}
}
