/*
 * Shows the anchor's end-of-broadcast summary. A launcher packs room and anchor details into an
 * Intent, and init reads them back, binds the views, sizes the layout and asks the server for
 * harvest data while a progress dialog spins. A good response fills viewers, earnings and duration
 * and decides whether the share row is offered. A failed one falls back to an error layout plus a
 * dialog that closes the screen. layoutByHeight fills size fields that showHarvest,
 * showErrorLayout and loadCoverImage read, and the share buttons hand the stored room fields to a
 * share builder keyed by channel.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.event.WxShareEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.misc.widget.SystemBarTintManager;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.roomshareconfig.AnchorOverShareConfig;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.nowod.R;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.qui.NowDialogUtil;

public class AnchorRoomOverActivity extends AppActivity
									implements View.OnClickListener {
	private final String TAG = "AnchorRoomOverActivity";
	
	private Button closeButton;

	private TextView liveNumView;
	private TextView earningsView;
	private TextView liveTimeView;
	private TextView timeTipsView;
	private ImageView qqShareButton;
	private ImageView qzoneShareButton;
	private ImageView wechatShareButton;
	private ImageView wechatTimelineButton;
	private ImageView sinaShareButton;

    private View overLayout;
    private View exportView;
    private View shareMask;
    private View shareLayout;

    /**
     * Room and anchor identity comes from the Intent extras in init; the numeric ids default to 0
     * when an extra is absent.
     */
    private long roomId;
    private long anchorUin;
    private String anchorName;
    private String roomName;
    /**
     * Built in init from roomId, a width of 640 and the room timestamp; used as the cover fallback
     * and passed to every share.
     */
    private String logoUrl = null;
    /**
     * Set only when showHarvest takes the shareable branch; otherwise it stays null and is handed
     * to the share config as is.
     */
    private String shareUrl = null;
    /**
     * Shown once in onResume and then cleared.
     */
    private String superviseErrMsg;

    /**
     * A non-empty key hides the share row and switches the time tip to the secret-room wording.
     */
    private String secretKey;
    //获取图片的宽高
    private int contentWidth;
    private int contentHeight;
    /**
     * Vertical space left for the cover after the title, the paddings and the close button, as
     * computed by layoutByHeight.
     */
    private int availableHeight;

    private QTXProgressDialog progressDialog;

    private ImageView roomHomeImage;
    private FrameLayout container;
    private int rootHeight;
    /**
     * Ratio of the layout height to a 1280-pixel reference; for example, a height of 960 gives
     * 0.75, and every scaled padding shrinks to three quarters.
     */
    private float scale;
    private int titlePadding;
    private int buttonMargin;
    /**
     * Space kept under the cover for the share row, its mask padding and the line padding, which
     * is used only when sharing is shown.
     */
    private int reservedHeight;

    /**
     * Receives share results; a non-zero result sends one realtime report, and onDestroy removes
     * all handlers.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object event) {
            handleShareEvent((WxShareEvent)event);
        }

        public void handleShareEvent(WxShareEvent event) {
            if (event instanceof WxShareEvent) {
                if (event.result != 0) {
                    new RTReportTask().setCmd(0xf005).setAttrId(2231181).addParam("desc", "share over weixin or pyq failed").send();
                }
            }
        }
    });

    /**
     * This overload puts no room timestamp into the Intent, so init reads 0 and the logo URL is
     * built with it.
     */
    public static void startActivity(Activity activity, String anchorName, long anchorUin, long mainRoomId, String roomName, String superviseErrMsg, String secretKey) {
        Intent intent = new Intent();
        intent.putExtra("anchor_uin", anchorUin);
        intent.putExtra("main_room_id", mainRoomId);
        intent.putExtra("anchor_name", anchorName);
        intent.putExtra("room_name", roomName);
        intent.putExtra("supervise_errmsg", superviseErrMsg);
            intent.putExtra("secret_key", secretKey);
        intent.setClass(activity, AnchorRoomOverActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Pulls every field from the RoomContext, including the room timestamp used for the logo URL.
     */
    public static void startActivity(Activity activity, RoomContext roomContext, String superviseErrMsg, String secretKey) {
        Intent intent = new Intent();
        intent.putExtra("anchor_uin", roomContext.getAnchorUid());
        intent.putExtra("main_room_id", roomContext.getMainRoomId());
        intent.putExtra("anchor_name", roomContext.getAnchorInfo().nickname);
        intent.putExtra("room_name", roomContext.getRoom().roomInfo.roomName);
        intent.putExtra("room_timestamp", roomContext.getRoomTimeStamp2());
        intent.putExtra("supervise_errmsg", superviseErrMsg);
            intent.putExtra("secret_key", secretKey);
        intent.setClass(activity, AnchorRoomOverActivity.class);
        activity.startActivity(intent);
    }


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_anchor_play_over);
        init();
        // Sent after init so that anchorUin and roomId already hold the Intent values.
        new ReportTask().setModule("show_end").setAction("view")
                .put("obj1", 0)
                .put("anchor", anchorUin)
                .put("roomid", roomId).send();
	}

	 

	public void init() {
        // The dialog stays up until one of the three request callbacks hides it.
        setProgressVisible(true);
		Intent intent = getIntent();
        // Stays 0 when there is no Intent or no timestamp extra.
        long timestamp = 0;
		if (null != intent) {
            roomId = intent.getLongExtra("main_room_id", 0L);
            anchorUin = intent.getLongExtra("anchor_uin", 0);
            anchorName = intent.getStringExtra("anchor_name");
            roomName = intent.getStringExtra("room_name");
            timestamp = intent.getLongExtra("room_timestamp", 0);
            superviseErrMsg = intent.getStringExtra("supervise_errmsg");
            secretKey = intent.getStringExtra("secret_key");
		}
        exportView =  findViewById(R.id.live_finish_export_view);
        // The request goes out before the views below are looked up; its callbacks use those views
        // and the layout fields that adjustContentLayout sets.
        requestHarvestData();

		liveNumView = (TextView) findViewById(R.id.live_num);
        earningsView = (TextView) findViewById(R.id.live_earnings);
        liveTimeView = (TextView) findViewById(R.id.live_time_1);
        qqShareButton = (ImageView) findViewById(R.id.btn_share_qq);
        qzoneShareButton = (ImageView) findViewById(R.id.btn_share_qzone);
        wechatShareButton = (ImageView) findViewById(R.id.btn_share_wchat);
        wechatTimelineButton = (ImageView) findViewById(R.id.btn_share_wchat_timeline);
        sinaShareButton = (ImageView) findViewById(R.id.btn_share_sina);
        
        // In the test environment the Sina button is hidden and the close button gets the other
        // label.
        if (BasicUtils.isTestEnvironment()) {
            sinaShareButton.setVisibility(View.GONE);
        }
        
        closeButton = (Button) findViewById(R.id.close);
        if (BasicUtils.isTestEnvironment()) {
            closeButton.setText(R.string.live_over_back_btn);
        } else {
            closeButton.setText(R.string.live_over_back_btn2);            
        }

        timeTipsView = (TextView) findViewById(R.id.live_time_tips);
        overLayout = findViewById(R.id.anchor_over_layout);
        shareMask = findViewById(R.id.share_mask);
        shareLayout = findViewById(com.tencent.room.R.id.share_layout);
        roomHomeImage = (ImageView) findViewById(R.id.room_home_img);
        container = (FrameLayout) findViewById(com.tencent.av.R.id.container);

        adjustContentLayout();

        // The width argument is 640; the timestamp may be 0 when the launcher did not supply one.
        logoUrl = UrlConfig.getRoomPicUrl(roomId, 640, timestamp);

        // The six buttons share one listener, and onClick tells them apart by view id.
        qqShareButton.setOnClickListener(this);
        qzoneShareButton.setOnClickListener(this);
        wechatShareButton.setOnClickListener(this);
        wechatTimelineButton.setOnClickListener(this);
        sinaShareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A rotation or resize changes the screen height, so the proportional paddings are
        // recomputed.
        adjustContentLayout();
    }

    /**
     * First sizes the layout from the screen height minus the status bar, then refines it once the
     * container reports a plausible measured height.
     */
    private void adjustContentLayout(){
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
        final int screenHeight = DeviceManager.getScreenHeight(this) - statusBarHeight;
        layoutByHeight(screenHeight);

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootHeight = container.getMeasuredHeight();
                LogUtil.i(TAG, "onGlobalLayout-- mRootHeight= " + rootHeight + " contentHeight= " + screenHeight);

                // The measured height is accepted only when it is strictly between two thirds of
                // the estimate and the estimate itself; for a screenHeight of 1800, values 1201 to
                // 1799 pass.
                if(rootHeight > screenHeight * 2 / 3 && rootHeight < screenHeight){
                   layoutByHeight(rootHeight);
                   // The listener is removed only after a height is accepted, so it keeps running
                   // on every layout pass until then.
                   container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    /**
     * Derives paddings from height/1280 and fixed dp sizes, and stores the results in fields used
     * later for cover sizing.
     */
    private void layoutByHeight(int height){
       scale = (float)height/1280;
       titlePadding = (int)(scale * DeviceManager.dip2px(this, 17));
       buttonMargin = (int)(scale * DeviceManager.dip2px(this, 20));

       int linePadding = (int)(scale * DeviceManager.dip2px(this, 14));
       int moreMargin = (int)(scale * DeviceManager.dip2px(this, 9));
       int count = (int)(scale * DeviceManager.dip2px(this, 2));

        int titleHeight = DeviceManager.dip2px(this, 50);
        int shareHeight = DeviceManager.dip2px(this, 20);
        // The 36dp matches the share row height set in loadCoverImage, and moreMargin is counted
        // twice because the share mask gets it as top and bottom padding.
        reservedHeight = DeviceManager.dip2px(this, 36) + shareHeight + linePadding + moreMargin * 2;

       // The 50dp is the title height and the 40dp matches the close button height in
       // loadCoverImage; the scaled paddings and count are subtracted as well.
       availableHeight = height - titleHeight - titlePadding - linePadding
               - DeviceManager.dip2px(this, 40) - buttonMargin - count;


        findViewById(com.tencent.av.R.id.title_layout).setPadding(0, titlePadding, 0, linePadding);
        overLayout.setPadding(0, linePadding, 0, 0);
        shareMask.setPadding(0, moreMargin, 0, moreMargin);
    }

    /**
     * Maps a share button id to a channel string; any other id yields null.
     */
    private String getShareChannel(int id) {
        String channel;
        switch (id) {
            case R.id.btn_share_wchat:
                channel = "wx";
                break;
            case R.id.btn_share_wchat_timeline:
                channel = "wx_moments";
                break;
            case R.id.btn_share_qq:
                channel = "qq";
                break;
            case R.id.btn_share_qzone:
                channel = "qq_zone";
                break;
            case R.id.btn_share_sina:
                channel = "sina_weibo";
                break;
            default:
                channel = null;
                break;
        }
        return channel;
    }

    @Override
	public void onClick(View v) {
		int id = v.getId();
        // Close finishes the screen; every other clicked id is treated as a share button.
        switch (id){
            case R.id.close:
                finish();
                break;
            default:
                // The config captures the current field values, so shareUrl is null unless a
                // shareable harvest response has arrived.
                AnchorOverShareConfig shareConfig = new AnchorOverShareConfig(roomId, anchorUin, anchorName, roomName, logoUrl,shareUrl, secretKey);
                new ShareBuilder(shareConfig).setCanShare(true).setActivityName(getClass().getName()).build().share(getShareChannel(id), this);
                break;
        }
	}

    /**
     * Asks for the room's harvest summary; the three callbacks all hide the progress dialog first,
     * and each failure path ends in showMsgBox.
     */
    private void requestHarvestData(){
        ProtocalLiveHarvest.iLive_Harvest_Req req = new ProtocalLiveHarvest.iLive_Harvest_Req();
        req.roomid.set((int)roomId);
        req.subcmd.set(1);
        req.need_anchor_info.set(0);
        new CsTask().setCmd(0x4005).
                setSubCmd(0x05).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] rsp) {
                setProgressVisible(false);
                ProtocalLiveHarvest.iLive_Harvest_Rsp iLive_Harvest_Rsp = null;
                // A parse failure shows the error dialog and returns, so no retcode is logged.
                try {
                    iLive_Harvest_Rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
                    iLive_Harvest_Rsp.mergeFrom(rsp);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    LogUtil.w("AnchorRoomOverActivity", "ProtocalLiveHarvest ParseFrom failed!");
                    showMsgBox();
                    return;
                }

                // A non-zero retcode gets the same error treatment as a transport failure.
                if (iLive_Harvest_Rsp == null || iLive_Harvest_Rsp.retcode.get() != 0) {
                    showMsgBox();
                } else {
                    showHarvest(iLive_Harvest_Rsp);
                }

                if (null != iLive_Harvest_Rsp) {
                    LogUtil.i(TAG, "retcode= " + iLive_Harvest_Rsp.retcode.get());
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                setProgressVisible(false);
                showMsgBox();
                LogUtil.e(TAG, "0x4005 0x05 onError code= " + code + " msg= " + msg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                setProgressVisible(false);
                showMsgBox();
                LogUtil.e(TAG, "0x4005 0x05 timeout");
            }
        }).sendMessage(req);
    }

    /**
     * Lays out the error view first, then shows a dialog whose only button finishes the activity.
     */
    public void showMsgBox() {
        showErrorLayout();
        NowDialogUtil.createDialog(this, null, getString(R.string.room_over_error_text), "知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        }).show();
    }

    /**
     * Fills the counters and duration, then chooses between the shareable layout and the reduced
     * one.
     */
    private void showHarvest(ProtocalLiveHarvest.iLive_Harvest_Rsp iLive_Harvest_Rsp){
        overLayout.setVisibility(View.VISIBLE);
        String videoUrl = "";
        int flowFlg = iLive_Harvest_Rsp.sendflow_flag.get();
        int validFlag = iLive_Harvest_Rsp.recorded_valid.get();
        liveNumView.setText(BasicUtils.formatCountLong(iLive_Harvest_Rsp.total_people.get()));
        earningsView.setText(BasicUtils.formatCountLong(iLive_Harvest_Rsp.total_money.get()));

        // total_time is in seconds; 3725 gives 1, 2 and 5, shown as 01:02:05, while 125 has no
        // hour and shows as 02:05.
        long hour = iLive_Harvest_Rsp.total_time.get() / 3600;
        long min = (iLive_Harvest_Rsp.total_time.get() % 3600) / 60;
        long sec = iLive_Harvest_Rsp.total_time.get() % 60;
        if (hour == 0) {
            liveTimeView.setText(String.format("%02d:%02d", min, sec));
        } else {
            liveTimeView.setText(String.format("%02d:%02d:%02d", hour, min, sec));
        }
        timeTipsView.setVisibility(View.VISIBLE);

        LogUtil.i(TAG, "flowFlg= " + flowFlg + " validFlag= " + validFlag + " msecretKey= " + TextUtils.isEmpty(secretKey));
        // Sharing is offered only when both flags equal 1 and no secret key is present; any other
        // combination hides the share row.
        if (flowFlg != 1 || validFlag != 1 || !TextUtils.isEmpty(secretKey)) {
            shareMask.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            // The secret key takes priority for the tip; without it, a recording flag other than 1
            // picks the too-short text, and otherwise the send-flow flag caused the branch and the
            // network-error text is used.
            if(TextUtils.isEmpty(secretKey)) {
                if (validFlag != 1) {
                    timeTipsView.setText(getString(R.string.anchor_over_time_short));
                } else {
                    timeTipsView.setText(getString(R.string.anchor_over_network_error));
                }
            } else {
                timeTipsView.setText(getString(R.string.secret_anchor_over_title));
            }
            // The cover uses a 3:4 ratio here; for example, 800 pixels of height gives a width of
            // 600.
            contentHeight = availableHeight -  (int)(scale * DeviceManager.dip2px(this, 38));
            contentWidth = contentHeight * 3 / 4;
            loadCoverImage(logoUrl);
            LogUtil.i(TAG, "mLogoUrl= " + logoUrl);
        } else {
            // With the share row shown, the cover loses reservedHeight and uses a 7:8 ratio; for
            // example, 800 pixels of height gives a width of 700.
            contentHeight = availableHeight - reservedHeight;
            contentWidth = contentHeight * 7 / 8;

            // Any exception is logged; videoUrl then stays empty, and the cover falls back to
            // logoUrl.
            try {
                if(iLive_Harvest_Rsp.first_frame_url.has()) {
                    videoUrl = iLive_Harvest_Rsp.first_frame_url.get().toStringUtf8();
                }else{
                    videoUrl = "";
                }
                shareUrl = iLive_Harvest_Rsp.recorded_share_url.has() ? iLive_Harvest_Rsp.recorded_share_url.get().toStringUtf8() : "";
                LogUtil.i(TAG, "videoUrl= " + videoUrl + " mShareUrl= " + shareUrl);
            } catch (Exception e) {
                LogUtil.e(TAG, "iLiveHarvestRsp error" + e.getMessage());
                e.printStackTrace();
            }

            // The first-frame image is preferred, and the room logo is used when it is missing.
            loadCoverImage(TextUtils.isEmpty(videoUrl) ? logoUrl : videoUrl);

            // The server wording is shown only when the flag is 1; otherwise, or when the wording
            // is absent, the default tip text is used.
            int type = iLive_Harvest_Rsp.recorded_too_long_flag.has() ? iLive_Harvest_Rsp.recorded_too_long_flag.get() : 0;
            String tex = iLive_Harvest_Rsp.recorded_too_long_wording.has() ? iLive_Harvest_Rsp.recorded_too_long_wording.get() : getString(R.string.anchor_over_time_tip);
            if(type == 1){
                timeTipsView.setText(tex);
            }else{
                timeTipsView.setText(getString(R.string.anchor_over_time_tip));
            }
        }
        new ReportTask().setModule("anchor_off").setAction("click")
                .put("anchor", anchorUin)
                .put("roomid", roomId)
                .put("timelong", iLive_Harvest_Rsp.total_time.get()).send();
    }

    /**
     * Uses the same 3:4 sizing as the non-shareable harvest branch, with the tip text hidden.
     */
    private void showErrorLayout(){
        overLayout.setVisibility(View.VISIBLE);
        timeTipsView.setVisibility(View.INVISIBLE);
        shareMask.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        contentHeight = availableHeight -  (int)(scale * DeviceManager.dip2px(this, 38));
        contentWidth = contentHeight * 3 / 4;
        loadCoverImage(logoUrl);
        LogUtil.i(TAG, "mLogoUrl= " + logoUrl + "setErrorLayout");
    }


    /**
     * Needs contentWidth and contentHeight to be set by the caller, because the cover, the share
     * row and the close button are all sized from them.
     */
    private void loadCoverImage(String url){
        ViewGroup.LayoutParams layoutParam = exportView.getLayoutParams();
        if(layoutParam != null){
            layoutParam.width = contentWidth;
            layoutParam.height = contentHeight;
            exportView.setLayoutParams(layoutParam);
        }

        // Centres the share row and the close button under the cover; a 1080-pixel screen with a
        // 700-pixel cover gives 190 on each side.
        int margin = (DeviceManager.getScreenWidth(this) - contentWidth ) /2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(this, 36));
        lp.setMargins(margin, 0, margin, 0);
        shareLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(this, 40));
        flp.gravity = Gravity.BOTTOM;
        flp.setMargins(margin, 0, margin, buttonMargin);
        closeButton.setLayoutParams(flp);

        LogUtil.i(TAG, "showLayout: url= " + url);
        // The loader returns a bitmap rather than binding a view, so the listener puts it into
        // roomHomeImage itself.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // On failure the default cover is stretched to fill the image view.
                roomHomeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                roomHomeImage.setImageResource(R.drawable.default_cover_bkg);
                LogUtil.e(TAG, "showLayout: onLoadingFailed s= " + s);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A completed load with no bitmap also gets the default cover.
                if(null != bitmap){
                    roomHomeImage.setImageBitmap(bitmap);
                }else{
                    roomHomeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    roomHomeImage.setImageResource(R.drawable.default_cover_bkg);
                }
                LogUtil.i(TAG, "showLayout: onLoadingComplete s= " + s + " bitmap= " + (bitmap != null));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the message after showing it keeps later resumes from repeating the notice.
        if (!TextUtils.isEmpty(superviseErrMsg)) {
            SuperviseUtil.showSuperviseNoticeOnActivity(this, superviseErrMsg);
            superviseErrMsg = null;
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

        if (null != eventor) {
            eventor.removeAll();
        }

        ViewUtils.fixInputMethodManagerLeak(this);
        // The audio manager step is skipped in the test environment.
        if (!BasicUtils.isTestEnvironment())
            ViewUtils.fixAudioManagerLeak(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the error dialog, plays this exit animation.
        overridePendingTransition(com.tencent.room.R.anim.activity_stay, com.tencent.room.R.anim.activity_popup_out);
    }

    @Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  	}



    /**
     * Showing always creates a new dialog, and hiding cancels only the last one created; hiding
     * before any show does nothing.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressDialog = QTXProgressDialog.show(this, "", 10.0f);
        } else {
            if (null != progressDialog) {
                progressDialog.cancel();
            }
        }
    }



}
