package com.telmetor.wechat.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A file row or a date header. name is the file's absolute path, null for a header; path is the
 * date key, which a header shows as its title.
 */
public class MyFile extends BaseItem implements Parcelable {
    private String name;
    private String path;

    public MyFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean isEmpty() {
        return name == null;
    }

    // Equal by value, so files that come back through an intent match the ones in a list.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyFile)) return false;
        MyFile other = (MyFile) o;
        return Objects.equals(name, other.name) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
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
