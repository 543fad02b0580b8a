/*
 * Holds one message's row id, text and time. It can be written to a Parcel and rebuilt from one,
 * so it can be passed between Android components.
 */
package com.tallerex.handycall.c;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for database and list view (contain content, time and id)
 */

public final class Message implements Parcelable {
    private long id;
    private String content;
    private long time;

    public static final Parcelable.Creator CREATOR = new MessageCreator();

    public Message(long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    /**
     * Fields are read in the same order that writeToParcel writes them: id, content, time.
     * Changing one side without the other would put values into the wrong fields.
     */
    public Message(Parcel in) {
        this.id = in.readLong();
        this.content = in.readString();
        this.time = in.readLong();
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getTime() {
        return this.time;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.content);
        dest.writeLong(this.time);
    }
}
