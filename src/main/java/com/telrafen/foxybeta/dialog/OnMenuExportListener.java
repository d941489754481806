package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Image;

public class OnMenuExportListener implements AdapterView.OnItemClickListener
{
	/**
	 * If there is no SD card nothing happens and DIALOG_EXPORTMENU stays open.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(Image.image.checkSDCard() == true)
		{
			Foxy.getActivity().dismissDialog(Foxy.DIALOG_EXPORTMENU);

			switch(position)
			{
				case 0: // quick save
					// Unsaved drawing changes lead to a confirmation dialog before saving.
					if(DrawCache.cache.isDirty() == true)
						Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFORQUICKSAVE);
					else
						Image.image.quickSave();
					break;

				case 1:
					if(Image.image.checkSDCard() == true)
					{
						if(DrawCache.cache.isDirty() == true)
							Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFORSAVE);
						else
							Foxy.getActivity().makeDialog(Foxy.DIALOG_SAVE);
					}
					break;
					
				default:
					if(DrawCache.cache.isDirty() == true)
					{
						// The position is stored so that DIALOG_APPLYCHANGEFOREXPORT can run this export
						// after confirmation.
						Menus.menus.setExport(position);
						Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGEFOREXPORT);
					}
					else
					{
						Menus.menus.performExport(position);
					}
					break;
			}
		}
	}
}
