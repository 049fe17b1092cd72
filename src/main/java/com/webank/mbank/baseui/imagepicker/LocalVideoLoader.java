/*
 * Lists videos from the device's external media store, grouped by directory, for a picker.
 * loadImages keeps the callback and starts loader 0 (every video) or loader 1 (paths containing a
 * substring). onCreateLoader builds the matching CursorLoader, sorted newest first, and
 * onLoadFinished hands the cursor to submitCursor. buildFolders runs on a pooled executor thread,
 * looks up a thumbnail for each video, groups the videos and posts the folders to the UI thread.
 * The folders and callback fields carry state between these steps, so loadImages has to run before
 * a load completes.
 */
package com.webank.mbank.baseui.imagepicker;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.webank.mbank.baseui.imagepicker.model.ImageFolder;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.imagepicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class LocalVideoLoader implements LoaderManager.LoaderCallbacks, FolderLoader {
    private Activity activity;

    //新建线程 将数据转成ImageFolder
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Set by loadImages and read on the UI thread when a build finishes; it must be set before the
     * loader delivers a cursor.
     */
    private FolderLoader.LoadCallback callback;
    private ExecutorService executor = NowExecutors.getExecutor();

    /**
     * Read by index in buildFolders and onCreateLoader: 1 is the path used for grouping and
     * filtering, 6 the add time used for sorting, 8 the id used to find the thumbnail.
     */
    private static final String[] videoProjection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media._ID};

    /**
     * Columns fetched from the thumbnail table: the thumbnail file path and the id of the video it
     * belongs to.
     */
    private static final String[] thumbnailProjection = new String[]{
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID
    };

    public LocalVideoLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds one item per row and groups items by the parent directory of the video path, with an
     * all-videos folder first. Each row also costs one thumbnail query on this background thread,
     * so the time grows with the number of videos. Newest-first order makes the first video seen
     * in a directory its cover and allVideos.get(0) the newest overall. A null cursor posts no
     * callback; an empty one posts an empty list.
     */
    private void buildFolders(Cursor data) {
        folders.clear();
        if (data != null) {
            ArrayList<ImageItem> allVideos = new ArrayList<>();   //所有视频的集合
            // Rewinds before the loop so every row is read even if the cursor was already moved.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                String videoName = data.getString(data.getColumnIndex(videoProjection[0]));
                String videoPath = data.getString(data.getColumnIndex(videoProjection[1]));
                long videoSize = data.getLong(data.getColumnIndex(videoProjection[2]));
                int videoWidth = data.getInt(data.getColumnIndex(videoProjection[3]));
                int videoHeight = data.getInt(data.getColumnIndex(videoProjection[4]));
                String videoMimeType = data.getString(data.getColumnIndex(videoProjection[5]));
                long videoAddTime = data.getLong(data.getColumnIndex(videoProjection[6]));
                long videoDuration = data.getLong(data.getColumnIndex(videoProjection[7]));
                long videoId = data.getLong(data.getColumnIndex(videoProjection[8]));
                ImgPrLogger.debug("LocalVideoItemLoader", "path:" + videoPath);
                ImageItem videoItem = ImageItem.createVideo(videoName, videoPath, videoSize, videoWidth, videoHeight, videoMimeType, videoAddTime, videoDuration);
                ImgPrLogger.info("LocalVideoItemLoader", "video.size=" + videoItem.getSize());

                // Looks up the stored thumbnail whose VIDEO_ID equals this row's _ID; for example,
                // video id 42 gives the selection VIDEO_ID=42.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbnailProjection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                // Only the first matching thumbnail is used; with none, the item keeps no
                // thumbnail path.
                if (cursor != null && cursor.moveToFirst()) {
                    String thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    videoItem.setThumbnailPath(thumbnailPath);
                }
                // Closed whether or not a row matched, so the per-video queries leave no cursor
                // open.
                if (cursor != null) {
                    cursor.close();
                }
                allVideos.add(videoItem);

                File videoFile = new File(videoPath);
                File videoParentFile = videoFile.getParentFile();
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.setPath(videoParentFile.getAbsolutePath());
                imageFolder.setName(videoParentFile.getName());
                // Lookup goes through ImageFolder's equality, so grouping depends on how that type
                // compares folders.
                if (!folders.contains(imageFolder)) {
                    ArrayList<ImageItem> videos = new ArrayList<>();
                    videos.add(videoItem);
                    folders.add(imageFolder);
                    imageFolder.setImages(videos);
                    imageFolder.setCover(videoItem);
                } else {
                    //更新
                    ArrayList<ImageItem> videos = folders.get(folders.indexOf(imageFolder)).getImages();
                    videos.add(videoItem);
                }
            }

            // Guard keeps allVideos.get(0) from running on an empty result.
            if (data.getCount() > 0) {
                ImageFolder allVideosFolder = new ImageFolder();
                allVideosFolder.setName(activity.getString(R.string.imgpr_label_all_video));
                allVideosFolder.setPath("/");
                allVideosFolder.setCover(allVideos.get(0));
                allVideosFolder.setImages(allVideos);
                folders.add(0, allVideosFolder);  //确保第一条是所有视频
            }
            data.moveToFirst();
            ImgPrLogger.info("LocalVideoItemLoader", "allVideoList.size=" + allVideos.size());
            ImgPrLogger.info("LocalVideoItemLoader", "------------loader--finish----------------");
            // Delivers on the UI thread because this method runs on the executor; the callback
            // gets the folders field itself, which the next build clears and refills.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFoldersLoaded(folders);
                }
            });

        }
    }

    @Override
    public void release() {
        // Every later load or build goes through activity, so no load may be started or still
        // pending after this.
        this.activity = null;
    }

    public void submitCursor(final Loader<Cursor> loader, final Cursor data) {
        //将查询出来的数据转成ArrayList<ImageFolder>
        executor.submit(new Runnable() {
            @Override
            public void run() {
                buildFolders(data);
            }
        });
    }

    @Override
    public void loadImages(String path, final LoadCallback callback) {
        this.callback = callback;
        LoaderManager loaderManager = activity.getLoaderManager();
        // An empty or null path selects loader 0; otherwise loader 1 gets the path in its
        // arguments. initLoader reuses an existing loader with the same id, so a later call with
        // another path keeps the first query.
        if(TextUtils.isEmpty(path)){
            loaderManager.initLoader(0, null, this);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("path",path);
            loaderManager.initLoader(1, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;
        if (id == 0) {
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection, null, null, videoProjection[6] + " DESC");   //按 添加时间倒序

        } else if (id == 1) {
            // Matches the path as a substring anywhere in DATA; a % or _ inside the path acts as a
            // wildcard.
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    videoProjection[1] + " like ?",
                    new String[]{"%" + bundle.getString("path") + "%"},
                    videoProjection[6] + " DESC");   //按 添加时间倒序

        }

        // Null for any id other than 0 or 1.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        submitCursor((Loader<Cursor>) loader, (Cursor) data);

    }

    @Override
    public void onLoaderReset(Loader loader) {
        ImgPrLogger.debug("LocalVideoItemLoader", "------------loader--reset----------------");
    }
}
