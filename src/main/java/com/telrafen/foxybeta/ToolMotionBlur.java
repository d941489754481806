/*
 * Shows a live motion-blur preview of a 128x128 region of the back image and blurs the whole back
 * image on apply. The region centre starts at the image middle (x, y); dragging shifts it by
 * diff_x/diff_y, which onTouch folds into x and y when the finger lifts. blur copies the region
 * into the working bitmap, blurs it there and scales the result up into a centred square on the
 * front canvas. The seek bar value val sets the strength as val/10+1, read when tracking stops and
 * again by apply.
 */
package com.telrafen.foxybeta;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class ToolMotionBlur extends Tool implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	private int x = 0;
	private int y = 0;
	private int diff_x = 0;
	private int diff_y = 0;
	private int start_x = 0;
	private int start_y = 0;
	private Paint paint = new Paint();
	/**
	 * Last seek bar progress; the strength passed on is val/10+1, so progress 0 gives 1 and 55
	 * gives 6.
	 */
	private int val = 0;
	
	public ToolMotionBlur() {
		
	}
		
	@Override
	public void init() {	
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		try {
			View view = Foxy.getActivity().setToolOverlay(R.layout.filter_blur);
			
			val = 0;
			
			SeekBar seekbar = (SeekBar) view.findViewById(R.id.grayscale_saturation);
			seekbar.setOnSeekBarChangeListener(this);
			seekbar.setProgress(0);
			
			DrawView.setCustomOnTouchListener(this);
			
			x = Image.image.getWidth()/2;
			y = Image.image.getHeight()/2;
			diff_x = 0;
			diff_y = 0;	
			
			blur(1);
		} catch(Throwable t) {
			Modes.modes.reset();
		}
	}
	@Override
	public void apply() {
		// The cache is marked not dirty, then the full back image is blurred at the same strength
		// as the preview.
		DrawCache.cache.dirty(false);
		
		DrawCache.cache.lock();
		
		DrawCache.cache.motionBlurBack(val/10+1);
		
		DrawCache.cache.unlock();
	}
	private void blur(int param) {
		DrawCache.cache.eraseWorking();
		// The source rectangle is 128 pixels square around the shifted point, e.g. centre
		// (200,150) copies (136,86)-(264,214) into the working bitmap's top-left 128x128.
		DrawCache.cache.working_canvas.drawBitmap(DrawCache.cache.back, new Rect(x+diff_x-64, y+diff_y-64, x+diff_x+64, y+diff_y+64), new Rect(0, 0, 128, 128), null);
		DrawCache.cache.motionBlurWorking4(128, param);
		
		// Only the front canvas writes sit between lock and unlock; the working bitmap steps above
		// run before the lock.
		DrawCache.cache.lock();
		
		DrawCache.cache.eraseFront();
		// The preview square uses the shorter image side: an 800x600 image gives wh 600, ox 100,
		// oy 0, so the 128 block is stretched over (100,0)-(700,600).
		int wh = Math.min(Image.image.getWidth(), Image.image.getHeight());
		int ox = (Image.image.getWidth()-wh)/2;
		int oy = (Image.image.getHeight()-wh)/2;
		DrawCache.cache.front_canvas.drawBitmap(DrawCache.cache.working_bitmap, new Rect(0, 0, 128, 128), new Rect(ox, oy, ox+wh, oy+wh), null);
		
		DrawCache.cache.unlock();
		
		DrawView.redrawView();
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		val = seekBar.getProgress();
		blur(val/10+1);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				start_x = (int)event.getX();
				start_y = (int)event.getY();
				break;
			case MotionEvent.ACTION_UP:
				x += diff_x;
				y += diff_y;	
				diff_x = 0;
				diff_y = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// The difference is start minus current, so dragging right gives a negative diff
				// and moves the sampled region left of x.
				diff_x = start_x - (int)event.getX();
				diff_y = start_y - (int)event.getY();
				blur(val/10+1);
				break;
		}
		return true;
	}
}
