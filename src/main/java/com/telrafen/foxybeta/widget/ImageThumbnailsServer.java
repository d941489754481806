/*
 * Builds 48x48 square thumbnails of image files on one background thread and caches them for a
 * file browser. get answers at once with a directory icon, a wait icon or the cached bitmap. On a
 * miss it queues the path at the front of toload and opens tc to wake run. run takes paths off the
 * queue, builds each thumbnail with makeThumbnail, stores it in cache and asks the browser to
 * redraw. Every access to cache and toload is synchronized on the static server instance. init
 * creates that instance, start supplies the browser and icons, and stop recycles the non-null
 * cached bitmaps.
 */
package com.telrafen.foxybeta.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.ConditionVariable;

import com.telrafen.foxybeta.FoxyApplication;
import com.telrafen.foxybeta.R;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * This is a server for displayed thumbnails.
 * This is used in a file browser widget to display file thumbnails of the images contained in a directory.
 *
 */
public class ImageThumbnailsServer implements Runnable {
	/** server to avoid multiple accesses and to synchronize the cache **/
	public static ImageThumbnailsServer server = null;
	
	/**
	 * Keeps insertion order, so the first value that run iterates is the oldest entry, and that
	 * entry is evicted first.
	 */
	private LinkedHashMap<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>();
	/**
	 * Holds pending absolute paths; get pushes to the front, so the file requested last is
	 * thumbnailed first.
	 */
	private LinkedList<String> toload = new LinkedList<String>();
	
	private Thread t = new Thread(this);
	/**
	 * Gates the worker: start and get open it, while init, stop and an empty queue close it.
	 */
	private ConditionVariable tc = new ConditionVariable(); // Thread control
	
	private Bitmap dir_icon;
	private Bitmap wait_icon;
	
	private FileBrowser fb;
	
	public static void init()
	{
		if(server == null)
		{
			server = new ImageThumbnailsServer();
		}
		// Closing here keeps the worker waiting until start opens the gate, even when the thread
		// is still alive from an earlier session.
		server.tc.close();
		if(!server.t.isAlive())
		{
			server.t.start();
		}
	}
	
	public void start(FileBrowser fb)
	{
		this.fb = fb;
		
		try
		{
			this.dir_icon = BitmapFactory.decodeResource(FoxyApplication.application.getResources(), R.drawable.dr_dir);
			this.wait_icon = BitmapFactory.decodeResource(FoxyApplication.application.getResources(), R.drawable.dr_wait);
		}
		catch(Throwable t) { }
		tc.open();
	}
	
	public void stop()
	{
		// Closing the gate first makes the worker wait at its next tc.block instead of taking more
		// paths.
		tc.close();
		
		dir_icon.recycle();
		dir_icon = null;
		wait_icon.recycle();
		wait_icon = null;
		
		synchronized(server)
		{
			Collection<Bitmap> col = cache.values();
			for (Bitmap b : col) {
				if(b != null) b.recycle();
			}
			cache.clear();
			
			toload.clear();
			
			fb = null;
		}
	}

	public void run() {
		while(true)
		{
			synchronized(server)
			{
				// The size check and the close share the lock with get's add-and-open, so a path
				// queued in between cannot leave the worker asleep.
				if(toload.size() == 0) tc.close();
			}
			tc.block();
			
			String file = null;
			synchronized(server)
			{
				// The queue can be empty after block returns, for example when remove or stop
				// emptied it; file then stays null and the loop starts again.
				try { file = toload.removeFirst(); } catch(NoSuchElementException e) { }
			}
			if(file != null)
			{
				// Decoding runs outside the lock, so get and remove are not held up by file reads.
				Bitmap b = makeThumbnail(new File(file));
				if(b != null)
				{
					synchronized(server)
					{
						// Keeps the cache near 13 entries: at 13 the oldest is recycled and
						// removed, giving 12, and the put brings it back to 13.
						if(cache.size() > 12) // recycle some
						{
							Collection<Bitmap> col = cache.values();
							Iterator<Bitmap> i = col.iterator();
							if(i.hasNext())
							{
								Bitmap toremove = i.next();
								if(toremove!=null)
								{
									toremove.recycle();
									col.remove(toremove);
								}
							}
						}
						cache.put(file, b);
						// postInvalidate is used because this runs off the UI thread; the redraw
						// calls get again, which now finds the thumbnail.
						if(fb != null) fb.postInvalidate();
					}
				}
			}
		}
	}

	/**
	 * Never waits for decoding: an uncached file yields wait_icon now, and its thumbnail comes
	 * from a later call once run has cached it.
	 */
	public Bitmap get(File f)
	{
		Bitmap b;
		if(f == null) 
		{
			b =  wait_icon;
		}
		else if(f.isDirectory()) 
		{
			b = dir_icon;
		}
		else
		{
			synchronized(server)
			{
				b = cache.get(f.getAbsolutePath());
			}
			if(b == null)
			{
				synchronized(server)
				{
					// The contains check keeps one queue entry per file while the browser redraws
					// it repeatedly.
					if(!toload.contains(f.getAbsolutePath())) toload.addFirst(f.getAbsolutePath());
					tc.open();
				}
				b = wait_icon;
			}
		}
		return b;
	}
	
	public void remove(File f)
	{
		if(f != null)
		{
			synchronized(server)
			{
				// Only drops a pending request; a thumbnail already in the cache stays.
				toload.remove(f.getAbsolutePath());
			}
		}
	}
	
	public Bitmap makeThumbnail(File f)
	{
		Bitmap b = null;
		
		Bitmap b2 = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b2);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		BitmapFactory.Options opts2 = new BitmapFactory.Options();
		// Uses the bounds from the first pass: a 480x320 image gives min(10, 6) = 6, so the decode
		// is reduced, and a side under 48 gives 0, which means no subsampling.
		opts2.inSampleSize = Math.min(opts.outWidth / 48, opts.outHeight / 48);
		try
		{
			b = BitmapFactory.decodeFile(f.getAbsolutePath(), opts2);
		}
		catch(OutOfMemoryError e)
		{
			b2.recycle();
			return null;
		}
		
		if(b != null)
		{
			// Clears to transparent before the centre square is drawn in.
			b2.eraseColor(0);
			// crop the centered square of the image
			if(b.getWidth() > b.getHeight())
			{	
				// For a 160x100 decode, left is 30, so source columns 30 to 130 are scaled into
				// the 48x48 target.
				int left = b.getWidth()/2 - b.getHeight() / 2;
				c.drawBitmap(b, 
						new Rect(left, 0, left + b.getHeight(), b.getHeight()),
						new Rect(0, 0, 48, 48), 
						null);
			}
			else
			{
				int top = b.getHeight()/2 - b.getWidth() / 2;
				c.drawBitmap(b, 
						new Rect(0, top, b.getWidth(), top + b.getWidth()),
						new Rect(0, 0, 48, 48), 
						null);
			}
			// The larger decode is freed at once; only the 48x48 copy is returned.
			b.recycle();
			return b2;
		}		
		b2.recycle();
		return null;
	}
}
