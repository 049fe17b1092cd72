/*
 * Asks the server whether an operation popup should appear for the current anchor and room type.
 * It then uses the reply's rate type and a value stored per popup and user to decide whether this
 * user may see it now, and shows an OperationPopWindow through the activity's popup queue. The
 * background image is loaded first, and only a successful load schedules the show after the
 * reply's wait time. The enabled flag and the popWindow field are shared by that delayed task and
 * suspend/resume: while suspended, the built window waits in popWindow until resume registers it,
 * and unInit drops it.
 */
package com.tencent.now.app.room.bizplugin.popwindowplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.jungle.now.web.proto.IliveStarSignUpSvr;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.popwindowplugin.dialog.OperationPopWindow;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.popup.IPopup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopWindowLogic extends BaseRoomLogic{
    /**
     * Shared by every instance. Memory and disk caching mean a later load of the same URL with
     * these options can be served from cache. RGB_565 uses two bytes per pixel instead of four.
     */
    private static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory
            (true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Cleared by suspend and set by resume. The delayed show task checks it so that no popup is
     * registered while suspended.
     */
    private boolean enabled = true;
    /**
     * Holds a built window only while it waits to be registered. It is set to null once the window
     * is registered, and by unInit.
     */
    private OperationPopWindow popWindow;

    @Override
    public void init(Context context, RoomContext videoRoomContext) {
        super.init(context, videoRoomContext);
    }

    /**
     * Does nothing unless the host activity is an AppActivity, because the show path later casts
     * it to reach the popup queue. The reply is handled asynchronously in onRecv.
     */
    public void requestWinInfo(long anchorId, int roomType) {
        if (getActivity() instanceof AppActivity) {
            final IliveStarSignUpSvr.WinInfoReq req = new IliveStarSignUpSvr.WinInfoReq();
            req.anchor_uid.set(anchorId);
            req.room_type.set(roomType);

            new CsTask().setCmd(20501).setSubCmd(1).setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] bytes) {
                    final IliveStarSignUpSvr.WinInfoRsp rsp = new IliveStarSignUpSvr.WinInfoRsp();

                    try {
                        // A malformed reply throws InvalidProtocolBufferMicroException, which is
                        // only printed, so nothing is shown.
                        rsp.mergeFrom(bytes);

                        // Continues only when result is 0 and is_popup is 1; any other reply ends
                        // handling without showing anything.
                        if (rsp.result.get() ==0 && rsp.is_popup.get() == 1) {
                            boolean canShow = false;

                            // one key per popup and user, remembering when it was last shown
                            String key = "popup" + String.valueOf(rsp.win_info_item.info_id.get()) +String.valueOf
                                    (AppRuntime.getAccountInfo().getUid());

                            // Rate type 1 shows a popup once per user. The first reply finds no
                            // stored value, writes "true" and shows; every later reply finds the
                            // mark and skips.
                            if (rsp.win_info_item.rate_type.get() == 1) {
                                String value = StoreMgr.getString(key, "");
                                if (value == null || value.isEmpty()) {
                                    StoreMgr.saveString(key, "true");
                                    canShow = true;
                                }
                            } else if (rsp.win_info_item.rate_type.get() == 2) {
                                // Rate type 2 shows at most once per server day, storing the last
                                // shown date as yyyy-MM-dd from server time. An empty or older
                                // stored string differs from today's string, so it is replaced and
                                // the popup is shown. A second reply on the same day finds an
                                // equal string and skips.
                                String value = StoreMgr.getString(key, "");
                                if (value == null) {
                                    StoreMgr.saveString(key, new SimpleDateFormat("yyyy-MM-dd").format(new Date(TimeUtil.getServerCurTime())));
                                    canShow = true;
                                } else {
                                    String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date
                                            (TimeUtil.getServerCurTime()));

                                    if (!value.equals(curDate)) {
                                        StoreMgr.saveString(key, curDate);
                                        canShow = true;
                                    }
                                }
                            } else if (rsp.win_info_item.rate_type.get() == 3) {
                                // Rate type 3 shows on every reply and stores nothing. Any other
                                // rate type leaves canShow false.
                                canShow = true;
                            }

                            if (canShow) {
                                // The background is fetched before the window is built, so a
                                // failed or cancelled load shows nothing. Only onLoadingComplete
                                // has a body.
                                ImageLoader.getInstance().loadImage(rsp.win_info_item.back_url.get().toString(), imageOptions,new
                                        ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason
                                            failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, final Bitmap
                                            bitmap) {
                                        // The delay is wait_time seconds converted to
                                        // milliseconds; for example, wait_time 5 gives 5000 ms.
                                        ThreadCenter.postDelayedUITask(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A new window is built on each run and stored in
                                                // the field first. If enabled is false, or the
                                                // activity or popup component is null, it stays
                                                // there for resume to register.
                                                popWindow = new OperationPopWindow();
                                                popWindow.setWinInfoItem(rsp.win_info_item.get());
                                                if (enabled ) {
                                                    if (getActivity() != null) {
                                                        IPopup iPopComponent = ((AppActivity) getActivity()).getPopup();
                                                        if (iPopComponent != null) {
                                                            // Clearing the field right after registering keeps
                                                            // resume from registering the same window a second
                                                            // time.
                                                            popWindow.register(iPopComponent,
                                                                    "recv_operation_dialog", 1, true);
                                                            popWindow = null;
                                                        }
                                                    }

                                                }
                                            }
                                        },(long)(rsp.win_info_item.wait_time.get() * 1000) );
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                }
            }).send(req.toByteArray());
        }
    }

    /**
     * Only blocks future shows; it does not touch a window already registered.
     */
    public void suspend()  {
        enabled = false;
    }

    /**
     * Registers a waiting window, if there is one, under the same tag as the delayed task and
     * clears the field. If the activity or popup component is missing, the window keeps waiting
     * for the next resume.
     */
    public void resume() {
        enabled = true;
        if (popWindow != null) {
            if (getActivity() != null) {
                // The cast relies on the AppActivity check made in requestWinInfo.
                IPopup iPopup = ((AppActivity) getActivity()).getPopup();
                if (iPopup != null) {
                    popWindow.register(iPopup, "recv_operation_dialog", 1, true);
                    popWindow = null;
                }
            }
        }
    }

    @Override
    public void unInit() {
        super.unInit();

        // Drops a waiting window so a later resume cannot register it.
        popWindow = null;
    }
}
