/*
 * Builds the album list for a local media picker from the Android MediaStore. loadAlbums queries
 * image and video buckets grouped by bucket id, merges them by id and date, moves camera albums to
 * the front and puts a synthetic recent album with the $RecentAlbumId id at index 0. The result is
 * kept in the albums field, which each load replaces and later calls may change in place, and that
 * same list is what loadAlbums returns. The recent album is filled from the newest rows, dropping
 * MIME types the filter rejects, files that no longer exist and, for images, pictures whose width
 * and height are both below a minimum, read from the store or decoded from the file.
 */
package com.tencent.od.app.profilecard.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.od.app.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AlbumListHelper {
    private static final ColorDrawable placeholderDrawable = new ColorDrawable(0x80555555);

    /**
     * Bucket-level columns: each grouped row carries the bucket id and name, MAX(_id) aliased back
     * to _id as the cover id, and COUNT(_data) aliased as count for the number of items in that
     * bucket.
     */
    private static final String[] bucketProjection = new String[]{
            "bucket_id", "bucket_display_name",
            "MAX(_id) as _id", "date_modified", "_data",
            "orientation", "mime_type", "COUNT(_data) as count"
    };
    /**
     * Set once in the static block below; fillMediaInfos reads the width column only when its
     * checkWidth flag says the API level is 16 or higher, which matches this choice.
     */
    static String[] imageProjection;

    static
    {
        // the "width" column is only queried from API 16 on
        if (Build.VERSION.SDK_INT >= 16)
        {
            imageProjection = new String[]{"_id", "_data", "mime_type", "date_modified", "orientation", "_size", "width"};
        }
        else
        {
            imageProjection = new String[]{"_id", "_data", "mime_type", "date_modified", "orientation", "_size"};
        }
    }

    /**
     * Per-item video columns for the recent video album; duration becomes mDuration and _size
     * becomes fileSize in readMediaInfos.
     */
    private static final String[] videoProjection = new String[]{
            "_id", "_data", "duration", "date_modified", "mime_type", "_size"
    }; //视频

    /**
     * Same grouped shape as bucketProjection but without orientation, which the video bucket loop
     * never reads.
     */
    private static final String[] videoBucketProjection = new String[]{
            "bucket_id", "bucket_display_name",
            "MAX(_id) as _id", "date_modified", "_data", "mime_type", 
            "COUNT(_data) as count"
    };

    /**
     * The list loadAlbums hands back; every load clears and refills it, and insertAlbum edits its
     * first slot afterwards, so callers holding it see those changes.
     */
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private Activity activity;
    /**
     * Decides whether images, videos or both are queried; its filter(mimeType) returning true
     * drops that item.
     */
    private IMediaFilter mediaFilter;

    public AlbumListHelper(Activity activity, IMediaFilter mediaFilter)
    {
        this.activity = activity;
        this.mediaFilter = mediaFilter;
    }

    /**
     * A null list leaves albums empty rather than null, so insertAlbum and callers can always use
     * it.
     */
    private void replaceAlbums(List<AlbumInfo> list)
    {
        albums.clear();
        if (list != null) {
            albums.addAll(list);
        }
    }

    private void updateAlbums(List<AlbumInfo> list)
    {
        replaceAlbums(list);
    }

    /**
     * Puts the album at index 0. If slot 0 already holds the placeholder recent album added by
     * mergeAlbumLists, that placeholder is overwritten instead of pushing a second recent album in
     * front of it.
     */
    private void insertAlbum(AlbumInfo albumInfo)
    {
        if (albums != null) {
            if (albums.isEmpty()) {
                albums.add(albumInfo);
            } else if (albums.get(0).id.equals("$RecentAlbumId")) {
                albums.set(0, albumInfo);
            } else {
                albums.add(0, albumInfo);
            }
        }
    }

    private void addAlbum(AlbumInfo albumInfo)
    {
        insertAlbum(albumInfo);
    }

    /**
     * Returns one AlbumInfo per image bucket, newest first, null when the resolver gives no
     * cursor, and whatever was collected so far (possibly null) when the query or reading throws.
     * The filter argument is not read here.
     */
    public List<AlbumInfo> queryImageBuckets2(Context context, int limit, IMediaFilter filter) {
        Cursor cursor = null;
        List<AlbumInfo> list = null;
        try {
            Uri uri;
            // A negative limit queries every row; zero or more is passed to the provider as a
            // limit query parameter.
            if (limit < 0) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
                builder.appendQueryParameter("limit", String.valueOf(limit));
                uri = builder.build();
            }

            // The resolver wraps the selection in parentheses, so closing one early and ending
            // with GROUP BY (1 yields a grouping on the first column, bucket_id. HEIC and HEIF are
            // only accepted from API 28 on.
            if (Build.VERSION.SDK_INT < 28) {
                cursor = context.getContentResolver().query(uri, bucketProjection,
                        "_size>0 and (mime_type='image/jpeg' or mime_type='image/gif' or mime_type='image/bmp' or mime_type='image/png')) GROUP BY (1",
                        null, "date_modified DESC");
            } else {
                cursor = context.getContentResolver().query(uri, bucketProjection,
                        "_size>0 and (mime_type='image/jpeg' or mime_type='image/gif' or mime_type='image/bmp' or mime_type='image/heic' or mime_type='image/heif' or mime_type='image/png')) GROUP BY (1",
                        null, "date_modified DESC");
            }

            // With no cursor there is nothing to close, so returning here skips the finally work
            // safely.
            if (cursor == null) {
                return null;
            }

            list = new LinkedList<AlbumInfo>();
            int idIndex = cursor.getColumnIndex("bucket_id");
            int albumNameIndex = cursor.getColumnIndex("bucket_display_name");
            int pathIndex = cursor.getColumnIndex("_data");
            int modifyIndex = cursor.getColumnIndex("date_modified");
            int bucketDisplayIdIndex = cursor.getColumnIndex("_id");
            int orientationIndex = cursor.getColumnIndex("orientation");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int countIndex = cursor.getColumnIndex("count");

            while (cursor.moveToNext()) {
                String albumID = cursor.getString(idIndex);
                String albumName = cursor.getString(albumNameIndex);
                // Rows without a bucket id or name cannot be shown as an album and are skipped.
                if (TextUtils.isEmpty(albumID) || TextUtils.isEmpty(albumName)) continue;

                String mediaPath = cursor.getString(pathIndex);
                long modifiedDate = cursor.getLong(modifyIndex);

                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.name = albumName;
                albumInfo.id = albumID;
                albumInfo.coverDate = modifiedDate;
                albumInfo.coverInfo.path = mediaPath;
                albumInfo.coverInfo._id = cursor.getLong(bucketDisplayIdIndex);
                albumInfo.coverInfo.modifiedDate = modifiedDate;
                albumInfo.coverInfo.orientation = cursor.getInt(orientationIndex);
                albumInfo.coverInfo.mMimeType = cursor.getString(mimeTypeIndex);
                // Read through the count alias; for example a bucket holding 12 images yields
                // mediaCount 12.
                albumInfo.mediaCount = cursor.getInt(countIndex);
                list.add(albumInfo);
            }
            return list;
        } catch (Exception e) {
            Log.d("AlbumListHelper", "queryImageBuckets(), query failed", e);
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Same as queryImageBuckets2 for videos, limited to video/mp4; no orientation is read. The
     * filter argument is not read here.
     */
    public List<AlbumInfo> queryVideoBuckets2(Context context, int limit, IMediaFilter filter) {
        Cursor cursor = null;
        List<AlbumInfo> list = null;
        try {
            Uri uri;
            if (limit < 0) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                Uri.Builder builder = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon();
                builder.appendQueryParameter("limit", String.valueOf(limit));
                uri = builder.build();
            }

            // Uses the same early-closing parenthesis to group by bucket_id.
            cursor = context.getContentResolver().query(uri, videoBucketProjection, "_size>0 and mime_type='video/mp4') GROUP BY (1", null, "date_modified DESC");

            if (cursor == null) {
                return null;
            }

            list = new LinkedList<AlbumInfo>();
            int bucketIdIndex = cursor.getColumnIndex("bucket_id");
            int mediaIdIndex = cursor.getColumnIndex("_id");
            int albumNameIndex = cursor.getColumnIndex("bucket_display_name");
            int pathIndex = cursor.getColumnIndex("_data");
            int modifyIndex = cursor.getColumnIndex("date_modified");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int countIndex = cursor.getColumnIndex("count");

            while (cursor.moveToNext()) {
                String albumID = cursor.getString(bucketIdIndex);
                String albumName = cursor.getString(albumNameIndex);
                if (TextUtils.isEmpty(albumID) || TextUtils.isEmpty(albumName)) continue;

                long modifiedDate = cursor.getLong(modifyIndex);
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.name = albumName;
                albumInfo.id = albumID;
                albumInfo.coverDate = modifiedDate;
                albumInfo.coverInfo.path = cursor.getString(pathIndex);
                albumInfo.coverInfo._id = cursor.getLong(mediaIdIndex);
                albumInfo.coverInfo.modifiedDate = modifiedDate;
                albumInfo.coverInfo.mMimeType = cursor.getString(mimeTypeIndex);
                albumInfo.mediaCount = cursor.getInt(countIndex);
                list.add(albumInfo);
            }
            return list;
        } catch (Exception e) {
            Log.d("AlbumListHelper", "queryVideoBuckets(), query failed", e);
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Folds video buckets into the image list, reorders camera albums, then prepends a recent
     * album. When both inputs are null the result is null; when one is null the other is used as
     * is. Callers get the image list object itself, changed in place.
     */
    private List<AlbumInfo> mergeAlbumLists(List<AlbumInfo> imageList, List<AlbumInfo> videoList, int limit)
    {
        if ((imageList == null) && (videoList == null)) {
            imageList = null;
        } else if ((imageList == null) && (videoList != null)) {
            imageList = videoList;
        } else if (videoList != null) {
            // A bucket present in both lists keeps the image cover and only adds the video count,
            // e.g. 30 images plus 5 videos gives 35.
            for (AlbumInfo albumInfo : videoList) {
                // merge counts of buckets present in both lists
                boolean merged = false;
                Iterator<AlbumInfo> iterator = imageList.iterator();
                while (iterator.hasNext()) {
                    AlbumInfo existing = iterator.next();
                    if (existing.id.equals(albumInfo.id)) {
                        existing.mediaCount += albumInfo.mediaCount;
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    // insert ordered by date, newest first
                    int index = 0;
                    boolean inserted = false;
                    iterator = imageList.iterator();
                    while (iterator.hasNext()) {
                        AlbumInfo existing = iterator.next();
                        if (albumInfo.coverDate <= existing.coverDate) {
                            index++;
                            continue;
                        }
                        // The iterator is abandoned right after this insert, so changing the list
                        // mid-walk is not touched again.
                        imageList.add(index, albumInfo);
                        inserted = true;
                        break;
                    }
                    if (!inserted) {
                        imageList.add(albumInfo);
                    }
                }
            }
        }
        // Each camera album found past index 0 is moved to the front; entries before it shift
        // right and the next index is unaffected. [A, Camera, B, 100MEDIA] becomes [100MEDIA,
        // Camera, A, B].
        if ((imageList != null) && !imageList.isEmpty()) {
            int size = imageList.size();
            int i = 0;
            while (i < size) {
                AlbumInfo albumInfo = imageList.get(i);
                if ((i != 0) && (isCameraAlbum(albumInfo.name))) {
                    imageList.remove(albumInfo);
                    imageList.add(0, albumInfo);
                }
                i++;
            }
            AlbumInfo recentAlbum;
            // A full load builds the real recent album here; a limited load adds an empty
            // placeholder that loadAlbums later replaces through addAlbum.
            if (limit == -1) {
                recentAlbum = buildRecentAlbum(activity, 200, 100, mediaFilter);
            } else {
                recentAlbum = new AlbumInfo();
                recentAlbum.id = "$RecentAlbumId";
                recentAlbum.name = "最近照片";
                recentAlbum.coverInfo = new LocalMediaInfo();
            }
            // Skipped for an empty list, so no recent album comes from here when no bucket was
            // found.
            imageList.add(0, recentAlbum);
        }
        return imageList;
    }

    /**
     * Matches bucket names "camera" and "100media" regardless of case, so "Camera" and "100MEDIA"
     * both count.
     */
    private static boolean isCameraAlbum(String albumName)
    {
        boolean isCamera = false;
        if (albumName != null)
        {
            albumName = albumName.toLowerCase();
            if (albumName.equalsIgnoreCase("camera")) {
                isCamera = true;
            } else if (albumName.equalsIgnoreCase("100media")) {
                isCamera = true;
            }
        }
        return isCamera;
    }

    /**
     * A limit of -1 means no row limit and builds the recent album inside mergeAlbumLists.
     */
    public List<AlbumInfo> loadAllAlbums() {
        return loadAlbums(-1);
    }

    /**
     * Loads buckets into the albums field and returns it. With a limit, a list that came back
     * exactly full may be cut short, so a full reload replaces everything; otherwise the real
     * recent album replaces the placeholder.
     */
    public List<AlbumInfo> loadAlbums(int limit) {
        List<AlbumInfo> imageList = null;
        boolean flag = false;

        // With a null filter neither query runs and both lists stay null.
        if (mediaFilter != null && mediaFilter.showImage()) {
            imageList = queryImageBuckets2(activity, limit, mediaFilter);
            // flag records that at least one query hit the limit exactly, e.g. limit 20 and 20
            // image buckets.
            if (limit != -1 && imageList != null && imageList.size() == limit) {
                flag = true;
            }
        }

        List<AlbumInfo> videoList = null;
        if (mediaFilter != null && mediaFilter.showVideo()) {
            videoList = queryVideoBuckets2(activity, limit, mediaFilter);
            if (limit != -1 && videoList != null && videoList.size() == limit) {
                flag = true;
            }
        }

        List<AlbumInfo> result = mergeAlbumLists(imageList, videoList, limit);

        if (result != null) {
            int total = 0;
            for (int i = 1; i < result.size(); i++) {
                total += result.get(i).mediaCount;
            }
        }

        // Must run before addAlbum or the reload, since both act on the albums field.
        updateAlbums(result);

        if (limit != -1) {
            if (flag) {
                // The return value is not needed; the reload rewrites the albums field that is
                // returned below.
                loadAllAlbums();
            } else {
                // When no buckets were found albums is empty and this simply adds the recent album
                // as the only entry.
                addAlbum(buildRecentAlbum(activity, 200, 100, mediaFilter));
            }
        }

        return albums;
    }


    /**
     * Unlike the bucket queries, a limit of zero means no limit here. Newest inserted rows come
     * first through _id DESC.
     */
    private static Cursor queryImages(Context context, String where, String[] args, int limit)
    {
        Uri uri;
        if (limit > 0)
        {
            Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(limit));
            uri = builder.build();
        }
        else
        {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().query(uri, imageProjection,
                where, args, "_id DESC");
    }

    /**
     * Builds the recent image album from the newest images, each side checked against minSize.
     * Throws for a non-positive limit; query or read failures are logged and the album is returned
     * with whatever fields were set.
     */
    private AlbumInfo buildRecentImageAlbum(Context context, int minSize, int limit, IMediaFilter filter)
    {
        Cursor cursor = null;
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be great than 0");
        }
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.id =  "$RecentAlbumId";
        albumInfo.name =  "最近照片";
        boolean isSupportDate = false;
        // From API 16 the store can filter on width and height in SQL; below that every image must
        // be decoded.
        if (Build.VERSION.SDK_INT >= 16) {
            isSupportDate = true;
        }
        int totalCount;
        LocalMediaInfo mediaInfo;
        if (isSupportDate) {
            try {
                // GROUP BY (_data) uses the same parenthesis trick to drop duplicate paths. The
                // width and height placeholders get minSize, so the store pre-filters on either
                // side; rows with no stored width pass through and are decoded later.
                cursor = queryImages(context, "_size>? and (width>=? or height>=? or width is null or width=0 )) GROUP BY (_data", new String[] { String.valueOf(0),String.valueOf(minSize),String.valueOf(minSize) }, limit);
                // A null cursor makes this throw, and the catch below returns the album without a
                // count or cover.
                totalCount = cursor.getCount();
                List<LocalMediaInfo> mediaInfos = null;
                // buildRecentAlbum only calls with a non-null filter, so its callers reach the
                // filtered branch.
                if (filter != null)
                {
                    mediaInfos = new ArrayList<LocalMediaInfo>();
                    fillMediaInfos(cursor, mediaInfos, minSize, limit, isSupportDate, filter);
                    totalCount = mediaInfos.size();
                }
                albumInfo.mediaCount = totalCount;
                if (totalCount > 0) {
                    if (filter != null) {
                        albumInfo.coverInfo = mediaInfos.get(0);
                    } else {
                        // A minSize of -1 takes the first existing file with no size check.
                        albumInfo.coverInfo = readFirstMediaInfo(cursor, -1);
                    }
                }
                return albumInfo;
            } catch (Exception e) {
                Log.e("AlbumListHelper", e.getMessage(), e);
                return albumInfo;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {//sdk 16 以下
            // Below API 16 nothing is filtered in SQL, so six times the limit is fetched to leave
            // room for rejects; a limit of 100 reads up to 600 rows while still keeping at most
            // 100.
            totalCount = limit * 6;
            Log.d("AlbumListHelper", "realLimit is:" + totalCount);
            List<LocalMediaInfo> imageList = new ArrayList<LocalMediaInfo>();
            try {
                Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
                builder.appendQueryParameter("limit", String.valueOf(totalCount));
                Uri uri = builder.build();
                cursor = context.getContentResolver().query(uri, imageProjection,
                        "_size>0) GROUP BY (_data", null, "_id DESC");
                // checkWidth is false here, so each candidate is decoded by readImageSize before
                // it is accepted.
                fillMediaInfos(cursor, imageList, minSize, limit, isSupportDate, filter);
                albumInfo.mediaCount = imageList.size();
                if (imageList.size() > 0) {
                    mediaInfo = imageList.get(0);
                    albumInfo.coverInfo = mediaInfo;
                    albumInfo.coverDate = mediaInfo.modifiedDate;
                }
                return albumInfo;
            } catch (Exception e) {
                Log.d("AlbumListHelper", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return albumInfo;
        }
    }

    /**
     * Builds the recent album from the newest videos when images are not shown. minSize is not
     * used; a null cursor or read failure is logged and leaves the count and cover unset.
     */
    private AlbumInfo buildRecentVideoAlbum(Context context, int minSize, int limit, IMediaFilter filter)
    {
        Cursor cursor = null;
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be great than 0");
        }
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.id = "$RecentAlbumId";
        albumInfo.name = "最近照片";
        try
        {
            Uri.Builder builder = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(limit));
            Uri uri = builder.build();
            cursor = context.getContentResolver().query(uri, videoProjection, "_size>0) GROUP BY (_data", null, "_id DESC");
            int count = cursor.getCount();
            List<LocalMediaInfo> mediaInfos = null;
            // Without a filter the count is the raw row count and no cover is set.
            if (filter != null)
            {
                mediaInfos = readMediaInfos(cursor, limit, filter);
                if (mediaInfos == null) {
                    count = 0;
                } else {
                    count = mediaInfos.size();
                }
            }
            albumInfo.mediaCount = count;
            if ((count > 0) && (mediaInfos != null)) {
                albumInfo.coverInfo = mediaInfos.get(0);
            }
        }
        catch (Exception e)
        {
            Log.e("AlbumListHelper", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return albumInfo;
    }

    /**
     * Returns null for a null filter. When images are shown the recent album holds only images,
     * even if videos are shown too.
     */
    private AlbumInfo buildRecentAlbum(Context context, int minSize, int limit, IMediaFilter filter)
    {
        if (filter == null) {
            return null;
        }
        if (filter.showImage()) {
            return buildRecentImageAlbum(context, minSize, limit, filter);
        }
        return buildRecentVideoAlbum(context, minSize, limit, filter);
    }

    /**
     * Returns null for an empty cursor, else up to limit existing files, with a non-positive limit
     * reading all rows.
     */
    private List<LocalMediaInfo> readMediaInfos(Cursor cursor, int limit, IMediaFilter filter) {
        if (cursor.getCount() <= 0) return null;

        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int pathIndex = cursor.getColumnIndexOrThrow("_data");
        int dateModifyIndex = cursor.getColumnIndexOrThrow("date_modified");
        int durationIndex = cursor.getColumnIndexOrThrow("duration");
        int mimeTypeIndex = cursor.getColumnIndexOrThrow("mime_type");
        int sizeIndex = cursor.getColumnIndexOrThrow("_size");
        int count = 0;
        List<LocalMediaInfo> list = new ArrayList<LocalMediaInfo>();

        while (cursor.moveToNext()) {
            String mimeType = cursor.getString(mimeTypeIndex);
            if (filter != null && filter.filter(mimeType)){
                Log.i("AlbumListHelper", "Filter mime type:" + mimeType);
                continue;
            }
            String path = cursor.getString(pathIndex);
            // Store rows can point at files deleted from disk; those are dropped so the album
            // never shows missing media.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) continue;
            long modifiedDate = cursor.getLong(dateModifyIndex);
            LocalMediaInfo mediaInfo = new LocalMediaInfo();
            mediaInfo._id = cursor.getLong(idIndex);
            mediaInfo.path = path;
            mediaInfo.mMimeType = mimeType;
            mediaInfo.modifiedDate = modifiedDate;
            mediaInfo.mDuration = cursor.getLong(durationIndex);
            mediaInfo.fileSize = cursor.getLong(sizeIndex);
            list.add(mediaInfo);
            count++;
            if (limit > 0 && count >= limit) {
                break;
            }
        }
        return list;
    }


    /**
     * Appends accepted images to imageList in cursor order, stopping once limit items are added
     * (never for a non-positive limit); an empty cursor adds nothing.
     */
    private void fillMediaInfos(Cursor cursor, List<LocalMediaInfo> imageList, int minSize, int limit, boolean checkWidth, IMediaFilter filter) {
        if (cursor.getCount() <= 0) return;
        int pathIndex = cursor.getColumnIndexOrThrow("_data");
        int orientationIndex = cursor.getColumnIndexOrThrow("orientation");
        int dateModifyIndex = cursor.getColumnIndexOrThrow("date_modified");
        int mimeTypeIndex = cursor.getColumnIndexOrThrow("mime_type");
        int sizeIndex = cursor.getColumnIndexOrThrow("_size");
        // Zero is only a placeholder; the index is read only when checkWidth is true.
        int widthIndex = 0;
        if (checkWidth) {
            widthIndex = cursor.getColumnIndexOrThrow("width");
        }
        // Reused for every decode to hold width then height from readImageSize.
        int[] size = new int[2];
        int count = 0;
        while (cursor.moveToNext()) {
            String mimeType = cursor.getString(mimeTypeIndex);
            if (filter != null && filter.filter(mimeType)) continue;

            String path = cursor.getString(pathIndex);
            if (TextUtils.isEmpty(path)) continue;
            File f = new File(path);
            if (!f.exists()) continue;

            // set when the media store has no width for this image
            int widthMissing = 0;
            long dateModified = cursor.getLong(dateModifyIndex);

            if (checkWidth) {
                // A width read as 0 forces a decode in the branch below, since the SQL clause also
                // lets these rows through.
                widthMissing = cursor.getInt(widthIndex) == 0 ? 1 : 0;
            }
            // An image is accepted without decoding when no minimum is set or the store has a
            // width. On the API 16 path that row already passed the SQL size filter.
            if (minSize <= 0 || (checkWidth && widthMissing == 0)) {
                LocalMediaInfo info = new LocalMediaInfo();
                info.path = path;
                info.modifiedDate = dateModified;
                info.orientation = cursor.getInt(orientationIndex);
                info.mMimeType = mimeType;
                info.fileSize = cursor.getLong(sizeIndex);
                imageList.add(info);
                count++;
            } else {
                readImageSize(path, size);
                // Either side reaching minSize is enough; with minSize 200, a 150x300 image is
                // kept and a 150x180 one is dropped.
                if (size[0] >= minSize || size[1] >= minSize) {
                    LocalMediaInfo info = new LocalMediaInfo();
                    info.path = path;
                    info.modifiedDate = dateModified;
                    info.orientation = cursor.getInt(orientationIndex);
                    info.mMimeType = mimeType;
                    info.fileSize = cursor.getLong(sizeIndex);
                    imageList.add(info);
                    count++;
                }
            }
            if (limit > 0 && count >= limit) {
                return;
            }
        }
    }


    /**
     * Returns the first existing file's id, path and date, or a blank info when none exists. With
     * minSize above zero and a too-small first file, the blank info is returned without trying
     * later rows.
     */
    private LocalMediaInfo readFirstMediaInfo(Cursor cursor, int minSize)
    {
        LocalMediaInfo mediaInfo = new LocalMediaInfo();
        int pathIndex = cursor.getColumnIndexOrThrow("_data");
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int dateModifyIndex = cursor.getColumnIndexOrThrow("date_modified");

        int[] size = new int[2];
        while (cursor.moveToNext())
        {
            String path = cursor.getString(pathIndex);
            long id = cursor.getLong(idIndex);
            if ((path == null) || (path.length() <= 0)) {
                continue;
            }
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                Log.d("AlbumListHelper", "image does not exist,imagePath is:" + path);
                continue;
            }
            // only the first existing file is looked at
            if (minSize > 0)
            {
                readImageSize(path, size);
                if ((size[0] >= minSize) || (size[1] >= minSize)) {
                    mediaInfo._id = id;
                    mediaInfo.path = path;
                    mediaInfo.modifiedDate = cursor.getLong(dateModifyIndex);
                }
            } else {
                mediaInfo._id = id;
                mediaInfo.path = path;
                mediaInfo.modifiedDate = cursor.getLong(dateModifyIndex);
            }
            return mediaInfo;
        }
        return mediaInfo;
    }

    /**
     * Writes width into result[0] and height into result[1], both 0 when the size cannot be read
     * or decoding runs out of memory, so any positive minimum then rejects the image.
     */
    private void readImageSize(String path,int[] result) {
        Map<String, Integer> imageMap = new HashMap<String, Integer>();
        int height = 0;
        int width = 0;
        Integer integer = imageMap.get(path);
        if (integer == null) {
            try
            {
                // Only the dimensions come back here.
                Point point = BitmapUtils.getImageSize(path);
                if (point != null) {
                    width = point.x;
                    height = point.y;
                    // width and height packed into one int, 16 bits each
                    if ((width <= 65535) && (height <= 65535)) {
                        // For 4000x3000 this stores (4000 << 16) | 3000; the unpacking below
                        // shifts right 16 and masks to get 4000, and masks the low 16 bits to get
                        // 3000.
                        imageMap.put(path, point.x << 16 & 0xFFFF0000 | point.y & 0xFFFF);
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        } else {
            width = integer.intValue() >> 16 & 0xFFFF;
            height = integer.intValue() & 0xFFFF;
        }
        result[0] = width;
        result[1] = height;
    }
}
