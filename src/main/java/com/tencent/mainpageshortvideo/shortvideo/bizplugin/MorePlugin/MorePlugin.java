package com.tencent.mainpageshortvideo.shortvideo.bizplugin.MorePlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin.GestureDetectorCmd;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideo.ShortVideoReport;

import java.util.ArrayList;
import java.util.List;

public class MorePlugin extends BaseShortVideoPlugin {
    private final String tag = "MorePlugin";
    /**
     * Taken from the root view's context on each bind; vibration is skipped while it is null.
     */
    private Vibrator vibrator;
    /**
     * Starts true, so the block item is offered until a check response says otherwise; parse
     * failures, errors, timeouts and empty replies leave the current value.
     */
    private boolean canBlock = true;
    /**
     * Registered in bindView and removed in unbindView, so gestures reach it only while a page is
     * bound.
     */
    private ShortVideoIUICmdExecutor<GestureDetectorCmd> cmdExecutor = new ShortVideoIUICmdExecutor<GestureDetectorCmd>() {
        @Override
        public boolean execute(final GestureDetectorCmd command) {
            // Only gestureType 2 is handled; every other type falls to default, and execute
            // returns false in all cases.
            switch (command.gestureType) {
                // long press
                case 2:
                    SlidingDialogHelper sliding = new SlidingDialogHelper();
                    Activity currentActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                    // Without a visible activity the whole long-press handling is skipped,
                    // including vibration and reports.
                    if (currentActivity == null) {
                        break;
                    }
                    String[] items = null;
                    // The item order fixes what positions mean below: with canBlock, 0 is block
                    // and 1 is report; without it, the single report item sits at 0.
                    if (canBlock) {
                        items = new String[] {
                                currentActivity.getResources().getString(R.string.mainpage_shortvideo_block),
                                currentActivity.getResources().getString(R.string.mainpage_shortvideo_report) };
                    } else {
                        items = new String[] {
                                currentActivity.getResources().getString(R.string.mainpage_shortvideo_report) };
                    }
                    sliding.createAndShowDialog(currentActivity.getFragmentManager(), items, new SlidingDialog.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // canBlock is read again at click time. Example: with canBlock false,
                            // tapping position 0 fails this test and opens the report dialog.
                            if (position == 0 && canBlock) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("block://"));
                                MainPageShortVideoData data = getData();
                                Activity topActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                                // Starts nothing when the page has no data or no activity is
                                // visible.
                                if (data == null || topActivity == null) {
                                    return;
                                }
                                intent.putExtra("his_uid", data.roomId);
                                LogUtil.i(tag, "mCanBlock uid: " + data.roomId + " feedid: " + data.vid);
                                topActivity.startActivity(intent);
                            } else {
                                SlidingDialogHelper sliding = new SlidingDialogHelper();
                                final Activity currentActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                                if (currentActivity != null) {
                                    UserReportMenuManager menuManager = AppRuntime.getComponent(UserReportMenuManager.class);
                                    final List<String> reportItems = new ArrayList<String>();
                                    // Server-supplied reasons come first; when the menu manager
                                    // provides none, three built-in reasons are used, and item4 is
                                    // always appended last. Example: an empty menu gives 4 items,
                                    // where positions 0 to 2 send a report and 3 opens the web
                                    // page; a menu of 5 gives 6 items, and position 5 opens the
                                    // page.
                                    reportItems.addAll(menuManager.reportMenuItems);
                                    if (reportItems == null || reportItems.size() == 0) {
                                        reportItems.add(currentActivity.getResources().getString(R.string.mainpage_shortvideo_report_item1));
                                        reportItems.add(currentActivity.getResources().getString(R.string.mainpage_shortvideo_report_item2));
                                        reportItems.add(currentActivity.getResources().getString(R.string.mainpage_shortvideo_report_item3));
                                    }
                                    reportItems.add(currentActivity.getResources().getString(R.string.mainpage_shortvideo_report_item4));
                                    String[] items = reportItems.toArray(new String[reportItems.size()]);
                                    String title = currentActivity.getResources().getString(R.string.mainpage_shortvideo_report_titleword);
                                    // This second dialog has a title and passes null as its last
                                    // argument.
                                    sliding.createAndShowDialog(currentActivity.getFragmentManager(), items, title, new SlidingDialog.ItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Activity currentActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                                            if (currentActivity != null) {
                                                // The last index is the appended item4 and opens the
                                                // web page; any other index sends a report whose
                                                // reason is reportItems.get(position).
                                                if (position != reportItems.size() - 1) {
                                                    MainPageShortVideoData data = getData();
                                                    if (data == null) {
                                                        return;
                                                    }
                                                    ShortVideoReport.ReportReq req = new ShortVideoReport.ReportReq();
                                                    ShortVideoReport.ReportMsg reportMsg = new ShortVideoReport.ReportMsg();
                                                    reportMsg.platform.set(1);
                                                    reportMsg.version.set(String.valueOf(DeviceUtils.getVersionCode()));
                                                    reportMsg.informer.set(AppRuntime.getAccountInfo().getUid());
                                                    reportMsg.type.set(data.width);
                                                    reportMsg.source_key.set(data.vid);
                                                    // The reason sent is the displayed text itself, not
                                                    // an index, so server-provided and built-in reasons
                                                    // travel the same way.
                                                    reportMsg.report_reason.set(reportItems.get(position));
                                                    req.report_msg.add(reportMsg);
                                                    // A result of 0 shows the success toast; a nonzero
                                                    // result, an unparsable reply or the error callback
                                                    // shows the failure toast. No timeout callback is
                                                    // set for this request.
                                                    new CsTask().setCmd(0x5500).setSubCmd(1).setRecvCallback(new OnCsRecv() {
                                                        @Override
                                                        public void onRecv(byte[] resp) {
                                                            ShortVideoReport.ReportRsp rsp = new ShortVideoReport.ReportRsp();
                                                            try {
                                                                rsp.mergeFrom(resp);
                                                                if (rsp.result.get() == 0) {
                                                                    UIUtil.showToast(AppRuntime.getContext().getString(R.string.report_label_suc), false, 2);
                                                                } else {
                                                                    UIUtil.showToast("举报失败", false, 0);
                                                                }
                                                            } catch (InvalidProtocolBufferMicroException e) {
                                                                UIUtil.showToast("举报失败", false, 0);
                                                            }
                                                        }
                                                    }).setErrorCallback(new OnCsError() {
                                                        @Override
                                                        public void onError(int errorCode, String errorStr) {
                                                            UIUtil.showToast("举报失败", false, 0);
                                                        }
                                                    }).sendMessage(req);
                                                } else {
                                                    Activity currentActivity1 = AppRuntime.getActivityMgr().getTopVisibleActivity();
                                                    if (currentActivity1 != null) {
                                                        Intent intent1 = new Intent(currentActivity, WebActivity.class);
                                                        // The page address comes from a string resource and
                                                        // is passed as the url extra.
                                                        intent1.putExtra("url", Global.getContext().getString(R.string.jubao_gov_url));
                                                        StartWebViewHelper.startWebView(currentActivity, intent1);
                                                    }
                                                }
                                            }
                                        }
                                    }, null);
                                }
                            }
                        }
                    });
                    // Vibrates for 60 ms once the first dialog has been requested, then sends two
                    // video_click reports with obj1 4 when the page has data.
                    if (vibrator != null) {
                        vibrator.vibrate(60);
                    }
                    if (getData() != null) {
                        new ReportTask().setModule("tab_short_video").setAction("video_click").put("obj1", 4)
                                .put("res2", getData().vid).put("anchor", getData().roomId).send();
                        new ShortVideoReportTask(getData(), getCurrentPosition()).setModule("mainpage_short_video").setAction(
                                "video_click").put("obj1", 4).send();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void bindView(ViewGroup rootView, int position) {
        // Each bind registers the executor and re-runs the block check for the current data's
        // roomId; without data, canBlock keeps its previous value.
        registerExecutor(GestureDetectorCmd.class, cmdExecutor);
        vibrator = (Vibrator) rootView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        MainPageShortVideoData data = getData();
        if (data != null) {
            checkBlockUser(data.roomId);
        }

    }

    @Override
    public void unbindView(ViewGroup rootView, int position, Object item) {
        // Only the executor is removed; canBlock and vibrator keep their values until the next
        // bind.
        unregisterExecutor(GestureDetectorCmd.class, cmdExecutor);
    }

    /**
     * The reply arrives asynchronously, so a long press before it lands uses the previous
     * canBlock.
     */
    public void checkBlockUser(long uid) {
        IliveBlock.CheckBlockUserReq checkReq = new IliveBlock.CheckBlockUserReq();
        checkReq.uid.set(uid);
        new CsTask().setCmd(0x6400).setSubCmd(2).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] resp) {
                IliveBlock.CheckBlockUserRsp checkRsp = new IliveBlock.CheckBlockUserRsp();
                // An empty reply is only logged and changes nothing.
                if (resp != null) {
                    try {
                        checkRsp.mergeFrom(resp);
                        // is_skip 0 allows blocking; any other value hides the block item from the
                        // next long press.
                        canBlock = checkRsp.is_skip.get() == 0 ? true : false;
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.i(tag, "onRecv ");
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorStr) {
                LogUtil.e(tag, "onError ");
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(tag, "onTimeout ");
            }
        }).sendMessage(checkReq);
    }
}
