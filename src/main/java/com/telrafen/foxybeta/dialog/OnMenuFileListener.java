/*
 * Routes a pick in the file menu after closing DIALOG_FILEMENU. Positions 0 and 1 open DIALOG_NEW
 * and DIALOG_OPEN, and position 2 starts an image picker tagged REQUEST_GETIMAGE. Positions 3 and
 * 4 first ask DrawCache whether there are unapplied changes. Positions beyond 4 only close the
 * menu.
 */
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
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_FILEMENU);

		switch(position)
		{
			case 0:
				Foxy.getActivity().makeDialog(Foxy.DIALOG_NEW);
	    		break;

			case 1:
				Foxy.getActivity().makeDialog(Foxy.DIALOG_OPEN);
	    		break;
	    		
	    	case 2: // import image
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

				try {
					// REQUEST_GETIMAGE differs from the REQUEST_IMPORTIMAGE code used by position
					// 4, which lets the activity's result handling tell the two pickers apart.
					Foxy.getActivity().startActivityForResult(i, Foxy.REQUEST_GETIMAGE);
				}
				catch(Throwable ex) { }
	    		break;
	    		
	    	case 3:
				// A dirty cache leads to a confirmation dialog before DIALOG_OPENASLAYER or the picker.
				if(DrawCache.cache.isDirty() == true)
					Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFORIMPORT);
				else
					Foxy.getActivity().makeDialog(Foxy.DIALOG_OPENASLAYER);
	    		break;
	    	
	    	case 4:
	    		// When the cache is dirty, DIALOG_APPLYCHANGEFORIMPORTWITHGALLERY is shown
	    		// instead, and the picker is not started here.
	    		if(DrawCache.cache.isDirty() == true)
	    			Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFORIMPORTWITHGALLERY);
	    		else
	    		{
					Intent j = new Intent(Intent.ACTION_GET_CONTENT);
					j.setType("image/*");
					j.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

					try {
						Foxy.getActivity().startActivityForResult(j, Foxy.REQUEST_IMPORTIMAGE);
					}
					
					catch(Throwable ex) { }
	    		}
	    		break;
		}
	}
}
