/*
 * Base AsyncTask that keeps a Context for subclasses and, when the task finishes, hands the
 * background result to an optional MessageCallback.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Class extends for other task
 */

public abstract class ContextAsyncTask extends AsyncTask {
    private MessageCallback callback;
    private Context context = null;
    private Throwable error = null;
    private boolean done = false;

    protected ContextAsyncTask(Context context) {
        this.context = context;
    }

    protected final Context getContext() {
        return this.context;
    }

    /**
     * Returns this, so a task can be built, given a callback and executed in one chain, as
     * LogUtils.showCallText does.
     */
    public final ContextAsyncTask setCallback(MessageCallback callback) {
        this.callback = callback;
        return this;
    }

    protected void onProgressUpdate(Object... params) {
        if (this.callback != null) {
        }
    }

    protected final void onPostExecute(Object result) {
        // This runs on the main thread. A cancelled task, or one with no callback, drops its
        // result.
        if (!this.isCancelled() && this.callback != null) {
            this.callback.onResult(result);
        }

    }
}
