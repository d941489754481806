/*
 * Edits the text and font of the balloon shape that Shapes is editing. onStart copies the shape's
 * text into the field and makes its font the shared current font. The font button opens the font
 * dialog, and when focus comes back the button previews the chosen typeface. OK writes the text
 * and current font to the shape and ends editing; any other way of closing cancels the edit
 * through the ok flag.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrafen.foxybeta.Fonts;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeBalloon;
import com.telrafen.foxybeta.shapes.Shapes;

public class DialogBalloon extends DialogDefault implements DialogInterface.OnDismissListener, View.OnClickListener {
	
	/**
	 * Set only by the OK click, and cleared in onStart so each show starts unconfirmed.
	 */
	private boolean ok = false;
	
	public DialogBalloon(Context context) {
		super(context, R.drawable.dr_balloon_default, context.getString(R.string.DialogBalloon_title), R.layout.dialog_balloon);
		
		setOkCancel(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button b = (Button)findViewById(R.id.balloon_font);
		
		b.setTextSize(24);
		b.setTextColor(Color.BLACK);
		b.setHeight(64);
		
		b.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Foxy.getActivity().makeDialog(Foxy.DIALOG_FONT);
				}
				
				catch(Throwable t) {}
			}
		});
		
	}

	/**
	 * Focus returns here when the font dialog closes, so the preview picks up the font chosen
	 * there.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			((Button)findViewById(R.id.balloon_font)).setTypeface(Fonts.fonts.getTypeface(Fonts.fonts.getCurrentId()));
			((Button)findViewById(R.id.balloon_font)).setText("Font preview");
		}
	}
	
	public void onStart() {
		ok = false;
		
		setOnDismissListener(this);	
	    
		Shape s = Shapes.shapes.getEditing();
		
		if (s != null && s instanceof ShapeBalloon) {
			ShapeBalloon sb = (ShapeBalloon)s;
			
			Fonts.fonts.setCurrentId(sb.getFont());
	    	
	    	((EditText)findViewById(R.id.balloon_text)).setText(sb.getText());
		}
	}
	
	/**
	 * Closing by Cancel or back leaves ok false, so the shape's editing is cancelled.
	 */
	public void onDismiss(DialogInterface dialog) {
		if (!ok)
			Shapes.shapes.cancelEditing();
	}

	public void onClick(View v) {
		EditText t = (EditText)findViewById(R.id.balloon_text);
		
		// Set before dismiss(), so onDismiss sees a confirmed edit and does not cancel it after
		// endEditing.
		ok = true;
		
		Shape s = Shapes.shapes.getEditing();
		
		if (s instanceof ShapeBalloon)
			((ShapeBalloon)s).setText(t.getText().toString(), Fonts.fonts.getCurrentId());
		
		Shapes.shapes.endEditing();
		dismiss();
	}
}
