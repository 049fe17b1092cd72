/*
 * Keeps one loader object for each group of audio/video settings and copies what each loader
 * fetches into the static AVConfig store. loadConfig starts all nine loads, and each load method
 * passes an IAVConfigListener to its loader. The listener's onConfigLoaded reads the loader's
 * getters and writes them into AVConfig, so AVConfig holds new values only after that loader calls
 * back. The anchor-roles load also writes the anchor role string to StorageCenter and
 * SystemDictionary under the key "anchor". The capture load only logs.
 */
package com.tencent.now.app.switchsvr;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.switchsvr.config.AVCaptureConfig;
import com.tencent.now.app.switchsvr.config.AVCommonConfig;
import com.tencent.now.app.switchsvr.config.AVHardwareDetectConfig;
import com.tencent.now.app.switchsvr.config.AVPEControlConfig;
import com.tencent.now.app.switchsvr.config.AVPtuConfig;
import com.tencent.now.app.switchsvr.config.AVRtmpConfig;
import com.tencent.now.app.switchsvr.config.AVScreenConfig;
import com.tencent.now.app.switchsvr.config.AnchorRolesConfig;
import com.tencent.now.app.switchsvr.config.AnchorScoreConfig;
import com.tencent.now.app.switchsvr.config.IAVConfigListener;

public class AVConfigMgr implements RuntimeComponent {
    /**
     * Each loader is created once and reused, so every callback reads from the same instance its
     * request was registered on.
     */
    private AVCommonConfig commonConfig;
    private AVPtuConfig ptuConfig;
    private AVRtmpConfig rtmpConfig;
    private AVScreenConfig screenConfig;
    private AVPEControlConfig peControlConfig;
    private AVHardwareDetectConfig hardwareDetectConfig;
    private AVCaptureConfig captureConfig;
    private AnchorRolesConfig anchorRolesConfig;
    private AnchorScoreConfig anchorScoreConfig;

    /**
     * Creating all nine loaders here means no load method can reach a null field, whatever order
     * the loads are called in.
     */
    public AVConfigMgr() {
        commonConfig = new AVCommonConfig();
        ptuConfig = new AVPtuConfig();
        rtmpConfig = new AVRtmpConfig();
        screenConfig = new AVScreenConfig();
        peControlConfig = new AVPEControlConfig();
        hardwareDetectConfig = new AVHardwareDetectConfig();
        captureConfig = new AVCaptureConfig();
        anchorRolesConfig = new AnchorRolesConfig();
        anchorScoreConfig = new AnchorScoreConfig();
    }

    public void init() {

    }

    /**
     * The order here only sets when each request starts. Values reach AVConfig whenever each
     * loader invokes its callback, independently of the others.
     */
    public void loadConfig() {
        loadVideoConfig();
        loadPtuConfig();
        loadRtmpConfig();
        loadScreenConfig();
        loadPeControlConfig();
        loadHardwareDetectConfig();
        loadCaptureConfig();
        loadAnchorRolesConfig();
        loadAnchorScoreConfig();
    }

    public void loadVideoConfig() {
        // The getters are read inside onConfigLoaded, not when fetchConfig is called, so AVConfig
        // gets what the loader holds once it reports completion.
        commonConfig.fetchConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load video config completed");

                // Twenty-one values are copied one by one from commonConfig. A value added to
                // AVCommonConfig does not reach AVConfig unless a setter call is added here.
                AVConfig.setRootConfig(commonConfig.getRootConfig());
                AVConfig.setVideoGearConfig(commonConfig.getVideoGearConfig());
                AVConfig.setCameraConfig(commonConfig.getCameraConfig());
                AVConfig.setOpenSdkConfig(commonConfig.getOpenSdkConfig());
                AVConfig.setHardwareEncodeEnabled(commonConfig.isHardwareEncodeEnabled());
                AVConfig.setHardwareDecodeEnabled(commonConfig.isHardwareDecodeEnabled());
                AVConfig.setPtvFilterEnabled(commonConfig.isPtvFilterEnabled());
                AVConfig.setOpenGlesEnabled(commonConfig.isOpenGlesEnabled());
                AVConfig.setBeautyEnabled(commonConfig.isBeautyEnabled());
                AVConfig.setUseRecordingHint(commonConfig.isUseRecordingHint());
                AVConfig.setWhiteValue(commonConfig.getWhiteValue());
                AVConfig.setSkinValue(commonConfig.getSkinValue());
                AVConfig.setWidth(commonConfig.getWidth());
                AVConfig.setHeight(commonConfig.getHeight());
                AVConfig.setBitrate(commonConfig.getBitrate());
                AVConfig.setRtmpHardwareDecodeEnabled(commonConfig.isRtmpHardwareDecodeEnabled());
                AVConfig.setRecvAudio(commonConfig.isRecvAudio());
                AVConfig.setDubNeedHeadset(commonConfig.isDubNeedHeadset());
                AVConfig.setPtuFiltersAllowed(commonConfig.isPtuFiltersAllowed());
                AVConfig.setUsePtuRetouch(commonConfig.isUsePtuRetouch());
                // This RTMP setting comes from commonConfig, not from rtmpConfig. rtmpConfig
                // supplies only the room id and player fields in loadRtmpConfig.
                AVConfig.setRtmpConfig(commonConfig.getRtmpConfig());
            }
        });
    }

    public void loadPtuConfig() {
        // The on/off switch and the beauty parameters are two separate requests with separate
        // callbacks. Neither waits for the other, so AVConfig can hold one group before the other
        // arrives.
        ptuConfig.loadPtuSwitch(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load ptu beauty switch completed");
                AVConfig.setPtuBeautyEnabled(ptuConfig.isEnabled());
            }
        });

        ptuConfig.loadPtuBeautyConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load ptu beauty config completed");

                AVConfig.setBeautyType(ptuConfig.getBeautyType());
                AVConfig.setBeautyFilterId(ptuConfig.getBeautyFilterId());
                AVConfig.setBeautySecondFilterId(ptuConfig.getBeautySecondFilterId());
            }
        });
    }

    public void loadRtmpConfig() {
        rtmpConfig.loadRtmpConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load rtmp config completed");

                // Room id, player URL and player index all come from rtmpConfig's own request,
                // separate from the common config's RTMP setting.
                AVConfig.setRoomId(rtmpConfig.getRoomId());
                AVConfig.setPlayerUrl(rtmpConfig.getPlayerUrl());
                AVConfig.setPlayerIndex(rtmpConfig.getPlayerIndex());
            }
        });
    }

    public void loadScreenConfig() {
        screenConfig.loadScreenRecordConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load screen config completed");
                AVConfig.setScreenRecordConfig(screenConfig.getScreenRecordConfig());
            }
        });
    }

    public void loadPeControlConfig() {
        peControlConfig.loadControlConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load pe config completed");
                AVConfig.setPeMode(peControlConfig.getMode());
            }
        });
    }
    
    public void loadHardwareDetectConfig() {
        hardwareDetectConfig.loadHwCodecConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                AVConfig.setUseOpenSdkHwDecConfig(hardwareDetectConfig.getUseOpenSdkHwDecConfig());
                AVConfig.setUseOpenSdkHwEncConfig(hardwareDetectConfig.getUseOpenSdkHwEncConfig());
                AVConfig.setForceUseHwDecConfig(hardwareDetectConfig.getForceUseHwDecConfig());
                AVConfig.setUseHwEncConfig(hardwareDetectConfig.getUseOpenSdkHwEncConfig());// 硬编开关复用 OpenSDK 硬编配置
                AVConfig.setCheckVideoFrameException(hardwareDetectConfig.getCheckVideoFrameException());
                LogUtil.i(TAG, "load hardware config completed");
            }
        });
    }

    public void loadCaptureConfig() {
        // Nothing from captureConfig is copied into AVConfig here. The callback only writes a log
        // line.
        captureConfig.loadCaptureInterval(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                LogUtil.i(TAG, "load capture config completed");
            }
        });
    }

    public void loadAnchorRolesConfig() {
        anchorRolesConfig.loadConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                // getRoles() is read twice and must not be null when this callback runs, or the
                // callback stops with a NullPointerException after the role name is already set.
                AVConfig.setRoleName(anchorRolesConfig.getRoleName());
                // The same anchor role string goes both to StorageCenter and to the media SDK's
                // SystemDictionary, under the same key "anchor".
                StorageCenter.putString("anchor", anchorRolesConfig.getRoles().anchorRole);
                SystemDictionary.instance().set("anchor", anchorRolesConfig.getRoles().anchorRole);
                LogUtil.i(TAG, "load capture config completed");
            }
        });
    }

    public void loadAnchorScoreConfig() {
        anchorScoreConfig.loadConfig(new IAVConfigListener() {
            @Override
            public void onConfigLoaded() {
                AVConfig.setAnchorScoreVersion(anchorScoreConfig.getVersion());
                LogUtil.i(TAG, "load anchor score config completed");
            }
        });
    }

    /**
     * Tag shared by the log lines of every callback in this class.
     */
    private static final String TAG = "MediaPESdk|AVConfigMgr";

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
