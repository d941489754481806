package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Image;

public class OnMenuExportListener implements AdapterView.OnItemClickListener
{
	/**
	 * If there is no SD card nothing happens and dialog 34 stays open.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(Image.image.checkSDCard() == true)
		{
			Foxy.getActivity().dismissDialog(34);

			switch(position)
			{
				case 0: // quick save
					// Unsaved drawing changes lead to a confirmation dialog before saving.
					if(DrawCache.cache.isDirty() == true)
						Foxy.getActivity().makeDialog(39);
					else
						Image.image.quickSave();
					break;

				case 1:
					if(Image.image.checkSDCard() == true)
					{
						if(DrawCache.cache.isDirty() == true)
							Foxy.getActivity().makeDialog(38);
						else
							Foxy.getActivity().makeDialog(36);
					}
					break;
					
				default:
					if(DrawCache.cache.isDirty() == true)
					{
						// The position is stored so that dialog 42 can run this export after
						// confirmation.
						Menus.menus.setExport(position);
						Foxy.getActivity().makeDialog(42);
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
