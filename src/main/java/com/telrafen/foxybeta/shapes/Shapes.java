/*
 * Keeps the ordered list of shapes layered over the drawing, with one optionally selected and one
 * being created or edited, and routes touches to them. processEvent converts each touch to cache
 * coordinates; on down it either hits an editor handle of the selected shape, selects the topmost
 * shape under the finger, or asks a ShapeCreator to start one, and editor_mode records which so
 * move and up continue the same action. drawAllOnCache paints every unselected shape onto the
 * cache's front layer, while drawCurrent paints the selected, edited or cutout shape on each view
 * redraw. render flattens all shapes into the back layer and empties the list.
 */
package com.telrafen.foxybeta.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.telrafen.foxybeta.DrawCache;
import com.telrafen.foxybeta.DrawView;
import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.Modes;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tools;

import java.util.LinkedList;
import java.util.ListIterator;

public class Shapes {
	
	/**
	 * Single shared instance, created once by init.
	 */
	public static Shapes shapes = null;
	
	/**
	 * Values of editor_mode; any value from EDITOR_MODE_CUSTOM upward is handed to the selected
	 * shape's own editor code.
	 */
	public static int EDITOR_MODE_NONE = 0;
	public static int EDITOR_MODE_SELECTED = 1;
	public static int EDITOR_MODE_SETTINGS = 2;
	public static int EDITOR_MODE_CUSTOM = 3;
	
	/**
	 * Paint order: the first element is drawn first (bottom) and the last on top.
	 */
	private LinkedList<Shape> list = new LinkedList<Shape>();
	private Shape editing = null;
	private Shape selected = null;
	
	protected Bitmap navigate = null;
	protected Bitmap rotate = null;
	public Bitmap edit = null;
	protected Bitmap settings = null;
	
	/**
	 * touch_x/touch_y are the cache coordinates of the last down, used as the drag origin;
	 * old_ux/old_uy are that down's screen coordinates, passed to custom editors.
	 */
	private int touch_x;
	private int touch_y;
	private int old_ux;
	private int old_uy;
	private int editor_mode;
	
	/**
	 * Supplied by the active tool to start and finish a new shape when a down hits nothing
	 * existing.
	 */
	public interface ShapeCreator {
		public void endCreation(int x, int y, int ux, int uy);
		public void create(int x, int y, int ux, int uy);
	}
	
	/**
	 * Later calls do nothing, so the handle icons are loaded once.
	 */
	public static void init() {
		if (shapes == null) {
			shapes = new Shapes();
			shapes.navigate = ((BitmapDrawable) Foxy.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.dr_navigate)).getBitmap();
			shapes.rotate = ((BitmapDrawable) Foxy.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.dr_rotate)).getBitmap();
			shapes.edit = ((BitmapDrawable) Foxy.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.dr_edit)).getBitmap();
			shapes.settings = ((BitmapDrawable) Foxy.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.dr_settings)).getBitmap();
		}
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	public void setEditing(Shape s) {
		editing = s;
	}
	
	/**
	 * A valid shape is marked dirty, appended unless already listed (so re-editing a shape does
	 * not duplicate it) and stays selected; a null or invalid one clears the selection. The cache
	 * is repainted afterwards because the selected shape is excluded from it.
	 */
	public void endEditing() {
		if ((editing != null) && editing.isValid()) {
			DrawCache.cache.dirty(true);
			if (!list.contains(editing))
				list.add(editing);
			selected = editing;
		} else
			selected = null;
		
		drawAllOnCache();
		
		editing = null;
		DrawView.redrawView();
	}
	
	public void cancelEditing() {
		editing = null;
		selected = null;
		
		drawAllOnCache();
		
		DrawView.redrawView();
	}
	
	/**
	 * With nothing selected, remove(null) finds no element and the list is unchanged.
	 */
	public void delete() {
		try {
			list.remove(selected);
		} catch (Throwable t) {}
		editing = null;
		selected = null;
		DrawView.redrawView();
	}
	
	public void moveToFront() {
		try {
			list.remove(selected);
			// Moving it to the end makes it paint last and be hit first by checkSelect.
			list.addLast(selected);
		} catch (Throwable t) {}
		editing = null;
		selected = null;

		drawAllOnCache();

		DrawView.redrawView();
	}
	
	public void moveToBack() {
		try {
			list.remove(selected);
			// Moving it to the start makes it paint under every other shape.
			list.addFirst(selected);
		} catch (Throwable t) {}
		editing = null;
		selected = null;

		drawAllOnCache();

		DrawView.redrawView();
	}

	/**
	 * endEditing will not add this shape again since it is already in the list.
	 */
	public void edit() {
		if (selected != null) {
			editing = selected;
			selected.edit();
		}
	}

	/**
	 * The selected shape is skipped because drawCurrent paints it live, so dragging it does not
	 * require repainting the rest. Any failure is swallowed by the catch, so unlock below still
	 * runs.
	 */
	public void drawAllOnCache() {
		DrawCache.cache.lock();

		try {
			DrawCache.cache.eraseFront();

			Canvas c = DrawCache.cache.getFrontCanvas();
			
			ListIterator<Shape> i = list.listIterator();
			while (i.hasNext()) {
				Shape s = i.next();
				if (s != selected)
					s.drawUntransformed(c);
			}
		} catch (Throwable t) {}
		
		DrawCache.cache.unlock();
	}
	
	// current ongoing cutout
	private BasicShape cutout = null;
	
	public void setCutout(BasicShape s) {
		cutout = s;
	}
	
	public BasicShape getCutout() {
		return cutout;
	}
	
	/**
	 * Runs on each view redraw. A cutout takes precedence over everything; otherwise shapes are
	 * shown only in draw mode, the selected one clipped to the cache area, and its editor handles
	 * only while nothing is being edited.
	 */
	public void drawCurrent(Canvas c) {
		try {
			if (cutout != null) {
				cutout.drawCutout(c, null);
				if (Tools.tools.editMode()) {
					cutout.computeBounds();
					cutout.drawSelector(c);
					cutout.drawCursors(c);
				}
			} else if (Modes.modes.getMode() == Modes.ModeId.MODE_DRAW) {
				if (selected != null) {
					DrawCache.cache.clip(c);
					selected.draw(c);
					DrawCache.cache.noClip(c);
					if ((editing == null) && Tools.tools.editMode() && (selected != null))
						selected.drawEditors(c);
				}

				if (editing != null)
					editing.draw(c);
			}
		} catch (Throwable t) {}
	}
	
	public int getTouchX() {
		return touch_x;
	}
	
	public int getTouchY() {
		return touch_y;
	}
	
	public void processEvent(MotionEvent e, ShapeCreator sc) {
		// Read before convertToCache rewrites the event, so ux/uy stay in screen coordinates for
		// handle hit tests while x/y below are in cache coordinates.
		int ux = (int) e.getX(); // unmodified
		int uy = (int) e.getY();
		
		DrawCache.cache.convertToCache(e);
		
		int x = (int) e.getX();
		int y = (int) e.getY();
		
		// The action is not masked, so multi-touch pointer actions match no case and only cause a
		// redraw.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_x = x;
			touch_y = y;
			old_ux = ux;
			old_uy = uy;
			
			DrawCache.cache.lock();
			processDown(x, y, ux, uy, sc);
			DrawCache.cache.unlock();
			break;
			
		case MotionEvent.ACTION_UP:
			DrawCache.cache.lock();
			processUp(x, y, ux, uy, sc);
			DrawCache.cache.unlock();
			break;
			
		case MotionEvent.ACTION_MOVE:
			DrawCache.cache.lock();
			processMove(x, y, ux, uy);
			DrawCache.cache.unlock();
			break;
		}
		
		DrawView.redrawView();
	}
	
	/**
	 * Priority: handles of the current selection, then selecting an existing shape, then creating
	 * a new one.
	 */
	private void processDown(int x, int y, int ux, int uy, ShapeCreator sc) {
		if (selected != null) {
			// check if we touch anything on the current selected shape
			editor_mode = selected.checkEditors(ux, uy);
			if (editor_mode != EDITOR_MODE_NONE)
				return;
		}
		
		if (checkSelect(x, y, ux, uy)) {
			editor_mode = EDITOR_MODE_SELECTED;
			if (selected != null)
				selected.initMove(x, y);
		} else {
			editor_mode = EDITOR_MODE_NONE;
			
			sc.create(x, y, ux, uy);
		}
	}

	/**
	 * A drag of the selection moves by the offset from the down point: down at (100,50), now at
	 * (130,40) gives moveTo(30,-10). EDITOR_MODE_SETTINGS ignores moves.
	 */
	private void processMove(int x, int y, int ux, int uy) {
		if (editor_mode == EDITOR_MODE_NONE) {
			if (editing != null)
				editing.createTo(x, y, ux, uy);
		} else if (editor_mode == EDITOR_MODE_SELECTED) {
			if (selected != null)
				selected.moveTo(x - touch_x, y - touch_y);
		} else if (editor_mode >= EDITOR_MODE_CUSTOM)
			selected.processEditor(editor_mode, x, y, ux, uy, old_ux, old_uy);
	}

	/**
	 * The settings dialog opens only on release, and only if a shape is still selected.
	 */
	private void processUp(int x, int y, int ux, int uy, ShapeCreator sc) {
		if (editor_mode == EDITOR_MODE_NONE)
			sc.endCreation(x, y, ux, uy);
		else if (editor_mode == EDITOR_MODE_SELECTED) {
			if (selected != null)
				selected.endMove(x, y);
		} else if (editor_mode == EDITOR_MODE_SETTINGS) {
			if (selected != null)
				Foxy.getActivity().makeDialog(Foxy.DIALOG_SHAPESETTINGS);
		} else if (editor_mode >= EDITOR_MODE_CUSTOM) {
			if (selected != null)
				selected.endEditor(editor_mode);
		}
	}
	
	/**
	 * Walks from the last element back, so the topmost shape under the finger wins; a hit becomes
	 * selected and the cache is repainted without it. Returns false on an empty list or no hit,
	 * leaving the selection as it was.
	 */
	public boolean checkSelect(int x, int y, int ux, int uy) {
		boolean r = false;
		
		try {
			if (list.size() != 0) {
				ListIterator<Shape> i = list.listIterator(list.size());
			
				while (i.hasPrevious()) {
					Shape s = i.previous();
				
					if (s.isSelected(x, y, ux, uy)) {
						// unselect previous
						selected = s;
						drawAllOnCache();
						return true;
					}
				}
			}
		} catch (Throwable t) {}
		
		return r;
	}
	
	public Shape getSelected() {
		return selected;
	}
	
	public Shape getEditing() {
		return editing;
	}
	
	/**
	 * The dirty flag is cleared first; after copying to the back layer the shapes are gone from
	 * the list and can no longer be selected or edited.
	 */
	public void render() {
		DrawCache.cache.dirty(false);
		
		DrawCache.cache.lock();
		
		DrawCache.cache.eraseFront();
		
		Canvas c = DrawCache.cache.getFrontCanvas();

		ListIterator<Shape> i = list.listIterator();
		while (i.hasNext()) {
			Shape s = i.next();
			s.drawUntransformed(c);
		}
		
		DrawCache.cache.copyFrontToBack();
		DrawCache.cache.eraseFront();
		
		list.clear();
		
		DrawCache.cache.unlock();
		
		selected = null;
		editing = null;
		
		DrawView.redrawView();
	}

	/**
	 * Drops every shape without drawing it into the back layer.
	 */
	public void clear() {
		DrawCache.cache.dirty(false);
		
		list.clear();
		selected = null;
		editing = null;
		DrawView.redrawView();
	}
	
	/**
	 * 0 and any unknown value fall back to the rectangle in both getBasicShapeButton and
	 * getBasicShape, so the two switches must use the same numbers.
	 */
	private int basic_shape_type = 0;
	
	/**
	 * Refreshes the tools so the button shows the icon for the new type.
	 */
	public void setBasicShapeType(int type) {
		basic_shape_type = type;
		Tools.tools.refresh();
	}
	
	public int getBasicShapeButton() {
		switch (basic_shape_type) {
		case 1:
			return R.drawable.bt_square;
		case 2:
			return R.drawable.bt_ellipse;
		case 3:
			return R.drawable.bt_circle;
		case 4:
			return R.drawable.bt_star;
		case 5:
			return R.drawable.bt_polygon;
		case 6:
			return R.drawable.bt_heart;
		case 7:
			return R.drawable.bt_hedgehog;
		case 8:
			return R.drawable.bt_splash;
		case 9:
			return R.drawable.bt_arrow;
		default:
			return R.drawable.bt_rectangle;
		}
	}
	
	/**
	 * 0 and unknown values fall back to the plain balloon in getBalloonShapeButton and
	 * getShapeBalloon alike.
	 */
	private int balloon_shape_type = 0;
	
	public void setBalloonType(int type) {
		balloon_shape_type = type;
		Tools.tools.refresh();
	}
	
	public int getBalloonShapeButton() {
		switch (balloon_shape_type) {
		case 1:
			return R.drawable.bt_whisper;
		case 2:
			return R.drawable.bt_comment;
		case 3:
			return R.drawable.bt_talk;
		case 4:
			return R.drawable.bt_scream;
		case 5:
			return R.drawable.bt_shout;
		case 6:
			return R.drawable.bt_thought;
		case 7:
			return R.drawable.bt_love;
		default:
			return R.drawable.bt_balloon;
		}
	}

	public BasicShape getBasicShape(int x, int y) {
		switch (basic_shape_type) {
		case 1:
			return new ShapeSquare(x, y);
		case 2:
			return new ShapeEllipse(x, y);
		case 3:
			return new ShapeCircle(x, y);
		case 4:
			return new ShapeStar(x, y);
		case 5:
			return new ShapePolygon(x, y);
		case 6:
			return new ShapeHeart(x, y);
		case 7:
			return new ShapeHedgeHog(x, y);
		case 8:
			return new ShapeSplash(x, y);
		case 9:
			return new ShapeArrow(x, y);
		default:
			return new ShapeRectangle(x, y);
		}
	}

	public ShapeBalloon getShapeBalloon(int x, int y) {
		switch (balloon_shape_type) {
		case 1:
			return new ShapeBalloonWhisper(x, y);
		case 2:
			return new ShapeBalloonComment(x, y);
		case 3:
			return new ShapeBalloonTalk(x, y);
		case 4:
			return new ShapeBalloonScream(x, y);
		case 5:
			return new ShapeBalloonShout(x, y);
		case 6:
			return new ShapeBalloonThought(x, y);
		case 7:
			return new ShapeBalloonHeart(x, y);
		default:
			return new ShapeBalloonSpeech(x, y);
		}
	}

	/**
	 * Asset path of the clipart used until another is chosen.
	 */
	private String clipart = "clipart/signs/android.svg";

	public void setCurrentClipart(String id) {
		clipart = new String(id);
	}
	
	public String getCurrentClipart() {
		return clipart;
	}
	
	private int clipart_category = 0;  
	
	public void setClipartCategory(int category) {
		clipart_category = category;
	}
	
	public int getClipartCategory() {
		return clipart_category;
	}

}
