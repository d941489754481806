/*
 * Handles the help menu after DIALOG_HELP is dismissed. Position 0 opens a web page in an external
 * viewer, position 1 resets hint flags in preferences, and positions 2 and 3 open DIALOG_WHATSNEW
 * and DIALOG_CONTACT.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telrafen.foxybeta.Foxy;

public class OnMenuHelpListener implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// DIALOG_HELP is closed before any entry runs, even if that entry then fails.
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_HELP);

		switch(position)
		{
			case 0: // tutorials

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://photo-editor.example/android/tutorials"));
					Foxy.getActivity().startActivity(intent);
				}
				catch(Throwable ex) { }
				
				break;

			case 1: // reset hints

				try {
					// The same preference file name and MODE_PRIVATE must be used wherever these
					// flags are read, or the reset has no effect there.
					SharedPreferences prefs = Foxy.getActivity().getSharedPreferences("foxy.pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					
					prefsEditor.putBoolean("toast_zoom", false);
					prefsEditor.putBoolean("toast_color", false);
					prefsEditor.putBoolean("toast_rotate", false);
					prefsEditor.putBoolean("toast_menu", false);
		
					// commit writes the four false values synchronously before the toast. If
					// anything above throws, the toast is skipped.
					prefsEditor.commit();
					
					Toast.makeText(Foxy.getActivity(), "Hints reset", Toast.LENGTH_SHORT).show();
				}
				catch(Throwable ex) { }
				
				break;

			case 2:
				Foxy.getActivity().makeDialog(Foxy.DIALOG_WHATSNEW);
				break;

			case 3:

				Foxy.getActivity().makeDialog(Foxy.DIALOG_CONTACT);
				break;
		}
	}
}
