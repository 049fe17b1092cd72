/*
 * Supplies the body of the short video share dialog: five share-channel icons plus download,
 * not-interested and report rows. inflateInto builds the layout and makes this object the click
 * listener for all eight views. getShareChannel maps icon ids to channel strings, and onOtherClick
 * dispatches the three rows. The video data and pager adapter passed in drive the download URL,
 * the report fields and the removal of the video from the pager. Guest users are sent to the login
 * page instead of reporting or hiding a video.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.shareplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.ShortVideoViewPagerAdapter;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.share.ui.ShareContent;
import com.tencent.shortvideo.ShortVideoReport;
import com.tencent.shortvideoplayer.widget.FeedDownloadProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoShareContent extends ShareContent {
    /**
     * Video the dialog acts on; download and report return early when it is null.
     */
    private MainPageShortVideoData data;
    /**
     * Pager adapter, used to drop the video and to read the page type for reports.
     */
    private ShortVideoViewPagerAdapter adapter;
    private View downloadLayout;
    private View noInterestLayout;
    private View reportLayout;

    public ShortVideoShareContent(MainPageShortVideoData data ,ShortVideoViewPagerAdapter adapter) {
        this.data = data;
        this.adapter = adapter;
    }

    public int getLayoutId() {
        return R.layout.short_video_share_layout;
    }

    @Override
    public void inflateInto(ViewGroup parent) {
        // Without a parent nothing is inflated, and the three row fields stay null.
        if (parent == null) {
            return;
        }
        // Inflated with a null root and then added, so the root's layout attributes are not
        // resolved against parent during inflation.
        ViewGroup innerView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(getLayoutId() ,null ,false);
        parent.addView(innerView);
        ImageView wxIcon = (ImageView) innerView.findViewById(R.id.short_video_share_wx_btn);
        ImageView friendsIcon = (ImageView) innerView.findViewById(R.id.short_video_share_wx_moments_btn);
        ImageView qqIcon = (ImageView) innerView.findViewById(R.id.short_video_share_qq_btn);
        ImageView qzoneIcon = (ImageView) innerView.findViewById(R.id.short_video_share_qq_zone_btn);
        ImageView sinaIcon = (ImageView) innerView.findViewById(R.id.short_video_share_sina_btn);
        // All eight clickable views share this object as their listener.
        friendsIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        qzoneIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        downloadLayout = innerView.findViewById(R.id.short_video_share_download_layout);
        noInterestLayout = innerView.findViewById(R.id.short_video_share_no_interesting_layout);
        reportLayout = innerView.findViewById(R.id.short_video_share_report_layout);
        downloadLayout.setOnClickListener(this);
        noInterestLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    @Override
    public void onDialogVisibilityChanged(boolean visible) {

    }

    @Override
    public String getShareChannel(View view) {
        // Stays null for any view that is not a channel icon, such as the download row.
        String channel = null;
        if (view.getId() == R.id.short_video_share_wx_btn) {
            channel = "wx";
        } else if (view.getId() == R.id.short_video_share_wx_moments_btn) {
            channel = "wx_moments";
        } else if (view.getId() == R.id.short_video_share_qq_btn) {
            channel = "qq";
        } else if (view.getId() == R.id.short_video_share_qq_zone_btn) {
            channel = "qq_zone";
        } else if (view.getId() == R.id.short_video_share_sina_btn) {
            channel = "sina_weibo";
        }
        return channel;
    }

    @Override
    public void onOtherClick(View view) {
        // Only the three action rows are handled; any other id does nothing.
        if (view.getId() == R.id.short_video_share_download_layout) {
            downloadFeed();
        } else if (view.getId() == R.id.short_video_share_no_interesting_layout) {
            onNoInterestClick();
        } else if (view.getId() == R.id.short_video_share_report_layout) {
            showReportDialog();
        }
    }

    private void onNoInterestClick() {
        // Guests are sent to the login page through a tnow deep link instead of hiding the video.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else{
            if (adapter != null) {
                // Removes this video from the pager adapter; with no adapter the tap has no
                // effect.
                adapter.removeVideoData(data);
            }
        }
    }

    private void downloadFeed() {
        if (data == null) {
            return;
        }
        // Downloads use playUrl; nothing happens when there is no top activity or the URL is
        // empty.
        String url = data.playUrl;
        LogUtil.i("ShortVideoShareContent", "type = 0, url = " + url);
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null && !TextUtils.isEmpty(url)) {
            FeedDownloadProgressDialog progressDialog = new FeedDownloadProgressDialog();
            Bundle args = new Bundle();
            // The progress dialog receives type 0, the URL, and feed_type taken from data.width.
            args.putInt("type", 0);
            args.putString("url", url);
            args.putInt("feed_type", data.width);
            progressDialog.setArguments(args);
            // Shown with an empty tag on the top activity's framework fragment manager.
            progressDialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "");
            progressDialog.setOnDismissListener(null);
        }
    }
    private void showReportDialog() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            SlidingDialogHelper helper = new SlidingDialogHelper();
            final Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
            if (activity == null || data == null) {
                return;
            }
            // The list is new, so the size check is always true: items 1 to 3 are added, then item
            // 4, giving four entries with index 3 last.
            final List<String> reportItems = new ArrayList<String>();
            if (reportItems.size() == 0) {
                reportItems.add(activity.getResources().getString(R.string.mainpage_shortvideo_report_item1));
                reportItems.add(activity.getResources().getString(R.string.mainpage_shortvideo_report_item2));
                reportItems.add(activity.getResources().getString(R.string.mainpage_shortvideo_report_item3));
            }
            reportItems.add(activity.getResources().getString(R.string.mainpage_shortvideo_report_item4));
            // The array order matches reportItems, so a tapped index maps straight back to its
            // reason string.
            final String[] items = reportItems.toArray(new String[reportItems.size()]);
            String title = activity.getResources().getString(R.string.mainpage_shortvideo_report_titleword);
            helper.createAndShowDialog(activity.getFragmentManager(), items, title, new SlidingDialog.ItemClick() {
                @Override
                public void onItemClick(int i) {
                    // Index 3, the last entry, opens the URL in R.string.jubao_gov_url in
                    // WebActivity instead of sending a report.
                    if (i == 3) { // 选择政府举报站
                        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, WebActivity.class);
                            intent.putExtra("url", Global.getContext().getString(R.string.jubao_gov_url));
                            StartWebViewHelper.startWebView(activity, intent);
                        }
                    } else {
                        // Indexes 0 to 2 send one request holding a single message whose reason is
                        // the chosen item's text.
                        ShortVideoReport.ReportReq req = new ShortVideoReport.ReportReq();
                        ShortVideoReport.ReportMsg msg = new ShortVideoReport.ReportMsg();
                        msg.platform.set(1); // 安卓 传1
                        msg.version.set(String.valueOf(DeviceUtils.getVersionCode())); // 版本号
                        msg.informer.set(AppRuntime.getAccountInfo().getUid()); // 举报者
                        msg.type.set(data.width); // 视频类型
                        msg.source_key.set(data.vid); // 视频id
                        msg.report_reason.set(reportItems.get(i));// 举报理由

                        req.report_msg.add(msg);
                        // Sent as command 21760, sub-command 1, and the reply is parsed as a
                        // ReportRsp.
                        new CsTask().setCmd(21760).setSubCmd(1)
                                .setRecvCallback(new OnCsRecv() {
                                    @Override
                                    public void onRecv(byte[] data) {
                                        // This data parameter shadows the field: here it holds the
                                        // raw response bytes, not the video.
                                        ShortVideoReport.ReportRsp rsp = new ShortVideoReport.ReportRsp();
                                        try {
                                            rsp.mergeFrom(data);
                                            // A result of 0 counts as success; any other result, a
                                            // parse failure or a channel error all show the same
                                            // failure toast.
                                            if (rsp.result.get() == 0) {
                                                UIUtil.showToast(AppRuntime.getContext().getString(R.string.report_label_suc) ,false ,
                                                        2);
                                            } else {
                                                UIUtil.showToast("举报失败" ,false ,
                                                        0);
                                            }
                                        } catch (InvalidProtocolBufferMicroException e) {
                                            UIUtil.showToast("举报失败" ,false ,
                                                    0);
                                        }
                                    }
                                }).setErrorCallback(new OnCsError() {
                            @Override
                            public void onError(int errorCode, String msg) {
                                UIUtil.showToast("举报失败" ,false ,
                                        0);
                            }
                        }).sendMessage(req);
                    }
                }
            }, null);
            // Runs as soon as the dialog is shown, not after an item is picked, and logs a
            // video_click with obj1 4; adapter must be non-null here because getPageType is called
            // on it.
            new ShortVideoReportTask(data, adapter.getPageType()).setModule(
                    "mainpage_short_video").setAction("video_click").put("obj1", 4).send();
        }
    }
}
