package com.tencent.mainpageshortvideo.shortvideo.bizplugin.anchorinfoplugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.ilive_short_video_label.ilive_short_video_label;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.ShortVideoViewPagerAdapter;
import com.tencent.mainpageshortvideo.shortvideo.util.QueryAnchorStateUtil;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.logic.IHostModuleProxy;

import java.util.Map;

/**
 * Fills one short-video page's anchor row (avatar, nickname, description, follow button and live
 * badge), asks the server whether the anchor is live, and handles follow and avatar taps. bindView
 * must run first, because onPageSelected, the subscribe listener and both click handlers read the
 * views, videoData and headerUid that it sets. Follow state is shared between pages through the
 * pager adapter's anchorFollowStates map, keyed by anchor uid, so each page showing the same
 * anchor reads the state that others wrote.
 */
public class AnchorInfoPlugin extends BaseShortVideoPlugin
{
    private static final String TAG = "AnchorInfoPlugin";
    private int roomType = 0;
    private ImageView subscribeButton;
    private ImageView liveLabelView;
    private ImageView avatarView;
    private TextView nicknameView;
    /**
     * Set only by the live-state query callbacks, so it stays false until a successful response
     * arrives; an avatar tap before then opens the personal center rather than a room.
     */
    private boolean isLiving;
    /**
     * Whether the current user follows this anchor. It is taken from the adapter map or
     * videoData.liked, set true by onFollowClick before any request, and replaced by the host's
     * subscribe events.
     */
    private boolean isListening;
    /**
     * Anchor uid that serves as the key into anchorFollowStates, the live-state query argument,
     * the subscribe target and the personal-center uid.
     */
    private long headerUid;
    /**
     * Root room id from the label response; it stays 0 until a query succeeds.
     */
    private long roomId;
    /**
     * Appended as it stands to the anchor-page link in onAnchorClick.
     */
    private String roomWebDialogUrl = "";
    private String headerUrl;
    private TextView descriptionView;
    private View anchorInfoView;
    private View itemRootView;
    private MainPageShortVideoData videoData;
    /**
     * Assigned only when the rich elements yield text or a tag, so otherwise it keeps any value
     * from an earlier bind.
     */
    private String topicContent;
    private String videoId;
    private String anchorNickName;
    /**
     * Shared avatar options: memory and disk caching, RGB_565 bitmaps (2 bytes per pixel instead
     * of 4 for ARGB_8888), and the default head image while loading, for an empty URI and on
     * failure.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).build();

    public AnchorInfoPlugin()
    {
    }

    /**
     * Finds the row's views, then derives the anchor fields from getData(). With null data only
     * the view lookups happen: no text, no click handlers and no subscribe listener are set.
     * Otherwise the steps run as follow state, description, avatar, nickname, button, async live
     * query, click handlers, then listener registration.
     */
    @Override
    public void bindView(ViewGroup viewGroup, int position)
    {
        itemRootView = viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.shortvideo_item_root);
        anchorInfoView = viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.anchor_info_plugin);
        avatarView = (ImageView) viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.iv_anchor_avatar);
        subscribeButton = (ImageView) viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.iv_anchor_add);
        liveLabelView = (ImageView) viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.iv_live_label);
        nicknameView = (TextView) viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.tv_anchor_nickname);
        descriptionView = (TextView) viewGroup.findViewById(com.tencent.mainpageshortvideo.R.id.tv_anchor_description);
        videoData = getData();
        if (videoData == null)
        {
            LogUtil.i(TAG, "initPlugin: getVideoData is null");
            return;
        } else
        {
            // The data fields are mapped by case: when createTime equals roomId, jumpUrl,
            // extraInfo and roomId give avatar URL, nickname and uid; otherwise roomName, anchorId
            // and lastUpdateTime do.
            if (videoData.createTime == videoData.roomId)
            {
                headerUrl = videoData.jumpUrl;
                anchorNickName = videoData.extraInfo;
                headerUid = videoData.roomId;

            } else
            {
                headerUrl = videoData.roomName;
                anchorNickName = videoData.anchorId;
                headerUid = videoData.lastUpdateTime;
            }

            // A stored 1 forces following and -1 forces not following. A missing key or a stored 0
            // falls back to videoData.liked, so the first subscribe event for an anchor, which
            // stores 0, does not override the data.
            ShortVideoViewPagerAdapter pagerAdapter = getPagerAdapter();
            if (pagerAdapter.anchorFollowStates.containsKey(headerUid) && pagerAdapter.anchorFollowStates.get(headerUid) == 1)
            {
                isListening = true;
            } else if (pagerAdapter.anchorFollowStates.containsKey(headerUid) && pagerAdapter.anchorFollowStates.get(headerUid) == -1)
            {
                isListening = false;
            } else
            {
                isListening = videoData.liked;
            }

            LogUtil.d(TAG, "shortVideoViewPagerAdapter -- mIsListen --" + isListening);
            videoId = videoData.vid;
            LogUtil.i(TAG, "initPlugin: mHeaderInfoUid :" + headerUid);
            LogUtil.i(TAG, "initPlugin: mAnchorNickName :" + anchorNickName);
            LogUtil.i(TAG, "initPlugin: mHeaderUrl :" + headerUrl);
            LogUtil.i(TAG, "initPlugin: mShortVideoVideoData.id :" + videoData.vid);
            // Rich elements are concatenated by type: type 1 into text, type 2 into tag, others
            // ignored. For elements (1,"hi ") and (2,"#cats") this gives text "hi " and tag
            // "#cats".
            String text = "";
            String tag = "";
            for (MainPageShortVideoData.RichElement label : videoData.richElements)
            {
                if (label.type == 1)
                {
                    text += label.text;
                } else if (label.type == 2)
                {
                    tag += label.text;
                }
            }
            // Text wins: the stripped tag is applied first and is overwritten when text is
            // non-empty. With only the tag "#cats", stripHashtag returns "", so the description is
            // hidden.
            if (!TextUtils.isEmpty(tag))
            {
                topicContent = stripHashtag(tag);
            }
            if (!TextUtils.isEmpty(text))
            {
                topicContent = text;
            }
            if (TextUtils.isEmpty(topicContent))
            {
                descriptionView.setVisibility(View.GONE);
            } else
            {
                descriptionView.setText(topicContent);
                descriptionView.setVisibility(View.VISIBLE);
            }
            LogUtil.i(TAG, "initPlugin: topicContent :" + topicContent);
            ImageLoader.getInstance().displayImage(headerUrl, avatarView, displayOptions);
            // setMaxWidth takes pixels, so the cap is 400 px whatever the screen density.
            nicknameView.setMaxWidth(400);
            nicknameView.setText(anchorNickName);
            // Not following shows the button with the to-subscribe image; following hides it.
            if (!isListening)
            {
                subscribeButton.setImageDrawable(ContextCompat.getDrawable(itemRootView.getContext(), com.tencent.mainpageshortvideo.R.drawable.anchor_to_subscribe));
                subscribeButton.setVisibility(View.VISIBLE);
            } else
            {
                subscribeButton.setVisibility(View.GONE);
            }

            // The callback runs later and changes isLiving, roomId, the data's isListening and the
            // badge only when retCode is 0; a failed query leaves the earlier values and the badge
            // as they were.
            QueryAnchorStateUtil.queryAnchorState(headerUid, videoId, new QueryAnchorStateUtil.AnchorStateCallback()
            {
                @Override
                public void onResult(int retCode, ilive_short_video_label.GetShortVideoVideoLabelRsp rsp)
                {
                    if (retCode == 0)
                    {
                        isLiving = rsp.type.get() == 1 ? true : false;
                        // The data's isListening receives the live flag here, not the follow
                        // state.
                        getData().isListening = isLiving;
                        LogUtil.i(TAG, "onRecv:mLabelType mIsLiving 是否正在直播 :" + isLiving);
                        roomId = rsp.video_status.root_room_id.get();
                        LogUtil.i(TAG, "onRecv:mRoomId :" + roomId);
                        if (isLiving)
                        {
                            liveLabelView.setVisibility(View.VISIBLE);
                        } else
                        {
                            liveLabelView.setVisibility(View.GONE);
                        }
                    }

                }
            });
            // Both click handlers are attached after the views are resolved; initFollowClick
            // attaches the follow handler only if the network is up at this moment.
            initFollowClick();
            setAvatarClickListener();
            // Registers for the host's subscribe changes; unbindView removes the same listener
            // object, so the two calls must stay paired.
            if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null)
            {
                RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().addOnSubscribeListener(mOnSubscribeListener);
            }
        }
    }

    /**
     * After the base teardown, repeats the live-state query with the same callback, so the badge,
     * isLiving, roomId and the data's flag still change if a successful response arrives.
     */
    @Override
    public void onDestroy2()
    {
        super.onDestroy2();
        QueryAnchorStateUtil.queryAnchorState(headerUid, videoId, new QueryAnchorStateUtil.AnchorStateCallback()
        {
            @Override
            public void onResult(int retCode, ilive_short_video_label.GetShortVideoVideoLabelRsp rsp)
            {
                if (retCode == 0)
                {
                    isLiving = rsp.type.get() == 1 ? true : false;
                    getData().isListening = isLiving;
                    LogUtil.i(TAG, "onRecv:mLabelType mIsLiving 是否正在直播 :" + isLiving);
                    roomId = rsp.video_status.root_room_id.get();
                    LogUtil.i(TAG, "onRecv:mRoomId :" + roomId);
                    if (isLiving)
                    {
                        liveLabelView.setVisibility(View.VISIBLE);
                    } else
                    {
                        liveLabelView.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    /**
     * Re-reads the shared follow map because another page may have changed this anchor's entry
     * since bind. It uses headerUid and videoData from the last bindView, so it needs that bind to
     * have had data.
     */
    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        LogUtil.d(TAG, "onPageSelected position :" + position);
        ShortVideoViewPagerAdapter pagerAdapter = getPagerAdapter();
        if (pagerAdapter.anchorFollowStates.containsKey(headerUid) && pagerAdapter.anchorFollowStates.get(headerUid) == 1)
        {
            isListening = true;
        } else if (pagerAdapter.anchorFollowStates.containsKey(headerUid) && pagerAdapter.anchorFollowStates.get(headerUid) == -1)
        {
            isListening = false;
        } else
        {
            isListening = videoData.liked;
        }
        if (!isListening)
        {
            // Resets the image only when one is already set; the button is shown either way.
            if (subscribeButton.getDrawable() != null)
            {
                subscribeButton.setImageResource(com.tencent.mainpageshortvideo.R.drawable.anchor_to_subscribe);
            }
            subscribeButton.setVisibility(View.VISIBLE);
        } else
        {
            subscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbindView(ViewGroup viewGroup, int position, Object data)
    {
        // Removes the listener added in bindView so that a recycled page stops reacting to
        // subscribe changes.
        if(RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null)
        {
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().delOnSubscribeListener(mOnSubscribeListener);
        }
    }

    /**
     * Receives subscribe changes from the host and acts only when uid equals videoData.createTime,
     * writing the result under headerUid. The first event for a uid stores 0, later ones store 1
     * or -1. Follow then unfollow stores 0 and then -1, and the button is shown again after the
     * second event.
     */
    private IHostModuleProxy.OnSubscribeListener mOnSubscribeListener = new IHostModuleProxy.OnSubscribeListener()
    {
        @Override
        public void onSubscribeChanged(long uid, boolean isSub)
        {
            if (uid == videoData.createTime)
            {
                isListening = isSub;
                LogUtil.i(TAG, "mOnSubscribeListener: mIsListen  :" + isListening);
                ShortVideoViewPagerAdapter shortVideoViewPagerAdapter = getPagerAdapter();
                Map<Long, Integer> concurrentHashMap = shortVideoViewPagerAdapter.anchorFollowStates;
                // 1: followed, -1: unfollowed, 0: first seen
                if (concurrentHashMap.containsKey(headerUid))
                {
                    if (isSub == true)
                    {
                        concurrentHashMap.put(headerUid, 1);
                    } else
                    {
                        concurrentHashMap.put(headerUid, -1);
                    }
                } else
                {
                    concurrentHashMap.put(headerUid, 0);
                }
                if (!isListening)
                {
                    subscribeButton.setImageDrawable(ContextCompat.getDrawable(itemRootView.getContext(), com.tencent.mainpageshortvideo.R.drawable.anchor_to_subscribe));
                    // The follow tap's fade uses fillAfter, which keeps the button transparent;
                    // clearing the animation lets it show again.
                    subscribeButton.clearAnimation();
                    subscribeButton.setVisibility(View.VISIBLE);
                } else
                {
                    subscribeButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private void setAvatarClickListener()
    {
        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAnchorClick();
            }
        });
    }

    /**
     * Guests are sent to login. Others are reported, then a live anchor opens a room link
     * (enterroom when roomType is 8001, otherwise the anchor page). When the anchor is not live,
     * the personal center opens through the host proxy, or a toast appears if offline.
     */
    void onAnchorClick()
    {
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else
        {
            String urlStr;
            reportAvatarClick();
            if (isLiving)
            {
                if (roomType == 8001)
                {
                    urlStr = "tnow://openpage/enterroom?roomid=" + roomId + "&roomtype=" + roomType + "&subRoomId = 0&url=&source=" + getReportSource() + "&index=" + String.valueOf(0);
                } else
                {
                    urlStr = "tnow://openpage/anchor?roomid=" + roomId + "&subRoomId = 0&url=&type=" + getReportSource() + "&index=" + String.valueOf(0) + "&roomWebDialogUrl=" + roomWebDialogUrl;
                }
                LogUtil.i(TAG, "urlStr is: " + urlStr);
                AppRuntime.getNowHandler().dispatch(Uri.parse(urlStr), null);

            } else
            {
                if (!AppUtils.network.isNetworkConnected())
                {
                    UIUtil.showToast(com.tencent.mainpageshortvideo.R.string.network_not_available_click, false, 0);
                } else
                {
                    urlStr = "tnow://openpage/personalcenter?uid=" + headerUid;
                    if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null)
                    {
                        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(urlStr);
                    }
                }
            }
        }
    }

    /**
     * Position 119 gives source 1001; any other position gives 39. The value goes into both room
     * links.
     */
    private int getReportSource()
    {
        int source = 0;
        switch (getCurrentPosition())
        {
            case 119:
                source = 1001;
                break;
            default:
                source = 39;
        }
        return source;
    }

    /**
     * Network state is checked only once, at bind time; if offline then, the follow button gets no
     * click handler for this bind.
     */
    private void initFollowClick()
    {
        if (!AppUtils.network.isNetworkConnected())
        {
            LogUtil.w(TAG, "initClickFollow !NetworkUtil.isNetworkAvailable()");
        } else
        {
            subscribeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onFollowClick();
                }
            });
        }
    }

    /**
     * Guests go to login. For a user not yet following, the image switches to subscribed and
     * isListening becomes true at once, and a fade-out is scheduled. Then either the
     * phone-certification warning is shown, or a subscribe request and report are sent. Tapping
     * while already following just makes the button unclickable.
     */
    void onFollowClick()
    {
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else
        {
            if (!isListening)
            {
                subscribeButton.setImageDrawable(ContextCompat.getDrawable(itemRootView.getContext(), com.tencent.mainpageshortvideo.R.drawable.anchor_subscribed));
                isListening = true;
                // The Handler binds to the calling thread's looper, the main thread for a click.
                // The 300 ms fade starts 1000 ms after the tap.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setFillAfter(true);
                        subscribeButton.startAnimation(alphaAnimation);
                    }
                }, 1000);
                Activity currentActivity;
                // When following is forbidden and a top activity exists, only the warning appears:
                // no subscribe call and no report are sent.
                if ((currentActivity = AppRuntime.getActivityMgr().getTopAliveActivity()) != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden())
                {

                    RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(currentActivity, PhoneCertificationText.followAlertWarning, 1);
                } else
                {
                    if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null)
                    {
                        // Position 119 subscribes with source 5; every other position uses 1001.
                        int mainpage = getCurrentPosition() == 119 ? 5 : 1001;
                        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().subscribe(headerUid, mainpage);
                    }
                    reportSubscribeClick();
                }
            } else
            {
                subscribeButton.setClickable(false);
            }
        }
    }

    // Keeps the text before the first '#'; empty when the content starts with '#'.
    private String stripHashtag(String content)
    {
        // Traces: "abc#def" has index 3, so the result is "abc"; "#abc" has index 0 and gives "";
        // "abc" is returned unchanged; null or "" gives "".
        if (TextUtils.isEmpty(content))
        {
            content = "";
            return content;
        } else
        {
            String emptyText = "";
            String parts[];
            int index = content.indexOf("#");
            if (index != -1)
            {
                parts = content.split("#");
                if (index > 0)
                {
                    content = parts[0];
                } else
                {
                    content = emptyText;
                }
            }
        }
        return content;
    }

    /**
     * Follow-tap report: obj1 is 1, obj2 marks live state, and the anchor field carries
     * videoData.roomId or 0 when there is no data. A second report goes to the main-page module.
     */
    private void reportSubscribeClick()
    {
        new ReportTask().setModule("tab_short_video").setAction("view_click")
                .put("obj1", 1).put("obj2", isLiving ? 1 : 0)
                .put("res2", videoData != null ? videoData.vid : "0")
                .put("anchor", videoData != null ? videoData.roomId : 0L)
                .send();
        new ShortVideoReportTask(getData(), getCurrentPosition()).setModule("mainpage_short_video").setAction("view_click").put("obj1", 1).send();
    }

    /**
     * Avatar-tap report with the same fields as the follow report, except obj1 is 2.
     */
    private void reportAvatarClick()
    {
        new ReportTask().setModule("tab_short_video").setAction("view_click")
                .put("obj1", 2).put("obj2", isLiving ? 1 : 0)
                .put("res2", videoData != null ? videoData.vid : "0")
                .put("anchor", videoData != null ? videoData.roomId : 0L)
                .send();
        new ShortVideoReportTask(getData(), getCurrentPosition()).setModule("mainpage_short_video").setAction("view_click").put("obj1", 2).send();
    }
}
