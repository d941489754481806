/*
 * Picks the current drawing color from twenty ColorRadioButton views. setDialog hands each button
 * this dialog, and setButton stores a color id as the current color in the shared Colors state. On
 * every dismissal Tools applies the color change. On the first dismissal only, a centred hint
 * toast is shown and a preference flag is saved so it does not appear again.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrafen.foxybeta.Colors;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tools;
import com.telrafen.foxybeta.widget.ColorRadioButton;

public class DialogColor extends DialogDefault implements DialogInterface.OnDismissListener {

	private ColorRadioButton colorButtons[];
	
	public DialogColor(Context context) {
		super(context, R.drawable.dr_colorize_default, context.getString(R.string.DialogColor_title), R.layout.dialog_color);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The count 20 is repeated in both loops and must match the ids color_color0 to
		// color_color19.
		colorButtons = new ColorRadioButton[20];
		
		colorButtons[0] = (ColorRadioButton)findViewById(R.id.color_color0);
		colorButtons[1] = (ColorRadioButton)findViewById(R.id.color_color1);
		colorButtons[2] = (ColorRadioButton)findViewById(R.id.color_color2);
		colorButtons[3] = (ColorRadioButton)findViewById(R.id.color_color3);
		colorButtons[4] = (ColorRadioButton)findViewById(R.id.color_color4);
		colorButtons[5] = (ColorRadioButton)findViewById(R.id.color_color5);
		colorButtons[6] = (ColorRadioButton)findViewById(R.id.color_color6);
		colorButtons[7] = (ColorRadioButton)findViewById(R.id.color_color7);
		colorButtons[8] = (ColorRadioButton)findViewById(R.id.color_color8);
		colorButtons[9] = (ColorRadioButton)findViewById(R.id.color_color9);
		colorButtons[10] = (ColorRadioButton)findViewById(R.id.color_color10);
		colorButtons[11] = (ColorRadioButton)findViewById(R.id.color_color11);
		colorButtons[12] = (ColorRadioButton)findViewById(R.id.color_color12);
		colorButtons[13] = (ColorRadioButton)findViewById(R.id.color_color13);
		colorButtons[14] = (ColorRadioButton)findViewById(R.id.color_color14);
		colorButtons[15] = (ColorRadioButton)findViewById(R.id.color_color15);
		colorButtons[16] = (ColorRadioButton)findViewById(R.id.color_color16);
		colorButtons[17] = (ColorRadioButton)findViewById(R.id.color_color17);
		colorButtons[18] = (ColorRadioButton)findViewById(R.id.color_color18);
		colorButtons[19] = (ColorRadioButton)findViewById(R.id.color_color19);	
		
		for (int i = 0; i < 20; i++)
			colorButtons[i].setDialog(this);
	    
	    setOnDismissListener(this);
		
		ImageButton cancel = (ImageButton)findViewById(R.id.color_cancel);
	    
	    // The cancel button is optional in the layout. Closing through it still runs onDismiss, so
	    // the color chosen so far is applied.
	    if (cancel != null) {
	    	cancel.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					dismiss();
				}
			});
	    }
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			for (int i = 0 ; i < 20 ; i++)
				colorButtons[i].invalidate();
		}
	}

	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, so there is no path that discards a chosen color.
		Tools.tools.changeColor();
		
	    /*
	     * On informe l'utilisateur de l'utilisation des couleurs
	     */
	    
	    try {
	    	SharedPreferences preferences = Foxy.getActivity().getSharedPreferences("foxy.pref", Context.MODE_PRIVATE);
	    	// The flag defaults to false, so the toast appears on the first dismissal and not
	    	// again once true has been committed.
	    	boolean color_toast = preferences.getBoolean("toast_color", false);
	    
	    	if (!color_toast) {
	    		// The empty text is never seen, because the inflated toast_color view replaces the
	    		// toast's content below.
	    		Toast t = Toast.makeText(Foxy.getActivity(), "", Toast.LENGTH_LONG);
	    		t.setView(LayoutInflater.from(Foxy.getActivity()).inflate(R.layout.toast_color, null, false));
	    		t.setDuration(Toast.LENGTH_LONG);
	    		t.setGravity(Gravity.CENTER, 0, 0);
	    		t.show();
	    	
	    		SharedPreferences.Editor editor = preferences.edit();
	    	
	    		editor.putBoolean("toast_color", true);
	    		// commit writes synchronously. Any failure in this block is swallowed, so a failed
	    		// toast or preference write does not interrupt dismissal.
	    		editor.commit();
	    	}
	    }
	    
	    catch (Throwable t) {}
	}
	
	/**
	 * Only stores the id in Colors; the change is applied by Tools.changeColor when the dialog is
	 * dismissed.
	 */
	public void setButton(int id) {
		Colors.colors.setCurrentColorId(id);
	}
}
