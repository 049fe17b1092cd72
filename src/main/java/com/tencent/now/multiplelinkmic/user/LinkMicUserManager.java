/*
 * Keeps one model per link-mic user, keyed by uid, in step with the lists passed to
 * refreshUserList. Each accepted list passes a version and playType filter. The anchor's entry is
 * dropped, then models are added, updated or removed, the anchor layout is resized, and nicknames
 * are requested. Link state is then broadcast through ExtensionCenter, and userState is recorded
 * for queries on the registered extension. init must supply the context used for toasts and model
 * creation, and setContainers must run before users are added, since each new UI component is
 * rooted in those containers.
 */
package com.tencent.now.multiplelinkmic.user;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener.LinkMicChangeInfo;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener.LinkMicList;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener.LinkMicUserNative;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicUserModel;
import com.tencent.now.multiplelinkmic.datareport.LinkMicDataReportHelper;
import com.tencent.now.multiplelinkmic.user.UI.LinkMicUIComponentImpl;
import com.tencent.now.multiplelinkmic.user.UI.RoomAnchorUIHelper;
import com.tencent.now.multiplelinkmic.util.LinkMicUIUtil;
import com.tencent.now.util.pangolin.MonitorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LinkMicUserManager implements ILinkMicUserMgr{

    Context context;
    @VisibleForTesting
    ViewGroup videoContainer;
    @VisibleForTesting
    ViewGroup linkContainer;
    /**
     * refreshUserList fills this from info.roomId, and it is only passed on to the user-info
     * request.
     */
    long anchorId = 0;
    /**
     * Filled from info.anchorUid, so it holds the anchor's uid. It is excluded from models and
     * compared with the current account to pick the anchor's view.
     */
    long localUid = 0;
    /**
     * Raised only by positive versions, so a list marked -1000 is accepted without moving it.
     */
    long lastVersion = 0;

    @VisibleForTesting
    ILinkMicUserCreator userModelCreator;
    @VisibleForTesting
    Map<Long, ILinkMicUserModel> userModels = new HashMap<>();

    @VisibleForTesting
    UserInfoHelper userInfoHelper = new UserInfoHelper();

    RoomAnchorUIHelper anchorUIHelper = new RoomAnchorUIHelper();

    @VisibleForTesting
    int userState = 0;

    LinkMicDataReportHelper dataReportHelper = new LinkMicDataReportHelper();

    protected ExtensionBaseImpl extension = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context1) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void process(ExtensionData data) {
            if(data == null){
                // A null request gets a fresh object, so the state written into it never reaches
                // the caller.
                data = new ExtensionData();
            }
            int cmd = data.getInt("cmd", 0);
            // Only command 1 (state query) is answered; any other command leaves data untouched.
            if(cmd == 1){
                data.putInt("state",userState);
            }
        }
    };

    @Override
    public void init(Context context) {
        this.context = context;
        extension.register("multi_link_query_extension");
    }

    @Override
    public void setContainers(ViewGroup videoContainer, ViewGroup linkContainer) {
        this.videoContainer = videoContainer;
        this.linkContainer = linkContainer;
    }

    @Override
    public boolean refreshUserList(LinkMicChangeInfo info){
        boolean ret = false;
        LogUtil.i("MultiLinkMic|LinkMicUserManager", "refreshUserList");
        if(!isRefreshNeeded(info)){
            new MonitorLog().setModule("mul_link_mic")
                    .appendKey("LinkMicBiz.notNeedRefresh")
                    .flush();
        }else {
            // Example: with lastVersion 5, a list at version 3 was rejected earlier, version 7
            // sets it to 7, and -1000 passes while it stays 5.
            if(info.linkMicList.version>0){
                lastVersion = info.linkMicList.version;
            }
            anchorId = info.roomId;
            localUid = info.anchorUid;
            // Removing the anchor first keeps it from getting a model of its own.
            removeUserFromList(localUid,info.linkMicList);
            // The result is ignored: a null linkMicId leaves models unchanged, yet the layout,
            // broadcast and state below still run and true is returned.
            updateCurrentUserList(info.linkMicId,info.linkMicList);
            refreshAnchorVideoUI();
            if(userModels.size()>0){
                refreshUserInfo();
                notifyLinkState(true);
                showEnterTips();
                userState = 1;
            }else {
                notifyLinkState(false);
                userState = 3;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean hasLinkMicUser() {
        return userModels.size() > 0;
    }

    @Override
    public boolean setStateStopped() {
        userState = 2;
        return true;
    }

    @Override
    public boolean refreshAnchorVideoState(VideoBroadcastEventNew vben) {
        boolean ret;
        // The event's timestamp field carries a uid here: it is compared with localUid and used as
        // the model key. Zero is rejected.
        if(vben == null || vben.timestamp == 0){
            new MonitorLog().setModule("mul_link_mic")
                    .appendKey("LinkMicBiz.refreshAnchorVideoState.paramInvalid")
                    .flush();
            ret = false;
        }else {
            new MonitorLog().setModule("mul_link_mic")
                    .appendKey("LinkMicBiz.refreshAnchorVideoState")
                    .appendPair("operType", vben.eventType)
                    .appendPair("uin", vben.timestamp)
                    .flush();
            // Events for the anchor's uid reach the anchor helper only on other accounts' devices.
            // On the anchor's own device they fall through to the model lookup.
            if(vben.timestamp == localUid && AppRuntime.getAccountInfo().getUid()!=localUid){
                //主播操作
                anchorUIHelper.onVideoStateEvent(vben.eventType);
            }else {
                //用户操作
                ILinkMicUserModel user = userModels.get(vben.timestamp);
                if(user!=null){
                    user.onVideoStateEvent(vben.eventType);
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void destroy() {
        extension.unRegister();
        removeAllUsers(false);
    }

    private void removeAllUsers(boolean userNotify) {
        // Iterates a copy of the keys because removeLinkMicUser removes entries from the map.
        for(Long uid : new ArrayList<>(userModels.keySet())){
            removeLinkMicUser(uid, userNotify);
        }
        userModels.clear();
    }

    /**
     * 从列表中移除主播
     * @param uid 主播id
     * @param list list
     */
    protected void removeUserFromList(long uid, LinkMicList list){
        // Null or empty lists are left alone. The iterator removes every entry with the uid, not
        // just the first, without concurrent-modification errors.
        if(list != null && list.users != null && list.users.size() > 0){
            Iterator<LinkMicUserNative> it = list.users.iterator();
            while (it.hasNext()){
                LinkMicUserNative next = it.next();
                if(next.getUid() == uid){
                    it.remove();
                }
            }
        }
    }

    /**
     * @param linkMicId 连麦id
     * @param list 连麦列表
     */
    protected boolean updateCurrentUserList(String linkMicId, LinkMicList list){
        boolean ret = false;
        // A null linkMicId leaves the models untouched and returns false.
        if(linkMicId != null){
            // list must be non-null here; refreshUserList's filter guarantees list.users is. An
            // empty list ends all links, with quit tips.
            if(list.users.size() == 0){
                //连麦列表信息已结束
                new MonitorLog().setModule("mul_link_mic")
                        .appendKey("LinkMicBiz.noLinkMicUser")
                        .flush();
                removeAllUsers(true);
                ret = true;
            }else{
                for(int i=0;i<list.users.size();i++) {
                    long uid = list.users.get(i).getUid();
                    if(uid != localUid) {
                        // Only the first entry can create or update a model. Example: for list [A,
                        // B] with models for B and C, A is added or updated, B keeps its model
                        // untouched, and C is removed below.
                        if(i < 1) {
                            if(!userModels.containsKey(uid)) {
                                addLinkMicUser(list.users.get(i));
                            }else{
                                updateLinkMicUser(list.users.get(i));
                            }
                        }
                    }
                }

                //移除已不在列表中的连麦用户
                for (Long uid : new ArrayList<>(userModels.keySet())) {
                    // Any model whose uid is absent from the new list is released, and a quit tip
                    // may be shown.
                    if(isUserAbsent(uid,list.users)) {
                        removeLinkMicUser(uid, true);
                    }
                }

                new MonitorLog().setModule("mul_link_mic")
                        .appendKey("LinkMicBiz.updateCurrentUserList")
                        .appendPair("size", userModels.size())
                        .flush();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 新增连麦用户对象
     * @param user 连麦用户
     */
    private void addLinkMicUser(LinkMicUserNative user){
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicBiz.new user linkmic")
                .appendPair("uid", user.getUid())
                .flush();
        // Falls back to the default creator when none was injected.
        if(userModelCreator==null){
            userModelCreator = new LinkMicUserModelCreator();
        }
        // Stamps the anchor's uid as the session id before the model is built.
        user.setSessionId(localUid);
        ILinkMicUserModel userModel = userModelCreator.createUserModel(context, user);
        LinkMicUIComponentImpl uiComponent = new LinkMicUIComponentImpl();
        uiComponent.setRootViews(videoContainer,linkContainer);
        userModel.bindUIComponent(uiComponent);
        userModel.addCallBack(new ILinkMicUserModel.CallBack() {
            @Override
            public void onUserAdded(long uid, ILinkMicUserModel user) {

            }

            @Override
            public void onUserRemoved(long uid, ILinkMicUserModel user) {
                // Routes the model's own removal callback to the hook below, which does nothing at
                // this level.
                onLinkMicUserRemoved(uid);
            }

            @Override
            public void onError(int code, String error) {

            }
        });
        userModels.put(user.getUid(), userModel);
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void onLinkMicUserRemoved(long uid){

    }

    /**
     * 更新连麦用户信息
     */
    private void updateLinkMicUser(LinkMicUserNative user){
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicBiz.refreshLinkingUser")
                .appendPair("uid", user.getUid())
                .appendPair("anchorid", user.getSessionId())
                .appendPair("nickName", user.getExtraInfo())
                .flush();
        // Only called when the uid is already a key, so get() is non-null.
        userModels.get(user.getUid()).setUser(user);
    }

    /**
     * 删除连麦用户对象
     * @param uid 连麦用户
     */
    private void removeLinkMicUser(long uid, boolean userNotify){
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicBiz.deleteLinkingUser")
                .appendPair("uid", uid)
                .flush();
        ILinkMicUserModel user = userModels.get(uid);
        // The uid must be a model key, or this throws NullPointerException; the callers here only
        // pass keys taken from the map. The name is read before release for use in the quit tip.
        String name = user.getUser().getExtraInfo();
        user.release();
        userModels.remove(uid);
        if(userNotify){
            showQuitTips(uid, name);
        }
    }

    /**
     * 判断页面是否刷新
     *
     * @param changeInfo 新的连麦列表
     * @return 页面是否刷新
     */
    private boolean isRefreshNeeded(LinkMicChangeInfo changeInfo) {
        // Requires a non-null list with users, and playType 0. The version must not be older than
        // lastVersion unless it is -1000. Equal versions pass, so a resent list is processed
        // again.
        if (changeInfo != null && changeInfo.linkMicList != null
                && changeInfo.linkMicList.users != null
                && (lastVersion <= changeInfo.linkMicList.version
                || changeInfo.linkMicList.version == -1000)
                && changeInfo.playType == 0) {
            return true;
        }
        return false;
    }

    /**
     * 在本次推流列表中，判断历史列表中的连麦用户是否缺席
     */
    private boolean isUserAbsent(long uid, List<LinkMicUserNative> list) {
        for (LinkMicUserNative u : list) {
            // Null entries are skipped rather than matched.
            if(u != null && u.getUid() == uid) {
                return false;
            }
        }
        return true;
    }

    protected void refreshUserInfo(){
        List<Long> users = new ArrayList<>();
        // Snapshot of the current uids for the nickname request.
        for(Long uid : userModels.keySet()){
            users.add(uid);
        }
        userInfoHelper.requestUserInfos(anchorId,users,new UserInfoHelper.UserInfoCallback() {
            @Override
            public void onResult(List<User> userInfo) {
                // A null reply is ignored and the models keep their previous names.
                if(userInfo != null){
                    LogUtil.i("MultiLinkMic|LinkMicUserManager", "拉取连麦主播资料成功，size = " + userInfo.size());
                    applyUserInfo(userInfo);
                }
            }
        });
    }

    protected void applyUserInfo(List<User> userInfo){
        // Returns if every model was removed before the reply came.
        if (userModels == null || userModels.size() == 0) {
            return;
        }
        for (User u : userInfo) {
            // Replies are matched by uin; users without a model are skipped.
            ILinkMicUserModel model = userModels.get(u.uin);
            if (model != null) {
                LinkMicUserNative user = model.getUser();
                if(user != null) {
                    // The nickname is stored as extraInfo, the same field removeLinkMicUser later
                    // reads for the quit tip, and setUser pushes it back into the model.
                    user.setExtraInfo(u.name);
                    model.setUser(user);
                }
            }
        }
    }

    public void refreshAnchorVideoUI() {
        new MonitorLog().setModule("mul_link_mic")
                .appendKey("LinkMicBiz.refreshAnchorVideoUI")
                .appendPair("linkSize", userModels.size())
                .flush();
        // The anchor layout is sized by the number of linked users, 0 when the list emptied.
        anchorUIHelper.updateAnchorLayout(linkContainer, userModels.size());
    }

    @VisibleForTesting
    void notifyLinkState(boolean isLinking) {
        ExtensionData data = new ExtensionData();
        // Uses the same codes as userState: 1 linking, 3 not linking.
        data.putInt("link_state"
                ,isLinking?1
                :3);
        ExtensionCenter.dispatch("multi_link_state_changed", data);
    }

    protected void showEnterTips() {
        // Only the anchor's own device shows the success toast.
        if (AppRuntime.getAccountInfo().getUid() == localUid) {
            UIUtil.showToast(context.getString(R.string.linkmic_success_enter), true, 2);
        }
    }

    protected void showQuitTips(long uid, String name){
        if (shouldShowQuitTips(uid)) {
            UIUtil.showToast(context.getString(R.string.quit_tips, LinkMicUIUtil.truncateName(name)), true, 2);
        }
    }

    protected boolean shouldShowQuitTips(long uid){
        // Example: on the anchor's device with userState 1, removing uid 42 shows the tip, but
        // once setStateStopped sets state 2 it does not. destroy never shows tips because it
        // passes userNotify false.
        return  (AppRuntime.getAccountInfo().getUid() != uid)//除了自己
                && userState != 2//不在结束连麦状态
                && AppRuntime.getAccountInfo().getUid()==localUid;//主播视角
    }
}
