package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import vn.bribevik.lib.widget.gesture.listener.GestureListener;

@SuppressWarnings("unused")
public abstract class GestureHandler extends ContextWrapper {
    protected static final Rect tempRect = new Rect();

    protected final int[] location = new int[2];
    protected boolean blocked = false, interactive = false;

    protected DisplayMetrics displayMetrics;
    protected GestureListener listener;

    protected boolean enabled;
    protected float touchStartX;
    protected float touchStartY;
    protected float touchX;
    protected float touchY;

    protected GestureHandler(Context context) {
        super(context);
    }

    protected static int clamp(int value, int origin, int bound) {
        if (value < 0) value = 0;
        else if (value >= bound) value = bound - 1;
        return value;
    }

    public static boolean canHandleMove() {
        return false;
    }

    public final void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract boolean onInterceptTouch(MotionEvent event);

    public abstract boolean onTouch(MotionEvent event);
}
