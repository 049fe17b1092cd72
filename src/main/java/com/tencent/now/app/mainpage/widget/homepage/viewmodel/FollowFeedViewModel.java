/*
 * Renders one homepage feed card for a FollowFeedData item and turns taps on it into navigation,
 * server requests and analytics reports. setParams is the entry point. It re-registers event
 * handlers, resets the layout, fills the author row and like state, then picks one show* method by
 * feed type. Each show* method toggles the shared binding views and loads the cover through
 * ImageLoader, keeping its URL in currentImageUrl. The public click handlers and dialog callbacks
 * read feedData, so they depend on setParams having run first, and the like, follow and delete
 * handlers act on CsTask responses. Handlers held in eventor and an AnchorSubscribeEvent
 * subscriber keep comment counts, like counts, song names and follow state in step with changes
 * made elsewhere, and onDetachedFromWindow removes them.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.roomframework.common.event.ExtRoomEvent;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.misc.widget.BaseViewInterface;
import android.util.Log;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FollowFeedMoreDialog;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.logic.OnDeleteEvent;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.start.location.LocationHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.userinfomation.activity.BlockActivity;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userinfomation.userpage.ClientCenterActivity;
import com.tencent.now.app.userinfomation.userpage.MineCenterActivity;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.feedsreport.FeedsReport;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFollowFeedViewBinding;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.AddAtNameUtil;
import com.tencent.shortvideoplayer.comments.AddCommentNumberEvent;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.comments.DeleteCommentEvent;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.shortvideoplayer.utils.AnimationUtils;
import com.tencent.shortvideoplayer.viewmodel.LikeEvent;
import com.tencent.shortvideoplayer.viewmodel.UnLikeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowFeedViewModel extends BaseHomepageListItem implements FollowFeedMoreDialog.OnOprateListener {
    /**
     * Options used for the medal icon in showUserInfo: the bitmap is cached in memory, a white
     * drawable shows while loading, and activity_medal_default shows when the URI is empty or the
     * load fails. The field is public and static, so every card and any other user share this one
     * instance.
     */
    public static final DisplayImageOptions defaultAvatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.white)
        .showImageForEmptyUri(R.drawable.activity_medal_default)
        .showImageOnFail(R.drawable.activity_medal_default).build();
    /**
     * Generated binding for layout_follow_feed_view. Every show* method works by toggling
     * visibility and content on the views it holds, so the views a method leaves untouched keep
     * whatever the previous bind gave them.
     */
    private LayoutFollowFeedViewBinding binding;
    private AnimatorSet likeAnimator;
    protected OnUIClickListener uiClickListener;
    private FollowFeedData feedData;
    /**
     * likeLabel, labelSeparator and commentLabel are joined by setLikeCommentText into the single
     * like-and-comment line.
     */
    private final String likeLabel = "人赞";
    private final String labelSeparator = " · ";
    private final String commentLabel = "条评论";
    /**
     * noneValue and firstValue double as like-state values: like == 0 is the not-liked state and
     * like == 1 the liked state. The remaining ints are compared with feed type indices in
     * updateLayoutSize or written as "feedType" values into the jump bundles.
     */
    private final int noneValue = 0;
    private final int firstValue = 1;
    private final int eightValue = 8;
    private final int oneValue = 1;
    private final int twoValue = 2;
    private final int sixValue = 6;
    private final int threeValue = 3;
    private final int fourValue = 4;
    private final int sevenValue = 7;
    private final int nineValue = 8;
    /**
     * Minimum gap enforced by jumpToFeed between two accepted jumps, measured with
     * SystemClock.uptimeMillis.
     */
    private final int clickIntervalMs = 2000; //跳转到feed页的点击间隔
    /**
     * Uptime of the last accepted jump. It starts at 0, so the first tap passes once the device
     * has been up for at least clickIntervalMs.
     */
    private long lastClickTime;
    /**
     * Set from the feed's like flag in showComments when comments are shown.
     */
    private boolean liked = false;
    /**
     * URL of the image currently loaded into the cover. The show* methods skip calling ImageLoader
     * when the new URL equals this one, so rebinding a recycled card with the same feed starts no
     * second load. Both jump paths pass it on as "imageUri".
     */
    private String currentImageUrl = null;
    /**
     * Source width and height of the cover media. They are fed into updateLayoutSize to work out
     * the cover's aspect ratio.
     */
    private int mediaWidth;
    private int mediaHeight;
    /**
     * Recreated by showComments every time inline comments are rendered.
     */
    private CommentsRecyclerAdapter commentsAdapter = null;
    /**
     * Holds the event handlers added by registerEvents. It is emptied at the start of each
     * setParams and in onDetachedFromWindow, so a recycled card does not keep handlers from an
     * earlier bind.
     */
    private Eventor eventor = new Eventor();
    /**
     * Options for every feed cover: the bitmap is cached in memory, and feed_default_cover shows
     * while loading, for an empty URI and on failure. An empty cover URL therefore still ends up
     * showing the default cover.
     */
    private DisplayImageOptions feedImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.feed_default_cover)
        .showImageForEmptyUri(R.drawable.feed_default_cover)
        .showImageOnFail(R.drawable.feed_default_cover)
        .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Shared by all cover and medal loads. It logs failures with their FailReason type and logs
     * cancellations; start and completion do nothing.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtil.i("ImageTask", "failed   url=" + imageUri + " failreason:" + failReason.getType().name());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            LogUtil.i("ImageDownloadDataReportMgr", "cancel   url=" + imageUri);
        }
    };

    /**
     * Builds the card as a vertical LinearLayout and inflates the layout into it (attachToRoot
     * true). The card is hidden until setParams has filled it in.
     */
    public FollowFeedViewModel(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_follow_feed_view,
                this,
                true);
        // the cover is a picture with slightly rounded corners, as the picture grid's cells
        binding.userAvatar.setRoundRadius(DeviceManager.dip2px(1.5F));
    }

    /**
     * Receives onAnchorClicked from onAnchorClick and onFeedClicked from jumpToFeed. It may be
     * null, and both callers check for that.
     */
    public void setOnUIClickListener(OnUIClickListener listener) {
        uiClickListener = listener;
    }

    /**
     * Binds a new data item to this card. Data that is not a FollowFeedData returns at once,
     * leaving the card in its earlier state, which is GONE for a fresh card. The order matters:
     * handlers are reset before registration, feedData is set before any show* method reads it,
     * and the card becomes VISIBLE only after all content and the like animator are ready.
     */
    @Override
    public void setParams(final BaseHomepageData data) {
        if (!(data instanceof FollowFeedData)) {
            return;
        }
        // Clearing first stops a recycled card from stacking a second copy of each handler on
        // every bind.
        eventor.removeAll();
        registerEvents();
        feedData = (FollowFeedData) data;
        // Passes this object to the layout as its model.
        binding.setModel(this);
        // Tags the card for FeedsReport with the list position (extra), the item id and the
        // publisher uin, for the click reports sent later.
        FeedsReport.createItemData(this)
            .setIndex(feedData.extra)
            .setItemId(feedData.dataId)
            .setExtraId(feedData.feedsInfo.publish_uin.get());

        // A positive index caps the description at that many lines and ends it with an ellipsis;
        // for example, 3 gives at most three lines. Zero or less leaves the TextView's current
        // limits in place.
        if (feedData.index > 0) {
            binding.timeText.setMaxLines(feedData.index);
            binding.timeText.setEllipsize(TextUtils.TruncateAt.END);
        }

        //initial setting
        binding.picGridView.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) binding.followLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams =
                new LinearLayout.LayoutParams(DeviceManager.dip2px(160), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = DeviceManager.dip2px(160);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.followLayout.setLayoutParams(layoutParams);
        showUserInfo();
        // Like state comes from the feed's like flag: 1 is liked, any other value not liked.
        setLikeState(feedData.feedsInfo.like.get() == 1, feedData.likeCount);

        // Only VIDEO, STORY, PIC and CHANG cards render inline comments. LIVE, RECORD and KLIVE
        // show location only. Any other type falls through with just the author row and like state
        // filled in.
        if (feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO || feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
            showVideoFeed();
            showComments();
            showLocation();
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.PIC) {
            showPicFeed();
            showComments();
            showLocation();
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG) {
            showChangFeed();
            showComments();
            showLocation();
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.LIVE) {
            showLiveFeed();
            showLocation();
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.RECORD) {
            showRecordFeed();
            showLocation();
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.KLIVE) {
            showKLiveFeed();
            showLocation();
        }

        // The animator is rebuilt on every bind, so it always targets this card's like icon.
        initLikeAnimator();
        setVisibility(VISIBLE);
        // Feeds with type 1 report under the "commend_" action names and all others under the
        // plain ones. The same split is repeated in the click, follow, like and comment reports
        // below.
        if (feedData.feedsInfo.type.get() != 1) {
            new ReportTask().setModule("sub_tab").setAction("feed_browse")
                .put("obj1", feedData.feedType.getIndex())
                .put("obj3", feedData.getFeedCount())
                .put("res2", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                .put("anchor", feedData.feedsInfo.publish_uin.get())
                .send();
        } else {
            new ReportTask().setModule("sub_tab").setAction("commend_feed_browse")
                .put("obj1", feedData.feedType.getIndex())
                .put("obj3", feedData.getFeedCount())
                .put("res2", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                .put("anchor", feedData.feedsInfo.publish_uin.get())
                .send();

        }
    }

    /**
     * Builds the location line from the feed's lbs_info. City and place name are joined with a
     * middle dot. For example, city "A" and name "B" give "A·B", an empty city gives just "B", and
     * an empty name gives just "A". When both are empty the line is hidden.
     */
    private void showLocation() {
        LogUtil.d("FollowFeedViewModel", "showOrHideLocation()");
        if (feedData.feedsInfo.lbs_info != null) {
            // Coordinates, city and name are all read as UTF-8 strings from the protobuf fields
            // before being handed to LocationInfo.
            FeedsProtocol.LbsInfo info = feedData.feedsInfo.lbs_info.get();
            final LocationInfo location = new LocationInfo();
            location.setLocation(info.lng.get().toStringUtf8(), info.lat.get().toStringUtf8(),
                info.city.get().toStringUtf8(), info.name.get().toStringUtf8());
            LogUtil.d("FollowFeedViewModel", "showOrHideLocation: " + location.toString());
            if (location.isCityEmpty() && location.isNameEmpty()) {
                binding.liveTitleText.setVisibility(View.GONE);
            } else {
                LogUtil.d("FollowFeedViewModel", "showOrHideLocation" + location.getCity() + ":" + location.getName());
                // 显示具体的详细地址
                StringBuilder locationBuilder = new StringBuilder(location.getCity());
                if (!TextUtils.isEmpty(location.getName())) {
                    if (!location.isCityEmpty()) {
                        locationBuilder.append("\u00b7");
                    }
                    locationBuilder.append(location.getName());
                }
                binding.liveTitleText.setText(locationBuilder.toString());
                binding.liveTitleText.setVisibility(View.VISIBLE);
                // A fresh touch listener is set on every bind, replacing the one from the previous
                // feed, so the captured location and feedData are the current ones.
                binding.liveTitleText.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                v.setAlpha(0.5f);
                                break;
                            }
                            // The press dim is undone on both release and cancel; only release
                            // goes on to open the location page.
                            case MotionEvent.ACTION_CANCEL: {
                                v.setAlpha(1.0f);
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                v.setAlpha(1.0f);
                                // Page id passed to LocationHelper: 1 for PIC, 2 for STORY and -1
                                // for every other type.
                                int pageId = -1;
                                if (feedData.feedType == FollowFeedData.NewFollowFeedType.PIC) {
                                    pageId = 1;
                                } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
                                    pageId = 2;
                                }
                                // The URL arrives through a callback and only then is the web view
                                // started, so nothing opens if no URL comes back.
                                LocationHelper.openLocationPage(location, pageId,
                                    feedData.feedsInfo.feeds_id.get().toStringUtf8(),
                                    new LocationHelper.GetUrlCallBack() {
                                        @Override
                                        public void onUrlReady(String url) {
                                            StartWebViewHelper.startWebView(getContext(),
                                                new Intent(getContext(), WebActivity.class)
                                                    .putExtra("url", url));
                                        }
                                    });
                                break;
                            }
                        }
                        // Returning true for ACTION_DOWN is what makes Android deliver the later
                        // UP or CANCEL events to this listener. It also means the touch is
                        // consumed here.
                        return true;
                    }
                });
            }
        } else {
            LogUtil.d("FollowFeedViewModel", "showOrHideLocation() gone");
            binding.liveTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the author row: the nickname goes into shareCountText and the formatted creation time
     * into commentCountText. The avatar badge is set from the publisher's picture, with VIP info
     * when a VIP medal exists. The medal icon goes into commentIcon, and likeIcon is shown only
     * for user_type 20000.
     */
    private void showUserInfo() {
        binding.shareCountText.setText(feedData.feedsInfo.publish_info.nick.get().toString());
        // create_time is in seconds. The L suffix makes the product a long, so a value like
        // 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
        binding.commentCountText.setText(CommentsUtil.formatTime(feedData.feedsInfo.create_time.get() * 1000L));
        binding.badgeAvatar.setData(feedData.feedsInfo.publish_info.url.get().toStringUtf8());
        if (feedData.feedsInfo.publish_info.user_type.get() == 20000) {
            binding.likeIcon.setVisibility(VISIBLE);
            // For this user type the private-message data provider is also asked for the
            // publisher's nickname by uin.
            AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider()
                .getNickName(feedData.feedsInfo.publish_info.uin.get());
        } else {
            binding.likeIcon.setVisibility(GONE);
        }

        String medalIconUrl = null;
        VipInfo vipInfo = null;
        List<ilive_user_basic_info.MedalInfo> medalInfoList = feedData.feedsInfo.publish_info.medal_infos.get();
        // Each medal entry is checked for two medal types. Type 3 builds a VipInfo from medal_id
        // as level and medal_version as points. Type 2 builds the medal icon URL, for example id
        // 12 and version 3 give the medal_pic domain + "small_12.png?version=3". When several
        // entries share a type, the last one wins.
        for (ilive_user_basic_info.MedalInfo medalInfo : medalInfoList) {
            if (medalInfo.medal_type.get() == 3) {
                vipInfo = new VipInfo();
                vipInfo.setVipLevel(medalInfo.medal_id.get());
                vipInfo.setVipPoints(medalInfo.medal_version.get());
            } else if (medalInfo.medal_type.get() == 2) {
                medalIconUrl = AppRuntime.getDomain("medal_pic") + "small_" +
                    medalInfo.medal_id.get() + ".png?version="
                    + medalInfo.medal_version.get();

            }
        }
        // With VIP info the badge avatar is set again together with that info; otherwise the plain
        // URL is used.
        if (vipInfo != null) {
            binding.badgeAvatar
                .setData(feedData.feedsInfo.publish_info.url.get().toStringUtf8(), vipInfo);
        } else {
            binding.badgeAvatar.setData(feedData.feedsInfo.publish_info.url.get().toStringUtf8());
        }

        // Without a type-2 medal the icon view is hidden and an error is logged with the data id.
        if (TextUtils.isEmpty(medalIconUrl)) {
            String ret = "showFeedUserInfo url is null,id:" + feedData.dataId;
            LogUtil.e("FollowFeedViewModel", ret);
            binding.commentIcon.setVisibility(GONE);
        } else {
            ImageLoader.getInstance()
                .displayImage(medalIconUrl, binding.commentIcon, defaultAvatarOptions, imageLoadingListener);
            binding.commentIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Renders VIDEO and STORY feeds from feed_info. The cover is sized from the video's own
     * dimensions, the liveIcon overlay is shown, and the description is shown when present. Live,
     * record, divider and music widgets are hidden so nothing is left over from a previous feed
     * type on a recycled card.
     */
    private void showVideoFeed() {
        //hide base layout
        binding.liveLayout.setVisibility(GONE);
        binding.followLayout.setVisibility(VISIBLE);
        updateFeedState(feedData.feedsInfo);
        //show video cover
        mediaWidth = feedData.feedsInfo.feed_info.video_width.get();
        mediaHeight = feedData.feedsInfo.feed_info.video_hight.get();
        updateLayoutSize(mediaWidth, mediaHeight);
        String url = feedData.feedsInfo.feed_info.pic_url.get().toStringUtf8();
        // Reloads only when the URL differs from the last one loaded. An empty URL is logged but
        // still passed on, and feedImageOptions then shows the default cover.
        if (!TextUtils.equals(url, currentImageUrl)) {
            if (TextUtils.isEmpty(url)) {
                String ret = "showVideoFeed url is null,id:" + feedData.dataId;
                LogUtil.e("FollowFeedViewModel", ret);
            }
            currentImageUrl = url;
            ImageLoader.getInstance().displayImage(currentImageUrl, binding.userAvatar, feedImageOptions, imageLoadingListener);
            binding.userAvatar.setVisibility(VISIBLE);
        }
        binding.liveIcon.setVisibility(VISIBLE);
        //show video desc
        String desc = feedData.feedsInfo.feed_info.desc.get().toStringUtf8();
        if (!TextUtils.isEmpty(desc)) {
            binding.timeText.setVisibility(VISIBLE);
            setFeedDesc(desc);
        } else {
            binding.timeText.setVisibility(GONE);
        }
        //hide guest icon
        binding.guestIcon.setVisibility(GONE);
        //hide short video related views
        binding.followDivider.setVisibility(GONE);
        binding.liveDivider.setVisibility(GONE);
        //hide record feed related views
        binding.shareLayout.setVisibility(GONE);
        // Stops the live animation that showLiveFeed may have started on this recycled card.
        binding.animationView.stopAnimation();
        hideMusicWidgets();
    }

    /**
     * Renders PIC feeds. One picture uses the sized cover image. Two or more hide the cover and
     * fill picGridView instead, with the container wrapping the grid. With no pictures the method
     * returns before touching any content view.
     */
    private void showPicFeed() {

        if (feedData.feedsInfo.pic_info.infos.size() == 0) {
            return;
        }
        //hide base layout
        binding.liveLayout.setVisibility(GONE);
        binding.followLayout.setVisibility(VISIBLE);
        updateFeedState(feedData.feedsInfo);
        if (feedData.feedsInfo.pic_info.infos.size() == 1) {
            //hide grid view
            if (feedData.feedsInfo.pic_info.infos.size() > 0) {
                mediaWidth = feedData.feedsInfo.pic_info.infos.get(0).width.get();
                mediaHeight = feedData.feedsInfo.pic_info.infos.get(0).hight.get();
            }
            updateLayoutSize(mediaWidth, mediaHeight);
            String url = feedData.feedsInfo.pic_info.infos.get().get(0).url.get().toStringUtf8();
            if (!TextUtils.equals(url, currentImageUrl)) {
                if (TextUtils.isEmpty(url)) {
                    String ret = "showPicFeed url is null,id:" + feedData.dataId;
                    LogUtil.e("FollowFeedViewModel", ret);
                }
                currentImageUrl = url;
                binding.userAvatar.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(currentImageUrl, binding.userAvatar, feedImageOptions, imageLoadingListener);
            }
            binding.picGridView.setVisibility(GONE);
        } else if (feedData.feedsInfo.pic_info.infos.size() > 1) {
            //hide cover
            binding.userAvatar.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.followLayout
                .getLayoutParams();
            if (layoutParams == null) {
                layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.followLayout.setLayoutParams(layoutParams);
            binding.picGridView.setVisibility(VISIBLE);
            binding.picGridView.setData(feedData.feedsInfo.pic_info);
            // Starts as the first picture's URL so a jump has an image to pass, then becomes the
            // tapped picture's URL in the item click handler.
            currentImageUrl = feedData.feedsInfo.pic_info.infos.get().get(0).url.get().toStringUtf8();
            binding.picGridView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, final int position,
                    long id) {
                    // The position is checked against the list size before use. Tapping the third
                    // of three pictures gives position 2, which jumpToFeed passes on as
                    // "pic_index" 2.
                    if (position >= 0 && position < feedData.feedsInfo.pic_info.infos.get().size()) {
                        currentImageUrl = feedData.feedsInfo.pic_info.infos.get()
                            .get(position).url.get().toStringUtf8();
                        jumpToFeed(position, view);
                    }
                }
            });
        }
        //show pic desc
        String desc = feedData.feedsInfo.pic_info.desc.get().toStringUtf8();
        if (!TextUtils.isEmpty(desc)) {
            binding.timeText.setVisibility(VISIBLE);
            setFeedDesc(desc);
        } else {
            binding.timeText.setVisibility(GONE);
        }
        //hide guest icon
        binding.guestIcon.setVisibility(GONE);
        //hide live feed related views
        binding.liveIcon.setVisibility(GONE);
        //hide short video related views
        binding.followDivider.setVisibility(GONE);
        binding.liveDivider.setVisibility(GONE);
        //hide record feed related views
        binding.shareLayout.setVisibility(GONE);
        binding.animationView.stopAnimation();
        hideMusicWidgets();
    }

    /**
     * Renders CHANG feeds from chang_info: the cover is sized from its width and height and the
     * liveIcon overlay is shown. The description is shown when present, and the record and music
     * widgets are hidden.
     */
    private void showChangFeed() {
        //hide base layout
        binding.liveLayout.setVisibility(GONE);
        binding.followLayout.setVisibility(VISIBLE);
        updateFeedState(feedData.feedsInfo);
        //show cover
        mediaWidth = feedData.feedsInfo.chang_info.width.get();
        mediaHeight = feedData.feedsInfo.chang_info.hight.get();
        updateLayoutSize(mediaWidth, mediaHeight);
        String url = feedData.feedsInfo.chang_info.pic_url.get().toStringUtf8();
        if (!TextUtils.equals(url, currentImageUrl)) {
            if (TextUtils.isEmpty(url)) {
                String ret = "showChangFeed url is null,id:" + feedData.dataId;
                LogUtil.e("FollowFeedViewModel", ret);
            }
            currentImageUrl = url;
            binding.userAvatar.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(currentImageUrl, binding.userAvatar, feedImageOptions, imageLoadingListener);
        }
        //show short video
        binding.liveIcon.setVisibility(VISIBLE);
        // The dividers appear when short_video_num is above 1; for example 2 shows both and 1
        // hides both.
        if (feedData.feedsInfo.chang_info.short_video_num.get() > 1) {
            //add divider if contains more than one video
            binding.followDivider.setVisibility(VISIBLE);
            binding.liveDivider.setVisibility(VISIBLE);
        } else {
            binding.followDivider.setVisibility(GONE);
            binding.liveDivider.setVisibility(GONE);
        }

        //show desc
        String desc = feedData.feedsInfo.chang_info.desc.get().toStringUtf8();
        if (!TextUtils.isEmpty(desc)) {
            binding.timeText.setVisibility(VISIBLE);
            setFeedDesc(desc);
        } else {
            binding.timeText.setVisibility(GONE);
        }
        //hide guest icon
        binding.guestIcon.setVisibility(GONE);
        //hide record related views
        binding.shareLayout.setVisibility(GONE);
        binding.animationView.stopAnimation();
        hideMusicWidgets();
    }

    /**
     * Renders LIVE feeds as a fixed 160dp square. The follow_living_ani animation runs in
     * shareLayout, and the cover, description and hidden comment widgets come from showLiveWidget.
     */
    private void showLiveFeed() {
        binding.liveLayout.setVisibility(GONE);
        binding.followLayout.setVisibility(VISIBLE);
        updateFeedState(feedData.feedsInfo);
        int dimension = DeviceManager.dip2px(getContext(), 160);
        // Passing the same value for width and height makes updateLayoutSize produce a square for
        // the size branch it picks.
        updateLayoutSize(dimension, dimension);
        //hide guest icon and related views
        binding.guestIcon.setVisibility(GONE);
        hideMusicWidgets();
        //show animation view
        binding.shareLayout.setVisibility(VISIBLE);
        binding.animationView.setAnimationRes(R.anim.follow_living_ani);
        binding.animationView.startAnimation();
        //show live widget
        showLiveWidget();

    }

    /**
     * Renders KLIVE feeds as a 160dp square. The song name from live_info.k_info feeds the
     * marquee, and the remaining content comes from showLiveWidget like a LIVE feed.
     */
    private void showKLiveFeed() {
        binding.liveLayout.setVisibility(GONE);
        binding.followLayout.setVisibility(VISIBLE);
        updateFeedState(feedData.feedsInfo);
        int dimension = DeviceManager.dip2px(getContext(), 160);
        updateLayoutSize(dimension, dimension);
        //hide guest icon
        binding.guestIcon.setVisibility(GONE);
        String songName = feedData.feedsInfo.live_info.k_info.song_name.get().toStringUtf8();
        showKroomMusic(songName);
        //show comment layout
        binding.commentLayout.setVisibility(VISIBLE);
        binding.shareLayout.setVisibility(GONE);
        //show livewidget
        showLiveWidget();
    }

    /**
     * Shows the song name in the scrolling marquee, or hides the music row when the name is empty.
     * It is called on bind and again from ExtRoomEvent handling, so the row can change while the
     * card is on screen.
     */
    private void showKroomMusic(String songName) {
        if(!TextUtils.isEmpty(songName)){
            LogUtil.i("FollowFeedViewModel", "kroom music namu is: "+songName);
            // The marquee view is made focusable, including in touch mode, before scrolling is
            // enabled and the text is set.
            binding.marqueeText.setFocusable(true);
            binding.marqueeText.setFocusableInTouchMode(true);
            binding.marqueeText.setMarqueeEnable(true);
            binding.marqueeText.setText(songName);
            binding.bottomLayout.setVisibility(VISIBLE);
        }else{
            //hide bottom music layout
            binding.bottomLayout.setVisibility(GONE);
            LogUtil.w("FollowFeedViewModel", "no kroom music living!!");
        }
    }

    /**
     * Used by the non-KLIVE renderers so a recycled card does not keep the comment or music rows
     * of another feed.
     */
    private void hideMusicWidgets() {
        //hide comment layout
        binding.commentLayout.setVisibility(GONE);
        //hide music layout
        binding.bottomLayout.setVisibility(GONE);
    }

    /**
     * Shared by LIVE and KLIVE. The cover and description come from live_info, and all comment,
     * like-count and short-video widgets are hidden, leaving the spacer visible below the content.
     */
    private void showLiveWidget() {
        String url = feedData.feedsInfo.live_info.pic_url.get().toStringUtf8();
        if (!TextUtils.equals(url, currentImageUrl)) {
            if (TextUtils.isEmpty(url)) {
                String ret = "handleLiveFeedWidget url is null,id:" + feedData.dataId;
                LogUtil.e("FollowFeedViewModel", ret);
            }
            currentImageUrl = url;
            binding.userAvatar.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(currentImageUrl, binding.userAvatar, feedImageOptions, imageLoadingListener);
        }
        //show desc
        String desc = feedData.feedsInfo.live_info.desc.get().toStringUtf8();
        if (!TextUtils.isEmpty(desc)) {
            binding.timeText.setVisibility(VISIBLE);
            setFeedDesc(desc);
        } else {
            binding.timeText.setVisibility(GONE);
        }
        //hide comment widgets
        binding.spacer.setVisibility(VISIBLE);
        binding.commentLayout.setVisibility(GONE);
        binding.feedList.setVisibility(GONE);
        binding.likeCountText.setVisibility(GONE);
        //hide live feed related views
        binding.liveIcon.setVisibility(GONE);
        binding.followDivider.setVisibility(GONE);
        binding.liveDivider.setVisibility(GONE);
    }

    /**
     * Renders RECORD feeds in liveLayout rather than followLayout. The cover goes into
     * guestAvatar, the description into liveStatusText and the formatted view count into
     * liveCountText, and every other feed type's widgets are hidden.
     */
    private void showRecordFeed() {
        binding.liveLayout.setVisibility(VISIBLE);
        binding.followLayout.setVisibility(GONE);
        binding.userAvatar.setVisibility(GONE);
        //hide pic desc
        binding.timeText.setVisibility(GONE);
        updateFeedState(feedData.feedsInfo);
        // The cover URL comes from chang_info, and the same currentImageUrl check skips reloading
        // an unchanged image.
        String url = feedData.feedsInfo.chang_info.pic_url.get().toStringUtf8();
        if (!TextUtils.equals(url, currentImageUrl)) {
            if (TextUtils.isEmpty(url)) {
                String ret = "showRecordFeed url is null,id:" + feedData.dataId;
                LogUtil.e("FollowFeedViewModel", ret);
            }
            currentImageUrl = url;
            ImageLoader.getInstance().displayImage(currentImageUrl, binding.guestAvatar, feedImageOptions, imageLoadingListener);
        }
        //desc
        String desc = feedData.feedsInfo.chang_info.desc.get().toStringUtf8();
        if (!TextUtils.isEmpty(desc)) {
            binding.liveStatusText.setVisibility(VISIBLE);
            binding.liveStatusText.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space in the layout when the text
            // is empty.
            binding.liveStatusText.setVisibility(INVISIBLE);
        }
        //show or hide line widget
        binding.spacer.setVisibility(VISIBLE);
        // getLineCount reflects the TextView's last layout pass, and before the new text has been
        // laid out it returns 0. Two lines get a 2dp bottom margin; any other count, including
        // that 0, gets 6dp.
        if (binding.liveStatusText.getLineCount() == 2) {
            RelativeLayout.LayoutParams param =
                (RelativeLayout.LayoutParams) binding.liveStatusText.getLayoutParams();
            param.setMargins(0, 0, 0, DeviceManager.dip2px(getContext(), 2F));
            binding.liveStatusText.setLayoutParams(param);
            binding.liveStatusText.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams param =
                (RelativeLayout.LayoutParams) binding.liveStatusText.getLayoutParams();
            param.setMargins(0, 0, 0, DeviceManager.dip2px(getContext(), 6F));
            binding.liveStatusText.setLayoutParams(param);
        }
        //show view count
        String count = CommentsUtil.formatViewCount(feedData.feedsInfo.chang_info.view_num.get());
        binding.liveCountText.setText(String.format("%s次观看", count));
        //hide guest icon
        binding.guestIcon.setVisibility(GONE);
        //hide comment widgets
        binding.commentLayout.setVisibility(GONE);
        binding.feedList.setVisibility(GONE);
        binding.likeCountText.setVisibility(GONE);
        //hide live feed related views
        binding.liveIcon.setVisibility(GONE);
        binding.followDivider.setVisibility(GONE);
        binding.liveDivider.setVisibility(GONE);
        //hide record anime view
        binding.shareLayout.setVisibility(GONE);
        binding.animationView.stopAnimation();
        hideMusicWidgets();
    }

    /**
     * Shows the like-and-comment summary and up to the inline comments carried in the feed. It
     * returns at once unless feedData.isCommented is set. The comment delete, comment add and like
     * event handlers call it again, so it must cope with being run repeatedly on the same card.
     */
    private void showComments() {
        if (!feedData.isCommented) {
            return;
        }
        binding.commentLayout.setVisibility(VISIBLE);
        // A like flag of 1 also switches the like icon green. A flag of 0 only clears the local
        // field, and any other value changes nothing.
        if (feedData.feedsInfo.like.get() == 0) {
            liked = false;
        } else if (feedData.feedsInfo.like.get() == 1) {
            liked = true;
            binding.followIcon.setImageResource(R.drawable.icon_feed_like_green);
        }
        int comment_num = feedData.feedsInfo.comment_num.get();
        setLikeCommentText(feedData.likeCount, comment_num);
        //set comments
        if (feedData.feedsInfo.comments.has() && feedData.feedsInfo.comments.size() > 0) {
            List<ProtocolShortVideoComments.Comment> list = feedData.feedsInfo.comments.get();
            // A new adapter is built on every call, so changes to the comments list show up as a
            // full rebind. Tapping a comment row opens the feed with type 1.
            commentsAdapter = new CommentsRecyclerAdapter(list);
            commentsAdapter
                .setItemClickListener(new CommentsRecyclerAdapter.CommentsItemClickListener() {
                    @Override
                    public void onItemClick() {
                        onCommentClick(1);
                    }
                });
            binding.feedList.setAdapter(commentsAdapter);
            binding.feedList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.feedList.setVisibility(VISIBLE);
            commentsAdapter.notifyDataSetChanged();
            // likeCountText and the spacer appear only when the total exceeds the comments carried
            // inline; for example comment_num 5 with 2 inline comments shows them, and 2 with 2
            // hides them.
            if (comment_num > feedData.feedsInfo.comments.size()) {
                binding.likeCountText.setVisibility(VISIBLE);
                binding.spacer.setVisibility(VISIBLE);
            } else {
                binding.likeCountText.setVisibility(GONE);
                binding.spacer.setVisibility(GONE);
            }
        } else {
            binding.feedList.setVisibility(GONE);
            binding.likeCountText.setVisibility(GONE);
            // With no inline comments, the four content types drop the spacer while the other
            // types keep it.
            if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG || feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO
                || feedData.feedType == FollowFeedData.NewFollowFeedType.PIC || feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
                binding.spacer.setVisibility(GONE);
            } else {
                binding.spacer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Writes one summary line, such as "12人赞 · 3条评论" when CommentsUtil.formatCount turns the
     * counts into "12" and "3".
     */
    private void setLikeCommentText(int likes, int comments) {
        String likeCountStr;
        String commentCountStr;
        likeCountStr = CommentsUtil.formatCount(likes);
        commentCountStr = CommentsUtil.formatCount(comments);
        binding.nameText.setText(
            likeCountStr + likeLabel + labelSeparator + commentCountStr + commentLabel);
    }

    /**
     * When offline it shows a network toast and does nothing else. When online, only feeds marked
     * isHot open the publisher's user center; any other feed is ignored. The bundle carries the
     * publisher uin, feed type and feed id, and the click is reported to ReportTask, the listener
     * and FeedsReport.
     */
    public void onAnchorClick() {
        if (!ChannelManager.getInstance().isOnline()) {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed2), false, 0);
        } else if (feedData.isHot) {
            Bundle bundle = new Bundle();
            bundle.putLong("uin", feedData.feedsInfo.publish_uin.get());
            bundle.putLong("type", feedData.feedsInfo.type.get());
            bundle.putString("feeds_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
            BaseUserCenterActivity.show(getContext(), bundle);
            if (feedData.feedsInfo.type.get() != 1) {
                new ReportTask().setModule("sub_tab").setAction("click_anchor")
                    .put("obj1", feedData.feedType.getIndex())
                    .put("obj3", feedData.getFeedCount())
                    .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("anchor", feedData.feedsInfo.publish_uin.get())
                    .send();
            } else {
                new ReportTask().setModule("sub_tab").setAction("commend_anchor_head")
                    .put("obj1", feedData.feedType.getIndex())
                    .put("obj3", feedData.getFeedCount())
                    .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("anchor", feedData.feedsInfo.publish_uin.get())
                    .send();
            }
            if (uiClickListener != null) {
                uiClickListener.onAnchorClicked();
            }
            FeedsReport.reportClick(binding.badgeAvatar, "feeds_profile");
        }
    }

    /**
     * Guests are sent to the login page. For the user's own feed the menu opens at once with
     * showMenu(true). For anyone else the menu opens only after the block-check request answers,
     * fails or times out, so the user sees a delay.
     */
    public void onMoreClick() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            final FollowFeedMoreDialog dialog = new FollowFeedMoreDialog(getContext());
            dialog.setOnOprateListener(this);
            //如果当前登陆用户为发送feed用户则不显示屏蔽用户
            if (Account.getCurrentUid() == feedData.feedsInfo.publish_uin.get()) {
                dialog.showMenu(true);
            } else {
                // The request carries the publisher uin. Command 25600, sub-command 2 is sent
                // through CsTask and the reply is parsed as CheckBlockUserRsp.
                IliveBlock.CheckBlockUserReq req = new IliveBlock.CheckBlockUserReq();
                req.uid.set(feedData.feedsInfo.publish_uin.get());
                new CsTask().setCmd(25600)
                    .setSubCmd(2)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] data) {
                            IliveBlock.CheckBlockUserRsp rsp = new IliveBlock.CheckBlockUserRsp();
                            // Block stays enabled when is_skip is 0. With null data or a parse
                            // failure setBlockEnabled is not called, and the menu is still shown
                            // with whatever state the dialog had.
                            if (data != null) {
                                try {
                                    rsp.mergeFrom(data);
                                    dialog.setBlockEnabled(rsp.is_skip.get() == 0);
                                } catch (InvalidProtocolBufferMicroException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.showMenu(false);

                            // The report's res value is 1, or 3 when the top visible activity is a
                            // ClientCenterActivity.
                            int res = 1;
                            if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof ClientCenterActivity) {
                                res = 3;
                            }
                            new ReportTask().setModule("follow_page")
                                .setAction("shield_view")
                                .put("opername", "activity")
                                .put("res", res).send();

                        }
                    })
                    .setErrorCallback(new OnCsError() {
                        @Override
                        public void onError(int code, String msg) {
                            // Opening the menu on error is wrapped in a try block, so an exception
                            // here is logged instead of escaping the callback.
                            try {
                                dialog.showMenu(false);
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        dialog.showMenu(false);
                    }
                }).sendMessage(req);
            }
        }
    }

    /**
     * Taps on the cover jump with index -1, which marks that no particular grid picture was
     * chosen.
     */
    public void onCoverClick() {
        jumpToFeed(-1, binding.userAvatar);
    }

    /**
     * Opens the feed's detail page through the app's URI handler. The jump URL comes from
     * feedData, type-specific video or picture extras go into a bundle, and the source fields
     * depend on where the card is shown. Taps closer together than clickIntervalMs are dropped.
     */
    private void jumpToFeed(final int picileIndex, View view) {
        long interval = SystemClock.uptimeMillis() - lastClickTime;
        // Example: accepted taps at uptime 10,000 and 11,500 give an interval of 1,500 < 2,000, so
        // the second is ignored. A tap at 12,100 passes because the interval is measured from the
        // last accepted tap.
        if (interval < clickIntervalMs) {
            return;
        }
        lastClickTime = SystemClock.uptimeMillis();
        // Records the tapped view's transition info under "follow" so the opened page can animate
        // from it.
        Bundle bundle = AnimationUtils.addTransitionInfo(new Bundle(), view, "follow");
        StringBuilder uri = new StringBuilder(feedData.feedsInfo.jump_url.get().toStringUtf8());
        // With an empty jump URL nothing is dispatched or reported, but lastClickTime has already
        // been updated, so the next tap is still throttled.
        if (!TextUtils.isEmpty(uri)) {
            // VIDEO, STORY and CHANG pass feedType 2 with video URL, size, doodle URL, feed id and
            // cover URL. For the first two the fields come from feed_info and for CHANG from
            // chang_info. PIC passes feedType 4 and the tapped picture index.
            if (feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO || feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
                bundle.putInt("feedType", twoValue);
                bundle.putString("video_url", feedData.feedsInfo.feed_info.video_url.get().toStringUtf8());
                bundle.putInt("video_width", feedData.feedsInfo.feed_info.video_width.get());
                bundle.putInt("video_height", feedData.feedsInfo.feed_info.video_hight.get());
                bundle.putString("doodle_url",
                    feedData.feedsInfo.feed_info.doodle_pic_url.get().toStringUtf8());
                bundle.putString("feeds_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
                bundle.putString("cover_url", feedData.feedsInfo.feed_info.pic_url.get().toStringUtf8());
            } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.PIC) {
                bundle.putInt("feedType", fourValue);
                bundle.putInt("pic_index", picileIndex);
            } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG) {
                bundle.putInt("feedType", twoValue);
                bundle.putString("video_url", feedData.feedsInfo.chang_info.video_url.get().toStringUtf8());
                bundle.putInt("video_width", feedData.feedsInfo.chang_info.width.get());
                bundle.putInt("video_height", feedData.feedsInfo.chang_info.hight.get());
                bundle.putString("doodle_url",
                    feedData.feedsInfo.chang_info.doodle_pic_url.get().toStringUtf8());
                bundle.putString("feeds_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
                bundle.putString("cover_url", feedData.feedsInfo.chang_info.pic_url.get().toStringUtf8());
            } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.LIVE) {
                // LIVE appends a type parameter, 175 when a private-message conversation with the
                // publisher already exists and 2 otherwise, followed by the anchor uin. GAMESPY
                // appends type 2 only.
                boolean hasPrivateMessage = AppRuntime.getComponent(PrivateMessageCenter.class)
                    .getLogicDataProvider().hasConversation(feedData.feedsInfo.publish_uin.get());
                uri.append("&type=").append(hasPrivateMessage ? 175 : twoValue);
                uri.append("&anchorId=").append(feedData.feedsInfo.publish_uin.get());
            } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.GAMESPY) {
                uri.append("&type=").append(twoValue);
            }
            bundle.putString("imageUri", currentImageUrl);
            // When the item has a position, it becomes "videosource" and the rank becomes "_from",
            // with "_from" forced to 5 for type 1 feeds. Without a position the values depend on
            // the hosting context. LiveMainActivity gives 0 and 0 (5 for type 1) plus "source" 2,
            // while any other context gives 1 and 1 with no type-1 override.
            if (feedData.position != -1) {
                bundle.putInt("videosource", feedData.position);
                bundle.putInt("_from", feedData.rank);
                if(feedData.feedsInfo.type.get() == 1){
                    bundle.putInt("_from", 5);
                }
            } else {
                if (getContext() instanceof LiveMainActivity) {
                    bundle.putInt("videosource", 0);
                    bundle.putInt("_from", 0);
                    if(feedData.feedsInfo.type.get() == 1) {
                        bundle.putInt("_from", 5);
                    }
                    bundle.putInt("source", 2);
                } else {
                    bundle.putInt("videosource", 1);
                    bundle.putInt("_from", 1);
                }
            }
            AppRuntime.getNowHandler().dispatch(Uri.parse(uri.toString()), bundle);
            LogUtil.i("FollowFeedViewModel", "jump uri is: " + uri.toString());
            //report
            if(feedData.feedsInfo.type.get() == 1){
                new ReportTask().setModule("sub_tab").setAction("commend_feed_click")
                    .put("obj1", feedData.feedType.getIndex())
                    .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("anchor", feedData.feedsInfo.publish_uin.get())
                    .send();
            } else {
                new ReportTask().setModule("sub_tab").setAction("feed_click")
                    .put("obj1", feedData.feedType.getIndex())
                    .put("obj3", feedData.getFeedCount())
                    .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("anchor", feedData.feedsInfo.publish_uin.get()).send();
            }

            if (uiClickListener != null) {
                uiClickListener.onFeedClicked();
            }
            FeedsReport.reportJumpWithoutExtras(view);
        }
    }

    /**
     * Guests go to login and offline users get a toast. Otherwise the click is reported with the
     * current like state, the button is disabled and the animation starts. A like (sub-command 1)
     * or unlike (sub-command 2) request then goes out based on the current flag. The button is
     * re-enabled on reply, error and timeout.
     */
    public void onLikeClick() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            if (!ChannelManager.getInstance().isOnline()) {
                UIUtil.showToast(AppRuntime.getContext()
                    .getString(com.tencent.av.R.string.network_failed2), false, 0);
            } else {
                Map<String, String> map = new ArrayMap<>();
                map.put("res1",
                    feedData.feedsInfo.like.get() == 0 ? String.valueOf(noneValue) : String.valueOf(firstValue));
                FeedsReport.reportBtnClick(binding.followIcon, "feeds_like", map);
                binding.followIcon.setEnabled(false);
                playLikeAnimation();
                Like.FeedsLikeReq req = new Like.FeedsLikeReq();
                if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG) {
                    // CHANG feeds are liked by their first chang entry's id rather than the feed
                    // id. isCurrentFeed accepts that same id when matching like events.
                    req.id.set(feedData.feedsInfo.chang_info.chang.get().get(0).id.get());
                } else {
                    req.id.set(feedData.feedsInfo.feeds_id.get());
                }
                new CsTask().setCmd(24640).setSubCmd(feedData.feedsInfo.like.get() == 0 ? 1 : 2)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] backData) {
                            binding.followIcon.setEnabled(true);
                            Like.FeedsLikeRsp rsp = new Like.FeedsLikeRsp();
                            try {
                                // The local state flips only after the reply parses. Example: like
                                // 0 and likeCount 9 become like 1 and likeCount 10, and
                                // like_number is set to 10. With like 1 and count 10 the result is
                                // like 0 and 9.
                                rsp.mergeFrom(backData);
                                feedData.feedsInfo.like.set(feedData.feedsInfo.like.get() == 0 ? 1 : 0);
                                feedData.feedsInfo.like_info.like_number
                                    .set(feedData.feedsInfo.like.get() == firstValue ?
                                        ++feedData.likeCount : --feedData.likeCount);
                                setLikeState(feedData.feedsInfo.like.get() == 1,
                                    feedData.likeCount);
                                setLikeCommentText(feedData.likeCount,
                                    feedData.feedsInfo.comment_num.get());

                                if(feedData.feedsInfo.type.get() != 1){
                                    new ReportTask().setModule("sub_tab")
                                        .setAction("thump_up")
                                        .put("obj1", feedData.feedType.getIndex())
                                        .put("obj2", feedData.feedsInfo.like.get() == 1 ? 1 : 2)
                                        .put("obj3", feedData.getFeedCount())
                                        .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                        .put("anchor", feedData.feedsInfo.publish_uin.get())
                                        .send();
                                }

                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        // Error and timeout leave the like flag untouched and re-apply the current
                        // state to the icon, which stays as it was before the tap.
                        binding.followIcon.setEnabled(true);
                        setLikeState(feedData.feedsInfo.like.get() == 1, feedData.likeCount);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        binding.followIcon.setEnabled(true);
                        setLikeState(feedData.feedsInfo.like.get() == 1, feedData.likeCount);
                    }
                }).sendMessage(req);
            }
        }
    }

    /**
     * Asks the short_video_sliding_dialog extension to open with cmd 8, the feed id, the publisher
     * uin and the feed type index.
     */
    public void showSlidingDialog() {
        ExtensionData data = new ExtensionData();
        data.put("cmd", 8);
        data.put("feed_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
        data.put("anchor_id", feedData.feedsInfo.publish_uin.get());
        data.put("type", feedData.feedType.getIndex());
        ExtensionCenter.dispatch("short_video_sliding_dialog", data);
    }

    /**
     * The follow button's tag holds the drawable id that stands for its state: foucs_tab_foucs
     * (not followed) or focus_tab_foucsed (followed). updateFeedState and anchorSubscriber keep it
     * set. A tap flips the icon and tag first, then asks AnchorService to subscribe or unsubscribe
     * with 5 and no callback, and reports the change.
     */
    public void onFollowClick() {
        AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (((Integer) binding.moreIcon.getTag()) == R.drawable.foucs_tab_foucs) {
            Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
            // When phone certification forbids following, a warning is shown on the top visible
            // activity and the state does not change. Without a visible activity the check is
            // skipped and the follow goes ahead.
            if(activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity,
                    PhoneCertificationText.followAlertWarning, -1);
            }else{
                binding.moreIcon.setImageResource(R.drawable.focus_tab_foucsed);
                binding.moreIcon.setTag(R.drawable.focus_tab_foucsed);
                if (anchorService != null) {
                    anchorService.subscribeAnchor(feedData.feedsInfo.publish_uin.get(), 5, null);
                }
                new ReportTask().setModule("sub_tab").setAction("commend_attention")
                        .put("obj1", feedData.feedType.getIndex())
                        .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                        .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                        .put("anchor", feedData.feedsInfo.publish_uin.get())
                        .send();
            }
        } else if ((Integer) binding.moreIcon.getTag() == R.drawable.focus_tab_foucsed) {
            binding.moreIcon.setImageResource(R.drawable.foucs_tab_foucs);
            binding.moreIcon.setTag(R.drawable.foucs_tab_foucs);
            if (anchorService != null) {
                anchorService.unsubscribeAnchor(feedData.feedsInfo.publish_uin.get(), 5, null);
            }
            new ReportTask().setModule("sub_tab").setAction("commend_cancel_attention")
                    .put("obj1", feedData.feedType.getIndex())
                    .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                    .put("anchor", feedData.feedsInfo.publish_uin.get())
                    .send();

        }
    }

    //根据feed类型更新feed界面右上区域显示
    public void updateFeedState(ilive_feeds_read.FeedsInfo feedState) {
        // Sets the top-right area by feed type. Non-type-1 feeds show the share icon, hide the
        // follow controls and push contentLayout down 13dp. Type 1 feeds show the follow button in
        // its not-followed state with no top offset. They also send a no-interest request once per
        // feed while isRead and isFollowing are both false.
        if (feedState.type.get() != 1) {
            //显示分享按钮
            binding.shareIcon.setVisibility(VISIBLE);
            //隐藏关注按钮
            binding.moreIcon.setVisibility(GONE);
            binding.moreLayout.setVisibility(GONE);

            //设置contentLayout的偏移
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.contentLayout.getLayoutParams();
            layoutParams.topMargin = DeviceManager.dip2px(binding.contentLayout.getContext(), 13);
            binding.contentLayout.setLayoutParams(layoutParams);
            binding.contentLayout.requestLayout();
        } else {
            //隐藏分享按钮
            binding.shareIcon.setVisibility(GONE);
            //显示关注按钮
            binding.moreIcon.setVisibility(VISIBLE);
            binding.moreLayout.setVisibility(VISIBLE);

            //设置contentLayout的偏移
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.contentLayout.getLayoutParams();
            layoutParams.topMargin = DeviceManager.dip2px(binding.contentLayout.getContext(), 0);
            binding.contentLayout.setLayoutParams(layoutParams);
            binding.contentLayout.requestLayout();

            //默认显示未关注状态
            binding.moreIcon.setImageResource(R.drawable.foucs_tab_foucs);
            // The follow state is reset on each bind. Only a later AnchorSubscribeEvent or a tap
            // changes it from here.
            binding.moreIcon.setTag(R.drawable.foucs_tab_foucs);
            if (!feedData.isRead && !feedData.isFollowing) {
                //请求后台
                requestNoInterest(feedState);
                // isFollowing is set as soon as the request is sent, so rebinding the same data
                // before the reply does not send a second request. The request's callbacks clear
                // it again on failure.
                feedData.isFollowing = true;
            }
        }
    }

    //向后台发送FeedNoInterestReq
    private void requestNoInterest(ilive_feeds_read.FeedsInfo feedState) {
        // Sends command 24608, sub-command 7 with the feed id and is_nointerest 0. A reply marks
        // the feed read. A timeout or error clears both isRead and isFollowing, so the next bind
        // of this data sends the request again.
        ilive_feeds_write.FeedNoInterestReq req = new ilive_feeds_write.FeedNoInterestReq();
        req.feedid.set(feedState.feeds_id.get().toStringUtf8());
        req.is_nointerest.set(noneValue);

        new CsTask().setCmd(24608)
            .setSubCmd(7)
            .setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] backData) {
                    LogUtil.i("FollowFeedViewModel", " ilive_feeds_write.FeedNoInterestReq success!!");
                    feedData.isRead = true;
                }
            }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.w("FollowFeedViewModel", " ilive_feeds_write.FeedNoInterestReq onTimeout!!");
                feedData.isRead = false;
                feedData.isFollowing = false;

            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errInfo) {
                LogUtil.e("FollowFeedViewModel", " ilive_feeds_write.FeedNoInterestReq onTimeout!!");
                feedData.isRead = false;
                feedData.isFollowing = false;
            }
        }).sendMessage(req);
    }

    /**
     * Switches the like icon between the green and the plain drawable. For type 1 feeds a liked
     * state also sends a commend_thump_up report, and because this runs on bind, after like
     * replies and from like events, that report goes out each time a liked state is applied.
     */
    private void setLikeState(boolean like, int likeCount) {
        if (like) {
            binding.followIcon.setImageResource(R.drawable.icon_feed_like_green);
            if(feedData.feedsInfo.type.get() == 1) {
                new ReportTask().setModule("sub_tab").setAction("commend_thump_up")
                        .put("obj1", feedData.feedType.getIndex())
                        .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                        .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                        .put("anchor", feedData.feedsInfo.publish_uin.get())
                        .send();
            }
        } else {
            binding.followIcon.setImageResource(R.drawable.icon_feed_like);
        }
    }

    /**
     * Cancelling first restarts the animation from its beginning when the user taps again
     * mid-animation.
     */
    private void playLikeAnimation() {
        likeAnimator.cancel();
        likeAnimator.start();
    }

    /**
     * Must run before onLikeClick, because playLikeAnimation uses this field without a null check;
     * setParams creates it on every bind.
     */
    private void initLikeAnimator() {
        likeAnimator = new AnimatorSet();
        likeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        likeAnimator.playTogether(createLikeAnimator(binding.followIcon));
    }

    /**
     * Builds a sequence on the given view. First a 350ms shrink and fade from scale and alpha 1 to
     * 0, then a 200ms grow and fade-in from 0 back to 1. The view ends at full size and opacity
     * after 550ms.
     */
    private AnimatorSet createLikeAnimator(final View view) {
        AnimatorSet set = new AnimatorSet();
        final AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));

        set1.setDuration(200);

        final AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f),
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));

        set2.setDuration(350);

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playSequentially(set2, set1);
        return set;
    }

    /**
     * 点击评论或赞跳转详情
     */
    public void onCommentClick(int type) {
        // Opens the feed's detail page scrolled to its comments, or sends guests to login. The
        // transition starts from the cover or, when the cover is hidden, the first grid cell if
        // one exists. Only VIDEO, PIC, CHANG and LIVE add type-specific data here. The type
        // argument chooses the report: 0 for the comment button, 1 for a comment row, and 2 for
        // the comment_all or commend_comment_out actions.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            Bundle bundle = new Bundle();
            View someView = binding.userAvatar;
            if (binding.userAvatar.getVisibility() == GONE) {
                if (binding.picGridView.gridView.getChildCount() > 0) {

                    someView = binding.picGridView.gridView.getChildAt(0);
                }
            }
            bundle = AnimationUtils.addTransitionInfo(bundle, someView, "follow");
            StringBuilder uri = new StringBuilder(feedData.feedsInfo.jump_url.get().toStringUtf8());
            if (!TextUtils.isEmpty(uri)) {
                if (feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO) {
                    bundle.putInt("feedType", twoValue);
                    bundle.putString("video_url",
                        feedData.feedsInfo.feed_info.video_url.get().toStringUtf8());
                    bundle.putInt("video_width", feedData.feedsInfo.feed_info.video_width.get());
                    bundle.putInt("video_height", feedData.feedsInfo.feed_info.video_hight.get());
                    bundle.putString("doodle_url",
                        feedData.feedsInfo.feed_info.doodle_pic_url.get().toStringUtf8());
                    bundle.putString("feeds_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
                    bundle.putString("cover_url", feedData.feedsInfo.feed_info.pic_url.get().toStringUtf8());
                } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.PIC) {
                    bundle.putInt("feedType", fourValue);
                } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG) {
                    bundle.putInt("feedType", twoValue);
                    bundle.putString("video_url",
                        feedData.feedsInfo.chang_info.video_url.get().toStringUtf8());
                    bundle.putInt("video_width", feedData.feedsInfo.chang_info.width.get());
                    bundle.putInt("video_height", feedData.feedsInfo.chang_info.hight.get());
                    bundle.putString("doodle_url",
                        feedData.feedsInfo.chang_info.doodle_pic_url.get().toStringUtf8());
                    bundle.putString("feeds_id", feedData.feedsInfo.feeds_id.get().toStringUtf8());
                    bundle.putString("cover_url", feedData.feedsInfo.chang_info.pic_url.get().toStringUtf8());
                } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.LIVE) {
                    uri.append("&type=").append(twoValue);
                }
                // Appended for every feed type, so the detail page receives the comment-scroll
                // flag along with any type parameter added above.
                uri.append("&scroll_to_comment=1");
                bundle.putString("imageUri", currentImageUrl);
                AppRuntime.getNowHandler().dispatch(Uri.parse(uri.toString()), bundle);

                if (type == 0) { //点击评论
                    if(feedData.feedsInfo.type.get() == 1) {
                        new ReportTask().setModule("sub_tab").setAction("commend_comment")
                                .put("obj1", feedData.feedType.getIndex())
                                .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("anchor", feedData.feedsInfo.publish_uin.get())
                                .send();
                    }else{
                        new ReportTask().setModule("sub_tab").setAction("comment")
                                .put("obj1", feedData.feedType.getIndex())
                                .put("obj2", feedData.getFeedCount())
                                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("anchor", feedData.feedsInfo.publish_uin.get())
                                .send();
                    }

                } else if (type == 1) { //点击评论列表项
                    new ReportTask().setModule("sub_tab").setAction("comment_out")
                        .put("obj1", feedData.feedType.getIndex())
                        .put("obj3", feedData.getFeedCount())
                        .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                        .put("anchor", feedData.feedsInfo.publish_uin.get())
                        .send();
                } else if (type == 2) {
                    if(feedData.feedsInfo.type.get() == 1) {
                        new ReportTask().setModule("sub_tab").setAction("commend_comment_out")
                                .put("obj1", feedData.feedType.getIndex())
                                .put("obj3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("anchor", feedData.feedsInfo.publish_uin.get())
                                .send();
                    }else {
                        new ReportTask().setModule("sub_tab").setAction("comment_all")
                                .put("obj1", feedData.feedType.getIndex())
                                .put("obj3", feedData.getFeedCount())
                                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("anchor", feedData.feedsInfo.publish_uin.get())
                                .send();
                    }
                }
                FeedsReport.reportClick(binding.likeCountText, "feeds_comment");
            }
        }
    }

    @Override
    public void onBlock() {
        Intent intent = new Intent(AppRuntime.getActivityMgr().getTopVisibleActivity(), BlockActivity.class);
        intent.putExtra("his_uid", feedData.feedsInfo.publish_uin.get());
        AppRuntime.getActivityMgr().getTopVisibleActivity().startActivity(intent);
        FeedsReport.reportClick(binding.shareIcon, "feeds_block");
    }

    @Override
    public void onDelete() {
        ilive_feeds_write.DelFeedReq req = new ilive_feeds_write.DelFeedReq();
        ilive_feeds_write.DelFeedStuct delFeedStuct = new ilive_feeds_write.DelFeedStuct();
        delFeedStuct.feed_id.set(feedData.feedsInfo.feeds_id.get());
        delFeedStuct.timestamp.set(feedData.feedsInfo.create_time.get());
        delFeedStuct.feed_type.set(feedData.feedsInfo.feed_type.get());

        req.del_type.set(2);
        req.select_all.set(0);
        req.del_st.get().add(delFeedStuct);
        req.uid.set(Account.getCurrentUid());

        new CsTask().setCmd(22528)
            .setSubCmd(5)
            .setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {
                    ilive_feeds_write.DelFeedRsp msg = new ilive_feeds_write.DelFeedRsp();
                    try {
                        msg.mergeFrom(data);
                        if (msg.ret.get() == 0) {
                            EventCenter.post(new OnDeleteEvent(feedData.feedsInfo.feeds_id.get().toStringUtf8()));
                            new ReportTask().setModule("sub_tab")
                                .setAction("feed_delete_success")
                                .put("obj1", feedData.feedType.getIndex())
                                .put("obj3", feedData.getFeedCount())
                                .put("res1", Account.getCurrentUid())
                                .put("res2", feedData.feedsInfo.publish_uin.get())
                                .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
                                .put("anchor", feedData.feedsInfo.publish_uin.get())
                                .send();
                        } else {
                            Log.i("FollowFeedViewModel", msg.err_msg.get().toStringUtf8());
                            Log.i("FollowFeedViewModel", "ret = " + msg.ret.get());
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
            }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String errorInfo) {
                UIUtil.showToast("删除失败", false);
            }
        }).sendMessage(req);
        // This report is sent right after the request, before any reply, so it counts attempts;
        // the success report inside the callback counts completed deletes.
        new ReportTask().setModule("sub_tab")
            .setAction("feed_delete")
            .put("obj1", feedData.feedType.getIndex())
            .put("obj3", feedData.getFeedCount())
            .put("res1", Account.getCurrentUid())
            .put("res2", feedData.feedsInfo.publish_uin.get())
            .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
            .put("anchor", feedData.feedsInfo.publish_uin.get())
            .send();
    }

    @Override
    public void onReport() {
        ExtensionData extData = new ExtensionData();
        if (feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO || feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
            extData.put("type", 1);
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.PIC) {
            extData.put("type", 2);
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.RECORD) {
            extData.put("type", 3);
            // RECORD uses the replay id as source_key, and live types add the anchor uin and room
            // id.
            extData.put("source_key", feedData.feedsInfo.chang_info.replay.id.get().toStringUtf8());
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.LIVE
            || feedData.feedType == FollowFeedData.NewFollowFeedType.KLIVE) {
            extData.put("type", 4);
            extData.put("anchorUin", feedData.feedsInfo.publish_uin.get());
            extData.put("roomId", feedData.feedsInfo.live_info.roomid.get());
        } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG) {
            extData.put("type", 3); //短视频
            List<ilive_feeds_tmem.Chang> changs = feedData.feedsInfo.chang_info.chang.get();
            // Reads the first chang entry.
            if (changs != null && !changs.isEmpty() && changs.get(0) != null) {
                extData.put("source_key", changs.get(0).get().id.get().toStringUtf8());
            }
        } else {
            return;
        }
        extData.put("cmd", 1);
        BaseViewInterface.ShowDialogFinish showDialogFinish = new BaseViewInterface.ShowDialogFinish() {
            @Override
            public void onFinishShow(SparseArray<TextView> sparseArray) {

            }
        };
        // When no specific source_key was found, including a CHANG feed with an empty chang list,
        // the feed id is used instead.
        if (extData.get("source_key") == null) {
            extData.put("source_key", (Object) feedData.feedsInfo.feeds_id.get().toStringUtf8());
        }
        extData.put("dialog_finish", showDialogFinish);
        extData.put("module", "user_report");
        extData.put("action", "click");
        extData.put("obj2", feedData.getFeedCount());
        extData.put("uin", feedData.feedsInfo.publish_uin.get());
        ExtensionCenter.dispatch("short_video_sliding_dialog", extData);
        new ReportTask().setModule("user_report")
            .setAction("feed_click")
            .put("obj1", feedData.feedType.getIndex())
            .put("obj2", feedData.getFeedCount())
            .put("res3", feedData.feedsInfo.feeds_id.get().toStringUtf8())
            .put("anchor", feedData.feedsInfo.publish_uin.get())
            .send();
        FeedsReport.reportClick(binding.shareIcon, "feeds_report");

    }

    /**
     * Adds five handlers to eventor, for comment deletions, new comments, likes, unlikes and room
     * events. Each handler reads the current feedData, so a handler added on one bind acts on
     * whatever data the card holds when the event arrives. It also subscribes anchorSubscriber to
     * AnchorSubscribeEvent.
     */
    private void registerEvents() {
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object obj) {
                handleDeleteComment((DeleteCommentEvent) obj);
            }

            public void handleDeleteComment(DeleteCommentEvent event) {
                // Ignores failed deletions and events for other feeds. Otherwise it removes the
                // first inline comment whose id matches, takes the new total from the event and
                // re-renders the comments.
                if (!event.isSuccess) {
                    return;
                }
                if (!isCurrentFeed(event.feedId)) {
                    return;
                }
                List<ProtocolShortVideoComments.Comment> comments = feedData.feedsInfo.comments.get();
                for (int i = 0; i < comments.size(); i++) {
                    if (event.comment.commentId == comments.get(i).comment_id.get()) {
                        feedData.feedsInfo.comments.get().remove(i);
                        break;
                    }
                }
                feedData.feedsInfo.comment_num.set((int) event.commentCount);
                showComments();
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object obj) {
                handleAddCommentNumber((AddCommentNumberEvent) obj);
            }

            // Adds one to the stored comment total for this feed and re-renders the comments; the
            // new comment's text is not added to the inline list.
            public void handleAddCommentNumber(AddCommentNumberEvent event) {
                if (isCurrentFeed(event.feedId)) {
                    int num = feedData.feedsInfo.comment_num.get();
                    feedData.feedsInfo.comment_num.set(num + 1);
                    showComments();
                }
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object obj) {
                handleLike((LikeEvent) obj);
            }

            // Takes the like count from the event as the new total, marks the feed liked and
            // refreshes the summary line. That line uses feedData.commentCount, not comment_num.
            public void handleLike(LikeEvent event) {
                if (isCurrentFeed(event.videoId)) {
                    feedData.likeCount = event.count;
                    updateLikeData(true, event.count);
                    if (feedData != null) {
                        LogUtil.i("FollowFeedViewModel", "LikeEvent event.likes is: " + event.count + " mData.commentCount is: " + feedData.commentCount);
                        feedData.feedsInfo.like_info.like_number
                            .set(event.count);
                        setLikeCommentText(feedData.likeCount, feedData.commentCount);
                    }
                }
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object obj) {
                handleUnLike((UnLikeEvent) obj);
            }

            // Same as the like handler but marks the feed not liked; the count again comes from
            // the event.
            public void handleUnLike(UnLikeEvent event) {
                if (isCurrentFeed(event.videoId)) {
                    feedData.likeCount = event.count;
                    updateLikeData(false, event.count);
                    if (feedData != null && feedData.feedsInfo != null) {
                        LogUtil.i("FollowFeedViewModel", "UnLikeEvent event.likes is: " + event.count + " mData.commentCount is: " + feedData.commentCount);
                        feedData.feedsInfo.like_info.like_number
                            .set(feedData.likeCount);
                        setLikeCommentText(feedData.likeCount, feedData.commentCount);
                    }
                }
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object payload) {
                handleRoomEvent((ExtRoomEvent) payload);
            }

            // Room event type 65537 carries a song name in its data and shows it, while type 65538
            // passes an empty name, which hides the music row. Other types are ignored.
            public void handleRoomEvent(ExtRoomEvent roomEvent) {

                if(roomEvent.type == 65537){
                    String songName = (String) roomEvent.data;
                    showKroomMusic(songName);

                }else if (roomEvent.type == 65538){
                    showKroomMusic("");
                }

            }
        });

        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    /**
     * Keeps the follow button in step with subscriptions made elsewhere. It acts only while the
     * button is visible and the top alive activity is not a LiveMainActivity, and only for events
     * about this feed's publisher.
     */
    private Subscriber<AnchorSubscribeEvent> anchorSubscriber =new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
            if (binding.moreIcon.getVisibility()  == View.VISIBLE && ! (AppRuntime.getActivityMgr().getTopAliveActivity() instanceof LiveMainActivity)) {
                if (event.anchorUin == feedData.feedsInfo.publish_uin.get()) {
                    if (event.subscribed) {
                        binding.moreIcon.setImageResource(R.drawable.focus_tab_foucsed);
                        binding.moreIcon.setTag(R.drawable.focus_tab_foucsed);
                    } else {
                        binding.moreIcon.setImageResource(R.drawable.foucs_tab_foucs);
                        binding.moreIcon.setTag(R.drawable.foucs_tab_foucs);
                    }
                }
            }
        }
    };

    /**
     * Matches an event id against the feed id. CHANG feeds also match their first chang entry's
     * id, which is the id onLikeClick sends. For example, a CHANG feed with feed id "f1" and first
     * entry id "c1" matches both "f1" and "c1".
     */
    private boolean isCurrentFeed(String id) {
        boolean current = feedData.feedsInfo.feeds_id.get().toStringUtf8().equals(id);
        if (current || feedData.feedType != FollowFeedData.NewFollowFeedType.CHANG) {
            return current;
        }
        return feedData.feedsInfo.chang_info.chang.get().get(0).id.get().toStringUtf8().equals(id);
    }

    /**
     * Stores the like flag as 1 or 0, copies likeCount into like_number and updates the icon.
     * Callers set feedData.likeCount before calling so the copy holds the new count.
     */
    private void updateLikeData(boolean liked, int likes) {
        if (liked) {
            feedData.feedsInfo.like.set(1);
        } else {
            feedData.feedsInfo.like.set(0);
        }
        feedData.feedsInfo.like_info.like_number.set(feedData.likeCount);
        setLikeState(liked, likes);
    }

    /**
     * Removes the event handlers and the anchor subscription when the card leaves the window. The
     * next setParams registers them again.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventor.removeAll();
        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    /**
     * Callbacks from onAnchorClick after the user center is opened, and from jumpToFeed after a
     * feed page is dispatched.
     */
    public interface OnUIClickListener {
        public void onAnchorClicked();

        public void onFeedClicked();
    }

    // 调整封面尺寸
    private void updateLayoutSize(int mediaW, int mediaH) {
        // Sizes the cover and its container from the media dimensions, by feed type index. Indices
        // 1, 2, 3 and 6 are 160dp wide, or 200dp when the media is landscape, with the height
        // scaled to the aspect ratio and capped at 214dp. Indices 4, 7 and 8 become a 160dp
        // square. Any other index keeps its current params.
        ViewGroup.LayoutParams avatarLayout = binding.userAvatar.getLayoutParams();
        ViewGroup.LayoutParams followLayout = binding.followLayout.getLayoutParams();
        int dimension = DeviceManager.dip2px(getContext(), 160);
        int maxHeight = DeviceManager.dip2px(getContext(), 214);
        int dimension1 = DeviceManager.dip2px(getContext(), 200);
        if (feedData.feedType.getIndex() == firstValue || feedData.feedType.getIndex() == twoValue || feedData.feedType.getIndex() == sixValue
            || feedData.feedType.getIndex() == threeValue) {
            int w = dimension;
            // Example where 200dp is 600px and 214dp is 642px: a 1280x720 video is landscape, so w
            // = 600 and h = (int)(600 / 1280f × 720) = 337. A 720x1280 video uses 160dp = 480px,
            // giving 853, which is capped to 642.
            if (mediaW > mediaH){
                w = dimension1;
            }
            int h = 0;
            // A zero width leaves h at 0, and a zero height also gives 0. Both are then replaced
            // by the maximum height, so a missing size still yields a visible cover.
            if(mediaW > 0) {
                h = (int) (w / (float) mediaW * mediaH);
            }

            if (h > maxHeight || h == 0) {
                h = maxHeight;
            }
            avatarLayout.width = w;
            avatarLayout.height = h;
            followLayout.width = w;
            followLayout.height = h;
        } else if (feedData.feedType.getIndex() == fourValue || feedData.feedType.getIndex() == sevenValue
            || feedData.feedType.getIndex() == eightValue) {
            avatarLayout.width = dimension;
            avatarLayout.height = dimension;
            followLayout.width = dimension;
            followLayout.height = dimension;
        }
        binding.userAvatar.setLayoutParams(avatarLayout);
        binding.followLayout.setLayoutParams(followLayout);
    }

    /**
     * Puts the description into timeText through SmileyUtil, then adds clickable @ spans from the
     * feed's link info. The span's page type is 2 under ClientCenterActivity, 3 under
     * MineCenterActivity and 1 otherwise. The span click callback does nothing here.
     */
    private void setFeedDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        String content = desc;
        // When feedData.isLiked is set, line breaks become "<br>" and the same flag is passed to
        // SmileyUtil.setText. "\r\n" is replaced first so that, for example, "a\r\nb" becomes
        // "a<br>b" rather than "a<br><br>b".
        if (feedData != null && feedData.isLiked) {
            content = desc.replaceAll("\r\n", "<br>")
                    .replaceAll("\n\r", "<br>")
                    .replaceAll("\n", "<br>")
                    .replaceAll("\r", "<br>");
        }

        SmileyUtil.setText(binding.timeText, content, feedData.isLiked);
        // The list may be null when the feed has no official link info; it is passed to
        // AddAtNameUtil as is.
        List<Pair<Long, String>> atUserList = buildAtUserList(feedData.feedsInfo.get());

        int pageType = 1;
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (activity != null && activity instanceof ClientCenterActivity) {
            pageType = 2;
        } else if (activity instanceof MineCenterActivity) {
            pageType = 3;
        }

        AddAtNameUtil.applyAtNameSpans(atUserList, binding.timeText, pageType,  v -> {

        });
    }

    /**
     * Collects (uid, nick) pairs from official_ext_info.links, skipping links that lack either
     * field. It returns null when the extension info or its links are absent, and an empty list
     * when links exist but none has both fields.
     */
    private List<Pair<Long, String>> buildAtUserList(ilive_feeds_read.FeedsInfo feedInfo) {
        if (!feedInfo.official_ext_info.has()) {
            return null;
        }
        if (!feedInfo.official_ext_info.links.has()) {
            return null;
        }
        List<Pair<Long, String>> atUserList = new ArrayList<>();
        for (ilive_feeds_tmem.LinkInfo linkInfo : feedInfo.official_ext_info.links.get()) {
            if (linkInfo.uid.has() && linkInfo.nick.has()) {
                atUserList.add(new Pair<Long, String>(linkInfo.uid.get(), linkInfo.nick.get()));
            }
        }
        return atUserList;
    }

}
