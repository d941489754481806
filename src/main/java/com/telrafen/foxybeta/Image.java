/*
 * Holds the single current picture's pixel size, its file name, folder and save format, and drives
 * the DrawCache buffers that carry its pixels. reset and open both lock the cache, clear shapes,
 * recycle and reallocate the back and front buffers, then unlock and reset modes and tools. open
 * also decodes a file or content Uri, shrinks it to at most 2073600 pixels and paints it into the
 * back buffer. save, quickSave and saveTemp compress the back buffer to files, saveTemp for
 * sharing through an export intent. Temp files are named by a hundredths-of-a-second timestamp,
 * and clearTemp purges them after 30 minutes.
 */
package com.telrafen.foxybeta;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.telrafen.foxybeta.dialog.Menus;
import com.telrafen.foxybeta.shapes.Shapes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Image
    implements MediaScannerConnection.MediaScannerConnectionClient
{
    /**
     * Created once by init and reached through this static field.
     */
    public static Image image = null;

    private int width;
    private int height;
    private File f = null;
    private Uri uri = null;
    private String path;
    private String filename;
    /**
     * Stored as a Bitmap.CompressFormat ordinal, either JPEG or PNG in this class.
     */
    private int extension;
    private boolean full_path_selected;
    /**
     * save only asks for a scan once this connection reports itself connected.
     */
    private MediaScannerConnection media_scanner;
    private String newdir_path;

    public Image ()
    {
        path = Environment.getExternalStorageDirectory ().getAbsolutePath ();
        filename = new String ("Untitled");
        extension = Bitmap.CompressFormat.JPEG.ordinal ();
        full_path_selected = true;
        // The connection completes asynchronously after connect, so a save made before that finds
        // it unconnected and skips the scan.
        media_scanner = new MediaScannerConnection (FoxyApplication.application.getApplicationContext (), this);
        newdir_path = "";
        media_scanner.connect ();
    }

    /**
     * Builds the singleton only on the first call, with a 640 by 480 default or the saved size,
     * but clears stale temp files on every call.
     */
    public static void init (Bundle savedInstanceState)
    {
        if (image == null)
        {
            image = new Image ();
            image.reset (savedInstanceState, 640, 480);
        }

        image.clearTemp ();
    }

    /**
     * Swaps only the recorded dimensions; no bitmap is touched here.
     */
    public void rotate ()
    {
        int temp = width;

        width = height;
        height = temp;
    }

    public void setSize (int w, int h)
    {
        width = w;
        height = h;
    }

    /**
     * Restarts with a blank canvas. A saved size is taken only if both sides are positive and
     * their product is at most 2073600 pixels; otherwise the given size stands, so a saved 4000 by
     * 3000 is rejected and 640 by 480 kept. The size fields are set before the buffers are
     * reallocated, and saved pixels are restored only after unlocking and centring.
     */
    public void reset (Bundle savedInstanceState, int image_width, int image_height)
    {
        width = image_width;
        height = image_height;

        if (savedInstanceState != null)
        {
            int w = savedInstanceState.getInt ("width");
            int h = savedInstanceState.getInt ("height");

            if (w > 0 && h > 0 && w * h <= 2073600)
            {
                width = savedInstanceState.getInt ("width");
                height = savedInstanceState.getInt ("height");
            }
        }

        setFilename ("untitled");
        setExtension (Bitmap.CompressFormat.JPEG.ordinal ());

        Shapes.shapes.clear ();

        Foxy.getActivity ().forgetDialogs ();

        DrawCache.cache.lock ();

        DrawCache.cache.recycleFront ();
        DrawCache.cache.recycleBack ();

        // Requesting a collection between freeing and reallocating gives the old bitmaps' memory a
        // chance to be reclaimed before the new ones are taken.
        Runtime.getRuntime ().gc ();

        // Create the initial bitmap

        DrawCache.cache.allocateBack ();
        DrawCache.cache.allocateFront ();
        DrawCache.cache.unlock ();
        DrawCache.cache.center ();

        if (savedInstanceState != null)
        {
            try
            {
                DrawCache.cache.restoreInstance (savedInstanceState);
            }
            catch (Throwable e)
            {
                // If restoring the saved pixels fails in any way, the whole reset runs again with
                // no saved state, leaving a blank canvas of the given size.
                image.reset (null, image_width, image_height);
            }
        }

        Modes.modes.reset ();
        Tools.tools.reset ();
        DrawView.redrawView ();
    }

    /**
     * Resumes an open that was held back for a large picture, this time skipping the size check; a
     * stashed file takes precedence over a stashed Uri.
     */
    public void continueOpen ()
    {
        if (f != null)
        {
            open (f, null, true);
        }
        else if (uri != null)
        {
            open (null, uri, true);
        }
    }

    /**
     * Reads the bounds first, then either stops to ask about a large picture or replaces the
     * canvas with the decoded picture. The cache is locked from the point the old buffers are
     * freed, and each return after that unlocks it.
     */
    public void open (File f, Uri uri, boolean allow_large_picture)
    {
        InputStream is = null;
        // Get dimensions of existing file

        BitmapFactory.Options opts = new BitmapFactory.Options ();

        // Only outWidth and outHeight are filled; no pixels are decoded.
        opts.inJustDecodeBounds = true;

        if (uri == null)
        {
            BitmapFactory.decodeFile (f.getAbsolutePath (), opts);
        }
        else
        {
            try 
            {
                ContentResolver cr = FoxyApplication.application.getContentResolver ();

                is = cr.openInputStream (uri);
                BitmapFactory.decodeStream (is, null, opts);
            }
            catch (Exception e)
            {
                Foxy.getActivity ().makeDialog (Foxy.DIALOG_OPENERROR);
                return;
            }
        }

        // A failed bounds decode leaves the sizes negative, which ends the open with an error
        // dialog.
        if (opts.outHeight < 0 || opts.outWidth < 0)
        {
            if (is != null)
            {
                try { is.close (); } catch (Throwable g) {}
            }

            Foxy.getActivity ().makeDialog (Foxy.DIALOG_OPENERROR);
            return;
        }

        // Ask for confirmation before opening a large picture

        if (!allow_large_picture && opts.outHeight * opts.outWidth > 2073600)
        {
            // The source is kept so continueOpen can retry it with allow_large_picture set.
            this.f = f;
            this.uri = uri;

            if (is != null)
            {
                try { is.close (); } catch (Throwable g) {}
            }

            Foxy.getActivity ().makeDialog (Foxy.DIALOG_MUSTRESIZE);

            return;
        }

        DrawCache.cache.lock ();

        // Clear all shapes

        Shapes.shapes.clear ();
        Foxy.getActivity ().forgetDialogs ();

        // Clear all bitmaps

        DrawCache.cache.recycleFront ();
        DrawCache.cache.recycleBack ();

        Runtime.getRuntime ().gc ();

        // Scale the picture down so that it holds at most 2073600 pixels

        double image_ratio = 1.0d;
        double image_size = opts.outHeight * opts.outWidth;

        if (image_size > 2073600.0)
        {
            // Dividing each side by the square root of the area ratio brings the area under the
            // cap: 4000 by 3000 is 12000000 pixels, the ratio is sqrt(12000000 / 2073600) ≈
            // 2.4056, giving 1662 by 1247, which is 2072514 pixels.
            image_ratio = Math.sqrt (image_size / 2073600.0);
        }

        int old_width = width;
        int old_height = height;

        width = (int) (opts.outWidth / image_ratio);
        height = (int) (opts.outHeight / image_ratio);

        // Reached when a side truncates to zero: a 1 by 5000000 strip has ratio ≈ 1.553 and
        // becomes 0 wide.
        if (width <= 0 || height <= 0)
        {
            // The old bitmaps are already released: a blank canvas of the old size takes their
            // place before the cache is unlocked.
            setSize (old_width, old_height);
            DrawCache.cache.allocateBack ();
            DrawCache.cache.allocateFront ();
            DrawCache.cache.unlock ();

            if (is != null)
            {
                try { is.close (); } catch (Throwable g) {}
            }

            Foxy.getActivity ().makeDialog (Foxy.DIALOG_OPENERROR);
            return;
        }

        DrawCache.cache.allocateBack ();
        DrawCache.cache.allocateFront ();


        Bitmap b = null;

        // Up to eight decodes, starting with the integer part of the ratio as the sample size (2
        // in the example above) and growing by one after each throw, such as running out of
        // memory. The loop stops after the first attempt that does not throw, whatever that
        // attempt returned.
        for (int i = 0; i < 8; ++i)
        {
            BitmapFactory.Options opts_open = new BitmapFactory.Options ();
            
            opts_open.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts_open.inSampleSize = (int) image_ratio + i;
            
            try
            {
                if (uri == null)
                {
                    b = BitmapFactory.decodeFile (f.getAbsolutePath (), opts_open);
                }
                else
                {
                    ContentResolver cr = FoxyApplication.application.getContentResolver ();

                    // Each decode consumes a Uri stream, so the previous stream is closed and a
                    // fresh one is opened for every attempt.
                    if (is != null)
                    {
                        try { is.close (); } catch (Throwable g) {}
                    }

                    is = cr.openInputStream (uri);
                    b = BitmapFactory.decodeStream (is, null, opts_open);
                }

                break;
            }
            catch (Throwable e)
            {
                // Retry with a larger inSampleSize.
                // If it never loads we continue with b == null
            }
        }

        if (b != null)
        {
            // Only a file supplies a folder and a name. The format is PNG for a .png name and JPEG
            // for any other. One of the four listed suffixes is cut off, so photo.gif becomes
            // photo and is set to save as JPEG.
            if (f != null)
            {
                setPath (f.getParent ());

                String temp = f.getName ();

                if (temp.endsWith (".png"))
                {
                    setExtension (Bitmap.CompressFormat.PNG.ordinal ());
                }
                else
                {
                    setExtension (Bitmap.CompressFormat.JPEG.ordinal ());
                }

                if (temp.endsWith (".jpg") || temp.endsWith (".png") || temp.endsWith (".bmp") || temp.endsWith (".gif"))
                {
                    temp = temp.substring (0, temp.length () - 4);
                }

                // A scaled picture gets a suffix, so photo.jpg opened at reduced size becomes
                // photo_resized.
                if (image_ratio == 1.0)
                {
                    setFilename (temp);
                }
                else
                {
                    setFilename (temp + "_resized");
                }
            }
            else
            {
                setFilename ("untitled");
            }
            
            // The decoded size follows the sample size rather than width and height, so it is
            // stretched from its own bounds to the target size.
            DrawCache.cache.paintBack (b, new Rect (0, 0, b.getWidth (), b.getHeight ()), new Rect (0, 0, width, height));
            
            // Once painted into the back buffer, the decoded bitmap is no longer needed and is
            // freed at once.
            b.recycle ();
            
            DrawCache.cache.center ();
            Modes.modes.reset ();
            Tools.tools.reset ();
            Shapes.shapes.clear ();
            DrawView.redrawView ();
        }
        else
        {
            Foxy.getActivity ().makeDialog (Foxy.DIALOG_OPENERROR);
        }

        DrawCache.cache.unlock ();

        if (is != null)
        {
            try { is.close (); } catch (Exception h) {}
        }
    }

    /**
     * Shows the storage error dialog itself when storage is not mounted, so callers need only the
     * returned flag.
     */
    public boolean checkSDCard ()
    {
        if (Environment.getExternalStorageState ().equals (Environment.MEDIA_MOUNTED))
        {
            return true;
        }

        Foxy.getActivity ().makeDialog (Foxy.DIALOG_SDERROR);

        return false;
    }

    // Clear old temporary images (more than 30 minutes old)

    public void clearTemp ()
    {
        // Both this value and the numbers in temp file names are in hundredths of a second
        // (milliseconds divided by 10).
        Long now = Calendar.getInstance ().getTimeInMillis () / 10L;

        try
        {
            File dir = new File (FoxyApplication.default_path + "/.temp");

            if (dir.exists ())
            {
                // A null listing throws inside the outer try and ends the sweep silently.
                File [] files = dir.listFiles ();

                for (int i = 0; i < files.length; ++i)
                {
                    String temp_filename = files [i].getName ();

                    if (temp_filename.startsWith ("temp_"))
                    {
                        if (temp_filename.endsWith (".jpg"))
                        {
                            try
                            {
                                // The characters between the temp_ prefix and the .jpg suffix are
                                // the creation time; names that do not parse are skipped by the
                                // catch.
                                Long time = new Long (temp_filename.substring (5, temp_filename.length () - 4));

                                // 180000 hundredths is 1800 seconds, so a file stamped 100000 is
                                // deleted once now passes 280000.
                                if ((time + 18 * 1000 * 10L) < now) // 30 minutes expired
                                {
                                    files [i].delete ();
                                }
                            }
                            catch (Throwable e) {}
                        }
                    }
                }
            }
        }
        catch (Throwable g) {}
    }

    // Save temporary image in default_path/.temp
    // and return true if file transfer was prepared, false
    // otherwise

    public boolean saveTemp (int item)
    {
        // Purges old temp files first, then creates the folders one level at a time, because mkdir
        // creates only the last level.
        clearTemp ();

        try
        {
            (new File (FoxyApplication.default_path)).mkdir ();
            (new File (FoxyApplication.default_path + "/.temp")).mkdir ();
        }
        catch (Throwable g) {}

        // Only save in JPEG for the moment

        Long l = new Long (Calendar.getInstance ().getTimeInMillis () / 10L);
        // The same timestamp l names this file and ends the content Uri handed to the export
        // intent.
        File f = new File (FoxyApplication.default_path + "/.temp/temp_" +  l.toString () + ".jpg");

        if (save (f, Bitmap.CompressFormat.JPEG.ordinal (), false, false, false) == true)
        {
            Uri uri = Uri.parse ("content://com.telrafen.foxybeta/temp/" + l.toString ());

            try
            {
                Intent intent = Menus.menus.getExportIntent (item, uri); 

                if (intent != null)
                {
                    Foxy.getActivity ().startActivity (intent);
                }

                // True once the intent was built without throwing, even if getExportIntent
                // returned null and nothing was started.
                return true;
            }
            catch (Throwable g) {}
        }

        return false;
    }

    /**
     * Saves as JPEG under default_path with a timestamp name, announces the file to the media
     * scanner and shows a toast, and leaves the current file name unchanged.
     */
    public void quickSave ()
    {
        File dir = new File (FoxyApplication.default_path);

        try
        {
            dir.mkdir ();
        }
        catch (Throwable g) {}

        File file = new File (FoxyApplication.default_path + "foxy_" + Calendar.getInstance ().getTimeInMillis () / 10L + ".jpg");

        save (file, Bitmap.CompressFormat.JPEG.ordinal (), true, true, false);
    }

    /**
     * Compresses the back buffer into f in the given format. Returns false when storage is not
     * mounted, when the file cannot be opened or written, or when saveBack fails; in that last
     * case an error dialog appears and the partial file is deleted. With renamefile, f's name and
     * type become the current ones for later saves.
     */
    public boolean save (File f, int format, boolean add_to_media_store, boolean toast_if_ok, boolean renamefile)
    {
        clearTemp ();

        if (checkSDCard ())
        {
            try
            {
                FileOutputStream out = new FileOutputStream (f);

                boolean ok = DrawCache.cache.saveBack (out, format);

                if (!ok)
                {
                    Foxy.getActivity ().makeDialog (Foxy.DIALOG_SAVEERROR);

                    out.close ();
                    f.delete ();

                    return false;
                }
                else
                {
                    if (toast_if_ok)
                    {
                        Toast.makeText (Foxy.getActivity (), "Picture saved to " + f.getAbsolutePath (), Toast.LENGTH_SHORT).show ();
                    }

                    if (renamefile)
                    {
                        setExtension (format);

                        String temp = f.getName ();

                        // As in open, the type follows the name, and a recognised suffix is
                        // stripped before the name is stored.
                        if (temp.endsWith (".png"))
                        {
                            setExtension (Bitmap.CompressFormat.PNG.ordinal ());
                        }
                        else
                        {
                            setExtension (Bitmap.CompressFormat.JPEG.ordinal ());
                        }

                        if (temp.endsWith (".jpg") || temp.endsWith (".png") || temp.endsWith (".bmp") || temp.endsWith (".gif"))
                        {
                            temp = temp.substring (0, temp.length () - 4);
                        }

                        setFilename (temp);
                    }

                    out.close ();

                    if (add_to_media_store)
                    {
                        // Advertise the new image to the system....

                        try
                        {
                            // The scan is skipped silently while the scanner is not connected, and
                            // the type is always given as image/jpeg.
                            if (media_scanner.isConnected ())
                            {
                                media_scanner.scanFile (f.getAbsolutePath (), "image/jpeg");
                            }
                        }
                        catch (Throwable e) {}
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                // These failures are only logged; no dialog is shown.
                Log.d ("EXC", "" + e.getLocalizedMessage ());
                return false;
            }
            catch (IOException e)
            {
                Log.d ("EXC", "" + e.getLocalizedMessage ());
                return false;
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    public int getWidth ()
    {
        return width;
    }

    public int getHeight ()
    {
        return height;
    }

    public void setPath (String path)
    {
        this.path = new String (path);
    }

    public String getPath ()
    {
        return path;
    }

    public void setFilename (String filename)
    {
        this.filename = new String (filename);
    }

    public String getFilename ()
    {
        return filename;
    }

    public void setExtension (int extension)
    {
        this.extension = extension;
    }

    public int getExtension ()
    {
        return extension;
    }

    public void setFullPathSelected (boolean full_path_selected)
    {
        this.full_path_selected = full_path_selected;
    }

    public boolean getFullPathSelected ()
    {
        return full_path_selected;
    }

    public void onMediaScannerConnected ()
    {
    }

    public void onScanCompleted (String path, Uri uri)
    {
    }

    public void setNewDirPath (String newdir_path)
    {
        this.newdir_path = newdir_path;
    }
    
    public String getNewDirPath ()
    {
        return newdir_path;
    }
}
