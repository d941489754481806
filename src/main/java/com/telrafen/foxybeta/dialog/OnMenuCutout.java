package com.telrafen.foxybeta.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;

/**
 * Custom cutout uses request code 2, the same code the file menu's fifth entry uses, so one result
 * handler serves both.
 */
public class OnMenuCutout implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(55);

		switch(position)
		{
			case 0:
			
				Foxy.getActivity().makeDialog(9);
	    		break;

			case 1: // custom
			
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				i.setFlags(16777216);

				try {
					Foxy.getActivity().startActivityForResult(i, 2);
				}
				catch(Throwable ex) { }
	    		break;
		}
	}
}
