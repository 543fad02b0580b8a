package com.tallerex.handycall.view;

final class ReadyRunnable implements Runnable {
    private CallerView view;

    ReadyRunnable(CallerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startIfEnabled(view.getContext());
    }

}
