/*
 * Supplies the content of the app's menus from fixed tables keyed by a menu id and an item index:
 * item count, label, icon, inactive flag, dialog title and a header icon for each menu. One shared
 * instance is built by init(). Its constructor asks the PackageManager once for activities that
 * accept an image through SEND and through ATTACH_DATA, drops unusable entries and ones that
 * belong to this app, and keeps the two lists. The export menu lists two fixed save entries first
 * and then those activities. The same index arithmetic is repeated in the count, label and icon
 * lookups and in getExportIntent, so a chosen index maps back to one activity. A chosen export
 * index can be stored with setExport and replayed later by performExport.
 */
package com.telrafen.foxybeta.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.Image;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.Shapes;

import java.util.Iterator;
import java.util.List;

/**
 * Each instance holds a snapshot of the installed handlers taken at construction. Apps installed
 * or removed later are not reflected until a new Menus is built.
 */
public class Menus {
	
	private List<ResolveInfo> send_activity;
	private List<ResolveInfo> attach_activity;
	
	/**
	 * Icon of the first activity that answers a GET_CONTENT request for images. It is static and
	 * written by each constructor run. It stays null when no activity matched, and then the "Open
	 * with Gallery" icon is null.
	 */
	private static Drawable gallery_icon;
	
	/**
	 * Shared instance set by init(). It is null until init() runs, so any caller reading it
	 * earlier gets null.
	 */
	public static Menus menus = null;
	
	/**
	 * FoxyApplication.application must already be set, because every PackageManager and resource
	 * call in this class goes through it.
	 */
	public Menus() {
		
		// MATCH_DEFAULT_ONLY limits each query in this constructor to activities that declare the
		// default category, which are the ones a plain startActivity can reach.
		Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryintent.setType("image/*");
		List<ResolveInfo> act = FoxyApplication.application.getPackageManager().queryIntentActivities(galleryintent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// Only the first match supplies the icon. With several gallery apps installed, which icon
		// is used depends on the order the PackageManager returns.
		if (act.size() != 0) {
			gallery_icon = act.get(0).loadIcon(FoxyApplication.application.getPackageManager());
		}
		
		// controlla che c'è qualcosa per rispondere ai gestori di export
		
		Intent sendintent = new Intent(Intent.ACTION_SEND);
		sendintent.setType("image/*");
		
		// The returned list is filtered in place below, so after the constructor send_activity
		// holds only the entries that passed every test.
		send_activity = FoxyApplication.application.getPackageManager().queryIntentActivities(sendintent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// Entries are dropped through Iterator.remove, which keeps the walk valid; removing
		// through the list itself inside this loop could throw ConcurrentModificationException.
		for (Iterator<ResolveInfo> it = send_activity.iterator(); it.hasNext();) {
			ResolveInfo r = it.next();
			
			// Entries missing activity info, application info or an application class name are
			// dropped first. This guarantees that the later lookups of packageName and activity
			// name by index never meet those nulls.
			if (r == null || r.activityInfo == null || r.activityInfo.applicationInfo == null
					|| r.activityInfo.applicationInfo.className == null) {
				it.remove();
				continue;
			}
			// Activities whose application class has the foxyeditor name are removed, so that
			// application never appears among the export targets.
			if (r != null && r.activityInfo != null && r.activityInfo.applicationInfo != null
					&& r.activityInfo.applicationInfo.className != null
					&& r.activityInfo.applicationInfo.className.equals("com.telrafen.foxyeditor.FoxyApplication")) {
				it.remove();
				continue;
			}
			
			// Activities run by this package's own FoxyApplication class are removed, so the app
			// never offers itself as an export target.
			if (r != null && r.activityInfo != null && r.activityInfo.applicationInfo != null
					&& r.activityInfo.applicationInfo.className != null
					&& r.activityInfo.applicationInfo.className.equals("com.telrafen.foxybeta.FoxyApplication")) {
				it.remove();
				continue;
			}
		}
		
				
		// The same query and filtering are repeated for ATTACH_DATA, the action Android uses to
		// attach a piece of data to some other place, for example image data to a contact.
		Intent attachintent = new Intent(Intent.ACTION_ATTACH_DATA);
		attachintent.setType("image/*");
		
		attach_activity = FoxyApplication.application.getPackageManager().queryIntentActivities(attachintent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// The three removal rules are the same as for the send list and run in the same order. The
		// first test also shields the later ones from null.
		for (Iterator<ResolveInfo> it = attach_activity.iterator(); it.hasNext();) {
			ResolveInfo r = it.next();
			
			if (r == null || r.activityInfo == null || r.activityInfo.applicationInfo == null
					|| r.activityInfo.applicationInfo.className == null) {
				it.remove();
				continue;
			}
			if (r != null && r.activityInfo != null && r.activityInfo.applicationInfo != null
					&& r.activityInfo.applicationInfo.className != null
					&& r.activityInfo.applicationInfo.className.equals("com.telrafen.foxyeditor.FoxyApplication")) {
				it.remove();
				continue;
			}
			
			if (r != null && r.activityInfo != null && r.activityInfo.applicationInfo != null
					&& r.activityInfo.applicationInfo.className != null
					&& r.activityInfo.applicationInfo.className.equals("com.telrafen.foxybeta.FoxyApplication")) {
				it.remove();
				continue;
			}
		}
		
		
	}
	
	/**
	 * Builds the shared instance on the first call only. Later calls keep the existing instance
	 * and its lists, so the handler queries run once unless menus is set back to null.
	 */
	public static void init() {
		if (menus == null)
			menus = new Menus();
	}
	
	/**
	 * Menu ids used as switch keys by every lookup below. Each id must stay distinct, and an id
	 * missing from a switch falls to that method's default result.
	 */
	public static final int MENU_FILE = 0;
	public static final int MENU_EXPORT = 1;
	public static final int MENU_CHOOSETOOL = 2;
	public static final int MENU_BASICSHAPETYPE = 3;
	public static final int MENU_CHOOSEBALLOONTYPE = 4;
	public static final int MENU_CHOOSEFILTER = 5;
	public static final int MENU_SHAPESETTINGS = 6;
	public static final int MENU_CLIPART = 7;
	public static final int MENU_CUTOUT = 8;
	public static final int MENU_TRANSFORM = 9;
	/**
	 * Together the three group menus list 23 tools, the same count as MENU_CHOOSETOOL, but some
	 * entries differ, such as "Pixel brush" and "Eraser".
	 */
	public static final int MENU_CHOOSETOOL1 = 10;
	public static final int MENU_CHOOSETOOL2 = 11;
	public static final int MENU_CHOOSETOOL3 = 12;
	public static final int MENU_HELP = 13;
	
	/**
	 * Returns the number of items in a menu. Each fixed count equals the number of labels
	 * getMenuLabel gives for that menu, and an unknown id yields 0.
	 */
	public int getMenuCount(int menu) {
		
		switch(menu) {
		case MENU_FILE:
			return 5;
			
		case MENU_EXPORT:
			// The count is the two fixed save entries plus every remaining handler. With 3 send
			// and 2 attach activities the menu has 7 items, indexes 0 to 6.
			return (send_activity.size() + 2 + attach_activity.size() );
			
		case MENU_CHOOSETOOL:
			return 23;
			
		case MENU_CHOOSETOOL1:
			return 8;
			
		case MENU_CHOOSETOOL2:
			return 10;
			
		case MENU_CHOOSETOOL3:
			return 5;
			
		case MENU_BASICSHAPETYPE:
			return 10;
			
		case MENU_CHOOSEBALLOONTYPE:
			return 8;
			
		case MENU_CHOOSEFILTER:
			return 25;
			
		case MENU_SHAPESETTINGS:
			// The count depends on the shape currently selected in Shapes.shapes, so it can change
			// between calls. Shapes.shapes must be non-null here.
			Shape s = Shapes.shapes.getSelected();
			// When no shape is selected, or the selected shape is not editable, the count drops to
			// 3. This hides index 3, the "Edit" entry, which sits last so the other indexes stay
			// the same.
			if (s == null || ! s.isEditable()) {
				return 3;
			} else {
				return 4;
			}
			
		case MENU_CLIPART:
			return 10;
			
		case MENU_CUTOUT:
			return 2;
			
		case MENU_TRANSFORM:
			return 7;
			
		case MENU_HELP:
			return 4;
			
			
		}
		
		return 0;
	}
	
	/**
	 * Returns the label for item i of a menu. An unknown menu, or an index with no case in a known
	 * menu, breaks out of the switch and reaches the final null.
	 */
	public String getMenuLabel(int menu, int i) {
		
		switch(menu) {
		case MENU_FILE:
			switch (i) {
			case 0:
				return "New";
				
			case 1:
				return "Open";
				
			case 2:
				return "Open with Gallery";
				
			case 3:
				return "Import";
				
			case 4:
				return "Import with Gallery";
			}
			
			break;
			
		case MENU_EXPORT:
			switch (i) {
			case 0:
				return "Save to Foxy folder";
			case 1:
				return "Save to SD card";
				
			// Index i is split across the two handler lists. While i - 2 is below the send list's
			// size it selects a send activity; otherwise i - 2 - size selects an attach activity.
			// With 3 send and 2 attach entries, i = 4 gives send entry 2, i = 5 gives attach entry
			// 0, and i = 7 matches neither and returns null.
			default:
				// Negative indexes fail this test and end with null as well.
				if (i >= 2) {
					if (i - 2 < send_activity.size()) {
						// loadLabel asks the PackageManager on every call, so labels are not
						// cached by this class.
						return send_activity.get(i - 2).loadLabel(FoxyApplication.application.getPackageManager()).toString();
					} else if (i - 2 - send_activity.size() < attach_activity.size()) {
						return attach_activity.get(i - 2 - send_activity.size()).loadLabel(FoxyApplication.application.getPackageManager()).toString();
					}
				}
				
			}
			break;
			
		case MENU_CHOOSETOOL:
			switch (i) {
			case 0:
				return "Finger paint";
				
			case 1:
				return "Paintbrush";
				
			case 2:
				return "Airbrush";
				
			case 3:
				return "Shrink";
				
			case 4:
				return "Grow";
				
			case 5:
				return "Basic shapes";
				
			case 6:
				return "Dodge";
				
			case 7:
				return "Burn";
				
			case 8:
				return "Blur";
				
			case 9:
				return "Undo brush";
				
			case 10:
				return "Erase changes";
				
			case 11:
				return "Bucket Fill";
				
			case 12:
				return "Pixel Tool";
				
			case 13:
				return "Pixelize";
				
			case 14:
				return "Twisted Text";
				
			case 15:
				return "Text";
				
			case 16:
				return "Balloon";
				
			case 17:
				return "Warp";
				
			case 18:
				return "Clone";
				
			case 19:
				return "Clipart";
				
			case 20:
				return "Gradient";
				
			case 21:
				return "Magic brush";
				
			case 22:
				return "Cutout";
				
			}
			
			break;
			
		case MENU_CHOOSETOOL1:
			switch (i) {
			case 0:
				return "Finger paint";
				
			case 1:
				return "Paintbrush";
				
			case 2:
				return "Airbrush";
				
			case 3:
				return "Magic brush";
				
			case 4:
				return "Pixel brush";
				
			case 5:
				return "Bucket Fill";
				
			case 6:
				return "Gradient";
				
			case 7:
				return "Eraser";
				
			}
			
			break;
			
			
		case MENU_CHOOSETOOL2:
			switch (i) {
			case 0:
				return "Clone";
				
			case 1:
				return "Cutout";
				
			case 2:
				return "Dodge";
				
			case 3:
				return "Burn";
				
			case 4:
				return "Shrink";
				
			case 5:
				return "Grow";
				
			case 6:
				return "Warp";
				
			case 7:
				return "Pixelize";
				
			case 8:
				return "Blur";
				
			case 9:
				return "Undo brush";
				
			}
			
			break;
			
		case MENU_CHOOSETOOL3:
			switch (i) {
			case 0:
				return "Basic shapes";
				
			case 1:
				return "Balloon";
				
			case 2:
				return "Text";
				
			case 3:
				return "Twisted Text";
				
			case 4:
				return "Clipart";
				
			}
			
			break;
			
		case MENU_BASICSHAPETYPE:
			switch (i) {
			case 0:
				return "Rectangle";
				
			case 1:
				return "Square";
				
			case 2:
				return "Ellipse";
				
			case 3:
				return "Circle";
				
			case 4:
				return "Star";
				
			case 5:
				return "Polygon";
				
			case 6:
				return "Heart";
				
			case 7:
				return "HedgeHog";
				
			case 8:
				return "Splash";
				
			case 9:
				return "Arrow";
				
			}
			
			break;
			
		case MENU_CHOOSEBALLOONTYPE:
			switch (i) {
			case 0:
				return "Speech";
				
			case 1:
				return "Whisper";
				
			case 2:
				return "Comment";
				
			case 3:
				return "Talk";
				
			case 4:
				return "Scream";
				
			case 5:
				return "Shout";
				
			case 6:
				return "Thought";
				
			case 7:
				return "Love";
			}
			
			break;
			
		case MENU_CHOOSEFILTER:
			switch (i) {
			case 0:
				return "Brightness - Contrast";
				
			case 1:
				return "Hue - Saturation";
				
			case 2:
				return "Color balance";
				
			case 3:
				return "Colorize";
				
			case 4:
				return "Rotate colors";
				
			case 5:
				return "Grayscale";
				
			case 6:
				return "Invert";
				
			case 7:
				return "Burn";
				
			case 8:
				return "Dodge";
				
			case 9:
				return "Blur";
				
			case 10:
				return "Motion blur";
				
			case 11:
				return "Sharpen";
				
			case 12:
				return "Shrink";
				
			case 13:
				return "Grow";
				
			case 14:
				return "Posterize";
				
			case 15:
				return "Comics";
				
			case 16:
				return "Point matrix";
				
			case 17:
				return "Pointillism";
				
			case 18:
				return "Halftone";
				
			case 19:
				return "Oilify";
				
			case 20:
				return "Fabric";
				
			case 21:
				return "Wafer";
				
			case 22:
				return "Glow";
				
			case 23:
				return "Color noise";
				
			case 24:
				return "Saturation noise";
			}
			
			break;
			
		// getMenuCount counts index 3, "Edit", only when the selected shape is editable. The label
		// itself is returned whatever the selection.
		case MENU_SHAPESETTINGS:
			switch (i) {
			case 0:
				return "Delete";
				
			case 1:
				return "Move to front";
				
			case 2:
				return "Move to back";
				
			case 3:
				return "Edit";
				
			}
			
			break;
			
		case MENU_CLIPART:
			switch (i) {
			case 0:
				return "A bit of tenderness";
				
			case 1:
				return "Free time";
				
			case 2:
				return "Fruits and veggies";
				
			case 3:
				return "Get dressed";
				
			case 4:
				return "Hard work";
				
			case 5:
				return "Have a snack";
				
			case 6:
				return "Let's go party";
				
			case 7:
				return "Make a sign";
				
			case 8:
				return "Say it with a flower";
				
			case 9:
				return "Wild and cute";
			}
			
			break;
			
		case MENU_CUTOUT:
			switch (i) {
			case 0:
				return "Cutout from SD card";
				
			case 1:
				return "Cutout from Gallery";
			}
			
			break;
			
		// Indexes 4 to 6 are the three rotations. getMenuInactive reports all three as inactive.
		case MENU_TRANSFORM:
			switch (i) {
			case 0:
				return "Crop";
				
			case 1:
				return "Scale - Rotate";
				
			case 2:
				return "Flip horizontally";
				
			case 3:
				return "Flip vertically";
				
			case 4:
				return "Rotate 90\u00b0 right";
				
			case 5:
				return "Rotate 90\u00b0 left";
				
			case 6:
				return "Rotate 180\u00b0";
			}
			
			break;
			
		case MENU_HELP:
			switch (i) {
			case 0:
				return "Tutorials";
				
			case 1:
				return "Reset hints";
				
			case 2:
				return "What's new";
				
			case 3:
				return "Contact support";
			}
			
			break;
			
		}
		
		return null;
	}
	
	/**
	 * Tells whether item i of a menu is inactive. Some menus answer without looking at i: FILE and
	 * EXPORT are always active, and MENU_CHOOSETOOL is always inactive. An unknown menu, or an
	 * index with no case, reaches the final true, so unlisted items count as inactive.
	 */
	public boolean getMenuInactive(int menu, int i) {
		
		switch(menu) {
		case MENU_FILE:
			return false;
			
		case MENU_EXPORT:
			return false;
			
		case MENU_CHOOSETOOL:
			return true;
			
		// In this group only index 6, "Gradient", is inactive.
		case MENU_CHOOSETOOL1:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			case 4:
				return false;
				
			case 5:
				return false;
				
			case 6:
				return true;
				
			case 7:
				return false;
			}
			
			break;
			
		// The inactive entries here are Clone, Burn, Grow, Warp and Blur, at indexes 0, 3, 5, 6
		// and 8.
		case MENU_CHOOSETOOL2:
			switch (i) {
			case 0:
				return true;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return true;
				
			case 4:
				return false;
				
			case 5:
				return true;
				
			case 6:
				return true;
				
			case 7:
				return false;
				
			case 8:
				return true;
				
			case 9:
				return false;
				
			}
			
			break;
			
			
		// Only index 3, "Twisted Text", is inactive in this group.
		case MENU_CHOOSETOOL3:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return true;
				
			case 4:
				return false;
			}
			
			break;
			
			
		// Rectangle, Square, Ellipse, Circle and Heart are active. Star, Polygon, HedgeHog, Splash
		// and Arrow are inactive.
		case MENU_BASICSHAPETYPE:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			case 4:
				return true;
				
			case 5:
				return true;
				
			case 6:
				return false;
				
			case 7:
				return true;
				
			case 8:
				return true;
				
			case 9:
				return true;
				
			}
			
			break;
			
		// Only Speech (index 0) and Scream (index 4) are active.
		case MENU_CHOOSEBALLOONTYPE:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return true;
				
			case 2:
				return true;
				
			case 3:
				return true;
				
			case 4:
				return false;
				
			case 5:
				return true;
				
			case 6:
				return true;
				
			case 7:
				return true;
			}
			
			break;
			
		// Eleven of the 25 filters are active: indexes 0 to 5, 7, 12, 14, 16 and 19. Every other
		// index returns true.
		case MENU_CHOOSEFILTER:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			case 4:
				return false;
				
			case 5:
				return false;
				
			case 6:
				return true;
				
			case 7:
				return false;
				
			case 8:
				return true;
				
			case 9:
				return true;
				
			case 10:
				return true;
				
			case 11:
				return true;
				
			case 12:
				return false;
				
			case 13:
				return true;
				
			case 14:
				return false;
				
			case 15:
				return true;
				
			case 16:
				return false;
				
			case 17:
				return true;
				
			case 18:
				return true;
				
			case 19:
				return false;
				
			case 20:
				return true;
				
			case 21:
				return true;
				
			case 22:
				return true;
				
			case 23:
				return true;
				
			case 24:
				return true;
			}
			
			break;
			
		// All four entries answer false. Whether "Edit" appears at all is decided by getMenuCount.
		case MENU_SHAPESETTINGS:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			}
			
			break;
			
		case MENU_CLIPART:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			case 4:
				return false;
				
			case 5:
				return false;
				
			case 6:
				return false;
				
			case 7:
				return false;
				
			case 8:
				return false;
				
			case 9:
				return false;
			}
			
			break;
			
		case MENU_CUTOUT:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
			}
			
			break;
			
		// Only indexes 0 to 3 are listed as active. Index 4 returns true here, and indexes 5 and 6
		// have no case and reach the final true.
		case MENU_TRANSFORM:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
				
			case 4:
				return true;
			}
			
			break;
			
		case MENU_HELP:
			switch (i) {
			case 0:
				return false;
				
			case 1:
				return false;
				
			case 2:
				return false;
				
			case 3:
				return false;
			}
			
			break;
			
			
		}
		
		return true;
	}

	/**
	 * Returns the icon for item i. Every drawable is cast to BitmapDrawable, so each resource and
	 * each handler icon must really be a BitmapDrawable or the cast throws ClassCastException. An
	 * unknown menu returns null. A known menu with an index that has no case leaves the switch and
	 * gets the dr_delete icon.
	 */
	public BitmapDrawable getMenuIcon(int menu, int i) {
		
		switch(menu) {
		case MENU_FILE:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_new);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_sdcard);
				
			case 2:
				// gallery_icon is null when no activity answered the GET_CONTENT query, so this
				// entry can return null. Casting null does not throw.
				return (BitmapDrawable) gallery_icon;
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_import2);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_import);
			}
			
			break;
			
		case MENU_EXPORT:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_foxfolder);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_sdcard);
				
			default:
				// This is the same split of i between the send and attach lists as in
				// getMenuLabel. Both must stay in step with the count from getMenuCount.
				if (i >= 2) {
					if (i - 2 < send_activity.size()) {
						return (BitmapDrawable) send_activity.get(i-2).loadIcon(FoxyApplication.application.getPackageManager());
					} else if (i - 2 - send_activity.size() < attach_activity.size()) {
						return (BitmapDrawable) attach_activity.get(i - 2 - send_activity.size()).loadIcon(FoxyApplication.application.getPackageManager());
					}
				}
				
			}
			break;
			
		case MENU_CHOOSETOOL:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_fingerpaint_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_paintbrush_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_airbrush_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_shrink_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_grow_default);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_basicshape_default);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_dodge_default);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_burn_default);
				
			case 8:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_blur_default);
				
			case 9:
				// Indexes 9 and 10 share dr_erase_default, and indexes 12 and 13 share
				// dr_pixel_default, so each pair differs only by label.
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_erase_default);
				
			case 10:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_erase_default);
				
			case 11:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_bucketfill_default);
				
			case 12:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pixel_default);
				
			case 13:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pixel_default);
				
			case 14:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_twistedtext_default);
				
			case 15:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_text_default);
				
			case 16:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_balloon_default);
				
			case 17:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_warp_default);
				
			case 18:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_clone_default);
				
			case 19:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_clipart_default);
				
			case 20:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_gradient_default);
				
			case 21:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_magicbrush_default);
				
			case 22:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_cutout_default);
				
			}
			
			break;
			
		// The group menus reuse the drawables of the matching MENU_CHOOSETOOL entries. "Pixel
		// brush" takes dr_pixel_default and "Eraser" takes dr_erase_default.
		case MENU_CHOOSETOOL1:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_fingerpaint_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_paintbrush_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_airbrush_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_magicbrush_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pixel_default);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_bucketfill_default);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_gradient_default);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_erase_default);
				
			}
			
			break;
			
			
		case MENU_CHOOSETOOL2:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_clone_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_cutout_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_dodge_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_burn_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_shrink_default);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_grow_default);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_warp_default);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pixel_default);
				
			case 8:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_blur_default);
				
			case 9:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_erase_default);
				
			}
			
			break;
			
		case MENU_CHOOSETOOL3:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_basicshape_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_balloon_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_text_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_twistedtext_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_clipart_default);
			}
			
			break;
			
		case MENU_BASICSHAPETYPE:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rectangle_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_square_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_ellipse_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_circle_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_star_default);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_polygon_default);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_heart_default);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_hedgehog_default);
				
			case 8:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_splash_default);
				
			case 9:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_arrow_default);
				
			}
			break;
			
		case MENU_CHOOSEBALLOONTYPE:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_balloon_default);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_whisper_default);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_comment_default);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_talk_default);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_scream_default);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_shout_default);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_thought_default);

			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_love_default);
			}
			
			break;
			
		case MENU_CHOOSEFILTER:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_brightness_contrast);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_hue_saturation);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_colorbalance);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_colorize);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rotatecolors);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_grayscale);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_invert);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_burn);
				
			case 8:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_dodge);
				
			case 9:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_blur);
				
			case 10:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_motionblur);
				
			case 11:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_sharpen);
				
			case 12:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_shrink);
				
			case 13:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_grow);
				
			case 14:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_posterize);
				
			case 15:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_comics);
				
			case 16:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pointmatrix);
				
			case 17:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_pointillism);
				
			case 18:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_halftone);
				
			case 19:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_oilify);
				
			case 20:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_fabric);
				
			case 21:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_wafer);
				
			case 22:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_glow);
				
			case 23:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rgbnoise);
				
			case 24:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_satnoise);
				
			}
			
			break;
			
		case MENU_SHAPESETTINGS:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_delete);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_front);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_back);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_settings_menu);
				
			}
			break;
			
		case MENU_CLIPART:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_tenderness);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_freetime);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_fruits);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_clothes);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_office);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_food);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_party);
				
			case 7:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_signs);
				
			case 8:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_flower);
				
			case 9:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_animals);
				
			}
			break;
			
		// The cutout entries reuse the two import icons of the file menu: dr_import2 for the SD
		// card entry and dr_import for the Gallery entry.
		case MENU_CUTOUT:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_import2);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_import);
			}
			break;
			
		case MENU_TRANSFORM:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_crop);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_resize);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_fliph);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_flipv);
				
			case 4:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rotater);
				
			case 5:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rotatel);
				
			case 6:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_rotatef);
			}
			break;
			
		case MENU_HELP:
			switch (i) {
			case 0:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_tutorials);
				
			case 1:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_reset);
				
			case 2:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_whatsnew);
				
			case 3:
				return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_deck);
			}
			break;
			
		// This default sits inside the outer switch, so only unknown menus get null. A known menu
		// whose inner switch misses reaches the dr_delete return below.
		default:
			return null;
			
		}
		
		// This is the fallback for a known menu whose index matched no case. An export index past
		// the handler lists also ends here.
		return (BitmapDrawable) FoxyApplication.application.getResources().getDrawable(R.drawable.dr_delete);
	}

	/**
	 * Returns the dialog title for a menu. The four tool menus share one title, and unknown ids
	 * give null.
	 */
	public String getMenuTitle(int menu) {
		switch(menu) {
		case MENU_FILE:
			return "Document Menu";
			
		case MENU_HELP:
			return "Help";
			
		case MENU_EXPORT:
			return "Export Menu";
			
		case MENU_CHOOSETOOL:
			return "Choose Tool";
			
		case MENU_CHOOSETOOL1:
			return "Choose Tool";
			
		case MENU_CHOOSETOOL2:
			return "Choose Tool";
			
		case MENU_CHOOSETOOL3:
			return "Choose Tool";
			
		case MENU_BASICSHAPETYPE:
			return "Choose shape";
			
		case MENU_CHOOSEBALLOONTYPE:
			return "Choose ballon";
			
		case MENU_CHOOSEFILTER:
			return "Choose Filter";
			
		case MENU_SHAPESETTINGS:
			return "Shape menu";
			
		case MENU_CLIPART:
			return "Clipart menu";
			
		case MENU_CUTOUT:
			return "Import cutout";
			
		case MENU_TRANSFORM:
			return "Transform menu";
			
		}
		
		return null;
	}
	
	/**
	 * Returns a resource id, not a drawable, for the icon that stands for a whole menu. The value
	 * starts at dr_paintbrush_default, which the four tool menus keep because they break without
	 * assigning. Unknown ids get dr_dir_icon.
	 */
	public int getMenuIcon(int menu) {
		
		int resource = R.drawable.dr_paintbrush_default;
		
		switch (menu) {
		case MENU_FILE:
			resource = R.drawable.dr_new_default;
			break;
			
		case MENU_EXPORT:
			resource = R.drawable.dr_sdcard_default;
			break;
			
		case MENU_CHOOSETOOL:
		case MENU_CHOOSETOOL1:
		case MENU_CHOOSETOOL2:
		case MENU_CHOOSETOOL3:
			break;
			
		case MENU_BASICSHAPETYPE:
			resource = R.drawable.dr_ellipse_default;
			break;
			
		case MENU_CHOOSEBALLOONTYPE:
			resource = R.drawable.dr_balloon_default;
			break;
			
		case MENU_CHOOSEFILTER:
			resource = R.drawable.dr_posterize_default;
			break;
			
		case MENU_SHAPESETTINGS:
			resource = R.drawable.dr_settings_default;
			break;
			
		case MENU_CLIPART:
			resource = R.drawable.dr_clipart_default;
			break;
			
		case MENU_CUTOUT:
			resource = R.drawable.dr_cutout_default;
			break;
			
		case MENU_TRANSFORM:
			resource = R.drawable.dr_resize;
			break;
			
		case MENU_HELP:
			resource = R.drawable.dr_help;
			break;
			
		default:
			resource = R.drawable.dr_dir_icon;
		}
		
		return resource;
	}

	/**
	 * Value given to setExport and passed unchanged to saveTemp by performExport(). It stays 0
	 * until setExport is called.
	 */
	private int export = 0;
	
	/**
	 * Only stores the index. Nothing runs until performExport() is called.
	 */
	public void setExport(int item) {
		export = item;
	}
	
	/**
	 * Replays the stored index. setExport must be called first whenever a value other than 0 is
	 * wanted.
	 */
	public void performExport() {
		performExport(export);
	}
	
	/**
	 * When checkSDCard returns false, the call does nothing and reports no failure to the caller.
	 */
	public void performExport(int item) {
		// creates the temp file
		if (Image.image.checkSDCard()) {
			Image.image.saveTemp(item);
		}
	}
	
	/**
	 * Builds an explicit intent for export index item, using the same layout as the export menu.
	 * Indexes 0 and 1, negative values and anything past the last handler return null. With 3 send
	 * and 2 attach entries, item 3 targets send entry 1 and item 6 targets attach entry 1.
	 */
	public Intent getExportIntent(int item, Uri file) {
		
		Intent mIntent = null;
		
		if (item >= 2) {
			if (item - 2 < send_activity.size()) {
				mIntent = new Intent(Intent.ACTION_SEND);
				mIntent.setType("image/jpeg");
				// The component names the exact activity found at construction, so no chooser is
				// shown. If that app has been removed since, starting the intent throws
				// ActivityNotFoundException.
				mIntent.setComponent(new ComponentName(
						send_activity.get(item - 2).activityInfo.applicationInfo.packageName,
						send_activity.get(item - 2).activityInfo.name));
				// FLAG_ACTIVITY_NEW_TASK is required when the intent is started from a context
				// that is not an activity. SINGLE_TOP reuses the target activity if it is already
				// on top of its task.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The file Uri goes in EXTRA_STREAM, the extra SEND receivers read for attached
				// content. The subject and text extras are added beside it.
				mIntent.putExtra(Intent.EXTRA_STREAM, file);
				mIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello");
				mIntent.putExtra(Intent.EXTRA_TEXT, "Made with Foxy Editor");
				
			} else if (item - 2 - send_activity.size() < attach_activity.size()) {
				
				// ATTACH_DATA carries the Uri as the intent's data rather than as an extra.
				mIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				mIntent.setComponent(new ComponentName(
						attach_activity.get(item - 2 - send_activity.size()).activityInfo.applicationInfo.packageName,
						attach_activity.get(item - 2 - send_activity.size()).activityInfo.name));
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// setDataAndType sets the data and type together. Calling setData and setType one
				// after the other would let the second call clear the first.
				mIntent.setDataAndType(file, "image/jpeg");
				
				
			}
		}
		
		// The result is null when item matched no handler, so the caller must check it before
		// starting it.
		return mIntent;
		
	}
}
