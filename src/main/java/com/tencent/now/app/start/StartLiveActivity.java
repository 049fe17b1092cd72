/*
 * Drives the screen shown before a live broadcast begins. Once the required permissions are
 * granted, it asks AuthChecker to create a room, starts a camera preview, and wires up cover
 * choice, location, topic labels, a secret-live toggle, a fans-helper entry and sharing. The start
 * button stays disabled behind a loading text until the auth callback reports AUTH_OK.
 * handleStartLive then checks the cover state and the auth data's play value before passing the
 * trimmed room name, topic text, location, liveFlag and cover URL to StartLive. A zero result code
 * finishes the page. topicLabels is shared by both label views, the topic picker result and
 * per-user storage.
 */
package com.tencent.now.app.start;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.event.WxShareEvent;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.pseudoproto.OneToOneOpenCallImpl;
import com.tencent.ilive_fans_push_privilege.ilive_fans_push_privilege;
import com.tencent.mediasdk.nowsdk.video.AVDataReportSelfLive;
import com.tencent.mediasdk.nowsdk.video.CameraBroadcastEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.credit.UserCreditBizLogic;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
import com.tencent.now.app.start.location.Lbs;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.videoroom.AnchorFaceFilterFragment;
import com.tencent.now.app.videoroom.SkinDegreeChangedListener;
import com.tencent.now.app.web.MainProcessWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.now.share.ui.normal.DefaultShareTitle;
import com.tencent.now.util.CountDownTimerUtil;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.secretlive.secretlive;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播页面
 *
 */
@PermissionRequired(permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest
        .permission.ACCESS_COARSE_LOCATION, Manifest
        .permission.WRITE_EXTERNAL_STORAGE})
public class StartLiveActivity extends AppActivity
        implements TextWatcher, View.OnClickListener, View.OnLayoutChangeListener,
        ThreadCenter.HandlerKeyable, TopicSelectorFragment.OnTopicSelectListener,
        SkinDegreeChangedListener {

    // Identity-confirmation page that showAuthConfirmDialog opens for every status other than
    // CELL_CONFIRM_FAIL.
    public static final String URL_NOW_CONFIRM =
            "https://streaming.example" + "/mobile/verify_identity.html?_ha=0&entrance=1&_bid=2334";
    // Phone-binding page that showAuthConfirmDialog opens when the status is CELL_CONFIRM_FAIL.
    public static final String URL_BIND_CELL_PHONE =
            "https://streaming.example" + "/mobile/verify_phone.html?_ha=0&entrance=1&_bid=2334";
    private static final String TAG = "StartLiveActivity";
    // Resolved once, when the class loads, through the application context rather than an
    // activity. afterTextChanged paints every recognised topic tag in the room name fields with
    // this colour.
    static final int greenColor = AppRuntime.getContext()
            .getResources()
            .getColor(com.tencent.av.R.color.common_green);
    public static final int FROM_MAIN = 0;
    public static final int FROM_TOPIC_DETAIL = 1;
    // Set to false around text this class inserts itself, so onTextChanged does not mistake an
    // inserted topic for a '#' the user typed.
    private boolean textWatchEnabled = true;
    // Set by onTextChanged when the user types a single '#' or full-width '＃'. onTopicSelect reads
    // it to swallow that character and to decide whether the keyboard stays up, then resets it;
    // onBackPressed also clears it.
    private boolean hashTyped = false;
    /**
     * 获取授权
     */
    private AuthChecker authChecker = new AuthChecker();
    /**
     * 获取封面
     */
    private CoverUpdater coverUpdater = new CoverUpdater();
    /**
     * 获取位置信息
     */
    private Lbs lbs = new Lbs();
    /**
     * 启动直播
     */
    private StartLive startLive = new StartLive();
    /**
     * authChecker返回的授权信息
     */
    private long roomId = 0;
    // Together with roomId, saved in onSaveInstanceState and handed back to coverUpdater on
    // restore. Both stay 0 until an auth result or a restored state supplies them.
    private long logoId = 0;
    // Only read in onDestroy, where its callbacks are cleared when it is non-null.
    private CsTask startTask = null;
    // Unclickable from onPermissionGranted until the auth callback reports AUTH_OK. Each start
    // path makes it unclickable again, and onStartCompleted re-enables it whatever the result.
    private Button startBtn;
    private Button shareButton;
    // Belongs to the add-cover layout. Topic insertion targets whichever name field is shown, but
    // the start and share paths always read modifyRoomNameEdit.
    private EditText addRoomNameEdit;
    private View modifyCoverLayout;
    private View addCoverLayout;
    private ImageView addCoverImage;
    private ImageView modifyCoverImage;
    private EditText modifyRoomNameEdit;
    // Hidden while the beauty fragment is open and shown again by onDialogClose.
    private View widgetLayer;
    // finish() releases it and sets it to null, which is why every later use, including the
    // preview config callback, checks it for null first.
    private StartPreviewCtrl previewCtrl;
    private View bottomLayout;
    private TextView addCoverText;
    // Read by hideTopicSelector and onBackPressed. While it is null, back goes straight to the
    // default behaviour and hideTopicSelector does nothing.
    private TopicSelectorFragment topicSelectorFragment;
    private View topicList;
    // Both label views receive the very same topicLabels instance from refreshTopicLabels, so they
    // always show the same labels.
    private StartLiveTopicLabelListView picTopicList;
    private StartLiveTopicLabelListView noPicTopicList;
    private LinearLayout bottomExtButtons;
    // Kept in a field so onDestroy can remove exactly the listener that initViews registered on
    // the decor view.
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Button skincareButton;
    private Button cameraButton;

    private View rootView;
    // One third of the screen height. onLayoutChange treats a change of the root view's bottom
    // edge larger than this as the keyboard opening or closing.
    private int keyboardThreshold;
    private View blurImageView;
    private View topicBubbleView, topicBubble;
    private TextView topicBubbleText, topicBubbleSubText;
    private View mirrorButton;
    private View videoBackgroundLayer, audioBackgroundLayer;
    private ImageView audioBackground;
    private TextView lbsText, secretLiveText;
    private ImageView lbsIcon, secretLiveIcon;
    private View secretLiveBubble;
    private View fansHelperView;
    private InputMethodManager inputMethodManager;

    // True only after the user confirms the warning dialog. While true, the auth data's info field
    // holds secretLiveKey, and the share path gives the share sheet a private-link title.
    private boolean secretLiveEnabled = false;
    // Time the last key arrived. A key younger than 60 seconds is reused by the toggle instead of
    // being fetched again.
    private long secretKeyTime = 0;
    private String secretLiveKey = null;

    // Selected topics, newest first. A placeholder entry, addTopicLabel, sits at the end while the
    // list has room; see addTopic for the size rules.
    private LinkedList<String> topicLabels = new LinkedList<>();
    // Debounces both add-topic entries: a click less than 1000 ms after the last accepted one is
    // ignored.
    private long lastTopicClickTime = 0;
    // Index sent to the fans-helper page and updated from FansPushPrivilegeConfigEvent. The value
    // "0" draws the helper as not selected.
    private String fansIndex = "0";
    // Passed unchanged to every StartLive.start call; nothing in this class assigns it after
    // initialisation.
    private int liveFlag = 0;
    //是否自动开启直播
    private int autoStartFlag = 0;

    // Runs on the main looper and drops every message once the activity is finishing. what 101 has
    // the same value as TOPIC_BUBBLE and hides the topic bubble.
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    hideTopicBubble();
                    break;
                default:
                    break;
            }
        }
    };
    // Set only by a zero result from StartLive. onDestroy releases AudioLiveBgMgr only while this
    // is still false.
    private boolean startSucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only logs and sends a report. The layout and all views are created in
        // onPermissionGranted, so nothing here may touch a view.
        LogUtil.d(TAG, "startlive oncreate");
        super.onCreate(savedInstanceState);
        // 进入开播页面
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("tnow")
                .setAction("startlive").put("obj1", "create").send();
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        // Room creation is requested before the layout is inflated. The authEvent callback that
        // handles its result is attached in initControllers, after the views exist.
        startAuthChecker();
        setContentView(com.tencent.nowod.R.layout.activity_start_live);
        // Unsubscribed in onDestroy under the same permission condition that allows this path to
        // run.
        NotificationCenter.getInstance().subscribe(CameraBroadcastEvent.class, cameraEventSubscriber);
        initViews();
        initControllers();
        startBtn.setOnClickListener(this);
        // Stays unclickable until onAuthResult sees AUTH_OK.
        startBtn.setClickable(false);
        addCoverImage.setOnClickListener(this);
        modifyCoverImage.setOnClickListener(this);
        skincareButton = (Button) findViewById(com.tencent.nowod.R.id.start_skincare);
        skincareButton.setOnClickListener(this);
        cameraButton = (Button) findViewById(com.tencent.nowod.R.id.start_camera);
        cameraButton.setOnClickListener(this);
        findViewById(com.tencent.nowod.R.id.closeBtn).setOnClickListener(this);
        // Example: a 1920-pixel screen height gives a threshold of 640.
        keyboardThreshold = DeviceManager.getScreenHeight(this) / 3;
        // The cover shows a progress state until onAuthResult switches it off.
        coverUpdater.showProgress(true);

        // In a debug build outside the release environment, an intent extra isAuto equal to 1
        // starts live automatically. This runs 500 ms after the views and controllers above are
        // set up.
        if (DebugSwitch.isDebug && !AppUtils.config.isReleaseEnv()) {
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    Intent intent = StartLiveActivity.this.getIntent();
                    if (intent != null) {
                        try {
                            // A failure while reading the extra is logged and leaves autoStartFlag
                            // at 0, so nothing starts.
                            autoStartFlag = intent.getIntExtra("isAuto", 0);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                        if (autoStartFlag == 1) {
                            startBtn.setClickable(false);
                            String roomName = modifyRoomNameEdit.getText().toString();
                            String trimmedName = "";
                            if (roomName != null) {
                                // Trims the name and strips carriage returns and line feeds; e.g.
                                // " My\nroom " becomes "Myroom".
                                trimmedName = roomName.trim().replaceAll("\r|\n", "");
                            }
                            // buildTopicText returns null when the list holds at most the
                            // placeholder, so the room name is then used on its own.
                            String topic = buildTopicText();
                            String roomNameWithTopic = trimmedName;
                            if (!TextUtils.isEmpty(topic)) {
                                roomNameWithTopic = trimmedName + topic;
                            }

                            QQNotifyUtil.clearSelected();
                            // Unlike handleStartLive, this path runs no cover-state or play check
                            // and does not call saveTopicLabels.
                            startLive.start(authChecker.getAuthData(),
                                    roomName, roomNameWithTopic, lbs
                                            .getLocationInfo(), liveFlag, coverUpdater.getCoverUrl());

                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 键盘弹激活
        if (isAllRequiredGranted() && rootView != null) {
            // rootView is assigned only by initViews, after permission is granted, so no listener
            // is added before then. onPause removes it under the same condition.
            rootView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onPause() {
        // 键盘弹激活
        if (isAllRequiredGranted() && rootView != null) {
            rootView.removeOnLayoutChangeListener(this);
        }
        super.onPause();
    }

    /**
     * 创建房间
     */
    private void startAuthChecker() {
        //获取房间号(创建房间)
        authChecker.createRoom();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Fresh auth data wins when it carries a positive room id. Otherwise the values restored
        // earlier, or 0, are written back.
        super.onSaveInstanceState(savedInstanceState);
        // 保存房间号等
        AuthChecker.AuthData authData = authChecker.getAuthData();
        if (authData != null && authData.roomId > 0) {
            roomId = authData.roomId;
            logoId = authData.logo;
        }
        savedInstanceState.putLong("roomId", roomId);
        savedInstanceState.putLong("logoId", logoId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Hands the saved room and logo ids to coverUpdater, so it works with the same ids after
        // the activity is recreated.
        if (savedInstanceState != null) {
            // 恢复房间号等
            roomId = savedInstanceState.getLong("roomId", 0);
            logoId = savedInstanceState.getLong("logoId", 0);
            coverUpdater.setRoomInfo(roomId, logoId);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Looks up every view of the inflated layout and sets up the preview, listeners, name
        // filters, topic lists and the keyboard-driven cover resizing.
        picTopicList = (StartLiveTopicLabelListView) findViewById(com.tencent.nowod.R.id.topic_list_pic);
        noPicTopicList = (StartLiveTopicLabelListView) findViewById(com.tencent.nowod.R.id.topic_list_no_pic);
        rootView = findViewById(com.tencent.nowod.R.id.root_view);
        blurImageView = findViewById(com.tencent.nowod.R.id.blur_image_view);
        startBtn = (Button) findViewById(com.tencent.nowod.R.id.startBtn);
        addRoomNameEdit = (EditText) findViewById(com.tencent.nowod.R.id.add_room_name);
        modifyRoomNameEdit = (EditText) findViewById(com.tencent.nowod.R.id.modify_room_name);
        addCoverImage = (ImageView) findViewById(com.tencent.nowod.R.id.add_cover_Image);
        modifyCoverImage = (ImageView) findViewById(com.tencent.nowod.R.id.modify_cover_Image);
        addCoverLayout = findViewById(com.tencent.nowod.R.id.add_cover_layout);
        modifyCoverLayout = findViewById(com.tencent.nowod.R.id.modify_cover_layout);
        addCoverText = (TextView) findViewById(com.tencent.nowod.R.id.add_cover_text);
        widgetLayer = findViewById(com.tencent.nowod.R.id.widget_layer);
        topicList = findViewById(com.tencent.nowod.R.id.topic_list);
        bottomLayout = findViewById(com.tencent.nowod.R.id.bottom_layout);
        previewCtrl = (StartPreviewCtrl) findViewById(com.tencent.nowod.R.id.video_preview_ctrl);
        // Once configured, the callback resumes the player and applies the stored mirror flag,
        // which defaults to true. If finish() has already cleared previewCtrl, it finishes the
        // activity unless that is already happening.
        previewCtrl.startPreview(new StartPreviewCtrl.IPreviewConfigListener() {
            @Override
            public void onConfigured() {
                /**初始化开始直播界面播放器成功监听器**/
                if (previewCtrl != null) {
                    previewCtrl.resumePlayer();
                    previewCtrl.setLiveShown(
                            StorageCenter.getBoolean("mirror_camera", true));
                } else if (!isFinishing()) {
                    finish();
                }
            }
        });
        topicBubbleView = findViewById(com.tencent.nowod.R.id.topic_bubble_view);
        topicBubble = findViewById(com.tencent.nowod.R.id.topic_bubble);
        topicBubbleText = (TextView) findViewById(com.tencent.nowod.R.id.topic_bubble_text);
        topicBubbleSubText = (TextView) findViewById(com.tencent.nowod.R.id.topic_bubble_sub_text);

        shareButton = (Button) findViewById(com.tencent.nowod.R.id.start_share);
        shareButton.setOnClickListener(this);

        secretLiveText = (TextView) findViewById(com.tencent.nowod.R.id.secret_live);
        secretLiveBubble = findViewById(com.tencent.nowod.R.id.secret_live_bubble);
        secretLiveIcon = (ImageView) findViewById(com.tencent.nowod.R.id.image_secret_live);

        secretLiveText.setOnClickListener(this);
        secretLiveIcon.setOnClickListener(this);

        lbsText = (TextView) findViewById(com.tencent.nowod.R.id.add_lbs_text);
        lbsIcon = (ImageView) findViewById(com.tencent.nowod.R.id.add_lbs_icon);
        bottomExtButtons = (LinearLayout) findViewById(com.tencent.nowod.R.id.bottom_ext_buttons);

        mirrorButton = findViewById(com.tencent.nowod.R.id.btn_mirror);
        mirrorButton.setOnClickListener(this);

        videoBackgroundLayer = findViewById(com.tencent.nowod.R.id.video_background_layer);
        audioBackgroundLayer = findViewById(com.tencent.nowod.R.id.audio_background_layer);
        audioBackground = (ImageView) findViewById(com.tencent.nowod.R.id.audio_background);

        // Reads live_share.json asynchronously; the share button's visibility is decided in the
        // callback once the read completes.
        loadShareConfig();

        fansHelperView = findViewById(com.tencent.nowod.R.id.fans_helper_view);
        // Opens the fans-helper selection page with the current fansIndex appended to the URL,
        // then reports the entrance click.
        fansHelperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(StartLiveActivity.this, WebActivity.class);
                it.putExtra("url", "https://streaming.example" +
                        "/app/fanstreasure/select.html?_bid=3109&_wv=16778245&index=" +
                        fansIndex);
                // setClass replaces the WebActivity target given to the constructor, so
                // MainProcessWebActivity is the activity actually started.
                it.setClass(StartLiveActivity.this, MainProcessWebActivity.class);
                it.putExtra("process", "main");
                StartWebViewHelper.startWebView(StartLiveActivity.this, it);
                new ReportTask().setModule("fans_bao").setAction("entrance_click").send();
            }
        });
        // The helper entry keeps its layout visibility unless the privilege response reports
        // has_order equal to 1.
        requestFansPrivilege();

        // The loading text doubles as a guard: handleStartLive refuses to start while the button
        // still shows this exact string, ignoring case.
        startBtn.setText(getResources().getString(com.tencent.nowod.R.string.start_live_loading));

        // Both name fields get an EditLengthFilter built with 32 and share this activity as their
        // TextWatcher, so topic colouring applies to whichever one is edited.
        addRoomNameEdit.setFilters(new InputFilter[]{new EditLengthFilter(32)});
        addRoomNameEdit.addTextChangedListener(this);

        modifyRoomNameEdit.setFilters(
                new InputFilter[]{new EditLengthFilter(32)
                });
        modifyRoomNameEdit.addTextChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Stretches the blur view to the activity content height and the screen width, when it has
        // layout params.
        ViewGroup.LayoutParams imageLP = blurImageView.getLayoutParams();
        if (imageLP != null) {
            imageLP.height = DeviceManager.getActivityContentViewHeight(this);
            imageLP.width = DeviceManager.getScreenWidth(this);
            blurImageView.setLayoutParams(imageLP);
        }
        picTopicList.setItemResId(com.tencent.nowod.R.drawable.bg_start_live_normal_gap);
        picTopicList.setItemAddLabelResId(com.tencent.nowod.R.drawable.bg_start_live_gap);
        // Each add-topic click opens the topic picker with the current topics as JSON, at most
        // once per second.
        picTopicList.setAddTopicClickListener(new StartLiveTopicLabelListView.IAddTopicClickListener() {
            @Override
            public void onClicked() {
                if (System.currentTimeMillis() - lastTopicClickTime >= 1000) {
                    lastTopicClickTime = System.currentTimeMillis();
                    ShortVideoTopicActivity.startShortVideoTopicActivityForResult(StartLiveActivity
                            .this, 0, buildTopicJson());
                }
            }
        });
        noPicTopicList.setItemResId(com.tencent.nowod.R.drawable.bg_start_live_normal_gap);
        noPicTopicList.setItemAddLabelResId(com.tencent.nowod.R.drawable.bg_start_live_gap);
        noPicTopicList.setAddTopicClickListener(new StartLiveTopicLabelListView.IAddTopicClickListener() {
            @Override
            public void onClicked() {
                if (System.currentTimeMillis() - lastTopicClickTime >= 1000) {
                    lastTopicClickTime = System.currentTimeMillis();
                    ShortVideoTopicActivity.startShortVideoTopicActivityForResult(StartLiveActivity
                            .this, 0, buildTopicJson());
                }
            }
        });
        // Stored labels are restored first. A topic from the intent is added only if it is not
        // already in the list, then both views are refreshed.
        restoreTopicLabels();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String topic = intent.getStringExtra("topic");
                if (!TextUtils.isEmpty(topic) && !topicLabels.contains(topic)) {
                    addTopic(topic);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        refreshTopicLabels();


        // dh is the default display height. It sizes the audio background and, inside the
        // listener, serves as the reference for keyboard detection.
        int dh = getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        // FrameLayout.LayoutParams takes width first, so the audio background gets dh as its width
        // and heightPixels as its height.
        FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(dh, h);
        audioBackground.setLayoutParams(bgLayoutParams);
        LogUtil.e(TAG, " sh=" + dh + " h=" + h);
        // Runs on every global layout of the decor view; the visible display frame shrinks while
        // the keyboard is up.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Example: dh 1920 and a visible frame 1100 pixels tall give dif 820. That is
                // above 1920 / 3 = 640, so the keyboard counts as shown.
                int dif = dh - (rect.bottom - rect.top);
                //通过差值 来判断
                boolean keyboard = dif > dh / 3;
                LogUtil.e(TAG, " keyboar =" + keyboard + " dif=" + dif + " sh=" + dh);
                // 90 dp is the compact cover size used with the keyboard up, 180 dp the full size
                // without it.
                int cover1 = StartLiveActivity.this.dip2px(90);
                int cover2 = StartLiveActivity.this.dip2px(180);
                if (keyboard) {
                    LogUtil.e(TAG, " show small");
                    RelativeLayout.LayoutParams paramsCover =
                            (RelativeLayout.LayoutParams) addCoverImage.getLayoutParams();
                    // Comparing the width first means the four views' params are rewritten only
                    // when the mode actually changes, not on every layout pass.
                    if (paramsCover.width != cover1) {
                        paramsCover.width = cover1;
                        paramsCover.height = cover1;
                        paramsCover.bottomMargin = StartLiveActivity.this.dip2px(10);
                        addCoverImage.setLayoutParams(paramsCover);

                        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams)
                                bottomLayout.getLayoutParams();
                        paramsBottom.bottomMargin = StartLiveActivity.this.dip2px(10);
                        bottomLayout.setLayoutParams(paramsBottom);

                        RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams)
                                bottomExtButtons.getLayoutParams();
                        paramsButton.bottomMargin = StartLiveActivity.this.dip2px(15);
                        bottomExtButtons.setLayoutParams(paramsButton);

                        RelativeLayout.LayoutParams topicParams = (RelativeLayout.LayoutParams)
                                noPicTopicList.getLayoutParams();
                        topicParams.topMargin = StartLiveActivity.this.dip2px(10);
                        noPicTopicList.setLayoutParams(topicParams);
                    }


                } else {
                    LogUtil.e(TAG, " show big");
                    RelativeLayout.LayoutParams paramsCover =
                            (RelativeLayout.LayoutParams) addCoverImage.getLayoutParams();
                    // Restores the large cover and the wider margins once the keyboard is gone.
                    if (paramsCover.width != cover2) {
                        paramsCover.width = cover2;
                        paramsCover.height = cover2;
                        paramsCover.bottomMargin = StartLiveActivity.this.dip2px(30);
                        addCoverImage.setLayoutParams(paramsCover);

                        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams)
                                bottomLayout.getLayoutParams();
                        paramsBottom.bottomMargin = StartLiveActivity.this.dip2px(30);
                        bottomLayout.setLayoutParams(paramsBottom);


                        RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams)
                                bottomExtButtons.getLayoutParams();
                        paramsButton.bottomMargin = StartLiveActivity.this.dip2px(25);
                        bottomExtButtons.setLayoutParams(paramsButton);

                        RelativeLayout.LayoutParams topicParams = (RelativeLayout.LayoutParams)
                                noPicTopicList.getLayoutParams();
                        topicParams.topMargin = StartLiveActivity.this.dip2px(30);
                        noPicTopicList.setLayoutParams(topicParams);
                    }


                }
            }
        };
        // Removed again in onDestroy through the layoutListener field.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    // Converts dp to pixels and rounds to the nearest pixel; e.g. density 2.75 and 90 dp give
    // 247.5 + 0.5 = 248.
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) ((double) scale * dpValue + 0.5);
    }

    // Looks up the three child views on each call and switches both icons and the text colour
    // between the selected green look and white.
    private void updateFansHelperState(boolean selected) {
        ImageView checkBox = (ImageView) fansHelperView.findViewById(com.tencent.nowod.R.id.fans_helper_checkbox);
        TextView checkText = (TextView) fansHelperView.findViewById(com.tencent.nowod.R.id.fans_helper_check_txt);
        ImageView checkArrow = (ImageView) fansHelperView.findViewById(com.tencent.nowod.R.id.fans_helper_check_arrow);

        if (selected) {
            checkBox.setImageResource(com.tencent.nowod.R.drawable.fans_checkbox_selected);
            checkArrow.setImageResource(com.tencent.nowod.R.drawable.fans_arrow_selected);
            checkText.setTextColor(0xFF05D380);
        } else {
            checkBox.setImageResource(com.tencent.nowod.R.drawable.fans_checkbox);
            checkArrow.setImageResource(com.tencent.nowod.R.drawable.fans_arrow);
            checkText.setTextColor(0xFFFFFFFF);
        }
    }

    // Only the object form of the file is used: startliveshare equal to "0" hides the share
    // button, and a failed read forces it visible. A missing key throws JSONException, which is
    // printed and leaves the button as it is.
    private void loadShareConfig() {
        FileUtils.readJsonAsync("live_share.json",
                new IJsonRead() {
                    @Override
                    public void onSucceed(JSONObject j) {
                        try {
                            String startLiveShare = j.getString("startliveshare");
                            if ("0".equals(startLiveShare) && shareButton != null) {
                                shareButton.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSucceed(JSONArray j) {

                    }

                    @Override
                    public void onFail(String reason) {
                        if (shareButton != null) {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * 初始化controller
     */
    private void initControllers() {

        // Attaches authEvent, which picks the cover layout and enables the start button when the
        // room request finishes.
        authChecker.setEvent(authEvent);
        // When an upload reports needUpdate while the modify layout is still hidden, the screen
        // switches from the add-cover layout to the modify layout, and location is bound to the
        // add-cover text.
        coverUpdater.init(this, modifyCoverImage, audioBackground, modifyRoomNameEdit, new
                CoverUpdater.StartCallback() {
                    @Override
                    public void onCoverUploaded(boolean needUpdate) {
                        if (modifyCoverLayout.getVisibility() == View.GONE && needUpdate) {
                            modifyCoverLayout.setVisibility(View.VISIBLE);
                            addCoverLayout.setVisibility(View.GONE);
                            lbs.bindViews(addCoverText, lbsIcon);
                        }
                    }
                });

        lbs.attach(this);

        // startEvent receives the result of every StartLive.start call made from this class.
        startLive.init(this, startEvent);
    }

    @Override
    public void onDestroy() {
        // Picks the listener-removal method the running system offers;
        // removeOnGlobalLayoutListener exists from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener
                    (layoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener
                    (layoutListener);
        }
        // These resources are set up only after permission is granted, so they are released under
        // the same condition.
        if (isAllRequiredGranted()) {
            if (startTask != null) {
                startTask.clearCallbacks();
            }

            NotificationCenter.getInstance().unsubscribe(CameraBroadcastEvent.class, cameraEventSubscriber);
            // Drops a pending topic-bubble message, so the handler does not touch the bubble after
            // destroy.
            mainHandler.removeMessages(101);
            lbs.onPause();
        }

        // Clears UI tasks posted with this activity as key, such as the secret-bubble timer and
        // the posted error and keyboard runnables.
        ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);

        QQNotifyUtil.clearSelected();

        // After a successful start the audio background manager is not released here.
        if (!startSucceeded) {
            AudioLiveBgMgr.release();
        }

        if (wxShareEventor != null) {
            wxShareEventor.removeAll();
            wxShareEventor = null;
        }
        if (fansPrivilegeEventor != null) {
            fansPrivilegeEventor.removeAll();
            fansPrivilegeEventor = null;
        }

        super.onDestroy();
        ViewUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 封面相关
        if (requestCode >= 101 && requestCode < 201) {
            // Request codes 101 through 200 belong to cover selection and are passed to
            // coverUpdater.
            coverUpdater.onActivityResult(requestCode, resultCode, data);
        }
        // 话题相关
        if (requestCode == 4099 && 4099 == requestCode && data != null) {
            // A topic result replaces the whole list. If the returned JSON is empty, the list
            // stays cleared and no refresh is made.
            topicLabels.clear();
            String json = data.getStringExtra("topic");
            if (TextUtils.isEmpty(json)) {
                LogUtil.i(TAG, "topic is empty!");
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // Walking the array backwards with addFirst keeps its order; e.g.
                    // ["x","y","z"] gives [z,+], then [y,z,+], then [x,y,z,+], and the fourth
                    // entry drops the placeholder, leaving [x,y,z].
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        addTopic(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshTopicLabels();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the keyboard with flag 2 (HIDE_NOT_ALWAYS) and
        // closes the secret-live bubble.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                LogUtil.e(TAG, " curentFocus  ac=" + imm.isActive());
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
            if (secretLiveBubble != null && secretLiveBubble.getVisibility() == View.VISIBLE) {
                secretLiveBubble.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reacts only while the add-cover layout is shown, and skips layouts where either bottom
        // is still 0.
        if (addCoverLayout.getVisibility() == View.VISIBLE && oldBottom != 0 && bottom != 0) {
            if (oldBottom - bottom > keyboardThreshold) {// 高度变化超过1/3屏幕认为是键盘弹起
                ThreadCenter.postUITask(this, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (bottom - oldBottom > keyboardThreshold) {// 高度变化超过1/3屏幕认为是键盘关闭
                // When the keyboard closes, the cover text and image are shown again through a UI
                // task keyed to this activity.
                ThreadCenter.postUITask(this, new Runnable() {
                    @Override
                    public void run() {
                        addCoverText.setVisibility(View.VISIBLE);
                        addCoverImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // super.finish runs first. The preview is then released and cleared, and the room is left
        // through authChecker, on every path that ends the page, success included.
        super.finish();

        if (previewCtrl != null) {
            previewCtrl.release();
            previewCtrl = null;
        }

        LogUtil.i(TAG, "finish---mAuthChecker:" + authChecker);
        if (authChecker != null) {
            authChecker.exit();
        }
        overridePendingTransition(com.tencent.room.R.anim.activity_stay, com.tencent.room.R.anim.activity_popup_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.tencent.nowod.R.id.add_cover_Image:
            case com.tencent.nowod.R.id.modify_cover_Image:
                // Both cover views open the same chooser, which gets the preview controller,
                // possibly null after finish.
                coverUpdater.chooseCover(previewCtrl);
                break;
            case com.tencent.nowod.R.id.startBtn:
                handleStartLive();
                break;
            case com.tencent.nowod.R.id.start_skincare:
                // The beauty panel hides the widgets and blur view, and onDialogClose shows them
                // again. Without beauty support only a toast appears.
                if (AVConfig.isBeautyEnabled()) {
                    widgetLayer.setVisibility(View.GONE);
                    blurImageView.setVisibility(View.GONE);
                    // 显示美颜画幕
                    AnchorFaceFilterFragment fragment = new AnchorFaceFilterFragment();
                    if (previewCtrl != null) {
                        fragment.setAVPlayer(previewCtrl.getAVPlayer());
                    }

                    fragment.setSkinDegreeChangedListener(this);
                    fragment.show(getFragmentManager(), "start_skin_fragment");
                } else {
                    UIUtil.showToast(getString(com.tencent.nowod.R.string.unsupport_beauty), false);
                }
                break;
            case com.tencent.nowod.R.id.start_camera:
                // This button only pauses the preview player.
                if (previewCtrl != null) {
                    previewCtrl.pausePlayer();
                }

                break;
            case com.tencent.nowod.R.id.btn_mirror:
                // The stored mirror flag defaults to true. Each tap flips it, applies the new
                // value to the preview and stores it.
                boolean shown = StorageCenter.getBoolean("mirror_camera", true);
                if (previewCtrl != null) {
                    previewCtrl.setLiveShown(!shown);
                }

                StorageCenter.putBoolean("mirror_camera", !shown);
                UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.nowod.R.string.mirror_tips), false);
                new ReportTask().setModule("live_on").setAction("click_flip").send();
                break;
            case com.tencent.nowod.R.id.start_share:
                // Sharing needs a signed-in user, no share fragment already showing, the
                // modify-cover layout visible and a cover state other than 3. Otherwise nothing
                // happens or a no-cover toast appears.
                final String name = modifyRoomNameEdit.getText().toString();
                User user = UserManager.getInstance().getCurrentUser();
                if (user == null) {
                    return;
                }
                String roomName = "";
                if (name != null) {
                    //过滤换行符(\r|\n)
                    roomName = name.trim().replaceAll("\r|\n", "");
                }

                if (getFragmentManager().findFragmentByTag("start_share_fragment") == null) {
                    if (modifyCoverLayout.getVisibility() == View.VISIBLE
                            && coverUpdater.getCoverState() != 3) {
                        LivePrepareShareConfig shareConfig
                                = new LivePrepareShareConfig(authChecker.getAuthData()
                                .info, coverUpdater.getCoverUrl(), authChecker.getAuthData
                                ().roomId, user.uin, roomName, user.getName());
                        // A non-empty info field means a secret-live key is set, so the share
                        // sheet gets a private-link title; otherwise the title is null.
                        DefaultShareTitle shareTitle = TextUtils.isEmpty(authChecker
                                .getAuthData()
                                .info) ? null : new DefaultShareTitle("分享私密直播链接至");
                        // The share dialog is shown on the top alive activity, which need not be
                        // this one.
                        Activity act = AppRuntime.getActivityMgr().getTopAliveActivity();
                        new ShareBuilder(shareConfig)
                                .setCanShare
                                        (true)
                                .setShowTitle(true)
                                .setTransparent(true)
                                .setAnim(true)
                                .setActivityName(act.getClass().getName())
                                .setTitle(shareTitle)
                                .setContent(new DefaultShareContent())
                                .build()
                                .showShareDialog(act, "start_share_fragment");
                    } else {
                        UIUtil.showToast(getString(com.tencent.room.R.string.start_share_no_cover),
                                false);
                    }
                }

                break;
            case com.tencent.nowod.R.id.closeBtn:
                // Records the stop time, hides the keyboard, then finishes the page.
                AVDataReportSelfLive.mStopLiveTime = System.currentTimeMillis();
                inputMethodManager.hideSoftInputFromWindow(widgetLayer.getWindowToken(), 0);
                finish();

                break;
            case com.tencent.nowod.R.id.image_secret_live:
            case com.tencent.nowod.R.id.secret_live:
                // Turning secret live off clears the key from the auth data. Turning it on reuses
                // a key fetched within the last 60 seconds or asks the server for one; either way
                // it waits for confirm in the warning dialog.
                if (secretLiveEnabled) {
                    // 关闭私密开播
                    secretLiveEnabled = false;
                    authChecker.getAuthData().info = null;
                    refreshSecretLiveUi();
                } else {
                    if (!TextUtils.isEmpty(secretLiveKey) &&
                            (System.currentTimeMillis() - secretKeyTime) <= 60 * 1000) {
                        showSecretLiveWarning();
                    } else {
                        fetchSecretLiveKey();
                    }
                }
                break;
            case com.tencent.nowod.R.id.topic_bubble:
                // The bubble carries its topic as a String tag. It is appended, wrapped, to the
                // visible name field with the watcher paused, and the bubble is hidden either way.
                Object obj = v.getTag();
                if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                    EditText editText =
                            addRoomNameEdit.isShown() ? addRoomNameEdit : modifyRoomNameEdit;
                    textWatchEnabled = false;
                    editText.getText().append(TopicUtil.wrapTopic((String) obj));
                    textWatchEnabled = true;
                    new ReportTask().setModule("topic_tips").setAction("click").put("obj1",
                            (String) obj).send();
                }
                hideTopicBubble();
                break;
            default:
                break;
        }
    }

    // 更新开启私密直播ui
    private void refreshSecretLiveUi() {
        // The first time secret live is switched on, tracked by the stored start_secret_key flag,
        // a hint bubble replaces the notify bubble. It hides itself after 5 seconds unless already
        // gone.
        if (secretLiveEnabled) {
            secretLiveIcon.setImageResource(com.tencent.nowod.R.drawable.secret_live_pressed);
            secretLiveText.setTextColor(0xFF05D380);

            if (StoreMgr.getBoolean("start_secret_key", true)) {
                // 隐藏qq通知气泡
                View qqnotifyBubble = findViewById(com.tencent.nowod.R.id.qqnotify_bubble);
                if (qqnotifyBubble != null) {
                    qqnotifyBubble.setVisibility(View.GONE);
                }
                secretLiveBubble.setVisibility(View.VISIBLE);
                StoreMgr.saveBoolean("start_secret_key", false);

                ThreadCenter.postDelayedUITask(this, new Runnable() {
                    @Override
                    public void run() {
                        //   5秒钟消失
                        if (secretLiveBubble.getVisibility() == View.VISIBLE) {
                            secretLiveBubble.setVisibility(View.GONE);
                        }
                    }
                }, 5 * 1000);
            }

        } else {
            // 关闭了私密直播
            secretLiveBubble.setVisibility(View.GONE);
            secretLiveIcon.setImageResource(com.tencent.nowod.R.drawable.secret_live);
            secretLiveText.setTextColor(0xFFFFFFFF);
        }
    }

    // 查询粉丝推送特权
    private void requestFansPrivilege() {
        ilive_fans_push_privilege.GetFansPrivilegeReq privilegeReq =
                new ilive_fans_push_privilege.GetFansPrivilegeReq();
        // Sends command 6008, sub-command 1. Errors and timeouts are only logged, so the helper
        // entry keeps its layout visibility.
        new CsTask()
                .setCmd(6008)
                .setSubCmd(1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i("FansPushPrivilege", "FansPushPrivilege Error: %d, %s", errorCode
                                , errorMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("FansPushPrivilege", "FansPushPrivilege TimeOut");
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspData) {
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            ilive_fans_push_privilege.GetFansPrivilegeRsp privilegeRsp =
                                    new ilive_fans_push_privilege.GetFansPrivilegeRsp();
                            privilegeRsp.mergeFrom(rspData);
                            // Only has_order equal to 1 shows the helper entry; has_privilege is
                            // logged but not acted on.
                            if (privilegeRsp.has_order.get() == 1) {
                                fansHelperView.setVisibility(View.VISIBLE);
                            }
                            LogUtil.i("FansPushPrivilege", "has_privilege:" +
                                    privilegeRsp.has_privilege.get() + "has_order:" +
                                    privilegeRsp.has_order);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.i("FansPushPrivilege", "FansPushPrivilege Error" + e.toString
                                    ());
                        }

                    }
                })
                .sendMessage(privilegeReq);
    }

    // 显示私密开播警告
    private void showSecretLiveWarning() {
        // Cancel finishes the whole activity, not just the dialog. Confirm stores secretLiveKey in
        // the auth data, turns secret live on and refreshes the toggle.
        QQCustomDialog dialog = NowDialogUtil.createDialog(this,
                -1,
                "温馨提示",
                "私密直播与普通直播同样接受平台监管，严禁发布涉政、违法、色情低俗等违规内容。",
                "取消",
                "确定(5s)",
                (di, i) -> finish(),
                (di, i) -> {
                    di.dismiss();
                    authChecker.getAuthData().info = secretLiveKey;
                    secretLiveEnabled = true;
                    refreshSecretLiveUi();
                });

        // Not cancelable, so the dialog can only end through one of its buttons.
        dialog.setCancelable(false);

        TextView okBtn = dialog.getRightButton();
        // Confirm stays disabled and grey until the five-second countdown finishes and turns it
        // green.
        okBtn.setEnabled(false);
        okBtn.setTextColor(Color.parseColor("#bbbbbb"));
        dialog.show();
        CountDownTimerUtil countDownTimerUtil = new CountDownTimerUtil(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    // Rounds up, so 4300 ms remaining shows 5 and 3999 ms shows 4.
                    int sec = (int) Math.ceil((millisUntilFinished * 1f) / 1000);
                    okBtn.setText(String.format("确定(%ds)", sec));
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    okBtn.setText("确定");
                    okBtn.setTextColor(Color.parseColor("#00BF70"));
                    okBtn.setEnabled(true);
                }
            }
        };
        countDownTimerUtil.setTickEnabled(true);
        countDownTimerUtil.start();
        // Stops the countdown when the dialog is dismissed, so no tick updates its button
        // afterwards.
        dialog.setOnDismissListener(di -> countDownTimerUtil.cancel());
    }

    // 获取私密开播的适用key
    private void fetchSecretLiveKey() {
        secretlive.GetPrivateLiveKeyReq req = new secretlive.GetPrivateLiveKeyReq();
        // The room id from the auth data is narrowed to int for the request field.
        req.room_id.set((int) authChecker.getAuthData().roomId);

        // Errors, timeouts and unparseable replies all go through onSecretLiveKeyFailed, which
        // leaves secret live off.
        new CsTask()
                .setCmd(0x4444)
                .setSubCmd(1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i("SecretLive", "fetchSecretLiveKey: %d, %s", errorCode, errorMsg);
                        onSecretLiveKeyFailed();
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("SecretLive", "fetchSecretLiveKey TimeOut");
                        onSecretLiveKeyFailed();
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspData) {
                        LogUtil.i("SecretLive", "fetchSecretLiveKey");
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            secretlive.GetPrivateLiveKeyRsp privateliveRsp =
                                    new secretlive.GetPrivateLiveKeyRsp();
                            privateliveRsp.mergeFrom(rspData);
                            // auth_type 2 asks for identity confirmation and 1 for phone binding.
                            // Any other value carries a key, which is stored and shown in the
                            // warning before secretKeyTime is stamped.
                            if (privateliveRsp.auth_type.get() == 2) {
                                showAuthConfirmDialog(AuthChecker.Status
                                        .ID_CARD_CONFIRM_FAIL);
                            } else if (privateliveRsp.auth_type.get() == 1) {
                                showAuthConfirmDialog(AuthChecker.Status.CELL_CONFIRM_FAIL);
                            } else {
                                secretLiveKey = privateliveRsp.private_live_key.get();
                                showSecretLiveWarning();
                                secretKeyTime = System.currentTimeMillis();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            onSecretLiveKeyFailed();
                        }

                    }
                })
                .sendMessage(req);
    }

    private void onSecretLiveKeyFailed() {
        // Leaves secret live off, shows a failure toast and resets the icon and text to the off
        // look.
        secretLiveEnabled = false;
        UIUtil.showToast("开启私密直播失败, 请稍后重试", true);
        refreshSecretLiveUi();
    }

    /**
     * 处理开播事件
     */
    public void handleStartLive() {
        // Starting is refused while the button still shows the loading text, meaning no AUTH_OK
        // has arrived, or while the network is unavailable. The room-id error is then posted as a
        // UI task.
        if (startBtn.getText().toString().compareToIgnoreCase(
                getString(com.tencent.nowod.R.string.start_live_loading)) != 0 && ChannelManager.getInstance()
                .isNetworkAvailable()) {
            int coverState = coverUpdater.getCoverState();
            // Cover state 1 or 3 blocks with an upload error and code 1000303; state 2 only shows
            // a toast.
            if (coverState == 1 || coverState == 3) {
                showStartError(getString(com.tencent.nowod.R.string.start_live_upload_cover_tips), 1000303);
                showAlertDialog(getString(com.tencent.nowod.R.string.start_live_upload_cover_tips),
                        1000303, 0, 0, com.tencent.nowod.R.string
                                .ok_btn, null);
            } else if (coverState == 2) {
                UIUtil.showToast(com.tencent.nowod.R.string.start_head_small_tips, false);
            } else if (authChecker.getAuthData().play == 1) {//允许开播

                // A list of size 1 holds only the placeholder. The user can either continue
                // without a label or open the topic picker instead.
                if (topicLabels.size() == 1) {
                    NowDialogUtil.createDialog(this, null,
                            getString(com.tencent.nowod.R.string.start_live_alert_topic_label),
                            getString(com.tencent.nowod.R.string.start_live_alert_play_continue),
                            getString(com.tencent.nowod.R.string.start_live_alert_add_label),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AVDataReportSelfLive.mStartLiveTime = System
                                            .currentTimeMillis();
                                    // Disabled so the start is not sent twice; onStartCompleted
                                    // re-enables it.
                                    startBtn.setClickable(false);
                                    String roomName = modifyRoomNameEdit.getText().toString();
                                    String trimmedName = "";
                                    if (roomName != null) {
                                        trimmedName = roomName.trim().replaceAll("\r|\n", "");
                                    }
                                    // The wrapped topics go after the trimmed name to form
                                    // roomNameWithTopic; the untrimmed name is passed separately.
                                    String topic = buildTopicText();
                                    String roomNameWithTopic = trimmedName;
                                    if (!TextUtils.isEmpty(topic)) {
                                        roomNameWithTopic = trimmedName + topic;
                                    }
                                    // Saved before starting, so the next visit by the same user
                                    // restores these labels and this name.
                                    saveTopicLabels();

                                    QQNotifyUtil.clearSelected();
                                    startLive.start(authChecker.getAuthData(),
                                            roomName, roomNameWithTopic, lbs.getLocationInfo(),
                                            liveFlag,
                                            coverUpdater.getCoverUrl());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShortVideoTopicActivity.startShortVideoTopicActivityForResult
                                            (StartLiveActivity.this,
                                                    0,
                                                    buildTopicJson());
                                }
                            }).show();
                } else {
                    // With real topics selected, play 1 starts right away, following the same
                    // steps as the dialog's continue button.
                    AVDataReportSelfLive.mStartLiveTime = System.currentTimeMillis();
                    startBtn.setClickable(false);
                    String roomName = this.modifyRoomNameEdit.getText().toString();
                    String trimmedName = "";
                    if (roomName != null) {
                        trimmedName = roomName.trim().replaceAll("\r|\n", "");
                    }

                    String topic = buildTopicText();
                    String roomNameWithTopic = trimmedName;
                    if (!TextUtils.isEmpty(topic)) {
                        roomNameWithTopic = trimmedName + topic;
                    }
                    saveTopicLabels();
                    QQNotifyUtil.clearSelected();
                    startLive.start(authChecker.getAuthData(), roomName,
                            roomNameWithTopic, lbs.getLocationInfo(), liveFlag, coverUpdater
                                    .getCoverUrl());


                }


            } else if (authChecker.getAuthData().play == 2) { //限制开播
                // play 2 shows the server message, or a default text, and still lets the user
                // continue into the same start steps.
                final String errMsg = authChecker.getAuthData().errMsg;
                NowDialogUtil.createDialog(this, null,
                        TextUtils.isEmpty(errMsg) ? getString(com.tencent.nowod.R.string
                                .start_live_alert_play_tips) : errMsg,
                        getString(com.tencent.av.R.string.buttonCancel),
                        getString(com.tencent.nowod.R.string.start_live_alert_play_continue),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AVDataReportSelfLive.mStartLiveTime = System.currentTimeMillis();
                                startBtn.setClickable(false);
                                String roomName = modifyRoomNameEdit.getText().toString();
                                String trimmedName = "";
                                if (roomName != null) {
                                    trimmedName = roomName.trim().replaceAll("\r|\n", "");
                                }

                                String topic = buildTopicText();
                                String roomNameWithTopic = trimmedName;
                                if (!TextUtils.isEmpty(topic)) {
                                    roomNameWithTopic = trimmedName + topic;
                                }
                                saveTopicLabels();
                                QQNotifyUtil.clearSelected();
                                startLive.start(authChecker.getAuthData(),
                                        roomName, roomNameWithTopic, lbs.getLocationInfo(),
                                        liveFlag,
                                        coverUpdater.getCoverUrl());
                            }
                        }, 1).show();
            } else { // 不允许直播
                // Any other play value blocks the start with the server message, or a default
                // text, and a single acknowledge button.
                final String errMsg = authChecker.getAuthData().errMsg;
                NowDialogUtil.createDialog(this, null,
                        TextUtils.isEmpty(errMsg) ? getString(com.tencent.nowod.R.string
                                .start_live_alert_donot_live2) : errMsg,
                        AppRuntime.getContext().getString(com.tencent.nowod.R.string.i_know), null).show();
            }

        } else {
            // Posted as a UI task keyed to this activity, so onDestroy's ThreadCenter.clear can
            // drop it.
            ThreadCenter.postUITask(this, new Runnable() {
                @Override
                public void run() {
                    showStartError(getString(com.tencent.av.R.string.start_live_alert_roomid),
                            1000002);
                    showAlertDialog(getString(com.tencent.av.R.string.start_live_alert_roomid),
                            1000002, 0, 0, com.tencent.nowod.R.string
                                    .ok_btn, null);
                }
            });

        }
    }

    /**
     * 显示绑定手机警告
     */
    private void showAuthConfirmDialog(final AuthChecker.Status status) {
        String alertMsg;
        // Both buttons finish the activity. Confirm first opens the phone-binding page for
        // CELL_CONFIRM_FAIL and the identity page otherwise; the click reports use obj1 0 for
        // cancel and 1 for confirm.
        if (status == AuthChecker.Status.CELL_CONFIRM_FAIL) {
            alertMsg = getString(com.tencent.av.R.string.please_cellphone_confirm);
        } else {
            alertMsg = getString(com.tencent.av.R.string.please_idcard_confirm);
        }
        QQCustomDialog dialog = NowDialogUtil.createDialog(this, null,
                alertMsg,
                getString(com.tencent.av.R.string.cancel),
                getString(com.tencent.av.R.string.go_to_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ReportTask()
                                .setModule("authentication_live_button")
                                .setAction("click")
                                .put("obj1", 0).send();
                        StartLiveActivity.this.finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (status == AuthChecker.Status.CELL_CONFIRM_FAIL) {
                            // 绑定手机
                            StartWebViewHelper.startWebView
                                    (StartLiveActivity.this,
                                    new Intent(StartLiveActivity.this, WebActivity.class)
                                    .putExtra("url", URL_BIND_CELL_PHONE));
                        } else {
                            // 实名认证
                            StartWebViewHelper.startWebView(StartLiveActivity.this,
                                    new Intent(StartLiveActivity.this, WebActivity.class).putExtra
                                            ("url", URL_NOW_CONFIRM));
                        }
                        new ReportTask()
                                .setModule("authentication_live_button")
                                .setAction("click")
                                .put("obj1", 1).send();
                        StartLiveActivity.this.finish();
                    }
                });

        // View report: obj1 is 0 for phone binding and 1 for identity confirmation.
        new ReportTask().setModule("authentication_live").setAction("view").put("obj1", status ==
                AuthChecker.Status.CELL_CONFIRM_FAIL ? 0 : 1).send();
        dialog.show();
    }

    /**
     * 授权检查回调
     */
    private AuthChecker.Event authEvent = new AuthChecker.Event() {
        @Override
        public void onAuthResult(int errorCode) {
            // Called when the room request finishes, which ends the progress started in
            // onPermissionGranted.
            coverUpdater.showProgress(false);
            // A logo of 0 shows the add-cover layout. Otherwise the modify layout is shown with
            // the name field focused, and the keyboard opens if the input method is active.
            if (authChecker.getAuthData().logo == 0) {
                addCoverLayout.setVisibility(View.VISIBLE);
                modifyCoverLayout.setVisibility(View.GONE);
                lbs.bindViews(lbsText, lbsIcon);
            } else {
                addCoverLayout.setVisibility(View.GONE);
                modifyCoverLayout.setVisibility(View.VISIBLE);
                lbs.bindViews(lbsText, lbsIcon);
                modifyRoomNameEdit.requestFocus();
                if (inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(modifyRoomNameEdit, 0);
                }
            }
            AuthChecker.Status status = authChecker.getStatus();
            // Only AUTH_OK enables the button and replaces the loading text, which also lifts the
            // guard in handleStartLive.
            if (status == AuthChecker.Status.AUTH_OK) {
                startBtn.setClickable(true);
                startBtn.setText(getResources().getString(com.tencent.nowod.R.string.start_live));
                coverUpdater.applyAuthData(authChecker.getAuthData());
            } else if (status == AuthChecker.Status.NETWORK_FAIL || status == AuthChecker.Status.AUTH_FAIL) {
                showStartError(getString(com.tencent.av.R.string.start_live_alert_roomid), errorCode);
                showAlertDialog(getString(com.tencent.av.R.string.start_live_alert_roomid), errorCode,
                        16384, 1, com.tencent.nowod.R.string.i_know, null);
            } else if (status == AuthChecker.Status.USER_CREDIT_NOTENOUGH) {
                // 信用分不足，无法开播
                UserCreditBizLogic.showCreditDialog(StartLiveActivity.this,
                        com.tencent.nowod.R.string.credit_no_live_permission, 4,
                        new UserCreditBizLogic.DialogBtnClickListener() {
                            // Both buttons of the credit dialog finish the activity.
                            @Override
                            public void onCancel2() {
                                StartLiveActivity.this.finish();
                            }

                            @Override
                            public void onConfirm() {
                                StartLiveActivity.this.finish();
                            }
                        });
            } else if (status == AuthChecker.Status.CELL_CONFIRM_FAIL
                    || status == AuthChecker.Status.ID_CARD_CONFIRM_FAIL) {
                showAuthConfirmDialog(status);
            }
        }
    };

    /**
     * 开始直播回调
     */
    private StartLive.Event startEvent = new StartLive.Event() {
        @Override
        public void onStartCompleted(int resultCode, String errorMsg) {
            // A zero result code closes the page. Any other code resets
            // OneToOneOpenCallImpl.isOpened and shows the error with its code as a toast and an
            // alert.
            LogUtil.e(TAG, " onStartCompleted cod=" + resultCode);
            startBtn.setClickable(true);
            if (resultCode == 0) {
                startSucceeded = true;
                inputMethodManager.hideSoftInputFromWindow(widgetLayer.getWindowToken(), 0);
                finish();
            } else {
                OneToOneOpenCallImpl.isOpened = false;
                startSucceeded = false;
                showStartError(errorMsg, resultCode);
                showAlertDialog(errorMsg, resultCode, 769, 57, com.tencent.nowod.R.string
                        .ok_btn, null);
            }
        }
    };

    // Receives FansPushPrivilegeConfigEvent. A non-empty index replaces fansIndex and draws the
    // helper as selected unless the index is "0".
    private Eventor fansPrivilegeEventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object event) {
                    handleFansPushConfig((UIJavascriptInterface.FansPushPrivilegeConfigEvent)
                            event);
                }

                public void handleFansPushConfig(UIJavascriptInterface
                                                         .FansPushPrivilegeConfigEvent event) {
                    if (event != null && event.index != null && !TextUtils.isEmpty(event.index)) {
                        fansIndex = event.index;
                        updateFansHelperState(!fansIndex.equals("0"));
                    }

                }
            });

    // Share events with a non-zero result are sent as a realtime report; a zero result is ignored.
    private Eventor wxShareEventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object event) {
            handleWxShareEvent((WxShareEvent) event);
        }

        public void handleWxShareEvent(WxShareEvent event) {
            if (event instanceof WxShareEvent) {
                if (event.result != 0) {
                    new RTReportTask().setCmd(0xf005).setAttrId(2231181).addParam("desc",
                            "share prepare weixin or pyq failed:code= " + event.result).send();
                }
            }
        }
    });

    // Every camera broadcast event opens the camera dialog. It is subscribed in
    // onPermissionGranted.
    Subscriber<CameraBroadcastEvent> cameraEventSubscriber = new Subscriber<CameraBroadcastEvent>
            () {

        @Override
        public void onEvent(CameraBroadcastEvent event) {
            MediaUtils.showCameraDialog(StartLiveActivity.this);
        }
    };

    @Override
    public void onStart() {
        // previewCtrl is null before initViews and after finish, so the player is started or
        // stopped only between those two points.
        if (previewCtrl != null) {
            previewCtrl.startPlayer();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (previewCtrl != null) {
            previewCtrl.stopPlayer();
        }
        super.onStop();
    }

    // The skin-degree callbacks are empty here, apart from onDialogClose.
    @Override
    public void onFaceChange(int type) {

    }

    @Override
    public void onChangeMode(boolean isSimpleMode) {
    }

    @Override
    public void onBeautyChange(int value) {
    }

    @Override
    public void onBigEyeChange(int value) {
    }

    @Override
    public void onSmallFaceChange(int value) {
    }

    @Override
    public void onSkinChange(int value) {
    }


    @Override
    public void onDialogClose() {
        // Undoes what the beauty button hid when it opened the panel.
        widgetLayer.setVisibility(View.VISIBLE);
        blurImageView.setVisibility(View.VISIBLE);
    }

    public boolean isSupportPtuBeauty() {
        return false;
    }

    public boolean isUsePtuBeauty() {
        return false;
    }

    /**
     * 加入描述报错
     */
    private void showStartError(String errMsg, int code) {
        // 加入描述报错
        if (Config.canShowDetaiError()) {
            // Example: "Fail" with code 1000002 becomes "Fail(code=1000002)" when Config allows
            // detailed errors.
            errMsg = errMsg + "(code=" + code + ")";
        }
        UIUtil.showToast(errMsg, false);
    }

    /**
     * 加入描述报错
     */
    private void showAlertDialog(String errMsg, int code, int iRetryCnt, int iShellVersion, int
            leftBtnRes, Util.IDialogCallback callback) {
        String extMsg = null;
        // 加入描述报错信息
        AuthChecker.AuthData authData = authChecker.getAuthData();
        // Passes the auth data's room id, or 0 when there is no auth data, and the account's uin
        // to the formatter. The dialog then shows with the given callback.
        errMsg = Util.formatErrorInfo(errMsg, code, extMsg, iRetryCnt, iShellVersion,
                (authData != null) ? authData.roomId : 0, 0, AppRuntime.getAccountInfo().getUin());

        Util.showDialog(this, errMsg, callback);
    }

    // Message code for mainHandler; its switch uses the same literal 101.
    private final static int TOPIC_BUBBLE = 101;

    private void hideTopicSelector() {
        // 界面恢复
        if (topicSelectorFragment != null) {
            // Restores the widget layer, hides the topic list and removes the fragment.
            // commitAllowingStateLoss does not throw after state has been saved.
            widgetLayer.setVisibility(View.VISIBLE);
            topicList.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(topicSelectorFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    // Passed back into TopicUtil.parseTopics on every change and replaced by its result.
    private List<String> topics;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count 1 means exactly one character was inserted at start. An ASCII '#' or full-width
        // '＃' there marks a pending topic insert.
        if (textWatchEnabled && count == 1 && (s.charAt(start) == '#' || s.charAt(start) == '＃')) {
            hashTyped = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        LogUtil.i("topic", "textChange: %s", text);
        // Recolours from scratch: all foreground spans are removed, then each piece that
        // TopicUtil.isTopicTag accepts is painted green, with the last piece flagged to it.
        topics = TopicUtil.parseTopics(text, topics);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            s.removeSpan(span);
        }

        // Offsets add up piece lengths, so each span assumes the parsed pieces cover the text in
        // order.
        int i = 0;
        int count = topics.size();
        int offset = 0;
        for (String topic : topics) {
            if (TopicUtil.isTopicTag(topic, i == count - 1)) {
                ForegroundColorSpan span = new ForegroundColorSpan(greenColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the
                // colour.
                s.setSpan(span, offset, offset + topic.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offset += topic.length();
            i++;
        }
    }

    @Override
    public void onTopicSelect(String topic) {
        // The selector is closed first. A non-blank topic is wrapped and replaces the selection in
        // the visible name field, or is appended when there is no selection.
        hideTopicSelector();
        EditText editText = addRoomNameEdit.isShown() ? addRoomNameEdit : modifyRoomNameEdit;
        if (topic != null && (topic = topic.trim()).length() > 0) {
            topic = TopicUtil.wrapTopic(topic);
            Editable editable = editText.getText();
            int start = Selection.getSelectionStart(editable);
            int end = Selection.getSelectionEnd(editable);

            textWatchEnabled = false;
            if (start == -1 || end == -1) {
                editable.append(topic);
            } else {
                // If the user just typed '#', the caret sits right after it, and stepping start
                // back replaces that '#' too. Example: "abc#" with the caret at 4 replaces the
                // range 3 to 4.
                if (start == end && start > 0 && hashTyped) {
                    char c = editable.charAt(start - 1);
                    if (c == '#' || c == '＃') {
                        start--;
                    }
                }
                editable.replace(start, end, topic);
            }
            textWatchEnabled = true;
            editText.requestFocus();
            if (inputMethodManager.isActive()) {
                inputMethodManager.showSoftInput(editText, 0);
            }
        } else {
            // With no topic chosen, the keyboard stays up only if the picker was opened by typing
            // '#'.
            if (hashTyped) {
                editText.requestFocus();
                if (inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(editText, 0);
                }
            } else {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        // Cleared on every selection, so the next picker opening starts fresh.
        hashTyped = false;
    }

    @Override
    public void onBackPressed() {
        // 返回键优先退出话题面板
        if (topicSelectorFragment != null && topicSelectorFragment.isVisible()) {
            // Back closes the visible topic panel first and leaves the activity otherwise.
            hashTyped = false;
            hideTopicSelector();
        } else {
            super.onBackPressed();
        }
    }

    // Cancels a pending auto-hide message and any running animation, then hides the bubble.
    private void hideTopicBubble() {
        mainHandler.removeMessages(TOPIC_BUBBLE);
        topicBubble.clearAnimation();
        topicBubbleView.setVisibility(View.GONE);
    }

    private String addTopicLabel = "+标签";

    private void refreshTopicLabels() {
        // An empty list gets the placeholder, so both views always have at least the add entry.
        if (topicLabels.size() == 0) {
            topicLabels.addLast(addTopicLabel);
        }

        picTopicList.setData(topicLabels);
        noPicTopicList.setData(topicLabels);
    }

    private String buildTopicText() {
        // Size 1 or less means at most the placeholder, so there is no topic text. Otherwise each
        // real topic is wrapped and concatenated in list order.
        if (topicLabels.size() <= 1) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (String topic : topicLabels) {
                if (!TextUtils.isEmpty(topic) && !topic.equals(addTopicLabel)) {
                    sb.append(TopicUtil.wrapTopic(topic));
                }
            }
            return sb.toString();
        }
    }

    // Skips empty entries and the placeholder. The result is null only for an empty list; a list
    // holding only the placeholder gives "[]".
    private String buildTopicJson() {
        String topic = null;
        try {
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            for (String t : topicLabels) {
                if (!TextUtils.isEmpty(t) && !t.equals(addTopicLabel)) {
                    jsonArray.put(i++, t);
                }

            }
            topic = topicLabels.size() == 0 ? null : jsonArray.toString();
        } catch (JSONException e) {
            LogUtil.logException(e);
            topic = null;
        }
        return topic;
    }


    /**
     * 加一个话题，已存在则不重复添加
     */
    private void addTopic(String topic) {
        // Example: [] plus a gives [a,+]; plus b gives [b,a,+]; plus c gives [c,b,a,+], which is
        // over 3, so the placeholder goes, leaving [c,b,a]. A duplicate is not inserted again.
        if (!TextUtils.isEmpty(topic)) {

            if (!topicLabels.contains(topic)) {
                topicLabels.addFirst(topic);
            }
            if (topicLabels.size() <= 2 && !topicLabels.contains(addTopicLabel)) {
                topicLabels.addLast(addTopicLabel);
            }
            if (topicLabels.size() > 3) {
                //列表中有+标签
                topicLabels.remove(addTopicLabel);
            }
        }

    }

    // Both keys get the current user's uin appended when saving and restoring, so each account
    // keeps its own labels and name.
    private String labelStoreKey = "LABEL_STORE_KEY";
    private String liveNameStoreKey = "LIVE_NAME_STORE_KEY";

    /**
     * 保存当前话题，不保存+标签
     */
    private void saveTopicLabels() {
        // Stores the labels and the raw room name under keys suffixed with the current user's id,
        // so each account keeps its own. The placeholder is removed only from the stored copy, not
        // from topicLabels itself. A HashSet keeps no order, so restoreTopicLabels gets the
        // topics back in the set's iteration order. The current user must be non-null here, since
        // its id is read without a check.
        if (topicLabels != null) {
            HashSet<String> hashSet = new HashSet<>(topicLabels);
            hashSet.remove(addTopicLabel);
            StoreMgr.saveStringSet(labelStoreKey + UserManager.getInstance()
                    .getCurrentUser().getUin(), hashSet);

            StoreMgr.saveString(liveNameStoreKey + UserManager.getInstance()
                    .getCurrentUser().getUin(), modifyRoomNameEdit.getText().toString());
        }
    }

    private void restoreTopicLabels() {
        // Called from initViews, and the current user's uin is read without a null check. When no
        // set was saved, the name field is left as laid out.
        Set<String> labels = StoreMgr.getStringSet(labelStoreKey + UserManager.getInstance()
                .getCurrentUser().getUin(), null);
        if (labels != null) {
            for (String label : labels) {
                addTopic(label);
            }

            // The saved name defaults to an empty string when missing.
            String name = StoreMgr.getString(liveNameStoreKey + UserManager.getInstance()
                    .getCurrentUser().getUin(), "");
            modifyRoomNameEdit.setText(name);
            try {
                // Puts the caret at the end of the restored name; a failure is only logged.
                modifyRoomNameEdit.setSelection(name.length());
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

}
