package com.tencent.now.app.subscriberecommend.data;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel;
import com.tencent.now.app.subscriberecommend.logic.RecommendAnchorClickEvent;

/**
 * One recommended anchor. It starts selected, as its avatar does; ticking the avatar changes the
 * selection and posts a RecommendAnchorClickEvent so the page can update its follow button.
 */
public class RecommendAnchorInfo implements SelectableCircleAvatarViewModel.AvatarSelectedListener {

    private long uin;
    private String nickName;
    private String avatar;
    private String extraInfo;
    private boolean selected = true;

    public RecommendAnchorInfo(long uin, String nickName, String avatar, String extraInfo) {
        this.uin = uin;
        this.nickName = nickName;
        this.avatar = avatar;
        this.extraInfo = extraInfo;
    }

    public long getUin() {
        return uin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        this.selected = selected;
        EventCenter.post(new RecommendAnchorClickEvent(this));
    }
}
