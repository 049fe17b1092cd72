/*
 * A dialog fragment anchored to the bottom of the screen that previews a recorded short video,
 * takes a caption of up to 140 characters and topic labels, and hands the video to the feeds
 * uploader. setVideoPath may be called before or after onCreateView; it always stores the path and
 * error code, and onCreateView replays it once the views exist. setVideoPath also grabs a
 * thumbnail, then saves it and hashes the file on a background thread, posting the results back to
 * the UI thread. Upload starts only once both the caption word check has passed and the MD5 is
 * known, from whichever of the two finishes last. Dismissal stops playback, deletes the files if
 * nothing was published, resets state and unsubscribes from topic events.
 */
package com.tencent.now.app.shortvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.common.widget.videoplayer.CommonVideoView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.widget.SoftKeyboardHelper;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.shortvideo.logic.AddFeedsHelper;
import com.tencent.now.app.shortvideo.logic.ShortVideoTopicEvent;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;
import com.tencent.now.app.shortvideo.logic.WordsCheck;
import com.tencent.now.app.start.EditLengthFilter;
import com.tencent.now.app.start.StartLiveTopicLabelListView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LivePublishDialogFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener,
        ThreadCenter.HandlerKeyable, SoftKeyboardHelper.OnKeyboardToggledListener
{
    /**
     * Resolved once, when the class loads, from the application-wide context, so AppRuntime must
     * already hold a context by then.
     */
    static final int HIGHLINE_COLOR = AppRuntime.getContext().getResources().getColor(R.color.common_green);
    private static final int REQ_CODE = 4099;

    private View mRoot;
    private CommonVideoView mVideoPlayer;
    private EditText mShareReason;
    private TextView mBtnRetry;
    private TextView mBtnPublish;
    private InputMethodManager mInputMgr;
    private StartLiveTopicLabelListView mStartLiveTopicLabelListView;
    private ShareTopicView mShareTopicView;
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Preview height in pixels as computed in onCreateView; onResume reuses it to size the dialog
     * window.
     */
    private int mPlayerHeight;
    private long mAnchorUin;
    private long mRoomId;
    private long mExplicitUid;
    private String mAnchorName;
    private long mStartTime;
    private String mRoomVid;
    private boolean mListenHashKey = true;
    private boolean mHashKeyPressed = false;
    /**
     * Captured from the share toggle at publish time and consumed once by startUploadVideo, which
     * resets it.
     */
    private boolean mIsNeedsShare = false;

    /**
     * Three states: null while hashing has not finished (or never started), "" after hashing
     * failed, otherwise the hex MD5 of the video file.
     */
    private String mFileMd5 = null;
    private String mMediaPath;
    private String mPicPath;

    /**
     * Set once the caption passes the word check, so the MD5 callback knows whether it is the last
     * step before upload.
     */
    private boolean mIsWordChecked = false;
    /**
     * Starts true so the first onResume opens the keyboard; afterwards it follows the
     * SoftKeyboardHelper callbacks.
     */
    private boolean mIsKeyboardShow = true;
    private SoftKeyboardHelper mSoftKeyboardHelper;
    /**
     * -1 means setVideoPath has not been called yet; onCreateView uses this to decide whether to
     * replay a stored result.
     */
    private int mErrorCode = -1;
    private LivePublishListener mPublishListener;
    /**
     * Set at the end of onCreateView; setVideoPath only touches the player after this, otherwise
     * it just stores its arguments.
     */
    private boolean mDialogIsCreated = false;
    /**
     * Topic labels, newest first, with the "+标签" placeholder kept at the end while the list is
     * short; addTopic and refreshTopicList maintain this shape.
     */
    private LinkedList<String> mTopicList = new LinkedList<>();
    /**
     * Time of the last accepted add-topic click, used to ignore taps closer than one second apart.
     */
    private long mLastClickTime = 0;

    /**
     * Set when an upload is handed off; onDismiss deletes the video and thumbnail only while this
     * is false.
     */
    private boolean mIsPublished;
    private List<String> mParsedTitle;

    /**
     * 发布短视频后的监听
     */
    public interface LivePublishListener
    {
        /**
         * Called after the upload has been queued and the dialog dismissed.
         */
        void onPublish();
    }

    /**
     * Inflates the panel, reads the launch arguments, sizes the preview and configures the window,
     * then wires input, listeners, the topic subscription and the 3-second loading timeout before
     * replaying any pending video result.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        mRoot = inflater.inflate(com.tencent.nowod.R.layout.layout_video_publish, container, false);
        mShareReason = (EditText) mRoot.findViewById(com.tencent.nowod.R.id.edit_share_reason);
        mBtnRetry = (TextView) mRoot.findViewById(R.id.btn_retry);
        mBtnPublish = (TextView) mRoot.findViewById(com.tencent.nowod.R.id.btn_publish);
        mStartLiveTopicLabelListView = (StartLiveTopicLabelListView) mRoot.findViewById(com.tencent.nowod.R.id.topic_share_list);
        mStartLiveTopicLabelListView.setItemResId(com.tencent.nowod.R.drawable.bg_start_live_green_gap);
        mStartLiveTopicLabelListView.setItemTextColor(0xFF05D380);
        mStartLiveTopicLabelListView.setItemAddLabelResId(com.tencent.nowod.R.drawable.bg_start_live_add_label_gray_gap);
        mStartLiveTopicLabelListView.setItemAddLabelTextColor(0xFFBBBBBB);
        mStartLiveTopicLabelListView.setAddTopicClickListener(new StartLiveTopicLabelListView.IAddTopicClickListener()
        {
            @Override
            public void onClicked()
            {
                // Debounce: a tap at 5000 ms followed by one at 5600 ms is ignored, since only 600
                // ms passed.
                if ((System.currentTimeMillis() - mLastClickTime) >= 1000)
                {
                    mLastClickTime = System.currentTimeMillis();
                    // The current labels are passed as a JSON array string built by getTopics,
                    // with the placeholder left out.
                    ShortVideoTopicActivity.startShortVideoTopicActivityForResult(getActivity(), 1, getTopics());
                }
            }
        });
        mVideoPlayer = (CommonVideoView) mRoot.findViewById(com.tencent.nowod.R.id.video_player);
        mShareTopicView = (ShareTopicView) mRoot.findViewById(com.tencent.nowod.R.id.share_topic_view);
        // The preview loops and leaves audio focus alone; setVideoPath also mutes it.
        mVideoPlayer.setRepeat(true);
        mVideoPlayer.setDisallowRequestAudioFocus(true);

        // Arguments are optional; when absent, sizes, ids and times stay 0 and the anchor name
        // stays null.
        Bundle args = getArguments();
        if (args != null)
        {
            mVideoWidth = args.getInt("video_width", 0);
            mVideoHeight = args.getInt("video_height", 0);
            mAnchorUin = args.getLong("anchor_uin", 0);
            mAnchorName = args.getString("anchor_name", "");
            mRoomId = args.getLong("room_id", 0);
            mExplicitUid = args.getLong("explicit_uid", 0);
            mRoomVid = args.getString("room_vid");
            mStartTime = args.getLong("start_time", 0);
        }
        mShareTopicView.setAnchorUin(mAnchorUin);
        int width = DeviceManager.dip2px(getActivity(), 80);

        // The preview width is fixed at 80 dp and the height keeps the video's aspect ratio, e.g.
        // 720x1280 with 80 dp = 240 px gives 1280 * (240 / 720) = 426 px. A missing height yields
        // 0. So does a missing pair, because 0 * Infinity is NaN, which casts to 0. Both cases
        // fall back to 128 dp.
        int height = (int) (mVideoHeight * ((float) width / mVideoWidth));
        if (height == 0)
        {
            height = DeviceManager.dip2px(getActivity(), 128);
        }
        mVideoPlayer.setVideoSize(width, height);
        mPlayerHeight = height;
        // No dimming, no title bar, and touches outside do not cancel, so the panel is closed only
        // by its own actions.
        Window window = getDialog().getWindow();
        window.setDimAmount(0f);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // Input is capped at 140 characters; going over shows a toast and sends an over_word
        // report.
        EditLengthFilter filter = new EditLengthFilter(140);
        {
            filter.setExceedListener(new EditLengthFilter.OnExceedMaxLengthListener()
            {
                @Override
                public void onExceed()
                {
                    UIUtil.showToast("最多输入140个字", false, 0);
                    new ReportTask().setModule("picture_title")
                            .setAction("over_word")
                            .put("obj1", 0)
                            .send();
                }
            });
        }
        mShareReason.setFilters(new InputFilter[]{filter});
        mShareReason.addTextChangedListener(this);
        mShareReason.setFocusable(true);
        mShareReason.requestFocus();
        mInputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard right away so it is up while the caption field has focus.
        mInputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        mBtnRetry.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        // Must be paired with the unsubscribe in onDismiss, or events would keep reaching a
        // dismissed fragment.
        NotificationCenter.getInstance().subscribe(ShortVideoTopicEvent.class, mTopicSubscribe);
        // If no video result arrives within 3 seconds, the preview turns black and shows a
        // spinner; setVideoPath cancels this task when the result comes in.
        ThreadCenter.postDelayedUITask(this, mLoadingRunnable, 3000L);
        mDialogIsCreated = true;
        // A result delivered before the view existed is replayed here. Posting it defers the call
        // until after the root view has been returned.
        if (mErrorCode != -1 && mMediaPath != null)
        {
            ThreadCenter.postUITask(this, new Runnable()
            {
                @Override
                public void run()
                {
                    setVideoPath(mErrorCode, mMediaPath);
                }
            });
        }
        return mRoot;
    }

    /**
     * Sizes the window to full width and to the preview height plus a fixed 111 dp. It also
     * attaches a new keyboard watcher, restores the keyboard state and makes sure the topic list
     * shows at least the placeholder.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.DialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(getActivity(), 111) + mPlayerHeight);
        // A fresh helper is made on every resume, and onPause removes it, so global-layout
        // listeners do not pile up.
        mSoftKeyboardHelper = new SoftKeyboardHelper(mRoot, this);
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyboardHelper);
        if (mIsKeyboardShow)
        {
            // The 500 ms delay lets the window finish laying out before the keyboard is forced
            // open.
            ThreadCenter.postDelayedUITask(this, new Runnable()
            {

                @Override
                public void run()
                {
                    mShareReason.requestFocus();
                    mInputMgr.showSoftInput(mShareReason, InputMethodManager.SHOW_FORCED);
                }
            }, 500L);
        }
        else
        {
            mInputMgr.hideSoftInputFromWindow(mShareReason.getWindowToken(), 0);
        }
        refreshTopicList();
    }

    @Override
    public void onPause()
    {
        // Detaches the keyboard watcher registered in onResume before pausing.
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyboardHelper);
        super.onPause();
        // Hides the keyboard only if it was showing. mIsKeyboardShow keeps that value, so the next
        // onResume reopens it.
        if (mIsKeyboardShow)
        {
            mInputMgr.hideSoftInputFromWindow(mShareReason.getWindowToken(), 0);
        }
    }

    /**
     * Records the result of generating the video. errCode 0 with a path loads the preview and
     * starts thumbnail and MD5 work. errCode 1 clears the cover image. Any other code only stops
     * the loading state. Before the dialog exists, nothing but the fields is set.
     */
    public void setVideoPath(int errCode, final String videoPath)
    {
        mMediaPath = videoPath;
        mErrorCode = errCode;
        LogUtil.i("ShortVideoRecord", "mDialogIsCreated= " + mDialogIsCreated);
        if (mVideoPlayer != null && mDialogIsCreated)
        {
            // The result has arrived, so the pending 3-second loading task is cancelled and any
            // spinner is hidden.
            ThreadCenter.removeUITask(this, mLoadingRunnable);
            mVideoPlayer.hideLoading();
            LogUtil.e("ShortVideoRecord", "publishPanel- errCode= " + errCode + " path= " + videoPath);

            if (errCode == 0)
            {
                if (!TextUtils.isEmpty(videoPath))
                {
                    mVideoPlayer.setMute(true);
                    mVideoPlayer.setVideoPath(videoPath);
                    // The thumbnail is extracted on the calling thread. Only saving it and hashing
                    // the file move to the background.
                    final Bitmap bitmap = MediaUtils.getVideoThumb(videoPath);
                    if (bitmap != null)
                    {
                        mVideoPlayer.setFaceView(bitmap);
                        // The background task writes results only through UI-thread posts, so
                        // mPicPath and mFileMd5 are changed on the UI thread alone.
                        ThreadCenter.postBackgroundTask(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                final String picPath = MediaUtils.saveVideoThumb(videoPath, bitmap);
                                ThreadCenter.postUITask(LivePublishDialogFragment.this, new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        mPicPath = picPath;
                                    }
                                });

                                // `new File` never returns null, so the exists() test alone
                                // decides between hashing and the failure branch.
                                File mediaFile = new File(videoPath);
                                if (mediaFile != null && mediaFile.exists())
                                {
                                    byte[] md5 = FileUtils.computeMd5(mediaFile);
                                    if (md5 != null && md5.length > 0)
                                    {
                                        // compute md5
                                        final String md5String = BasicUtils.bytesToHex(md5);
                                        ThreadCenter.postUITask(LivePublishDialogFragment.this, new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mFileMd5 = md5String;
                                                LogUtil.i("ShortVideoRecord", "md5 == " +
                                                        TextUtils.isEmpty(mFileMd5) +
                                                        " mIsWordChecked=" + mIsWordChecked);
                                                // The word check already passed, so the hash was the
                                                // last prerequisite and upload starts here.
                                                // Otherwise the word-check callback starts it.
                                                if (mIsWordChecked)
                                                {
                                                    uploadShortVideo();
                                                }
                                            }
                                        });
                                    }
                                    else
                                    {
                                        ThreadCenter.postUITask(LivePublishDialogFragment.this, new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // "" marks a failed hash, so a word check that
                                                // passes later reports a check failure instead of
                                                // waiting.
                                                mFileMd5 = "";
                                                LogUtil.i("ShortVideoRecord", "md5 error videoPath=" + videoPath);
                                                if (mIsWordChecked)
                                                {
                                                    UIUtil.showToast(com.tencent.nowod.R.string.video_check_fail, false);
                                                }
                                            }
                                        });
                                    }
                                }
                                else
                                {
                                    ThreadCenter.postUITask(LivePublishDialogFragment.this, new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            mFileMd5 = "";
                                            LogUtil.i("ShortVideoRecord", "md5 error file is not exist videoPath=" + videoPath);
                                            if (mIsWordChecked)
                                            {
                                                UIUtil.showToast(com.tencent.nowod.R.string.video_check_fail, false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else
                    {
                        // With no thumbnail the cover is black and no hashing runs, so mFileMd5
                        // stays null. A publish attempt then reaches the null-MD5 branch and shows
                        // the check-fail toast.
                        mVideoPlayer.setFaceView(Color.BLACK);
                        mPicPath = "";
                    }

                }
            }
            else if (errCode == 1)
            {
                // errCode 1 clears the cover image without loading any video.
                mVideoPlayer.setFaceView(null);
            }
        }
    }

    /**
     * Shared by the 3-second timeout and the retry button: blacks out the preview and shows the
     * spinner.
     */
    Runnable mLoadingRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mVideoPlayer != null)
            {
                mVideoPlayer.setFaceView(Color.BLACK);
                mVideoPlayer.showLoading();
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id; the retry and publish buttons are the only views given this
        // listener in onCreateView.
        switch (v.getId())
        {
            case com.tencent.nowod.R.id.edit_share_reason:
                mInputMgr.showSoftInput(mShareReason, 0);
                break;
            case R.id.btn_retry:
            {
                mInputMgr.hideSoftInputFromWindow(mShareReason.getWindowToken(), 0);
                // Retry hides the keyboard, posts the loading look, then dismisses; the dismissal
                // resets the preview and deletes unpublished files.
                ThreadCenter.postUITask(this, mLoadingRunnable);
                dismissAllowingStateLoss();
            }
            break;
            case com.tencent.nowod.R.id.btn_publish:
            {
                // Tapping publish only shows a "sharing not supported" toast; the upload flow in
                // onPublishBtnClick is not entered from here.
                UIUtil.showToast("暂时不支持分享", false);
            }
            break;

        }
    }

    /**
     * Runs the publish checks in order: login, network, host activity, idle uploader, then a video
     * path and a size above 100 bytes. It then shows a spinner, locks the publish button and sends
     * the caption for a word check whose result decides whether to upload.
     */
    void onPublishBtnClick()
    {
        // Guests are sent to the login page through the app's URI handler, and nothing is
        // published.
        if (AppRuntime.getLoginManager().isGuest())
        {
            // goto login
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        }
        else
        {
            // The share choice is read now, before any async step, and applied later in
            // startUploadVideo.
            mIsNeedsShare = mShareTopicView.isEnableShare();
            mInputMgr.hideSoftInputFromWindow(mShareReason.getWindowToken(), 0);
            if (!ChannelManager.getInstance().isNetworkAvailable())
            {
                UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
            }
            else
            {
                // get current page
                Activity activity = getActivity();
                // Nothing happens, with no message, unless the host activity is a
                // FragmentActivity.
                if (activity instanceof FragmentActivity)
                {
                    // Only one upload may run at a time; while the uploader is busy, the user gets
                    // a tip instead.
                    if (!VideoFeedsManager.getInstance().getUploader().isWorking())
                    {
                        if (TextUtils.isEmpty(mMediaPath))
                        {
                            UIUtil.showToast(com.tencent.nowod.R.string.video_generate_fail, false);
                            dismissAllowingStateLoss();
                            LogUtil.i("ShortVideoRecord", "publish mMediaPath=null");
                            return;

                        }

                        File file = new File(mMediaPath);
                        long fileSize = FileUtils.computeFileSize(file);
                        LogUtil.i("ShortVideoRecord", "fileSize= " + fileSize);
                        // A file of 100 bytes or less, including a missing file, counts as a
                        // failed generation, and the dialog closes.
                        if (fileSize <= 100)
                        {
                            UIUtil.showToast(com.tencent.nowod.R.string.video_generate_fail, false);
                            dismissAllowingStateLoss();
                            LogUtil.i("ShortVideoRecord", "publish file size <=0");
                            return;
                        }

                        final ImageView loadingView = (ImageView) mRoot.findViewById(com.tencent.nowod.R.id.publish_loading);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setImageResource(com.tencent.nowod.R.drawable.public_video_loading_black);
                        final Animatable animatable = (Animatable) loadingView.getDrawable();
                        if (!animatable.isRunning())
                        {
                            animatable.start();
                        }
                        // Locked to block a second submission. It is unlocked again on a failed
                        // word check, on a word-check error, or in clearCache.
                        mBtnPublish.setClickable(false);

                        WordsCheck.check(mShareReason.getText().toString(), new WordsCheck.OnResultListener()
                        {
                            @Override
                            public void result(int result)
                            {
                                if (animatable.isRunning())
                                {
                                    animatable.stop();
                                }
                                loadingView.setVisibility(View.GONE);
                                // 0 means the caption passed. Any other value is a rejected
                                // caption, and the button is unlocked so the user can edit and
                                // retry.
                                if (result == 0)
                                {
                                    mIsWordChecked = true;
                                    // A null MD5 means hashing is still running or was never
                                    // started. If it later succeeds, its UI callback sees
                                    // mIsWordChecked and uploads anyway.
                                    if (mFileMd5 != null)
                                    {
                                        if (mFileMd5 != "")
                                        {
                                            uploadShortVideo();
                                        }
                                        else
                                        {
                                            UIUtil.showToast(com.tencent.nowod.R.string.video_check_fail, false);
                                            LogUtil.i("ShortVideoRecord", "publish checkfile fail");
                                        }
                                    }
                                    else
                                    {
                                        UIUtil.showToast(com.tencent.nowod.R.string.video_check_fail, false, 0);
                                        LogUtil.i("ShortVideoRecord", "publish mFileMd5=null");
                                    }
                                }
                                else
                                {
                                    UIUtil.showToast(com.tencent.nowod.R.string.word_check_failed, false, 0);
                                    LogUtil.i("ShortVideoRecord", "publish sensitive checkcode= " + result);
                                    mBtnPublish.setClickable(true);
                                }

                            }

                            @Override
                            public void error(int error)
                            {
                                if (animatable.isRunning())
                                {
                                    animatable.stop();
                                }
                                loadingView.setVisibility(View.GONE);
                                UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
                                LogUtil.e("ShortVideoRecord", "publish error code= " + error);
                                mBtnPublish.setClickable(true);
                            }
                        });
                    }
                    else
                    {
                        UIUtil.showToast(com.tencent.nowod.R.string.publish_forbid_tips, false);
                        LogUtil.i("ShortVideoRecord", "publish upload is working");
                    }
                }
            }
        }
    }

    /**
     * Marks the video as published, then fills UploadInfo from the stored fields: path, thumbnail,
     * MD5, dimensions, anchor and room data, and duration read from the file. It adds the filtered
     * topics and the caption as mask before handing off to startUploadVideo.
     */
    private void uploadShortVideo()
    {
        mIsPublished = true;
        long videoTime = MediaUtils.getVideoDuration(mMediaPath);
        VideoFeedsUploader.UploadInfo tmpInfo = new VideoFeedsUploader.UploadInfo();
        tmpInfo.mVideoType = VideoFeedsUploader.UploadInfo.ShortVideoType.RECORD_VIDEO;
        tmpInfo.videoPath = mMediaPath;
        tmpInfo.logoPath = mPicPath;
        tmpInfo.md5 = mFileMd5;
        tmpInfo.mineUin = Account.getCurrentUid();
        tmpInfo.anchorUin = mAnchorUin;
        tmpInfo.anchorName = mAnchorName;
        tmpInfo.videoPlayTime = videoTime;
        tmpInfo.videoWidth = mVideoWidth;
        tmpInfo.videoHeight = mVideoHeight;
        // The stored start time is divided by 1000 before upload.
        tmpInfo.videoStartTime = mStartTime / 1000;
        tmpInfo.videoVid = mRoomVid;
        tmpInfo.uploadPageSource = 1;

        ArrayList<String> topics = new ArrayList<>();
        for (String topic : mTopicList)
        {
            // Uses contains here, while getTopics and getTopicsString match the placeholder with
            // equals, so any label that merely contains "+标签" is also dropped from the upload.
            if (!TextUtils.isEmpty(topic) && !topic.contains("+标签"))
            {
                topics.add(topic);
            }
        }
        tmpInfo.topic = topics;
        String mask = mShareReason.getText().toString();
        tmpInfo.mask = mask;
        startUploadVideo(tmpInfo, 1, videoTime);
    }

    /**
     * Fills the location and room fields, optionally starts a share, queues the upload, dismisses
     * the dialog and notifies the listener.
     */
    private void startUploadVideo(final VideoFeedsUploader.UploadInfo tmpInfo, int pageSource, long videoTime)
    {
        if (tmpInfo != null)
        {
            // Location fields are always sent as empty strings.
            tmpInfo.mVideoLatitude = "";
            tmpInfo.mVideoLongitude = "";
            tmpInfo.mVideoCity = "";
            tmpInfo.mRoomId = mRoomId;
            tmpInfo.mExplicitUid = mExplicitUid;
        }
        // The share waits for a feeds id fetched asynchronously. The activity is captured now
        // because the dialog is dismissed before the callback can run.
        if (mIsNeedsShare)
        {
            AddFeedsHelper addFeedsHelper = new AddFeedsHelper();
            final Activity activity = getActivity();
            addFeedsHelper.fetchFeedsInfo(tmpInfo, 1, new AddFeedsHelper.IFetchFeedsListener()
            {
                @Override
                public void onComplete(String feedsId)
                {
                    mShareTopicView.share(activity, mRoomId, feedsId, tmpInfo.anchorName, tmpInfo.mask, tmpInfo.logoPath);
                }
            });
            mIsNeedsShare = false;
        }
        // mIsPublished is already true, so the dismissal that follows keeps the files for the
        // uploader instead of deleting them.
        VideoFeedsManager.getInstance().upload(tmpInfo);
        dismissAllowingStateLoss();
        if (mPublishListener != null)
        {
            mPublishListener.onPublish();
        }
        LogUtil.i("ShortVideoRecord", "publish suc mRoomVid= " + mRoomVid);
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Stops playback before the base class tears the dialog down.
        mVideoPlayer.stopPlay();
        super.onDismiss(dialog);

        // The paths are copied before clearCache nulls the fields, so the background deletion
        // still has them.
        final String mediaPath = mMediaPath;
        final String picPath = mPicPath;
        if (!mIsPublished)
        {
            ThreadCenter.postBackgroundTask(new Runnable()
            {
                @Override
                public void run()
                {
                    MediaUtils.removeFile(mediaPath);
                    MediaUtils.removeFile(picPath);
                }
            });
        }
        // Resets fields and views so the same fragment instance can be shown again for another
        // video.
        clearCache();
        // Unsubscribes and clears this fragment's keyed UI tasks, including any pending loading or
        // MD5 callbacks.
        NotificationCenter.getInstance().unsubscribe(ShortVideoTopicEvent.class, mTopicSubscribe);
        ThreadCenter.clear(this);
    }

    /**
     * Unlocks the publish button, empties the caption, resets the player and puts the MD5, paths
     * and flags back to their initial values. It expects onCreateView to have run, since it
     * dereferences mShareReason and mVideoPlayer directly.
     */
    public void clearCache()
    {
        if (mBtnPublish != null && !mBtnPublish.isClickable())
        {
            mBtnPublish.setClickable(true);
        }
        mShareReason.setText("");
        mVideoPlayer.reset();
        mIsWordChecked = false;
        mFileMd5 = null;
        mMediaPath = null;
        mPicPath = "";
        mIsPublished = false;
        if (mParsedTitle != null)
        {
            mParsedTitle.clear();
        }
    }

    public void setLivePublishListener(LivePublishListener listener)
    {
        mPublishListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void onSoftKeyboardToggled(boolean keyBoardShown, int keyboardHeight)
    {
        // Records whether the keyboard is up, so onResume and onPause can restore or hide it
        // across a pause.
        mIsKeyboardShow = keyBoardShown;
    }

    /**
     * Replaces the topic list with the labels in a JSON array string. An empty topic clears the
     * list without refreshing the view. A parse error keeps whatever was added before the failure,
     * and the placeholder is then restored.
     */
    Subscriber<ShortVideoTopicEvent> mTopicSubscribe = new Subscriber<ShortVideoTopicEvent>()
    {

        @Override
        public void onEvent(ShortVideoTopicEvent result)
        {
            mTopicList.clear();
            String topic = result.topic;
            if (!TextUtils.isEmpty(result.topic))
            {
                try
                {
                    JSONArray topicsArray = new JSONArray(topic);
                    // Walks the array backwards because addTopic prepends, so [a, b, c] ends as
                    // [a, b, c]: c gives [c, +], b gives [b, c, +], a gives four entries, so the
                    // placeholder is dropped.
                    int i = topicsArray.length() - 1;
                    for (; i >= 0; i --)
                    {
                        addTopic(topicsArray.getString(i));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                refreshTopicList();
            }
        }
    };

    /**
     * An empty list gets the placeholder so the view always shows an add-label entry; the list is
     * then handed to the label view as is.
     */
    private void refreshTopicList()
    {
        if (mTopicList.size() == 0)
        {
            mTopicList.addLast("+标签");
        }
        mStartLiveTopicLabelListView.setData(mTopicList);
    }

    /**
     * Joins the real labels, each wrapped by TopicUtil, into one string. A list of one entry,
     * whether only the placeholder or a single real label, yields "".
     */
    private String getTopicsString()
    {
        String topicsString = "";
        if (mTopicList.size() <= 1)
        {
            return topicsString;
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (String topic : mTopicList)
        {
            if (!TextUtils.isEmpty(topic) && !topic.equals("+标签"))
            {
                stringBuffer.append(TopicUtil.wrapTopic(topic));
            }
        }
        topicsString = stringBuffer.toString();
        return topicsString;
    }

    /**
     * Builds a JSON array string of the real labels, in list order, without the placeholder. An
     * empty list gives null, and a list holding only the placeholder gives "[]". A JSON error is
     * logged and also gives null.
     */
    private String getTopics()
    {
        String topicsString = null;
        try
        {
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            Iterator<String> iterator = mTopicList.iterator();
            while (iterator.hasNext())
            {
                String topic = iterator.next();
                if (!TextUtils.isEmpty(topic) && !topic.equals("+标签"))
                {
                    jsonArray.put(i, topic);
                    i++;
                }
            }
            if (mTopicList.size() != 0)
            {
                topicsString = jsonArray.toString();
            }
        }
        catch (JSONException e)
        {
            topicsString = null;
            LogUtil.logException(e);
        }
        return topicsString;
    }

    /**
     * Prepends a label unless it is empty or already present; the placeholder rules still run for
     * duplicates. The placeholder is appended while the list has at most two entries, and removed
     * once it would exceed three. So [b, c, +] plus a becomes [a, b, c], and at most three real
     * labels ever show alongside it.
     */
    private void addTopic(String topic)
    {
        if (!TextUtils.isEmpty(topic))
        {
            if (!mTopicList.contains(topic))
            {
                mTopicList.addFirst(topic);
            }

            if (mTopicList.size() <= 2 && !mTopicList.contains("+标签"))
            {
                mTopicList.addLast("+标签");
            }
            if (mTopicList.size() > 3 && mTopicList.contains("+标签"))
            {
                mTopicList.remove("+标签");
            }
        }
    }
}
