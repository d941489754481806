/*
 * Keeps one shared Tools instance that maps each ToolId to a single static tool object, tracks the
 * active tool, and switches between navigation and edit modes. The mode and tool-chooser button
 * listeners call toggleMode and changeTool. Both selectTool and toggleMode end in setTool, which
 * clears the DrawView touch listener, picks the tool object and calls its init. saveTool and
 * restoreTool snapshot the current and default tool ids, so a caller can return after a temporary
 * selection. The listeners and reset go through the static tools field, so init must have run
 * before any of them.
 */
package com.telrafen.foxybeta;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class Tools {
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Different modes.
	//////////////////////////////////////////////////////////////////////////////////////////////
	static final int MODE_NAVIGATION = 0;
	/**
	 * mode holds one of these two values; editMode treats anything other than MODE_NAVIGATION as
	 * edit mode.
	 */
	static final int MODE_EDIT = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// The toolbox
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static Tools tools = null;
	/**
	 * The first call builds the instance and activates the navigate tool. Later calls only re-run
	 * init on the current tool, keeping the selection, mode and default tool as they are.
	 */
	public static void init() {
		if (tools == null) {
			tools = new Tools ();
			tools.setTool(ToolId.TOOL_NAVIGATE);
		}
		else {
			if (tools.current_tool!=null) {
				tools.current_tool.init();
			}
		}
	}
	
	/**
	 * Holds a single level of history: each call overwrites the previous snapshot, and selectTool
	 * calls this every time.
	 */
	public void saveTool() {
		saved_default_tid = default_tid;
		saved_tid = current_tid;
	}
	
	/**
	 * saveTool must have run first, because a switch on a null ToolId in setTool throws
	 * NullPointerException. mode is not restored here; setTool changes it only when the saved id
	 * is TOOL_NAVIGATE.
	 */
	public void restoreTool() {
		default_tid = saved_default_tid;
		setTool (saved_tid);
	}
	
	/**
	 * setTool already sets mode to navigation for TOOL_NAVIGATE, so the next assignment repeats
	 * it. The default is reset so the next switch to edit mode opens the paintbrush.
	 */
	public void reset() {
		tools.setTool(ToolId.TOOL_NAVIGATE);
		mode = MODE_NAVIGATION;
		default_tid = ToolId.TOOL_PAINTBRUSH;
	}
	
	/**
	 * Forwards to the active tool and does nothing when no tool is set yet.
	 */
	public void apply() {
		if (current_tool != null) {
			current_tool.apply();
		}		
	}

	public void cancel() {
		if (current_tool != null) {
			current_tool.cancel();
		}				
	}
	/**
	 * Unlike apply and cancel there is no null check, so this needs init to have selected a tool
	 * first.
	 */
	public void refresh() {
		current_tool.init();
	}
	
	/**
	 * Every constant has a case in setTool. If a constant is added without a case, setTool records
	 * the new id but leaves the previous tool object active.
	 */
	public enum ToolId {
		TOOL_NAVIGATE,
		TOOL_FINGERPAINT,
		TOOL_PAINTBRUSH,
		TOOL_AIRBRUSH,
		TOOL_SHRINK,
		TOOL_GROW,
		TOOL_WARP,
		TOOL_RECTANGLE,
		TOOL_BRIGHTNESS,
		TOOL_HSV,
		TOOL_COLORIZE,
		TOOL_POSTERIZE,
		TOOL_DODGE,
		TOOL_BURN,
		TOOL_BLUR,
		TOOL_ERASE,
		TOOL_BUCKETFILL,
		TOOL_PIXEL,
		TOOL_PIXELIZE,
		TOOL_TWISTEDTEXT,		
		TOOL_TEXT,
		TOOL_BALLOON,
		TOOL_CLONE,
		TOOL_CLIPART,
		TOOL_GRAYSCALE,
		TOOL_ROTATECOLORS,
		TOOL_INVERT,
		TOOL_COLORBALANCE,
		TOOL_POINTMATRIX,
		TOOL_POINTILLISM,
		TOOL_OILIFY,
		TOOL_FABRIC,
		TOOL_WAFER,
		TOOL_GLOW,
		TOOL_FILTERBLUR,
		TOOL_MOTIONBLUR,
		TOOL_FILTERBURN,
		TOOL_FILTERDODGE,
		TOOL_COMICS,
		TOOL_HUENOISE,
		TOOL_SATURATIONNOISE,
		TOOL_GRADIENT,
		TOOL_MAGICBRUSH,
		TOOL_CUTOUT,
		TOOL_FILTERSHRINK,
		TOOL_FILTERGROW,
		TOOL_CROP,
		TOOL_FILTERSHARPEN
	}

	// The current tool
	private ToolId saved_tid;
	/**
	 * Kept in step with current_tool by setTool, so saveTool can record which tool is active.
	 */
	private ToolId current_tid;
	private Tool current_tool;
	private int mode = MODE_NAVIGATION;	
	/**
	 * The tool that toggleMode activates on entering edit mode; selectTool replaces it with the
	 * chosen id.
	 */
	private ToolId default_tid = ToolId.TOOL_PAINTBRUSH;
	private ToolId saved_default_tid;
	
	// All tools.
	private static ToolNavigate tool_navigate = new ToolNavigate();
	/**
	 * These objects are created once when the class loads and are shared. Switching tools reuses
	 * the same object, so any state a tool keeps survives between selections.
	 */
	private static ToolFingerPaint tool_fingerpaint = new ToolFingerPaint();
	private static ToolPaintbrush tool_paintbrush = new ToolPaintbrush();
	private static ToolAirbrush tool_airbrush = new ToolAirbrush();
	private static ToolShrink tool_shrink = new ToolShrink();
	private static ToolGrow tool_grow = new ToolGrow();
	/**
	 * Reached through TOOL_RECTANGLE; no constant carries this field's name.
	 */
	private static ToolBasicShape tool_basicshape = new ToolBasicShape();	
	private static ToolBrightness tool_brightness = new ToolBrightness ();
	private static ToolHSV tool_hsv = new ToolHSV ();
	private static ToolColorize tool_colorize = new ToolColorize ();
	private static ToolPosterize tool_posterize = new ToolPosterize ();
	private static ToolDodge tool_dodge = new ToolDodge ();
	private static ToolBurn tool_burn = new ToolBurn ();
	private static ToolBlur tool_blur = new ToolBlur();
	private static ToolErase tool_erase = new ToolErase ();
	private static ToolBucketFill tool_bucketfill = new ToolBucketFill();
	private static ToolPixel tool_pixel = new ToolPixel ();
	private static ToolPixelize tool_pixelize = new ToolPixelize ();
	private static ToolTwistedText tool_twistedtext = new ToolTwistedText ();
	private static ToolText tool_text = new ToolText ();
	private static ToolBalloon tool_balloon = new ToolBalloon();
	private static ToolWarp tool_warp = new ToolWarp ();
	private static ToolClone tool_clone = new ToolClone ();
	private static ToolClipart tool_clipart = new ToolClipart();
	private static ToolGrayscale tool_grayscale = new ToolGrayscale ();
	private static ToolRotateColors tool_rotatecolors = new ToolRotateColors ();
	private static ToolInvert tool_invert = new ToolInvert ();
	private static ToolColorBalance tool_colorbalance = new ToolColorBalance ();
	private static ToolPointMatrix tool_pointmatrix = new ToolPointMatrix ();
	private static ToolPointillism tool_pointillisim = new ToolPointillism ();
	private static ToolOilify tool_oilify = new ToolOilify ();
	private static ToolFabric tool_fabric = new ToolFabric ();
	private static ToolWafer tool_wafer = new ToolWafer ();
	private static ToolGlow tool_glow = new ToolGlow ();
	private static ToolFilterBlur tool_filterblur = new ToolFilterBlur ();
	private static ToolMotionBlur tool_motionblur = new ToolMotionBlur ();
	private static ToolFilterBurn tool_filterburn = new ToolFilterBurn ();
	private static ToolFilterDodge tool_filterdodge = new ToolFilterDodge ();
	private static ToolComics tool_comics = new ToolComics ();
	private static ToolHueNoise tool_huenoise = new ToolHueNoise ();
	private static ToolSaturationNoise tool_saturationnoise = new ToolSaturationNoise ();
	private static ToolGradient tool_gradient = new ToolGradient ();
	private static ToolMagicBrush tool_magicbrush = new ToolMagicBrush ();
	private static ToolCutout tool_cutout = new ToolCutout ();	
	private static ToolFilterShrink tool_filtershrink = new ToolFilterShrink();
	private static ToolFilterGrow tool_filtergrow = new ToolFilterGrow ();
	private static ToolCrop tool_crop = new ToolCrop ();
	private static ToolFilterSharpen tool_filtersharpen = new ToolFilterSharpen ();

	public Tool getCurrentTool() {
		return current_tool;
	}
		
	public ToolCrop getCropTool() {
		return tool_crop;
	}
	
	public ToolBucketFill getBucketFillTool() {
		return tool_bucketfill;
	}
	
	/**
	 * Only TOOL_NAVIGATE changes mode here; every other id leaves mode alone, which is why
	 * toggleMode sets mode before calling this. The touch listener is cleared first so that a
	 * listener left by the previous tool cannot stay active once the new tool's init installs its
	 * own.
	 */
	private void setTool(ToolId id) {
		
		// Reset current tool
		DrawView.setCustomOnTouchListener(null);
		
		// Set current tool and mode.
		switch (id) {
		case TOOL_NAVIGATE:	// Navigation in menu
			current_tool = tool_navigate;
			mode = MODE_NAVIGATION;
			break;
		case TOOL_FINGERPAINT:
			current_tool = tool_fingerpaint;
			break;
		case TOOL_PAINTBRUSH:
			current_tool = tool_paintbrush;
			break;
		case TOOL_AIRBRUSH:
			current_tool = tool_airbrush;
			break;
		case TOOL_SHRINK:
			current_tool = tool_shrink;
			break;
		case TOOL_GROW:
			current_tool = tool_grow;
			break;
		case TOOL_WARP:
			current_tool = tool_warp;
			break;
		case TOOL_RECTANGLE:			
			current_tool = tool_basicshape;
			break;
		case TOOL_BRIGHTNESS:
			current_tool = tool_brightness;
			break;
		case TOOL_HSV:
			current_tool = tool_hsv;
			break;
		case TOOL_COLORIZE:
			current_tool = tool_colorize;
			break;
		case TOOL_POSTERIZE:
			current_tool = tool_posterize;
			break;
		case TOOL_DODGE:
			current_tool = tool_dodge;
			break;
		case TOOL_BURN:
			current_tool = tool_burn;
			break;
		case TOOL_BLUR:
			current_tool = tool_blur;
			break;
		case TOOL_ERASE:
			current_tool = tool_erase;
			break;
		case TOOL_BUCKETFILL:
			current_tool = tool_bucketfill;
			break;
		case TOOL_PIXEL:
			current_tool = tool_pixel;
			break;
		case TOOL_PIXELIZE:
			current_tool = tool_pixelize;
			break;
		case TOOL_TWISTEDTEXT:
			current_tool = tool_twistedtext;
			break;			
		case TOOL_TEXT:
			current_tool = tool_text;
			break;
		case TOOL_BALLOON:
			current_tool = tool_balloon;
			break;
		case TOOL_CLONE:
			current_tool = tool_clone;
			break;
		case TOOL_CLIPART:
			current_tool = tool_clipart;
			break;
		case TOOL_GRAYSCALE:
			current_tool = tool_grayscale;
			break;
		case TOOL_ROTATECOLORS:
			current_tool = tool_rotatecolors;
			break;
		case TOOL_INVERT:
			current_tool = tool_invert;
			break;
		case TOOL_COLORBALANCE:
			current_tool = tool_colorbalance;
			break;
		case TOOL_POINTMATRIX:
			current_tool = tool_pointmatrix;
			break;
		case TOOL_POINTILLISM:
			current_tool = tool_pointillisim;
			break;
		case TOOL_OILIFY:
			current_tool = tool_oilify;
			break;			
		case TOOL_FABRIC:
			current_tool = tool_fabric;
			break;
		case TOOL_WAFER:
			current_tool = tool_wafer;
			break;
		case TOOL_GLOW:
			current_tool = tool_glow;
			break;			
		case TOOL_FILTERBLUR:
			current_tool = tool_filterblur;
			break;	
		case TOOL_MOTIONBLUR:
			current_tool = tool_motionblur;
			break;			
		case TOOL_FILTERBURN:
			current_tool = tool_filterburn;
			break;		
		case TOOL_FILTERDODGE:
			current_tool = tool_filterdodge;
			break;				
		case TOOL_COMICS:
			current_tool = tool_comics;
			break;				
		case TOOL_HUENOISE:
			current_tool = tool_huenoise;
			break;		
		case TOOL_SATURATIONNOISE:
			current_tool = tool_saturationnoise;
			break;				
		case TOOL_GRADIENT:
			current_tool = tool_gradient;
			break;				
		case TOOL_MAGICBRUSH:
			current_tool = tool_magicbrush;
			break;						
		case TOOL_CUTOUT:
			current_tool = tool_cutout;
			break;
		case TOOL_FILTERSHRINK:
			current_tool = tool_filtershrink;
			break;
		case TOOL_FILTERGROW:
			current_tool = tool_filtergrow;
			break;
		case TOOL_CROP:
			current_tool = tool_crop;
			break;	
		case TOOL_FILTERSHARPEN:
			current_tool = tool_filtersharpen;
			break;
		}
				
		// Initialize the current tool.
		current_tid = id;		
		// Runs after current_tid is updated, so the new tool starts from its own init each time it
		// is chosen, even when it was already active.
		current_tool.init();
	}
	
	// Callback when the color changes.
	public void changeColor() {
		// Needs a current tool, since there is no null check.
		current_tool.changeColor();
	}
	
	public void changePaint() {
		
		
	}

	// Listener on mode button.
	public View.OnClickListener toggle_mode_listener = new View.OnClickListener () {
		// On the first click only, shows a centred hint toast and stores "toast_menu" as true in
		// the private "foxy.pref" preferences so it is not shown again. Any failure in this block
		// is swallowed, so the mode switch below still happens.
		public void onClick(View v) {
			try {
				SharedPreferences pref = Foxy.getActivity().getSharedPreferences("foxy.pref", Context.MODE_PRIVATE);
				boolean menu_toast = pref.getBoolean("toast_menu", false);
				if (!menu_toast) {
					Toast t = Toast.makeText(Foxy.getActivity(), "", Toast.LENGTH_LONG);
					t.setView(LayoutInflater.from(Foxy.getActivity()).inflate(R.layout.toast_menu, null, false));
					t.setDuration(Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL , 0, 0);
					t.show();
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean("toast_menu", true);
					// commit writes synchronously, so the flag is stored before the mode toggle
					// runs.
					edit.commit();
				}
			}
			catch (Throwable t) {}			
			// Uses the static instance rather than an enclosing reference, so it needs init to
			// have run.
			tools.toggleMode();
		}
	}; 
	
	/**
	 * Example: in navigation mode with default_tid TOOL_PAINTBRUSH, one call sets MODE_EDIT, shows
	 * the validator if the cache is dirty, and activates the paintbrush. A second call sets
	 * navigation mode, hides the validator and activates the navigate tool.
	 */
	public void toggleMode() {
		
		if (mode==MODE_NAVIGATION) {
			mode=MODE_EDIT;
			
			// Show the validator when there are pending changes.
			if (DrawCache.cache.isDirty()) {
				// The validator is shown only when DrawCache reports pending changes, so a clean
				// cache enters edit mode without it.
				Foxy.getActivity().showValidator();
			}
																						
			// Called after mode is set to edit, because setTool leaves mode unchanged for any tool
			// other than navigate.
			setTool (default_tid);
		}
		else {
			mode=MODE_NAVIGATION;
			
			
			Foxy.getActivity().hideValidator();
			
			setTool(ToolId.TOOL_NAVIGATE);
		}
		
		// Both branches redraw, so the view reflects the new mode immediately.
		DrawView.redrawView();		
	}

	public View.OnClickListener choose_tool_listener = new View.OnClickListener () {
		public void onClick(View v) {
			tools.changeTool();
		}		
	};
	
	public void changeTool () {
		try {
			// Errors from building the chooser dialog are ignored, so a failed open leaves the
			// tool and mode unchanged.
			Foxy.getActivity().makeDialog(Foxy.DIALOG_CHOOSETOOL);			
		}
		catch (Throwable t) {
		}
	}
	
	/**
	 * Records the current and default tool first, so restoreTool returns to what was active before
	 * this selection. In navigation mode the tool is applied through toggleMode, which switches to
	 * edit mode and then calls setTool with default_tid, now equal to id.
	 */
	public void selectTool(ToolId id) {
		saveTool();
		default_tid = id;		
		if (mode == MODE_NAVIGATION) {
			toggleMode();
		}
		else {
			// On this path the tool switches without the DrawView.redrawView call that toggleMode
			// makes.
			setTool(id);
		}
	}
	
	/**
	 * Any mode value other than MODE_NAVIGATION counts as edit mode.
	 */
	public boolean editMode() {
		return (mode != MODE_NAVIGATION);		
	}
}
