package com.telrafen.foxybeta;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter for the magic brush picker. Position is the type passed to ToolMagicBrush.setBrush:
 * 0 heart, 1 flower, 2 rainbow, 3 ant, 4 fruit, 5 star, 6 lens, 7 cloud.
 */
public class MagicBrushAdapter extends BaseAdapter {

	// the id of the drawable icons
	private static final int [] magicbrush_icon = new int[] {
		R.drawable.paintbrush_heart,
		R.drawable.paintbrush_flower1,
		R.drawable.paintbrush_rainbow,
		R.drawable.paintbrush_ant,
		R.drawable.paintbrush_fruit1,
		R.drawable.paintbrush_star,
		R.drawable.lens1,
		R.drawable.paintbrush_cloud
	};

	public int getCount() {
		return magicbrush_icon.length;
	}

	public Object getItem(int position) {
		return magicbrush_icon[position];
	}

	// selected brush type
	private long selected = 0;

	// an endpoint for the on click event handler
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selected = id;
			// Rebinds the grid so the highlight moves to the newly selected cell.
			notifyDataSetChanged();
		}
	};

	/**
	 * Return the on click event handler.
	 */
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return listener;
	}

	/**
	 * Set the selected magic brush type.
	 */
	public void setSelected(int id) {
		selected = id;
	}

	/**
	 * Return the currently selected magic brush type.
	 */
	public int getType() {
		return (int)selected;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image_view = null;

		if (convertView == null) {
			image_view = new ImageView(Foxy.getActivity());
			image_view.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image_view.setPadding(8, 8, 8, 8);
		} else {
			image_view = (ImageView)convertView;
		}

		// A recycled view may have been the selected one, so the background is set every time.
		image_view.setBackgroundColor(Color.WHITE);
		image_view.setImageResource(magicbrush_icon[position]);
		if (position == selected) {
			image_view.setBackgroundColor(0xffffbe00);
		}

		return image_view;
	}

}
