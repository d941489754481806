/*
 * Edits the paint descriptor returned by Paints.paints.getEditPaintDesc through three style
 * spinners, five seek bars (width, blur and three angles) and six color buttons. onStart copies
 * the descriptor into the widgets and attaches listeners. Any spinner or bar change writes all
 * related widgets back into the descriptor at once and repaints the shape preview. On dismiss, the
 * current paint id is applied to the shape being edited, or else to the selected one, the view is
 * redrawn and the widgets are detached. The color buttons only display colors and are refreshed on
 * focus changes.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.telrafen.foxybeta.DrawView;
import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.Shapes;
import com.telrafen.foxybeta.widget.ColorButton;
import com.telrafen.foxybeta.widget.ShapePreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogEditPaint extends DialogDefault implements DialogInterface.OnDismissListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {

	private ShapePreview preview;

	private Spinner stroke;
	private Spinner fill;
	private Spinner text;

	private SeekBar width;
	private SeekBar blur;
	private SeekBar stroke_angle;
	private SeekBar fill_angle;
	private SeekBar text_angle;

	public DialogEditPaint(Context context) {
		super(context, R.drawable.dr_star_default, context.getString(R.string.DialogEditPaint_title), R.layout.dialog_editpaint, false);
		setOnDismissListener(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onStart() {
		preview = (ShapePreview) findViewById(R.id.editpaint_preview);

		((ColorButton) findViewById(R.id.editpaint_strokecolor1)).setColor(Paints.paints.getEditPaintDesc().stroke_color1, 1);
		((ColorButton) findViewById(R.id.editpaint_strokecolor2)).setColor(Paints.paints.getEditPaintDesc().stroke_color2, 2);
		((ColorButton) findViewById(R.id.editpaint_fillcolor1)).setColor(Paints.paints.getEditPaintDesc().fill_color1, 3);
		((ColorButton) findViewById(R.id.editpaint_fillcolor2)).setColor(Paints.paints.getEditPaintDesc().fill_color2, 4);
		((ColorButton) findViewById(R.id.editpaint_textcolor1)).setColor(Paints.paints.getEditPaintDesc().text_color1, 5);
		((ColorButton) findViewById(R.id.editpaint_textcolor2)).setColor(Paints.paints.getEditPaintDesc().text_color2, 6);

		Resources r = FoxyApplication.application.getResources();

		// fill strokestyle list
		String [] strokestyle_name = r.getStringArray(R.array.stroke_style);
		// One map per icon, keyed by the names passed to SimpleAdapter below. The style name array
		// needs at least as many entries as there are icons, or the loop throws.
		List<Map<String, Object>> strokestyles = new ArrayList<Map<String, Object>>(Paints.paints.stroke_style_icons.length);
		for( int i=0 ; i<Paints.paints.stroke_style_icons.length ; i++ ) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("label", strokestyle_name[i]);
			map.put("icon", Paints.paints.stroke_style_icons[i]);
			strokestyles.add(map);
		}
		stroke = (Spinner) findViewById(R.id.editpaint_strokestyle);
		SimpleAdapter strokeadapter = new SimpleAdapter(getContext(), strokestyles, R.layout.style_list, new String[] { "label", "icon" }, new int[] { R.id.brushlist_text, R.id.brushlist_icon });
		strokeadapter.setDropDownViewResource(R.layout.brush_dropdown);
		stroke.setAdapter(strokeadapter);
		// The stored style is used as a list position, so style numbers and list order must match.
		// The listener is attached after this call, but any later selection callback reads all
		// three spinners anyway.
		stroke.setSelection(Paints.paints.getEditPaintDesc().stroke_style);
		stroke.setOnItemSelectedListener(this);
		strokeadapter.notifyDataSetChanged();

		// fill fillstyle list
		String [] fillstyle_name = r.getStringArray(R.array.fill_style);
		List<Map<String, Object>> fillstyles = new ArrayList<Map<String, Object>>(Paints.paints.fill_style_icons.length);
		for( int i=0 ; i<Paints.paints.fill_style_icons.length ; i++ ) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("label", fillstyle_name[i]);
			map.put("icon", Paints.paints.fill_style_icons[i]);
			fillstyles.add(map);
		}
		fill = (Spinner) findViewById(R.id.editpaint_fillstyle);
		SimpleAdapter filladapter = new SimpleAdapter(getContext(), fillstyles, R.layout.style_list, new String[] { "label", "icon" }, new int[] { R.id.brushlist_text, R.id.brushlist_icon });
		filladapter.setDropDownViewResource(R.layout.brush_dropdown);
		fill.setAdapter(filladapter);
		fill.setSelection(Paints.paints.getEditPaintDesc().fill_style);
		fill.setOnItemSelectedListener(this);
		filladapter.notifyDataSetChanged();

		// fill textstyle list
		String [] textstyle_name = r.getStringArray(R.array.text_style);
		List<Map<String, Object>> textstyles = new ArrayList<Map<String, Object>>(Paints.paints.text_style_icons.length);
		for( int i=0 ; i<Paints.paints.text_style_icons.length ; i++ ) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("label", textstyle_name[i]);
			map.put("icon", Paints.paints.text_style_icons[i]);
			textstyles.add(map);
		}
		text = (Spinner) findViewById(R.id.editpaint_textstyle);
		SimpleAdapter textadapter = new SimpleAdapter(getContext(), textstyles, R.layout.style_list, new String[] { "label", "icon" }, new int[] { R.id.brushlist_text, R.id.brushlist_icon });
		textadapter.setDropDownViewResource(R.layout.brush_dropdown);
		text.setAdapter(textadapter);
		text.setSelection(Paints.paints.getEditPaintDesc().text_style);
		text.setOnItemSelectedListener(this);
		textadapter.notifyDataSetChanged();

		// connect dismiss listener
		setOnDismissListener(this);

		// fill seekbars
		width = (SeekBar) findViewById(R.id.editpaint_width);
		// The listener is off while progress is set, so onProgressChanged cannot fire while the
		// other bars still hold old positions and copy those into the descriptor.
		width.setOnSeekBarChangeListener(null);
		// Width is stored on the bar multiplied by 5: width 2 gives progress 10.
		width.setProgress((int)(Paints.paints.getEditPaintDesc().stroke_width*5));
		width.setOnSeekBarChangeListener(this);

		blur = (SeekBar) findViewById(R.id.editpaint_blur);
		blur.setOnSeekBarChangeListener(null);
		blur.setProgress((int)(Paints.paints.getEditPaintDesc().blur*5));
		blur.setOnSeekBarChangeListener(this);

		stroke_angle = (SeekBar) findViewById(R.id.editpaint_strokeangle);
		stroke_angle.setOnSeekBarChangeListener(null);
		// Angles map 360 degrees onto 100 steps: 90 degrees gives progress 25.
		stroke_angle.setProgress((int)(Paints.paints.getEditPaintDesc().stroke_angle*100/360));
		stroke_angle.setOnSeekBarChangeListener(this);

		fill_angle = (SeekBar) findViewById(R.id.editpaint_fillangle);
		fill_angle.setOnSeekBarChangeListener(null);
		fill_angle.setProgress((int)(Paints.paints.getEditPaintDesc().fill_angle*100/360));
		fill_angle.setOnSeekBarChangeListener(this);

		text_angle = (SeekBar) findViewById(R.id.editpaint_textangle);
		text_angle.setOnSeekBarChangeListener(null);
		text_angle.setProgress((int)(Paints.paints.getEditPaintDesc().text_angle*100/360));
		text_angle.setOnSeekBarChangeListener(this);
	}

	/**
	 * Re-reads the six colors from the descriptor on each focus change, so colors changed while
	 * this dialog had no focus appear when it regains it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		((ColorButton) findViewById(R.id.editpaint_strokecolor1)).setColor(Paints.paints.getEditPaintDesc().stroke_color1, 1);
		((ColorButton) findViewById(R.id.editpaint_strokecolor2)).setColor(Paints.paints.getEditPaintDesc().stroke_color2, 2);
		((ColorButton) findViewById(R.id.editpaint_fillcolor1)).setColor(Paints.paints.getEditPaintDesc().fill_color1, 3);
		((ColorButton) findViewById(R.id.editpaint_fillcolor2)).setColor(Paints.paints.getEditPaintDesc().fill_color2, 4);
		((ColorButton) findViewById(R.id.editpaint_textcolor1)).setColor(Paints.paints.getEditPaintDesc().text_color1, 5);
		((ColorButton) findViewById(R.id.editpaint_textcolor2)).setColor(Paints.paints.getEditPaintDesc().text_color2, 6);
		preview.invalidate();
	}

	public void onDismiss( DialogInterface dialog ) {
		// The shape being edited takes priority over the selection; if there is neither, only the
		// redraw happens.
		Shape s = Shapes.shapes.getEditing();
		if(s!=null) {
			s.setPaints(Paints.paints.getCurrentId());
		} else {
			s = Shapes.shapes.getSelected();
			if(s!=null)
				s.setPaints(Paints.paints.getCurrentId());
		}
		DrawView.redrawView();

		// Detached here so that a later onStart builds fresh adapters, and seek bar changes no
		// longer write into the descriptor.
		stroke.setAdapter(null);
		fill.setAdapter(null);
		text.setAdapter(null);

		width.setOnSeekBarChangeListener(null);
		blur.setOnSeekBarChangeListener(null);
		stroke_angle.setOnSeekBarChangeListener(null);
		fill_angle.setOnSeekBarChangeListener(null);
		text_angle.setOnSeekBarChangeListener(null);
	}

	public void onStartTrackingTouch( SeekBar seekBar ) {}

	/**
	 * All five bars are read, whichever one moved. Width is truncated to whole units, so progress
	 * 12 gives 2. Blur keeps the fraction, so progress 12 gives 2.4. Angle progress 25 gives 90
	 * degrees.
	 */
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
		Paints.PaintDesc d = Paints.paints.getEditPaintDesc();
		d.stroke_width = (int)(width.getProgress()/5.0f);
		d.blur = blur.getProgress()/5.0f;
		d.stroke_angle = stroke_angle.getProgress()*360.0f/100.0f;
		d.fill_angle = fill_angle.getProgress()*360.0f/100.0f;
		d.text_angle = text_angle.getProgress()*360.0f/100.0f;
		preview.invalidate();
	}

	public void onStopTrackingTouch( SeekBar seekBar ) {}

	/**
	 * The positions of all three spinners are copied, so it does not matter which spinner fired.
	 */
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		Paints.PaintDesc d = Paints.paints.getEditPaintDesc();
		d.stroke_style = stroke.getSelectedItemPosition();
		d.fill_style = fill.getSelectedItemPosition();
		d.text_style = text.getSelectedItemPosition();
		preview.invalidate();
	}

	/**
	 * Only repaints; the descriptor keeps its previous styles.
	 */
	public void onNothingSelected( AdapterView<?> parent ) {
		preview.invalidate();
	}

}
