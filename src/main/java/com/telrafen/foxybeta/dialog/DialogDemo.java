/*
 * A notice dialog with two buttons: one closes it, the other asks the activity held by Foxy to
 * view a store search address built from a fixed query string.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

public class DialogDemo extends DialogDefault {

	public DialogDemo(Context context) {
		super(context, R.drawable.dr_icon, "Lite version", R.layout.dialog_demo);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        	((Button) findViewById(R.id.demo_ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

        	((Button) findViewById(R.id.demo_market)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The activity is started from Foxy's activity, not from the dialog. Any
					// Throwable is caught and dropped, such as when no app handles the address,
					// and the dialog stays open.
					Intent browser = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.telrafen.foxyeditor"));
					Foxy.getActivity().startActivity(browser);
				} catch(Throwable e) {
				}
			}
		});
	}
}
