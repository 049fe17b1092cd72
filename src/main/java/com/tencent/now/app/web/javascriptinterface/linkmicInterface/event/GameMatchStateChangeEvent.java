/*
 * Carries a match state and the names, avatar URLs and business id of both anchors.
 * BaseLinkMicJsInterface forwards every field except gameId to the page, and toString includes all
 * of them for logging.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface.event;

public class GameMatchStateChangeEvent {
    public int state;
    /**
     * Only toString reads this field; the page callback never receives it.
     */
    public String gameId;
    public String anchorUrl;
    public String anchorName;
    public String pkAnchorUrl;
    public String pkAnchorName;
    public int businessId;

    @Override
    public String toString() {
        return "GameMatchStateChangeEvent{" +
                "state=" + state +
                ", anchorUrl='" + anchorUrl + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", pkAnchorUrl='" + pkAnchorUrl + '\'' +
                ", pkAnchorName='" + pkAnchorName + '\'' +
                ", businessId='" + businessId + '\'' +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
