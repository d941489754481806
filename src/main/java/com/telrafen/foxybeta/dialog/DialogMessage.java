package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

/**
 * Displays a warning-styled message with an OK button. If finish is set, pressing OK also ends the
 * app's current activity.
 */
public class DialogMessage extends DialogDefault {
	
	private String message = "";
	private boolean finish = false;
	
	public DialogMessage(Context context, String title, String message, boolean finish) {
		super(context, R.drawable.dr_warn, title, R.layout.dialog_message);
		// Copies the caller's string.
		this.message = new String(message);
		this.finish = finish;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message_text = (TextView)findViewById(R.id.message_text);
		message_text.setText(message);
		
		Button bt = (Button)findViewById(R.id.message_ok);
		bt.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				DialogMessage.this.dismiss();
				// Dismisses first and then finishes the activity from Foxy.getActivity() when
				// requested.
				if(finish)
					Foxy.getActivity().finish();
			}
		});
	}

}
