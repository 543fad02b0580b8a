package com.tallerex.handycall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimationListener2 extends AnimatorListenerAdapter {
    ShowAnimationListener2(CallerView mView) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
