package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.mobileqq.richmedia.capture.view.CameraTextureView;
import com.tencent.mobileqq.richmedia.capture.view.OnCaptureViewCaptureListener;
import com.tencent.mobileqq.richmedia.capture.view.QIMCameraCaptureButtonLayout;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.OverCutsEvent;
import com.tencent.shortvideo.model.camera.CaptureConstants;
import com.tencent.shortvideo.model.camera.CaptureParam;
import com.tencent.shortvideo.model.camera.PhotoCaptureResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The short-video capture screen that SvManager.startShortVideoResult and ShortVideoStartup start
 * (for a result; the caller's extras, e.g. "passthrough", come with the intent). currentFragment
 * is the index of the page the screen shows; the capture frames (FrameFragment) act only while it
 * is 1, the capture page, which the screen opens on.
 * The page is the GL camera preview (CameraTextureView) under the capture button
 * (QIMCameraCaptureButtonLayout): holding (or tapping) the button records cuts, the back button
 * takes the last cut away, the ensure button joins the cuts; the joined video goes on to the
 * publish screen (as the photo preview sends its photo), with result 100 / publish for the caller.
 */
public class CameraCaptureActivity extends FragmentActivity
        implements QIMCameraCaptureButtonLayout.CaptureButtonListener, OnCaptureViewCaptureListener {

    private static final String TAG = "CameraCaptureActivity";

    public static int currentFragment = 1;

    private CameraTextureView cameraView;
    private QIMCameraCaptureButtonLayout captureButton;
    /** recorded share of the longest video (percent), as the button last reported it */
    private float captureProgress;
    /** where each recorded cut ends (percent) */
    private final List<Float> cutEnds = new ArrayList<Float>();
    private boolean lastCutSelected;
    private Disposable overCutsDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = 1;
        setContentView(R.layout.sv_camera_capture_activity);
        cameraView = (CameraTextureView) findViewById(R.id.sv_camera_texture_view);
        captureButton = (QIMCameraCaptureButtonLayout) findViewById(R.id.sv_capture_button_layout);
        CaptureParam captureParam = new CaptureParam();
        captureParam.captureDir = new File(getCacheDir(), "sv_capture").getAbsolutePath();
        cameraView.setCaptureParam(captureParam);
        cameraView.setCaptureListener(this);
        captureButton.onCreateView(this, cameraView);
        overCutsDisposable = RxBus.get().toObservable(OverCutsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OverCutsEvent>() {
                    @Override
                    public void accept(OverCutsEvent event) {
                        onOverCuts(event);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        captureButton.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureButton.onPause();
        cameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overCutsDisposable.dispose();
        captureButton.destroyRecycle();
        cameraView.onDestroy();
    }

    private void onOverCuts(OverCutsEvent event) {
        if (event.showLoading) {
            return;
        }
        if (event.videoPath == null) {
            QQToast.makeText(getApplicationContext(), "视频合成失败，请重新拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        cutEnds.clear();
        StoryVideoPulishEvent.PulishInfo entry = new StoryVideoPulishEvent.PulishInfo();
        entry.videoPath = event.videoPath;
        entry.videoPlayTime = event.duration;
        entry.isFrontCamera = cameraView.isFrontCamera();
        entry.topic = getIntent().getStringExtra("topic");
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("publishVideoEntry", entry);
        intent.putExtra("topic", entry.topic);
        intent.putExtra("goto_sub_tab", getIntent().getBooleanExtra("goto_sub_tab", true));
        toPublish(intent);
    }

    private void toPublish(Intent intent) {
        startActivity(intent);
        Intent result = new Intent();
        result.putExtra("publish", true);
        setResult(100, result);
        finish();
    }

    @Override
    public void onCaptureButtonVideoStart() {
        lastCutSelected = false;
        cameraView.startCaptureVideo();
    }

    @Override
    public float onCaptureButtonVideoStop(boolean isOver) {
        cameraView.stopCaptureVideo(isOver);
        cutEnds.add(captureProgress);
        return captureProgress;
    }

    @Override
    public void onCaptureButtonPhoto() {
        cameraView.capturePhoto();
    }

    @Override
    public void onCaptureButtonMergeFile() {
        cameraView.overCuts();
    }

    @Override
    public void onCaptureButtonPlayLastCut() {
    }

    @Override
    public void onCaptureButtonStopPlayLastCut() {
    }

    @Override
    public void onCaptureButtonDeletLastCut() {
        cameraView.deleteLastCut();
    }

    /**
     * The first back press picks the last cut (the recorded share stays), the next one deletes it
     * and gives the share left.
     */
    @Override
    public float onCutBackDelete() {
        if (cutEnds.isEmpty()) {
            return -1;
        }
        if (!lastCutSelected) {
            lastCutSelected = true;
            return cutEnds.get(cutEnds.size() - 1);
        }
        lastCutSelected = false;
        cutEnds.remove(cutEnds.size() - 1);
        cameraView.deleteLastCut();
        captureProgress = cutEnds.isEmpty() ? 0 : cutEnds.get(cutEnds.size() - 1);
        return captureProgress;
    }

    @Override
    public void onResumeProgress() {
        lastCutSelected = false;
    }

    @Override
    public void setCaptureProgress(float val) {
        captureProgress = val;
    }

    /** val: how much faster than real time the video runs (2 fast, 0.5 slow). */
    @Override
    public void setCaptureSpeed(float val) {
        int speed = CaptureConstants.SpeedType.NORMAL;
        if (val == 2f) {
            speed = CaptureConstants.SpeedType.DOUBLE;
        } else if (val == 4f) {
            speed = CaptureConstants.SpeedType.QUADRUPLE;
        } else if (val == 0.5f) {
            speed = CaptureConstants.SpeedType.HALF;
        } else if (val == 0.25f) {
            speed = CaptureConstants.SpeedType.QUARTER;
        } else if (val == 0.2f) {
            speed = CaptureConstants.SpeedType.ONE_FIFTH;
        }
        cameraView.setSpeedCapture(speed);
    }

    @Override
    public void resetShowButton() {
    }

    @Override
    public void onCameraStarted(boolean success, String message) {
        SvLogger.info(TAG, "onCameraStarted " + success + " " + message);
        if (!success) {
            MediaUtils.showCameraDialog(this, true);
        }
    }

    @Override
    public void onFirstFrameShown() {
    }

    /** Runs on the GL thread; the photo goes on to the publish screen. */
    @Override
    public void onPhotoCaptured(final PhotoCaptureResult result) {
        if (result.errorCode != 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalMediaInfo info = new LocalMediaInfo();
                info.path = result.filePath;
                info.mMimeType = "image/jpeg";
                info.orientation = result.orientation;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(result.filePath, options);
                info.mediaWidth = options.outWidth;
                info.mediaHeight = options.outHeight;
                Intent intent = new Intent(CameraCaptureActivity.this, PublishActivity.class);
                ArrayList<LocalMediaInfo> infos = new ArrayList<LocalMediaInfo>();
                infos.add(info);
                intent.putParcelableArrayListExtra("photo_info_list", infos);
                intent.putExtra("goto_sub_tab", getIntent().getBooleanExtra("goto_sub_tab", true));
                toPublish(intent);
            }
        });
    }
}
