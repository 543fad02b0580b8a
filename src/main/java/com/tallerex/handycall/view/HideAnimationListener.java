/*
 * Runs when the CallerView's hide animation ends: it shows btnShow, removes the wrapper from
 * layout, and may silence the ringer.
 */
package com.tallerex.handycall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAnimationListener extends AnimatorListenerAdapter {
    private CallerView mView;

    HideAnimationListener(CallerView view) {
        mView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mView.btnShow.setVisibility(View.VISIBLE);
        mView.wrapper.setVisibility(View.GONE);
        // After the call was answered through the panel, minimized is true and the ringer is left
        // alone.
        if (!mView.minimized){
            mView.getService().silenceRinger();
        }
    }
}
