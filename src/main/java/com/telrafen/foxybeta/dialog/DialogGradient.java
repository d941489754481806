/*
 * Lets the user pick a gradient style from a two-entry spinner and stores the choice in the shared
 * Paints.paints.gradient field. onStart builds the list and selects the stored index. onDismiss
 * writes the spinner's position back, so list order is the stored value: 0 is Linear and 1 is
 * Radial.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.telrafen.foxybeta.Paints;
import com.telrafen.foxybeta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogGradient extends DialogDefault implements  DialogInterface.OnDismissListener {
	
	public DialogGradient(Context context) {
		super(context, R.drawable.dr_text_default, context.getString(R.string.DialogGradient_title), R.layout.dialog_gradient);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onStart() {
		// Registered on every start so the chosen position is saved when the dialog closes.
		this.setOnDismissListener(this);
		
		Spinner style = (Spinner)findViewById(R.id.gradient_style);
		
		// Each row is a map whose "label" and "icon" keys the SimpleAdapter binds to the text and
		// icon views of the brush_dropdown row.
		List<Map<String, Object>> drawables = new ArrayList<Map<String, Object>>(2);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("label", "Linear");
		map.put("icon", R.drawable.dr_style_linear);
		drawables.add(map);
		map = new HashMap<String, Object>();
		map.put("label", "Radial");
		map.put("icon", R.drawable.dr_style_radial);
		drawables.add(map);
		
		SimpleAdapter styleadapter = new SimpleAdapter(this.getContext(), drawables, R.layout.brush_dropdown, new String[] {"label", "icon"}, new int[] {R.id.brushlist_text, R.id.brushlist_icon});
		
		styleadapter.setDropDownViewResource(R.layout.brush_dropdown);
		
		style.setAdapter(styleadapter);
		
		// The stored value is used directly as a list position, so it must be 0 or 1 to match the
		// two entries.
		style.setSelection(Paints.paints.gradient);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Paints.paints.gradient = ((Spinner)findViewById(R.id.gradient_style)).getSelectedItemPosition();
	}

}
