/*
 * Shows one menu from the shared Menus.menus source as a list, using the menu id given at
 * construction for the title, icon, row count and every row's label, icon and inactive flag. The
 * adapter and click listener are attached in onStart and detached in onStop, so they are bound
 * only while the dialog is visible. Row clicks go to the listener supplied by the caller.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

public class DialogMenu extends DialogDefault {

	private int id;
	private AdapterView.OnItemClickListener listener = null;
	
	public DialogMenu(Context context, int id, AdapterView.OnItemClickListener listener) {
		// The title and icon come from Menus.menus for this id before the dialog exists.
		super(context, Menus.menus.getMenuIcon(id), Menus.menus.getMenuTitle(id), R.layout.menu_layout, false);
		this.setTheme(R.style.Theme_CustomMenuDialog);
		setDivider(false);

		this.id = id;
		this.setOnItemClickListener(listener);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		ListView lv = (ListView)findViewById(R.id.menulayout_listview);
		lv.setAdapter(new MenuAdapter());
		lv.setOnItemClickListener(listener);
	}

	@Override
	public void onStop() {
		super.onStop();

		ListView lv = (ListView)findViewById(R.id.menulayout_listview);
		lv.setAdapter(null);
		lv.setOnItemClickListener(null);
	}

	/**
	 * Only stores the listener. The ListView picks it up in the next onStart, so a change made
	 * while the dialog is showing has no effect until it is shown again.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each position maps directly to a Menus.menus entry for the same id. getItem returns null and
	 * the item id is the position itself.
	 */
	protected class MenuAdapter extends BaseAdapter {
		public int getCount() {
			return Menus.menus.getMenuCount(id);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			try {
				View view;
				
				// A recycled fallback row has no menulist_label, so a full row is inflated instead.
				if(convertView == null || convertView.findViewById(R.id.menulist_label) == null)
					view = LayoutInflater.from(Foxy.getActivity()).inflate(R.layout.menu_list_icon, parent, false);
				else
					view = convertView;
				
				
				((TextView)view.findViewById(R.id.menulist_label)).setText(Menus.menus.getMenuLabel(id, position));
				((ImageView)view.findViewById(R.id.menulist_icon)).setImageBitmap(Menus.menus.getMenuIcon(id, position).getBitmap());
				// Inactive entries show the menulist_demo marker, and active ones hide it with
				// GONE so a recycled row does not keep it.
				if(Menus.menus.getMenuInactive(id, position)) {
					view.findViewById(R.id.menulist_demo).setVisibility(View.VISIBLE);
				}
				else
					view.findViewById(R.id.menulist_demo).setVisibility(View.GONE);
				
				return view;
			}
			catch (Throwable t) {
				
				// If building the full row throws for any reason, a plain label-only row is
				// returned instead so the list still renders that entry.
				TextView view = new TextView(Foxy.getActivity());
				view.setText(Menus.menus.getMenuLabel(id, position));
		        view.setTextSize(20);
		        view.setTextColor(Color.BLACK);
		        view.setMinimumHeight(64);
		        view.setGravity(Gravity.CENTER_VERTICAL);
				
				return view;
			}
		}
	}

}
