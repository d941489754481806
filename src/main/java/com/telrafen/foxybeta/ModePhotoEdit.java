/*
 * Same front and back cycle as paint mode but without a cutout: start and cancel copy back over
 * front, apply copies front over back, and each clears the dirty flag that canChange checks.
 */
package com.telrafen.foxybeta;

public class ModePhotoEdit extends Mode
{
	@Override
	public void start()
	{
		DrawCache.cache.dirty(false);
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront();
		DrawCache.cache.showBack(false);
	}

	@Override
	public boolean canChange()
	{
		return !DrawCache.cache.isDirty();
	}

	@Override
	public void applyChange()
	{
		DrawCache.cache.eraseBack();
		DrawCache.cache.copyFrontToBack();
		DrawCache.cache.dirty(false);
		DrawView.redrawView();
	}

	@Override
	public void cancelChange()
	{
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront();
		DrawCache.cache.dirty(false);
		DrawView.redrawView();
	}
}
