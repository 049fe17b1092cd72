/*
 * A video attachment, a ChatFile with type 1 plus a public duration field.
 */
package com.webank.mbank.ccs.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatVideo extends ChatFile implements Parcelable {
    public ChatVideo(String url, String fileId, int duration) {
        super(url, 1, fileId);
        this.duration = duration;
    }

    public int duration;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first and duration last, matching the Parcel constructor, which reads
        // the parent fields through super before duration.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
    }

    protected ChatVideo(Parcel in) {
        super(in);
        this.duration = in.readInt();
    }

    /**
     * Its own CREATOR lets unparcelling rebuild a ChatVideo with its duration.
     */
    public static final Parcelable.Creator<ChatVideo> CREATOR = new Parcelable.Creator<ChatVideo>() {
        @Override
        public ChatVideo createFromParcel(Parcel source) {
            return new ChatVideo(source);
        }

        @Override
        public ChatVideo[] newArray(int size) {
            return new ChatVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
