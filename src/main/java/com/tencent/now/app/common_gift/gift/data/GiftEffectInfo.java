/*
 * Extends GiftInfo with a shown flag, which starts false and is not copied, and a constructor that
 * copies the resource fields from a plain GiftInfo. It also holds the callback types for loaded
 * effect resources and effect info lists. GiftModel wraps the first queried effect in a fresh copy
 * through that constructor.
 */
package com.tencent.now.app.common_gift.gift.data;

import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;

import java.util.List;

public class GiftEffectInfo extends GiftInfo {
    private boolean shown = false;

    public GiftEffectInfo(GiftInfo info) {
        this.giftId = info.giftId;
        this.name = info.name;
        this.version = info.version;
        this.url = info.url;
        this.localPath = info.localPath;
        this.md5 = info.md5;
        this.width = info.width;
        this.height = info.height;
        this.duration = info.duration;
        this.type = info.type;
        this.extra = info.extra;
    }

    public GiftEffectInfo() {

    }

    public interface IEffectResListener {
        void onEffectResLoaded(GiftEffectInfo info);
    }

    public interface IEffectInfoListener {
        void onEffectInfoLoaded(List<GiftEffectInfo> giftEffectInfos);
    }

    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

}
