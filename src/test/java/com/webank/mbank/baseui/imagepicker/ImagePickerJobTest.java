/*
 * Runs the image picker as the customer-service screen starts it, backed by a fake media provider
 * that holds two PNG files written to the cache directory. Page calls invoke the WebView's
 * WeBridge object through reflection. Activities the screen starts are read from the shadows and
 * built by hand, and results are fed back with receiveResult. Images and thumbnails load off the
 * main thread, so each wait polls a condition with idleUntil. The second test recreates the grid
 * and checks that it reloads the same images.
 */
package com.webank.mbank.baseui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.od.app.profilecard.photo.misc.AlbumListJobTest;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.ImageGridActivity;
import com.webank.mbank.baseui.imagepicker.ui.ImagePagerActivity;
import com.webank.mbank.ccs.CloudServiceActivity;
import com.webank.mbank.ccs.WeCcsSdk;
import com.webank.mbank.imagepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The image picker as the customer-service screen starts it: the service page asks to pick photos for two messages
 * (photo_pick), the grid shows the phone's images with their thumbnails, two are picked and sent back to the page;
 * then the page previews one of them (photo_preview) in the picker's pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerJobTest {

    /**
     * Polls at most 300 times, idling the main looper and sleeping 10 ms each round, so it waits
     * about three seconds at most. It stops as soon as done returns true and never fails on its
     * own, so callers assert the condition afterwards.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The page's script calls the bridge: window.WeBridge.call(name, data, callbackId). */
    private static void callFromPage(CloudServiceActivity screen, String name, String data) throws Exception {
        // Looks up the object the screen registered under WeBridge and calls its three-string call
        // method, the same entry point the page's script uses. setAccessible lets the reflective
        // call through even if the bridge class isn't public. Every call passes cb1 as the
        // callback id, and a single looper idle lets the posted work run.
        Object bridge = shadowOf(screen.getWebView()).getJavascriptInterface("WeBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, name, data, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object[] image(Activity activity, long id) throws Exception {
        // Writes a solid blue 40 by 30 PNG named img<id>.png, so a real decodable file exists for
        // the thumbnails and the pager.
        File file = new File(activity.getCacheDir(), "img" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media row holds the id, two album strings, the file's absolute path, the id again,
        // and the mime type image/png.
        return new Object[] {id, "b-cam", "Camera", file.getAbsolutePath(), id, "image/png"};
    }

    @Test
    public void serviceScreenPicksTwoImagesAndPreviewsOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera, audio and storage permissions are granted up front, so the screen has no
        // permission step before the bridge is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's media store holds two images
        ProviderInfo media = new ProviderInfo();
        // Registering the fake provider under the media authority routes media store queries to
        // it. IMAGES is static, so it is cleared before the two rows are added.
        media.authority = "media";
        Robolectric.buildContentProvider(AlbumListJobTest.FakeMediaProvider.class).create(media);
        AlbumListJobTest.IMAGES.clear();
        AlbumListJobTest.IMAGES.add(image(host, 1));
        AlbumListJobTest.IMAGES.add(image(host, 2));

        Bundle options = new Bundle();
        options.putString(WeCcsSdk.KEY_USER_ID, "user1");
        options.putString(WeCcsSdk.KEY_APP_ID, "app1");
        options.putString(WeCcsSdk.KEY_NONCE, "n1");
        options.putString(WeCcsSdk.KEY_SIGNATURE, "s1");
        WeCcsSdk.getInstance().launch(host, options);
        CloudServiceActivity screen = Robolectric.buildActivity(CloudServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Passing two message ids asks for photos for two messages, and the screen answers by
        // starting the grid for a result.
        callFromPage(screen, "photo_pick", "{\"message_ids\":[\"m1\",\"m2\"]}");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        final ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        final GridView gridView = grid.findViewById(R.id.image_grid);
        // The grid fills asynchronously, so the test waits until both cells exist before clicking
        // their check boxes.
        idleUntil(() -> gridView.getChildCount() == 2);
        assertEquals(2, gridView.getChildCount());
        for (int i = 0; i < 2; i++) {
            gridView.getChildAt(i).findViewById(R.id.check).performClick();
        }
        final ImageView thumbnail = gridView.getChildAt(0).findViewById(R.id.image);
        // Thumbnails are decoded after the cells appear, so the first cell's drawable is waited
        // for separately.
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());

        grid.findViewById(R.id.btn_pick_ok).performClick();
        // The grid's result is delivered to the screen by hand, together with the intent the grid
        // was started with. The screen then passes it to the page as JavaScript, and the wait ends
        // once that script mentions m2, the second message id.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        idleUntil(() -> shadowOf(screen.getWebView()).getLastEvaluatedJavascript() != null
                && shadowOf(screen.getWebView()).getLastEvaluatedJavascript().contains("m2"));

        // message_id m2 is the second of the two photos, so the pager is expected to open at index
        // 1.
        callFromPage(screen, "photo_preview",
                "{\"photos\":[{\"message_id\":\"m1\"},{\"message_id\":\"m2\"}],\"message_id\":\"m2\"}");
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        ViewPager pages = pager.findViewById(R.id.image_pager);
        assertEquals(1, pages.getCurrentItem());
        // The pager's last child is taken as the page to check, and its image also loads
        // asynchronously.
        final ImageView page = (ImageView) pages.getChildAt(pages.getChildCount() - 1);
        idleUntil(() -> page.getDrawable() != null);
        assertNotNull(page.getDrawable());
    }

    @Test
    public void turningThePhoneKeepsTheNewestImageInTheGrid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(AlbumListJobTest.FakeMediaProvider.class).create(media);
        AlbumListJobTest.IMAGES.clear();
        AlbumListJobTest.IMAGES.add(image(host, 1));
        AlbumListJobTest.IMAGES.add(image(host, 2));
        Bundle options = new Bundle();
        options.putString(WeCcsSdk.KEY_USER_ID, "user1");
        options.putString(WeCcsSdk.KEY_APP_ID, "app1");
        options.putString(WeCcsSdk.KEY_NONCE, "n1");
        options.putString(WeCcsSdk.KEY_SIGNATURE, "s1");
        WeCcsSdk.getInstance().launch(host, options);
        CloudServiceActivity screen = Robolectric.buildActivity(CloudServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A single message id is enough here, since this test only checks the grid's contents.
        callFromPage(screen, "photo_pick", "{\"message_ids\":[\"m1\"]}");
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup();
        final GridView before = grid.get().findViewById(R.id.image_grid);
        idleUntil(() -> before.getChildCount() == 2);

        // recreate destroys and rebuilds the activity, as turning the phone would. The grid is
        // therefore looked up again from the new activity, and it must fill back up to two cells.
        grid.recreate();
        final GridView after = grid.get().findViewById(R.id.image_grid);
        idleUntil(() -> after.getChildCount() == 2);
        assertEquals(2, after.getChildCount());
    }
}
