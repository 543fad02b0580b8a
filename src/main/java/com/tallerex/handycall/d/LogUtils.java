/*
 * Combines logging helpers, two linear scales and a UI helper. The log methods add the current
 * thread to each message and write under one tag. The IfEnabled variants and logDebugOrSkip do
 * nothing and return 0 unless setDebugEnabled(true) has been called. showCallText starts a
 * CallInfoTask whose result CallInfoResultTask displays.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallerex.handycall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogUtils {
    private static final String LOG_TAG = "GAV2";
    /**
     * Shared static switch read by the conditional log methods; it is false until set.
     */
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Returns what Log.v returns, or 0 when debugging is off.
     */
    public static int logVerboseIfEnabled(String message) {
        return debugEnabled ? Log.v(LOG_TAG, formatLogMessage(message)) : 0;
    }

    public static int logDebugIfEnabled(String message) {
        return debugEnabled ? Log.d(LOG_TAG, formatLogMessage(message)) : 0;
    }

    public static int logWarnIfEnabled(String message) {
        return debugEnabled ? logWarn(message) : 0;
    }

    public static int logWarn(String message) {
        return Log.w(LOG_TAG, formatLogMessage(message));
    }

    public static int logError(String message) {
        return Log.e(LOG_TAG, formatLogMessage(message));
    }

    public static int logInfo(String message) {
        return Log.i(LOG_TAG, formatLogMessage(message));
    }

    /**
     * Although it is gated on debugging, it logs at info level.
     */
    public static int logDebugOrSkip(String message) {
        return debugEnabled ? logInfo(message) : 0;
    }

    private static String formatLogMessage(String message) {
        // For example, the message "start" on the main thread becomes "Thread[main,5,main]:
        // start".
        return Thread.currentThread().toString() + ": " + message;
    }

    public static List getActivityPackages(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 applies no extra match filter. A package appears once for each matching
        // activity, so it can appear more than once.
        List activities = packageManager.queryIntentActivities(intent, 0);

        List pkgNames = new ArrayList();
        Iterator iterator = activities.iterator();

        while (iterator.hasNext()) {
            ResolveInfo activity = (ResolveInfo) iterator.next();
            pkgNames.add(activity.activityInfo.packageName);
        }

        return pkgNames;
    }

    public static float scaleForSize(int percent) {
        // Maps 0 to 0.5 and 70 to 1.0 along a straight line; for example, 35 gives 0.75.
        return percent * 0.5F / 70.0F + 0.5F;
    }

    public static float scaleForPercent(int percent) {
        // Uses the same line over 0 to 100: 0 gives 0.5, 50 gives 0.75 and 100 gives 1.0.
        return percent * 0.5F / 100.0F + 0.5F;
    }

    public static void closeCursor(Cursor cursor) {
        // Accepts null and already-closed cursors, so callers can call it from finally blocks.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Makes the layout visible with the detail_call_text placeholder, then loads the call and SMS
     * info in the background. A new task is created on each call because an AsyncTask can run only
     * once.
     */
    public static void showCallText(Context context, TextView callText, final View
            layout) {
        layout.setVisibility(View.VISIBLE);
        callText.setText(Html.fromHtml(context.getString(R.string.detail_call_text)));
        ContextAsyncTask task = (new CallInfoTask(context)).setCallback(
                new CallInfoResultTask(callText, layout, context));
        task.execute();
    }
}
