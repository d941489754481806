/*
 * Base for the app's dialogs. It builds a window with a title, a left icon and the given layout,
 * and can add a separator image, a scroll wrapper and an OK/Cancel or Yes/No/Cancel button bar.
 * Theme, divider and listeners are plain fields that onCreate reads when it builds the content, so
 * subclasses set them in their constructors. Cancel buttons only dismiss; OK, Yes and No run the
 * listeners given.
 */
package com.telrafen.foxybeta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;

/**
 * Classe générique qui crée un dialogue avec titre et icône
 */
public class DialogDefault extends Dialog {

	private int icon = 0;
	private String title = null;
	private int layout = 0;
	/**
	 * When false, the layout and button bars go straight into the outer LinearLayout with no
	 * ScrollView.
	 */
	private boolean add_scroll = true;
	private int theme = 0;
	private boolean divider = true;
	private boolean custom_title = false;
	
	/**
	 * A non-null listener is what makes onCreate add the matching button bar.
	 */
	private View.OnClickListener	ok_listener = null;
	private View.OnClickListener	yes_listener = null;
	
	private View.OnClickListener no_listener = null;
	
	DialogDefault(Context context, int icon, String title, int layout, boolean add_scroll) {
		super(context);
		
		this.icon = icon;
		this.title = title;
		this.layout = layout;
		
		this.add_scroll = add_scroll;
	}
	
	/**
	 * This four-argument form always wraps the content in a ScrollView.
	 */
	DialogDefault(Context context, int icon, String title, int layout) {
		this(context, icon, title, layout, true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		
		// A theme of 0 means none was chosen, so the default custom dialog theme is applied to the
		// context.
		if (theme != 0)
			getContext().setTheme(theme);
		
		else
			getContext().setTheme(R.style.Theme_CustomDialog);
		
		setTitle(title);
	
		// The feature must be requested before setContentView; the icon drawable is set only after
		// the content is in place.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
		/*
		 * On créé la fenêtre à partir du layout et de l'icone
		 */
		
		LayoutInflater factory = LayoutInflater.from(Foxy.getActivity());
		View view = factory.inflate(layout, null);
	
		LinearLayout ll = new LinearLayout(getContext());
		
		ll.setOrientation(LinearLayout.VERTICAL);
		
		if (divider) {
			ImageView separator = new ImageView(getContext());
			
			separator.setBackgroundResource(R.drawable.np_separator);
			
			ll.addView(separator);
		}
		
		// Stays null without an OK listener, and is added only under the same check.
		View	ok_cancel_view = null;
		
		if (ok_listener != null) {
			ok_cancel_view = factory.inflate(R.layout.ok_cancel, null);
			
			((Button)ok_cancel_view.findViewById(R.id.default_ok_button)).setOnClickListener(ok_listener);
			((Button)ok_cancel_view.findViewById(R.id.default_cancel_button)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		View yes_no_view = null;
		
		if (yes_listener != null) {
			yes_no_view = factory.inflate(R.layout.yes_no_cancel, null);
			
			((Button)yes_no_view.findViewById(R.id.default_yes_button)).setOnClickListener(yes_listener);
			((Button)yes_no_view.findViewById(R.id.default_no_button)).setOnClickListener(no_listener);
			((Button)yes_no_view.findViewById(R.id.default_cancel_button)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		// The result is the separator, then either a ScrollView holding a padded layout with the
		// content and bars, or the content and bars directly. DialogCrop, for example, gets a
		// separator followed by a ScrollView holding the content and OK/Cancel.
		if (add_scroll) {
			ScrollView 	scv = new ScrollView(getContext());
				
			LinearLayout	l = new LinearLayout(getContext());
			
			l.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
			l.setOrientation(LinearLayout.VERTICAL);
			l.setPadding(4, 4, 4, 4);
		
			l.addView(view, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// If both OK and Yes listeners are set, both bars are added, with OK/Cancel first.
			if (ok_listener != null)
				l.addView(ok_cancel_view);
	    	
			if (yes_listener != null)
				l.addView(yes_no_view);
			
			scv.addView(l);
			ll.addView(scv);
		}
		
		else {
			ll.addView(view);
		
			if (ok_listener != null)
				ll.addView(ok_cancel_view);
			
			if (yes_listener != null)
				ll.addView(yes_no_view);
		}
	
		setContentView(ll);
		
		// Applies the constructor's icon to the left-icon slot requested above.
		if (!custom_title)
			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, icon);
	}
	
	/**
	 * Only stored here, and read when onCreate builds the window. The same holds for the divider
	 * and button setters, so they must be called before the first show.
	 */
	public void setTheme(int theme) {
		this.theme = theme;
	}
	
	public void setDivider(boolean divider) {
		this.divider = divider;
	}
	
	public void setOkCancel(View.OnClickListener listener) {
		ok_listener = listener;
	}
	
	/**
	 * The No button is given no_listener exactly as passed.
	 */
	public void setYesNo(View.OnClickListener yes_listener, View.OnClickListener no_listener) {
		this.yes_listener = yes_listener;
		this.no_listener = no_listener;
	}
}
