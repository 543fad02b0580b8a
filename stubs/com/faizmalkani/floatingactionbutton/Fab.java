/*
 * Stand-in for the floating action button library (not served by any registry): a view that draws
 * a filled circle in its colour with its drawable in the centre.
 */
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class Fab extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;

	public Fab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFabColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setFabDrawable(Drawable drawable) {
		this.drawable = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		if (drawable != null) {
			int left = (getWidth() - drawable.getIntrinsicWidth()) / 2;
			int top = (getHeight() - drawable.getIntrinsicHeight()) / 2;
			drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
	}
}
