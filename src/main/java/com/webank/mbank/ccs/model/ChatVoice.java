/*
 * A voice attachment, a ChatFile with type 2 and a duration readable through getDuration.
 */
package com.webank.mbank.ccs.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatVoice extends ChatFile implements Parcelable {
    private int duration;

    protected ChatVoice(Parcel in) {
        super(in);
        this.duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Duration is appended after the parent's four fields, the same order in which the Parcel
        // constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
    }

    /**
     * A dedicated CREATOR makes unparcelling rebuild a ChatVoice with its duration.
     */
    public static final Parcelable.Creator<ChatVoice> CREATOR = new Parcelable.Creator<ChatVoice>() {
        @Override
        public ChatVoice createFromParcel(Parcel source) {
            return new ChatVoice(source);
        }

        @Override
        public ChatVoice[] newArray(int size) {
            return new ChatVoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ChatVoice(String url, String fileId, int duration) {
        super(url, 2, fileId);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
