/*
 * Shows the font list, using Fonts.fonts as both its adapter and its click handler, and gives
 * Fonts.fonts this dialog while it is visible.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.telrafen.foxybeta.Fonts;
import com.telrafen.foxybeta.R;

public class DialogFont extends DialogDefault implements DialogInterface.OnDismissListener {

	public DialogFont(Context context) {
		super(context, R.drawable.dr_font_default, context.getString(R.string.DialogFont_title), R.layout.dialog_font, false);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onStart() {
		((ListView) findViewById(R.id.font_list)).setAdapter(Fonts.fonts);
		((ListView) findViewById(R.id.font_list)).setOnItemClickListener(Fonts.fonts);
		Fonts.fonts.setDialog(this);
	}

	/**
	 * Undoes onStart, so once the dialog stops, the list and Fonts.fonts no longer reference each
	 * other or this dialog.
	 */
	public void onStop() {
		((ListView) findViewById(R.id.font_list)).setAdapter(null);
		((ListView) findViewById(R.id.font_list)).setOnItemClickListener(null);
		Fonts.fonts.setDialog(null);
	}

	public void onDismiss( DialogInterface dialog ) {
	}
}
