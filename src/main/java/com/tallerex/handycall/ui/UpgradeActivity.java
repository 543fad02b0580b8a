/*
 * Upgrade screen built around an a_2 helper that is created in onCreate, has a() called in onStart
 * and b() called in onStop. Tapping the upgrade button grows an effect view over 300 ms. When the
 * animation ends, mHelper.a(this) is called unless a_2.b already returns true. A result carrying
 * request code a_2.a and RESULT_OK is handed to mHelper.a(data). If a_2.b then returns true, the
 * screen returns RESULT_OK and closes.
 */
package com.tallerex.handycall.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.a.a.a_2;
import com.tallerex.handycall.R;

public class UpgradeActivity extends BaseHomeBackActivity implements View.OnClickListener {

    a_2 mHelper;
    FrameLayout mBtnEffect;

    @Override
    public int getResource() {
        return R.layout.activity_upgrade;
    }

    @Override
    public int getTitleResource() {
        return R.string.upgrade_premium;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == a_2.a) {

            mHelper.a(data);

            // The activity stays open when this check is still false after the result has been
            // handled.
            boolean result = a_2.b(this);
            if (result) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_upgrade) {
            // The scale is set to 0 before the view is shown so the effect grows from nothing to
            // full size.
            mBtnEffect.setScaleX(0);
            mBtnEffect.setScaleY(0);
            mBtnEffect.setVisibility(View.VISIBLE);
            mBtnEffect.animate().scaleX(1).scaleY(1).setDuration(300).start();
            mBtnEffect.animate().setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding the view and setting scale 0 again leaves it ready for the next tap.
                    mBtnEffect.setScaleX(0);
                    mBtnEffect.setScaleY(0);
                    mBtnEffect.setVisibility(View.GONE);
                    if (!a_2.b(getApplicationContext())) {
                        mHelper.a(UpgradeActivity.this);
                    }
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new a_2(this);

        mBtnEffect = (FrameLayout) findViewById(R.id.btn_effect);

        findViewById(R.id.btn_upgrade).setOnClickListener(UpgradeActivity.this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.a();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.b();
    }
}
