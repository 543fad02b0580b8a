/*
 * Rebuilds Message objects from a Parcel for Message.CREATOR and makes arrays of them.
 */
package com.tallerex.handycall.c;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        return new Message(source);
    }

    public final Object[] newArray(int size) {
        return new Message[size];
    }
}
