/*
 * One-method callback; each receiver casts the Object result to the type its producer sends.
 */
package com.tallerex.handycall.d;

/**
 * Receives the result of a dialog, a row pick or a background task.
 */
public interface MessageCallback {
    void onResult(Object result);
}
