/*
 * Builds WindowManager layout params for an overlay window of type TYPE_SYSTEM_ERROR. Every
 * variant gets the same flags and translucent format through createParams. The full-screen variant
 * matches its parent; the others wrap their content and take gravity from a given code or from the
 * position saved in AppSettings.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tallerex.handycall.AppSettings;

/**
 * Util methods for {@link WindowManager}.
 */

public final class WindowParams {
    public static LayoutParams createDefaultParams() {
        return createParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 0, 0);
    }

    public static LayoutParams createGravityParams(int gravityCode) {
        LayoutParams params = createParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, 0);
        params.gravity = gravityCode;
        return params;
    }

    private static LayoutParams createParams(int width, int height, int x, int y) {
        // These flags keep the window from taking key focus and let touches outside it reach the
        // windows behind, while reporting those touches as outside touches. They also lay the
        // window out over the full screen and dismiss a non-secure keyguard.
        return new LayoutParams(width, height, 0, 0, LayoutParams.TYPE_SYSTEM_ERROR,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
    }

    public static LayoutParams createParamsForContext(Context context) {
        LayoutParams params = createParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, 0);
        applyGravity(context, params);
        return params;
    }

    /**
     * Portrait uses createBottomParams and any other orientation uses createParamsForContext. Both
     * wrap content and apply the saved position.
     */
    public static LayoutParams createParams(boolean isPortrait, Context context) {
        return isPortrait ? createBottomParams(context) : createParamsForContext(context);
    }

    private static void applyGravity(Context context, LayoutParams params) {
        // A position that matches none of the three cases leaves gravity at its default.
        if (AppSettings.getPosition(context) == AppSettings.POSITION_BOTTOM) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (AppSettings.getPosition(context) == AppSettings.POSITION_CENTER) {
            params.gravity = Gravity.CENTER;
        } else if (AppSettings.getPosition(context) == AppSettings.POSITION_TOP) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // Moves the top-anchored window down by 10% of the screen height.
            params.verticalMargin = 0.1F;
        }
    }

    public static LayoutParams createBottomParams(Context context) {
        LayoutParams params = createParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, 0);
        applyGravity(context, params);
        return params;
    }
}
