package com.telrafen.foxybeta.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;

public class OnMenuFileListener implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(6);

		switch(position)
		{
			case 0:
				Foxy.getActivity().makeDialog(7);
	    		break;

			case 1:
				Foxy.getActivity().makeDialog(8);
	    		break;
	    		
	    	case 2: // import image
				// Import uses request code 1. Case 4 uses code 2, so the result handler can tell
				// the two pickers apart.
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				i.setFlags(16777216);

				try {
					Foxy.getActivity().startActivityForResult(i, 1);
				}
				catch(Throwable ex) { }
	    		break;
	    		
	    	case 3:
				// A dirty cache leads to a confirmation dialog before dialog 9 or the picker.
				if(DrawCache.cache.isDirty() == true)
					Foxy.getActivity().makeDialog(45);
				else
					Foxy.getActivity().makeDialog(9);
	    		break;
	    	
	    	case 4:
	    		if(DrawCache.cache.isDirty() == true)
	    			Foxy.getActivity().makeDialog(46);
	    		else
	    		{
					Intent j = new Intent(Intent.ACTION_GET_CONTENT);
					j.setType("image/*");
					j.setFlags(16777216);

					try {
						Foxy.getActivity().startActivityForResult(j, 2);
					}
					
					catch(Throwable ex) { }
	    		}
	    		break;
		}
	}
}
