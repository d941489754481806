package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.shapes.Shapes;

/**
 * The listener for entries of the clipart dialog. Closes previous dialog and open the actual clipart sheet.
 */
public class OnMenuClipart implements AdapterView.OnItemClickListener {

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The category is stored before the sheet dialog opens, so the sheet shows the chosen
		// category.
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_CLIPARTMENU);
		Shapes.shapes.setClipartCategory(position);
		Foxy.getActivity().makeDialog(Foxy.DIALOG_CLIPART);
	}

}
