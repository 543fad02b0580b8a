/*
 * Renders each Message as a row with a single label and sends row taps back to the MessageCallback
 * it was given, through ItemClickListener. Rows are recycled: when a row is first inflated, a
 * holder that caches its label view is stored as the view's tag.
 */
package com.tallerex.handycall.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallerex.handycall.R;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.d.MessageCallback;

import java.util.List;

/**
 * List custom message adapter
 */
public final class MessageAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    /**
     * Package-private so that ItemClickListener can read it when a row is clicked.
     */
    MessageCallback listener;

    public MessageAdapter(Context context, int textViewResourceId,
                          List messages, MessageCallback listener) {
        super(context, 0, messages);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and
        // given a holder. Otherwise the holder stored earlier as the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            item = inflater.inflate(R.layout.item_message_simple, null);
            holder.label = (TextView) item.findViewById(R.id.main);
            item.setTag(holder);
        } else
            holder = (ViewHolder) item.getTag();

        Message message = (Message) getItem(position);
        holder.label.setText(message.getContent());
        // A new listener is set on every bind because a recycled row may now show a different
        // message.
        item.setOnClickListener(new ItemClickListener(this, message));

        return item;
    }
}
