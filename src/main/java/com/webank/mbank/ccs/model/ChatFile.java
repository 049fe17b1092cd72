/*
 * A chat attachment holding a URL, a numeric type and a file id, plus a file hash that is written
 * to and read from the parcel. It implements Parcelable so instances can pass between Android
 * components. writeToParcel and the Parcel constructor must handle url, type, fileId and fileHash
 * in the same order, and subclasses append their own fields after these four.
 */
package com.webank.mbank.ccs.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatFile implements Parcelable {
    private String url;
    private int type;
    private String fileId;

    private String fileHash;

    public ChatFile(String url, int type, String fileId) {
        this.url = url;
        this.type = type;
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.fileId);
        dest.writeString(this.fileHash);
    }

    protected ChatFile(Parcel in) {
        this.url = in.readString();
        this.type = in.readInt();
        this.fileId = in.readString();
        this.fileHash = in.readString();
    }

    public static final Parcelable.Creator<ChatFile> CREATOR = new Parcelable.Creator<ChatFile>() {
        @Override
        public ChatFile createFromParcel(Parcel source) {
            return new ChatFile(source);
        }

        @Override
        public ChatFile[] newArray(int size) {
            return new ChatFile[size];
        }
    };
}
