// Stand-in for the maker's biz data module (com.tencent.biz.common.module): the red packet data
// the short video red packet screen shows, filled from the draw answer.
package com.tencent.biz.common.module;

import java.io.Serializable;

public class RedPacketShortVideo implements Serializable {
    private String anchorNickName;
    private String coverUrl;
    private String videoUrl;
    private long anchorUid;
    private int followState;

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public static class RedPacketWording implements Serializable {
        private String mainTitleWord;
        private boolean mainTitleClick;
        private String mainTitleUrl;
        private String specialCueWord;
        private boolean specialCueClick;
        private String specialCueUrl;
        private String jumpIncomeWord;
        private boolean jumpIncomeClick;
        private String jumpIncomeUrl;
        private String referWord;
        private boolean referClick;
        private String referUrl;

        public String getMainTitleWord() {
            return mainTitleWord;
        }

        public void setMainTitleWord(String mainTitleWord) {
            this.mainTitleWord = mainTitleWord;
        }

        public boolean isMainTitleClick() {
            return mainTitleClick;
        }

        public void setMainTitleClick(boolean mainTitleClick) {
            this.mainTitleClick = mainTitleClick;
        }

        public String getMainTitleUrl() {
            return mainTitleUrl;
        }

        public void setMainTitleUrl(String mainTitleUrl) {
            this.mainTitleUrl = mainTitleUrl;
        }

        public String getSpecialCueWord() {
            return specialCueWord;
        }

        public void setSpecialCueWord(String specialCueWord) {
            this.specialCueWord = specialCueWord;
        }

        public boolean isSpecialCueClick() {
            return specialCueClick;
        }

        public void setSpecialCueClick(boolean specialCueClick) {
            this.specialCueClick = specialCueClick;
        }

        public String getSpecialCueUrl() {
            return specialCueUrl;
        }

        public void setSpecialCueUrl(String specialCueUrl) {
            this.specialCueUrl = specialCueUrl;
        }

        public String getJumpIncomeWord() {
            return jumpIncomeWord;
        }

        public void setJumpIncomeWord(String jumpIncomeWord) {
            this.jumpIncomeWord = jumpIncomeWord;
        }

        public boolean isJumpIncomeClick() {
            return jumpIncomeClick;
        }

        public void setJumpIncomeClick(boolean jumpIncomeClick) {
            this.jumpIncomeClick = jumpIncomeClick;
        }

        public String getJumpIncomeUrl() {
            return jumpIncomeUrl;
        }

        public void setJumpIncomeUrl(String jumpIncomeUrl) {
            this.jumpIncomeUrl = jumpIncomeUrl;
        }

        public String getReferWord() {
            return referWord;
        }

        public void setReferWord(String referWord) {
            this.referWord = referWord;
        }

        public boolean isReferClick() {
            return referClick;
        }

        public void setReferClick(boolean referClick) {
            this.referClick = referClick;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public void setReferUrl(String referUrl) {
            this.referUrl = referUrl;
        }
    }
}
