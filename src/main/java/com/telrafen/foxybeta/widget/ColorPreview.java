package com.telrafen.foxybeta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrafen.foxybeta.DrawCache;

/**
 * Shows the colour being edited in DialogEditColor, over the checkerboard so transparency shows.
 */
public class ColorPreview extends View {
	private Paint paint;
	private int color = 0;

	public ColorPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Stores the ARGB colour and redraws; the caller does not invalidate the preview itself.
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The checkerboard goes under the colour. The shader is cleared before the colour pass,
		// or the second draw would paint the checkerboard again.
		paint.setColor(Color.WHITE);
		paint.setShader(DrawCache.cache.checkboard_shader);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setShader(null);

		paint.setColor(color);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
