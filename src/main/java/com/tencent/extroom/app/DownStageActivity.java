/*
 * Shows the summary screen after a live room ends: a blurred room picture as the background, the
 * anchor's avatar, watch count, gift value and live duration, plus a back button. startActivity
 * packs the room id, anchor uin, picture URL, live mode and an optional message into the Intent.
 * onCreate reads these back, starts the background image load, and hooks a one-time layout pass
 * that scales paddings to the root height. It then asks DownStageManager for end-page data, with a
 * loading dialog shown until the listener answers. onResume shows the message once in a dialog and
 * then clears it.
 */
package com.tencent.extroom.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.app.logic.DownStageManager;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.ilive_24hour_endpage.OfficialRoomEndPage.OfficialRoomEndPage;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

/**
 * Implements OnClickListener only for the back button; onClick finishes the activity when the
 * clicked view is back_btn.
 */
public class DownStageActivity extends AppActivity implements View.OnClickListener{
    private long mainRoomId;
    private long anchorUin;
    private int liveType;
    /**
     * Shown in onResume at most once, because it is nulled right after the dialog is shown.
     */
    private String superviseErrMsg;
    private String logoUrl = null;

    private ColorfulAvatarView avatarView;
    private TextView watchCountView;
    private TextView earningsView;
    private TextView liveDurationView;
    private TextView liveTimeTips;
    private TextView liveDesc1;
    private TextView liveDesc2;
    private Button backButton;
    private FrameLayout rootView;
    private DownStageManager manager;
    private QTXProgressDialog progressDialog;

    /**
     * Shared by all instances. It caches in memory and on disk, decodes as RGB_565 at 2 bytes per
     * pixel instead of 4 for ARGB_8888, and fades the image in over 200 ms.
     */
    public static final DisplayImageOptions mBkgImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(200)).build();

    /**
     * With a null context only the message extra is set, and even anchorUin is dropped. onCreate
     * then falls back to 0 for the ids and live type and null for the picture URL.
     */
    public static void startActivity(Activity activity, RoomContext context, String errMsg,long anchorUin) {
        Intent intent = new Intent();
        if(context != null){
            intent.putExtra("anchor_uin",anchorUin);
            intent.putExtra("main_room_id",context.getMainRoomId());
            intent.putExtra("logo_url", UrlConfig.getRoomPicUrl(context.getMainRoomId(), 640, context.getRoomTimeStamp2()));
            intent.putExtra("liveType",context.liveMode);
        }
        intent.putExtra("supervise_errmsg", errMsg);
        intent.setClass(activity, DownStageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_officalroom_downstage);
        Intent intent = getIntent();
        // Without an Intent the ids stay 0, and neither the background load nor the avatar lookup
        // runs.
        if (intent != null) {
            mainRoomId = intent.getLongExtra("main_room_id", 0);
            anchorUin  = intent.getLongExtra("anchor_uin",0);
            superviseErrMsg = intent.getStringExtra("supervise_errmsg");
            logoUrl = intent.getStringExtra("logo_url");
            liveType = intent.getIntExtra("liveType",0);

            final ImageView bkgView = (ImageView) findViewById(R.id.container_bkg);
            // The downloaded bitmap is handed to AudioLiveBgMgr for blurring, and the blurred
            // result then replaces it. bkgView is final so both inner callbacks can capture it.
            ImageLoader.getInstance().displayImage(logoUrl, bkgView, mBkgImgOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AudioLiveBgMgr.blurBitmap(loadedImage, new AudioLiveBgMgr.FastBlurListener() {
                        @Override
                        public void onBlurred(Bitmap result) {
                            bkgView.setImageBitmap(result);
                        }
                    });
                }
            });

            avatarView = (ColorfulAvatarView) findViewById(R.id.head_view);

            LogUtil.i("DownStageActivity", "onCreate mMainRoomId" + mainRoomId + ",mAnchorUin:" + anchorUin +",mSuperviseErrMsg:" + superviseErrMsg
                    + ",mLogoUrl:" + logoUrl +",mLiveType:" + liveType);
        }

        backButton = (Button)findViewById(R.id.back_btn);
        rootView = (FrameLayout) findViewById(R.id.root_view);

        // observeRootLayout reads rootView, so rootView must be looked up first.
        observeRootLayout();
        initManager();
        initViews();

        // Sends one view report per activity creation, tagged with the anchor and room id.
        new ReportTask().setModule("show_end").setAction("view")
                .put("obj1", 0)
                .put("anchor", anchorUin)
                .put("roomid", mainRoomId)
                .send();
    }

    private void initViews(){
        // Stays visible until onEndPageInfo calls setLoading(false).
        setLoading(true);
        watchCountView = (TextView) findViewById(R.id.watch_count_view);
        earningsView = (TextView) findViewById(R.id.earnings_view);
        liveDurationView = (TextView) findViewById(R.id.live_duration_view);
        liveTimeTips = (TextView) findViewById(R.id.live_time_tips);
        liveDesc1 = (TextView) findViewById(R.id.live_desc_1);
        liveDesc2 = (TextView) findViewById(R.id.live_desc_2);

        // This fixed text replaces whatever the layout defines for this view.
        liveTimeTips.setText("新星官方房间直播暂不生成回放");
        backButton.setText(R.string.live_back_main);
        backButton.setOnClickListener(this);
    }

    private void initManager(){
        manager = new DownStageManager(this);
        manager.queryLiveOverInfo(mainRoomId,anchorUin);
        manager.setLiveOverInfoListener(liveOverInfoListener);
    }

    /**
     * Receives the end-page response from DownStageManager and fills the summary views from it.
     */
    DownStageManager.LiveOverInfoListener liveOverInfoListener = new DownStageManager.LiveOverInfoListener() {
        @Override
        public void onEndPageInfo(final OfficialRoomEndPage.GetNormalEndPageInfoRsp rsp) {
            // Dismisses the loader before the early return, so the dialog also closes when the
            // response is null or the activity is finishing.
            setLoading(false);
            if(isFinishing() || rsp == null){
                return;
            }
            LogUtil.i("DownStageActivity", "LiveOverInfoListener serverTime:" + rsp.start_time.get() + ",listen_num:" + rsp.listen_num.get()
                    + ",gift_value:" + rsp.gift_value.get() + ",anchor_pic:" + rsp.anchor_pic.get());
            watchCountView.setText(BasicUtils.formatCountLong(rsp.listen_num.get()));
            earningsView.setText(BasicUtils.formatCountLong(rsp.gift_value.get()));
            //直播时长 = （服务器时间 - live start time）
            long curTimeSec = TimeUtil.getServerCurTime() / 1000;
            // Duration in seconds is server time in ms / 1000 minus start_time. For example,
            // 7,200,000 ms gives 7200 s, and with a start_time of 3539 this yields 3661, shown as
            // 01:01:01.
            setLiveDuration((int)(curTimeSec - rsp.start_time.get()));
            avatarView.setData(rsp.anchor_pic.get());
        }
    };

    /**
     * 监听root高度变化，适配各种类型手机
     */
    private void observeRootLayout() {
        // One-shot listener: it removes itself after the first layout pass, so paddings are
        // adjusted once, after the root has been measured.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // get layout's height
                        int rootHeight = rootView.getMeasuredHeight();
                        LogUtil.d("DownStageActivity", "adjustPadding rootHeight= " + rootHeight);
                        // Paddings change only for a positive height. The listener is removed
                        // either way, so a zero height on the first pass leaves the layout's own
                        // paddings in place.
                        if (rootHeight > 0) {
                            boolean needBack = DeviceManager
                                    .getActivityContentViewHeight(DownStageActivity.this) - rootHeight < 10;
                            if(needBack) {
                            }
                            // Passes false, so the second branch of adjustPadding supplies the
                            // spacing.
                            adjustPadding(rootHeight,false);
                        }
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                });
    }

    /**
     * Scales every gap by the root height relative to 647dp. For example, at a density where 647dp
     * is 1941 px, a root of 1456 px gives a scale of about 0.75, so a 50dp (150 px) title top
     * becomes 112 px after the int cast.
     */
    private void adjustPadding(int rootHeight,boolean isNeedFinish) {
        float scale = (float)rootHeight / (float)DeviceManager.dip2px(this, 647);
        int titleTop, timeTipsBottom, desInfoTop, defaultInfoTop;
        int btnBottom;
        int btnLeft;
        // This branch uses smaller dp values and reuses the bottom margin as the side margins.
        if(isNeedFinish){
            btnBottom = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 30));
            titleTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 40));
            timeTipsBottom = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 38));
            desInfoTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 15));
            defaultInfoTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 21));
            btnLeft = btnBottom;
        }else{
            btnLeft = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 30));
            btnBottom = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 35));
            titleTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 50));
            timeTipsBottom = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 42));
            desInfoTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 18));
            defaultInfoTop = (int) (scale * DeviceManager.dip2px(DownStageActivity.this, 25));
        }

        findViewById(R.id.title_view).setPadding(0, titleTop, 0, 0);
        findViewById(R.id.live_time_tips).setPadding(0, 0, 0, timeTipsBottom);
        findViewById(R.id.live_desc_1).setPadding(0, desInfoTop, 0, 0);
        findViewById(R.id.info_layout).setPadding(0, defaultInfoTop, 0, 0);

        // The button height stays a fixed 40dp while only its margins scale. These new
        // LinearLayout params replace whatever params the button had.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(DownStageActivity.this, 40));
        layoutParams.setMargins(btnLeft, 0, btnLeft, btnBottom);
        backButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the message is shown only on the first one because it is
        // cleared right after.
        if (!TextUtils.isEmpty(superviseErrMsg)) {
            showGoMainDialog(DownStageActivity.this, superviseErrMsg);
            superviseErrMsg = null;
        }
    }

    /**
     * Static so any activity can show it; a null activity shows nothing. The single button's
     * handler takes no further action.
     */
    public static void showGoMainDialog(Activity activity, String errmsg) {
        if (activity != null) {
            LogUtil.i("DownStageActivity", "showGoMainDialog errMsg:" + errmsg);
            NowDialogUtil
                    .createDialog(activity,
                            null,
                            errmsg,
                            "我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtils.fixInputMethodManagerLeak(this);
        // The audio manager workaround is skipped in the test environment; the input method one
        // always runs.
        if(!BasicUtils.isTestEnvironment()){
            ViewUtils.fixAudioManagerLeak(this);
        }
        // AudioLiveBgMgr is used through static calls for the background blur, so it is released
        // here when the screen is destroyed.
        AudioLiveBgMgr.release();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every exit, including the back button, uses this exit
        // animation.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_popup_out);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_btn){
            finish();
        }
    }

    /**
     * 设置直播时长
     * @param liveTimeSec 时长
     */
    private void setLiveDuration(int liveTimeSec){
        // Splits the seconds into h:m:s. For example, 125 gives 00:02:05 and 3661 gives 01:01:01.
        // Hours of 100 or more print with three digits.
        int hour = liveTimeSec / 3600;
        int minute = (liveTimeSec % 3600) / 60;
        int second = liveTimeSec % 60;
        String durationStr;
        if(hour == 0){
            durationStr = String.format("00:%02d:%02d", minute, second);
        }else{
            durationStr = String.format("%02d:%02d:%02d", hour, minute, second);
        }

        liveDurationView.setText(durationStr);
    }

    /**
     *  设置loading框
     * @param isLoading 是否需要loading
     */
    private void setLoading(boolean isLoading){
        // Each true call stores a new dialog in progressDialog, and false cancels only the stored
        // one; if none was ever shown, false does nothing.
        if(isLoading){
            progressDialog = QTXProgressDialog.show(DownStageActivity.this, "", 10.0f);
        }else{
            if(progressDialog != null){
                progressDialog.cancel();
            }
        }
    }
}
