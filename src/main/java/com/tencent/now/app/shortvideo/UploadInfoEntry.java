/*
 * Holds one stored upload record: the video's MD5, an upload step and offset, local video and logo
 * paths, the remote video URL, file id and logo URL, two uin values, a mask string, a created
 * sequence, play time, anchor name, width, height and eight res slots. Every field is a boxed
 * type, so null means "not set" and UploadInfoEntryDao writes it as SQL NULL. The DAO builds
 * entries with the 24-argument constructor or fills them through the setters, and reads them back
 * through the getters. No accessor checks or derives anything.
 */
package com.tencent.now.app.shortvideo;

public class UploadInfoEntry {

    /**
     * UploadInfoEntryDao uses this value as the row's primary key, so it must be non-null before
     * the entry is inserted.
     */
    private String videoMd5;
    /**
     * This is the only Integer field; the DAO reads it back with getInt, while every other numeric
     * field is a Long.
     */
    private Integer uploadStep;
    private Long uploadedOffset;
    private String videoPath;
    private String videoLogoPath;
    private String videoUrl;
    private String videoFileId;
    private String videoLogoUrl;
    private Long mineUin;
    private Long anchorUin;
    private String maskStr;
    private Long videoCreatedSeq;
    private Long videoPlayTime;
    private String anchorName;
    private Long videoWidth;
    private Long videoHeight;
    /**
     * The res slots are stored like any other field: res1 to res4 in INTEGER columns and res5 to
     * res8 in TEXT columns, all nullable.
     */
    private Long res1;
    private Long res2;
    private Long res3;
    private Long res4;
    private String res5;
    private String res6;
    private String res7;
    private String res8;

    /**
     * Leaves every field null, including the key, so setVideoMd5 must be called before the entry
     * can be saved.
     */
    public UploadInfoEntry() {
    }

    /**
     * Sets only the key and leaves the other 23 fields null, which the DAO stores as NULL columns.
     */
    public UploadInfoEntry(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    /**
     * The parameter order is the DAO's column order, ordinal 0 (videoMd5) through ordinal 23
     * (res8). readEntity passes cursor columns positionally, so reordering these parameters would
     * silently put values into the wrong fields.
     */
    public UploadInfoEntry(String videoMd5, Integer uploadStep, Long uploadedOffset, String videoPath, String videoLogoPath, String videoUrl, String videoFileId, String videoLogoUrl, Long mineUin, Long anchorUin, String maskStr, Long videoCreatedSeq, Long videoPlayTime, String anchorName, Long videoWidth, Long videoHeight, Long res1, Long res2, Long res3, Long res4, String res5, String res6, String res7, String res8) {
        this.videoMd5 = videoMd5;
        this.uploadStep = uploadStep;
        this.uploadedOffset = uploadedOffset;
        this.videoPath = videoPath;
        this.videoLogoPath = videoLogoPath;
        this.videoUrl = videoUrl;
        this.videoFileId = videoFileId;
        this.videoLogoUrl = videoLogoUrl;
        this.mineUin = mineUin;
        this.anchorUin = anchorUin;
        this.maskStr = maskStr;
        this.videoCreatedSeq = videoCreatedSeq;
        this.videoPlayTime = videoPlayTime;
        this.anchorName = anchorName;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.res1 = res1;
        this.res2 = res2;
        this.res3 = res3;
        this.res4 = res4;
        this.res5 = res5;
        this.res6 = res6;
        this.res7 = res7;
        this.res8 = res8;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    /**
     * getKey in the DAO returns this value, so changing it on an entry that is already stored
     * makes later key-based operations point at a different row.
     */
    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public Integer getUploadStep() {
        return uploadStep;
    }

    /**
     * Accepts null, which is stored as SQL NULL and read back as null rather than 0.
     */
    public void setUploadStep(Integer uploadStep) {
        this.uploadStep = uploadStep;
    }

    public Long getUploadedOffset() {
        return uploadedOffset;
    }

    public void setUploadedOffset(Long uploadedOffset) {
        this.uploadedOffset = uploadedOffset;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoLogoPath() {
        return videoLogoPath;
    }

    public void setVideoLogoPath(String videoLogoPath) {
        this.videoLogoPath = videoLogoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public String getVideoLogoUrl() {
        return videoLogoUrl;
    }

    public void setVideoLogoUrl(String videoLogoUrl) {
        this.videoLogoUrl = videoLogoUrl;
    }

    public Long getMineUin() {
        return mineUin;
    }

    public void setMineUin(Long mineUin) {
        this.mineUin = mineUin;
    }

    public Long getAnchorUin() {
        return anchorUin;
    }

    public void setAnchorUin(Long anchorUin) {
        this.anchorUin = anchorUin;
    }

    public String getMaskStr() {
        return maskStr;
    }

    public void setMaskStr(String maskStr) {
        this.maskStr = maskStr;
    }

    public Long getVideoCreatedSeq() {
        return videoCreatedSeq;
    }

    public void setVideoCreatedSeq(Long videoCreatedSeq) {
        this.videoCreatedSeq = videoCreatedSeq;
    }

    public Long getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(Long videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public Long getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(Long videoWidth) {
        this.videoWidth = videoWidth;
    }

    public Long getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(Long videoHeight) {
        this.videoHeight = videoHeight;
    }

    public Long getRes1() {
        return res1;
    }

    public void setRes1(Long res1) {
        this.res1 = res1;
    }

    public Long getRes2() {
        return res2;
    }

    public void setRes2(Long res2) {
        this.res2 = res2;
    }

    public Long getRes3() {
        return res3;
    }

    public void setRes3(Long res3) {
        this.res3 = res3;
    }

    public Long getRes4() {
        return res4;
    }

    public void setRes4(Long res4) {
        this.res4 = res4;
    }

    public String getRes5() {
        return res5;
    }

    public void setRes5(String res5) {
        this.res5 = res5;
    }

    public String getRes6() {
        return res6;
    }

    public void setRes6(String res6) {
        this.res6 = res6;
    }

    public String getRes7() {
        return res7;
    }

    public void setRes7(String res7) {
        this.res7 = res7;
    }

    public String getRes8() {
        return res8;
    }

    public void setRes8(String res8) {
        this.res8 = res8;
    }

}
