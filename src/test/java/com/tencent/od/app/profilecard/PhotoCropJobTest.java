package com.tencent.od.app.profilecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.tencent.misc.R;
import com.tencent.now.app.PagesTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The profile photo's crop: the screen loads the picked photo, and "finish" writes the region to the target
 * path as a JPEG and returns OK, as the register page starts it after the album.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropJobTest {

    private File dir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.start();
        dir = app.getExternalFilesDir(null);
        // the storage the save checks has room (the shadow reports no free blocks unless told)
        ShadowStatFs.registerStats(dir, 1000, 500, 500);
    }

    private void runTasks(ActivityController<PhotoCropActivity> controller, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !controller.get().isFinishing(); i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void finishWritesTheCroppedPhotoAndReturnsOk() throws Exception {
        File photo = new File(dir, "picked.png");
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File target = new File(dir, "head/edit.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class);
        intent.putExtra(PhotoCropActivity.SINGLE_PHOTO_PATH, photo.getAbsolutePath());
        intent.putExtra(PhotoCropActivity.TARGET_PATH, target.getAbsolutePath());
        intent.putExtra(PhotoCropActivity.TARGET_WIDTH, 64);
        intent.putExtra(PhotoCropActivity.TARGET_HEIGHT, 64);

        ActivityController<PhotoCropActivity> controller =
                Robolectric.buildActivity(PhotoCropActivity.class, intent).setup();
        PhotoCropActivity crop = controller.get();
        for (int i = 0; i < 200 && crop.regionView == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(crop.regionView != null);

        crop.findViewById(R.id.ivTitleBtnRight).performClick();
        runTasks(controller, 300);

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(target.length() > 0);
    }

    @Test
    public void withoutATargetPathTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class);
        intent.putExtra(PhotoCropActivity.SINGLE_PHOTO_PATH, new File(dir, "none.png").getAbsolutePath());
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).create().get();
        assertTrue(crop.isFinishing());
    }
}
