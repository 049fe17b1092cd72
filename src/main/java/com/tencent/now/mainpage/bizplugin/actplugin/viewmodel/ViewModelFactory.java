/*
 * Chooses the widget view model for an activity type, keeping the previous instance where its
 * class fits and creating a new one otherwise.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.viewmodel;

import com.tencent.component.core.log.LogUtil;

public class ViewModelFactory {

    public static IActWidgetViewModel create(int actType, IActWidgetViewModel preVM) {
        IActWidgetViewModel r = preVM;
        switch (actType) {
            case 0:
                // Type 0 reuses an existing red packet view model and replaces any other kind.
                if(!(r instanceof RedPacketActViewModel)) {
                    LogUtil.i("ActWidgetTag", "create a new RedPacketActViewModel obj");
                    r = new RedPacketActViewModel();
                }
                break;
            case 2:
                // Type 2 always returns a new instance, even if preVM is already a short video
                // view model.
                LogUtil.i("ActWidgetTag", "create a new ShortVideoTaskActViewModel obj");
                r = new ShortVideoTaskActViewModel();
                break;
            // Here a null, red packet or short video preVM is replaced by a new bubble view model,
            // and any other preVM is returned unchanged.
            default:
                // Keeps any other preVM, except a short video one.
                if(r == null || r instanceof RedPacketActViewModel || r instanceof ShortVideoTaskActViewModel) {
                    LogUtil.i("ActWidgetTag", "create a new BubbleActViewModel obj");
                    r = new BubbleActViewModel();
                }
                break;
        }

        return r;
    }
}
