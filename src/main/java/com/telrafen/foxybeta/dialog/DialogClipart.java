/*
 * Shows a grid of clipart for the category held by Shapes and stores the picked item's asset path
 * as the current clipart. onStart builds a fresh ClipartAdapter for that category each time the
 * dialog is shown. onStop detaches the adapter and, unless an item click closed the dialog,
 * reopens the clipart menu dialog. Items past position 1 open DialogDemo instead of being picked.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shapes;

public class DialogClipart extends DialogDefault implements AdapterView.OnItemClickListener {

	/**
	 * Stays true unless an item click closes the dialog; onStop then reopens DIALOG_CLIPARTMENU.
	 */
	private boolean dismissed = true;
	
	public DialogClipart(Context context) {
		// Passing false keeps the GridView out of DialogDefault's ScrollView. Theme and divider
		// are set here because DialogDefault's onCreate reads them.
		super(context, R.drawable.dr_clipart_default, context.getString(R.string.DialogClipart_title), R.layout.dialog_clipart, false);
		
		setTheme(R.style.Theme_CustomMenuDialog);
		setDivider(false);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public void onStart() {
		ClipartAdapter cl_adapter = new ClipartAdapter();
		
		// A category outside 0 to 9 leaves the adapter with an empty path and no items, so the
		// grid is empty.
		switch(Shapes.shapes.getClipartCategory()) {
		case 0:
			cl_adapter.setPath("clipart/love");
			break;
			
		case 1:
			cl_adapter.setPath("clipart/fun");
			break;
			
		case 2:
			cl_adapter.setPath("clipart/vegetables");
			break;
			
		case 3:
			cl_adapter.setPath("clipart/clothes");
			break;
			
		case 4:
			cl_adapter.setPath("clipart/office");
			break;
			
		case 5:
			cl_adapter.setPath("clipart/food");
			break;
			
		case 6:
			cl_adapter.setPath("clipart/party");
			break;
			
		case 7:
			cl_adapter.setPath("clipart/signs");
			break;
			
		case 8:
			cl_adapter.setPath("clipart/flower");
			break;
			
		case 9:
			cl_adapter.setPath("clipart/animals");
			break;
		}
		
		((GridView)findViewById(R.id.clipart_clipart)).setAdapter(cl_adapter);
		((GridView)findViewById(R.id.clipart_clipart)).setOnItemClickListener(this);	    
	    
	    // Reset on each show so a pick from a previous show does not suppress DIALOG_CLIPARTMENU on a
	    // plain dismissal.
	    dismissed = true;
	}

	/**
	 * Any close that did not come from an item click leads back to the clipart menu.
	 */
	public void onStop() {
		((GridView)findViewById(R.id.clipart_clipart)).setAdapter(null);

	    if (dismissed) {
	    	try {
	    		Foxy.getActivity().makeDialog(Foxy.DIALOG_CLIPARTMENU);
	    	}
	    	
	    	catch (Throwable t) {}
	    }
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// These are the positions ClipartAdapter draws disabled; clicks on them still arrive here
		// and open DialogDemo.
		if (position > 1) {
			dismissed = false;
			DialogDemo dd = new DialogDemo(Foxy.getActivity());
			
			dd.show();
			dismiss();
		}
		
		else {
			GridView gv = (GridView)findViewById(R.id.clipart_clipart);
			ClipartAdapter adapter = (ClipartAdapter)gv.getAdapter();
		
			// getItem returns the category folder and file name, for example "clipart/fun/"
			// followed by the file name for category 1.
			Shapes.shapes.setCurrentClipart((String)adapter.getItem(position));
		
			dismissed = false;
			dismiss();
		}
	}
	
	
}
