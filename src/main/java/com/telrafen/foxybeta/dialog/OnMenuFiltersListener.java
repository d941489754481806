/*
 * Turns a pick in the filter menu into a filter mode. After closing DIALOG_FILTERMENU it asks
 * Menus whether the entry is inactive and shows a DialogDemo if so. Otherwise it switches Modes to
 * MODE_FILTER with the tool that matches the position. Every branch uses MODE_FILTER, and only the
 * ToolId differs.
 */
package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Modes;
import com.telrafen.foxybeta.Tools;

public class OnMenuFiltersListener implements AdapterView.OnItemClickListener
{
	/**
	 * The FILTER_ constants are adapter positions in the filter list, numbered 0 to 24. Each must
	 * stay equal to the index of its entry, or a tap starts the wrong filter.
	 */
	private static final int FILTER_BRIGHTNESS  = 0;
	private static final int FILTER_HSV  		= 1;
	private static final int FILTER_COLORBALANCE  = 2;
	private static final int FILTER_COLORIZE  	= 3;
	private static final int FILTER_ROTATE  	= 4;
	private static final int FILTER_GRAYSCALE  = 5;
	private static final int FILTER_INVERT  	= 6;
	private static final int FILTER_BURN  		= 7;
	private static final int FILTER_DODGE  	= 8;
	private static final int FILTER_BLUR  		= 9;
	private static final int FILTER_MOTIONBLUR  	= 10;
	private static final int FILTER_SHARPEN  		= 11;
	private static final int FILTER_SHRINK  		= 12;
	private static final int FILTER_GROW  		= 13;
	private static final int FILTER_POSTERIZE  	= 14;
	private static final int FILTER_COMICS  		= 15;
	private static final int FILTER_POINTMATRIX  	= 16;
	private static final int FILTER_POINTILLISM   = 17;
	private static final int FILTER_HALFTONE   = 18;
	private static final int FILTER_OILIFY   		= 19;
	private static final int FILTER_FABRIC   		= 20;
	private static final int FILTER_WAFER   		= 21;
	private static final int FILTER_GLOW   		= 22;
	private static final int FILTER_HUENOISE   = 23;
	private static final int FILTER_SATURATIONNOISE	= 24;
	
	/**
	 * position is the zero-based index of the tapped row. Tapping the fifth row gives 4, which
	 * matches FILTER_ROTATE and selects TOOL_ROTATECOLORS.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Closing the menu first means the demo dialog or the new mode appears with the filter
		// list already gone, whichever branch follows.
		Foxy.getActivity().dismissDialog(Foxy.DIALOG_FILTERMENU);

		/*
		 *	Check if the menu entry is inactive
		 */
		if(Menus.menus.getMenuInactive(5, position) == true)
		{
			// An inactive entry never reaches setMode, so the current mode and tool stay as they
			// were.
			DialogDemo dd = new DialogDemo(Foxy.getActivity());
			dd.show();
		}
		else
		{
			// setMode receives the ModeId and ToolId together. The ToolId names differ from the
			// constant names in places; for example, FILTER_ROTATE selects TOOL_ROTATECOLORS and
			// FILTER_BURN selects TOOL_FILTERBURN.
			switch(position)
			{
				case FILTER_BRIGHTNESS:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_BRIGHTNESS);
					break;
				
				case FILTER_HSV:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_HSV);
					break;
				
				case FILTER_COLORBALANCE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_COLORBALANCE);
					break;
					
				case FILTER_COLORIZE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_COLORIZE);
					break;
				
				case FILTER_ROTATE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_ROTATECOLORS);
					break;
					
				case FILTER_GRAYSCALE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_GRAYSCALE);
					break;
					
				case FILTER_INVERT:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_INVERT);
					break;
					
				case FILTER_BURN:
					// TOOL_FILTERBURN and TOOL_FILTERDODGE are used here. OnMenuToolListener maps
					// its own burn and dodge entries to TOOL_BURN and TOOL_DODGE under MODE_PAINT.
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERBURN);
					break;

					
				case FILTER_DODGE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERDODGE);
					break;
				
				case FILTER_BLUR:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERBLUR);
					break;
				
				case FILTER_MOTIONBLUR:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_MOTIONBLUR);
					break;
				
				case FILTER_SHARPEN:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERSHARPEN);
					break;
				
				case FILTER_SHRINK:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERSHRINK);
					break;
					
				case FILTER_GROW:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FILTERGROW);
					break;
				
				case FILTER_POSTERIZE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_POSTERIZE);
					break;
					
				case FILTER_COMICS:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_COMICS);
					break;
					
				case FILTER_POINTMATRIX:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_POINTMATRIX);
					break;
					
				case FILTER_POINTILLISM:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_POINTILLISM);
					break;
					
				case FILTER_HALFTONE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_POINTILLISM);
					break;
					
				case FILTER_OILIFY:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_OILIFY);
					break;
					
				case FILTER_FABRIC:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_FABRIC);
					break;
					
				case FILTER_WAFER:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_WAFER);
					break;
					
				case FILTER_GLOW:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_GLOW);
					break;
					
				case FILTER_HUENOISE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_HUENOISE);
					break;
					
				// FILTER_SATURATIONNOISE at 24 is the last mapped position. A position of 25 or
				// more falls out of the switch with no mode change.
				case FILTER_SATURATIONNOISE:
					Modes.modes.setMode(Modes.ModeId.MODE_FILTER, Tools.ToolId.TOOL_SATURATIONNOISE);
					break;
				
			}
		}
	}
}
