/*
 * Describes one media file, either a still image (type 0) or a video (type 1), with its path, byte
 * size, pixel size, MIME type, added time, video duration and an optional thumbnail path. The
 * createImage and createVideo factories fix the type, and createImage also fixes the duration at
 * zero. Items move between screens as Parcelables. Equality rests only on path and added time.
 */
package com.webank.mbank.baseui.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ImageItem implements Parcelable {

    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    private long dateAdded;
    private long duration;

    // 0 = image, 1 = video
    private int type;
    /**
     * This field is not a constructor argument and is set only through its setter, but it is still
     * written to and read from parcels, as the last field.
     */
    private String thumbnailPath;

    /**
     * An item built this way keeps type 0, so isImage is true; ImageGridActivity relies on this
     * for the camera photo, which has only its path set.
     */
    public ImageItem() {
    }

    public ImageItem(int type, String name, String path, long size, int width, int height, String mimeType, long dateAdded, long duration) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.duration = duration;
    }

    /**
     * Always type 0 with a duration of 0, whatever the file is.
     */
    public static ImageItem createImage(String name, String path, long size, int width, int height, String mimeType, long dateAdded) {
        return new ImageItem(0, name, path, size, width, height, mimeType, dateAdded, 0);
    }

    /**
     * Always type 1, with the given duration kept for display.
     */
    public static ImageItem createVideo(String name, String path, long size, int width, int height, String mimeType, long dateAdded, long duration) {
        return new ImageItem(1, name, path, size, width, height, mimeType, dateAdded, duration);
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Only the values 0 and 1 are tested, so any other type value is neither an image nor a video.
     */
    public boolean isImage() {
        return type == 0;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isVideo() {
        return type == 1;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取视频时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Equal when the paths match ignoring case and dateAdded is identical; name, size and type are
     * ignored. For example, /a/B.jpg and /a/b.jpg with the same dateAdded are equal. A null
     * argument or a null path on this object gives false. A non-ImageItem argument is caught and
     * compared by identity.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            ImageItem item = (ImageItem) obj;
            if (item == null || this.path == null || !this.path.equalsIgnoreCase(item.path)) {
                return false;
            }
            if (this.dateAdded != item.dateAdded) {
                return false;
            }
            return true;
        } catch (ClassCastException e) {
            ThrowableExtension.a(e);
        }
        return super.equals(obj);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * This order is the parcel format: type, name, path, size, width, height, mimeType, dateAdded,
     * duration, thumbnailPath. The Parcel constructor reads the fields in the same sequence, so
     * any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.duration);
        dest.writeString(this.thumbnailPath);
    }

    protected ImageItem(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.dateAdded = in.readLong();
        this.duration = in.readLong();
        this.thumbnailPath = in.readString();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
