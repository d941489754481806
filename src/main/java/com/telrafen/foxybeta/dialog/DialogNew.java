package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.widget.CustomEditText;

/**
 * Collects a width and height for a new image, either typed or taken from a template spinner, and
 * resets the shared Image to that size on OK. Typing in either field switches the template back to
 * entry 0 and recomputes the size label. Choosing any other template fills both fields from
 * parallel integer arrays. OK accepts only positive sizes of at most 1920*1080 pixels; otherwise
 * it shakes the bad fields and the dialog stays open.
 */
public class DialogNew extends DialogDefault implements DialogInterface.OnDismissListener, View.OnClickListener {

	private CustomEditText new_width = null;
	private CustomEditText new_height = null;
	private Spinner template = null;
	private TextView size_label = null;
	
	public DialogNew(Context context) {
		super(context, R.drawable.dr_new_default, context.getString(R.string.DialogNew_title), R.layout.dialog_new);
		setOkCancel(this);
	}

	/**
	 * Unparsable or empty text counts as 0. For 100x50 the product 5000 is above 1024, so the
	 * label reads 5000*4/1024 = 19 kb. For 20x20 it reads 1600 b. The long cast keeps large
	 * products from overflowing int.
	 */
	public void compute_size() {
		
		int w = 0, h = 0;
		
		try {
			w = Integer.parseInt(new_width.getText().toString());
		}
		catch(NumberFormatException e) {}
		try {
			h = Integer.parseInt(new_height.getText().toString());
		}
		catch(NumberFormatException e) {}
		
		
		if((long) w*h > 1024)
			size_label.setText("Image size: " + (long) w*h*4/1024 + " kb (max 8294 kb)");
		else
			size_label.setText("Image size: " + w*h*4 + " b (max 8294 kb)");
		
		// Turns the label red past the same pixel limit that onClick refuses.
		if((long) w*h > 1920 * 1080)
			size_label.setTextColor(Color.RED);
		else
			size_label.setTextColor(Color.WHITE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new_width = (CustomEditText)findViewById(R.id.new_width);
		new_height = (CustomEditText)findViewById(R.id.new_height);
		template = (Spinner)findViewById(R.id.new_template);
		size_label = (TextView)findViewById(R.id.new_size_label);
		
		new_width.setOnChangeListener(new CustomEditText.OnChangeListener() {
			@Override
			public void onChange(CharSequence s, int start, int before, int count) {
				// Any manual edit marks the template as entry 0, which onItemSelected treats as
				// custom input and leaves alone.
				template.setSelection(0);
				compute_size();
			}
		});
		
		new_height.setOnChangeListener(new CustomEditText.OnChangeListener() {
			@Override
			public void onChange(CharSequence s, int start, int before, int count) {
				template.setSelection(0);
				compute_size();
			}
		});
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		String[] items = getContext().getResources().getStringArray(R.array.new_templates);
		
		for(int i=0; i<items.length; i++)
			adapter.add(items[i]);
		
		template.setAdapter(adapter);
		// Selects template entry 7 by default. Its listener is attached after this call.
		template.setSelection(7);
		
		template.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Position 0 is the custom entry set by manual edits, so it must not overwrite the
				// typed values.
				if(position == 0)
					return;
				
				CustomEditText.OnChangeListener lw, lh;
				
				lw = new_width.getOnChangeListener();
				lh = new_height.getOnChangeListener();
				
				// The change listeners are removed while the fields are filled. Otherwise each
				// setText would select template 0 again, undoing this choice.
				new_width.setOnChangeListener(null);
				new_height.setOnChangeListener(null);
				
				Resources r = FoxyApplication.application.getResources();
				// The width and height arrays are indexed by the same position as the template
				// names, so all three arrays must stay aligned.
				int width = r.getIntArray(R.array.new_templates_width)[position];
				int height = r.getIntArray(R.array.new_templates_height)[position];
				
				new_width.setText((new Integer(width)).toString());
				new_height.setText((new Integer(height)).toString());
				
				compute_size();
				
				// The listeners saved above are put back so that later typing resumes normal
				// tracking.
				new_width.setOnChangeListener(lw);
				new_height.setOnChangeListener(lh);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Validation runs on every OK press and every failing field gets its own shake. An oversize
	 * image such as 2000x2000 shakes both fields.
	 */
	@Override
	public void onClick(View v) {
		CustomEditText width = (CustomEditText)findViewById(R.id.new_width);
		CustomEditText height = (CustomEditText)findViewById(R.id.new_height);
		
		Animation anim;
		int w = 0, h = 0;
		
		try {
			w = Integer.parseInt(width.getText().toString());
		}
		catch(NumberFormatException e) {}
		try {
			h = Integer.parseInt(height.getText().toString());
		}
		catch(NumberFormatException e) {}
		
		if(h == 0) {
			anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
			height.startAnimation(anim);
		}
		
		if(w == 0) {
			anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
			width.startAnimation(anim);
		}
		
		if((long) w * h > 1920 * 1080) {
			anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
			width.startAnimation(anim);
			anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
			height.startAnimation(anim);
		}

		// Negative values are excluded here even though they pass the zero checks above.
		if(h > 0 && w > 0 && (long) w * h <= 1920 * 1080) {
			Image.image.reset(null, w, h);
			dismiss();
		}
	}
}
