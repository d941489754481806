package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * An image thumbnail for the file browser
 * Its bitmap comes from {@link ImageThumbnailsServer}
 */

public class ImageThumbnail extends View {
	protected File file = null;
	
	public ImageThumbnail(Context context) {
        super(context);
        init();
    }

    public ImageThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageThumbnail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init () {
    	setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(true);
    }
    
	/**
	 * Does not invalidate; the caller must trigger a redraw.
	 */
	public void setFile (File file) {
		this.file = file;
	}
	
	public File getFile () {
		return file;
	}
	
	public void onDraw (Canvas canvas) {
		// The bitmap is fetched on every draw and drawn unscaled at the top-left. Nothing is drawn
		// if the server has none or it was recycled. The server's lock keeps its loader from
		// recycling the bitmap between the check and the draw.
		synchronized(ImageThumbnailsServer.server) {
			Bitmap b = ImageThumbnailsServer.server.get(file);
			if ((b != null) && b.isRecycled() == false) canvas.drawBitmap(b, 0, 0, null);
		}
	}
	
}
