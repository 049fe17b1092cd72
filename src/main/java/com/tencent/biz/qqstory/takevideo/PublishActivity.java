/*
 * Runs the publish page for one post, which holds either a grid of photos or a single video cover.
 * onCreate picks the mode from the launch intent, either restoring a draft or taking fresh media,
 * and hands the media lists and UI to PublishManager. PublishManager does the publishing itself,
 * while this activity keeps the page in step with it: the place line, the emoji panel, keyboard
 * detection, and the jump away after a share returns. mPhotoInfos is one list shared by the grid
 * adapter and the manager, so code that changes it must then notify the adapter. Layout-change
 * callbacks detect when the soft keyboard opens or closes, and they drive the cursor and the emoji
 * panel.
 */
package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.editvideo.VideoPreviewActivity;
import com.tencent.biz.qqstory.location.SelectLocationActivity;
import com.tencent.biz.qqstory.photo.logic.PhotoUploadManager;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.biz.qqstory.photo.util.PhotoUtil;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.biz.qqstory.takevideo.publish.GenerateContext;
import com.tencent.biz.qqstory.view.ClickThroughLayout;
import com.tencent.biz.qqstory.view.GridItemDecoration;
import com.tencent.biz.qqstory.view.ItemTouchHelperCallback;
import com.tencent.biz.qqstory.view.RoundRectCornerImageView;
import com.tencent.biz.qqstory.view.SlidingDialogExt;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.SystemFacesFragment;
import com.tencent.now.framework.permission.support.PermissionsPageManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 发布界面
 * <p>
 * 分为视频状态和图片状态，切换的时候，隐藏一个内容区域，另一部分内容显示
 * <p>
 * 功能点： 1. 显示视频封面 2. 编辑文本 3. 视频状态下进一步编辑 4. 地址选择 5. 发布
 */
public class PublishActivity extends AppActivity implements View.OnLayoutChangeListener, EditVideoUi,
        ThreadCenter.HandlerKeyable, InputAction
{
    /**
     * Intent key for where the page was opened from. FROM_DRAFT sends onCreate down the
     * draft-restore path, and any other value takes the default path.
     */
    public static final String JUMP_FROM = "jump_from";
    public static final int FROM_DEFAULT = 0; // 原有逻辑
    public static final int FROM_DRAFT = 1; // 从草稿箱跳转
    /**
     * Request codes checked in onActivityResult: PREVIEW_PIC replaces the photo list with the
     * returned one, and PREVIEW_VIDEO with RESULT_OK removes the video.
     */
    public static final int PREVIEW_PIC = 503;
    public static final int PREVIEW_VIDEO = 504;

    private static final String TAG = "PublishActivity";
    /**
     * SharedPreferences file and boolean key that record that the drag-to-reorder guide has been
     * shown; canShowGuide reads them and markGuideShowed writes them.
     */
    private static final String NEW_FEED_GUIDE_PREF = "NEW_FEED_GUIDE_PREF_MOVEPIC";
    private static final String HAVE_SHOWED = "SHOW_GUIDE_MOVEPIC";

    private FrameLayout flThumbnail;
    private ImageView ivVideoDelete;
    private RoundRectCornerImageView mIvPhoto;        // 视频场景的封面
    private RecyclerView mPicList;

    private TextView mLocationDesc;
    private ImageView mLocationImage;
    private ImageView ivVideoFlag;
    private LinearLayout llRootView;
    private EditText etReason;
    private TextView movePicTips;

    /**
     * One shared empty LocationInfo, given to the manager when the picker returns an entry that
     * has neither a name nor an address.
     */
    private static LocationInfo SELECTED_NONE = new LocationInfo();
    protected PublishManager mPublishManager; // 所有发布相关的操作，此对象统一处理
    private SlidingDialogExt mSlidingDialog;
    private PicListAdapter mAdapter; // 照片列表的列
    private RecyclerView.AdapterDataObserver mDataObserver;
    private ClickThroughLayout mRecyclerParent;
    /**
     * Posts the synthetic delete key for escape(); it stays null when QTContext has no
     * "io_looper", and escape then uses a background task.
     */
    private Handler mIoHandler;

    // 类型：0 图片 1 视频
    private int mContentType;

    public static final int LOCATION_REQUEST = 1001;// 地址选择页面请求码
    public static final int REQUEST_CAMERA_CAPTURE = 502;

    private StoryVideoPulishEvent.PulishInfo mPublishVideoEntry;    // 发布的视频实体
    private StoryVideoPulishEvent.PulishInfo originalVideoInfo;     // 用于预览的视频信息副本

    /**
     * Tag of the publish button the user clicked, recorded by the listener set in onCreate;
     * onResume reads it to decide whether to leave the page.
     */
    private int shareType;

    String accessToken;

    /**
     * Works with shareType 5: the click sets it to 1, and onResume adds to it before deciding
     * whether to navigate.
     */
    private int count = 0;
    private long mPublisherUin; // 记录上报的当前用户uin
    private int videoFrom; // 视频来源，上报用到

    // 更多图片列表
    ArrayList<LocalMediaInfo> mPhotoInfos = new ArrayList<>();
    View rootView;

    /**
     * Makes the 140-character toast and its report fire once for each activity instance, however
     * often the text goes over the limit afterwards.
     */
    private boolean firstOverWordTip = true; // 第一次超过最多输入字符限制，弹提示

    /**
     * Minimum change in the root view's bottom edge that counts as the keyboard opening or
     * closing; set in onCreate to a quarter of the screen height.
     */
    private int keyboardHeight;
    /**
     * Set and cleared only by onLayoutChange; the root touch listener reads it to decide whether a
     * tap should hide the keyboard.
     */
    private boolean keyboardShown = false;

    /**
     * Handles the delete confirmation built in deleteMedia, whose only menu entry is at index 0
     * and removes the video; type 1 just closes the dialog.
     */
    private SlidingDialogExt.ItemClick menuItemClickListener = new SlidingDialogExt.ItemClick()
    {

        @Override
        public void onItemClick(int type)
        {
            if (type == 0)
            {
                deleteVideo();
            }
            else if (type == 1)
            {
                mSlidingDialog.dismiss();
            }
        }
    };

    View smileView;
    View smileKeyboardView;
    EditText descEditText;
    Button switchImageView;

    SystemFacesFragment systemFaceFragment;

    /**
     * Start offset of the last edit, recorded in beforeTextChanged so that afterTextChanged can
     * tell SmileyUtil.adjustText where the new text begins.
     */
    private int lastSelection;

    /**
     * Boxed flag read by doNavigate: when true the page goes to the follow tab, otherwise it only
     * finishes.
     */
    Boolean isGotoSubTab;

    /**
     * Views and the adapter are built before the manager exists, so the listeners that call
     * mPublishManager only run later. Any exception in the try block is logged and swallowed,
     * which leaves the page only partly set up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        LogUtil.i(TAG, "onCreate ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qqstory_publish_activity);
        initUI();

        initPhotoAndVideoUI();
        try
        {
            // Example: on a screen 1920 pixels tall this gives 480, so a layout that shrinks by
            // more than 480 pixels is treated as the keyboard opening.
            keyboardHeight = getResources().getDisplayMetrics().heightPixels / 4;
            accessToken = StoreMgr.getString("sina_access_token", "");

            videoFrom = getIntent().getIntExtra("from", 0);

            // Creates the manager only when none exists yet; it keeps the "from" source for
            // reporting, the same value stored in videoFrom.
            if (mPublishManager == null)
            {
                mPublishManager = new PublishManager(this);
                mPublishManager.setVideoFrom(getIntent().getIntExtra("from", 0));
            }

            initLocationView();
            isGotoSubTab = getIntent().getBooleanExtra("goto_sub_tab", true);

            if (!isGotoSubTab) { isGotoSubTab = true; }

            mPublishManager.isGotoSubTab = isGotoSubTab;
            // 跳转来源
            int jumpFrom = getIntent().getIntExtra(JUMP_FROM, FROM_DEFAULT);
            // On the draft path each branch calls mPublishManager.onCreate after attaching its
            // media; on the default path onCreate is called once, after the branches.
            if (jumpFrom == FROM_DRAFT)
            { // 草稿箱
                // A photo draft wins when the intent carries both a photo draft and a video draft.
                PicFeedUploadInfo picVideoFeedUploadInfo = getIntent().getParcelableExtra("pic_feed_info");
                StoryVideoPulishEvent.PulishInfo videoFeedUploadInfo = getIntent().getParcelableExtra("video_feed_info");
                if (picVideoFeedUploadInfo != null)
                { // 图片
                    mContentType = 0;
                    // The list is emptied first because the adapter built earlier already holds
                    // this same list object.
                    mPhotoInfos.clear();
                    mPhotoInfos.addAll(picVideoFeedUploadInfo.photoInfo);
                    mPublishManager.attachUiAndParams(this, mPhotoInfos, null, null);
                    mPublishManager.onCreate();
                    mPublishManager.fillUiFromDraft(picVideoFeedUploadInfo.desc, picVideoFeedUploadInfo.topic);
                    showPhotoContent();
                    showMovePicGuide();
                }
                else if (videoFeedUploadInfo != null)
                { // 视频
                    mContentType = 1;
                    mPublishManager.attachUiAndParams(this, mPhotoInfos, videoFeedUploadInfo, null);
                    mPublishManager.onCreate();
                    // Marks the video as coming from a draft; the default video path below passes
                    // false.
                    mPublishManager.setisVideoFromDraft(true);

                    ArrayList<String> topics = new ArrayList<String>();
                    if (!TextUtils.isEmpty(videoFeedUploadInfo.topic))
                    {
                        // The topic string is split on '#'. For example "#a#b" gives "", "a", "b",
                        // because Java's split keeps a leading empty piece and drops trailing
                        // ones, so the manager can receive empty topics.
                        String[] topicList = videoFeedUploadInfo.topic.split("#");

                        if (topicList != null)
                        {
                            topics.addAll(Arrays.asList(topicList));
                        }
                    }

                    // For a video draft the saved text comes from the entry's mask field, not from
                    // a desc field as in the photo branch.
                    mPublishManager.fillUiFromDraft(videoFeedUploadInfo.mask, topics);
                    showVideoContent(videoFeedUploadInfo);
                }
                else
                { // 默认打开展示图片
                    showPhotoContent();
                }
            }
            else
            { // 默认逻辑打开详情
                // Photo list first, then video entry: if the intent carries both, the photos are
                // shown and the video is ignored.
                ArrayList<LocalMediaInfo> localMediaInfoList = getIntent().getParcelableArrayListExtra("photo_info_list");
                StoryVideoPulishEvent.PulishInfo publishVideoEntry = getIntent().getParcelableExtra("publishVideoEntry");

                if (localMediaInfoList != null)
                { // 图片
                    mContentType = 0; // 图片
                    mPhotoInfos.addAll(localMediaInfoList);
                    mPublishManager.attachUiAndParams(this, mPhotoInfos, null, null);
                    showPhotoContent();
                    showMovePicGuide();
                }
                else if (publishVideoEntry != null)
                { // 视频
                    mContentType = 1; // 视频
                    // Edit parameters are passed only on this fresh-video path; the draft path
                    // passes null. The over-length report later uses their presence to send 1
                    // instead of 2.
                    EditVideoParams ex = getIntent().getParcelableExtra(EditVideoParams.class.getName());
                    mPublishManager.attachUiAndParams(this, mPhotoInfos, publishVideoEntry, ex);
                    showVideoContent(publishVideoEntry);
                    mPublishManager.setisVideoFromDraft(false);
                }
                else
                { // 默认打开展示图片
                    showPhotoContent();
                }

                // Runs after attachUiAndParams on every default path, including the one with no
                // media.
                mPublishManager.onCreate();

            }

            initDataReport();

            // The click only records which share target was chosen; the actual leaving happens in
            // onResume after the share screen returns.
            mPublishManager.setOnPublishClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The clicked view's tag must be an Integer, otherwise this cast throws.
                    shareType = (Integer) v.getTag();
                    if (shareType == 5)
                    { // 微博
                        count = 1;
                    }
                }
            });

            if (jumpFrom == FROM_DRAFT)
            { // 草稿箱
                // Sends a publish report only when the page was restored from a draft.
                new ReportTask().setModule("media_import").setAction("publish").send();
            }

            // Looper registered in QTContext under "io_looper"; without it mIoHandler stays null.
            Looper uiLooper = (Looper) QTContext.getInstance().get("io_looper");
            if (uiLooper != null)
            {
                mIoHandler = new Handler(uiLooper);
            }

            // Loads the face set before the emoji fragment can be opened.
            SystemFaces.init(0);
        }
        catch (Exception ex)
        {
            LogUtil.logException(ex);
        }
    }

    /**
     * Stores the current user's uin for the location report; it stays 0 when no user is logged in.
     */
    private void initDataReport()
    {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null)
        {
            mPublisherUin = user.uin;
        }
    }

    /**
     * 填充展示页面的地址
     */
    private void initLocationView()
    {
        // Restores the last saved place, or else stores an empty LocationInfo, so the manager
        // holds a non-null selection before getLocation is called in either case.
        LocationInfo lastSelected = mPublishManager.getSavedLocation();
        View addLocationView = findViewById(R.id.add_location);
        mLocationDesc = (TextView) addLocationView.findViewById(R.id.tv_location_desc);
        mLocationImage = (ImageView) addLocationView.findViewById(R.id.iv_location);

        if (lastSelected != null)
        {
            LogUtil.d(TAG, "initLocationView: last :" + lastSelected.toString());
            mPublishManager.setSelectedlocation(lastSelected);
            initLocationView(lastSelected);
        }
        else
        {
            LogUtil.d(TAG, "initLocationView: get last error.");
            mPublishManager.setSelectedlocation(new LocationInfo());
        }

        mPublishManager.getLocation();

        addLocationView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendLocationReport();

                // -1: 权限被拒绝
                boolean isNeedOpenLocation = ContextCompat.checkSelfPermission(PublishActivity.this,
                        "android.permission.ACCESS_COARSE_LOCATION")
                        == -1;
                // Permission denied: the dialog's cancel button does nothing and its settings
                // button opens the app's permission page. Otherwise the picker opens with the
                // current selection, and its answer comes back through LOCATION_REQUEST in
                // dealLocationResult.
                if (isNeedOpenLocation)
                {
                    NowDialogUtil.createDialog(getContext(), null,
                            "NOW需要有定位权限才可以获取您的位置，点击设置启用", "取消", "设置", new DialogInterface
                                    .OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    PermissionsPageManager.openPermissionPage(PublishActivity.this);
                                }
                            }).show();
                }
                else
                {
                    Intent intent = new Intent(PublishActivity.this, SelectLocationActivity.class);
                    intent.putExtra("content_type", mContentType);
                    intent.putExtra("selected_location", mPublishManager.getSelectedlocation());
                    startActivityForResult(intent, LOCATION_REQUEST);
                }
            }
        });

    }

    /**
     * Location-click report carrying the content type (0 photo, 1 video) and the publisher's uin.
     */
    private void sendLocationReport()
    {
        new ReportTask().setModule("publish").setAction("location").put("obj1", mContentType)
                .put("anchor", mPublisherUin).send();
    }

    /**
     * Shows a place only when it has a name or an address, otherwise it resets the row to the
     * default "add location" look.
     */
    private void initLocationView(LocationInfo lastSelected)
    {
        if (lastSelected != null && (!lastSelected.isNameEmpty() || !lastSelected.isAddressEmpty()))
        {

            mLocationImage.setImageResource(R.drawable.ic_publish_location_success);

            // Joins name and address with "·" only when both are present. Example: name "Cafe"
            // with address "Main St" gives "Cafe·Main St"; an empty name with address "Main St"
            // gives just "Main St".
            StringBuilder builder = new StringBuilder(lastSelected.getName());
            if (!TextUtils.isEmpty(lastSelected.getAddress()))
            {
                if (builder.length() != 0)
                {
                    builder.append("·");
                }
                builder.append(lastSelected.getAddress());
            }

            mLocationDesc.setText(builder.toString());
        }
        else
        {
            clearLocationView();
        }
    }

    /**
     * Finds the views and wires up the emoji toggle, the text limit, the grid's click-through and
     * the keyboard listeners.
     */
    private void initUI() {

        flThumbnail = (FrameLayout) findViewById(R.id.fl_thumbnail);
        ivVideoDelete = (ImageView) findViewById(R.id.video_delete_iv);
        mIvPhoto = (RoundRectCornerImageView) findViewById(R.id.iv_photo);
        ivVideoFlag = (ImageView) findViewById(R.id.iv_videoflag);
        llRootView = (LinearLayout) findViewById(R.id.edit_video_root);
        etReason = (EditText) findViewById(R.id.edit_share_reason);
        movePicTips = (TextView) findViewById(R.id.move_pic_guide_tipsview);

        // Tapping empty space in the edit area closes the soft keyboard.
        llRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(llRootView.getWindowToken(), 0);

            }
        });

        switchImageView = (Button) findViewById(R.id.iv_switch);
        // Returns true for every event, so the button never sees a normal click; it acts only on
        // ACTION_UP, but it sets clickEmotion on each event, including the down event.
        switchImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mPublishManager.clickEmotion = true;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.i(TAG, "switchImageView onClick");

                    // Toggle: if the emoji panel is showing, it closes and the keyboard reopens;
                    // if not, the keyboard closes and the panel opens after a delay.
                    if (smileView.getVisibility() == View.VISIBLE) {
                        removeSystemFace();
                        UIUtil.showSoftInput(PublishActivity.this, etReason.getWindowToken());
                    } else {
                        UIUtil.hideSoftInput(PublishActivity.this, etReason.getWindowToken());

                        // The 100 ms delay lets the keyboard start hiding before the emoji panel's
                        // fragment is added.
                        switchImageView.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                createSystemFaceFragment();

                            }
                        }, 100);
                    }
                }

                return true;
            }
        });
        smileView = findViewById(R.id.view_smile);
        smileKeyboardView = findViewById(R.id.ll_smile_keyboard);
        // The empty listener makes the panel clickable, so taps on it are consumed and reach no
        // view beneath it.
        smileKeyboardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Looks up the same id as etReason, so descEditText and etReason are the same view.
        descEditText = (EditText) findViewById(R.id.edit_share_reason);
        descEditText.clearFocus();
        descEditText.setCursorVisible(false);
        // Posted with zero delay so it runs after the current setup pass, once the window token
        // for hiding the keyboard is available.
        ThreadCenter.postDelayedUITask(this, new Runnable() {

            @Override
            public void run() {

                descEditText.setCursorVisible(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(llRootView.getWindowToken(), 0);
            }
        }, 0);

        descEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                removeSystemFace();

            }
        });
        descEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int arg1, int arg2, int arg3) {

                // PublishEditUtil.getLength measures the text, and the first time it goes over 140
                // a toast is shown and a report is sent. The report's obj1 is 1 when edit
                // parameters exist and 2 otherwise.
                ThreadCenter.postUITask(new Runnable() {

                    @Override
                    public void run() {

                        if (firstOverWordTip && PublishEditUtil.getLength(s.toString()) > 140)
                        { // 超过最多输入
                            firstOverWordTip = false;
                            UIUtil.showToast("最多输入140个字", false, 0);

                            new ReportTask().setModule("picture_title")
                                    .setAction("over_word").put("obj1",
                                            mPublishManager.mEditVideoParams != null ? 1 : 2)
                                    .send();
                        }
                    }
                });

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                lastSelection = start;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Tells the manager whether the text now holds emoji, as returned by
                // SmileyUtil.adjustText for the edit starting at lastSelection.
                mPublishManager.feedContainsEmotion = SmileyUtil.adjustText(lastSelection, descEditText);
            }
        });

        mPicList = (RecyclerView) findViewById(R.id.pic_list);
        mRecyclerParent = (ClickThroughLayout) findViewById(R.id.recycler_parent);
        // Lets touches pass through the parent layout to the photo grid, and updateClickThrough is
        // re-run whenever the adapter changes.
        mRecyclerParent.setClickThroughView(mPicList); // 设置点击透传view，使List可以点击

        rootView = findViewById(R.id.rl_root);
        // While the keyboard is up, a touch lower than 131 dp from the top of the root view hides
        // it. Returning false lets the touch continue to child views.
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (keyboardShown && event.getY() > DeviceManager.dip2px(PublishActivity.this ,131)) // 编辑框上面点击收起键盘
                {
                    hideKeyboard();
                }
                return false;
            }
        });

        // Keyboard open and close are detected in onLayoutChange from changes in this view's
        // bottom edge.
        rootView.addOnLayoutChangeListener(this);
    }

    /**
     * Switches to photo mode: hides the video cover and its delete icon, shows the grid and
     * redraws it from mPhotoInfos.
     */
    private void showPhotoContent()
    {
        flThumbnail.setVisibility(View.GONE);
        ivVideoDelete.setVisibility(View.GONE);

        mPicList.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is built on mPhotoInfos itself, so every later change to that list must be
     * followed by a notify call on mAdapter.
     */
    private void initPhotoAndVideoUI()
    {
        mAdapter = new PicListAdapter(mPhotoInfos, this);
        // 设置Adapter的数据变化监听
        mDataObserver = new RecyclerView.AdapterDataObserver()
        {
            // Every kind of change runs the same two steps: the manager checks again whether the
            // post has any content, and the click-through area is updated for the new grid size.
            @Override
            public void onChanged()
            {
                super.onChanged();
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                super.onItemRangeChanged(positionStart, itemCount);
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
            {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                super.onItemRangeInserted(positionStart, itemCount);
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                super.onItemRangeRemoved(positionStart, itemCount);
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                mPublishManager.checkContentEmpty();
                mRecyclerParent.updateClickThrough();
            }
        };
        // register
        mAdapter.registerAdapterDataObserver(mDataObserver);

        // Three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mPicList.setLayoutManager(gridLayoutManager);

        // 设置拖拽事件
        ItemTouchHelperCallback itemTouchHelperCallback = new ItemTouchHelperCallback(mPublishManager, mAdapter);
        // Lets the user drag photos to reorder them, handled by ItemTouchHelperCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mPicList);

        // Gap of 5 dp between grid cells.
        int itemSpace = DeviceManager.dip2px(this, 5);
        mPicList.addItemDecoration(new GridItemDecoration(itemSpace, gridLayoutManager));

        mPicList.setAdapter(mAdapter);
        // Touching the grid hides the keyboard; returning false keeps scrolling and dragging
        // working.
        mPicList.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideKeyboard();
                return false;
            }
        });

        // The delete icon opens the confirmation dialog instead of deleting the video straight
        // away.
        ivVideoDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteMedia();
            }
        });

        flThumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the preview with the unchanged copy made in showVideoContent. If the
                // preview returns RESULT_OK, onActivityResult removes the video.
                if (originalVideoInfo != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("publishVideoEntry",
                            originalVideoInfo);
                    LogUtil.d(TAG, "start preview activity publish entry: " + originalVideoInfo);
                    Intent intent = new Intent(PublishActivity.this, VideoPreviewActivity.class);
                    intent.putExtra("from", videoFrom);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, PREVIEW_VIDEO);

                    new ReportTask().setModule("video_record").setAction("preview").put("obj1", videoFrom).send();
                }
            }
        });
    }

    /**
     * Builds a bottom sheet with one orange "删除" entry at index 0, which menuItemClickListener
     * maps to deleteVideo.
     */
    public void deleteMedia()
    {
        mSlidingDialog = new SlidingDialogExt();
        Pair[] items = new Pair[1];
        SlidingDialogExt.MenuItemParams params = new SlidingDialogExt.MenuItemParams();
        params.textColor = Color.parseColor("#f56723");
        items[0] = new Pair<>("删除", params);
        mSlidingDialog.setMenuItems(items);
        mSlidingDialog.setTitle("要删除视频吗？");
        mSlidingDialog.setOnItemClickListener(menuItemClickListener);

        // Uses the same alert style for both arguments of setStyle.
        mSlidingDialog.setStyle(com.tencent.misc.R.style.mmalertdialog, com.tencent.misc.R.style.mmalertdialog);
        mSlidingDialog.show(getFragmentManager(), "delete_confirm_dialog");
    }

    /**
     * 加载视频的内容
     */
    private void showVideoContent(StoryVideoPulishEvent.PulishInfo publishVideoEntry)
    {
        LogUtil.d(TAG, "showVideoContent publishVideoEntry: " + publishVideoEntry);
        // Keeps the entry and a copy of it for preview, switches to video mode, and loads the
        // cover from logoPath as a file URI at 80 dp.
        mPublishVideoEntry = publishVideoEntry;
        originalVideoInfo = publishVideoEntry.copy();
        flThumbnail.setVisibility(View.VISIBLE);
        ivVideoDelete.setVisibility(View.VISIBLE);

        mPicList.setVisibility(View.GONE);
        ivVideoFlag.setVisibility(View.VISIBLE);
        PhotoUtil.loadImage(mIvPhoto, "file://" + mPublishVideoEntry.logoPath, DeviceManager.dip2px(this, 80));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Dispatch: location and photo-preview results are handled here, and all other request
        // codes are forwarded to the manager when data is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_REQUEST)
        {
            dealLocationResult(resultCode, data);
        }
        else if (requestCode == PREVIEW_PIC)
        {
            // The previewed list replaces the current photos instead of being added to them.
            mPhotoInfos.clear();
            ArrayList<LocalMediaInfo> infoList = data.getParcelableArrayListExtra("media_list");
            if (infoList != null)
            {
                mPhotoInfos.addAll(infoList);
                mAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (requestCode == REQUEST_CAMERA_CAPTURE)
            {
                LogUtil.i(TAG, "请求图片成功");
            }
            else if (requestCode == PREVIEW_VIDEO)
            {
                // RESULT_OK from the video preview removes the video from the post.
                if (resultCode == RESULT_OK)
                {
                    deleteVideo();
                }
            }

            // Camera, video-preview and any other results reach the manager only when they carry
            // data.
            if (data != null)
            {
                mPublishManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Clears the manager's video entry and shows the photo grid, then asks the manager to check
     * again whether the post is empty.
     */
    private void deleteVideo()
    {
        // 点击删除，清空数据
        mPublishManager.mPublishVideoEntry = null;
        showPhotoContent();
        mPublishManager.checkContentEmpty();
    }

    /**
     * Photos arriving in a new intent are added to the current list; otherwise the intent is read
     * as a video, and the manager is given the current photos together with that entry, which may
     * be null.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        ArrayList<LocalMediaInfo> localInfoPicList = intent.getParcelableArrayListExtra("photo_info_list");
        if (localInfoPicList != null)
        {
            mPhotoInfos.addAll(localInfoPicList);
            mAdapter.notifyDataSetChanged();
            showPhotoContent();
            showMovePicGuide();
        }
        else
        {
            StoryVideoPulishEvent.PulishInfo publishVideoEntry = intent.getParcelableExtra("publishVideoEntry");
            // videoFrom is updated here so that a later preview click reports the new source.
            videoFrom = intent.getIntExtra("from", 0);
            mPublishManager.setVideoFrom(videoFrom);
            mPublishManager.setisVideoFromDraft(false);
            // 更新所有数据源
            mPublishManager.setPhtotAndVideoInfo(mPhotoInfos, publishVideoEntry);

            mPublishManager.checkContentEmpty();

            if (publishVideoEntry != null)
            {
                showVideoContent(publishVideoEntry);
            }
        }
    }

    /**
     * A result code of 101 or missing data leaves the current place unchanged. The picker returns
     * its choice under the extra key "seleted".
     */
    private void dealLocationResult(int resultCode, Intent data)
    {
        if (resultCode == 101 || data == null)
        {
            return;
        }
        LocationInfo locationInfo = data.getExtras().getParcelable("seleted");
        if (locationInfo == null)
        {
            LogUtil.e(TAG, "dealLocationResult: locationInfo is null!");
            return;
        }

        LogUtil.d(TAG, "dealLocationResult: " + locationInfo);
        // The choice is saved before it is checked, so an empty "no place" choice is stored as
        // well.
        mPublishManager.saveLocation(locationInfo);

        if (locationInfo.isNameEmpty() && locationInfo.isAddressEmpty())
        { // 不显示地址逻辑
            mPublishManager.setSelectedlocation(SELECTED_NONE);
            clearLocationView();
        }
        else
        {
            // The manager gets its own copy of the chosen place.
            mPublishManager.setSelectedlocation(new LocationInfo(locationInfo));
            mLocationImage.setImageResource(R.drawable.ic_publish_location_success);
            StringBuilder builder = new StringBuilder(locationInfo.getName());
            if (!TextUtils.isEmpty(locationInfo.getAddress()))
            {
                if (builder.length() != 0)
                {
                    builder.append("·");
                }
                builder.append(locationInfo.getAddress());
            }
            mLocationDesc.setText(builder.toString());
        }
    }

    /**
     * Hides the cursor as well as the keyboard, so the field does not look active.
     */
    public void hideKeyboard() {

        descEditText.setCursorVisible(false);
        UIUtil.hideSoftInput(this, etReason.getWindowToken());
    }

    /**
     * The null checks let this run before initLocationView has found the views.
     */
    public void clearLocationView() {

        if (mLocationImage != null) {
            mLocationImage.setImageResource(R.drawable.ic_publish_location);
        }
        if (mLocationDesc != null) {
            mLocationDesc.setText(R.string.add_location);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji area; otherwise it asks the manager. When cancelPublish
        // returns true the draft is removed and the page finishes, and when it returns false the
        // page stays open.
        descEditText.setCursorVisible(false);

        if (smileKeyboardView.getVisibility() == View.VISIBLE) {
            smileKeyboardView.setVisibility(View.GONE);
        } else {
            if (mPublishManager.cancelPublish()) {
                DraftHelper.getInstance().removeDraft();
                finish();
            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Share type 5 with a stored access token leaves at once. Without a token and with the app
        // installed, the click set count to 1, so the next onResume raises it to 2 and leaves.
        // Without the app it leaves at once. Types 1 to 4 leave on any resume after the click.
        if (shareType == 5) {
            if (accessToken != null && !accessToken.equals("")) {
                doNavigate();
            } else {
                if (mPublishManager.isWBInstalled()) {
                    count = count + 1;
                    if (count >= 2) {
                        doNavigate();
                    }
                } else {
                    doNavigate();
                }
            }
        } else if (shareType == 3
                || shareType == 4
                || shareType == 1
                || shareType == 2) {
            doNavigate();
        }
    }

    /**
     * Leaves the page, either to the follow tab or by finishing, depending on isGotoSubTab.
     */
    public void doNavigate() {

      if (isGotoSubTab)
      {
          PhotoUploadManager.getInstance().navigateToFollowTab(this);
      }
        else
      {
          finish();
      }
        // Asks for music audio focus with no listener; onStop gives it up again.
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
        // Releases the audio focus taken in doNavigate.
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onDestroy() {
        // Unhooks the manager, the layout listener, tasks posted under this key (such as the guide
        // timeout) and the adapter observer.
        super.onDestroy();
        mPublishManager.onDestroy();
        rootView.removeOnLayoutChangeListener(this);
        ThreadCenter.clear(this);
        if (mDataObserver != null)
        {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The root is the window's decor view, not the layout set in onCreate.
        return getWindow().getDecorView();
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Intent getPublishIntent(GenerateContext generateContext) {
        // This page never builds a publish intent for the caller and returns null.
        return null;
    }

    @Override
    public void finish(int result, @Nullable Intent data, int exitAnim, int enterAnim) {
        // Sets the result before finishing. overridePendingTransition is given enterAnim first and
        // exitAnim second.
        setResult(result, data);
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void showLoadingDialog(CharSequence msg) {

    }

    @Override
    public void showLoadingDialog(CharSequence msg, boolean delay, long delayMills) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Only from == 1 (a system face) is handled. The face is inserted as the text "[:" + name +
     * ":]" with an image span over it. Example: a face named "smile" inserts the 9 characters
     * "[:smile:]" at cursor 4 and spans offsets 4 to 13.
     */
    @Override
    public void input(int from, Object objs) {

        if (objs != null)
        {
            int cursor = descEditText.getSelectionStart();
            Editable edit = descEditText.getEditableText(); // 获取编辑框内容
            if (edit != null)
            {
                if (from == 1) // 系统表情
                {
                    SystemFaces.SFItem sfItem = (SystemFaces.SFItem) objs;
                    StringBuilder builder = new StringBuilder("[:");
                    builder.append(sfItem.name).append(":]");
                    Drawable d = getResources().getDrawable(sfItem.resId);
                    int faceSize = DeviceManager.dip2px(getContext(), 20);
                    d.setBounds(0, 0, faceSize, faceSize);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

                    // A cursor inside the text inserts there; a cursor at the end, or -1 when
                    // there is no selection, appends and places the span on the appended range.
                    if (cursor >= 0 && cursor < edit.length())
                    {
                        edit.insert(cursor, builder);
                        edit.setSpan(span, cursor, cursor + builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    else
                    {
                        int index = edit.length() >= 0? edit.length() : 0;
                        edit.append(builder);
                        edit.setSpan(span, index, index + builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

    }

    @Override
    public void escape()
    {
        // Sends a DEL key press through Instrumentation to delete one character or face.
        // sendKeyDownUpSync waits for the event to be handled, so it runs on the io handler or on
        // a background task, not on the UI thread.
        if (mIoHandler != null)
        {
            mIoHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                }
            });
        }
        else
        {
            ThreadCenter.postBackgroundTask(new Runnable()
            {
                @Override
                public void run()
                {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                }
            }, 0);
        }
    }

    /**
     * Opens the emoji panel: shows both panel views, switches the toggle icon to the keyboard, and
     * puts a new SystemFacesFragment, with this activity as its input, into view_smile.
     */
    public void createSystemFaceFragment() {

        LogUtil.i(TAG, "switchImageView createSystemFaceFragment");
        smileKeyboardView.setVisibility(View.VISIBLE);
        smileView.setVisibility(View.VISIBLE);
        switchImageView.setBackgroundResource(R.drawable.ic_feed_keyboard);
        systemFaceFragment = new SystemFacesFragment();
        systemFaceFragment.setInputAction(PublishActivity.this);
        Bundle args = new Bundle();
        // Argument "type" is 0, the same value as the SystemFaces.init(0) call in onCreate.
        args.putInt("type", 0);
        systemFaceFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view_smile, systemFaceFragment);

        // The back-stack name lets removeSystemFace pop this entry by name;
        // commitAllowingStateLoss lets it run after the state has been saved.
        transaction.addToBackStack("system_face_fragment_id");
        transaction.commitAllowingStateLoss();

        // Gives the text field focus, with the cursor at the end, so the chosen faces go into it.
        if (!descEditText.isFocused()) {
            descEditText.requestFocus();
            descEditText.setSelection(descEditText.getText().length());
        }
    }

    /**
     * Hides the faces but leaves smileKeyboardView visible; onLayoutChange hides it later, once
     * the keyboard has closed and smileView is gone.
     */
    public void removeSystemFace() {

        LogUtil.i(TAG, "switchImageView removeSystemFace");

        smileView.setVisibility(View.GONE);
        smileKeyboardView.setVisibility(View.VISIBLE);
        switchImageView.setBackgroundResource(R.drawable.ic_feed_smile);
        if (systemFaceFragment != null) {
            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is popped as
            // well.
            getSupportFragmentManager().popBackStack("system_face_fragment_id", 1);
            transaction1.remove(systemFaceFragment);
            transaction1.commitAllowingStateLoss();

        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom)
    {
        // A bottom of 0 means the view has not been laid out yet, so the first layout is ignored.
        // Example with keyboardHeight 480: a bottom going from 1800 to 1000 (change 800) means the
        // keyboard opened, and going from 1000 back to 1800 means it closed.
        if (oldBottom != 0 && bottom != 0)
        {
            // When the keyboard opens, the emoji panel is closed and the cursor is shown, so only
            // one input surface is open at a time.
            if ((oldBottom - bottom) > keyboardHeight)
            {
                keyboardShown = true;
                removeSystemFace();
                descEditText.setCursorVisible(true);
            }
            else if ((bottom - oldBottom) > keyboardHeight)
            {
                keyboardShown = false;
                // When the keyboard closes and the faces are not showing, the empty panel
                // container is hidden too.
                if (smileView.getVisibility() == View.GONE)
                {
                    smileKeyboardView.setVisibility(View.GONE);
                }

                descEditText.setCursorVisible(false);
            }
        }
    }

    private void showMovePicGuide()
    {

        // The guide appears only if it was never shown before and there are at least two photos to
        // reorder. It hides itself after 3000 ms and is then marked as shown.
        if (canShowGuide(movePicTips.getContext()) && mPhotoInfos != null && mPhotoInfos.size() > 1)
        {
            movePicTips.setVisibility(View.VISIBLE);

            ThreadCenter.postDelayedUITask(this, new Runnable()
            {
                @Override
                public void run()
                {
                    hideMovePicGuide();
                }
            }, 3000);
        }
        else
        {
            movePicTips.setVisibility(View.GONE);
        }
    }

    private void hideMovePicGuide()
    {
        // The guide counts as shown only when this timeout runs; onDestroy clears it first if the
        // page closes within 3 seconds.
        movePicTips.setVisibility(View.GONE);
        markGuideShowed(movePicTips.getContext());
    }

    /**
     * Returns false for a null context, otherwise true until markGuideShowed has stored
     * HAVE_SHOWED.
     */
    private boolean canShowGuide(Context context)
    {
        if (context == null)
        {
            return false;
        }
        else
        {
            SharedPreferences sp = context.getSharedPreferences(NEW_FEED_GUIDE_PREF, MODE_PRIVATE);
            boolean haveShowed = sp.getBoolean(HAVE_SHOWED, false);

            return !haveShowed;
        }
    }

    private void markGuideShowed(Context context)
    {
        if (context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(NEW_FEED_GUIDE_PREF, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(HAVE_SHOWED, true);
            // apply() writes the preference asynchronously; the change is visible in memory at
            // once, so the next canShowGuide call already returns false.
            editor.apply();
        }
    }
}
