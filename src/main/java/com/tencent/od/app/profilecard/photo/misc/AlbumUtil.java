/*
 * Queries the MediaStore image table on external storage for one album by bucket id, or for all
 * images when the id is null or the recent-album id. Rows are sorted by DATE_MODIFIED, newest
 * first. Each row whose MIME type the filter rejects is skipped, and each other row becomes a
 * LocalMediaInfo. Only the image table is read, so the filter can only narrow images and no videos
 * are returned. The result is null if the resolver gives no cursor, and an empty list if nothing
 * matches.
 */
package com.tencent.od.app.profilecard.photo.misc;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询一个相册里的图片，最新的在前。相册id为 "$RecentAlbumId"（最近照片）时查全部相册。
 */
public class AlbumUtil {

    private static final String RECENT_ALBUM_ID = "$RecentAlbumId";

    public static List<LocalMediaInfo> queryAlbumMediaList(Context context, String albumId, String albumName, IMediaFilter filter) {
        // The cursor reads below use these positions 0 to 8, so reordering this array means
        // changing every index there.
        String[] columns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        };
        String selection = null;
        String[] selectionArgs = null;
        if (albumId != null && !RECENT_ALBUM_ID.equals(albumId)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            // The bucket id is passed as a selection argument, not joined into the selection
            // string.
            selectionArgs = new String[] {albumId};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
            selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }
        List<LocalMediaInfo> list = new ArrayList<LocalMediaInfo>();
        try {
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(2);
                // A null filter keeps every row.
                if (filter != null && filter.filter(mimeType)) {
                    continue;
                }
                LocalMediaInfo info = new LocalMediaInfo();
                info._id = cursor.getLong(0);
                info.path = cursor.getString(1);
                info.mMimeType = mimeType;
                info.addedDate = cursor.getLong(3);
                info.modifiedDate = cursor.getLong(4);
                info.orientation = cursor.getInt(5);
                info.fileSize = cursor.getLong(6);
                info.mediaWidth = cursor.getInt(7);
                info.mediaHeight = cursor.getInt(8);
                list.add(info);
            }
        } finally {
            // The cursor is closed even if a read throws part way through.
            cursor.close();
        }
        return list;
    }
}
