/*
 * Main editing activity: it builds a RelativeLayout whose children sit in a fixed order (drawing
 * view at 0, two validator overlays at 1 and 2, a tool overlay at 3). It initializes the static
 * editor singletons and opens any image passed in by a VIEW, SEND or EDIT intent. Other code
 * reaches it through the static getActivity. Dialogs are keyed by the DIALOG_ constants, built
 * lazily in onCreateDialog, shown through makeDialog and discarded by forgetDialogs. The current
 * overlay id is kept in a field so onConfigurationChanged can rebuild the whole view tree.
 */
package com.telrafen.foxybeta;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrafen.foxybeta.dialog.DialogBalloon;
import com.telrafen.foxybeta.dialog.DialogBucketFill;
import com.telrafen.foxybeta.dialog.DialogClipart;
import com.telrafen.foxybeta.dialog.DialogColor;
import com.telrafen.foxybeta.dialog.DialogContact;
import com.telrafen.foxybeta.dialog.DialogCrop;
import com.telrafen.foxybeta.dialog.DialogDefault;
import com.telrafen.foxybeta.dialog.DialogDemo;
import com.telrafen.foxybeta.dialog.DialogEditColor;
import com.telrafen.foxybeta.dialog.DialogEditPaint;
import com.telrafen.foxybeta.dialog.DialogEffect;
import com.telrafen.foxybeta.dialog.DialogFont;
import com.telrafen.foxybeta.dialog.DialogGradient;
import com.telrafen.foxybeta.dialog.DialogMagicBrush;
import com.telrafen.foxybeta.dialog.DialogMenu;
import com.telrafen.foxybeta.dialog.DialogMessage;
import com.telrafen.foxybeta.dialog.DialogNew;
import com.telrafen.foxybeta.dialog.DialogNewDir;
import com.telrafen.foxybeta.dialog.DialogOpen;
import com.telrafen.foxybeta.dialog.DialogPaint;
import com.telrafen.foxybeta.dialog.DialogPaintbrush;
import com.telrafen.foxybeta.dialog.DialogQuestion;
import com.telrafen.foxybeta.dialog.DialogResize;
import com.telrafen.foxybeta.dialog.DialogSave;
import com.telrafen.foxybeta.dialog.DialogTabMenu;
import com.telrafen.foxybeta.dialog.DialogText;
import com.telrafen.foxybeta.dialog.DialogWhatsnew;
import com.telrafen.foxybeta.dialog.Menus;
import com.telrafen.foxybeta.dialog.OnMenuBalloonTypeListener;
import com.telrafen.foxybeta.dialog.OnMenuBasicShapeTypeListener;
import com.telrafen.foxybeta.dialog.OnMenuClipart;
import com.telrafen.foxybeta.dialog.OnMenuCutout;
import com.telrafen.foxybeta.dialog.OnMenuExportListener;
import com.telrafen.foxybeta.dialog.OnMenuFileListener;
import com.telrafen.foxybeta.dialog.OnMenuFiltersListener;
import com.telrafen.foxybeta.dialog.OnMenuHelpListener;
import com.telrafen.foxybeta.dialog.OnMenuShapeSettings;
import com.telrafen.foxybeta.dialog.OnMenuToolListener;
import com.telrafen.foxybeta.dialog.OnMenuTransformListener;
import com.telrafen.foxybeta.shapes.Shapes;
import com.telrafen.foxybeta.widget.ImageThumbnailsServer;

public class Foxy extends FoxyDummy {
	
	/**
	 * The live instance, set in onCreate and cleared in onDestroy; being static, any code can
	 * reach the running activity through getActivity.
	 */
	private static Foxy activity = null;

	/**
	 * Never returns null: with no live instance it returns a fresh FoxyDummy, whose methods do
	 * nothing, so callers can call makeDialog or showValidator without checking.
	 */
	public static FoxyDummy getActivity() {
		if (activity != null)
			return activity;
		else
			return new FoxyDummy();
	}

	private RelativeLayout main_layout;
	private DrawView drawview;
	private View validate_view;
	/**
	 * Layout id of the current tool overlay, defaulting to the paintbrush overlay;
	 * onConfigurationChanged inflates the same overlay into the new layout from this id.
	 */
	private int tool_overlay_id = R.layout.tool_paintbrush;
	
	/**
	 * Second validator overlay, child 2; showValidator chooses between it and validate_view
	 * according to the current mode.
	 */
	private View validate_view2;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Set before the init calls below, so getActivity returns this activity, not a dummy, for
    	// the rest of creation.
    	activity = this;
    	
    	drawview = new DrawView(this);
    	
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		main_layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.main, null, false);
		main_layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Child order is fixed from here: the drawing view is inserted at index 0 and the two
		// validators are appended after it; hideValidator, showValidator and setToolOverlay
		// address children by the indexes 1, 2 and 3, so this order must not change.
		main_layout.addView(drawview, 0);
		
		validate_view = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tool_validate, null, false);
		main_layout.addView(validate_view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		validate_view2 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tool_validate2, null, false);
		main_layout.addView(validate_view2, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		Menus.init();
		
		ImageThumbnailsServer.init();
		Fonts.init();
		Colors.init();
		Paints.init();
		Shapes.init();
		DrawCache.init();
		Tools.init();
		Modes.init();
		
		// Image.init receives the saved-state bundle, null on a fresh start. It runs after the
		// other inits and before the intent handling below opens anything through Image.image.
		Image.init(savedInstanceState);

		Intent i = getIntent();
		// compareTo(...) == 0 is plain string equality on the action; VIEW and EDIT carry the
		// image URI as data, while SEND carries it in the EXTRA_STREAM extra.
		if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_VIEW) == 0) {
			if (i.getData() != null) {
				Image.image.open(null, i.getData(), false);
			}
		}
		else if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_SEND) == 0) {
			if (i.getExtras() != null && i.getExtras().containsKey(Intent.EXTRA_STREAM)) {
				// The extra is cast to Uri; any failure in the cast or in opening is swallowed,
				// leaving the editor with whatever Image.init loaded.
				try {
					Image.image.open(null, (Uri)i.getExtras().get(Intent.EXTRA_STREAM), false);
				} catch (Throwable t) {}
			}
		}
		else if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_EDIT) == 0) {
			if (i.getData() != null) {
				Image.image.open(null, i.getData(), false);
			}
		}

		// Checked after opening, so the OK/Cancel overlay matches whether the draw cache holds
		// pending changes.
		if (DrawCache.cache.isDirty())
			showValidator();
		else
			hideValidator();

		setContentView(main_layout);
		
		// The demo dialog is shown on every creation, re-creations included.
		DialogDemo dd = new DialogDemo(this);
		dd.show();
    }
  
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	try {
    		// Acts only when focus is gained while the navigate tool is current; any exception in
    		// the block is ignored.
    		if (hasFocus && (Tools.tools.getCurrentTool() instanceof ToolNavigate)) {
    			SharedPreferences preferences = 
    				getActivity().getSharedPreferences("foxy.pref", Context.MODE_PRIVATE);
    			// The "toast_zoom" flag in the private "foxy.pref" file limits the hint to one
    			// showing: while it is false the custom toast is shown centered, then true is
    			// committed, so later focus changes skip it.
    			boolean zoom_toast = preferences.getBoolean("toast_zoom", false);
    			
    			if (zoom_toast == false) {
			    	Toast t = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
				 	t.setView(LayoutInflater.from(getActivity()).inflate(R.layout.toast_zoom, null, false));
				 	t.setDuration(Toast.LENGTH_LONG);
				 	t.setGravity(Gravity.CENTER, 0, 0);
					t.show(); 
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("toast_zoom", true);
					editor.commit();
    			}
    		}
    	} catch (Throwable t) {}
    }
	
	/**
	 * Repeats the onCreate intent dispatch for an intent delivered to the running activity; it
	 * leaves the layout and validators as they are.
	 */
	public void onNewIntent(Intent i) {
		if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_VIEW) == 0) {
			if (i.getData() != null) {
				Image.image.open(null, i.getData(), false);
			}
		}
		else if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_SEND) == 0) {
			if (i.getExtras() != null && i.getExtras().containsKey(Intent.EXTRA_STREAM)) {
				try {
					Image.image.open(null, (Uri)i.getExtras().get(Intent.EXTRA_STREAM), false);
				} catch (Throwable t) {}
			}
		}
		else if (i != null && i.getAction() != null
				&& i.getAction().compareTo(Intent.ACTION_EDIT) == 0) {
			if (i.getData() != null) {
				Image.image.open(null, i.getData(), false);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Clearing the old layout detaches drawview; Android throws if a view that still has a
		// parent is passed to addView, so this must come before drawview goes into the new layout.
		main_layout.removeAllViews();
		
		main_layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.main, null, false);
		main_layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		main_layout.addView(drawview, 0);
		
		validate_view = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tool_validate, null, false);
		main_layout.addView(validate_view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		validate_view2 = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.tool_validate2, null, false);
		main_layout.addView(validate_view2, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		// Recreates child 3 from the overlay that was active before the change.
		setToolOverlay(tool_overlay_id);
	
		// Modes.modes is read here, before Modes.init runs again below.
		if (DrawCache.cache.isDirty())
			showValidator();
		else
			hideValidator();
		
		Modes.init();
		Tools.init();
		
		// Cached dialogs were built for the old configuration; removing them makes onCreateDialog
		// build fresh ones the next time each is shown.
		forgetDialogs();
		 
		setContentView(main_layout);
	}
	
	public void forgetDialogs() {
		// Dialog ids run from 1 to DIALOG_END - 1, that is 61, which covers every constant below.
		for (int i = 1; i < DIALOG_END; i++) {
			removeDialog(i);
		}
	}
	
	public void onDestroy() {
		// Dialogs are dropped before super.onDestroy; afterwards the layout is emptied and the
		// static instance cleared, so later getActivity calls get a FoxyDummy.
		forgetDialogs();
		super.onDestroy();

		main_layout.removeAllViews();
		main_layout = null;
		validate_view = null;
		drawview = null;
		activity = null;
	}
	
	protected void onSaveInstanceState (Bundle outState) {
		// DrawCache writes its state before super adds the view hierarchy state; Android passes
		// this bundle back to onCreate when the activity is re-created.
		DrawCache.cache.saveInstance(outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Replaces whatever sits at child index 3 with a newly inflated overlay and returns the new
	 * view. After onCreate there are only three children, so getChildAt(3) is null, nothing is
	 * removed and the new view is appended at index 3.
	 */
	public View setToolOverlay(int id) {
		tool_overlay_id = id;
		
		if (main_layout.getChildAt(3) != null)
			main_layout.removeViewAt(3);
		View v = LayoutInflater.from(this).inflate(id, null, false);
		main_layout.addView(v, 3, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		main_layout.invalidate();
		
		return v;
	}
	
	/**
	 * Returns child 3, or null when there is none. It also returns null instead of throwing once
	 * onDestroy has cleared main_layout, because the exception is caught.
	 */
	public View getToolOverlayUnsafe() {
		View v = null;
		try {
			v = main_layout.getChildAt(3);
		} catch(Throwable t) {}
		return v;
	}
	
	public void hideValidator() {
		main_layout.getChildAt(1).setVisibility(View.INVISIBLE);
		main_layout.getChildAt(2).setVisibility(View.INVISIBLE);
	}
	
	public void showValidator() {
		// Exactly one validator ends up visible: child 1 when the current mode's
		// defaultValidator() is true, child 2 otherwise.
		if (Modes.modes.getCurrentMode().defaultValidator()) {
			main_layout.getChildAt(2).setVisibility(View.INVISIBLE);
			main_layout.getChildAt(1).setVisibility(View.VISIBLE);
		} else {
			main_layout.getChildAt(1).setVisibility(View.INVISIBLE);
			main_layout.getChildAt(2).setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnOkListener(View.OnClickListener l) {
		// The same listener goes on the OK button of both overlays, so it fires whichever one
		// showValidator made visible.
		validate_view.findViewById(R.id.validate_ok).setOnClickListener(l);
		validate_view2.findViewById(R.id.validate_ok).setOnClickListener(l);
	}
	
	public void setOnCancelListener(View.OnClickListener l) {
		// As with OK, both overlays share the cancel listener.
		validate_view.findViewById(R.id.validate_cancel).setOnClickListener(l);
		validate_view2.findViewById(R.id.validate_cancel).setOnClickListener(l);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each handled item opens its dialog through makeDialog and reports true; anything that
	    // throws yields false.
	    try {
	    		switch (item.getItemId()) {
	    			case R.id.menu_file:
	    				makeDialog(DIALOG_FILEMENU);
	    				return true;
	    			case R.id.menu_export:
	    				makeDialog(DIALOG_EXPORTMENU);
	    		        return true;
	    			case R.id.menu_transform:
	    				makeDialog(DIALOG_TRANSFORMMENU);
	    		        return true;
	    			case R.id.menu_filters:
	    				makeDialog(DIALOG_FILTERMENU);
	    		        return true;
	    			case R.id.menu_help:
	    				makeDialog(DIALOG_HELP);
	    		        return true;
	    			case R.id.menu_more:
	    				try {
		    				// Opens a store search through an ACTION_VIEW intent; if no app
		    				// handles it, the exception is swallowed, and false is returned either
		    				// way.
		    				Intent browser = new Intent(Intent.ACTION_VIEW, 
		    						Uri.parse("market://search?q=pub:\"Example Publisher\""));
		    				getActivity().startActivity(browser);
	    				} catch (Throwable t) {}
	    				return false;
	    			default:
	    				return false;
	    		}
	        
	    } catch (Throwable t) {
	    	return false;
	    }
	}
    
	/**
	 * One past the highest id, DIALOG_CROP = 61; forgetDialogs loops below this value, so a new id
	 * needs this bound raised to be cleared.
	 */
	public final static int DIALOG_END = 62;
	
	
	public final static int DIALOG_COLOR = 1;
	public final static int DIALOG_PAINTBRUSH = 2;
	public final static int DIALOG_APPLYCHANGE = 3;
	public final static int DIALOG_TRANSFORMMENU = 4;
	public final static int DIALOG_BASICSHAPETYPE = 5;
	public final static int DIALOG_FILEMENU = 6;
	public final static int DIALOG_NEW = 7;
	public final static int DIALOG_OPEN = 8;
	public final static int DIALOG_OPENASLAYER = 9;
	public final static int DIALOG_CHOOSETOOL = 10;
	public final static int DIALOG_CHOOSEPAINT = 11;
	public final static int DIALOG_EDITCOLOR = 12;
	public final static int DIALOG_EDITPAINT = 13;
	public final static int DIALOG_STROKECOLOR1 = 14;
	public final static int DIALOG_STROKECOLOR2 = 15;
	public final static int DIALOG_FILLCOLOR1 = 16;
	public final static int DIALOG_FILLCOLOR2 = 17;
	public final static int DIALOG_FILTERMENU = 18;
	public final static int DIALOG_FINGERPAINT = 19;
	public final static int DIALOG_AIRBRUSH = 20;
	public final static int DIALOG_SHRINK = 21;
	public final static int DIALOG_DODGE = 22;
	public final static int DIALOG_BURN = 23;
	public final static int DIALOG_BLUR = 24;
	public final static int DIALOG_ERASE = 25;
	public final static int DIALOG_BUCKETFILL = 26;
	public final static int DIALOG_PIXELIZE = 27;
	public final static int DIALOG_TEXT = 28;
	public final static int DIALOG_FONT = 29;
	public final static int DIALOG_BALLOONTYPE = 30;
	public final static int DIALOG_BALLOON = 31;
	public final static int DIALOG_TEXTCOLOR1 = 32;
	public final static int DIALOG_TEXTCOLOR2 = 33;
	public final static int DIALOG_EXPORTMENU = 34;
	public final static int DIALOG_MUSTRESIZE = 35;
	public final static int DIALOG_SAVE = 36;
	public final static int DIALOG_CHOOSEPATH = 37;
	public final static int DIALOG_APPLYCHANGEFORSAVE = 38;
	public final static int DIALOG_APPLYCHANGEFORQUICKSAVE = 39;
	public final static int DIALOG_SAVEERROR = 40;
	public final static int DIALOG_SDERROR = 41;
	public final static int DIALOG_APPLYCHANGEFOREXPORT = 42;
	public final static int DIALOG_SHAPESETTINGS = 43;
	public final static int DIALOG_NEWDIR = 44;
	public final static int DIALOG_APPLYCHANGEFORIMPORT = 45;
	public final static int DIALOG_APPLYCHANGEFORIMPORTWITHGALLERY = 46;
	public final static int DIALOG_GROW = 47;
	public final static int DIALOG_WARP = 48;
	public final static int DIALOG_CLONE = 49;
	public final static int DIALOG_CLIPART = 50;
	public final static int DIALOG_CLIPARTMENU = 51;
	public final static int DIALOG_GRADIENT = 52;
	public final static int DIALOG_APPLYCHANGEFORTRANSFORM = 53;
	public final static int DIALOG_MAGICBRUSH = 54;
	public final static int DIALOG_CUTOUT = 55;
	public final static int DIALOG_OPENERROR = 56;
	public final static int DIALOG_MEMERROR = 57;
	public final static int DIALOG_HELP = 58;
	public final static int DIALOG_CONTACT = 59;
	public final static int DIALOG_WHATSNEW = 60;
	public final static int DIALOG_CROP = 61;

	/**
	 * The Activity dialog manager calls this the first time an id is shown, or after removeDialog,
	 * and then reuses the result; an unmatched id returns null. Several ids share a class:
	 * FINGERPAINT, AIRBRUSH, DODGE, BURN, ERASE and CLONE all build a DialogPaintbrush, while the
	 * effect tools pass their Tools.ToolId to DialogEffect.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DialogDefault dd = null;
		
		switch (id) {
			case DIALOG_COLOR:
				dd = new DialogColor(this);
				break;
			case DIALOG_PAINTBRUSH:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_APPLYCHANGE:
				// The six flags pick the question variant: this plain one sets none, and FORSAVE,
				// FORQUICKSAVE, FOREXPORT, FORIMPORT, FORIMPORTWITHGALLERY and FORTRANSFORM each
				// set only the first through sixth flag in turn.
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChange_title), "Do you want to apply changes?", false, false, false, false, false, false);
				break;
			case DIALOG_TRANSFORMMENU:
				dd = new DialogMenu(this, 9, new OnMenuTransformListener());
				break;
			case DIALOG_BASICSHAPETYPE:
				dd = new DialogMenu(this, 3, new OnMenuBasicShapeTypeListener());
				break;
			case DIALOG_FILEMENU:
				dd = new DialogMenu(this, 0, new OnMenuFileListener());
				break;
			case DIALOG_NEW:
				dd = new DialogNew(this);
				break;
			case DIALOG_OPEN:
				dd = new DialogOpen(this);
				break;
			case DIALOG_OPENASLAYER:
				dd = new DialogOpen(this, true, false);
				break;
			case DIALOG_CHOOSETOOL:
				dd = new DialogTabMenu(this, 10, 11, 12, new OnMenuToolListener(0), new OnMenuToolListener(1), new OnMenuToolListener(2));
				break;
			case DIALOG_CHOOSEPAINT:
				dd = new DialogPaint(this);
				break;
			case DIALOG_EDITCOLOR:
				dd = new DialogEditColor(this);
				break;
			case DIALOG_EDITPAINT:
				dd = new DialogEditPaint(this);
				break;
			case DIALOG_STROKECOLOR1:
				// The trailing index separates the colour slots: stroke uses 1 and 2, fill 3 and
				// 4, text 5 and 6.
				dd = new DialogEditColor(this, 1);
				break;
			case DIALOG_STROKECOLOR2:
				dd = new DialogEditColor(this, 2);
				break;
			case DIALOG_FILLCOLOR1:
				dd = new DialogEditColor(this, 3);
				break;
			case DIALOG_FILLCOLOR2:
				dd = new DialogEditColor(this, 4);
				break;
			case DIALOG_FILTERMENU:
				dd = new DialogMenu(this, 5, new OnMenuFiltersListener());
				break;
			case DIALOG_FINGERPAINT:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_AIRBRUSH:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_SHRINK:
				dd = new DialogEffect(this, Tools.ToolId.TOOL_SHRINK);
				break;
			case DIALOG_DODGE:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_BURN:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_BLUR:
				dd = new DialogEffect(this, Tools.ToolId.TOOL_BLUR);
				break;
			case DIALOG_ERASE:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_BUCKETFILL:
				dd = new DialogBucketFill(this);
				break;
			case DIALOG_PIXELIZE:
				dd = new DialogEffect(this, Tools.ToolId.TOOL_PIXELIZE);
				break;
			case DIALOG_WARP:
				dd = new DialogEffect(this, Tools.ToolId.TOOL_WARP);
				break;
			case DIALOG_GROW:
				dd = new DialogEffect(this, Tools.ToolId.TOOL_GROW);
				break;	
			case DIALOG_TEXT:
				dd = new DialogText(this);
				break;
			case DIALOG_FONT:
				dd = new DialogFont(this);
				break;
			case DIALOG_BALLOONTYPE:
				dd = new DialogMenu(this, 4, new OnMenuBalloonTypeListener());
				break;
			case DIALOG_BALLOON:
				dd = new DialogBalloon(this);
				break;
			case DIALOG_TEXTCOLOR1:
				dd = new DialogEditColor(this, 5);
				break;
			case DIALOG_TEXTCOLOR2:
				dd = new DialogEditColor(this, 6);
				break;
			case DIALOG_EXPORTMENU:
				dd = new DialogMenu(this, 1, new OnMenuExportListener());
				break;
			case DIALOG_MUSTRESIZE:
				dd = new DialogResize(this, "Large image", "Image is too large to be edited. Do you want to resize it?");
				break;
			case DIALOG_SAVE:
				dd = new DialogSave(this);
				break;
			case DIALOG_CHOOSEPATH:
				dd = new DialogOpen(this, false, true);
				break;
			case DIALOG_APPLYCHANGEFORSAVE:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForSave_title), "Do you want to apply changes?", true, false, false, false, false, false);
				break;
			case DIALOG_APPLYCHANGEFORQUICKSAVE:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForSave_title), "Do you want to apply changes?", false, true, false, false, false, false);
				break;
			case DIALOG_SAVEERROR:
				dd = new DialogMessage(this, "Error", "Error saving file. SD Card may be full.", false);
				break;	
			case DIALOG_SDERROR:
				dd = new DialogMessage(this, "Error", "SD card unavailable", false);
				break;	
			case DIALOG_APPLYCHANGEFOREXPORT:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForSave_title), "Do you want to apply changes?", false, false, true, false, false, false);
				break;
			case DIALOG_SHAPESETTINGS:
				dd = new DialogMenu(this, 6, new OnMenuShapeSettings());
				break;
			case DIALOG_NEWDIR:
				dd = new DialogNewDir(this);
				break;
			case DIALOG_APPLYCHANGEFORIMPORT:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForImport_title), "Do you want to apply changes?", false, false, false, true, false, false);
				break;
			case DIALOG_APPLYCHANGEFORIMPORTWITHGALLERY:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForImport_title), "Do you want to apply changes?", false, false, false, false, true, false);
				break;
			case DIALOG_CLONE:
				dd = new DialogPaintbrush(this);
				break;
			case DIALOG_CLIPART:
				dd = new DialogClipart(this);
				break;
			case DIALOG_CLIPARTMENU:
				dd = new DialogMenu(this, 7, new OnMenuClipart());
				break;
			case  DIALOG_GRADIENT:
				dd = new DialogGradient(this);
				break;
			case DIALOG_APPLYCHANGEFORTRANSFORM:
				dd = new DialogQuestion(this, getString(R.string.DialogApplyChangeForTransform_title), "Do you want to apply changes?", false, false, false, false, false, true);
				break;
			case  DIALOG_MAGICBRUSH:
				dd = new DialogMagicBrush(this);
				break;
			case DIALOG_CUTOUT:
				dd = new DialogMenu(this, 8, new OnMenuCutout());
				break;
			case DIALOG_OPENERROR:
				dd = new DialogMessage(this, "Error", "Error opening file", false);
				break;	
			case DIALOG_MEMERROR:
				dd = new DialogMessage(this, "Error", "Not enough memory to perform operation", false);
				break;
			case DIALOG_HELP:
				dd = new DialogMenu(this, 13, new OnMenuHelpListener());
				break;
			case DIALOG_CONTACT:
				dd = new DialogContact(this);
				break;
			case DIALOG_WHATSNEW:
				dd = new DialogWhatsnew(this);
				break;
			case DIALOG_CROP:
				dd = new DialogCrop(this);
				break;
				
		}
		return dd;
	}
	
	/**
	 * If showDialog throws, the cached instance is removed and showDialog is tried once more, so
	 * onCreateDialog builds the dialog anew; a second failure is ignored.
	 */
	public void makeDialog(int id) {
		try {
			showDialog(id);
		} catch (Throwable t1) {
			try {
				removeDialog(id);
			} catch (Throwable t) {}
			try {
				showDialog(id);
			} catch (Throwable t) {}
		}
	}
	
	/**
	 * Request codes that onActivityResult uses to tell the two results apart.
	 */
	public static final int REQUEST_GETIMAGE = 1;
	public static final int REQUEST_IMPORTIMAGE = 2;
	
    /**
     * A GETIMAGE result is opened straight into the editor; an IMPORTIMAGE result is forwarded to
     * the Importer activity, with ACTION_IMPORT and the picked URI as data. Results other than
     * RESULT_OK are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GETIMAGE) {
            if (resultCode == RESULT_OK) {
            	Image.image.open(null, data.getData(), false);
            }
        }
        else if (requestCode == REQUEST_IMPORTIMAGE) {
            if (resultCode == RESULT_OK) {
            	Intent intent = new Intent(getActivity(), Importer.class);
            	intent.setAction(FoxyApplication.ACTION_IMPORT);
            	intent.setData(data.getData());
            	try {
            		getActivity().startActivity(intent);
            	} catch (Throwable t) {}

            }
        }
    }
}
