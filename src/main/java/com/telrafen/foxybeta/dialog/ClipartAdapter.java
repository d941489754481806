/*
 * Lists the asset files in one folder as a grid of clipart previews, where each item is the folder
 * path and a file name joined by "/". The list starts empty, so setPath must be called before the
 * adapter shows anything.
 */
package com.telrafen.foxybeta.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.widget.ClipartPreview;

public class ClipartAdapter extends BaseAdapter {

	private String path = "";
	private String cliparts[] = new String[0];
	
	public void setPath(String path) {
		this.path = new String(path);
		
		try {
			// If listing the folder fails, the adapter falls back to an empty list, so getCount
			// returns 0 instead of throwing.
			cliparts = Foxy.getActivity().getAssets().list(path);
		}
		
		catch(Throwable t) {
			cliparts = new String[0];
		}
	}
	
	public int getCount() {
		return cliparts.length;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public Object getItem(int position) {
		return path + "/" + cliparts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ClipartPreview cp;
		
		if (view == null)
			cp = new ClipartPreview(Foxy.getActivity());
		else
			cp = (ClipartPreview)view;
		
		// Only positions 0 and 1 are drawn enabled. A recycled view is reset either way, so it
		// never keeps the state of its previous position.
		if (pos > 1)
			cp.setEnabled(false);
		else
			cp.setEnabled(true);
		
		cp.load(path + "/" + cliparts[pos]);
		
		return cp;
	}
}
