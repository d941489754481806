package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.shapes.Shapes;

public class OnMenuShapeSettings implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_SHAPESETTINGS);

		// Positions 0 to 3 follow the order in the comment below. Any other position only closes
		// DIALOG_SHAPESETTINGS.
		switch(position)
		{
			/*
			 * Delete shape, move front, move back, edit
			 */
			case 0:
				Shapes.shapes.delete();
				break;
				
			case 1:
				Shapes.shapes.moveToFront();
				break;

			case 2:
				Shapes.shapes.moveToBack();
				break;

			case 3:
				Shapes.shapes.edit();
				break;
		}
	}
}
