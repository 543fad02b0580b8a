package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GestureLayout extends FrameLayout
{
    private GestureHandler handler;

    public GestureLayout(Context context)
    {
        super(context);
    }

    public GestureLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setHandler(GestureHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return handler.isEnabled() || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction)
    {
        return GestureHandler.canHandleMove();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return handler.onInterceptTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return handler.onTouch(event);
    }
}
