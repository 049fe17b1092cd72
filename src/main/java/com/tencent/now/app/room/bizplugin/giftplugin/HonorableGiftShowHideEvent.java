/*
 * Carries one flag that tells GiftLogic to show or hide honorable gift views.
 */
package com.tencent.now.app.room.bizplugin.giftplugin;

public class HonorableGiftShowHideEvent {
    public boolean visible;
    public HonorableGiftShowHideEvent(boolean v) {
        visible = v;
    }
}
