/*
 * Counts down from ten hours in one-second ticks and, on each tick, writes the time since it
 * started into the CallerView's minuteText.
 */
package com.tallerex.handycall.view;

import android.os.CountDownTimer;
import android.text.TextUtils;

final class CallTimer extends CountDownTimer {
    private CallerView view;

    CallTimer(CallerView view, long millisInFuture, long countdownInterval) {
        super(10 * 60 * 60 * 1000, 1000);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long allMillis = 10 * 60 * 60 * 1000;
        // Elapsed time is the full span minus what is left. With 32,275,000 ms left, elapsed is
        // 3,725,000 ms.
        long elapsed = allMillis - millisUntilFinished;
        // Ten hours is 36,000,000 ms, which fits in an int, so the cast loses nothing.
        int seconds = (int) elapsed;
        seconds = seconds / 1000;
        int minutes = 0;
        // 3,725 s gives 62 minutes and 5 seconds, and then the hour step below gives 1 hour and 2
        // minutes.
        if (seconds > 59) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        int hours = 0;
        if (minutes > 59) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        String secondString = null;
        if (seconds < 10)
            secondString = "0" + String.valueOf(seconds);
        else secondString = String.valueOf(seconds);
        String minuteString = null;
        if (minutes < 10)
            minuteString = "0" + String.valueOf(minutes);
        else minuteString = String.valueOf(minutes);
        String hourString = null;
        if (hours > 0) hourString = String.valueOf(hours);
        else hourString = "";
        // Under an hour the text is "mm:ss", such as "02:05"; from an hour on it is "h:mm:ss",
        // such as "1:02:05".
        if (TextUtils.isEmpty(hourString))
            view.minuteText.setText(String.format("%s:%s", minuteString, secondString));
        else
            view.minuteText.setText(String.format("%s:%s:%s", hourString, minuteString, secondString));
    }

    @Override
    public void onFinish() {

    }
}
