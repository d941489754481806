package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.shapes.Shapes;

/**
 * The listener for balloon shape types. Closes the dialog and changes the balloon type accordingly,
 * or shows the demo dialog for inactive entries.
 */
public class OnMenuBalloonTypeListener implements AdapterView.OnItemClickListener {

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu dialog is closed first, so the demo dialog or the new type shows on its own.
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_BALLOONTYPE);
		// The position indexes menu 4 and is passed on unchanged as the balloon type.
		if (Menus.menus.getMenuInactive(4, position) == true) {
			DialogDemo dd = new DialogDemo(Foxy.getActivity());
			dd.show();
		} else {
			Shapes.shapes.setBalloonType(position);
		}
	}

}
