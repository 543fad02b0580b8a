package com.tallerex.handycall.view;

import android.animation.Animator;

final class ShowAnimationListener2 extends AnimatorEndListener {
    ShowAnimationListener2(CallerView mView) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
