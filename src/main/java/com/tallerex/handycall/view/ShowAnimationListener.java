/*
 * Show-animation listener whose end handling is the adapter's default and nothing more.
 */
package com.tallerex.handycall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimationListener extends AnimatorListenerAdapter {
    ShowAnimationListener(CallerView mView) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
