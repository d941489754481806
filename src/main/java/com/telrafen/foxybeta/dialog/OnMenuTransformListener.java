/*
 * Handles the transform menu in two steps. onItemClick records the position and registers this
 * listener with FoxyApplication. It then either runs doTransform at once or, when there are
 * unapplied changes, opens DIALOG_APPLYCHANGEFORTRANSFORM. doTransform rejects inactive entries
 * with DialogDemo, then crops, resizes through the Importer activity, or flips or rotates
 * DrawCache.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Importer;
import com.telrafen.foxybeta.Modes;
import com.telrafen.foxybeta.Tools;

public class OnMenuTransformListener implements AdapterView.OnItemClickListener
{
	/**
	 * Public and overwritten on every tap, so doTransform acts on the most recent pick.
	 */
	public int position = 0;
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_TRANSFORMMENU);
		// The position is saved and the listener registered before the dirty check, so
		// DIALOG_APPLYCHANGEFORTRANSFORM can later call doTransform for the same entry.
		this.position = position;
		
		FoxyApplication.application.setTransform(this);

		if(DrawCache.cache.isDirty() == true)
			Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFORTRANSFORM);
		else
			doTransform();

	}

	/**
	 * Reads the field rather than a parameter, so it can be called later from the confirmation
	 * path with no arguments.
	 */
	public void doTransform()
	{
		if(Menus.menus.getMenuInactive(9, position) == true)
		{
			DialogDemo dd = new DialogDemo(Foxy.getActivity());
			dd.show();
			return;
		}
		
		switch(position)
		{
			case 0: //crop
				
				Modes.modes.setMode(Modes.ModeId.MODE_CROP, Tools.ToolId.TOOL_CROP);
				break;
				
			case 1: // resize
				
				Intent intent = new Intent(Foxy.getActivity(), Importer.class);
				// Only case 1 leaves this activity; the other cases act on Modes or DrawCache
				// directly.
				intent.setAction(FoxyApplication.ACTION_RESIZE);
				
				try {
					Foxy.getActivity().startActivity(intent);
				}
				catch(Throwable ex) { }
				break;

			case 2: // fliph

				DrawCache.cache.flipHorizontally();
				break;
				
			case 3: // flipv

				DrawCache.cache.flipVertically();
				break;
				
			case 4:	// rotate right

				DrawCache.cache.rotateRight();
				break;
				
			case 5: // rotate left

				DrawCache.cache.rotateLeft();
				break;
				
			case 6: // rotate 180
	
				DrawCache.cache.rotate180();
				break;
		}
	}
}
