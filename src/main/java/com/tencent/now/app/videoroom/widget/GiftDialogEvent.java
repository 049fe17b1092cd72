/*
 * Holds one visibility flag; setVisible returns the same instance, so an event can be set and
 * posted in one expression.
 */
package com.tencent.now.app.videoroom.widget;

/**
 * 礼物框的弹起或收起
 */

public class GiftDialogEvent {

    public boolean visible;

    public GiftDialogEvent setVisible(boolean isVisible){
        visible = isVisible;
        return this;
    }

}
