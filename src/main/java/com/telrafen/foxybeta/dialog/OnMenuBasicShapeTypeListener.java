package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.shapes.Shapes;

/**
 * The listener for basic shape types. Closes the dialog and changes the basic shape accordingly,
 * or shows the demo dialog for inactive entries.
 */
public class OnMenuBasicShapeTypeListener implements AdapterView.OnItemClickListener {

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu dialog is closed first, so the demo dialog or the new shape shows on its own.
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_BASICSHAPETYPE);
		// The position indexes menu 3 and is passed on unchanged as the basic shape type.
		if (Menus.menus.getMenuInactive(3, position) == true) {
			DialogDemo dd = new DialogDemo(Foxy.getActivity());
			dd.show();
		} else {
			Shapes.shapes.setBasicShapeType(position);
		}
	}

}
