/*
 * Base screen with a title bar and a back button. onCreate restores the saved language, inflates
 * the layout the subclass names, wires the back button and sets the title text. Pressing the back
 * button shows a small circle. If the finger moves past the button's right or bottom edge, the
 * circle hides and the press is cancelled. Otherwise, on release, the circle grows and fades, and
 * the activity finishes when that animation ends. onStart and onStop report the screen to the
 * activity tracker.
 */
package com.tallerex.handycall.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tracking.analytics.lib.ActivityTracker;
import com.tallerex.handycall.R;
import com.tallerex.handycall.d.LocaleUtil;

public class BaseHomeBackActivity extends BaseTintStatusBarActivity {
    FrameLayout mBtnCircle, mBtnCircleSmall;

    /**
     * Returns 0 here, and onCreate passes the value to setText on txt_ab_title as a string
     * resource id.
     */
    public int getTitleResource() {
        return 0;
    }

    /**
     * onCreate passes this value to setContentView. The layout it names must contain btn_back,
     * btn_circle, btn_circle_small and txt_ab_title, which are looked up right after.
     */
    public int getResource() {
        return 0;
    }

    public void initBackButton() {
        mBtnCircle = (FrameLayout) findViewById(R.id.btn_circle);
        mBtnCircleSmall = (FrameLayout) findViewById(R.id.btn_circle_small);

        final ImageButton button = (ImageButton) findViewById(R.id.btn_back);
        Log.e("abc","saddddddsadsad");
        button.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture flag. It is reset on each ACTION_DOWN and set once a move leaves the
            // button, so release closes the screen only if the finger stayed inside.
            boolean mIsDragOverView = false;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("BasHomeBack", "on touch");
                int location[] = new int[2];
                button.getLocationOnScreen(location);
                int btnWidth = button.getWidth();
                int btnHeight = button.getHeight();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtnCircleSmall.setVisibility(View.VISIBLE);
                    mIsDragOverView = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the right and bottom edges are checked, in screen coordinates. For
                    // example, a 100x60 button at (20,40) counts as left once rawX passes 120 or
                    // rawY passes 100.
                    if (motionEvent.getRawX() > location[0] + btnWidth || motionEvent.getRawY() > location[1] + btnHeight) {
                        mBtnCircleSmall.setVisibility(View.INVISIBLE);
                        mIsDragOverView = true;
                        Log.e("UpgradeActivity", "drag over view");
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if(!mIsDragOverView) {
                        // Grows to 2.2 times its size and fades to 0.3 alpha over 80 ms. The
                        // listener set below finishes the activity when the animation ends.
                        mBtnCircleSmall.animate().scaleX(2.2f).scaleY(2.2f).alpha(0.3f).setDuration(80).start();
                        mBtnCircleSmall.animate().setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                finish();
                            }
                        });
                    }
                }
                // Returning false leaves each event to the button's own touch handling as well.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleUtil.restoreLanguage(this);

        super.onCreate(savedInstanceState);
        setContentView(getResource());
        initBackButton();

        TextView txtTitle = (TextView) findViewById(R.id.txt_ab_title);
        txtTitle.setText(getTitleResource());

    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance().activityStop(this);
    }

}
