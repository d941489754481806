/*
 * Full-screen activity that hosts ImporterView, either to resize the current picture or to place
 * an imported image, chosen by the intent action. OK commits the placement through the view's
 * finish before closing, cancel just closes, and the two scroll buttons drive the view's zoom and
 * rotate listeners.
 */
package com.telrafen.foxybeta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.telrafen.foxybeta.widget.ScrollButton;

public class Importer
        extends Activity
{
    private ImporterView iv;

    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // Remove title bar
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iv = null;

        final Intent intent = getIntent ();

        setContentView (R.layout.importer_main);

        iv = (ImporterView) findViewById (R.id.importer_view);

        // An unknown action, a failed resize mode or an import without data closes the activity;
        // finish only schedules the close, so the buttons below are still wired.
        if (intent.getAction ().compareTo (FoxyApplication.ACTION_RESIZE) == 0)
        {
            if (iv.setResizeMode () == false)
            {
                finish ();
            }
        }
        else if (intent.getAction ().compareTo (FoxyApplication.ACTION_IMPORT) == 0)
        {
            if (intent.getData () == null)
            {
                finish ();
            }

            iv.setUri (intent.getData ());
        }
        else
        {
            finish ();
        }

        ImageButton b;

        b = (ImageButton) findViewById (R.id.importer_cancel);
        b.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {
                finish ();
            }
        });

        b = (ImageButton) findViewById (R.id.importer_ok);
        b.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {
                // The view paints into the cache before the activity closes, so the stop call in
                // onDestroy then finds no imported bitmap left to free.
                iv.finish ();
                finish ();
            }
        });

        ScrollButton sb;

        sb = (ScrollButton) findViewById (R.id.importer_zoom);
        sb.setOnScrollListener (iv.zoom_listener);

        sb = (ScrollButton) findViewById (R.id.importer_rotate);
        sb.setOnScrollListener (iv.rotate_listener);
    }

    /**
     * Frees the pasted bitmap unless in resize mode. Clearing iv makes a repeated onDestroy do
     * nothing.
     */
    public void onDestroy ()
    {
        super.onDestroy ();

        if (iv != null)
        {
            iv.stop ();
        }

        iv = null;
    }
}
