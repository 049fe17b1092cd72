/*
 * Manages the cover picture of the start-live screen: it shows the room's current cover, lets the
 * user take or pick a new one, crops it and uploads it. init must run first, since it stores the
 * views, callback, dialog labels and temp photo path that later calls use. applyAuthData or
 * setRoomInfo supply the room id and logo id that build the cover URL. chooseCover starts the
 * camera or album, and onActivityResult, fed the host activity's results, routes them through the
 * crop screen and then into uploadCover. The upload runs on a background thread and comes back to
 * the UI thread to report, redraw the cover with an animation and blur it into the background
 * view.
 */
package com.tencent.now.app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.colorlog.ColorLogReportMgr;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.od.app.profilecard.PhotoCropActivity;
import com.tencent.od.app.profilecard.photo.activity.AlbumListActivity;
import com.tencent.od.app.util.BitmapUtils;
import com.tencent.od.common.util.ODFileUtil;
import com.tencent.qt.framework.network.HostNameResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 开播页面封面更新逻辑
 */
public class CoverUpdater {

    /**
     * Tells the host that a new cover reached the server; this class only calls it with true, on
     * the UI thread, after a zero retcode.
     */
    public interface StartCallback {
        void onCoverUploaded(boolean upload);
    }

    /**
     * Host screen, used for strings, dialogs, the system services and for starting the pick and
     * crop activities; set by init.
     */
    private Activity activity = null;
    /**
     * Shows the cover; every load, failure fallback and the upload animation draw into this view.
     */
    private ImageView coverImage;
    /**
     * Optional blurred backdrop; each use is null-checked, so it may be null.
     */
    private ImageView bgImage;
    private StartCallback callback;
    private EditText titleEdit;
    /**
     * Last dialog opened by showProgress(true); showProgress(false) cancels it.
     */
    private QTXProgressDialog progressDialog;
    /**
     * Path of the cropped picture returned under request 104; uploadCover reads it on its
     * background thread.
     */
    private String localPicPath = "";
    /**
     * Room id and logo id; together they build the cover URL, and a roomId of 0 means no room yet,
     * which blocks uploads.
     */
    private AuthChecker.AuthData authData = new AuthChecker.AuthData();
    /**
     * Index 0 is the camera and index 1 the album, matching the branches of chooseCover's click
     * handler.
     */
    protected String[] dialogItems;
    protected SlidingDialogHelper dialogHelper;
    /**
     * File the camera app writes to; it is created before capture and read again when request 102
     * returns.
     */
    private String tempPhotoPath;
    private boolean coverLoaded = false;//当前分享封面是否加载成功
    private int coverState = 0;// 0:正常状态。1:cover加载失败 3:封面未加载
    /**
     * Shown while loading and put back on failure by both image loads and the failure paths.
     */
    private int defaultCoverRes = R.drawable.default_cover;

    /**
     * Must be called before any other method, since the views, dialog labels and temp photo path
     * are set only here.
     */
    public void init(Activity activity, ImageView coverImage, ImageView bgImage, EditText titleEdit, StartCallback callback) {
        this.activity = activity;
        this.coverImage = coverImage;
        this.bgImage = bgImage;
        this.callback = callback;
        this.titleEdit = titleEdit;
        dialogItems = new String[] {activity.getString(R.string.photograph),
                activity.getString(R.string.select_from_album)
        };
        tempPhotoPath = ODFileUtil.getTakeHeadPhotoPath();
    }

    /**
     * Stores the auth result and redraws on the UI thread, so it may be called from any thread. A
     * room id of 0 puts the default cover and background in place; a non-zero logo starts
     * loadCoverFromUrl. When the room id is set and the logo is 0, nothing is drawn.
     */
    public void applyAuthData(AuthChecker.AuthData authData) {
        this.authData = authData;
        LogUtil.i("StartLive|CoverUpdate", "run, roomid : " + this.authData.roomId + " logoId= "
                + this.authData.logo);
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (CoverUpdater.this.authData.roomId == 0L) {
                    CoverUpdater.this.coverImage.setBackgroundResource(defaultCoverRes);
                    if (null != CoverUpdater.this.bgImage) {
                        CoverUpdater.this.bgImage.setImageResource(com.tencent.nowod.R.drawable.bg_audio_default);
                        CoverUpdater.this.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        CoverUpdater.this.bgImage.setImageResource(com.tencent.nowod.R.drawable.bg_audio_default);
                        coverState = 1;
                    }
                }
                // Checked apart from the room id test above, so a zero room with a non-zero logo
                // still tries the URL load.
                if (CoverUpdater.this.authData.logo != 0L) {
                    LogUtil.i("StartLive|CoverUpdate", "run, roomid : " + CoverUpdater.this.authData.roomId
                            + " logoId= ---111 " + CoverUpdater.this.authData.logo);

                    // Both this avatar request and loadCoverFromUrl display into coverImage; the
                    // avatar bitmap is also handed to AudioLiveBgMgr as the cover bitmap once it
                    // loads.
                    if (activity != null && activity instanceof StartLiveActivity) {
                        String userCoverUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
                        LogUtil.i("StartLive|CoverUpdate", "user avatar logoUrl: " + userCoverUrl);
                        ImageLoader.getInstance()
                                .displayImage(userCoverUrl, coverImage,
                                        ImageUtil.getDisplayImageOptions(defaultCoverRes),
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view,
                                                                        FailReason failReason) {
                                                LogUtil.w("StartLive|CoverUpdate", "load user avatar logo url faild!!!");
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view,
                                                                          Bitmap bitmap) {
                                                LogUtil.i("StartLive|CoverUpdate", "load user avatar logo url onLoadingComplete!!!");
                                                AudioLiveBgMgr.setCoverBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {

                                            }
                                        });
                    }
                    loadCoverFromUrl();
                }
            }
        });
    }

    /**
     * 设置房间号和封面id
     */
    public void setRoomInfo(long roomId, long logoId) {
        // A zero room id is ignored and leaves both stored values as they were, so such a call
        // cannot clear known ids.
        if (roomId != 0) {
            authData.roomId = roomId;
            authData.logo = logoId;
        }
    }

    /**
     * When no cover has loaded or uploaded yet, the state is overwritten with 3 before it is
     * returned, so a failure state of 1 reads as 3 until a load succeeds.
     */
    public int getCoverState() {
        if (!coverLoaded){
            coverState=3;
        }
        return coverState;
    }

    /**
     * Gives null until a load or upload sets coverLoaded; after an upload the logo holds the
     * server timestamp, so the URL points to the new picture.
     */
    public String getCoverUrl() {
        return coverLoaded ? UrlConfig.getRoomPicUrl(authData.roomId, 640, authData.logo) : null;
    }

    /**
     * 选取封面
     */
    public void chooseCover(final StartPreviewCtrl previewCtrl) {
        // One helper is kept for the object's life; a dialog still open from an earlier call is
        // dismissed before a new one is shown.
        if (dialogHelper == null) {
            dialogHelper = new SlidingDialogHelper();
        } else {
            dialogHelper.dismissDialog();
        }
        // Only a FragmentActivity host gets the dialog; for any other activity nothing is shown.
        if (activity instanceof FragmentActivity) {
            dialogHelper.createAndShowDialog(activity.getFragmentManager(), dialogItems,
                    new SlidingDialog.ItemClick() {
                        @Override
                        public void onItemClick(int i) {
                            if (i == 0) {
                                //拍照选取
                                if (!ODFileUtil.isCameraAvailable()) {
                                    UIUtil.showToast(activity.getString(R.string.camera_unavailable),
                                            false, 0);
                                    return;
                                }
                                // The camera writes into this file, so it and its folder are made
                                // first; failing to make either ends the click silently, while an
                                // IOException is only printed and capture goes on.
                                File photoFile = new File(tempPhotoPath);
                                if (!photoFile.exists()) {
                                    File parentFile = photoFile.getParentFile();
                                    boolean dirsCreated = parentFile.mkdirs();
                                    if (!dirsCreated && !parentFile.exists()) {
                                        return;
                                    }
                                    try {
                                        boolean filecreated = photoFile.createNewFile();
                                        if (!filecreated) {
                                            return;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (previewCtrl != null) {
                                    //选取封面过程中暂停预览
                                    previewCtrl.pausePlayer();
                                }
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uri = FileProvider.getUriForFile(AppRuntime.getContext(), "com.tencent.nowod.provider", photoFile);
                                } else {
                                    uri = Uri.fromFile(photoFile);
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // Request 102 is handled in onActivityResult, which reads the
                                // picture from tempPhotoPath rather than from the result intent.
                                activity.startActivityForResult(intent, 102);
                            } else if (i == 1) {
                                Intent intent = new Intent(activity, AlbumListActivity.class);
                                intent.putExtra("SELECT_FOR_HEAD", true);
                                // At most one photo; its path comes back as the first entry of the
                                // result list under request 101.
                                intent.putExtra("MAX_SELECT_PHOTO", 1);
                                activity.startActivityForResult(intent, 101);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Request 101 (album) and 102 (camera) both lead to the crop screen under 104, and 104 starts
     * the upload. Any result other than RESULT_OK, such as a cancel, is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 101) {
                //相册选取
                if (data != null) {
                    List<String> list = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
                    if (list != null && list.size() > 0) {
                        Point point = BitmapUtils.getImageSize(list.get(0));
                        // A null size goes to the crop screen; otherwise at least one side must be
                        // 320 or more. A 300 by 300 picture shows the error toast, while 300 by
                        // 400 is cropped.
                        if (point == null || point.x >= 320 || point.y >= 320) {
                            // The cropper writes a 641 by 641 picture to the edit path and returns
                            // it under request 104 as TARGET_PATH.
                            Intent intent = new Intent(activity, PhotoCropActivity.class);
                            intent.putExtra("SINGLE_PHOTO_PATH", list.get(0));
                            intent.putExtra("TARGET_PATH", ODFileUtil.getEditHeadPhotoPath());
                            intent.putExtra("MASK_SHARP_TYPE", 1);
                            intent.putExtra("EDIT_WIDTH", 641);
                            intent.putExtra("EDIT_HEIGHT", 641);
                            intent.putExtra("TARGET_WIDTH", 641);
                            intent.putExtra("TARGET_HEIGHT", 641);
                            intent.putExtra("CUSTOM_TITLE", activity.getString(R.string.edit_cover));
                            activity.startActivityForResult(intent, 104);
                        }
                        else {
                            UIUtil.showToast(com.tencent.nowod.R.string.upload_photo_error_tips, false);
                        }
                    }
                }
            } else if (requestCode == 102) {
                //拍照选取
                if (!tempPhotoPath.isEmpty()
                        && new File(tempPhotoPath).exists()) {
                    // The camera result carries no path, so the file at tempPhotoPath is measured
                    // and held to the same 320 rule as the album branch.
                    Point point = BitmapUtils.getImageSize(tempPhotoPath);
                    if (point == null || point.x >= 320
                            || point.y >= 320) {
                        Intent intent = new Intent(activity, PhotoCropActivity.class);
                        intent.putExtra("SINGLE_PHOTO_PATH", tempPhotoPath);
                        intent.putExtra("TARGET_PATH", ODFileUtil.getEditHeadPhotoPath());
                        intent.putExtra("MASK_SHARP_TYPE", 1);
                        intent.putExtra("EDIT_WIDTH", 641);
                        intent.putExtra("EDIT_HEIGHT", 641);
                        intent.putExtra("TARGET_WIDTH", 641);
                        intent.putExtra("TARGET_HEIGHT", 641);
                        intent.putExtra("CUSTOM_TITLE", activity.getString(R.string.edit_cover));
                        activity.startActivityForResult(intent, 104);
                    }
                    else {
                        UIUtil.showToast(com.tencent.nowod.R.string.upload_photo_error_tips, false);
                    }
                }
            } else if (requestCode == 104) {
                //从ALBUM/CAMERA选取后图片裁减回调
                if (data != null) {
                    // The upload only starts when the cropper names a file that exists; otherwise
                    // the pick ends without any message.
                    localPicPath = data.getStringExtra("TARGET_PATH");
                    if (localPicPath != null && new File(localPicPath).exists()) {
                        //上传新的封面到服务器
                        uploadCover();
                    }
                }
            }
        }
    }

    /**
     * Each switch into state 1 also sends a color log report; other states only update the field.
     */
    private void setCoverState(int state) {
        coverState = state;
        if (state == 1) {
            ColorLogReportMgr.getInstance().wnsLogReport("start_live", "cover");
        }
    }

    /**
     * Loads the room cover from the URL built from roomId, 640 and the logo id. On failure it puts
     * the defaults back, sets state 1 and shows a toast; on success it marks the cover loaded,
     * sets state 0 and sets the background once the blur calls back.
     */
    private void loadCoverFromUrl() {
        String logoUrl = UrlConfig.getRoomPicUrl(authData.roomId, 640, authData.logo);
        LogUtil.i("StartLive|CoverUpdate", "update logoUrl: " + logoUrl);
        ImageLoader.getInstance().displayImage(logoUrl, coverImage,
                ImageUtil.getDisplayImageOptions(defaultCoverRes), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        CoverUpdater.this.coverImage.setBackgroundResource(defaultCoverRes);
                        if (null != CoverUpdater.this.bgImage) {
                            CoverUpdater.this.bgImage
                                    .setImageResource(com.tencent.nowod.R.drawable.bg_audio_default);
                            CoverUpdater.this.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            CoverUpdater.this.bgImage
                                    .setImageResource(com.tencent.nowod.R.drawable.bg_audio_default);
                        }
                        setCoverState(1);
                        UIUtil.showToast(com.tencent.nowod.R.string.start_live_get_cover_fail, false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Set before the blur finishes, so getCoverUrl returns the URL as soon as
                        // the image is shown.
                        coverLoaded = true;
                        AudioLiveBgMgr.blurBitmap(bitmap, new AudioLiveBgMgr.FastBlurListener() {
                            @Override
                            public void onBlurred(Bitmap blurredBitmap) {
                                AudioLiveBgMgr.setBlurBitmap(blurredBitmap);
                                setBlurredBackground(blurredBitmap);
                            }
                        });
                        setCoverState(0);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * 上传封面
     */
    private void uploadCover() {
        // Refused with state 1 and a toast, since the request has no room to name.
        if (authData.roomId == 0) {
            //上传封面的时候房间号还没有下发
            setCoverState(1);
            UIUtil.showToast(activity.getString(R.string.start_live_alert_roomid), false);
            return;
        }
        // A missing account service ends here with a toast and a report, before the progress
        // dialog opens.
        Account account = (Account) ProtocolContext.getInstance().get("account_service");
        if (account == null) {
            ColorLogReportMgr.getInstance().wnsLogReport("start_live", "cover upload fail");
            UIUtil.showToast(com.tencent.nowod.R.string.start_live_upload_cover_fail, false);
            return;
        }
        // The dialog is closed by onUploadError on any failure, or on the UI thread after success
        // once the picture decodes.
        showProgress(true);
        // The file read and the network call run off the UI thread. This thread writes
        // authData.logo, coverLoaded and coverState.
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("StartLive|CoverUpdate", "mLocalPaht= " + localPicPath + " roomId = " + authData.roomId);

                    OkHttpClient okHttpClient = OkHttpUtil.newClient();
                    okHttpClient.retryOnConnectionFailure();
                    // Form fields are the room id, the cropped picture as Base64 text and the bkn
                    // token from getBkn; a read error on the file lands in the catch below.
                    FormBody body = new FormBody.Builder()
                            .add("roomid", String.valueOf(authData.roomId))
                            .add("pic", readFileAsBase64(localPicPath))
                            .add("bkn", String.valueOf(getBkn()))
                            .build();
                    String url;
                    // The test switch picks both the upload URL and the matching Host and Referer
                    // headers; the cookie header is built for the same URL.
                    if (DebugSwitch.isTestEnv) {
                        url = "https://test.live.example/cgi-bin/live/web/user/upload_room_pic_base64";
                    } else {
                        url = AppRuntime.getContext().getString(com.tencent.nowod.R.string.upload_room_pic_url);
                    }
                    String host = DebugSwitch.isTestEnv ? "test.live.example" : "live.example";
                    String referer = DebugSwitch.isTestEnv ? "https://test.live.example" : "https://live.example";
                    Request request = new NowRequest.Builder()
                            .url(HostNameResolver.resovleURL(url))
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Referer", referer)
                            .addHeader("Host", host)
                            .addHeader("Cookie", AppRuntime.getCookieProvider().buildCookieHeader(url, "live.example"))
                            .post(body)
                            .build();

                    // Start time for the elapse value logged and reported on success.
                    long elapse_start = System.currentTimeMillis();
                    LogUtil.i("LivePrepare", "upload cover, url:" + url);
                    new ReportTask().setModule("Host").setAction("uploadRoomImg").send();

                    // execute blocks this background thread until the server answers or the call
                    // throws.
                    Response response = okHttpClient.newCall(request).execute();

                    // The body is read before the status check, so the reply is logged whatever
                    // the status.
                    String responseBody = response.body().string();
                    LogUtil.d("CoverUpdate", "CoverUpdate upload response body : " + responseBody);

                    // Success needs both an HTTP 2xx status and retcode 0; a missing retcode or a
                    // body that is not JSON throws into the catch and reports 1000005.
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(responseBody);
                        int resultCode = object.getInt("retcode");
                        if (resultCode == 0) {
                            LogUtil.i("StartLive|CoverUpdate", "upload success");
                            if (object.has("timestamp")) {
                                // The returned timestamp becomes the new logo id, so getCoverUrl
                                // and later loads address the uploaded picture; without it the old
                                // id is kept.
                                authData.logo = object.getLong("timestamp");
                            }
                            coverLoaded = true;
                            setCoverState(0);
                            // Views, the callback and the progress dialog are touched only on the
                            // UI thread.
                            ThreadCenter.postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    if (CoverUpdater.this.callback != null) {
                                        CoverUpdater.this.callback.onCoverUploaded(true);
                                    }
                                    Bitmap coverBmp = null;
                                    // Decoding the local crop can run out of memory; the error is
                                    // caught and the bitmap stays null.
                                    try {
                                        coverBmp = BitmapFactory.decodeFile(localPicPath);
                                    } catch (OutOfMemoryError oom) {
                                        oom.printStackTrace();
                                    }
                                    if (coverBmp != null) {
                                        showProgress(false);
                                        showCoverWithAnimation(coverBmp);
                                    }
                                }
                            });
                            new ReportTask().setModule("pic").setAction("change").send();

                            LogUtil.i("LivePrepare", "upload cover succ, elapse=" + (System.currentTimeMillis() - elapse_start));
                            new ReportTask().setModule("Host").setAction("uploadRoomImgSucc").put("obj1", (System.currentTimeMillis() - elapse_start)).send();
                        } else {
                            LogUtil.i("StartLive|CoverUpdate", "upload fail");
                            ColorLogReportMgr.getInstance().wnsLogReport("start_live", "cover upload fail");
                            // A non-zero retcode is passed on as the error code.
                            onUploadError(resultCode);
                            LogUtil.i("LivePrepare", "upload cover return error, resultCode=" + resultCode);
                        }
                    } else {
                        LogUtil.i("StartLive|CoverUpdate", "upload fail");
                        ColorLogReportMgr.getInstance().wnsLogReport("start_live", "cover upload fail");
                        // HTTP failures report the HTTP status code.
                        int err_code = response != null ? response.code() : -3;
                        onUploadError(err_code);
                        LogUtil.i("LivePrepare", "upload cover return error, errorCode=" + err_code);

                        NowRequest.reportErrorCode(err_code);
                    }

                    response.body().close();
                } catch (Exception e) {
                    LogUtil.i("StartLive|CoverUpdate", "upload exception");
                    e.printStackTrace();
                    ColorLogReportMgr.getInstance().wnsLogReport("start_live", "cover upload fail");
                    // Any exception, from the file read, the network or the JSON parse, reports
                    // the fixed code 1000005.
                    onUploadError(1000005);

                    LogUtil.i("LivePrepare", "upload cover exception, exceptionCode=1000005");

                } finally {
                    // Whatever the outcome, the cover's opacity is set back to full on the UI
                    // thread.
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setAlpha(1f);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the whole file into one array sized by file.length(); files over Integer.MAX_VALUE
     * bytes are refused before allocation.
     */
    private String readFileAsBase64(String localPicPath) throws IOException {
        File file = new File(localPicPath);
        InputStream is = new FileInputStream(file);
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("Could not read too large file " + length);
        }
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so it loops until the array is full or read
        // returns -1 at end of stream.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // A stream that ends early, such as a file that shrank after its length was taken, throws
        // rather than sending a partly filled array.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        // The Base64 text is sent as the pic field, which FormBody form-encodes.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Hashes the hex text of the account's SigB key: i starts at 5381 and each char c makes it i +
     * (i << 5) + c, that is i * 33 + c with int wrap-around. For a first char '0' (48): 5381 +
     * 172192 + 48 = 177621. The final mask clears the sign bit so the text is never negative; with
     * no key, null is returned.
     */
    private String getBkn() {
        byte[] key = AppRuntime.getAccountInfo().getSigB();
        if (key != null) {
            String keystr = LoginUtil.toHexString(key);
            int i = 5381;
            for (int j = 0, len = keystr.length(); j < len; j++)
                i += (i << 5) + keystr.charAt(j);
            return String.valueOf(i & 0x7fffffff);
        }
        return null;
    }

    /**
     * Called from the upload thread: the dialog close and toast go to the UI thread, while both
     * reports are sent from the calling thread.
     */
    private void onUploadError(final int resultCode) {
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                if (activity != null) {
                    UIUtil.showToast(com.tencent.nowod.R.string.start_live_upload_cover_fail, false);
                }
            }
        });

        new ReportTask()
                .setModule("Host")
                .setAction("uploadRoomImgFail")
                .put("obj1", resultCode)
                .send();
        new RTReportTask().setCmd(61451).setAttrId(2231173).addParam("desc", "upload face failed").send();
    }

    /**
     * Fades the current cover from opaque to clear while turning it from 180 to 0 degrees around Y
     * over 300 ms; the new bitmap is set only at the end, so it is the old cover that fades.
     */
    private void showCoverWithAnimation(final Bitmap coverBitmap) {

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(
                ObjectAnimator.ofFloat(coverImage, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(coverImage, "rotationY", 180f, 0f)
        );
        anim.setDuration(300);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha goes back to 1 before the new bitmap is set, otherwise the new cover would
                // stay transparent after the fade.
                coverImage.setAlpha(1f);
                coverImage.setImageBitmap(coverBitmap);
                // The background changes later, when the blur calls back.
                AudioLiveBgMgr.blurBitmap(coverBitmap, new AudioLiveBgMgr.FastBlurListener() {
                    @Override
                    public void onBlurred(Bitmap blurredBitmap) {
                        AudioLiveBgMgr.setBlurBitmap(blurredBitmap);
                        setBlurredBackground(blurredBitmap);
                    }
                });
                // Focus then moves to the title field with the keyboard open, so the title is the
                // next thing to type.
                titleEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(titleEdit, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim.start();
    }

    /**
     * Scales the blurred bitmap by the larger of the two axis ratios so it covers the full width
     * and height, anchored at the top left. With a 1080 wide screen, a view height of 1920 and a
     * 640 by 640 bitmap, scaleY is 3.0 and scaleX 1.6875, so 3.0 wins and the 1920 by 1920 result
     * spills past the right edge.
     */
    private void setBlurredBackground(Bitmap blurredBitmap) {
        if (bgImage != null) {
            try {
                bgImage.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                int ivHeight = bgImage.getHeight();
                int displayWidth = DeviceManager.getScreenWidth(activity);
                // Before layout the view reports height 0, so the screen height stands in.
                if (ivHeight == 0) {
                    ivHeight = DeviceManager.getScreenHeight(activity);
                }
                float scaleY = ivHeight / (float) blurredBitmap.getHeight();
                float scaleX = displayWidth / (float) blurredBitmap.getWidth();
                float scale = scaleY > scaleX ? scaleY : scaleX;
                matrix.postScale(scale, scale);
                matrix.postTranslate(0, 0);
                bgImage.setImageMatrix(matrix);
                bgImage.setImageBitmap(blurredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgImage.setImageBitmap(blurredBitmap);
            }
        }
    }

    /**
     * true opens a new dialog and keeps it; false cancels the last one kept and does nothing if
     * none was ever shown.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressDialog = QTXProgressDialog.show(activity, "", 10);
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }
}
