/*
 * Holds one palette entry, a display label and a "#RRGGBB" hex string, so it can travel inside a
 * Bundle as a Parcelable. writeToParcel writes name then hex, and the Parcel constructor reads
 * them back in that same order, so both must change together.
 */
package com.sylelix.tools.material;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorItem implements Parcelable {
    public String name;
    public String hex;

    protected ColorItem(Parcel in) {
        name = in.readString();
        hex = in.readString();
    }

    public ColorItem(String name, String hex) {
        this.name = name;
        this.hex = hex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(hex);
    }

    public static final Creator<ColorItem> CREATOR = new Creator<ColorItem>() {
        @Override
        public ColorItem createFromParcel(Parcel in) {
            return new ColorItem(in);
        }

        @Override
        public ColorItem[] newArray(int size) {
            return new ColorItem[size];
        }
    };
}
