/*
 * Runs a three-step flow. selectPic opens the album for one photo, the album result starts a crop
 * into a fixed cache file, and the crop result hands that file to the subclass's upload. The
 * owning activity must forward onActivityResult, and the permission and stop hooks are empty here.
 * onUploadStart fires on the crop result, and notifyFinish reports the end.
 */
package com.tencent.now.app.userinfomation.widget;

import android.app.Activity;
import android.content.Intent;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.od.app.profilecard.PhotoCropActivity;
import com.tencent.od.app.profilecard.photo.activity.AlbumListActivity;

import java.io.File;
import java.util.List;

/**
 * Picks a picture from the album (request 1001), has it cropped square (request 1003) and hands the
 * cropped file to upload. The page forwards its results here; the listener hears the start and the
 * end of each upload, on the UI thread.
 */
public abstract class PicUploader
{
    public static final int REQUEST_ALBUM = 1001;
    public static final int REQUEST_CROP = 1003;

    public interface PicUploadListener
    {
        void onUploadStart();

        void onUploadFinish(boolean success, String message);
    }

    protected Activity activity;
    protected PicUploadListener uploadListener;

    public PicUploader(Activity activity)
    {
        this.activity = activity;
    }

    public void setPicUploadListener(PicUploadListener listener)
    {
        this.uploadListener = listener;
    }

    public PicUploadListener getPicUploadListener()
    {
        return this.uploadListener;
    }

    public void selectPic()
    {
        Intent intent = new Intent(activity, AlbumListActivity.class);
        intent.putExtra("SELECT_FOR_HEAD", true);
        intent.putExtra("MAX_SELECT_PHOTO", 1);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or empty result at either step ends the flow quietly, with no listener call.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_ALBUM)
        {
            List<String> paths = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
            // Only the first returned path is used, since the album was asked for at most one
            // photo.
            if (paths != null && paths.size() > 0)
            {
                Intent intent = new Intent(activity, PhotoCropActivity.class);
                intent.putExtra(PhotoCropActivity.SINGLE_PHOTO_PATH, paths.get(0));
                // Each crop writes the same cache file, replacing the previous one.
                intent.putExtra(PhotoCropActivity.TARGET_PATH, new File(activity.getCacheDir(), "pic_wall_crop.jpg").getAbsolutePath());
                intent.putExtra("MASK_SHARP_TYPE", 1);
                // The editing area and the output are both 641 pixels on each side.
                intent.putExtra(PhotoCropActivity.EDIT_WIDTH, 641);
                intent.putExtra("EDIT_HEIGHT", 641);
                intent.putExtra("TARGET_WIDTH", 641);
                intent.putExtra("TARGET_HEIGHT", 641);
                activity.startActivityForResult(intent, REQUEST_CROP);
            }
        }
        else if (requestCode == REQUEST_CROP)
        {
            String path = data.getStringExtra(PhotoCropActivity.TARGET_PATH);
            // The file must exist before the upload starts, so a crop that wrote nothing starts no
            // upload.
            if (path != null && new File(path).exists())
            {
                if (uploadListener != null)
                    uploadListener.onUploadStart();
                // onUploadStart comes before upload, and the listener only hears the end if the
                // subclass calls notifyFinish.
                upload(path);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    public void onStop()
    {
    }

    /**
     * Sends the file; calls notifyFinish when done.
     */
    protected abstract void upload(String path);

    protected void notifyFinish(final boolean success, final String message)
    {
        // Posting to the UI thread lets upload call this from a background thread. The listener is
        // read when the task runs, so a listener set in between gets the result.
        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                if (uploadListener != null)
                    uploadListener.onUploadFinish(success, message);
            }
        });
    }
}
