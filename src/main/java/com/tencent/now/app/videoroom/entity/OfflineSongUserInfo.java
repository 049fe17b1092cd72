/*
 * Holds one user of an offline song session: id, stage flag, nickname and avatar url, plus mutable
 * on-stage and ready flags. Equality and hash use only uid, so instances with the same uid but
 * different names or flags are equal and collapse to one entry in sets and map keys.
 */
package com.tencent.now.app.videoroom.entity;

public class OfflineSongUserInfo {
    private long uid;
    private int onStageFlag;
    private String nickName;
    private String logoUrl;
    private boolean onStage;
    
    private boolean ready;

    public OfflineSongUserInfo(long uid, int onStageFlag, String nickName, String logoUrl) {
        this.uid = uid;
        this.onStageFlag = onStageFlag;
        this.nickName = nickName;
        this.logoUrl = logoUrl;
    }
    
    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
    
    public void setOnStage(boolean onStage) {
        this.onStage = onStage;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OfflineSongUserInfo that = (OfflineSongUserInfo) o;

        if (uid != that.uid)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int the same way Long.hashCode does, consistent with
        // equals.
        return (int) (uid ^ (uid >>> 32));
    }

    @Override
    public String toString() {
        // Prints onStageFlag under the key is_on_stage and leaves out the onStage and ready
        // booleans.
        final StringBuffer sb = new StringBuffer("OfflineSongUserInfo{");
        sb.append("uid=").append(uid);
        sb.append(", is_on_stage=").append(onStageFlag);
        sb.append(", nick='").append(nickName).append('\'');
        sb.append(", logo='").append(logoUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
