/*
 * Shows a bitmap copy over a fill color in its own top-left-anchored window, keeping a given
 * offset point of the image under the screen coordinates it receives. addToWindow must run before
 * updatePosition, which reuses the layout params stored there. removeFromWindow detaches the view,
 * and detaching recycles the copied bitmap.
 */
package vn.bribevik.lib.widget.gesture.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.tallerex.handycall.R;

import vn.bribevik.lib.widget.gesture.GestureOverlayView;

public final class DragView extends GestureOverlayView {
    private final Paint backgroundPaint;
    private final Paint bitmapPaint;
    private Bitmap bitmap;
    private float scale = 1.0F;
    private int offsetX;
    private int offsetY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public DragView(Context context, Bitmap bitmap, int offsetX, int offsetY, int srcX, int srcY, int width, int height) {
        super(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Matrix matrix = new Matrix();
        // Width divided by itself gives 1.0 for any nonzero width, so the copy keeps the source's
        // size.
        float scale = (0.0F + width) / width;
        matrix.setScale(scale, scale);
        this.bitmap = Bitmap.createBitmap(bitmap, srcX, srcY, width, height, matrix, true);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        bitmapPaint = new Paint();
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.drag_item_bg));
    }

    public final void removeFromWindow() {
        windowManager.removeView(this);
    }

    public final void updatePosition(int x, int y) {
        layoutParams.x = x - offsetX;
        layoutParams.y = y - offsetY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public final void addToWindow(IBinder windowToken, int x, int y, boolean blocked) {
        // TOP|LEFT gravity makes x and y absolute offsets from the screen corner, so x - offsetX
        // puts the grab point under the finger. The blocked flag selects a system error window
        // type instead of an application sub-panel.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, x - offsetX, y - offsetY,
                blocked ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.token = windowToken;
        layoutParams.setTitle("DragView");
        this.layoutParams = layoutParams;
        windowManager.addView(this, layoutParams);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bitmap.recycle();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), backgroundPaint);
        // Scales about the center: for a width of 100 and a scale of 0.8, the canvas shifts 10
        // pixels right before scaling, leaving equal 10-pixel margins. Values at or above 0.999
        // draw unscaled.
        if (scale < 0.999F) {
            float unscaledHeight = bitmap.getHeight();
            float unscaledWidth = bitmap.getWidth();
            canvas.translate((unscaledWidth - unscaledWidth * scale) / 2.0F, (unscaledHeight - unscaledHeight * scale) / 2.0F);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, bitmapPaint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized exactly to the bitmap whatever the measure specs, so the background rectangle
        // covers the same area as the image.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }
}
