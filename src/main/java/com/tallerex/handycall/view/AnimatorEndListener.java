package com.tallerex.handycall.view;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose subclasses override only the callbacks they need, mostly the end.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
