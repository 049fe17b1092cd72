/*
 * Walks the register page's head-photo flow under Robolectric. Each test writes a 400x300 PNG into
 * the app's external files directory, then taps the photo button and picks the choose dialog's
 * first item. It feeds the album list's result (that path) back to the register page and builds
 * PhotoCropActivity from the intent started next. The first test finishes the crop, checks the
 * 640-wide head photo and the RESULT_OK result, hands that result back, and waits for the upload's
 * loading layout to show and then hide. The second test finishes with no free storage, expects the
 * "SD卡空间不足" toast with the screen still open, then makes room and finishes again. Waits are
 * bounded loops of main-looper idles and short sleeps, so a step that never completes ends in a
 * failed assert, not a hang.
 */
package com.tencent.od.app.profilecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.hy.module.login.RegisterActivity;
import com.tencent.now.app.PagesTestApp;
import com.tencent.od.app.profilecard.photo.activity.AlbumListActivity;
import com.tencent.od.common.util.ODFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The profile photo's crop, from the register page's photo button: "album" opens the album list, the picked photo
 * goes to the crop screen, whose "finish" writes the 640x640 head photo and returns it, and the register page
 * starts uploading it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropJobTest {

    @Test
    public void photoButtonAlbumCropThenUpload() throws Exception {
        PagesTestApp.startLoggedIn();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // the storage the save checks has room (the shadow reports no free blocks unless told)
        ShadowStatFs.registerStats(dir, 1000, 500, 500);
        File photo = new File(dir, "picked.png");
        // A 400x300 source, not square, so the 640 width checked later comes from the crop's
        // output and not from the picked file.
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(com.tencent.nowod.R.id.btnModifySelf).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The dialog's content view's first child holds the choices; child 0 is the one that
        // starts the album list, as the assert below confirms.
        ViewGroup items = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        ShadowActivity shadowRegister = shadowOf(register);
        ShadowActivity.IntentForResult album = shadowRegister.getNextStartedActivityForResult();
        assertEquals(AlbumListActivity.class.getName(), album.intent.getComponent().getClassName());

        // the album list returns the picked photo
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Delivered against the album intent, so the register page sees the request code it
        // started that list with; the path travels under "PhotoConst.PHOTO_PATHS".
        shadowRegister.receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths));
        // Handling the album result makes the register page start the crop screen for a result,
        // and that is the intent read here.
        ShadowActivity.IntentForResult cropStart = shadowRegister.getNextStartedActivityForResult();
        ActivityController<PhotoCropActivity> controller =
                Robolectric.buildActivity(PhotoCropActivity.class, cropStart.intent).setup();
        PhotoCropActivity crop = controller.get();
        // regionView is still null when setup returns; up to 200 rounds of idle plus 10 ms sleep
        // wait for the screen to be ready before finish is tapped.
        for (int i = 0; i < 200 && crop.regionView == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The title bar's right button is the crop's finish.
        crop.findViewById(com.tencent.misc.R.id.ivTitleBtnRight).performClick();
        // runUiThreadTasksIncludingDelayedTasks also runs delayed posts, so work scheduled for
        // later does not stay pending; up to 300 rounds.
        for (int i = 0; i < 300 && !crop.isFinishing(); i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // If no head photo was written, decodeFile gives null and the width check throws instead
        // of passing.
        Bitmap head = BitmapFactory.decodeFile(ODFileUtil.getEditHeadPhotoPath());
        assertEquals(640, head.getWidth());

        // Hands the crop's own result code and intent to the register page, as if the crop screen
        // had returned.
        shadowRegister.receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The upload has started: the loading layout shows and the photo button is disabled until
        // it ends.
        assertEquals(View.VISIBLE, register.findViewById(com.tencent.nowod.R.id.head_loading_layout).getVisibility());
        assertTrue(!register.findViewById(com.tencent.nowod.R.id.btnModifySelf).isEnabled());
        // the upload answers (no upload server here): the page takes its buttons back
        View loading = register.findViewById(com.tencent.nowod.R.id.head_loading_layout);
        // Up to 1000 rounds: the upload gets the longest wait of the flow before its end is
        // checked.
        for (int i = 0; i < 1000 && loading.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(register.findViewById(com.tencent.nowod.R.id.btnModifySelf).isEnabled());
    }

    @Test
    public void finishWorksAgainAfterASaveFailedForFullStorage() throws Exception {
        // No registerStats here, so the shadow reports no free blocks and the first save must
        // fail.
        PagesTestApp.startLoggedIn();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File photo = new File(dir, "picked.png");
        // The bitmap is left blank; its pixels don't matter, only that a picked file exists.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(com.tencent.nowod.R.id.btnModifySelf).performClick();
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        ShadowActivity shadowRegister = shadowOf(register);
        ShadowActivity.IntentForResult album = shadowRegister.getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        shadowRegister.receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths));
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class,
                shadowRegister.getNextStartedActivityForResult().intent).setup().get();
        for (int i = 0; i < 200 && crop.regionView == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the storage is full (the shadow reports no free blocks): the save fails and the screen stays
        crop.findViewById(com.tencent.misc.R.id.ivTitleBtnRight).performClick();
        // Polls up to 300 rounds until the newest toast is the storage notice.
        for (int i = 0; i < 300 && !"SD卡空间不足".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("SD卡空间不足", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the screen open, which is what lets finish be tapped a second
        // time.
        assertTrue(!crop.isFinishing());

        // room is made and finish is tapped again: the photo is saved and returned
        ShadowStatFs.registerStats(dir, 1000, 500, 500);
        // Passes only if the earlier failure left finish able to start a new save.
        crop.findViewById(com.tencent.misc.R.id.ivTitleBtnRight).performClick();
        for (int i = 0; i < 300 && !crop.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }
}
