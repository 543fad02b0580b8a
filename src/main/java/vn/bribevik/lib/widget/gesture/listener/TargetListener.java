/*
 * Callbacks told when a dragged item enters or leaves a target view.
 */
package vn.bribevik.lib.widget.gesture.listener;

import vn.bribevik.lib.widget.gesture.GestureAnimator;

public interface TargetListener {
	public abstract void onTargetEntered(GestureAnimator gestureAnimator);
	public abstract void onTargetExited(GestureAnimator gestureAnimator);
}
