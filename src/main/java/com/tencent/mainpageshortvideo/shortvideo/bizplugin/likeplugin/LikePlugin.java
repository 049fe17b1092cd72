/*
 * Listens for double-tap gesture commands while a page is bound and sends a feed like request for
 * that page's video. like() skips pages already liked or with a request for the same vid still in
 * flight, and sends guests to the login page instead. On a reply it marks the data liked, raises
 * its count and posts a LikeEvent. pendingLikeVid is the state shared between like() and the three
 * request callbacks.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.likeplugin;

import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin.GestureDetectorCmd;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.shortvideoplayer.viewmodel.LikeEvent;

/**
 * Likes the page's video on a double tap (feed like, cmd 24640/1). The like state is the page
 * data's followed flag (is_like) and the count its likeCount, as the adapter's parseData fills them.
 */
public class LikePlugin extends BaseShortVideoPlugin {
    private static final String TAG = "LikePlugin";

    /**
     * The vid of the like request in flight, or null. It blocks a second request for that vid
     * until a reply, timeout or error clears it.
     */
    private String pendingLikeVid;

    private ShortVideoIUICmdExecutor<GestureDetectorCmd> gestureExecutor = new ShortVideoIUICmdExecutor<GestureDetectorCmd>() {
        @Override
        public boolean execute(GestureDetectorCmd cmd) {
            // Only double taps (type 1) trigger a like; single taps and long presses are ignored
            // here.
            if (cmd.gestureType == 1) {
                like();
            }
            return false;
        }
    };

    @Override
    protected void bindView(ViewGroup parent, int adapterPosition) {
        // Registered on each bind and removed on unbind, so the executor only reacts while this
        // plugin is bound to a page.
        registerExecutor(GestureDetectorCmd.class, gestureExecutor);
    }

    @Override
    protected void unbindView(ViewGroup parent, int adapterPosition, Object object) {
        unregisterExecutor(GestureDetectorCmd.class, gestureExecutor);
    }

    private void like() {
        final MainPageShortVideoData data = getData();
        // For example, a second double tap on vid A before its reply finds pendingLikeVid equal to
        // A and returns, so at most one request per vid is outstanding.
        if (data == null || data.followed || (data.vid != null && data.vid.equals(pendingLikeVid))) {
            return;
        }
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        Like.FeedsLikeReq req = new Like.FeedsLikeReq();
        req.id.set(ByteStringMicro.copyFromUtf8(data.vid));
        // Set before sending, so a quick repeat tap is already blocked.
        pendingLikeVid = data.vid;
        new CsTask().setCmd(24640).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                LogUtil.i(TAG, "like onRecv feedId: " + data.vid);
                // Cleared only if it still names this vid, so a request started meanwhile for
                // another video keeps its guard.
                if (data.vid != null && data.vid.equals(pendingLikeVid)) {
                    pendingLikeVid = null;
                }
                // Updates the data object captured at the tap, even if the page has since been
                // bound to other data.
                data.followed = true;
                data.likeCount++;
                LikeEvent event = new LikeEvent(data.vid);
                event.count = data.likeCount;
                EventCenter.post(event);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                // A timeout or an error clears the guard without condition so the like can be
                // retried; followed and likeCount stay unchanged.
                pendingLikeVid = null;
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                pendingLikeVid = null;
            }
        }).sendMessage(req);
    }
}
