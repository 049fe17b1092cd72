/*
 * Holds one media folder: its name, path, cover item and the list of ImageItem entries in it, and
 * carries that state across Android parcels. writeToParcel and the Parcel constructor handle the
 * fields in the same order (name, path, cover, images), so the two must always change together.
 * Two folders count as equal when their paths and names match, ignoring case.
 */
package com.webank.mbank.baseui.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class ImageFolder implements Parcelable {

    private String name; // 当前文件夹的名字
    private String path; // 当前文件夹的路径
    private ImageItem cover; // 当前文件夹需要显示的缩略图
    private ArrayList<ImageItem> images; // 该文件夹下面所有的文件

    public ImageFolder() {
    }

    protected ImageFolder(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        // The cover is read with ImageItem's class loader so the nested Parcelable can be rebuilt
        // as an ImageItem.
        this.cover = (ImageItem) in.readParcelable(ImageItem.class.getClassLoader());
        // The list is rebuilt through ImageItem.CREATOR, which must match the writeTypedList call
        // in writeToParcel.
        this.images = in.createTypedArrayList(ImageItem.CREATOR);
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal when both paths and both names match ignoring case; a null path or null name on this
     * object makes the result false, even when compared with itself. A null argument casts without
     * error and returns false. A non-ImageFolder argument throws ClassCastException, which is
     * handed to ThrowableExtension.a, and the result then falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            ImageFolder other = (ImageFolder) obj;
            if (other == null) return false;
            //noinspection SimplifiableIfStatement
            if (this.path == null || !this.path.equalsIgnoreCase(other.path)) return false;
            return this.name != null && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            ThrowableExtension.a(e);
        }
        return super.equals(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeParcelable(this.cover, flags);
        dest.writeTypedList(this.images);
    }

    public static final Creator<ImageFolder> CREATOR = new Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel source) {
            return new ImageFolder(source);
        }

        @Override
        public ImageFolder[] newArray(int size) {
            return new ImageFolder[size];
        }
    };
}
