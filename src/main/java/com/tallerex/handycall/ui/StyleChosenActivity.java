/*
 * Shows two theme styles, each with a check mark, and stores the chosen one as style 1 or 2.
 * Tapping the style that is already checked only shows a toast and keeps the screen open. Tapping
 * the other style swaps the check marks, saves the choice, sends an analytics event, returns
 * RESULT_OK and closes. On creation, the check mark of the stored style is made visible. If the
 * stored value is neither 1 nor 2, no style is marked.
 */
package com.tallerex.handycall.ui;

import android.os.Bundle;
import android.support.v4.a.AppUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;

public class StyleChosenActivity extends BaseHomeBackActivity implements View.OnClickListener {

    ImageView cbView1, cbView2;

    @Override
    public int getResource() {
        return R.layout.activity_choose_style;
    }

    @Override
    public int getTitleResource() {
        return R.string.theme_style;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.style1) {
            // The visible check mark stands for the current choice, so no stored setting is read
            // again here.
            if (cbView1.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, R.string.you_already_choose_this_style, Toast.LENGTH_LONG).show();
                return;
            }
            cbView1.setVisibility(View.VISIBLE);
            cbView2.setVisibility(View.GONE);
            AppSettings.setStyle(this, 1);
            AppUtils.sendAnalytics(this, getString(R.string.theme_style), "Rectangle style");
        } else if (view.getId() == R.id.style2) {
            if (cbView2.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, R.string.you_already_choose_this_style, Toast.LENGTH_LONG).show();
                return;
            }
            cbView1.setVisibility(View.GONE);
            cbView2.setVisibility(View.VISIBLE);
            AppSettings.setStyle(this, 2);
            AppUtils.sendAnalytics(this, getString(R.string.theme_style), "Circle style");
        }
        // Only reached when a style actually changed, because both "already chosen" branches
        // return early.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cbView1 = (ImageView) findViewById(R.id.checked_style1);
        cbView2 = (ImageView) findViewById(R.id.checked_style2);

        if (AppSettings.getStyle(this) == 1) {
            cbView1.setVisibility(View.VISIBLE);
        } else if (AppSettings.getStyle(this) == 2) {
            cbView2.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.style1).setOnClickListener(this);
        findViewById(R.id.style2).setOnClickListener(this);
    }

}
