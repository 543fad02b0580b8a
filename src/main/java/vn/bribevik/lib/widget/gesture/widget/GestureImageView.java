/*
 * Acts as both drag source and drop target. It supplies its drawing cache as the drag bitmap and
 * turns the controller's target calls into listener events: enter and leave go to the
 * TargetListener, and a drop goes to the GestureListener. Each event is skipped when no listener
 * is set. Both isAnimating and isBusy return isShown, so a hidden view is never hit-tested, and a
 * release over a visible one yields an exit call followed by a drop.
 */
package vn.bribevik.lib.widget.gesture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import vn.bribevik.lib.widget.gesture.AnimationCallback;
import vn.bribevik.lib.widget.gesture.BitmapProvider;
import vn.bribevik.lib.widget.gesture.GestureAnimator;
import vn.bribevik.lib.widget.gesture.GestureOverlayView;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;
import vn.bribevik.lib.widget.gesture.listener.TargetListener;

public class GestureImageView extends ImageView implements BitmapProvider, GestureAnimator {
	private TargetListener targetListener;
	private GestureListener dragListener;

	public GestureImageView(Context context, AttributeSet set) {
		super(context, set);
		// The drawing cache is switched on in both constructors, so it is already enabled before
		// getBitmap is first called.
		setDrawingCacheEnabled(true);
	}

	public GestureImageView(Context context) {
		super(context);
		setDrawingCacheEnabled(true);
	}

	@Override
	public final Bitmap getBitmap() {
		return android.support.v4.a.AppUtils.getDrawingCache(this);
	}

	public final void setTargetListener(TargetListener listener) {
		targetListener = listener;
	}

	public final void setDragListener(GestureListener listener) {
		dragListener = listener;
	}

	@Override
	public final void animateIn(BitmapProvider provider, int x, int y, int paddingLeft, int paddingTop, GestureOverlayView gestureOverlayView, AnimationCallback animationCallback) {
		if (targetListener != null)
			targetListener.onTargetEntered(this);
	}

	@Override
	public final void animateAt(BitmapProvider provider, int x, int y, AnimationCallback animationCallback) {
        if (dragListener != null)
			dragListener.onDrop(this);
	}

	@Override
	public final void animateOut(BitmapProvider provider, int x, int y, int paddingLeft, int paddingTop, GestureOverlayView gestureOverlayView, AnimationCallback animationCallback) {
		if (targetListener != null) {
            targetListener.onTargetExited(this);
        }
	}

	@Override
	public final boolean isAnimating() {
		return isShown();
	}

	@Override
	public final void animateMove(BitmapProvider provider, int x, int y, int paddingLeft, int paddingTop, GestureOverlayView gestureOverlayView, AnimationCallback animationCallback) {
        // Moving within the view needs no notification.
    }

	@Override
	public final boolean isBusy() {
        // Returning isShown lets DragController follow the exit call with a drop only while this
        // view is visible.
        return isShown();
    }
}
