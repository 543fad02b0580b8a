/*
 * Click handler for one list row that hands that row's Message to the adapter's callback when the
 * row is tapped.
 */
package com.tallerex.handycall.a;

import android.view.View;

import com.tallerex.handycall.c.Message;

final class ItemClickListener implements View.OnClickListener {
    private final Message message;
    private MessageAdapter adapter;

    ItemClickListener(MessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    public final void onClick(View v) {
        adapter.listener.onResult(message);
    }
}
