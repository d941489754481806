/*
 * Shows one of three menus, identified by id1, id2 and id3, in a list under three tab buttons. The
 * field id holds the menu being shown, and MenuAdapter reads it for the row count, labels and
 * icons. Each tab click sets id, swaps the list's item click listener for that tab's listener and
 * calls notifyDataSetChanged. onStart rebuilds the list and tabs from the last id, and onStop
 * detaches the adapter and listener.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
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
import com.telrafen.foxybeta.widget.TabButton;

/**
 * A dialog showing three menus behind tab buttons.
 * Selecting a tab shows the entries of the matching menu in a list.
 */
public class DialogTabMenu extends DialogDefault {

	private int id1, id2, id3;
	/**
	 * Starts as id1 and keeps the last chosen tab across stop and start.
	 */
	private int id;
	private AdapterView.OnItemClickListener listener1 = null;
	private AdapterView.OnItemClickListener listener2 = null;
	private AdapterView.OnItemClickListener listener3 = null;
	
	public DialogTabMenu(Context context, int id1, int id2, int id3, AdapterView.OnItemClickListener listener1, AdapterView.OnItemClickListener listener2, AdapterView.OnItemClickListener listener3) {
		// Title and icon come from the first menu and do not change when the tab changes.
		super(context, Menus.menus.getMenuIcon(id1), Menus.menus.getMenuTitle(id1), R.layout.tabmenu_layout, false);
		setTheme(R.style.Theme_CustomMenuDialog);
		setDivider(false);
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
		this.id = id1;
		this.listener1 = listener1;
		this.listener2 = listener2;
		this.listener3 = listener3;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		final ListView lv = (ListView) findViewById(R.id.menulayout_listview);
		final MenuAdapter adapter = new MenuAdapter();
		lv.setAdapter(adapter);
		final TabButton tab1 = (TabButton) findViewById(R.id.menulayout_tab1);
		final TabButton tab2 = (TabButton) findViewById(R.id.menulayout_tab2);
		final TabButton tab3 = (TabButton) findViewById(R.id.menulayout_tab3);
		tab1.setImage(R.drawable.dr_paintbrush_tab);
		tab2.setImage(R.drawable.dr_photo_tab);
		tab3.setImage(R.drawable.dr_draw_tab);
		
		// With duplicate ids the earlier test wins. For example, if id1 equals id2, the first
		// showing selects tab 2 and listener2.
		if (id == id2) {
			tab1.setSelected(false);
			tab2.setSelected(true);
			tab3.setSelected(false);
			setOnItemClickListener(listener2);
		} else if (id == id3) {
			tab1.setSelected(false);
			tab2.setSelected(false);
			tab3.setSelected(true);
			setOnItemClickListener(listener3);
		} else {
			tab1.setSelected(true);
			tab2.setSelected(false);
			tab3.setSelected(false);
			setOnItemClickListener(listener1);
		}
		// notifyDataSetChanged makes the list reread the count and rows for id; setSelection(0)
		// scrolls back to the top.
		adapter.notifyDataSetChanged();
		lv.setSelection(0);
		
		// Each tab sets its selection state, listener and id together, so the rows and click
		// handling always refer to the same menu.
		tab1.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				tab1.setSelected(true);
				tab2.setSelected(false);
				tab3.setSelected(false);
				setOnItemClickListener(listener1);
				id = id1;
				adapter.notifyDataSetChanged();
				lv.setSelection(0);
			}
		});
		tab2.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				tab1.setSelected(false);
				tab2.setSelected(true);
				tab3.setSelected(false);
				setOnItemClickListener(listener2);
				id = id2;
				adapter.notifyDataSetChanged();
				lv.setSelection(0);
			}
		});
		tab3.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				tab1.setSelected(false);
				tab2.setSelected(false);
				tab3.setSelected(true);
				setOnItemClickListener(listener3);
				id = id3;
				adapter.notifyDataSetChanged();
				lv.setSelection(0);
			}
		});
	}
	
	
	/**
	 * Clears the list's adapter and listener between showings; onStart sets both again.
	 */
	public void onStop() {
		super.onStop();
		ListView lv = (ListView) findViewById(R.id.menulayout_listview);
		lv.setAdapter(null);
		lv.setOnItemClickListener(null);
	}
	
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((ListView) findViewById(R.id.menulayout_listview)).setOnItemClickListener(listener);
	}
	
	protected class MenuAdapter extends BaseAdapter {

		/**
		 * The count and rows always follow the current id, so changing id and notifying is all a
		 * tab switch needs.
		 */
		public int getCount() {
			return Menus.menus.getMenuCount(id);
		}

		public Object getItem(int index) {
			// Items are never looked up; rows are built from Menus by position.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View reuse, ViewGroup parent) {
			View v;
			// Reuses the row view the list hands back, otherwise inflates a new menu_list_icon
			// row.
			if (reuse == null) {
				v = LayoutInflater.from(Foxy.getActivity()).inflate(R.layout.menu_list_icon, parent, false);
			} else {
				v = reuse;
			}
			((TextView) v.findViewById(R.id.menulist_label)).setText(Menus.menus.getMenuLabel(id, position));
			// If getting the icon or the inactive flag throws, the row shows no icon. The demo
			// marker then keeps whatever visibility a reused view had.
			try {
				 ((ImageView) v.findViewById(R.id.menulist_icon)).setImageBitmap(Menus.menus.getMenuIcon(id, position).getBitmap());
				// Inactive entries show the demo marker.
				if (Menus.menus.getMenuInactive(id, position))
					v.findViewById(R.id.menulist_demo).setVisibility(View.VISIBLE);
				else
					v.findViewById(R.id.menulist_demo).setVisibility(View.GONE);
			} catch (Throwable t) {
				((ImageView) v.findViewById(R.id.menulist_icon)).setImageBitmap(null);
			}
			return v;
		}
		
	}
	
}
