/*
 * Base activity that first restores the saved language. On API 19 and later it also makes the
 * status bar translucent and tints the status and navigation bars with the action bar color at
 * full opacity.
 */
package com.tallerex.handycall.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tallerex.handycall.R;
import com.tallerex.handycall.d.LocaleUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseTintStatusBarActivity extends Activity {

    SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleUtil.restoreLanguage(this);

        // The window flag and tint are set before super.onCreate. Below API 19, mTintManager stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(getResources().getColor(R.color.bg_actionbar));
            mTintManager.setTintAlpha(1.0f);
        }
        super.onCreate(savedInstanceState);
    }

}
