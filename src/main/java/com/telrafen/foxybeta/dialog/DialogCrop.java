/*
 * Asks for a crop width and height and passes them to the crop tool. A template spinner filled
 * from the new_templates string array writes the matching preset size into both fields. OK parses
 * the fields and accepts them only when neither is zero; it shakes each zero field and keeps the
 * dialog open.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tools;
import com.telrafen.foxybeta.widget.CustomEditText;

public class DialogCrop extends DialogDefault implements DialogInterface.OnDismissListener, View.OnClickListener {
	
	public DialogCrop(Context context) {
		super(context, R.drawable.dr_crop, context.getString(R.string.DialogCrop_title), R.layout.dialog_crop);
	
		// Must be called before onCreate, which is where DialogDefault reads the listener to add
		// the OK/Cancel bar.
		setOkCancel(this);
	}
	
	/**
	 * Assigned in onCreate and null before it; the spinner listener relies on them being set.
	 */
	private CustomEditText	crop_width = null;
	private CustomEditText	crop_height = null;
	
	private Spinner template = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		crop_width = (CustomEditText)findViewById(R.id.crop_width);
		crop_height = (CustomEditText)findViewById(R.id.crop_height);
		
		template = (Spinner)findViewById(R.id.crop_template);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		String[] items = getContext().getResources().getStringArray(R.array.new_templates);
		
		for (int i = 0 ; i < items.length ; i++)
			adapter.add(items[i]);
		
		template.setAdapter(adapter);
		
		// Opens on index 7, which must exist in new_templates.
		template.setSelection(7);
		
		template.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 leaves the fields as typed. Any other position indexes the width and
				// height arrays, which must stay in step with new_templates; for example, position
				// 3 fills both fields from element 3 of each array.
				if (position != 0) {
					CustomEditText.OnChangeListener lw = crop_width.getOnChangeListener();
					CustomEditText.OnChangeListener lh = crop_height.getOnChangeListener();
					
					// The change listeners are detached while setText runs and then restored, so
					// filling in a preset does not fire the fields' own change handlers.
					crop_width.setOnChangeListener(null);
					crop_height.setOnChangeListener(null);
					
					Resources r;
					
					r = FoxyApplication.application.getResources();
					
					int width = r.getIntArray(R.array.new_templates_width)[position];
					int height = r.getIntArray(R.array.new_templates_height)[position];
				
					crop_width.setText(new Integer(width).toString());
					crop_height.setText(new Integer(height).toString());
				
					crop_width.setOnChangeListener(lw);
					crop_height.setOnChangeListener(lh);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	public void onDismiss(DialogInterface dialog) {}

	public void onClick(View v) {
		CustomEditText width = (CustomEditText)findViewById(R.id.crop_width);
		CustomEditText height = (CustomEditText)findViewById(R.id.crop_height);
			
		int w = 0;
		int h = 0;
		
		// Empty or unparsable text leaves the value at 0, which the checks below reject.
		try {
			w = Integer.parseInt(width.getText().toString());
		}
		
		catch(NumberFormatException e) {}
		
		try {
			h = Integer.parseInt(height.getText().toString());
		}
		
		catch(NumberFormatException e) {}
		
		// A zero size shakes its field and the dialog stays open.
		if (h == 0)
			height.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
		
		// Both checks run before returning, so every zero field shakes. For example, width "abc"
		// with height "480" shakes only the width.
		if (w == 0)
			width.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
		
		if (w == 0 || h == 0)
			return;
		
		Tools.tools.getCropTool().setCrop(w, h);
		
		dismiss();
	}
}
