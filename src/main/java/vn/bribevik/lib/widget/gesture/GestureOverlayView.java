package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.view.View;

@SuppressWarnings("unused")
public class GestureOverlayView extends View
{
    public GestureOverlayView(Context context)
    {
        super(context);
    }
}
