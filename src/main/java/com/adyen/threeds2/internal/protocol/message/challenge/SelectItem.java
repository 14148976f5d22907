/*
 * A value object for one select item that can travel in a Parcel as two strings, id then value.
 * CREATOR rebuilds an item from that order, and equals and hashCode both cover the two fields,
 * either of which may be null.
 */
package com.adyen.threeds2.internal.protocol.message.challenge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a select challenge: the id sent back and the value shown. Equal by both.
 */
public final class SelectItem implements Parcelable {

    public static final Creator<SelectItem> CREATOR = new Creator<SelectItem>() {
        @Override
        public SelectItem createFromParcel(final Parcel in) {
            // Reads id first and value second, matching the order in writeToParcel; reordering
            // either side would swap the two fields.
            return new SelectItem(in.readString(), in.readString());
        }

        @Override
        public SelectItem[] newArray(final int size) {
            return new SelectItem[size];
        }
    };

    private final String id;
    private final String value;

    public SelectItem(final String id, final String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof SelectItem)) {
            return false;
        }
        final SelectItem item = (SelectItem) other;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        return equal(id, item.id) && equal(value, item.value);
    }

    @Override
    public int hashCode() {
        // Treats a null field as 0, so equal items hash alike; for example, an item with both
        // fields null hashes to 0.
        return 31 * (id == null ? 0 : id.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    /**
     * Null-tolerant comparison: two nulls count as equal, and null against non-null does not.
     */
    private static boolean equal(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeString(value);
    }
}
