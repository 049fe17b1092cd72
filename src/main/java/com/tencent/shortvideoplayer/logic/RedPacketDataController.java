/*
 * Handles red packet draw requests that arrive as extension calls, and preloads the video that
 * goes with a packet. process() routes cmd 10 to initReq, which sends DrawRedPkgAppReq and answers
 * through the Callback. The ExtensionData it passes holds the JS callback name, a resultCode, and
 * either an errorMsg or the filled RedPacketData. On success, saveData copies the reply and starts
 * prefetching the cover and video into a single static player.
 */
package com.tencent.shortvideoplayer.logic;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.biz.common.module.RedPacketData;
import com.tencent.biz.common.module.RedPacketShortVideo;
import com.tencent.component.core.extension.Callback;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideo.RedPacketFestivalProto;
import com.tencent.shortvideoplayer.RedPacketVideoActivity;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;

public class RedPacketDataController implements IExtension {

    /**
     * Shared by all calls: playPreviewVideo releases the previous view before assigning a new one,
     * and releaseAll clears it.
     */
    private static  ExoTextureVideoView playerView = null;

    /**
     * Playback listener for the preview player; it logs only the end of playback and ignores all
     * other events.
     */
    static class PlaybackNotifier extends ListenerMux.Notifier {
        private PlaybackNotifier() {
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onMediaPlaybackEnded() {
            LogUtil.i("RedPacketLogic", "onMediaPlaybackEnded, play completion");
        }

        @Override
        public void onError(ExoMediaPlayer player, Exception e) {

        }

        /**
         * Allows completion notification at any position.
         */
        @Override
        public boolean shouldNotifyCompletion(long position) {
            return true;
        }

        @Override
        public void onStateChanged(int state) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {

        }
    }

    static void prefetchCover(String url) {
        loadCoverImage(url);
    }

    static void prefetchVideo(String url) {
        playPreviewVideo(url);
    }

    /**
     * Static and synchronized on the class, so requests are built and sent one at a time.
     */
    public static synchronized void initReq(final Long redPacketId, final String jsCallback, final Callback callback) {

        LogUtil.i("RedPacketLogic", "enter initreq, redpacketid is :" + redPacketId);

        RedPacketFestivalProto.DrawRedPkgAppReq req = new RedPacketFestivalProto.DrawRedPkgAppReq();
        // One ExtensionData is shared by every result path, so the jsCallback stored here goes
        // with each answer the Callback receives.
        final ExtensionData data = new ExtensionData();
        data.putString("callback", jsCallback);
        // The imei field below is filled from the string DeviceUtils.getMacAddress returns,
        // encoded with the default charset.
        req.id.set(redPacketId);
        // 用户imei号
        req.imei.set(ByteStringMicro.copyFrom(DeviceUtils.getMacAddress(AppRuntime.getContext()).getBytes()));

        // Command 30856, subcommand 2. The reply is parsed in onRecv, and a timeout reports
        // resultCode 1102 with errorMsg "timeout error".
        new CsTask().setCmd(30856).setSubCmd(2).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                RedPacketFestivalProto.DrawRedPkgAppRsp rsp = new RedPacketFestivalProto.DrawRedPkgAppRsp();
                RedPacketData redPacketData = new RedPacketData();
                try {
                    rsp.mergeFrom(bytes);
                    // A non-zero ret_code means failure: the callback gets resultCode and the
                    // decoded ret_msg, and no RedPacketData is added.
                    int resultCode = rsp.ret_code.get();
                    data.putInt("resultCode", resultCode);
                    if (resultCode != 0) {
                        data.putString("errorMsg", rsp.ret_msg.get().toStringUtf8());
                        // 失败了也回调
                        if (callback != null) {
                            callback.call(data);
                        }
                        LogUtil.e("RedPacketLogic", "proto is error, need check!" + rsp.ret_msg.get().toStringUtf8());
                        return;
                    }
                    // 成功了回调

                    redPacketData.packetId = redPacketId;
                    // saveData also starts the cover and video prefetch, so both begin before the
                    // callback fires.
                    saveData(redPacketData, rsp);
                    data.putObject("redpacketdata", redPacketData);
                    if (callback != null) {
                        callback.call(data);
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                    // A reply that fails to parse reports resultCode 1101 with errorMsg "error".
                    data.putInt("resultCode", 1101);
                    data.putString("errorMsg", "error");
                    if (callback != null) {
                        callback.call(data);
                    }
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                data.putInt("resultCode", 1102);
                data.putString("errorMsg", "timeout error");
                if (callback != null) {
                    callback.call(data);
                }
            }
        }).sendMessage(req);
    }

    private static void loadCoverImage(String url) {
        // Loads through the Universal Image Loader singleton using RedPacketVideoActivity's
        // display options. The listener is null, so the result is not handled here.
        ImageLoader.getInstance().loadImage(url, RedPacketVideoActivity.mBkgImgOptions, null);
    }

    private static void playPreviewVideo(String url) {
        // Releasing first keeps at most one preview player alive; each successful draw replaces
        // the previous one.
        releaseAll();
        playerView = new ExoTextureVideoView(AppRuntime.getContext());
        PlaybackNotifier mPlaybackListenerMux = new PlaybackNotifier();
        playerView.setListenerMux(new ListenerMux(mPlaybackListenerMux));
        // Without network, the view is still created but gets no URI, so nothing loads.
        if (NetworkUtil.isNetworkAvailable()) {
            playerView.reset();
            playerView.setVideoUri(Uri.parse(url));
        }
    }

    /**
     * Copies reply fields into redPacketData and returns the same object. The nested
     * RedPacketShortVideo and RedPacketWording objects are attached first and then filled through
     * their references.
     */
    private static RedPacketData saveData(RedPacketData redPacketData, RedPacketFestivalProto.DrawRedPkgAppRsp rsp) {

        redPacketData.setFromNickName(rsp.your_nick.get().toStringUtf8());
        redPacketData.setMoney(rsp.money.get());
        redPacketData.setPacketType(rsp.type.get());
        redPacketData.setLeftPacketNum(rsp.left_num.get());

        RedPacketShortVideo redPacketShortVideo = new RedPacketShortVideo();
        redPacketData.setRedPacketShortVideo(redPacketShortVideo);
        redPacketShortVideo.setAnchorNickName(rsp.short_video.anchor_nick.get().toStringUtf8());
        redPacketShortVideo.setCoverUrl(rsp.short_video.cover.get().toStringUtf8());
        redPacketShortVideo.setVideoUrl(rsp.short_video.url.get().toStringUtf8());
        redPacketShortVideo.setAnchorUid(rsp.short_video.anchor_id.get());
        redPacketShortVideo.setFollowState(rsp.short_video.followed.get());

        // Prefetching runs during parsing, on whatever thread delivers the reply.
        prefetchCover(redPacketShortVideo.getCoverUrl());
        prefetchVideo(redPacketShortVideo.getVideoUrl());

        RedPacketShortVideo.RedPacketWording redPacketWording = new RedPacketShortVideo.RedPacketWording();
        redPacketData.setWording(redPacketWording);
        redPacketWording.setMainTitleWord(rsp.wording.main_title.get().toStringUtf8());
        // Each can_clike flag maps 1 to true and any other value to false; the same rule applies
        // to the three click flags below.
        redPacketWording.setMainTitleClick(rsp.wording.main_title_can_clike.get() == 1 ? true : false);
        redPacketWording.setMainTitleUrl(rsp.wording.main_title_jump_url.get().toStringUtf8());
        redPacketWording.setSpecialCueWord(rsp.wording.special_cue.get().toStringUtf8());
        redPacketWording.setSpecialCueClick(rsp.wording.special_cue_can_clike.get() == 1 ? true : false);
        redPacketWording.setSpecialCueUrl(rsp.wording.special_cue_jump_url.get().toStringUtf8());
        redPacketWording.setJumpIncomeWord(rsp.wording.jump_income.get().toStringUtf8());
        redPacketWording.setJumpIncomeClick(rsp.wording.jump_income_can_clike.get() == 1 ? true : false);
        redPacketWording.setJumpIncomeUrl(rsp.wording.jump_income_jump_url.get().toStringUtf8());
        redPacketWording.setReferWord(rsp.wording.refer.get().toStringUtf8());
        redPacketWording.setReferClick(rsp.wording.refer_can_clike.get() == 1 ? true : false);
        redPacketWording.setReferUrl(rsp.wording.refer_jump_url.get().toStringUtf8());
        return redPacketData;
    }

    public static void releaseAll() {
        // The null check makes repeated calls harmless, and nulling the field lets the next
        // preview create a fresh view.
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        // Only cmd 10 is handled; other values are ignored. Missing keys fall back to packet id 0
        // and an empty callback name.
        if (extensionData.getInt("cmd", 0) == 10) {
            // initReq is static, so calling it through this still takes the class lock.
            this.initReq(extensionData.getLong("redpacketid", 0L), extensionData.getString("jscallback", ""), extensionData.getCallback("icallback"));
        }
    }
}
