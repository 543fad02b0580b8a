/*
 * Lets the user keep a list of stored reply messages and switch the quick-reply setting on or off.
 * Messages are loaded from MessageDatabase into one list that also backs MessageAdapter, so later
 * adds, edits and removals only need the database call plus an adapter refresh. The floating
 * button opens CustomDialog to create a message, and each row's popup menu edits or deletes one. A
 * touch listener on the enable button plays an expanding effect and calls toggleQuickReply, which
 * refuses to enable the feature while no messages exist.
 */
package com.tallerex.handycall.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.a.a.a_2;
import com.faizmalkani.floatingactionbutton.Fab;
import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.d.CustomDialog;
import com.tallerex.handycall.d.MessageCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuickReplySettingActivity extends BaseHomeBackActivity implements View.OnClickListener {

    Fab mFab;

    private CheckBox mCbQuickReply;

    MessageDatabase mDbhelper;
    MessageAdapter mAdapter;
    /**
     * The same list object the adapter wraps, so changes to it show up after notifyDataSetChanged.
     */
    List mMessages;

    @Override
    public int getResource() {
        return R.layout.activity_quickreply_settings;
    }

    @Override
    public int getTitleResource() {
        return R.string.call_rejection_settings;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fabbutton) {
            // Creation is blocked only when a_2.b(this) is false and at least three messages
            // exist. With 3 messages, 3 > 2 shows the toast. With 2 messages the dialog opens, so
            // a third can still be added.
            if (!a_2.b(this) && mAdapter.getCount() > 2) {
                Toast.makeText(this, R.string.please_upgrade_to_create_more_message, Toast.LENGTH_LONG).show();
            } else {
                new CustomDialog(this).showCreateDialog(new MessageCallback() {
                    @Override
                    public void onResult(Object data) {
                        String content = (String) data;
                        if (!TextUtils.isEmpty(content)) {
                            // Id 0 is a placeholder until the database returns the real one, which
                            // the edit and delete paths later rely on.
                            Message info = new Message(0, content, System.currentTimeMillis());
                            long id = mDbhelper.insertMessage(info);
                            info.setId(id);
                            // Inserting at index 0 puts the newest message at the top of the list.
                            mMessages.add(0, info);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.please_enter_message_content, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFab = (Fab) findViewById(R.id.fabbutton);
        mFab.setFabColor(Color.WHITE);
        mFab.setFabDrawable(getResources().getDrawable(R.drawable.ic_content_new));
        int color = getResources().getColor(android.R.color.holo_orange_light);
        mFab.setFabColor(color);
        mFab.setOnClickListener(this);


        mCbQuickReply = (CheckBox) findViewById(R.id.cb_enable);
        boolean isEnabled = AppSettings.isQuickReplyEnabled(this);
        mCbQuickReply.setChecked(isEnabled);

        mDbhelper = MessageDatabase.getInstance(this);
        ListView listview = (ListView) findViewById(R.id.listview);
        // The empty view replaces the list whenever the adapter holds no messages.
        listview.setEmptyView(findViewById(R.id.empty_view));
        mMessages = mDbhelper.getAllMessages();
        // Resource 0 is never inflated, because getView inflates item_message itself.
        mAdapter = new MessageAdapter(this, 0, mMessages);
        listview.setAdapter(mAdapter);


        // Passing true runs the toggle on finger lift while the effect is still animating, not
        // after it ends.
        initButtonEffect(findViewById(R.id.btn_enable), findViewById(R.id.btn_enable_effect), true, new Runnable() {
            @Override
            public void run() {
                toggleQuickReply(QuickReplySettingActivity.this.getApplicationContext());
            }
        });

    }

    void toggleQuickReply(Context context) {
        boolean current = AppSettings.isQuickReplyEnabled(context);
        boolean newValue = !current;
        // Only turning the feature on is refused when the list is empty. Turning it off always
        // goes through, and the checkbox follows the stored value.
        if (newValue && mAdapter.getCount() == 0) {
            Toast.makeText(this, R.string.please_create_messages_desc, Toast.LENGTH_LONG).show();
        } else {
            AppSettings.setQuickReplyEnabled(context, newValue);
            mCbQuickReply.setChecked(newValue);
        }
    }

    /**
     * Shows the effect view on press. On release it grows the view to 8.2 times its size over 200
     * ms, then hides it and resets it. The callback runs at once when immediately is true, or at
     * animation end otherwise.
     */
    private void initButtonEffect(final View button, final View effect, final boolean immediately, final Runnable callback) {
        button.setOnTouchListener(new View.OnTouchListener() {
            // Set on ACTION_CANCEL so the following ACTION_UP does not fire the animation or
            // callback. It is cleared on each new press.
            boolean mIsDragOverView = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    effect.setVisibility(View.VISIBLE);
                    mIsDragOverView = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves leave the effect as it is.
                } else if (event.getAction() == MotionEvent.ACTION_UP && !mIsDragOverView) {
                    effect.clearAnimation();
                    effect.animate().scaleX(8.2f).scaleY(8.2f).setDuration(200).start();
                    effect.animate().setListener(new AnimatorListenerAdapter() {
                        // Keeps this listener from running the deferred callback more than once.
                        boolean mIsEnd = false;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            effect.setVisibility(View.INVISIBLE);
                            // Restores scale 1 so the next press starts from normal size.
                            effect.setScaleX(1);
                            effect.setScaleY(1);
                            if (!immediately && callback != null && !mIsEnd) {
                                callback.run();
                                mIsEnd = true;
                            }
                        }
                    });
                    if (immediately && callback != null) {
                        callback.run();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    effect.setVisibility(View.INVISIBLE);
                    mIsDragOverView = true;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    public static class MessageAdapter extends ArrayAdapter {
        /**
         * Holds the message chosen for editing between the menu click and the dialog result.
         */
        Message mSelectedInfo;

        LayoutInflater mInflater;
        SimpleDateFormat sdf;

        public MessageAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
            mInflater = LayoutInflater.from(context);
            sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        }

        public Message getCurrentSelectedInfo() {
            return mSelectedInfo;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder stored as the view's tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_message, null);
                holder.main = (TextView) convertView.findViewById(R.id.main);
                holder.secondary = (TextView) convertView.findViewById(R.id.secondary);
                holder.btn = (ImageButton) convertView.findViewById(R.id.btn_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Message info = (Message) getItem(position);
            holder.main.setText(info.getContent());
            // A stored time is shown as, for example, 05-03-2021 14:07.
            holder.secondary.setText(sdf.format(new Date(info.getTime())));
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popWindow = new PopupMenu(getContext(), view);

                    // Both items share id 0, so the click handler tells them apart by order: 0 is
                    // edit and 1 is delete.
                    popWindow.getMenu().add(0, 0, 0, R.string.edit);
                    popWindow.getMenu().add(0, 0, 1, R.string.delete);

                    popWindow.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The message is read again by position when the menu item is clicked.
                            Message info = (Message) getItem(position);
                            if (item.getOrder() == 0) {
                                mSelectedInfo = info;
                                showDialogEditMsg(getContext());
                            } else if (item.getOrder() == 1) {
                                // The database row goes first. remove() then drops the message
                                // from the shared list and refreshes the view.
                                MessageDatabase.getInstance(getContext()).deleteMessage(info.getId());
                                MessageAdapter.this.remove(info);
                            }
                            return false;
                        }
                    });

                    popWindow.show();
                }
            });
            return convertView;
        }

        public void showDialogEditMsg(final Context context) {
            new CustomDialog(context).showEditDialog(new MessageCallback() {
                @Override
                public void onResult(Object data) {

                    String content = (String) data;
                    if (!TextUtils.isEmpty(content)) {
                        // The content is changed in place on the object held by the list, so
                        // notifyDataSetChanged is enough to redraw the row.
                        mSelectedInfo.setContent(content);
                        MessageDatabase.getInstance(getContext()).updateMessage(mSelectedInfo);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), R.string.please_enter_message_content, Toast.LENGTH_LONG).show();
                    }
                }
            }, mSelectedInfo.getContent());
        }

        class ViewHolder {
            TextView main, secondary;
            ImageButton btn;
        }

    }

}
