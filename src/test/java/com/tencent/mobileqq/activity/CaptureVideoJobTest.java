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
import android.widget.TextView;

import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.ilive_feeds.ilive_feeds_write.AddFeedReq;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.mobileqq.richmedia.capture.view.CameraTextureView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.launcher.SvInitTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.VideoCapturedEvent;
import com.tencent.wns.backend.Backend;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Capturing a short video: with the resource package on the device, the record link (tnow://openpage/recordstory)
 * opens the capture screen (tool process) from the main page; holding the capture button records a cut through
 * CameraTexturePresenter's recorder, the ensure button joins the cuts and the joined video goes on to the publish
 * screen, which sends the link's topic with the feed.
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

    /**
     * The user, logged in on the main page of a device holding the resource package, follows the record link; the
     * capture screen it asks for is started in the tool process (manifest), whose start sets up the short-video SDK's host.
     */
    public static ActivityController<CameraCaptureActivity> openCaptureFromRecordLink(String link) throws Exception {
        PagesTestApp.startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        putResourcePackage(app);
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        AppRuntime.getNowHandler().dispatchUri(link, null);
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
        assertEquals(CameraCaptureActivity.class.getName(), toCapture.getComponent().getClassName());
        ShadowApplication.setProcessName(app.getPackageName() + ":tool");
        new SvInitTask().execute(app);
        return Robolectric.buildActivity(CameraCaptureActivity.class, toCapture).setup();
    }

    /** A cut held past the shortest video and joined by the ensure button: the publish screen's intent (the capture screen closed). */
    public static Intent recordAndJoin(ActivityController<CameraCaptureActivity> screen) throws Exception {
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
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();
        // the publish screen runs in the main process
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
        return publish;
    }

    @Test
    public void recordLinkCapturesAVideoAndPublishesItWithTheLinksTopic() throws Exception {
        Intent publish = recordAndJoin(openCaptureFromRecordLink("tnow://openpage/recordstory?topic=sunset"));
        StoryVideoPulishEvent.PulishInfo entry = publish.getParcelableExtra("publishVideoEntry");
        assertTrue(new File(entry.videoPath).length() > 0);
        assertTrue(entry.videoPlayTime >= 3000 && entry.videoPlayTime < 6000);

        // the publish screen shows the link's topic and sends it with the feed; no upload server answers here (the
        // apply's reply names none), so the feed goes out as a failed upload (0x6020/1)
        PublishActivity publishPage = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        ViewGroup topics = (ViewGroup) publishPage.findViewById(com.tencent.biz.qqstory.R.id.topic_share_list);
        assertEquals("sunset", ((TextView) topics.getChildAt(0)).getText().toString());
        publishPage.findViewById(com.tencent.biz.qqstory.R.id.publish_publish).performClick();
        for (int i = 0; i < 500 && Backend.lastRequest(0x6020, 1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AddFeedReq feed = new AddFeedReq();
        feed.mergeFrom(Backend.lastRequest(0x6020, 1).body);
        assertEquals("sunset", feed.feed_video.topic.get(0).toStringUtf8());
    }

    /** The short-video resource package as a device holds it once downloaded: its version and offline_res folders. */
    static void putResourcePackage(Application app) throws Exception {
        File root = new File(app.getFilesDir(), "dynamic_res");
        String[] files = {"offline_res/ptu_model/model.bin", "offline_res/ptu_lut/lut.png", "offline_res/lib_art/libartfilter.so",
                "offline_res/lib_sv/libAVCodec.so", "offline_res/filter_res/qaveffect.zip", "version"};
        for (String name : files) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("version".equals(name) ? "3".getBytes() : new byte[]{1});
            }
        }
    }

    /**
     * Holds the capture button past the shortest video (3 s): 3.5 s of wall time, which the cut counts, from when
     * recording starts (after the button's start animation): the recorded cut's path. The looper runs task by task, its
     * clock kept to the wall clock, as an idle would run the button's 30 s animation at once, however long that takes.
     */
    private static String holdCaptureButton(CameraCaptureActivity page) throws Exception {
        List<VideoCapturedEvent> cuts = new ArrayList<>();
        RxBus.get().toObservable(VideoCapturedEvent.class).subscribe(cuts::add);
        View button = page.findViewById(R.id.flow_camera_btn_capture);
        CameraTextureView camera = (CameraTextureView) page.findViewById(R.id.sv_camera_texture_view);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < 5000 && !camera.isRecording(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(camera.isRecording());
        long start = System.currentTimeMillis();
        long clock = SystemClock.uptimeMillis();
        for (long now = start; now < start + 3500; now = System.currentTimeMillis()) {
            if (SystemClock.uptimeMillis() - clock < now - start) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        assertTrue(camera.isRecording());
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cuts.size());
        return cuts.get(0).videoPath;
    }

    /** The back button asks first; confirming takes the last cut away (its file too), so nothing is left to join. */
    @Test
    public void confirmedBackDeleteDropsTheLastCut() throws Exception {
        ActivityController<CameraCaptureActivity> screen = openCaptureFromRecordLink("tnow://openpage/recordstory");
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
