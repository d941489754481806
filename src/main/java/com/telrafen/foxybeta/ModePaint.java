/*
 * Paint mode edits a front copy of the back image: start copies back to front and clears dirty,
 * apply drops the cutout and commits front to back, and cancel copies back over front again.
 */
package com.telrafen.foxybeta;

import com.telrafen.foxybeta.shapes.Shapes;

public class ModePaint extends Mode
{
	public void start()
	{
		DrawCache.cache.dirty(false);
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront();
		DrawCache.cache.showBack(false);
	}

	public boolean canChange()
	{
		return !DrawCache.cache.isDirty();
	}

	public void applyChange()
	{
		Shapes.shapes.setCutout(null);
		DrawCache.cache.eraseBack();
		DrawCache.cache.copyFrontToBack();
		DrawCache.cache.dirty(false);
		DrawView.redrawView();
	}

	public void cancelChange()
	{
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront();
		DrawCache.cache.dirty(false);
		Shapes.shapes.setCutout(null);
		DrawView.redrawView();
	}
}
