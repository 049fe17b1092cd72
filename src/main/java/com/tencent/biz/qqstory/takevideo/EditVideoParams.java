package com.tencent.biz.qqstory.takevideo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters the video editor hands the publish page (as an Intent extra under this class's name); its
 * presence means the content comes from the editor.
 */
public class EditVideoParams implements Parcelable {

    public EditVideoParams() {
    }

    protected EditVideoParams(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditVideoParams> CREATOR = new Creator<EditVideoParams>() {
        @Override
        public EditVideoParams createFromParcel(Parcel in) {
            return new EditVideoParams(in);
        }

        @Override
        public EditVideoParams[] newArray(int size) {
            return new EditVideoParams[size];
        }
    };
}
