/*
 * Crop mode marks the cache dirty on start, so canChange refuses to leave until applyChange or
 * cancelChange clears the flag, runs the tool's apply or cancel, and restores the previous mode.
 */
package com.telrafen.foxybeta;

public class ModeCrop
        extends Mode
{
    public void start ()
    {
        DrawCache.cache.dirty (true);
        DrawCache.cache.center ();
        DrawCache.cache.showBack (true);
    }

    public boolean canChange ()
    {
        return !DrawCache.cache.isDirty ();
    }

    public void applyChange ()
    {
        DrawCache.cache.dirty (false);
        Tools.tools.apply ();
        Modes.modes.restoreMode ();
        DrawView.redrawView ();
    }

    public void cancelChange ()
    {
        DrawCache.cache.dirty (false);
        Tools.tools.cancel ();
        Modes.modes.restoreMode ();
        DrawView.redrawView ();
    }
}
