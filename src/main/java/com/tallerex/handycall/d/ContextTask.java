/*
 * Abstract task that holds a context and adds nothing to ContextAsyncTask.
 */
package com.tallerex.handycall.d;

import android.content.Context;

public abstract class ContextTask extends ContextAsyncTask {
    protected ContextTask(Context context) {
        super(context);
    }
}
