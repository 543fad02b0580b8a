package vn.bribevik.lib.widget.gesture;

import android.graphics.Rect;

public interface GestureAnimator
{
    boolean isBusy();

    boolean isAnimating();

    void getHitRect(Rect outRect);

    void getLocationOnScreen(int[] location);

    int getTop();

    int getLeft();

    void animateAt(BitmapProvider provider, int left, int top, AnimationCallback callback);

    void animateIn(BitmapProvider provider, int fromLeft, int fromTop, int toleft, int totop, GestureOverlayView overlayView, AnimationCallback callback);

    void animateMove(BitmapProvider provider, int fromLeft, int fromTop, int toleft, int totop, GestureOverlayView overlayView, AnimationCallback callback);

    void animateOut(BitmapProvider provider, int fromLeft, int fromTop, int toleft, int totop, GestureOverlayView overlayView, AnimationCallback callback);
}
