/*
 * Queries the device's external image store through a LoaderManager and groups the results into
 * folders for a picker. loadImages stores the callback and starts loader 0 (every image) or loader
 * 1 (paths containing a substring). onCreateLoader builds the matching CursorLoader, and
 * onLoadFinished passes the cursor to submitCursor. buildFolders then runs on a pooled executor
 * thread and posts the folders to the UI thread. The folders and callback fields carry state
 * between these steps, so loadImages has to run before a load completes, and each new build clears
 * the list the previous callback was given.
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

public class LocalImageLoader implements LoaderManager.LoaderCallbacks, FolderLoader {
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
     * Column order matters: buildFolders and onCreateLoader read these by index, with 1 the file
     * path used for grouping and filtering and 6 the add time used for sorting.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public LocalImageLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Groups cursor rows by the parent directory of each image path and puts an all-images folder
     * first. Rows come newest first, so the first item seen for a directory becomes its cover:
     * photos a (newest) and b in /DCIM give folder DCIM with cover a and items [a, b]. A null
     * cursor posts no callback at all; an empty one posts an empty list.
     */
    private void buildFolders(Cursor data) {
        folders.clear();
        if (data != null) {
            ArrayList<ImageItem> allImages = new ArrayList<>();   //所有照片的集合
            // Rewinds before the loop so every row is read even if the cursor was already moved.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                String imageName = data.getString(data.getColumnIndex(projection[0]));
                String imagePath = data.getString(data.getColumnIndex(projection[1]));
                long imageSize = data.getLong(data.getColumnIndex(projection[2]));
                int imageWidth = data.getInt(data.getColumnIndex(projection[3]));
                int imageHeight = data.getInt(data.getColumnIndex(projection[4]));
                String imageMimeType = data.getString(data.getColumnIndex(projection[5]));
                long imageAddTime = data.getLong(data.getColumnIndex(projection[6]));
                ImgPrLogger.debug("ItemItemLoader", "path:" + imagePath);
                ImageItem imageItem = ImageItem.createImage(imageName, imagePath, imageSize, imageWidth, imageHeight, imageMimeType, imageAddTime);
                allImages.add(imageItem);

                File imageFile = new File(imagePath);
                File imageParentFile = imageFile.getParentFile();
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.setPath(imageParentFile.getAbsolutePath());
                imageFolder.setName(imageParentFile.getName());
                // Lookup goes through ImageFolder's equality, so grouping depends on how that type
                // compares folders.
                if (!folders.contains(imageFolder)) {
                    ArrayList<ImageItem> images = new ArrayList<>();
                    images.add(imageItem);
                    folders.add(imageFolder);
                    imageFolder.setImages(images);
                    imageFolder.setCover(imageItem);
                } else {
                    //更新
                    ArrayList<ImageItem> images = folders.get(folders.indexOf(imageFolder)).getImages();
                    images.add(imageItem);
                }
            }
            // Guard keeps allImages.get(0) from running on an empty result.
            if (data.getCount() > 0) {
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.setName(activity.getString(R.string.imgpr_label_all_img));
                allImagesFolder.setPath("/");
                allImagesFolder.setCover(allImages.get(0));
                allImagesFolder.setImages(allImages);
                folders.add(0, allImagesFolder);  //确保第一条是所有图片
            }
            data.moveToFirst();
            ImgPrLogger.info("LocalImageItemLoader", "------------loader--finish----------------");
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
    public void loadImages(String path, LoadCallback callback) {
        this.callback = callback;
        //开启loader 进行查询获取数据
        LoaderManager loaderManager = activity.getLoaderManager();
        // An empty or null path selects loader 0; otherwise loader 1 gets the path in its
        // arguments. initLoader reuses an existing loader with the same id, so a second call with
        // a different path keeps the first query.
        if (TextUtils.isEmpty(path)) {
            loaderManager.initLoader(0, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);
        }


    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;
        if (id == 0) {
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,   //null返回所有
                    null,
                    projection[6] + " DESC");   //按 添加时间倒序

        } else if (id == 1) {
            // Matches the path as a substring anywhere in DATA; a % or _ inside the path acts as a
            // wildcard.
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    projection[1] + " like ?",
                    new String[]{"%" + bundle.getString("path") + "%"},
                    projection[6] + " DESC");   //按 添加时间倒序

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
        ImgPrLogger.debug("LocalImageItemLoader", "------------loader--reset----------------");
    }
}
