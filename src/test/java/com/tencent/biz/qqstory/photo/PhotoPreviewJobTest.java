/*
 * setUp repeats the app's start-up and binds CoreService for the activity's reports. preview()
 * builds PhotoPreviewActivity from a LocalMediaInfo of the given size, runs it to resumed and taps
 * the complete button. One test checks that a photo inside the limits starts PublishActivity with
 * the photo and finishes with result 100. The other checks that three photos outside the limits
 * start nothing.
 */
package com.tencent.biz.qqstory.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.service.CoreService;
import com.tencent.now.app.AppRuntime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photo preview and selection: the chosen photo goes on to the publish page when it meets the limits
 * (size, resolution, aspect ratio); otherwise the preview stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewJobTest {

    @Before
    public void setUp() {
        // as the app's start does (reports read the device and the runtime)
        AppX.init(RuntimeEnvironment.getApplication());
        DeviceUtils.init(RuntimeEnvironment.getApplication());
        AppRuntime.init(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the binder from the set-up service to any bindService call for that
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
    }

    private PhotoPreviewActivity preview(int width, int height, long size) {
        // ImageLoader is initialized only on the first call; later calls skip it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        LocalMediaInfo info = new LocalMediaInfo();
        info.path = "/sdcard/DCIM/a.jpg";
        info.url = "file:///sdcard/DCIM/a.jpg";
        info.mediaWidth = width;
        info.mediaHeight = height;
        info.fileSize = size;
        Bundle bundle = new Bundle();
        // The info travels inside a nested Bundle: photo_info within the intent's
        // bundle_photo_info extra.
        bundle.putParcelable("photo_info", info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
                .putExtra("bundle_photo_info", bundle);
        // setup() runs create, start and resume, so the views exist before the tap.
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_complete).performClick();
        return activity;
    }

    @Test
    public void chosenPhotoGoesToPublish() {
        PhotoPreviewActivity activity = preview(1080, 1440, 2_000_000L);
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        // The photo goes on inside a list, with its path unchanged.
        LocalMediaInfo sent = next.<LocalMediaInfo>getParcelableArrayListExtra("photo_info_list").get(0);
        assertEquals("/sdcard/DCIM/a.jpg", sent.path);
        // Besides starting the publish page, the preview returns 100 with publish set to true
        // before finishing.
        assertEquals(100, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("publish", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoOutsideTheLimitsStays() {
        // too small, too large a file, too long
        int[][] photos = {{400, 600, 1000}, {1080, 1440, 11_000_000}, {1080, 3000, 1000}};
        // The same checks for each: 400×600 at 1000 bytes, 1080×1440 at 11 000 000 bytes,
        // 1080×3000 at 1000 bytes; none starts an activity or finishes the preview.
        for (int[] p : photos) {
            PhotoPreviewActivity activity = preview(p[0], p[1], p[2]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }
}
