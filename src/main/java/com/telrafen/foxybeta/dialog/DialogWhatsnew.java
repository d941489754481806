/*
 * Shows a fixed notice titled What's new; its ok button dismisses it.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telrafen.foxybeta.R;

/**
 * A simple notice showing what's new, closed with its ok button.
 */
public class DialogWhatsnew extends DialogDefault {
	
	public DialogWhatsnew(Context context) {
		super(context, R.drawable.dr_whatsnew, "What's new", R.layout.dialog_whatsnew);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any error while wiring the button is ignored, so the notice still opens.
		try {
			findViewById(R.id.whatsnew_ok).setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					DialogWhatsnew.this.dismiss();
				}
			});
		} catch (Throwable t) {
			// ignored
		}
	}
	
}
