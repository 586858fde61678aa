package com.telmetor.wechat.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A file row or a date header. filePath is the file's absolute path, null for a header; date is
 * the date key, which a header shows as its title.
 */
public class MyFile extends BaseItem implements Parcelable {
    private String filePath;
    private String date;

    public MyFile(String filePath, String date) {
        this.filePath = filePath;
        this.date = date;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean isEmpty() {
        return filePath == null;
    }

    // Equal by value, so files that come back through an intent match the ones in a list.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyFile)) return false;
        MyFile other = (MyFile) o;
        return Objects.equals(filePath, other.filePath) && Objects.equals(date, other.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filePath, date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(date);
    }

    public static final Creator<MyFile> CREATOR = new Creator<MyFile>() {
        @Override
        public MyFile createFromParcel(Parcel in) {
            return new MyFile(in.readString(), in.readString());
        }

        @Override
        public MyFile[] newArray(int size) {
            return new MyFile[size];
        }
    };
}
