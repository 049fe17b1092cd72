package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.mobileqq.richmedia.capture.view.CameraTextureView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.launcher.SvInitTask;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.VideoCapturedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Capturing a short video: the record link (tnow://openpage/recordstory) opens the capture screen (tool process)
 * from the main page; holding the capture button records a cut through CameraTexturePresenter's recorder, the
 * ensure button joins the cuts and the joined video goes on to the publish screen with the link's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureVideoJobTest {
    // the tool process's SDK start installs JVM-wide error handlers: put back for the tests after these
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    private Consumer<? super Throwable> rxErrorHandler;

    @Before
    public void keepHandlers() {
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        rxErrorHandler = RxJavaPlugins.getErrorHandler();
    }

    @After
    public void restoreHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        RxJavaPlugins.setErrorHandler(rxErrorHandler);
    }

    @Test
    public void heldButtonRecordsACutAndTheJoinedVideoGoesToPublish() throws Exception {
        PagesTestApp.startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        DynamicResDownloaderImpl.getInstance().onResReady(); // the short-video resources are on the device
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/recordstory?topic=sunset", null);
        Intent toCapture = null;
        for (int i = 0; i < 200 && toCapture == null; i++) {
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            if (started == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } else if (CameraCaptureActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                toCapture = started.intent;
                assertEquals(501, started.requestCode);
            }
        }
        // the capture screen runs in the tool process (manifest), whose start sets up the short-video SDK's host
        ShadowApplication.setProcessName(app.getPackageName() + ":tool");
        new SvInitTask().execute(app);
        ActivityController<CameraCaptureActivity> screen = Robolectric.buildActivity(CameraCaptureActivity.class, toCapture).setup();
        CameraCaptureActivity page = screen.get();

        String cut = holdCaptureButton(page);

        // no GL or codec under Robolectric: the camera's encoded frames of the cut stand in as its file's video track
        try (FileOutputStream out = new FileOutputStream(cut)) {
            out.write(new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3});
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(cut), format, new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3});
        page.findViewById(R.id.ensurebt).performClick();
        Intent publish = null;
        for (int i = 0; i < 300 && publish == null; i++) {
            Intent started = shadowOf(page).getNextStartedActivity();
            if (started == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } else if (PublishActivity.class.getName().equals(started.getComponent().getClassName())) {
                publish = started;
            }
        }
        StoryVideoPulishEvent.PulishInfo entry = publish.getParcelableExtra("publishVideoEntry");
        assertTrue(new File(entry.videoPath).length() > 0);
        assertTrue(entry.videoPlayTime >= 3000 && entry.videoPlayTime < 6000);
        assertEquals("sunset", entry.topic);
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();
    }

    /** Holds the capture button past the shortest video (3 s; the button counts wall time): the recorded cut's path. */
    private static String holdCaptureButton(CameraCaptureActivity page) throws Exception {
        List<VideoCapturedEvent> cuts = new ArrayList<>();
        RxBus.get().toObservable(VideoCapturedEvent.class).subscribe(cuts::add);
        View button = page.findViewById(R.id.flow_camera_btn_capture);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (long end = System.currentTimeMillis() + 3500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(((CameraTextureView) page.findViewById(R.id.sv_camera_texture_view)).isRecording());
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cuts.size());
        return cuts.get(0).videoPath;
    }

    /** The back button asks first; confirming takes the last cut away (its file too), so nothing is left to join. */
    @Test
    public void confirmedBackDeleteDropsTheLastCut() throws Exception {
        PagesTestApp.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName() + ":tool");
        new SvInitTask().execute(app);
        ActivityController<CameraCaptureActivity> screen = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
        CameraCaptureActivity page = screen.get();
        String cut = holdCaptureButton(page);
        new FileOutputStream(cut).close();
        View ensure = page.findViewById(R.id.ensurebt);
        assertEquals(View.VISIBLE, ensure.getVisibility());

        page.findViewById(R.id.backcutbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(cut).exists());
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) box.getChildAt(1)).getChildAt(1).performClick(); // confirm
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(cut).exists());
        assertEquals(View.GONE, ensure.getVisibility());
        screen.pause().stop().destroy();
    }
}
