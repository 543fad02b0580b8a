/*
 * Callback receiving the target view a drag was dropped on.
 */
package vn.bribevik.lib.widget.gesture.listener;

import vn.bribevik.lib.widget.gesture.GestureAnimator;

public interface GestureListener {
	public abstract void onDrop(GestureAnimator gestureAnimator);
}
