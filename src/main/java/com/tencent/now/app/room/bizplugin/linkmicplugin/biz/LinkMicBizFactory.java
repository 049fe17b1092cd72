/*
 * Builds and wires the link-mic logic object for one room, choosing the class from the caller's
 * role (anchor or audience) and the business id in the link config. Anchor side may also get a
 * link queue, and each side gets its own view model, which holds the room id, the anchor uid and
 * the logic object. The model class is chosen by the config's model type, except that anchors in
 * business ids 6, 7 and 8 always get the PK game model. Finally the model is initialised against
 * the logic object, which then receives config, model, queue, view and view model.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom.AcrossAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom.AcrossAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.AutoLimitAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.AutoLimitAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue.AutoLinkMicQueue;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue.ILinkMicQueue;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue.NormalLinkMicQueue;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.NormalAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.NormalAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.PKGameAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.PKGameAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.PKGameLinkMicModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.PKRoomAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.PKRoomAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.TruthLimitAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.TruthLimitAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkAnchorViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkAudienceViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseSyncStatusViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.ILinkMicModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.LimitLinkMicModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.NormalLinkMicModel;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 连麦逻辑factory
 */

public class LinkMicBizFactory {
    /**
     * 生成连麦逻辑
     * @param context context
     * @param mRootView 根uiview
     * @param mRoomContext 房间上下文
     * @param mSyncStatusViewModel 状态VM
     * @param linkConfig 连麦功能配置
     * @return 连麦逻辑，参数为空时返回null
     */
    public static ILinkMicBiz buildLinkMicBiz(Context context, LinearLayout mRootView,
                                              RoomContext mRoomContext,
                                              BaseSyncStatusViewModel mSyncStatusViewModel, LinkMicProto.LinkConfig linkConfig) {
        // Only these four are checked; mSyncStatusViewModel may be null and is passed through to
        // the logic object unchanged.
        if (context == null || mRootView == null || mRoomContext == null || linkConfig == null) {
            return null;
        }
        //生成连麦逻辑
        ILinkMicBiz theBiz = null;
        //生成连麦排队逻辑
        ILinkMicQueue theQueue = null;
        //生成连麦vm
        BaseLinkViewModel linkViewModel = null;
        // Only anchors with business id 0, 1, 3, 4 or 5 get a queue. Ids 2, 6, 7 and 8 leave
        // theQueue null, and setLinkMicQueue later receives null.
        if (mRoomContext.isAnchor()) {
            LogUtil.i("LinkMicBizFactory", "anchor build biz:bussiness_id:" + linkConfig.business.business_id.get());
            if (linkConfig.business.business_id.get() == 0) {
                //一般连麦
                theBiz = new NormalAnchorLinkMicBiz();
                //如果是主播，需要队列管理
                theQueue = new NormalLinkMicQueue();
            } else if (linkConfig.business.business_id.get() == 1
                    || linkConfig.business.business_id.get() == 4
                    || linkConfig.business.business_id.get() == 5) {
                //早读课和节目秀
                theBiz = new AutoLimitAnchorLinkMicBiz();
                //如果是主播，需要队列管理
                theQueue = new AutoLinkMicQueue();
            } else if (linkConfig.business.business_id.get() == 3) {
                //真心话
                theBiz = new TruthLimitAnchorLinkMicBiz();
                //如果是主播，需要队列管理
                theQueue = new AutoLinkMicQueue();
            } else if (linkConfig.business.business_id.get() == 2) {
                //跨房
                theBiz = new AcrossAnchorLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 6) {
                // Ids 6 and 7 build the same anchor class; they differ only in the config that is
                // later handed over.
                theBiz = new PKGameAnchorLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 7) {
                theBiz = new PKGameAnchorLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 8) {
                theBiz = new PKRoomAnchorLinkMicBiz();
            }
            // An anchor with an id outside 0 to 8 (for example 9) leaves theBiz null, so no view
            // model is made and the method returns null.
            if (theBiz != null) {
                theBiz.setSyncStatusViewModel(mSyncStatusViewModel);
                // The cast requires every anchor class above to extend BaseLinkMicBiz, or it
                // throws ClassCastException. The queue shares this same view model instance with
                // the logic object.
                BaseLinkAnchorViewModel anchorViewModel = new BaseLinkAnchorViewModel((int) mRoomContext.getMainRoomId(), mRoomContext.getAnchorUid(), (BaseLinkMicBiz) theBiz);
                if (theQueue != null) {
                    theQueue.setViewModel(anchorViewModel);
                }
                linkViewModel = anchorViewModel;
            }
        } else {
            LogUtil.i("LinkMicBizFactory", "audience build biz:bussiness_id:" + linkConfig.business.business_id.get());
            // On the audience side setBusinessId is called only for ids 0, 1, 3, 4 and 5. For the
            // auto-limit group the real id is kept, so id 4 stays 4 rather than becoming 1.
            if (linkConfig.business.business_id.get() == 0) {
                //一般连麦
                theBiz = new NormalAudienceLinkMicBiz();
                theBiz.setBusinessId(0);
            } else if (linkConfig.business.business_id.get() == 1
                    || linkConfig.business.business_id.get() == 4
                    || linkConfig.business.business_id.get() == 5) {
                //早读课 or 节目秀
                theBiz = new AutoLimitAudienceLinkMicBiz();
                theBiz.setBusinessId(linkConfig.business.business_id.get());
            } else if (linkConfig.business.business_id.get() == 3) {
                //真心话
                theBiz = new TruthLimitAudienceLinkMicBiz();
                theBiz.setBusinessId(3);
            } else if (linkConfig.business.business_id.get() == 2) {
                //跨房
                theBiz = new AcrossAudienceLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 6) {
                theBiz = new PKGameAudienceLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 7) {
                theBiz = new PKGameAudienceLinkMicBiz();
            } else if (linkConfig.business.business_id.get() == 8) {
                theBiz = new PKRoomAudienceLinkMicBiz();
            } else {
                // Unknown ids fall back to normal linking with business id 0. Because every
                // audience branch assigns a new object, the null check below always passes on this
                // side.
                theBiz = new NormalAudienceLinkMicBiz();
                theBiz.setBusinessId(0);
            }
            if (theBiz != null) {
                theBiz.setSyncStatusViewModel(mSyncStatusViewModel);
                linkViewModel = new BaseLinkAudienceViewModel((int) mRoomContext.getMainRoomId(), mRoomContext.getAnchorUid(), (BaseLinkMicBiz) theBiz);
            }
        }

        LogUtil.i("LinkMicBizFactory", "build biz:model_type:" + linkConfig.model.model_type.get());
        //生成连麦model
        ILinkMicModel model = null;
        // Model types 0 and 2 both give the normal model, and 1 gives the limit model. Any other
        // value leaves model null here.
        if (linkConfig.model.model_type.get() == 0) {
            model = new NormalLinkMicModel();
        } else if (linkConfig.model.model_type.get() == 1) {
            model = new LimitLinkMicModel();
        } else if (linkConfig.model.model_type.get() == 2) {
            model = new NormalLinkMicModel();
        }

        // This override applies only to anchors. Example: an anchor with business id 7 and model
        // type 1 gets PKGameLinkMicModel instead of LimitLinkMicModel, while an audience member
        // with the same config keeps LimitLinkMicModel.
        if (mRoomContext.isAnchor() && (linkConfig.business.business_id.get() == 6
                || linkConfig.business.business_id.get() == 7
                || linkConfig.business.business_id.get() == 8)) {
            model = new PKGameLinkMicModel();
        }
        // If model is null (for example model type 3), the logic object is returned without
        // config, model, queue or view, and only gets the view model below. The model is
        // initialised with the logic object before the setters run, and initLinkView runs only
        // after config, model and queue are set.
        if (model != null && theBiz != null) {
            model.init(context, mRoomContext, theBiz);
            theBiz.setLinkConfig(linkConfig);
            theBiz.setLinkMicModel(model);
            theBiz.setLinkMicQueue(theQueue);
            theBiz.initLinkView(context, mRootView, mRoomContext);
            // The title value is turned into a String with toString before being used as the link
            // tag.
            theBiz.setLinkTag(linkConfig.business.title.get().toString());
        }
        // Set apart from the block above, so the view model is attached even when no model was
        // built.
        if (linkViewModel != null && theBiz != null) {
            theBiz.setLinkViewModel(linkViewModel);
        }
        return theBiz;
    }
}
