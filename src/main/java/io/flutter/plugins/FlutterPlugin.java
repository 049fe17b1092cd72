/*
 * Handles calls from a Flutter page on the "now.qq.com/flutter" channel, with one instance per
 * registration and its page id. onMethodCall routes each method name to reporting helpers, to the
 * host's FlutterEvent callbacks, or to the feed methods below. loadDynamicData fetches a search
 * page and returns the raw bytes to Dart, then passes the same bytes to parseData, which appends
 * new feeds to mFindListData. showReport and jumpPage later look feeds up in that list by id, so a
 * feed must already be loaded for either lookup to find it. showReport stores the match in the
 * feedsInfo and index fields, and its dialog callbacks read them when the user picks an action.
 */
package io.flutter.plugins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.litefind.NewLiteFind;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FollowFeedMoreDialog;
import com.tencent.now.app.mainpage.logic.OnDeleteEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.flutter.FlutterEnv;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FlutterPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Returned to Dart by getId and passed as the page tag to the FPS, log, crash and task
     * reports.
     */
    private final String mFlutterPageId;
    /**
     * Host callbacks; may be null, in which case closeFlutter and onAcceptPackageGiftSuccess only
     * reply.
     */
    private final FlutterEvent mFlutterEvent;
    /**
     * Search keyword for loadDynamicData; while it is empty, that method replies null and sends no
     * request.
     */
    private String mKeyword = "";
    /**
     * Feed chosen by the last showReport or jumpPage lookup, or null when the id was not found.
     * The dialog callbacks read this field when they fire, not when the dialog was built, so a
     * later lookup changes which feed they act on.
     */
    private NewLiteFind.FeedsInfo feedsInfo;
    /**
     * Receives the deleted feed's id after a successful delete; skipped while null.
     */
    private EventChannel.EventSink eventSink;

    /**
     * Feeds merged from every search page in arrival order, without duplicate ids. Entries are
     * only added in this class, so lookups by id search all pages loaded so far.
     */
    private List<NewLiteFind.FeedsInfo> mFindListData = new ArrayList<>();
    /**
     * 删除内容的position
     */
    private int index = -1;
    /**
     * flutterEvent may be null; each use of it checks first.
     */
    public FlutterPlugin(String pageId, FlutterEvent flutterEvent) {
        mFlutterPageId = pageId;
        mFlutterEvent = flutterEvent;
    }

    /**
     * Overload that takes the messenger from a legacy registrar.
     */
    public static void registerWith(PluginRegistry.Registrar registrar, String pageId, FlutterEvent flutterEvent) {
        registerWith(registrar.messenger(), pageId, flutterEvent);
    }

    /**
     * Binds a new instance to the channel, so each registration has its own feed list and
     * selection state.
     */
    public static void registerWith(BinaryMessenger messenger, String pageId, FlutterEvent flutterEvent) {
        new MethodChannel(messenger, "now.qq.com/flutter").setMethodCallHandler(new FlutterPlugin(pageId, flutterEvent));
    }

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        if (call == null) {
            return;
        }
        switch (call.method) {
            case "getId":
                result.success(mFlutterPageId);
                break;
            case "onFPS":
                // Cast through Number so the value works whether Dart sends an int or a double; a
                // missing fps key skips the report but still replies.
                if (call.hasArgument("fps")) {
                    float fps = ((Number) call.argument("fps")).floatValue();
                    Utils.reportFlutterPerformanceFPS(mFlutterPageId, fps);
                }
                result.success(null);
                break;
            case "onException":
                // A missing "exception" argument is passed on as null.
                FlutterEnv.reportLog(mFlutterPageId, (String) call.argument("exception"));
                result.success(null);
                break;
            case "onCrash":
                FlutterEnv.reportCrash(mFlutterPageId, (String) call.argument("crash"));
                result.success(null);
                break;
            case "loadDynamicData":
                loadDynamicData(call, result);
                break;
            case "closeFlutter":
                result.success(0);
                if (mFlutterEvent != null) {
                    mFlutterEvent.onClosePage();
                }
                break;
            case "onAcceptPackageGiftSuccess":
                result.success(null);
                if (mFlutterEvent != null) {
                    mFlutterEvent.onSwitchPage();
                }
                break;
            case "jumpPage":
                jumpPage(call, result);
                break;
            case "showReport":
                showReport(call, result);
                break;
            case "jumpUserCenter":
                // Arguments are concatenated as they are, so a missing uin or feedId becomes the
                // text "null" in the URI.
                Uri uri = Uri.parse("tnow://openpage/personalcenter?uid=" + call.argument("uin")
                        + "&feedId=" + call.argument("feedId"));
                AppRuntime.getNowHandler().dispatch(uri, null);
                result.success(null);
                break;
            case "reportTask":
                Utils.reportTask(mFlutterPageId, call);
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    //按关键词分页加载动态数据
    void loadDynamicData(MethodCall call, MethodChannel.Result result) {
        // Without a keyword there is nothing to search, so the call succeeds with null and Dart
        // gets no page.
        if (!TextUtils.isEmpty(mKeyword)) {
            // Start time for the round-trip cost that onRecv reports.
            final long time = SystemClock.uptimeMillis();
            NewLiteFind.LoadMoreReq loadMoreReq = new NewLiteFind.LoadMoreReq();
            loadMoreReq.string_keyword.set(mKeyword);
            loadMoreReq.uint32_list_type.set(2);
            // The call's whole argument is the page number and must be an Integer; any other type
            // throws ClassCastException here, before anything is sent.
            loadMoreReq.uint32_page_id.set((Integer) call.arguments);
            // Requests list type 2 with ten feeds per page and highlight tags; parseData merges
            // only responses of list type 2.
            loadMoreReq.uint32_num_per_page.set(10);
            loadMoreReq.need_highlight_tags.set(1);
            new CsTask()
                    .setCmd(16388)
                    .setSubCmd(101)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(final byte[] data) {
                            // Dart receives the undecoded response bytes; the native copy is
                            // decoded afterwards only to fill mFindListData for later lookups.
                            result.success(data);
                            // Cost is the uptime elapsed since the request was built. For example,
                            // a request built at 5000 ms and answered at 5230 ms reports 230.
                            com.tencent.now.flutter.Utils.reportCsCostTime(SystemClock.uptimeMillis() - time);
                            parseData(data);
                        }
                    }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    result.error("onTimeout", "timeout", null);
                }
            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(final int errCode, final String errMsg) {
                    // The server error code travels as the error details; on a timeout or an error
                    // parseData does not run, so the list keeps only earlier pages.
                    result.error("onError", errMsg, errCode);
                }
            }).sendMessage(loadMoreReq);
        } else {
            result.success(null);
        }
    }
    //展示更多操作菜单
    void showReport(MethodCall call, MethodChannel.Result result) {
        // The whole argument is the feed id string.
        String feedsId = (String) call.arguments;
        // Cleared first so that an id missing from mFindListData leaves no stale feed for the
        // dialog callbacks.
        feedsInfo = null;
        index = -1;
        for (NewLiteFind.FeedsInfo feeds : mFindListData) {
            // Incremented before the comparison. A match at list position 2 leaves index at 2, and
            // a miss leaves it at the list size minus one.
            index++;
            if (feeds.feeds.feeds_id.get().toStringUtf8().equals(feedsId)) {
                feedsInfo = feeds;
                break;
            }
        }
        // Replies before any UI work, so Dart gets success even when no activity is available and
        // no dialog appears.
        result.success(null);
        // The dialog needs a live activity; without one the lookup result is kept but nothing is
        // shown.
        if (AppRuntime.getActivityMgr() == null || AppRuntime.getActivityMgr().getTopAliveActivity() == null
                || AppRuntime.getActivityMgr().getTopAliveActivity().isFinishing()) {
            return;
        }
        FollowFeedMoreDialog dialog = new FollowFeedMoreDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
        dialog.setOnOprateListener(new FollowFeedMoreDialog.OnOprateListener() {
            @Override
            public void onBlock() {
                // Checked again because the top activity can change or start finishing while the
                // dialog is open.
                if (feedsInfo != null && AppRuntime.getActivityMgr() != null
                        && AppRuntime.getActivityMgr().getTopAliveActivity() != null
                        && !AppRuntime.getActivityMgr().getTopAliveActivity().isFinishing()) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("block://"));
                    intent.putExtra("his_uid", feedsInfo.feeds.publish_uin.get());
                    AppRuntime.getActivityMgr().getTopAliveActivity().startActivity(intent);
                }
            }

            @Override
            public void onReport() {
                if (feedsInfo != null) {
                    ExtensionData data = new ExtensionData();
                    // Maps the feed type to the report type: 1, 2 and 3 give 1; 4 gives 2; 7 and 6
                    // give 3, with the replay id or the first chang id as source; 5 and 8 give 4,
                    // with the anchor uin and room id; any other type returns without reporting.
                    int feed_type = feedsInfo.feeds.feed_type.get();
                    if (feed_type == 1 || feed_type == 2 || feed_type == 3) {
                        data.put("type", 1);
                    } else if (feed_type == 4) {
                        data.put("type", 2);
                    } else if (feed_type == 7) {
                        data.put("type", 3);
                        data.put("source_key", feedsInfo.feeds.chang_info.replay.id.get().toStringUtf8());
                    } else if (feed_type == 5 || feed_type == 8) {
                        data.put("type", 4);
                        data.put("anchorUin", feedsInfo.feeds.publish_uin.get());
                        data.put("roomId", feedsInfo.feeds.live_info.roomid.get());
                    } else if (feed_type == 6) {
                        data.put("type", 3);
                        List<ilive_feeds_tmem.Chang> change = feedsInfo.feeds.chang_info.chang.get();
                        // An empty or missing chang list leaves source_key unset for the fallback
                        // below.
                        if (change != null && !change.isEmpty() && change.get(0) != null) {
                            data.put("source_key", change.get(0).get().id.get().toStringUtf8());
                        }
                    } else {
                        return;
                    }
                    data.put("cmd", 1);
                    BaseViewInterface.ShowDialogFinish listener = new BaseViewInterface.ShowDialogFinish() {
                        @Override
                        public void onFinishShow(SparseArray<TextView> sparseArray) {

                        }
                    };
                    // Fallback for types without their own source id, and for type 6 with no chang
                    // entry. For example, feed_type 4 gets its own feeds_id as source_key.
                    if (data.get("source_key") == null) {
                        data.put("source_key", (Object) feedsInfo.feeds.feeds_id.get().toStringUtf8());
                    }
                    data.put("dialog_finish", listener);
                    data.put("module","user_report");
                    data.put("action","click");
                    data.put("obj2",-1);
                    data.put("uin",feedsInfo.feeds.publish_uin.get());
                    // Hands the collected data to the extension registered under that name; the
                    // click is logged separately below.
                    ExtensionCenter.dispatch("short_video_sliding_dialog",data);

                    // obj1 is the feed's list position found by showReport.
                    new ReportTask().setModule("user_report").setAction("feed_click")
                            .put("obj1", index)
                            .put("obj2", 3)
                            .put("res3", feedsInfo.feeds.feeds_id.get().toStringUtf8())
                            .put("anchor", feedsInfo.feeds.publish_uin.get())
                            .send();
                }
            }

            @Override
            public void onDelete() {
                if (feedsInfo != null) {
                    // Copied into finals because the delete reply arrives later, when the fields
                    // may already point at a feed chosen by a newer lookup.
                    final NewLiteFind.FeedsInfo deletedFeed = feedsInfo;
                    final int deletedIndex = index;
                    ilive_feeds_write.DelFeedReq req = new ilive_feeds_write.DelFeedReq();
                    ilive_feeds_write.DelFeedStuct delFeedStuct = new ilive_feeds_write.DelFeedStuct();
                    // One DelFeedStuct identifies the feed by its id, creation time and type.
                    delFeedStuct.feed_id.set(feedsInfo.feeds.feeds_id.get());
                    delFeedStuct.timestamp.set(feedsInfo.feeds.create_time.get());
                    delFeedStuct.feed_type.set(feedsInfo.feeds.feed_type.get());

                    // The request carries only this one entry, with select_all 0 and the signed-in
                    // uin.
                    req.del_type.set(2);
                    req.select_all.set(0);
                    req.del_st.get().add(delFeedStuct);
                    req.uid.set(AppRuntime.getAccountInfo().getUin());

                    new CsTask().setCmd(22528).setSubCmd(5)
                            .setRecvCallback(new OnCsRecv() {
                                @Override
                                public void onRecv(byte[] builder) {
                                    ilive_feeds_write.DelFeedRsp rsp = new ilive_feeds_write.DelFeedRsp();
                                    try {
                                        rsp.mergeFrom(builder);
                                        // ret 0 means success. Any other value, an undecodable
                                        // reply, a timeout or an error all show the same failure
                                        // toast.
                                        if (rsp.ret.get() == 0) {

                                            EventCenter.post(new OnDeleteEvent(deletedFeed.feeds.feeds_id.get().toStringUtf8()));
                                            if (eventSink != null) {
                                                eventSink.success(deletedFeed.feeds.feeds_id.get().toStringUtf8());
                                            }
                                            // Uses the copied feed and index, so the report
                                            // matches the request even if a newer lookup ran in
                                            // the meantime.
                                            new ReportTask().setModule("sub_tab").setAction("feed_delete_success")
                                                    .put("obj1", deletedIndex)
                                                    .put("obj3", 3)
                                                    .put("res1", AppRuntime.getAccountInfo().getUin())
                                                    .put("res2", deletedFeed.feeds.publish_uin.get())
                                                    .put("res3", deletedFeed.feeds.feeds_id.get().toStringUtf8())
                                                    .put("anchor", deletedFeed.feeds.publish_uin.get())
                                                    .send();

                                        } else {
                                            UIUtil.showToast("删除失败", false);
                                        }
                                    } catch (InvalidProtocolBufferMicroException e) {
                                        e.printStackTrace();
                                        UIUtil.showToast("删除失败", false);
                                    }
                                }
                            })
                            .setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                    UIUtil.showToast("删除失败", false);
                                }
                            })
                            .setErrorCallback(new OnCsError() {
                                @Override
                                public void onError(int reason, String msg) {
                                    UIUtil.showToast("删除失败", false);
                                }
                            })
                            .sendMessage(req);

                    // Sent right after the request is queued, whatever the outcome; it reads the
                    // fields, which still hold the tapped feed at this point.
                    new ReportTask().setModule("sub_tab").setAction("feed_delete")
                            .put("obj1", index)
                            .put("obj3", 3)
                            .put("res1", AppRuntime.getAccountInfo().getUin())
                            .put("res2", feedsInfo.feeds.publish_uin.get())
                            .put("res3", feedsInfo.feeds.feeds_id.get().toStringUtf8())
                            .put("anchor", feedsInfo.feeds.publish_uin.get())
                            .send();
                }
            }
        });
        // Passes true only when the signed-in uin equals the feed's publisher uin; an id that was
        // not found gives false.
        if (feedsInfo != null && AppRuntime.getAccountInfo().getUin() == feedsInfo.feeds.publish_uin.get()) {
            dialog.showMenu(true);
        } else {
            dialog.showMenu(false);
        }
    }


    //点击item跳转到对应页面
    private void jumpPage(MethodCall call, MethodChannel.Result result) {
        // Takes the feed id and the image URL, which goes both into the transition bundle and into
        // imageUri.
        String feedsId = (String) call.argument("feedsId");
        String imageData = (String) call.argument("imageUrl");

        // Same lookup as in showReport but without index; it overwrites the selection that open
        // dialog callbacks read.
        feedsInfo = null;
        for (NewLiteFind.FeedsInfo feeds : mFindListData) {
            if (feeds.feeds.feeds_id.get().toStringUtf8().equals(feedsId)) {
                feedsInfo = feeds;
                break;
            }
        }

        if (feedsInfo != null) {
            // The target is the feed's own jump URL; an empty one means no navigation.
            StringBuilder uri = new StringBuilder(feedsInfo.jump_url.get().toString());
            if (!TextUtils.isEmpty(uri)) {
                Bundle bundle = AnimationUtils.createTransitionBundle(
                        new Bundle(), AppRuntime.getActivityMgr().getTopAliveActivity(), "follow", imageData);
                // Feed types 1 and 6 set feedType 2 and type 4 sets feedType 4 in the bundle,
                // while types 5 and 9 append "&type=2" to the URI instead; other types add
                // neither. For example, type 5 with "…?id=1" becomes "…?id=1&type=2".
                if (feedsInfo.feeds.feed_type.get() == 1) {
                    bundle.putInt("feedType", 2);
                } else if (feedsInfo.feeds.feed_type.get() == 4) {
                    bundle.putInt("feedType", 4);
                } else if (feedsInfo.feeds.feed_type.get() == 6) {
                    bundle.putInt("feedType", 2);
                } else if (feedsInfo.feeds.feed_type.get() == 5) {
                    uri.append("&type=").append(2);
                } else if (feedsInfo.feeds.feed_type.get() == 9) {
                    uri.append("&type=").append(2);
                }
                bundle.putString("imageUri", imageData);
                // As an int, 0xFF_FF_FF_FF is -1.
                bundle.putInt("videosource", 0xFF_FF_FF_FF);
                bundle.putInt("_from", 0xFF_FF_FF_FF);
                AppRuntime.getNowHandler().dispatch(Uri.parse(uri.toString()), bundle);
                new ReportTask().setModule("sub_tab").setAction("feed_click")
                        .put("obj1", index)
                        .put("obj3", 3)
                        .put("res3", feedsInfo.feeds.feeds_id.get().toStringUtf8())
                        .put("anchor", feedsInfo.feeds.publish_uin.get())
                        .send();
                // Replies 0 only after the jump has been dispatched.
                result.success(0);
            }
        }
    }

    /**
     * 解析加载更多回包数据
     */
    private void parseData(byte[] data) {
        // Null bytes are ignored.
        if (data == null) {
            return;
        }
        NewLiteFind.LoadMoreRsp rsp = new NewLiteFind.LoadMoreRsp();
        try {
            // Decodes into a fresh message; an undecodable payload is logged and leaves the list
            // unchanged.
            rsp.mergeFrom(data);
            NewLiteFind.RetInfo retInfo = rsp.msg_retinfo.get();
            // A missing retinfo counts as success; a nonzero code shows the server's error text
            // and merges nothing.
            if (retInfo != null && retInfo.uint32_err_code.get() != 0) {
                UIUtil.showToast("搜索失败: " + retInfo.string_err_info.get(), false, 0);
                return;
            }
            // Only list type 2, the type loadDynamicData requests, is merged; other types are
            // ignored.
            switch (rsp.uint32_list_type.get()) {
                case 2:
                    List<NewLiteFind.FeedsInfo> feedInfos = rsp.rpt_feeds.get();
                    if (feedInfos != null && !feedInfos.isEmpty()) {
                        for (NewLiteFind.FeedsInfo feedsInfo : feedInfos) {
                            // has() skips entries the response does not actually carry.
                            if (feedsInfo != null && feedsInfo.has()) {
                                boolean isExit = false;
                                // Scans every stored feed for each received one; compareTo
                                // returning 0 means equal ids. For example, stored A, B plus
                                // received A, C leaves A, B, C.
                                for (NewLiteFind.FeedsInfo itemData : mFindListData) {
                                    if (itemData instanceof NewLiteFind.FeedsInfo
                                            && itemData.feeds.feeds_id.get().toStringUtf8().compareTo(feedsInfo.feeds.feeds_id.get().toStringUtf8()) == 0) {
                                        isExit = true;
                                        break;
                                    }
                                }
                                if (!isExit) {
                                    mFindListData.add(feedsInfo);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Lets the host react to page-level requests: onClosePage for closeFlutter, and onSwitchPage
     * for onAcceptPackageGiftSuccess.
     */
    public interface FlutterEvent {
        void onClosePage();
        void onSwitchPage();
    }

}
