/*
 * Tap action that passes the CallerView's context to its silenceIfEnabled.
 */
package com.tallerex.handycall.view;

final class MuteOnTouchRunnable implements Runnable {
    private CallerView view;

    MuteOnTouchRunnable(CallerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.silenceIfEnabled(view.getContext());
    }

}
