/*
 * Runs the publish screen for either a photo set or one video. It wires the cancel and publish
 * buttons, the caption field and the topic label list, and tracks location. On publish it hands
 * photos to PhotoUploadManager or posts a StoryVideoPulishEvent carrying the video entry.
 * attachUiAndParams must run before onCreate, because onCreate reads every view from mUi and does
 * nothing while mUi is null. mTopicList is shared by the label view, drafts, upload info and the
 * topic picker intent, and may hold a "+标签" add-label placeholder that each consumer skips. Cancel
 * offers a save/discard sheet backed by DraftHelper before leaving the screen.
 */
package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.photo.callback.IFetchFeedListener;
import com.tencent.biz.qqstory.photo.logic.PhotoUploadManager;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.biz.qqstory.photo.util.PhotoUtil;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.biz.qqstory.view.SlidingDialogExt;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.StartLiveTopicLabelListView;
import com.tencent.now.app.start.location.LocationHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tribe.async.dispatch.IEventReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens for clicks on the cancel and publish header views registered in onCreate and routes them
 * by view id.
 */
public class PublishManager implements View.OnClickListener, IEventReceiver {
    /**
     * These two values are what the add-topic intent sends under the "type" extra, chosen by
     * isPic.
     */
    public static final int LABEL_PHOTO_TYPE = 2;
    public static final int LABEL_VIDEO_TYPE = 1;
    public static final String PUBLISH_VIDEO_ENTRY = "publishVideoEntry";
    private static final String TAG = "PublishManager";
    public static final String TOPIC = "topic";
    public static final String TYPE = "type";
    private final int MAX_RETRY_TIMES = 3;
    private TextView mCancelTV;
    /**
     * Timestamp of the last accepted add-topic tap; taps within 1000 ms of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * User-chosen location, attached to drafts, photo upload info and the video feed request;
     * getLocation replaces it with an empty LocationInfo when a fresh fix is too far from it.
     */
    private LocationInfo mSelectedlocation;
    private View.OnClickListener onPublishClickListener;
    private StartLiveTopicLabelListView mStartLiveTopicLabelListView;
    /**
     * Newest topics are inserted at the front by addTopic, while the "+标签" placeholder is appended
     * at the end and removed once four entries would otherwise exist.
     */
    private LinkedList<String> mTopicList = new LinkedList<>();
    /**
     * Both temp directory paths come from the activity intent in attachUiAndParams and are deleted
     * in giveUpEditVideo when non-null.
     */
    private String mTmpUploadDir;
    private String mTmpUploadGroupDir;
    EditVideoUi mUi;
    EditVideoParams mEditVideoParams;
    /**
     * Hex MD5 of the video file, set during publish just before fetchFeedsInfo puts it into the
     * feed request; it keeps its earlier value if the digest comes back null or empty.
     */
    private String mMd5_Str;
    /**
     * A non-null, non-empty list puts the screen in photo mode; otherwise the video entry is used.
     */
    private ArrayList<LocalMediaInfo> mPhotoInfo;
    public StoryVideoPulishEvent.PulishInfo mPublishVideoEntry;
    private LocationInfo mCurrentLocation;
    /**
     * Counts failed location requests; it is only incremented here, so across this object's life
     * at most three retries follow the first failure.
     */
    private int retryTimes;
    /**
     * Chooses between navigating to a tab and simply finishing the activity in both navigate
     * helpers.
     */
    Boolean isGotoSubTab = true;
    private String tpoicCheck = "";
    private EditText mPublishET;
    private AppActivity mContext;
    /**
     * Set on the first accepted publish tap so later taps do nothing; only the two photo
     * early-exit paths set it back to false.
     */
    private boolean clickPublish;
    private FeedShareView feedShareView;
    /**
     * Created once by generatePicUploadInfo and then filled again by fillPicOtherInfo at save or
     * publish time.
     */
    PicFeedUploadInfo picFeedUploadInfo;
    /**
     * A value of 1 makes configVideoOritation swap width and height; the value is also copied into
     * the entry's isLocalVideo.
     */
    private int mVideoFrom;
    /**
     * Reported as the obj1 value of a "drag" event after a photo publish, only when greater than
     * zero.
     */
    public int dragNum = 0;
    /**
     * Photo mode is decided by mPhotoInfo alone, even if a video entry is also present.
     */
    private boolean isPic() {
        return (this.mPhotoInfo == null || this.mPhotoInfo.isEmpty()) ? false : true;
    }

    public void setVideoFrom(int videoFrom) {
        this.mVideoFrom = videoFrom;
    }

    @Override
    public boolean isValidate() {
        return false;
    }

    /**
     * When true, the entry's logoPath is cleared before sharing and publishing, so the share
     * thumbnail is regenerated from the video.
     */
    private boolean isVideoFromDraft = false;

    public void setisVideoFromDraft(boolean isFromDraft) {
        this.isVideoFromDraft = isFromDraft;
    }

    PublishManager(AppActivity context) {
        this.mContext = context;
    }

    /**
     * Requests a location asynchronously; results arrive in the listener below and land in
     * mCurrentLocation, not in picFeedUploadInfo.
     */
    public void getLocation() {
        LogUtil.i("PublishManager", "getLocation: start");
        AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener() {

            @Override
            public void onFail(LocationInfo locationInfo) {
                LogUtil.i("PublishManager", "getLocation: onFail");
                PublishManager publishManager = PublishManager.this;
                // i holds the count before the increment, so failures with counts 0, 1 and 2 retry
                // and the fourth failure stops.
                int i = publishManager.retryTimes;
                publishManager.retryTimes = i + 1;
                if (i < 3) {
                    PublishManager.this.getLocation();
                }
            }

            @Override
            public void onSuccess(LocationInfo locationInfo) {
                LogUtil.i("PublishManager", "getLocation: onSuccess :" + locationInfo.toString());
                PublishManager.this.mCurrentLocation = locationInfo;
                if (PublishManager.this.mSelectedlocation == null) {
                    LogUtil.i("PublishManager", "getLocation: mSelectedlocation：(mSelectedlocation == null)");
                } else {
                    LogUtil.i("PublishManager", "getLocation: mSelectedlocation: " + PublishManager.this.mSelectedlocation.toString());
                }
                // A distance of -1 or above 0.5 from getDistance makes the selected location be
                // dropped below.
                Double distance = LocationHelper.getDistance(PublishManager.this.mCurrentLocation, PublishManager.this.mSelectedlocation);
                if (distance.equals(Double.valueOf(-1.0d)) || distance.doubleValue() > 0.5d) {
                    LogUtil.i("PublishManager", "getLocation: onSuccess: clear last location:" + distance);
                    // The cast assumes the hosting activity is a PublishActivity; any failure,
                    // including a bad cast, is only logged.
                    try {
                        ((PublishActivity) PublishManager.this.mContext).clearLocationView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("PublishManager", "getLocation: onSuccess: clearLocationView error");
                    }
                    // The cleared, empty location is also persisted, so getSavedLocation later
                    // returns it instead of the old choice.
                    PublishManager.this.mSelectedlocation = new LocationInfo();
                    PublishManager.this.saveLocation(PublishManager.this.mSelectedlocation);
                }
            }
        });
    }

    /**
     * Both enabled and disabled states use this color; only the alpha of 0.5 versus 1.0 shows the
     * difference.
     */
    private final int sEnableColor = Color.parseColor("#008a50");

    /**
     * Enables publish when there are photos or a video entry; it does nothing before onCreate has
     * found mPublishTV.
     */
    public void checkContentEmpty() {
        if (this.mPublishTV != null) {
            if ((this.mPhotoInfo == null || this.mPhotoInfo.isEmpty()) && this.mPublishVideoEntry == null) {
                this.mPublishTV.setEnabled(false);
                this.mPublishTV.setTextColor(this.sEnableColor);
                this.mPublishTV.setAlpha(0.5f);
                return;
            }
            this.mPublishTV.setEnabled(true);
            this.mPublishTV.setTextColor(this.sEnableColor);
            this.mPublishTV.setAlpha(1.0f);
        }
    }

    /**
     * A repeat call with the same ui and params is only logged, so any new photoInfo or video
     * entry passed in that call is not applied; use setPhtotAndVideoInfo for that.
     */
    void attachUiAndParams(EditVideoUi ui, ArrayList<LocalMediaInfo> photoInfo, StoryVideoPulishEvent.PulishInfo publishVideoEntry, EditVideoParams params) {
        if (ui == null) {
            throw new IllegalArgumentException("ui should not be null");
        } else if (this.mUi == ui && this.mEditVideoParams == params) {
            LogUtil.d(TAG, "duplicate attachUiAndParams ui=%s, params=%s", ui, params);
        } else {
            this.mUi = ui;
            this.mEditVideoParams = params;
            this.mPhotoInfo = photoInfo;
            this.mPublishVideoEntry = publishVideoEntry;
            this.mTmpUploadDir = this.mUi.getActivity().getIntent().getStringExtra("tmp_upload_dir");
            this.mTmpUploadGroupDir = this.mUi.getActivity().getIntent().getStringExtra("tmp_upload_group_dir");
        }
    }

    /**
     * Replaces both content sources and reapplies the orientation rule to the new video entry, so
     * setVideoFrom should be called first.
     */
    public void setPhtotAndVideoInfo(ArrayList<LocalMediaInfo> photoInfo, StoryVideoPulishEvent.PulishInfo publishVideoEntry) {
        this.mPhotoInfo = photoInfo;
        this.mPublishVideoEntry = publishVideoEntry;
        configVideoOritation();
    }

    /**
     * Grabs a representative frame with MediaMetadataRetriever, returning null when the path
     * cannot be opened or read.
     */
    private Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binds views, the caption filter and the topic list, adds any topic passed in the intent,
     * then builds the photo upload info; all of it is skipped when mUi is null.
     */
    public void onCreate() {
        if (this.mUi != null) {
            this.mCancelTV = (TextView) this.mUi.getRootView().findViewById(R.id.publish_cancel);
            this.mCancelTV.setOnClickListener(this);
            this.mPublishTV = (TextView) this.mUi.getRootView().findViewById(R.id.publish_publish);
            this.mPublishTV.setOnClickListener(this);
            this.mPublishET = (EditText) this.mUi.getRootView().findViewById(R.id.edit_share_reason);
            // Caption input is limited by PublishEditFilter to 140, with mode 1 when edit params
            // exist and 2 otherwise.
            this.mPublishET.setFilters(new InputFilter[]{new PublishEditFilter(140, this.mEditVideoParams != null ? 1 : 2)});
            this.mStartLiveTopicLabelListView = (StartLiveTopicLabelListView) this.mUi.getRootView().findViewById(R.id.topic_share_list);
            this.mStartLiveTopicLabelListView.setItemResId(R.drawable.bg_start_live_green_gap);
            this.mStartLiveTopicLabelListView.setItemTextColor(-16395392);
            this.mStartLiveTopicLabelListView.setItemAddLabelResId(R.drawable.bg_start_live_add_label_gray_gap);
            this.mStartLiveTopicLabelListView.setItemAddLabelTextColor(-4473925);
            this.mStartLiveTopicLabelListView.setAddTopicClickListener(new StartLiveTopicLabelListView.IAddTopicClickListener() {
                @Override
                public void onClicked() {
                    if (System.currentTimeMillis() - PublishManager.this.mLastClickTime >= 1000) {
                        PublishManager.this.mLastClickTime = System.currentTimeMillis();
                        Intent intent = new Intent();
                        // Passes the current topics as a JSON array string, or null when the topic
                        // list is empty.
                        intent.putExtra("topic", PublishManager.this.getTopics());
                        // The values 2 and 1 match LABEL_PHOTO_TYPE and LABEL_VIDEO_TYPE.
                        if (PublishManager.this.isPic()) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.setClassName(PublishManager.this.mUi.getContext(), "com.tencent.now.app.shortvideo.widget.BlankActivity");
                        // Request code 1; onActivityResult reads the returned "topic" extra
                        // without checking the request code.
                        PublishManager.this.mUi.getActivity().startActivityForResult(intent, 1);
                    }
                }
            });
            if (this.mUi.getActivity().getIntent().hasExtra("topic") && !TextUtils.isEmpty(this.mUi.getActivity().getIntent().getStringExtra("topic"))) {
                addTopic(this.mUi.getActivity().getIntent().getStringExtra("topic"));
            }
            // Orientation is fixed before the topic list is drawn and before the upload info
            // captures mPhotoInfo.
            configVideoOritation();
            refreshTopicList();
            this.feedShareView = (FeedShareView) this.mUi.getRootView().findViewById(R.id.share_view);
            generatePicUploadInfo();
        }
    }

    /**
     * Swaps dimensions only for rotations where rotation % 180 is 90 and only when mVideoFrom is
     * 1; for example 1920x1080 at rotation 90 becomes width 1080, height 1920, rotation 0. Other
     * sources keep their rotation and size.
     */
    private void configVideoOritation() {
        if (this.mPublishVideoEntry != null) {
            if (this.mPublishVideoEntry.rotation % 180 == 90) {
                long temp = this.mPublishVideoEntry.videoWidth;
                long temp2 = this.mPublishVideoEntry.videoHeight;
                if (this.mVideoFrom == 1) {
                    this.mPublishVideoEntry.videoWidth = temp2;
                    this.mPublishVideoEntry.videoHeight = temp;
                    this.mPublishVideoEntry.rotation = 0;
                }
            }
        } else {
            LogUtil.e("PublishManager", "mPublishVideoEntry get is null");
        }
    }

    /**
     * Restores caption and topics from a draft, needing onCreate to have set mPublishET; blank
     * topics are dropped, and the placeholder is appended when fewer than three items remain.
     */
    public void fillUiFromDraft(String text, ArrayList<String> topicList) {
        this.mPublishET.setText(text);
        this.mTopicList.clear();
        Iterator<String> it = topicList.iterator();
        while (it.hasNext()) {
            String topic = it.next();
            if (!StringUtil.isBlank(topic)) {
                this.mTopicList.add(topic);
            }
        }
        if (this.mTopicList.size() < 3) {
            this.mTopicList.add("+标签");
        }
        refreshTopicList();
    }

    /**
     * Builds the upload info only once; location fields are filled only if a fix already exists,
     * otherwise a location request is started.
     */
    private void generatePicUploadInfo() {
        if (this.picFeedUploadInfo == null) {
            this.picFeedUploadInfo = new PicFeedUploadInfo();
            if (this.mCurrentLocation != null) {
                this.picFeedUploadInfo.lat = this.mCurrentLocation.getLatitude();
                this.picFeedUploadInfo.lng = this.mCurrentLocation.getLongitude();
                this.picFeedUploadInfo.city = this.mCurrentLocation.getCity();
            } else {
                getLocation();
            }
            // This is the same list object as mPhotoInfo, so later changes to that list show up
            // here too.
            this.picFeedUploadInfo.photoInfo = this.mPhotoInfo;
        }
    }

    /**
     * Copies caption, timestamp, real topics and the selected location into picFeedUploadInfo;
     * topics are appended to its existing topic list rather than replacing it.
     */
    private void fillPicOtherInfo() {
        this.picFeedUploadInfo.timeStamp = System.currentTimeMillis();
        this.picFeedUploadInfo.desc = this.mPublishET.getText().toString();
        if (this.mTopicList != null) {
            Iterator<String> it = this.mTopicList.iterator();
            while (it.hasNext()) {
                String topic = it.next();
                if (!topic.equals("+标签")) {
                    this.picFeedUploadInfo.topic.add(topic);
                }
            }
        }
        // The user-selected location is used here, not the latest fix in mCurrentLocation.
        this.picFeedUploadInfo.locationInfo = getSelectedlocation();
    }

    public boolean isTakePhoto() {
        return false;
    }

    public void resumeClipMusic() {
    }

    public void playBgMusic() {
    }

    public void setOnPublishClickListener(View.OnClickListener listener) {
        this.onPublishClickListener = listener;
    }

    /**
     * Returns true, meaning close immediately, only when there is neither photo nor video content;
     * otherwise it shows the save/discard sheet and returns false.
     */
    public boolean cancelPublish() {
        boolean close = true;
        if (isPic() || this.mPublishVideoEntry != null) {
            onClickCancelPublish();
            close = false;
        }
        return close;
    }

    private void onClickCancelPublish() {
        Activity activity = this.mUi.getActivity();
        if (activity != null) {
            // Any earlier sheet is dismissed before a new one replaces the field reference.
            if (this.mSlidingDialog != null) {
                this.mSlidingDialog.dismiss();
            }
            this.mSlidingDialog = new SlidingDialogExt();
            // Index 0 saves a draft and index 1 discards; menuItemClickListener relies on this
            // order.
            Pair[] pairArr = new Pair[2];
            pairArr[0] = new Pair("保存草稿", new SlidingDialogExt.MenuItemParams());
            SlidingDialogExt.MenuItemParams params = new SlidingDialogExt.MenuItemParams();
            params.textColor = Color.parseColor("#f56723");
            pairArr[1] = new Pair("不保存", params);
            this.mSlidingDialog.setMenuItems(pairArr);
            this.mSlidingDialog.setCancelText("继续编辑");
            this.mSlidingDialog.setOnItemClickListener(this.menuItemClickListener);
            this.mSlidingDialog.setStyle(com.tencent.misc.R.style.mmalertdialog, com.tencent.misc.R.style.mmalertdialog);
            this.mSlidingDialog.show(activity.getFragmentManager(), "cancel_confirm_dialog");
        }
    }

    SlidingDialogExt mSlidingDialog;

    /**
     * Item 0 saves the current content as a draft (type 0 for photos, 1 for video, with null photo
     * info when no photos remain), item 1 removes the draft; both then dismiss and leave the
     * screen.
     */
    private SlidingDialogExt.ItemClick menuItemClickListener = new SlidingDialogExt.ItemClick() {
        @Override
        public void onItemClick(int item) {
            if (item == 0) {
                if (PublishManager.this.isPic()) {
                    PublishManager.this.fillPicOtherInfo();
                    if (PublishManager.this.picFeedUploadInfo.photoInfo.isEmpty()) {
                        DraftHelper.getInstance().saveDraft(0, null, null);
                    } else {
                        DraftHelper.getInstance().saveDraft(0, PublishManager.this.picFeedUploadInfo, null);
                    }
                } else {
                    PublishManager.this.fillVideoPublishInfo();
                    DraftHelper.getInstance().saveDraft(1, null, PublishManager.this.mPublishVideoEntry);
                }
                PublishManager.this.mSlidingDialog.dismiss();
                PublishManager.this.giveUpEditVideo();
            } else if (item == 1) {
                DraftHelper.getInstance().removeDraft();
                PublishManager.this.mSlidingDialog.dismiss();
                PublishManager.this.giveUpEditVideo();
            }
        }
    };

    /**
     * clickEmotion and feedContainsEmotion are reported as obj2 and obj3 of the "emoji" event on
     * publish.
     */
    boolean feedContainsEmotion;
    public int mEditState;
    private TextView mPublishTV;
    boolean clickEmotion;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_cancel) {
            // With nothing to save, any stored draft is dropped and the screen is left directly.
            if (cancelPublish()) {
                DraftHelper.getInstance().removeDraft();
                giveUpEditVideo();
            }
        } else if (id == R.id.iv_photo) {
        } else {
            if (id == R.id.iv_videoflag) {
            } else if (id == R.id.publish_publish) {
                // Length is measured with PublishEditUtil.getLength against the same 140 limit as
                // the input filter.
                if (PublishEditUtil.getLength(this.mPublishET.getText().toString()) > 140) {
                    UIUtil.showToast("最多输入140个字", false, 0);
                    return;
                }
                if (!this.clickPublish) {
                    // Reports once per accepted publish; obj1 is 1 when edit params are present, 0
                    // otherwise.
                    new ReportTask().setModule("publish").setAction("emoji").put("obj1", this.mEditVideoParams != null ? 1 : 0).put("obj2", this.clickEmotion ? 1 : 0).put("obj3", this.feedContainsEmotion ? 1 : 0).send();
                    this.clickPublish = true;
                    this.feedShareView.setSaveEnabled(false);
                    ((InputMethodManager) this.mUi.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.mPublishET.getWindowToken(), 0);
                    // Photo branch: refuses while another upload runs or when no photos are left,
                    // resetting clickPublish so the user can tap again.
                    if (isPic()) {
                        if (PhotoUploadManager.getInstance().isUploaderWorking()) {
                            this.clickPublish = false;
                            Toast.makeText(this.mUi.getContext(), "上一个图片上传中，请稍候...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        fillPicOtherInfo();
                        if (this.picFeedUploadInfo.photoInfo.isEmpty()) {
                            this.clickPublish = false;
                            Toast.makeText(this.mUi.getContext(), "没有图片或视频内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The feed-id listener is registered before uploadPic; its callback shares
                        // with share type 5 and uses the first photo's path as the image.
                        if (this.feedShareView.isEnableShare()) {
                            PhotoUploadManager.getInstance().fetchFeed(this.picFeedUploadInfo, new IFetchFeedListener() {
                                @Override
                                public void onComplete(String feedId) {
                                    PublishManager.this.feedShareView.share((PublishActivity) PublishManager.this.mContext, 5, feedId, PublishManager.this.picFeedUploadInfo.desc, PublishManager.this.mPhotoInfo.get(0).path);
                                }
                            });
                        }
                        PhotoUploadManager.getInstance().uploadPic(this.picFeedUploadInfo);
                        DraftHelper.getInstance().removeDraft();
                        new ReportTask().setModule("picture").setAction("upload_number").put("obj1", this.picFeedUploadInfo.photoInfo.size()).send();
                        if (this.dragNum > 0) {
                            new ReportTask().setModule("picture").setAction("drag").put("obj1", this.dragNum).send();
                        }
                    } else {
                        // Video branch: the MD5 is computed from the whole file on this thread
                        // before the feed request is sent.
                        if (this.feedShareView.isEnableShare() && this.mPublishVideoEntry != null) {
                            byte[] md5 = FileUtils.computeMd5(new File(this.mPublishVideoEntry.videoPath));
                            if (this.isVideoFromDraft) {
                                this.mPublishVideoEntry.logoPath = null;
                            }
                            if (md5 != null && md5.length > 0) {
                                this.mMd5_Str = BasicUtils.bytesToHex(md5);
                            }
                            LogUtil.v("PublishManager", "mMd5_Str  =" + this.mMd5_Str);
                            // When the feed id arrives, the share uses the entry's logo or, if it
                            // is empty, a frame saved from the video; the caption is read from the
                            // field at callback time.
                            fetchFeedsInfo(new IFetchFeedsListener() {
                                @Override
                                public void onComplete(String feedId) {
                                    String logoPath = PublishManager.this.mPublishVideoEntry.logoPath;
                                    if (TextUtils.isEmpty(logoPath)) {
                                        Bitmap video = PhotoUtil.getVideoFrame(PublishManager.this.mPublishVideoEntry.videoPath);
                                        logoPath = PhotoUtil.saveBitmap(PublishManager.this.mPublishVideoEntry.videoPath, video);
                                    }
                                    PublishManager.this.feedShareView.share((PublishActivity) PublishManager.this.mContext, 3, feedId, PublishManager.this.mPublishET.getText().toString(), logoPath);
                                }
                            });
                        }
                        // Without a video entry, it returns here without posting an event or
                        // navigating.
                        if (this.mPublishVideoEntry == null) {
                            return;
                        }
                        fillVideoPublishInfo();
                        // The posted event carries cmd 2, error code 0 and the filled entry, after
                        // which the draft is removed.
                        StoryVideoPulishEvent event = new StoryVideoPulishEvent();
                        event.cmd = 2;
                        event.errorCode = 0;
                        if (this.isVideoFromDraft) {
                            this.mPublishVideoEntry.logoPath = null;
                        }
                        event.pulishInfo = this.mPublishVideoEntry;
                        EventCenter.post(event);
                        DraftHelper.getInstance().removeDraft();
                    }
                    // Share disabled goes straight to the follow tab. Share types 3 and 4 require
                    // isQQInstalled, 1 and 2 require isWXInstalled, other types need no check;
                    // when the check passes, the listener gets mPublishTV tagged with the share
                    // type. For example, share type 2 without the package installed falls through
                    // to doNavigateFollow.
                    if (!this.feedShareView.isEnableShare()) {
                        doNavigateFollow();
                    } else if (((this.feedShareView.shareType() != 3 && this.feedShareView.shareType() != 4) || isQQInstalled()) && ((this.feedShareView.shareType() != 1 && this.feedShareView.shareType() != 2) || isWXInstalled())) {
                        if (this.onPublishClickListener != null) {
                            this.mPublishTV.setTag(Integer.valueOf(this.feedShareView.shareType()));
                            this.onPublishClickListener.onClick(this.mPublishTV);
                        } else {
                            doNavigateFollow();
                        }
                    } else {
                        doNavigateFollow();
                    }
                }
            }
        }
    }

    /**
     * Writes the caption into mask and builds topic as "#A##B#" from [A, B, +标签], skipping the
     * placeholder; topic is reset to empty first so repeated calls do not accumulate.
     */
    private void fillVideoPublishInfo() {
        if (this.mPublishVideoEntry != null) {
            this.mPublishVideoEntry.mask = this.mPublishET.getText().toString();
            this.mPublishVideoEntry.topic = "";
            Iterator<String> it = this.mTopicList.iterator();
            while (it.hasNext()) {
                String topic = it.next();
                this.tpoicCheck += topic;
                if (!topic.equals("+标签")) {
                    StoryVideoPulishEvent.PulishInfo publishInfo = this.mPublishVideoEntry;
                    publishInfo.topic += "#" + topic + "#";
                }
            }
        }
        if (this.mPublishVideoEntry != null) {
            this.mPublishVideoEntry.isLocalVideo = this.mVideoFrom;
        }
        // Attaches the user-selected location, which may be null or the empty LocationInfo set by
        // getLocation.
        if (this.mPublishVideoEntry != null) {
            this.mPublishVideoEntry.locationInfo = getSelectedlocation();
        }
    }

    /**
     * Both navigate helpers cast mContext to PublishActivity and, when isGotoSubTab is false, just
     * finish it.
     */
    private void doNavigateFollow() {
        if (this.isGotoSubTab.booleanValue()) {
            PhotoUploadManager.getInstance().navigateToFollowTab((PublishActivity) this.mContext);
        } else {
            ((PublishActivity) this.mContext).finish();
        }
    }

    private void doNavigateToMain() {
        if (this.isGotoSubTab.booleanValue()) {
            PhotoUploadManager.getInstance().navigateToMainActivity((PublishActivity) this.mContext);
        } else {
            ((PublishActivity) this.mContext).finish();
        }
    }

    /**
     * Deletes the temp upload directories, then navigates to main when no camera_type extra exists
     * (-1) or when it is 103; for any other camera type nothing further happens here.
     */
    protected void giveUpEditVideo() {
        if (this.mTmpUploadDir != null) {
            SvFileUtils.deleteDirectory(this.mTmpUploadDir);
        }
        if (this.mTmpUploadGroupDir != null) {
            SvFileUtils.deleteDirectory(this.mTmpUploadGroupDir);
        }
        Intent activityIntent = this.mUi.getActivity().getIntent();
        int cameraFrom = activityIntent.getIntExtra("camera_type", -1);
        if (cameraFrom != -1) {
            Intent rIntent = new Intent();
            rIntent.putExtra("p_e_r_c", true);
            rIntent.putExtra("camera_type", cameraFrom);
            if (cameraFrom == 103) {
                int frontCamera = activityIntent.getIntExtra("camera_front_back", 0);
                int initFilterId = activityIntent.getIntExtra("camera_filter_id", -1);
                doNavigateToMain();
            }
        } else {
            doNavigateToMain();
        }
    }

    /**
     * Rebuilds topics from the picker's JSON array; iterating backwards lets addTopic's addFirst
     * restore the array order, e.g. ["A","B"] gives [B,+标签] then [A,B,+标签]. An empty extra leaves
     * the list cleared and the view not refreshed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mTopicList.clear();
        String json = data.getStringExtra("topic");
        if (!TextUtils.isEmpty(data.getStringExtra("topic"))) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = array.length() - 1; i >= 0; i--) {
                    String str = array.getString(i);
                    addTopic(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshTopicList();
        }
    }

    public void onDestroy() {
    }

    /**
     * Sends an AddFeedReq carrying the video MD5 and, when a city is set, the selected location.
     * The listener gets the server feed id only when ret is 0; a nonzero ret, a parse failure, an
     * error or a timeout each deliver an empty string, so the share still runs.
     */
    private void fetchFeedsInfo(final IFetchFeedsListener listener) {
        ilive_feeds_write.AddFeedReq req = new ilive_feeds_write.AddFeedReq();
        req.feed_type.set(3);
        req.feed_source.set(2);
        req.feed_upload_status.set(1);
        ilive_feeds_tmem.VideoFeed videoFeed = new ilive_feeds_tmem.VideoFeed();
        if (this.mMd5_Str != null) {
            // getBytes here and below uses the platform default charset, as does the new String
            // used to decode the returned feed id.
            videoFeed.video_md5.set(ByteStringMicro.copyFrom(this.mMd5_Str.getBytes()));
        }
        req.feed_video.set(videoFeed);
        // Location info is added only when a location with a non-empty city is selected; the name
        // is optional.
        if (!(this.mSelectedlocation == null || TextUtils.isEmpty(this.mSelectedlocation.getCity()))) {
            ilive_feeds_write.LbsInfo lbsInfo = new ilive_feeds_write.LbsInfo();
            lbsInfo.lng.set(ByteStringMicro.copyFrom(this.mSelectedlocation.getLongitude().getBytes()));
            lbsInfo.lat.set(ByteStringMicro.copyFrom(this.mSelectedlocation.getLatitude().getBytes()));
            lbsInfo.city.set(ByteStringMicro.copyFrom(this.mSelectedlocation.getCity().getBytes()));
            if (!TextUtils.isEmpty(this.mSelectedlocation.getName())) {
                lbsInfo.name.set(ByteStringMicro.copyFrom(this.mSelectedlocation.getName().getBytes()));
            }
            req.lbs_info.set(lbsInfo);
        }
        new CsTask().setCmd(24608).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LogUtil.v("PublishManager", "onRecv data  =" + data);
                ilive_feeds_write.AddFeedRsp rsp = new ilive_feeds_write.AddFeedRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret.get() != 0) {
                        if (listener != null) {
                            listener.onComplete("");
                        }
                    } else if (listener != null) {
                        LogUtil.v("PublishManager", "new String(rsp.feed_id.get().toByteArray())  =" + new String(rsp.feed_id.get().toByteArray()));
                        listener.onComplete(new String(rsp.feed_id.get().toByteArray()));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (listener != null) {
                        listener.onComplete("");
                    }
                    e.printStackTrace();
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtil.v("PublishManager", "onError code  =" + errCode + ",msg=" + errMsg);
                if (listener != null) {
                    listener.onComplete("");
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.v("PublishManager", "onTimeout ");
                if (listener != null) {
                    listener.onComplete("");
                }
            }
        }).sendMessage(req);
    }

    /**
     * Receives the feed id, or an empty string on any failure, from fetchFeedsInfo.
     */
    interface IFetchFeedsListener {
        void onComplete(String str);
    }

    /**
     * Ensures at least the placeholder is present, then hands the list object itself to the label
     * view.
     */
    private void refreshTopicList() {
        if (this.mTopicList.size() == 0) {
            this.mTopicList.addLast("+标签");
        }
        LogUtil.v("PublishManager", "refreshTopicList mTopicList.size()  =" + this.mTopicList.size());
        this.mStartLiveTopicLabelListView.setData(this.mTopicList);
    }

    /**
     * Returns null when the list has at most one entry, otherwise the concatenation of
     * TopicUtil.wrapTopic for each non-empty, non-placeholder topic.
     */
    private String getTopicsString() {
        if (this.mTopicList.size() <= 1) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        Iterator<String> it = this.mTopicList.iterator();
        while (it.hasNext()) {
            String topic = it.next();
            if (!TextUtils.isEmpty(topic) && !topic.equals("+标签")) {
                buffer.append(TopicUtil.wrapTopic(topic));
            }
        }
        return buffer.toString();
    }

    /**
     * Returns null only for an empty list; a list holding just the placeholder yields "[]".
     */
    private String getTopics() {
        try {
            JSONArray array = new JSONArray();
            int j = 0;
            Iterator<String> it = this.mTopicList.iterator();
            while (it.hasNext()) {
                String topic = it.next();
                if (!TextUtils.isEmpty(topic) && !topic.equals("+标签")) {
                    array.put(j, topic);
                    j++;
                }
            }
            if (this.mTopicList.size() == 0) {
                return null;
            }
            return array.toString();
        } catch (JSONException e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * Ignores empty and duplicate topics. Trace: [] plus A gives [A,+标签]; plus B gives [B,A,+标签];
     * plus C gives four entries, so the placeholder is removed, leaving [C,B,A].
     */
    private void addTopic(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            if (!this.mTopicList.contains(topic)) {
                this.mTopicList.addFirst(topic);
            }
            if (this.mTopicList.size() <= 2 && !this.mTopicList.contains("+标签")) {
                this.mTopicList.addLast("+标签");
            }
            if (this.mTopicList.size() > 3 && this.mTopicList.contains("+标签")) {
                this.mTopicList.remove("+标签");
            }
        }
    }

    /**
     * Each install check scans the full installed-package list and treats a null list as not
     * installed.
     */
    private boolean isQQInstalled() {
        List<PackageInfo> packageList = this.mUi.getContext().getPackageManager().getInstalledPackages(0);
        if (packageList == null) {
            return false;
        }
        for (PackageInfo app : packageList) {
            if ("com.tencent.mobileqq".equals(app.packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isWXInstalled() {
        List<PackageInfo> packageList = this.mUi.getContext().getPackageManager().getInstalledPackages(0);
        if (packageList == null) {
            return false;
        }
        for (PackageInfo app : packageList) {
            if ("com.tencent.mm".equals(app.packageName)) {
                return true;
            }
        }
        return false;
    }

    boolean isWBInstalled() {
        List<PackageInfo> packageList = this.mUi.getContext().getPackageManager().getInstalledPackages(0);
        if (packageList == null) {
            return false;
        }
        for (PackageInfo app : packageList) {
            if ("com.sina.weibo".equals(app.packageName)) {
                return true;
            }
        }
        return false;
    }

    public void setSelectedlocation(LocationInfo info) {
        this.mSelectedlocation = info;
    }

    public LocationInfo getSelectedlocation() {
        return this.mSelectedlocation;
    }

    /**
     * Persisted per account under "selected_city_" plus the current uid.
     */
    public void saveLocation(LocationInfo info) {
        StoreMgr.saveObject("selected_city_" + AppRuntime.getAccountInfo().getUid(), info, LocationInfo.class);
    }

    /**
     * Reads the location stored by saveLocation for the current account; as annotated, the result
     * may be null.
     */
    @Nullable
    public LocationInfo getSavedLocation() {
        LogUtil.i("PublishManager", "getSavedLocation()");
        return StoreMgr.getObject("selected_city_" + AppRuntime.getAccountInfo().getUid(), LocationInfo.class);
    }
}
