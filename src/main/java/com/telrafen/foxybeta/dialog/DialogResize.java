/*
 * Shows a question text with ok and cancel buttons; ok calls Image.image.continueOpen() and then
 * dismisses.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;

/**
 * A dialog asking confirmation to resize an image.
 * On ok, opening the image goes on.
 */
public class DialogResize extends DialogDefault {


	private String text = null;
	
	public DialogResize(Context context, String title, String text) {
		super(context, R.drawable.dr_question, title, R.layout.dialog_question);
		this.text = text;
		
		setOkCancel(listener);
	}


	/**
	 * Only the ok button is given this listener.
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			Image.image.continueOpen();
			DialogResize.this.dismiss();
		}
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reuses the dialog_question layout and puts the text into its question_text view.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.question_text)).setText(text);
	}

}
