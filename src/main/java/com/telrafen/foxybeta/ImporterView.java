/*
 * Preview surface for placing a bitmap onto the current picture. The picture is drawn scaled into
 * a centred frame, and the bitmap is drawn over it at a position, scale and angle that the user
 * changes; the bitmap is either decoded from an imported Uri or, in resize mode, the cache's back
 * buffer. Dragging moves the bitmap's centre, and the two scroll listeners change zoom and
 * rotation. onLayout sizes the frame and the starting scale, onDraw composes the preview, and
 * finish maps the on-screen placement back into picture pixels and paints it through DrawCache.
 */
package com.telrafen.foxybeta;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.telrafen.foxybeta.shapes.Shapes;
import com.telrafen.foxybeta.widget.ScrollButton;

import java.io.InputStream;

public class ImporterView
        extends View
        implements View.OnTouchListener
{
    private Bitmap bitmap;

    /**
     * Centre of the pasted bitmap in view coordinates.
     */
    private int x, y;
    /**
     * Last touch position, updated on every move so that a drag applies only the change since the
     * previous event.
     */
    private int start_x, start_y;

    /**
     * Top-left corner of the frame; width and height below are the frame's size, not the
     * picture's.
     */
    private int mask_x, mask_y;
    private int width, height;
    private int screen_width;
    private int screen_height;
    /**
     * z is the scale applied to the bitmap, and zoom is kept at z - 1 so that the zoom listener
     * can add to it.
     */
    private float zoom;
    private float z;
    /**
     * Rotation in degrees.
     */
    private float rotate;
    /**
     * Set when the bitmap is the cache's own back buffer, which this view does not recycle.
     */
    private boolean resize_mode;

    protected ScrollButton.OnScrollListener zoom_listener;
    protected ScrollButton.OnScrollListener rotate_listener;
    private Matrix m;

    public ImporterView (Context context)
    {
        super (context);

        init ();
    }

    public ImporterView (Context context, AttributeSet attrs)
    {
        super (context, attrs);

        init ();
    }

    public ImporterView (Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);

        init ();
    }

    private void init ()
    {
        bitmap = null;

        x = y = 0;
        mask_x = mask_y = 0;
        zoom = 0.0f;
        z = 1.0f;
        rotate = 0.0f;
        resize_mode = false;

        zoom_listener = null;
        rotate_listener = null;
        m = new Matrix ();

        setOnTouchListener (this);

        zoom_listener = new ScrollButton.OnScrollListener ()
        {
            public void onScroll (int hor_delta, int vert_delta)
            {
                // Each scroll multiplies z by 1 + (hor - vert) / 150, so a step grows with the
                // current size: from z = 1, a 30-pixel scroll to the right gives 1.2, and a second
                // one gives 1.44.
                zoom += z * (hor_delta - vert_delta) / 150.0f;
                z = 1.0f + zoom;

                invalidate ();
            }
        };

        rotate_listener = new ScrollButton.OnScrollListener ()
        {
            public void onScroll (int hor_delta, int vert_delta)
            {
                // Every 5 pixels of scroll in either direction turn the bitmap by one degree.
                rotate += (hor_delta + vert_delta) / 5.0f;

                invalidate ();
            }
        };
    }

    public void setUri (Uri uri)
    {
        bitmap = null;

        // Tries sample sizes 1 to 8 and moves on only when a decode throws; a decode that
        // completes ends the loop, even with a null result.
        for (int i = 0; i < 8; ++i)
        {
            BitmapFactory.Options opts_open = new BitmapFactory.Options ();
            
            opts_open.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts_open.inSampleSize = 1 + i;
            
            InputStream is = null;

            try
            {
                {
                    ContentResolver cr = Foxy.getActivity ().getContentResolver ();
                    
                    is = null;
                    
                    try 
                    {
                         is = cr.openInputStream (uri);
                    }
                    catch (Exception eb)
                    {
                    }
                    
                    bitmap = BitmapFactory.decodeStream (is, null, opts_open);
                }
            }
            catch (Throwable e)
            {
                // Retry with a larger inSampleSize.
                // If it never loads we continue with bitmap == null
            
                continue;
            }
            finally
            {
                // Each attempt closes its own stream, whether the decode worked or threw.
                if (is != null)
                {
                    try { is.close (); } catch (Throwable g) {}
                }
            }

            break;
        }
    }

    public boolean setResizeMode ()
    {
        try 
        {
            resize_mode = true;
            // The cache's back bitmap is used as is rather than copied, so finish draws from it
            // and stop leaves it alone.
            bitmap = DrawCache.cache.back;
        }
        catch (Throwable e)
        {
            bitmap = null;
            return false;
        }

        return true;
    }

    /**
     * Fits a frame with the picture's aspect ratio into the view at 1/1.3 of the limiting side,
     * centres the frame, and puts the pasted bitmap back at the frame's centre.
     */
    protected void onLayout (boolean changed, int l, int t, int r, int b)
    {
        // Show a toast explaining how to use the rotate button if this
        // is the first time

        try
        {
            SharedPreferences preferences = Foxy.getActivity ().getSharedPreferences ("foxy.pref", Context.MODE_PRIVATE);
            boolean rotate_toast = preferences.getBoolean ("toast_rotate", false);

            // The flag is stored right after the hint is shown, so the hint appears only until
            // then.
            if (rotate_toast == false)
            {
                final Toast ts = Toast.makeText (Foxy.getActivity (), "", Toast.LENGTH_LONG);

                ts.setView (LayoutInflater.from (Foxy.getActivity ()).inflate (R.layout.toast_rotate, null, false));
                ts.setDuration (Toast.LENGTH_LONG);
                ts.setGravity (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                ts.show ();

                SharedPreferences.Editor editor = preferences.edit ();

                editor.putBoolean ("toast_rotate", true);

                editor.commit ();
            }
        }
        catch (Throwable e) { }

        screen_width = r - l;
        screen_height = b - t;

        // Fallback ratio used if the picture's size cannot be read.
        float ratio = 2.0f / 3.0f;

        try
        {
            ratio = (float) Image.image.getWidth () / (float) Image.image.getHeight ();
        }
        catch (Throwable f) { }

        // A 1080 by 1920 view with a 640 by 480 picture (ratio 1.33) gets an 830 by 622 frame with
        // its corner at 125, 649.
        if (ratio > 1.0f)
        {
            width = (int) (1.0f * screen_width / 1.3f);
            height = (int) (width / ratio);
        }
        else
        {
            height = (int) (1.0f * screen_height / 1.3f);
            width = (int) (height * ratio);
        }

        mask_x = (screen_width - width) / 2;
        mask_y = (screen_height - height) / 2;

        if (bitmap != null)
        {
            // Starting scale is 0.75 times the bitmap's aspect ratio times frame pixels per
            // picture pixel: an 800 by 600 bitmap in the frame above gives 0.75 × 1.33 × 830/640 ≈
            // 1.30.
            z = 0.75f * ((float) bitmap.getWidth () / bitmap.getHeight ()) * ((float) width / Image.image.getWidth ());
        }
        else
        {
            z = 1.0f;
        }

        x = mask_x + width / 2;
        y = mask_y + height / 2;
        zoom = z - 1.0f;

        invalidate ();

        // With a cutout, the bitmap's centre starts at the cutout's top-left corner mapped into
        // the frame.
        if (Shapes.shapes.getCutout () != null)
        {
            x = mask_x + (int) ((Shapes.shapes.getCutout ().getLeft () * width) / Image.image.getWidth ());
            y = mask_y + (int) ((Shapes.shapes.getCutout ().getTop () * height) / Image.image.getHeight ());
        }
    }

    /**
     * Returning true keeps move events arriving after the down event.
     */
    public boolean onTouch (View v, MotionEvent e)
    {
        switch (e.getAction ())
        {
            case MotionEvent.ACTION_DOWN:
            {
                start_x = (int) e.getX ();
                start_y = (int) e.getY ();
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                int diff_x = (int) e.getX () - start_x;
                int diff_y = (int) e.getY () - start_y;

                start_x = (int) e.getX ();
                start_y = (int) e.getY ();

                x = x + diff_x;
                y = y + diff_y;

                invalidate ();
                break;
            }
        }

        return true;
    }

    /**
     * Draws in this order: a background (plain grey in resize mode, otherwise the picture in its
     * frame over a checkerboard), the transformed bitmap, a white frame border, and a dimmed area
     * outside the frame.
     */
    public void onDraw (Canvas canvas)
    {
        if (bitmap == null || bitmap.isRecycled ())
        {
            return;
        }

        if (resize_mode)
        {
            canvas.drawColor (Color.LTGRAY);
        }
        else
        {
            // Draw background

            m.reset ();
            // Moves the picture's centre to the origin, scales it to the frame size, then moves it
            // to the frame's centre.
            m.postTranslate (-Image.image.getWidth () / 2, -Image.image.getHeight () / 2);
            m.postScale (1.0f * width / Image.image.getWidth (), 1.0f * height / Image.image.getHeight ());
            m.postTranslate (mask_x + width / 2, mask_y + height / 2);

            canvas.drawColor (Color.BLACK);
            canvas.drawRect (mask_x, mask_y, mask_x + width, mask_y + height, DrawCache.cache.paint_checkerboard);
            DrawCache.cache.copyBack (canvas, m);

            if (Shapes.shapes.getCutout () != null)
            {
                Shapes.shapes.getCutout ().drawCutout (canvas, m);
                // This runs before the bitmap below is drawn, so any clip it sets also applies to
                // the bitmap.
                Shapes.shapes.getCutout ().clipCutout (canvas, m);
            }
        }

        // Draw paste bitmap
        m.reset ();
        // Rotating and scaling about the bitmap's own centre keeps that centre at x, y.
        m.postTranslate (-bitmap.getWidth () / 2, -bitmap.getHeight () / 2);
        m.postRotate (rotate);
        m.postScale (z, z);
        m.postTranslate (x, y);

        if (bitmap != null && bitmap.isRecycled () == false)
        {
            canvas.drawBitmap (bitmap, m, null);
        }

        // Draw rectangle and above mask area

        Paint p = new Paint ();

        p.setStyle (Paint.Style.STROKE);
        p.setStrokeWidth (2.0f);
        p.setColor (Color.WHITE);

        canvas.drawRect (new Rect (mask_x, mask_y, mask_x + width, mask_y + height), p);

        // DIFFERENCE limits drawing to everything outside the frame, which 0xCC000000 covers with
        // mostly opaque black.
        canvas.clipRect (new Rect (mask_x, mask_y, mask_x + width, mask_y + height), Region.Op.DIFFERENCE);
        canvas.drawColor (0xCC000000);
    }

    /**
     * Rebuilds the on-screen transform in picture pixels: the frame scale is undone by picture
     * width over frame width, and the centre's offset within the frame is scaled the same way.
     * With the frame above and the bitmap at the frame's centre (540, 960), the centre lands at
     * (320, 240) in the 640 by 480 picture.
     */
    public void finish ()
    {
        if (bitmap != null)
        {
            Matrix m = new Matrix ();

            m.reset ();
            m.postTranslate (-bitmap.getWidth () / 2, -bitmap.getHeight () / 2);
            m.postScale (z, z);
            m.postScale ((float) Image.image.getWidth () / width, (float) Image.image.getWidth () / width);
            m.postRotate (rotate);
            m.postTranslate ((x - mask_x) * Image.image.getWidth () / width, (y - mask_y) * Image.image.getHeight () / height);

            if (resize_mode)
            {
                // In resize mode the bitmap is the object taken from DrawCache.cache.back, so it
                // is painted into the front before eraseBack and then copied back.
                DrawCache.cache.eraseFront ();
                DrawCache.cache.paintFront (bitmap, m);
                DrawCache.cache.eraseBack ();
                DrawCache.cache.copyFrontToBack ();
                DrawCache.cache.eraseFront ();
                Modes.modes.getCurrentMode ().start ();
            }
            else
            {
                if (Shapes.shapes.getCutout () != null)
                {
                    // With a cutout, the paste is clipped to it and stays in the front buffer; the
                    // back is not updated and the mode is not restarted here.
                    Shapes.shapes.getCutout ().clipCutout (DrawCache.cache.getFrontCanvas (), null);
                    DrawCache.cache.paintFront (bitmap, m);
                    DrawCache.cache.noClipFront ();
                    Shapes.shapes.setCutout (null);
                }
                else
                {
                    DrawCache.cache.eraseFront ();
                    DrawCache.cache.paintFront (bitmap, m);
                    DrawCache.cache.copyFrontToBack ();
                    Modes.modes.getCurrentMode ().start ();
                }
                // An imported bitmap belongs to this view and is freed once it has been painted.
                bitmap.recycle (); 
                bitmap = null;
            }
        }
    }

    public void stop ()
    {
        if (resize_mode == false)
        {

            if (bitmap != null)
            {
                bitmap.recycle ();
                bitmap = null;
            }
        }
    }
}
