package com.telrafen.foxybeta;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrafen.foxybeta.dialog.DialogDemo;

/**
 * Grid adapter for the brush picker. Position indexes paintbrush_icon and paintbrush_type in
 * parallel, so both arrays must keep the same length and order.
 */
public class BrushAdapter extends BaseAdapter {

	// the id of the drawable icons
	private static final int [] paintbrush_icon = new int[] { 
		R.drawable.paintbrush_soft_icon,
		R.drawable.paintbrush_hard_icon,
		R.drawable.paintbrush_calligraphy_icon,
		R.drawable.paintbrush_calligraphy2_icon,
		R.drawable.paintbrush_cross_icon,
		R.drawable.paintbrush_hole_icon,
		R.drawable.paintbrush_snow_icon,
		R.drawable.paintbrush_snow2_icon
	};

	// the ID of the drawable brushtips
	private static final int [] paintbrush_type = new int[] {
		R.drawable.paintbrush_soft,
		R.drawable.paintbrush_hard,
		R.drawable.paintbrush_calligraphy,
		R.drawable.paintbrush_calligraphy2,
		R.drawable.paintbrush_cross,
		R.drawable.paintbrush_hole,
		R.drawable.paintbrush_snow,
		R.drawable.paintbrush_snow2		
	};
	
	public int getCount() {
		return paintbrush_icon.length;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public Object getItem(int position) {
		return paintbrush_icon[position];
	}

	// selected brush type
	private long selected = 0;

	// an endpoint for the on click event handler
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// only the first two brushes are available, the others show the demo dialog
			if (id > 1) {				
				DialogDemo dd = new DialogDemo(Foxy.getActivity());
				dd.show();
			} else {
				selected = id;	
				// Rebinds the grid so the highlight moves to the newly selected cell.
				notifyDataSetChanged();
			}	
		}
	};
	
	/**
	 * Return the on click event handler.
	 */
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return listener;
	}
	
	/**
	 * Set the selected paintbrush type.
	 */
	public void setSelected(int id) {
		selected = id;
	}
	
	/**
	 * Return the currently selected paintbrush type.
	 */
	public int getType() {
		return (int)selected;
	}
	
	/**
	 * Return the ID of a brushtip from a type.
	 */
	public static int getBrush(int type) { 
		// The type must be 0 to 7. Any other value throws ArrayIndexOutOfBoundsException.
		return paintbrush_type[type];   
	}
	
	public long getItemId(int position) {		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image_view = null;

		// A recycled view may come from either branch below, so both branches set the background
		// and the image every time.
		if (convertView == null) {
			image_view = new ImageView(Foxy.getActivity());
			image_view.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image_view.setPadding(8, 8, 8, 8);
		} else {
			image_view = (ImageView)convertView;
		}

		// Only the first two brushes are selectable. The rest show the demo overlay on top of
		// their icon.
		if (position <= 1) {
			image_view.setBackgroundColor(Color.WHITE);
			image_view.setImageResource(paintbrush_icon[position]);
			if (position == selected) {
				image_view.setBackgroundColor(0xffffbe00);
			}
		} else {
			image_view.setBackgroundResource(paintbrush_icon[position]);
			image_view.setImageResource(R.drawable.demo_brush);
		}

		return image_view;
	}
	
}
