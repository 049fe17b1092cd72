/*
 * onCreate builds the web view, the presenter, the bridge handlers, the upload and download
 * managers and the permission handler. It then either goes straight to the granted path or asks
 * for the missing permissions through a rationale. Media shared with the page is kept in
 * fileCenter by message id: picking, taking a photo and recording add entries, while upload,
 * preview and playback look them up and fail on an unknown id. Picks and camera shots come back
 * through onActivityResult, which pairs each result with the message ids saved before the launch.
 * The screen holds at most one recorder and one player at a time.
 */
package com.webank.mbank.ccs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.webank.mbank.baseui.imagepicker.ImagePicker;
import com.webank.mbank.baseui.imagepicker.Picker;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.ccs.handler.BackType;
import com.webank.mbank.ccs.handler.Callback;
import com.webank.mbank.ccs.handler.JsBridgeHandlers;
import com.webank.mbank.ccs.handler.NativeHost;
import com.webank.mbank.ccs.handler.entity.ApiResult;
import com.webank.mbank.ccs.handler.entity.DownloadInfo;
import com.webank.mbank.ccs.model.ChatFile;
import com.webank.mbank.ccs.model.ChatImage;
import com.webank.mbank.ccs.model.ChatVideo;
import com.webank.mbank.ccs.model.ChatVoice;
import com.webank.mbank.ccs.net.download.FileDownloader;
import com.webank.mbank.ccs.net.upload.FileUploadManager;
import com.webank.mbank.permission_request.PermissionUtils;
import com.webank.mbank.web.webview2.BridgeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer service screen started by WeCcsSdk.launch: the service's H5 page in a CssWebView,
 * whose bridge calls (JsBridgeHandlers) land here. Photos, videos and voices are picked, taken,
 * recorded, uploaded and downloaded for the page; the presenter tells the page the results.
 */
public class CloudServiceActivity extends Activity implements NativeHost, Picker {
    /** Home page of the service; the launch options go in its query. */
    static final String HOME_URL = "https://chat-service.example/ems-abac/inApp/index.html";
    /**
     * These request codes tell results apart in onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_TAKE = 102;
    /**
     * The granted path is taken only when all three are granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CssWebView webView;
    private CloudServicePresenter presenter;
    private CloudPermissionHandler permissionHandler;
    private FileUploadManager uploadManager;
    private FileDownloader downloader;
    private final ChatFileCenter fileCenter = new ChatFileCenter();
    /**
     * Starts as back, so the back key closes the screen until the page sets another type.
     */
    private BackType backType = BackType.back;

    /**
     * The message ids the page reserved for the next pick, in order; the picked item at index i
     * goes to the id at index i.
     */
    private List<String> pickMessageIds = new ArrayList<>();
    /**
     * Set by takePhoto and read when the camera result arrives.
     */
    private String takeMessageId;

    private MediaRecorder recorder;
    private String recordingId;
    private File recordingFile;
    /**
     * elapsedRealtime at the moment recording started; finishVoice derives the duration in whole
     * seconds from it.
     */
    private long recordStart;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CssWebView(this);
        setContentView(webView);
        presenter = new CloudServicePresenter(this, this);
        // The bridge handler object is not stored; it is built with this activity as the host of
        // the page's bridge calls.
        new JsBridgeHandlers(this);
        // the picker's thumbnails (type 0) and its preview pages (type 1)
        ImagePicker.getInstance().setGridLoader(new GlideImageLoader(0));
        ImagePicker.getInstance().setPagerLoader(new GlideImageLoader(1));
        // Both managers report their results to the presenter.
        uploadManager = new FileUploadManager(getCacheDir(), presenter);
        downloader = new FileDownloader(this, presenter, getCacheDir(), getFilesDir());
        permissionHandler = new CloudPermissionHandler(this);
        // Below API 23 the missing list is always empty, so older devices always take the granted
        // path.
        if (missingPermissions().length == 0) {
            permissionHandler.onPermissionGranted(PERMISSIONS);
        } else {
            permissionHandler.onShowRationale(new PermissionUtils.PermissionRequest() {
                @Override
                public void proceed() {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The missing list is computed again when the user proceeds, so a
                        // permission granted in the meantime is not asked for again.
                        requestPermissions(missingPermissions(), REQUEST_PERMISSIONS);
                    }
                }

                @Override
                public void cancel() {
                    onPermissionDeny();
                }
            });
        }
    }

    private String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Below API 23 nothing counts as missing, and checkSelfPermission is called only from
            // API 23 on.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Android returns empty result arrays when the request is cancelled, and that case is
        // treated as a denial.
        if (grantResults.length == 0) {
            onPermissionDeny();
            return;
        }
        // A single denied entry sends the full arrays to the handler; the granted path needs every
        // entry granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionHandler.onPermissionDenied(permissions, grantResults);
                return;
            }
        }
        permissionHandler.onPermissionGranted(permissions);
    }

    /** Loads the service page with the launch options. */
    public void openHomePage() {
        // The launch extras become the query parameters appId, userId, nonce and sign; with no
        // extras the page loads without them.
        Uri.Builder url = Uri.parse(HOME_URL).buildUpon();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url.appendQueryParameter("appId", extras.getString(WeCcsSdk.KEY_APP_ID))
                    .appendQueryParameter("userId", extras.getString(WeCcsSdk.KEY_USER_ID))
                    .appendQueryParameter("nonce", extras.getString(WeCcsSdk.KEY_NONCE))
                    .appendQueryParameter("sign", extras.getString(WeCcsSdk.KEY_SIGNATURE));
        }
        webView.loadUrl(url.build().toString());
    }

    public void onPermissionDeny() {
        Toast.makeText(this, "没有权限，无法使用客服", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void addCurrentPhoto(String messageId, String path) {
        fileCenter.addChatFile(new ChatImage(messageId, path));
    }

    public void addCurrentVoice(ChatVoice voice) {
        fileCenter.addChatFile(voice);
    }

    public void addCurrentVideo(String messageId, String path, int duration) {
        fileCenter.addChatFile(new ChatVideo(messageId, path, duration));
    }

    @Override
    public void onBackPressed() {
        // by_h5 lets the page decide; close and back leave; hidden ignores the key.
        if (backType == BackType.by_h5) {
            presenter.sendRequest(backType, null);
        } else if (backType != BackType.hidden) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The recorder is released directly, without the stop and the presenter notice that
        // finishVoice or cancelVoice give.
        stopVoice();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public void processPage(BackType type) {
        // Any other type leaves the screen open.
        if (type == BackType.close || type == BackType.back) {
            finish();
        }
    }

    @Override
    public void setBackType(BackType type) {
        backType = type;
    }

    @Override
    public void closeX5() {
        finish();
    }

    @Override
    public void downloadPhoto(List<DownloadInfo> photos) {
        for (DownloadInfo info : photos) {
            downloader.downloadImage(info);
        }
    }

    @Override
    public void uploadPhoto(int type, String messageId) {
        ChatFile file = fileCenter.getChatFile(messageId);
        // An unknown id is reported to the page with code 1, and nothing is uploaded.
        if (file == null) {
            presenter.sendSelfMedia(messageId, 1, "找不到文件");
        } else if (type == 0) {
            // Type 0 needs a stored ChatImage and any other type a ChatVideo, or the cast throws
            // ClassCastException.
            uploadManager.uploadImage((ChatImage) file);
        } else {
            uploadManager.uploadVideo((ChatVideo) file);
        }
    }

    @Override
    public void pickPhoto(List<String> messageIdList, int flag, long size) {
        // The ids are copied, and their count becomes the pick's count limit: one selected item
        // per reserved message.
        pickMessageIds = new ArrayList<>(messageIdList);
        // flag is passed as the pick type (0 images, 1 videos) and size as the total byte limit,
        // where 0 means none.
        ImagePicker.getInstance().startPick(this, flag, pickMessageIds.size(), size, REQUEST_PICK);
    }

    @Override
    public void previewImage(List<String> photoIdList, String messageId, int flag, int x, int y, int width, int height) {
        ArrayList<ImageItem> items = new ArrayList<>();
        int position = 0;
        // Ids without a stored file are skipped, and position is messageId's index among the kept
        // items, or 0 if it is absent: for ids a, b, c with b unknown and messageId c, the items
        // are a and c and the position is 1.
        for (String id : photoIdList) {
            ChatFile file = fileCenter.getChatFile(id);
            if (file == null) {
                continue;
            }
            if (id.equals(messageId)) {
                position = items.size();
            }
            // The stored file id is used as the item's path, the same way playVoice opens it as a
            // local file.
            items.add(ImageItem.createImage(id, file.getFileId(), 0, 0, 0, "image/jpeg", 0));
        }
        if (!items.isEmpty()) {
            // Request code 0 opens a view-only preview; onActivityResult handles only 101 and 102,
            // so its result is ignored.
            ImagePicker.getInstance().startPagerPreview(this, items, position, 0, false);
        }
    }

    @Override
    public void takePhoto(String messageId) {
        // Remembered so the camera result can be matched to this message.
        takeMessageId = messageId;
        ImagePicker.getInstance().takePicture(this, REQUEST_TAKE);
    }

    @Override
    public void downloadVoice(List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            downloader.downloadAudio(info);
        }
    }

    @Override
    public void uploadVoice(String messageId) {
        ChatFile file = fileCenter.getChatFile(messageId);
        if (file == null) {
            presenter.sendSelfMedia(messageId, 1, "找不到文件");
        } else {
            uploadManager.uploadFile(file);
        }
    }

    @Override
    public void openUrl(String url, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public ApiResult playVoice(String messageId) {
        ChatFile file = fileCenter.getChatFile(messageId);
        // Fails when the id is unknown or its file is no longer on disk.
        if (file == null || !new File(file.getFileId()).exists()) {
            return ApiResult.failureWithMsg("找不到语音");
        }
        // Only one player exists at a time, so any voice already playing is released first.
        stopVoice();
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getFileId());
            player.prepare();
            player.start();
            return ApiResult.successEmpty();
        } catch (Exception e) {
            // Releases the half-built player so that a failed attempt leaves none behind.
            stopVoice();
            return ApiResult.failureWithMsg("播放失败");
        }
    }

    @Override
    public ApiResult startVoice(String messageId) {
        // Only one recording can run at a time.
        if (recorder != null) {
            return ApiResult.failureWithMsg("正在录音");
        }
        File dir = CcsConfig.getVoiceDir(this);
        dir.mkdirs();
        recordingId = messageId;
        // The recording file is named after the message id with an .amr suffix in the voice
        // directory.
        recordingFile = new File(dir, messageId + ".amr");
        try {
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, format, encoder and output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The timer starts after start returns, so setup time is not counted in the duration.
            recordStart = SystemClock.elapsedRealtime();
            return ApiResult.successEmpty();
        } catch (Exception e) {
            releaseRecorder();
            return ApiResult.failureWithMsg("录音失败");
        }
    }

    /**
     * Returns false when stop throws, which MediaRecorder does when no valid data was captured,
     * for example a stop right after start; the recorder is released either way.
     */
    private boolean releaseRecorder() {
        boolean stopped = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
            }
            recorder.release();
            recorder = null;
        }
        return stopped;
    }

    @Override
    public void cancelVoice() {
        if (recorder == null) {
            return;
        }
        releaseRecorder();
        // The partial file is deleted and the page is told the recording was cancelled.
        recordingFile.delete();
        presenter.cancelRecording(recordingId);
    }

    @Override
    public void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void finishVoice() {
        if (recorder == null) {
            return;
        }
        // Measured before the recorder is released and truncated to whole seconds: 2.9 seconds
        // elapsed gives 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        // A failed stop or a missing file is reported as a failure, and the voice is not stored.
        if (!releaseRecorder() || !recordingFile.exists()) {
            presenter.sendVoiceFailure(recordingId, "录音失败");
            return;
        }
        ChatVoice voice = new ChatVoice(recordingId, recordingFile.getAbsolutePath(), seconds);
        // Stored before sending, so a later uploadVoice or playVoice can find it by id.
        addCurrentVoice(voice);
        presenter.sendVoice(voice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is handled whenever data is present, whatever the result code; a camera shot
        // needs RESULT_OK and a saved message id.
        if (requestCode == REQUEST_PICK && data != null) {
            ArrayList<ImageItem> items = data.getParcelableArrayListExtra("extra_image_item");
            // Results are paired with ids by index and stop at the shorter list: 3 ids and 2 items
            // send 2 messages.
            for (int i = 0; items != null && i < items.size() && i < pickMessageIds.size(); i++) {
                sendPicked(pickMessageIds.get(i), items.get(i));
            }
            // Clears the shared selection, so listeners see 0 and the next pick starts empty.
            ImagePicker.getInstance().clearSelect();
        } else if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK && takeMessageId != null) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            // Name, path, size and time come from the saved camera file, with width and height
            // left at 0.
            ImageItem item = ImageItem.createImage(file.getName(), file.getAbsolutePath(), file.length(), 0, 0, "image/jpeg",
                    file.lastModified());
            sendPicked(takeMessageId, item);
        }
    }

    /** Shows the item on the page and keeps it under the message id for the upload. */
    private void sendPicked(final String messageId, final ImageItem item) {
        // The file is stored only when the presenter calls back, and from then on an upload
        // request can find it by message id.
        presenter.sendImage(messageId, item, new Callback<Void>() {
            @Override
            public void onResult(Void unused) {
                if (item.isVideo()) {
                    // The duration is divided by 1000 and truncated: 15500 becomes 15.
                    addCurrentVideo(messageId, item.getPath(), (int) (item.getDuration() / 1000));
                } else {
                    addCurrentPhoto(messageId, item.getPath());
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void startPick(Intent intent, int requestCode) {
        // The picker opens its screens through this method, so their results come back to
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
