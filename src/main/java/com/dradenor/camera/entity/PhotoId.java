package com.dradenor.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which kind of photo a capture belongs to; each id has its own photo file.
 */
public enum PhotoId implements Parcelable {
    ASK,
    HEADER,
    WEBVIEW,
    PAPER_UPLOAD,
    MULTIPLE_CAMERA;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<PhotoId> CREATOR = new Creator<PhotoId>() {
        @Override
        public PhotoId createFromParcel(Parcel source) {
            return PhotoId.valueOf(source.readString());
        }

        @Override
        public PhotoId[] newArray(int size) {
            return new PhotoId[size];
        }
    };
}
