/*
 * Keeps process-wide audio/video settings in static fields behind plain static getters and
 * setters, with no checks or locking. A read returns whatever the last setter stored, or else the
 * initial value given here. The raw JSON sections are kept next to the parsed flags and numbers.
 * RTMP buffering values live in one nested holder object that is handed out rather than copied.
 */
package com.tencent.now.app.misc;

import org.json.JSONObject;

/**
 * The audio/video settings of this process: AVConfigMgr copies each section of the switch
 * server's config into it as the section loads, and the media code reads them from here. Values
 * not loaded yet keep the defaults below (the same permissive defaults AVCommonConfig starts with).
 */
public class AVConfig {
    /**
     * These JSON sections stay null until their setters run, so getRootConfig, getVideoGearConfig
     * and getOpenSdkConfig can return null and callers must check for it.
     */
    private static JSONObject rootConfig = null;
    private static JSONObject videoGearConfig = null;
    private static JSONObject cameraConfig = null;
    private static JSONObject openSdkConfig = null;
    /**
     * Each boolean here starts true except dubNeedHeadset, usePtuRetouch and ptuBeautyEnabled,
     * which start false; any read before the setters run gets these initial values.
     */
    private static boolean hardwareEncodeEnabled = true;
    private static boolean hardwareDecodeEnabled = true;
    private static boolean ptvFilterEnabled = true;
    private static boolean openGlesEnabled = true;
    private static boolean beautyEnabled = true;
    private static boolean useRecordingHint = true;
    /**
     * Beauty strengths read through getWhiteValue and getSkinValue; setters store any int as
     * given, with no range check.
     */
    private static int whiteValue = 3;
    private static int skinValue = 1;
    /**
     * Video size and bitrate defaults, each replaced as given by its setter.
     */
    private static int width = 1280;
    private static int height = 720;
    private static int bitrate = 1600;
    private static boolean rtmpHardwareDecodeEnabled = true;
    private static boolean recvAudio = true;
    private static boolean dubNeedHeadset = false;
    private static boolean ptuFiltersAllowed = true;
    private static boolean usePtuRetouch = false;
    /**
     * Created when the class loads, with every int field 0, so each buffering value reads 0 until
     * the loader fills this object in or setRtmpConfig puts in another one.
     */
    private static RtmpConfig rtmpConfig = new RtmpConfig();
    private static boolean ptuBeautyEnabled = false;
    private static int beautyType = 1;
    private static int beautyFilterId = -1;
    private static int beautySecondFilterId = -1;
    /**
     * The strings start empty rather than null, but their setters store the argument as given, so
     * a null passed in is what later reads return.
     */
    private static String roomId = "";
    private static String playerUrl = "";
    private static int playerIndex = 0;
    private static int screenRecordConfig = 0;
    private static int peMode = 0;
    /**
     * These start at -1 while the flags below start at 0; the setters store any int without
     * mapping it.
     */
    private static int useOpenSdkHwDecConfig = -1;
    private static int useOpenSdkHwEncConfig = -1;
    private static int forceUseHwDecConfig = -1;
    private static int useHwEncConfig = -1;
    private static int checkVideoFrameException = 0;
    private static String roleName = "";
    private static long anchorScoreVersion = 0;
    private static int checkImgDumpFlag = 0;
    private static int mediaCallbackType = 0;
    private static int sdkType = 0;
    private static int avPkgType = 0;

    /**
     * Returns the stored object itself, not a copy, so any change a caller makes to it shows in
     * every later read.
     */
    public static JSONObject getRootConfig() {
        return rootConfig;
    }

    /**
     * Replaces the reference, and passing null clears the section.
     */
    public static void setRootConfig(JSONObject value) {
        rootConfig = value;
    }

    public static JSONObject getVideoGearConfig() {
        return videoGearConfig;
    }

    public static void setVideoGearConfig(JSONObject value) {
        videoGearConfig = value;
    }

    public static void setCameraConfig(JSONObject value) {
        cameraConfig = value;
    }

    public static JSONObject getOpenSdkConfig() {
        return openSdkConfig;
    }

    public static void setOpenSdkConfig(JSONObject value) {
        openSdkConfig = value;
    }

    public static boolean isHardwareEncodeEnabled() {
        return hardwareEncodeEnabled;
    }

    public static void setHardwareEncodeEnabled(boolean value) {
        hardwareEncodeEnabled = value;
    }

    public static boolean isHardwareDecodeEnabled() {
        return hardwareDecodeEnabled;
    }

    public static void setHardwareDecodeEnabled(boolean value) {
        hardwareDecodeEnabled = value;
    }

    public static boolean isPtvFilterEnabled() {
        return ptvFilterEnabled;
    }

    public static void setPtvFilterEnabled(boolean value) {
        ptvFilterEnabled = value;
    }

    public static void setOpenGlesEnabled(boolean value) {
        openGlesEnabled = value;
    }

    public static boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public static void setBeautyEnabled(boolean value) {
        beautyEnabled = value;
    }

    public static void setUseRecordingHint(boolean value) {
        useRecordingHint = value;
    }

    public static int getWhiteValue() {
        return whiteValue;
    }

    public static void setWhiteValue(int value) {
        whiteValue = value;
    }

    public static int getSkinValue() {
        return skinValue;
    }

    public static void setSkinValue(int value) {
        skinValue = value;
    }

    public static void setWidth(int value) {
        width = value;
    }

    public static void setHeight(int value) {
        height = value;
    }

    public static int getBitrate() {
        return bitrate;
    }

    public static void setBitrate(int value) {
        bitrate = value;
    }

    public static void setRtmpHardwareDecodeEnabled(boolean value) {
        rtmpHardwareDecodeEnabled = value;
    }

    public static boolean isRecvAudio() {
        return recvAudio;
    }

    public static void setRecvAudio(boolean value) {
        recvAudio = value;
    }

    public static void setDubNeedHeadset(boolean value) {
        dubNeedHeadset = value;
    }

    public static boolean isPtuFiltersAllowed() {
        return ptuFiltersAllowed;
    }

    public static void setPtuFiltersAllowed(boolean value) {
        ptuFiltersAllowed = value;
    }

    public static void setUsePtuRetouch(boolean value) {
        usePtuRetouch = value;
    }

    /**
     * The same instance on every call until setRtmpConfig replaces it, so writing its public
     * fields changes what every other reader sees.
     */
    public static RtmpConfig getRtmpConfig() {
        return rtmpConfig;
    }

    public static void setRtmpConfig(RtmpConfig value) {
        rtmpConfig = value;
    }

    public static void setPtuBeautyEnabled(boolean value) {
        ptuBeautyEnabled = value;
    }

    public static void setBeautyType(int value) {
        beautyType = value;
    }

    public static void setBeautyFilterId(int value) {
        beautyFilterId = value;
    }

    public static void setBeautySecondFilterId(int value) {
        beautySecondFilterId = value;
    }

    public static void setRoomId(String value) {
        roomId = value;
    }

    public static void setPlayerUrl(String value) {
        playerUrl = value;
    }

    public static void setPlayerIndex(int value) {
        playerIndex = value;
    }

    public static void setScreenRecordConfig(int value) {
        screenRecordConfig = value;
    }

    public static int getPeMode() {
        return peMode;
    }

    public static void setPeMode(int value) {
        peMode = value;
    }

    public static void setUseOpenSdkHwDecConfig(int value) {
        useOpenSdkHwDecConfig = value;
    }

    public static void setUseOpenSdkHwEncConfig(int value) {
        useOpenSdkHwEncConfig = value;
    }

    public static int getForceUseHwDecConfig() {
        return forceUseHwDecConfig;
    }

    public static void setForceUseHwDecConfig(int value) {
        forceUseHwDecConfig = value;
    }

    public static int getUseHwEncConfig() {
        return useHwEncConfig;
    }

    public static void setUseHwEncConfig(int value) {
        useHwEncConfig = value;
    }

    public static int getCheckVideoFrameException() {
        return checkVideoFrameException;
    }

    public static void setCheckVideoFrameException(int value) {
        checkVideoFrameException = value;
    }

    /**
     * Empty string until setRoleName runs.
     */
    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String value) {
        roleName = value;
    }

    /**
     * Held as a long, so version numbers beyond the int range are kept whole.
     */
    public static long getAnchorScoreVersion() {
        return anchorScoreVersion;
    }

    public static void setAnchorScoreVersion(long value) {
        anchorScoreVersion = value;
    }

    public static int getCheckImgDumpFlag() {
        return checkImgDumpFlag;
    }

    public static int getMediaCallbackType() {
        return mediaCallbackType;
    }

    public static int getSdkType() {
        return sdkType;
    }

    public static int getAVPkgType() {
        return avPkgType;
    }

    /**
     * The RTMP player's buffering parameters (section "rtmpparam" of the config file).
     */
    public static class RtmpConfig {
        /**
         * Public fields with no range checks; the player reading them gets whatever the loader
         * last wrote, and a field nobody writes reads 0.
         */
        public int videoDecoderSwitchTimeoutFrames;
        public int rtmpConnTimeoutSec;
        public int rtmpServerCacheMills;
        public int concurrentConnectionCount;
        public int audioPacketMempoolSize;
        public int audioPacketCacheSize;
        public int videoPacketMempoolSize;
        public int videoPacketCacheSize;
        public int videoFrameCacheSize;
        public int audioBufferingMinMs;
        public int audioBufferingRecoveryMs;
        public int audioCacheSkipMinMs;
        public int audioCacheSkipMaxMs;
        public int audioCacheSkipRate;
        public int audioCacheSkipRecoveryMs;
        public int audioCacheExtreMs;
        public int audioCacheExtreSkipRate;
        public int audioCacheExtreSkipRecoveryMs;
    }
}
