/*
 * Edits the text of the shape that Shapes.shapes is editing, either a ShapeTwistedText or a
 * ShapeText. onStart clears the ok flag and loads the shape's text. Ok with non-empty text stores
 * it, ends editing and dismisses. Any other dismissal cancels editing, because onDismiss checks
 * the flag.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeText;
import com.telrafen.foxybeta.shapes.ShapeTwistedText;
import com.telrafen.foxybeta.shapes.Shapes;

/**
 * The text shape settings dialog. 
 */
public class DialogText extends DialogDefault implements DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * Set only by a successful ok click. onDismiss reads it to tell confirm from cancel, and
	 * onStart resets it for each showing.
	 */
	private boolean ok = false;
	
	public DialogText(Context context) {
		super(context, R.drawable.dr_text_default, context.getString(R.string.DialogText_title), R.layout.dialog_text);
		setOkCancel(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		ok = false;
		setOnDismissListener(this);
		Shape shape = Shapes.shapes.getEditing();
		// ShapeTwistedText is tested first, so a shape matching both types takes that branch.
		if (shape != null && shape instanceof ShapeTwistedText)
			((EditText) findViewById(R.id.text_text)).setText(((ShapeTwistedText) shape).getText());
		else if (shape != null && shape instanceof ShapeText)
			((EditText) findViewById(R.id.text_text)).setText(((ShapeText) shape).getText());
	}

	
	public void onDismiss(DialogInterface dialog) {
		if (ok == false) {
			Shapes.shapes.cancelEditing();
		}

	}
	
	
	public void onClick(View v) {
		EditText textField = (EditText) findViewById(R.id.text_text);
		// Empty text is refused with a shake and the dialog stays open.
		if (textField.getText().length() == 0) {
			textField.startAnimation(AnimationUtils.loadAnimation(Foxy.getActivity(), R.anim.shake));
		} else {
			// Set before dismiss so that onDismiss does not cancel the edit.
			ok = true;
			Shape shape = Shapes.shapes.getEditing();
			if (shape instanceof ShapeTwistedText)
				((ShapeTwistedText) shape).setText(textField.getText().toString());
			else if (shape instanceof ShapeText)
				((ShapeText) shape).setText(textField.getText().toString());
			Shapes.shapes.endEditing();
			dismiss();
		}
	}
	
}
