/*
 * Handles a pick in the cutout menu. It closes DIALOG_CUTOUT, then either opens DIALOG_OPENASLAYER
 * or starts a system image picker whose result comes back under REQUEST_IMPORTIMAGE.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;

public class OnMenuCutout implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_CUTOUT);

		switch(position)
		{
			case 0:
			
				Foxy.getActivity().makeDialog(Foxy.DIALOG_OPENASLAYER);
	    		break;

			case 1: // custom
			
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

				try {
					// Any failure to start the picker is caught and ignored, so the menu simply
					// closes.
					Foxy.getActivity().startActivityForResult(i, Foxy.REQUEST_IMPORTIMAGE);
				}
				catch(Throwable ex) { }
	    		break;
		}
	}
}
