/*
 * Robolectric tests for the draw tools: basic shapes, balloons, text, clipart and the locked rows,
 * each reached through drawTool. Gestures are given in image coordinates. drag maps them through
 * the DrawCache matrix to view coordinates before sending down, move and up, so asserts compare
 * directly with shape positions. corner and settings find handles by reading each shape's private
 * bounds and matrix through field. validate_ok flattens the session's shapes into the back bitmap
 * and validate_cancel drops them. That change is judged by the length of the back bitmap's shadow
 * description, which grows as drawing calls are recorded.
 */
package com.telrafen.foxybeta;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.ClipartAdapter;
import com.telrafen.foxybeta.dialog.DialogBalloon;
import com.telrafen.foxybeta.dialog.DialogClipart;
import com.telrafen.foxybeta.dialog.DialogDemo;
import com.telrafen.foxybeta.dialog.DialogFont;
import com.telrafen.foxybeta.dialog.DialogText;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.ShapeBalloonScream;
import com.telrafen.foxybeta.shapes.ShapeBalloonWhisper;
import com.telrafen.foxybeta.shapes.ShapeClipart;
import com.telrafen.foxybeta.shapes.ShapeHeart;
import com.telrafen.foxybeta.shapes.ShapeStar;
import com.telrafen.foxybeta.shapes.ShapeText;
import com.telrafen.foxybeta.shapes.ShapeTwistedText;
import com.telrafen.foxybeta.shapes.Shapes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawToolsTest {

	@Test
	public void basicShapeIsDrawnMovedScaledRotatedAndFlattenedOnOk() throws Exception {
		// Row 0 of the Draw tab is the basic shape tool.
		drawTool(0);
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolBasicShape);
		FoxyRun.tap(R.id.basicshape_type);
		// Row 6 selects the heart, and the type button takes its icon.
		FoxyRun.row(6);
		assertEquals(R.drawable.bt_heart, shadowOf(overlay(R.id.basicshape_type).getBackground()).getCreatedFromResId());
		FoxyRun.tap(R.id.basicshape_type);
		// Row 4 only brings up the notice; after demo_ok the type is still the heart, as the later
		// cast shows.
		FoxyRun.row(4);
		assertTrue(FoxyRun.dialog() instanceof DialogDemo);
		FoxyRun.click(R.id.demo_ok);

		// A drag of 2 on each axis is too short to make a shape. The larger drag next does make
		// one and selects it.
		drag(320, 240, 322, 242);
		assertTrue(Shapes.shapes.isEmpty());
		drag(320, 240, 480, 360);
		ShapeHeart heart = (ShapeHeart) Shapes.shapes.getSelected();
		assertTrue(DrawCache.cache.isDirty());

		// Dragging inside the selected shape moves it: 50 to the right takes its left edge from
		// 320 to 370.
		drag(320, 240, 370, 250);
		assertEquals(370, heart.getLeft(), 0);
		float[] p = corner(heart, 1, 1);
		// Dragging the bottom-right handle 100 further scales the shape; scalex is checked to
		// within 1.
		drag(p[0], p[1], p[0] + 100, p[1] + 100);
		assertEquals(520, (Float) field(heart, "scalex"), 1);
		p = corner(heart, 0, 1);
		// Dragging the bottom-left handle to another point rotates the shape, here to 315 degrees.
		drag(p[0], p[1], 370, 450);
		assertEquals(315, (Float) field(heart, "angle"), 1);
		// The back bitmap's recorded calls before validating, kept to compare with afterwards.
		String back = shadowOf(DrawCache.cache.back).getDescription();
		FoxyRun.tap(R.id.validate_ok);
		assertTrue(Shapes.shapes.isEmpty());
		assertNull(Shapes.shapes.getSelected());
		assertFalse(DrawCache.cache.isDirty());
		// A longer description means the heart was drawn into the back bitmap.
		assertTrue(shadowOf(DrawCache.cache.back).getDescription().length() > back.length());
	}

	@Test
	public void shapeMenuDeletesAndMovesToFrontOrBack() throws Exception {
		drawTool(0);
		drag(200, 150, 280, 210);
		Shape a = Shapes.shapes.getSelected();
		// b is drawn second; the private list keeps shapes in drawing order.
		drag(450, 300, 530, 360);
		Shape b = Shapes.shapes.getSelected();
		List<?> list = (List<?>) field(Shapes.shapes, "list");

		settings(b);
		// Row 0 deletes, row 1 brings to front and row 2 sends to back, as the asserts below show.
		assertEquals(3, ((AdapterView<?>) FoxyRun.dialog().findViewById(R.id.menulayout_listview)).getAdapter().getCount());
		FoxyRun.row(2);
		// b is now first in the list, drawn under a, and nothing is selected.
		assertSame(b, list.get(0));
		assertNull(Shapes.shapes.getSelected());

		// A zero-length drag on b selects it again before its menu is opened.
		drag(450, 300, 450, 300);
		settings(b);
		FoxyRun.row(1);
		// Row 1 brings b to the front, the last of the two.
		assertSame(b, list.get(1));

		drag(200, 150, 200, 150);
		settings(a);
		FoxyRun.row(0);
		// Row 0 deletes a and leaves only b.
		assertEquals(1, list.size());
		assertSame(b, list.get(0));

		String back = shadowOf(DrawCache.cache.back).getDescription();
		// Cancel drops every shape and leaves the back bitmap as it was.
		FoxyRun.tap(R.id.validate_cancel);
		assertTrue(Shapes.shapes.isEmpty());
		assertFalse(DrawCache.cache.isDirty());
		assertEquals(back, shadowOf(DrawCache.cache.back).getDescription());
	}

	@Test
	public void balloonTakesItsTextAndChosenFont() throws Exception {
		drawTool(1);
		FoxyRun.tap(R.id.balloon_type);
		// Row 4 is the scream balloon. The locked row 1 tried next leaves the scream type in
		// place.
		FoxyRun.row(4);
		assertEquals(R.drawable.bt_scream, shadowOf(overlay(R.id.balloon_type).getBackground()).getCreatedFromResId());
		FoxyRun.tap(R.id.balloon_type);
		FoxyRun.row(1);
		assertTrue(FoxyRun.dialog() instanceof DialogDemo);
		FoxyRun.click(R.id.demo_ok);

		// Too short for a balloon, so no text dialog opens.
		drag(320, 240, 323, 243);
		assertFalse(FoxyRun.dialog() instanceof DialogBalloon);
		drag(320, 240, 480, 360);
		// Cancelling the text dialog of a new balloon discards the shape.
		FoxyRun.click(R.id.default_cancel_button);
		assertNull(Shapes.shapes.getEditing());
		assertTrue(Shapes.shapes.isEmpty());

		drag(320, 240, 480, 360);
		DialogBalloon dialog = (DialogBalloon) FoxyRun.dialog();
		((EditText) dialog.findViewById(R.id.balloon_text)).setText("Boo!");
		FoxyRun.click(R.id.balloon_font);
		DialogFont fonts = (DialogFont) FoxyRun.dialog();
		// Picking font 5 closes the font list.
		FoxyRun.pick(R.id.font_list, 5);
		assertFalse(fonts.isShowing());
		// Called by hand because Robolectric delivers no focus change when the font list closes;
		// the font button shows the chosen typeface only after this call.
		dialog.onWindowFocusChanged(true);
		assertSame(Fonts.fonts.getTypeface(5), ((Button) dialog.findViewById(R.id.balloon_font)).getTypeface());
		dialog.findViewById(R.id.default_ok_button).performClick();
		// Runs posted work so the shape exists before it is read.
		FoxyRun.idle();
		ShapeBalloonScream s = (ShapeBalloonScream) Shapes.shapes.getSelected();
		assertEquals("Boo!", s.getText());
		assertEquals(5, s.getFont());

		float[] p = corner(s, 1, 0);
		// Dragging the top-right handle outwards grows the balloon and its text size, to about 58.
		drag(p[0], p[1], p[0] + 40, p[1] - 40);
		assertEquals(58, (Integer) field(s, "text_size"), 1);
	}

	@Test
	public void textTakesChosenFontAndIsEditedFromShapeMenu() throws Exception {
		drawTool(2);
		FoxyRun.tap(R.id.text_font);
		AdapterView<?> fonts = (AdapterView<?>) FoxyRun.dialog().findViewById(R.id.font_list);
		// Each of the first 30 rows of the font list is drawn in its own typeface.
		for (int i = 0; i < 30; i++)
			assertSame(Fonts.fonts.getTypeface(i), ((TextView) fonts.getAdapter().getView(i, null, fonts)).getTypeface());
		FoxyRun.pick(R.id.font_list, 3);
		FoxyRun.tap(R.id.text_font);
		// Font 12 brings up the notice, and the current font stays 3.
		FoxyRun.pick(R.id.font_list, 12);
		assertTrue(FoxyRun.dialog() instanceof DialogDemo);
		assertEquals(3, Fonts.fonts.getCurrentId());

		drag(320, 240, 480, 300);
		DialogText dialog = (DialogText) FoxyRun.dialog();
		// OK with empty text is refused: the field gets an animation and the dialog stays open.
		dialog.findViewById(R.id.default_ok_button).performClick();
		assertNotNull(dialog.findViewById(R.id.text_text).getAnimation());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.text_text)).setText("Foxy");
		FoxyRun.click(R.id.default_ok_button);
		ShapeText t = (ShapeText) Shapes.shapes.getSelected();
		assertEquals("Foxy", t.getText());
		assertSame(Fonts.fonts.getTypeface(3), field(t, "face"));

		settings(t);
		// Row 3 of a text shape's menu reopens the same dialog, filled with the shape's text.
		FoxyRun.row(3);
		assertEquals("Foxy", ((EditText) dialog.findViewById(R.id.text_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.text_text)).setText("Fox");
		FoxyRun.click(R.id.default_ok_button);
		assertEquals("Fox", t.getText());
	}

	@Test
	public void clipartRowThenItemPlacesThatShapeAndOkFlattensIt() throws Exception {
		drawTool(4);
		FoxyRun.tap(R.id.clipart_type);
		// Row 7 opens a clipart sheet. Cancelling it falls back to the list of rows, which is
		// still showing.
		FoxyRun.row(7);
		DialogClipart sheet = (DialogClipart) FoxyRun.dialog();
		sheet.cancel();
		FoxyRun.idle();
		assertTrue(FoxyRun.dialog().isShowing());
		FoxyRun.row(7);
		AdapterView<?> grid = (AdapterView<?>) FoxyRun.dialog().findViewById(R.id.clipart_clipart);
		ClipartAdapter adapter = (ClipartAdapter) grid.getAdapter();
		// The grid holds one cell per asset in clipart/signs.
		String[] items = Foxy.getActivity().getAssets().list("clipart/signs");
		assertEquals(items.length, adapter.getCount());
		View cell = adapter.getView(2, null, grid);
		// Cell 2 is drawn disabled, and reusing that view for cell 1 enables it again.
		assertFalse(cell.isEnabled());
		assertTrue(adapter.getView(1, cell, grid).isEnabled());
		FoxyRun.pick(R.id.clipart_clipart, 1);
		assertFalse(FoxyRun.dialog().isShowing());
		// Picking enabled cell 1 closes the sheet and stores its asset path.
		assertEquals("clipart/signs/" + items[1], Shapes.shapes.getCurrentClipart());
		FoxyRun.tap(R.id.clipart_type);
		FoxyRun.row(7);
		FoxyRun.pick(R.id.clipart_clipart, 2);
		// Disabled cell 2 brings up the notice and leaves the clipart as it was.
		assertTrue(FoxyRun.dialog() instanceof DialogDemo);
		assertEquals("clipart/signs/" + items[1], Shapes.shapes.getCurrentClipart());
		FoxyRun.click(R.id.demo_ok);

		drag(320, 240, 420, 340);
		ShapeClipart c = (ShapeClipart) Shapes.shapes.getSelected();
		// The placed clipart holds paths read from its asset.
		assertFalse(((List<?>) field(c, "paths")).isEmpty());
		String back = shadowOf(DrawCache.cache.back).getDescription();
		FoxyRun.tap(R.id.validate_ok);
		assertTrue(Shapes.shapes.isEmpty());
		assertTrue(shadowOf(DrawCache.cache.back).getDescription().length() > back.length());
	}

	@Test
	public void liteDrawRowsShowTheNoticeAndTheirShapesWorkBehindTheLock() throws Exception {
		// Row 3 brings up the notice, and the paintbrush stays the tool.
		drawTool(3);
		assertTrue(FoxyRun.dialog() instanceof DialogDemo);
		assertTrue(Tools.tools.getCurrentTool() instanceof ToolPaintbrush);
		FoxyRun.click(R.id.demo_ok);

		// setMode reaches each locked tool directly, and each drag below adds one more shape.
		Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_TWISTEDTEXT);
		drag(100, 100, 300, 160);
		((EditText) FoxyRun.dialog().findViewById(R.id.text_text)).setText("Twist");
		FoxyRun.click(R.id.default_ok_button);
		assertEquals("Twist", ((ShapeTwistedText) Shapes.shapes.getSelected()).getText());

		Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_RECTANGLE);
		// Basic shape type 4, locked in the menu, makes a star.
		Shapes.shapes.setBasicShapeType(4);
		drag(500, 100, 580, 160);
		assertTrue(Shapes.shapes.getSelected() instanceof ShapeStar);

		Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_BALLOON);
		Shapes.shapes.setBalloonType(1);
		drag(150, 350, 250, 420);
		FoxyRun.click(R.id.default_ok_button);
		assertTrue(Shapes.shapes.getSelected() instanceof ShapeBalloonWhisper);

		Modes.modes.setMode(Modes.ModeId.MODE_DRAW, Tools.ToolId.TOOL_CLIPART);
		Shapes.shapes.setCurrentClipart("clipart/love/item3.svg");
		drag(450, 350, 550, 420);
		assertFalse(((List<?>) field(Shapes.shapes.getSelected(), "paths")).isEmpty());
		// Four shapes, one per tool, are kept in the session.
		assertEquals(4, ((List<?>) field(Shapes.shapes, "list")).size());
	}

	/** Starts Foxy, then opens the Draw tab of the choose-tool dialog from an overlay and taps row pos. */
	private static void drawTool(int pos) {
		FoxyRun.startEditing();
		FoxyRun.tap(R.id.paintbrush_tool);
		FoxyRun.click(R.id.menulayout_tab3);
		FoxyRun.row(pos);
	}

	private static View overlay(int id) {
		// Finds views in the current tool overlay, such as its type button.
		return Foxy.getActivity().getToolOverlayUnsafe().findViewById(id);
	}

	/** Image point of a corner of the shape's bounds (right and bottom 1, left and top 0). */
	private static float[] corner(Shape s, int right, int bottom) throws Exception {
		// Bounds are refreshed first, so the corner matches the shape's current size.
		s.getClass().getMethod("computeBounds").invoke(s);
		RectF r = (RectF) field(s, "bounds");
		float[] p = {right == 1 ? r.right : r.left, bottom == 1 ? r.bottom : r.top};
		((Matrix) field(s, "matrix")).mapPoints(p);
		return p;
	}

	/** Taps the settings handle (top-left corner) of the selected shape. */
	private static void settings(Shape s) throws Exception {
		float[] p = corner(s, 0, 0);
		// A drag of zero length acts as a tap.
		drag(p[0], p[1], p[0], p[1]);
	}

	/** A finger pressed at image point (x0, y0), dragged to (x1, y1) and lifted. */
	private static void drag(float x0, float y0, float x1, float y1) {
		float[] p = {x0, y0, x1, y1};
		// Converts image coordinates to view coordinates, the space that touch events use.
		DrawCache.cache.getMatrix().mapPoints(p);
		FoxyRun.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		FoxyRun.touch(MotionEvent.ACTION_MOVE, p[2], p[3]);
		FoxyRun.touch(MotionEvent.ACTION_UP, p[2], p[3]);
	}

	private static Object field(Object o, String name) throws Exception {
		// Climbs the superclasses until the field is found, so private fields declared in Shape
		// are reachable from a subclass. A name found nowhere ends in a NullPointerException once
		// getSuperclass returns null.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {}
	}
}
