/*
 * Hosts the broadcaster's camera preview as a full-width view pinned to the top of its parent.
 * startPreview first requests a remote switch value and turns it into an anchor role string. It
 * then creates an AVPlayer, binds it to the inflated preview container, starts it and calls the
 * caller's listener. Until that callback runs, player is null, so the wrapper methods do nothing,
 * and applyBeautyParams expects the player to exist. After that the host drives the player through
 * resume, pause, stop and release, and resumePlayer reapplies the beauty settings stored for the
 * current account.
 */
package com.tencent.now.app.start;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.module.liveroom.utils.UiUtil;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.DefaultPlayerListener;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.switchsvr.SwitchSvrEx;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class StartPreviewCtrl extends FrameLayout {

    /**
     * Called after the switch result has been applied and the player started, so the caller can
     * then fetch the player with getAVPlayer, which is null if creation failed.
     */
    public interface IPreviewConfigListener {
        void onConfigured();
    }

    /**
     * Null until the switch callback in startPreview runs; Component.createPlayer may also return
     * null, so each wrapper checks it.
     */
    private AVPlayer player;
    private FrameLayout previewView;
    /**
     * The context given at construction; startPreview casts it to Activity, and stopPlayer clears
     * it so a later height calculation falls back to the display height.
     */
    private Context hostContext;
    /**
     * Height in pixels applied to this view's layout params on the first global layout after
     * startPreview.
     */
    private int previewHeight;
    /**
     * Set after the first camera error so the camera dialog is shown at most once per instance.
     */
    private boolean cameraErrorShown;

    public StartPreviewCtrl(Context context) {
        super(context);
        initView(context);
    }

    public StartPreviewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StartPreviewCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layer into this view itself (attachToRoot true), so previewView is a child
     * found by id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.start_video_preview_layer, this, true);
        previewView = (FrameLayout) findViewById(R.id.previewView);
        hostContext = context;
    }

    public void startPreview(final IPreviewConfigListener listener) {
        // All setup runs inside the switch callback, so nothing is created until
        // requestSwitchConfig answers with the value for key 1009.
        new SwitchSvrEx().addKey(1009).setSwitchResultListener(new SwitchSvrEx.ISwitchResult() {
            @Override
            public void onResult(int role, String value) {
                configureAnchorRole(role, value);
                player = Component.createPlayer(2);
                if (player != null) {
                    player.setConfig(AVConfig.getRtmpConfig());
                    player.initPreview(getContext(), previewView, 1,
                            new DefaultPlayerListener() {
                                @Override
                                public void onCameraError() {
                                    LogUtil.i("StartPreviewCtrl", "mPreviewPlayerNew,onCameraError");
                                    if (!cameraErrorShown) {
                                        cameraErrorShown = true;
                                        // The dialog goes on whichever activity is on top, and
                                        // only if it is a FragmentActivity, because the dialog
                                        // helper takes one.
                                        Activity currActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                                        if (currActivity instanceof FragmentActivity) {
                                            MediaUtils.showCameraDialog((FragmentActivity) currActivity);
                                        }
                                    }
                                }
                            });
                }
                // The host context must be an Activity here or the cast throws; with one, the
                // preview fills that activity's content area, otherwise the full display height is
                // used.
                if (hostContext != null) {
                    previewHeight = DeviceManager.getActivityContentViewHeight((Activity) hostContext);
                } else {
                    DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(AppRuntime.getContext());
                    previewHeight = displayMetrics.heightPixels;
                }
                // 预览高度撑满内容区域并贴顶显示
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once: after the first layout pass the view becomes MATCH_PARENT by
                        // previewHeight, and the listener removes itself so later layouts keep
                        // that size.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, previewHeight);
                        layoutParams.gravity = Gravity.TOP;
                        setLayoutParams(layoutParams);
                        StartPreviewCtrl.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Called even when no player was created, since startPlayer ignores a null player.
                startPlayer();
                if (listener != null) {
                    listener.onConfigured();
                }
            }
        }).requestSwitchConfig();
    }

    /**
     * Maps the switch value to a role string. Example: "2" parses to 2 and gives anchor|1280; an
     * empty or non-numeric value, or any number other than 1, 2 or 3, leaves anchorRole at 0 and
     * the plain anchor role. The role is then written to AVConfig, storage and the media
     * dictionary, and the number is reported.
     */
    private void configureAnchorRole(int role, String value) {
        Roles roles = new Roles();
        long anchorRole = 0;
        if (!value.isEmpty()) {
            try {
                anchorRole = Long.valueOf(value);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                anchorRole = 0;
            }
        }

        if (anchorRole == 1) {
            roles.role = "anchor|960";
        } else if (anchorRole == 2) {
            roles.role = "anchor|1280";
        } else if (anchorRole == 3) {
            roles.role = "anchor|1080";
        } else {
            roles.role = "anchor";
        }

        AVConfig.setRoleName(roles.role);
        StorageCenter.putString("anchor", roles.role);
        SystemDictionary.instance().set("anchor", roles.role);

        new ReportTask().setModule("av_anchor_role_config").setAction("role").put("opername", "now_user").put("obj1", anchorRole).send();

        LogUtil.i("MediaPESdk|AnchorRolesConfig", "preview pe MediaRole.values=" + value);
    }

    public AVPlayer getAVPlayer() {
        return player;
    }

    /**
     * Releases only the preview side of the player; the field is kept, so getAVPlayer still
     * returns the instance.
     */
    public void release() {
        if (this.player != null) {
            this.player.releasePreview();
        }
    }

    public void setLiveShown(boolean shown) {
        if (this.player != null) {
            this.player.setLiveShown(shown);
        }

        // Sent even without a player; obj1 is 0 when shown and 1 when hidden.
        new ReportTask().setModule("live_on").setAction("show").put("obj1", shown ? 0 : 1).send();
    }

    public void resumePlayer() {
        if (this.player != null) {
            // Beauty settings are pushed again after every resume.
            this.player.resume();
            applyBeautyParams();
        }
    }

    public void startPlayer() {
        if (this.player != null) {
            this.player.start();
        }
    }

    public void pausePlayer() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    public void stopPlayer() {
        if (this.player != null) {
            this.player.close();
        }
        hostContext = null;
    }

    /**
     * 设置美颜
     */
    public void applyBeautyParams() {
        AVConfig.getSkinValue();
        int beautyDef = AVConfig.getWhiteValue();
        // Requires a non-null player, so call only after startPreview's callback has created it.
        // PTU beauty is used only when the player supports it and the per-account beauty_mode is
        // 1; that setting defaults to 1 when supported.
        boolean x264OptimizeGpu = this.player.isSupportPtuBeautyRender();
        int nCurrBeautyMode = StoreMgr.getInt("beauty_mode" + AppRuntime.getAccountInfo().getUid(), x264OptimizeGpu ? 1 : 0);
        LogUtil.i("StartPreviewCtrl",
                "nCurrBeautyMode=" + nCurrBeautyMode + " nIsSupportPtuBeautyRender=" + x264OptimizeGpu);
        if (x264OptimizeGpu && nCurrBeautyMode == 1) {
            this.player.setBeautyMode(1);

            int nCurrBeautyValue = StoreMgr.getInt("face_white_key" + AppRuntime.getAccountInfo().getUid(), beautyDef * 10);
            // Beauty strength falls back from ptu_beauty_key to face_white_key (written by
            // StartSkinFragment) and then to the configured white value times ten. Example: a
            // white value of 5 with nothing stored gives 50.
            int nNewBeautyValue = StoreMgr.getInt("ptu_beauty_key" + AppRuntime.getAccountInfo().getUid(), nCurrBeautyValue);
            int nNewBigEyeValue = StoreMgr.getInt("ptu_big_eye_key" + AppRuntime.getAccountInfo().getUid(), 0);
            int nNewSmallFaceValue = StoreMgr.getInt("ptu_small_face_key" + AppRuntime.getAccountInfo().getUid(), 0);
            int nColorToneValue = StoreMgr.getInt("ptu_color_tone_key" + AppRuntime.getAccountInfo().getUid(), 0);
            LogUtil.i("StartPreviewCtrl",
                    "nCurWhiteValue=" + nCurrBeautyValue + " nNewBeautyValue=" + nNewBeautyValue + " nNewBigEyeValue="
                            + nNewBigEyeValue + " nNewSmallFaceValue=" + nNewSmallFaceValue + " nColorToneValue="
                            + nColorToneValue);

            this.player.setPtuBeautyParam(4, nNewBigEyeValue);
            this.player.setPtuBeautyParam(1, nNewSmallFaceValue);

            this.player.setPtuBeautyParam(20, nColorToneValue);

            // Capped at 100 before applying, so a stored 130 is sent as 100.
            nNewBeautyValue = nNewBeautyValue > 100 ? 100 : nNewBeautyValue;
            this.player.setPtuBeautyParam(0, nNewBeautyValue);
            this.player.enablePtuBeauty(1);
        } else {
            // Otherwise beauty mode and both the face and skin levels are set to 0.
            this.player.setBeautyMode(0);
            this.player.setFaceLevel(0);
            this.player.setSkinLevel(0);
        }
    }
}
