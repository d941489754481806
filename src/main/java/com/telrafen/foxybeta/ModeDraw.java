/*
 * Draw mode: start marks the cache dirty only when shapes exist, drops any cutout and redraws all
 * shapes onto a cleared front layer; applyChange renders the shapes and cancelChange discards
 * them.
 */
package com.telrafen.foxybeta;

import com.telrafen.foxybeta.shapes.Shapes;

public class ModeDraw
        extends Mode
{
    public void start ()
    {
        if (Shapes.shapes.isEmpty ())
        {
            DrawCache.cache.dirty (false);
        }
        else
        {
            DrawCache.cache.dirty (true);
        }

        Shapes.shapes.setCutout (null);

        DrawCache.cache.eraseFront ();
        DrawCache.cache.showBack (true);

        Shapes.shapes.drawAllOnCache ();
    }

    /**
     * Draw mode can always be left, whether or not shapes are pending.
     */
    public boolean canChange ()
    {
        return true;
    }

    public void applyChange ()
    {
        Shapes.shapes.render ();
    }

    public void cancelChange ()
    {
        Shapes.shapes.clear ();
        DrawCache.cache.eraseFront ();
    }
}
