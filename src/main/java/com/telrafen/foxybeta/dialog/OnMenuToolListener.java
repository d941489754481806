/*
 * Chooses a paint or draw tool from one of three tool lists that share DIALOG_CHOOSETOOL. The
 * constructor's id selects the list, and the tapped position selects the tool. Each list first
 * asks Menus whether the entry is inactive. A completed choice calls Modes.setMode and then clears
 * the cutout in Shapes.
 */
package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Modes;
import com.telrafen.foxybeta.Tools;
import com.telrafen.foxybeta.shapes.Shapes;

public class OnMenuToolListener implements AdapterView.OnItemClickListener
{
	/**
	 * Fixed per instance. A value of 0, 1 or 2 picks the list that positions are read from; any
	 * other value skips every switch but still clears the cutout.
	 */
	private int id = 0;

	public OnMenuToolListener(int id)
	{
		this.id = id;
	}
	
	/**
	 * The parameter id is the adapter row id and is not read here. this.id is the list selector,
	 * so the two must not be confused.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_CHOOSETOOL);

		switch(this.id)
		{
			/*
			 * Paint
			 */
			case 0:

				// An inactive entry shows DialogDemo and returns early, so the mode is unchanged
				// and setCutout below is not reached.
				if(Menus.menus.getMenuInactive(10, position) == true)
				{
					DialogDemo dd = new DialogDemo(Foxy.getActivity());
					dd.show();
					return;
				}

				switch(position)
				{
					case 0:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_FINGERPAINT);
						break;
						
					case 1:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_PAINTBRUSH);
						break;
					
					case 2:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_AIRBRUSH);
						break;
						
					case 3:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_MAGICBRUSH);
						break;
					
					case 4:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_PIXEL);
						break;
	
					case 5:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_BUCKETFILL);
						break;
	
					case 6:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_GRADIENT);
						break;
	
					case 7:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_ERASE);
						break;
				}
				break;
	
			case 1:

				// The second list also uses MODE_PAINT but checks menu 11 rather than 10, so its
				// positions are judged separately from list 0.
				if(Menus.menus.getMenuInactive(11, position) == true)
				{
					DialogDemo dd = new DialogDemo(Foxy.getActivity());
					dd.show();
					return;
				}
				
				switch(position)
				{
					case 0:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_CLONE);
						break;
						
					case 1:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_CUTOUT);
						break;
					
					case 2:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_DODGE);
						break;
						
					case 3:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_BURN);
						break;
					
					case 4:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_SHRINK);
						break;
	
					case 5:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_GROW);
						break;
	
					case 6:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_WARP);
						break;

					case 7:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_PIXELIZE);
						break;

					case 8:
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_BLUR);
						break;

					case 9:
						// Both paint lists end with TOOL_ERASE, at position 7 in list 0 and at
						// position 9 here.
						Modes.modes.setMode(Modes.ModeId.MODE_PAINT, Tools.ToolId.TOOL_ERASE);
						break;
				}
				break;
			
			
			/*
			 * Draw
			 */
			case 2:

				if(Menus.menus.getMenuInactive(12, position) == true)
				{
					DialogDemo dd = new DialogDemo(Foxy.getActivity());
					dd.show();
					return;
				}

				switch(position)
				{
					case 0:
						Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_RECTANGLE);
						break;
	
					case 1:
						Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_BALLOON);
						break;
						
					case 2:
						Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_TEXT);
						break;
	
					case 3:
						Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_TWISTEDTEXT);
						break;
	
					case 4:
						Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_CLIPART);
						break;
				}
				break;
		}
		
		// Runs after every completed choice. It also runs for an unknown position inside a known
		// list, which then only closes the dialog and clears the cutout.
		Shapes.shapes.setCutout(null);
	}
}
