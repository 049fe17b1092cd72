package com.tencent.component.av;

/**
 * Link-mic player: a room player that also carries the linked guest's mic index and push url.
 * Component.createPlayer hands out the media SDK's LinkMicPlayerPE for link-mic, so this type is
 * only met through the link-mic model's instanceof check.
 */
public abstract class LinkMicPlayer extends BasePlayer {
    protected int micIndex;
    protected String pushUrl;

    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
