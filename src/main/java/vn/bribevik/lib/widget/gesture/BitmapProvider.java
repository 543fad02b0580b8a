package vn.bribevik.lib.widget.gesture;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public interface BitmapProvider
{
    Bitmap getBitmap();
}
