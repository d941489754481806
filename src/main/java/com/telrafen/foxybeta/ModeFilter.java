/*
 * Runs a filter session on the drawing: start marks the cache dirty and shows the front copy
 * centred, so any switch away prompts until the filter is applied or cancelled. Apply commits
 * through Tools, then restores the saved mode or, if the cache is still dirty, forces paint mode
 * with the erase tool.
 */
package com.telrafen.foxybeta;

import com.telrafen.foxybeta.Modes.ModeId;
import com.telrafen.foxybeta.Tools.ToolId;

public class ModeFilter extends Mode
{
	@Override
	public void start()
	{
		DrawCache.cache.setPaint(null);
		DrawCache.cache.dirty(true);
		DrawCache.cache.eraseFront();
		DrawCache.cache.copyBackToFront();
		DrawCache.cache.showBack(false);
		DrawCache.cache.center();
		DrawCache.cache.autoCenter(true);
		Tools.tools.refresh();
	}

	@Override
	public boolean canChange()
	{
		return !DrawCache.cache.isDirty();
	}

	@Override
	public void applyChange()
	{
		Tools.tools.apply();
		DrawCache.cache.showBack(true);
		DrawCache.cache.autoCenter(false);
		DrawView.redrawView();
		if (DrawCache.cache.isDirty()) {
			// forceMode does not call start, so the dirty front copy stays in place for erasing
			// instead of being reset from the back.
			Modes.modes.forceMode(ModeId.MODE_PAINT, ToolId.TOOL_ERASE);
		} else {
			Modes.modes.restoreMode();
		}
		Foxy.getActivity().hideValidator();
		if (DrawCache.cache.isDirty()) Foxy.getActivity().showValidator();
	}

	@Override
	public void cancelChange()
	{
		Tools.tools.cancel();
		DrawCache.cache.setPaint(null);
		DrawCache.cache.eraseFront();
		DrawCache.cache.showBack(true);
		DrawCache.cache.dirty(false);
		DrawCache.cache.autoCenter(false);
		DrawView.redrawView();
		Modes.modes.restoreMode();
	}

	@Override
	public boolean checkWhenSameMode()
	{
		// True makes setMode re-check canChange even when filter mode is chosen again.
		return true;
	}
	
	@Override
	public boolean defaultValidator()
	{
		return false;
	}
}
