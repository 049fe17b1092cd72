/*
 * Observable view model for one row of the followed-anchors list. bind copies a FollowItemData
 * into bindable text properties and pushes the avatar, cover, medal, live animation and red dot
 * straight into the held layout binding. Level 4 is treated as live everywhere: the row shows a
 * viewer count and animation, hides the red dot, and openFeed appends the anchor id to the jump
 * URL. Other levels show a play count and a relative time instead. Opening a followed non-live
 * item clears its red point and may post a delayed UI task keyed by this object, which release
 * cancels.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.mainpage.data.FollowItemData;
import com.tencent.now.app.mainpage.logic.HomeDataManager;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFollowItemBinding;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

public class FollowItemViewModel extends BaseObservable implements ThreadCenter.HandlerKeyable
{
    private Context context;
    /**
     * Item currently shown; null until the first bind, so openFeed and the refresh helpers need
     * bind to have run first.
     */
    private FollowItemData data;

    private String userName;
    private String title;

    private String viewerText;
    private String timeText;

    private LayoutFollowItemBinding binding;

    public FollowItemViewModel(Context context, LayoutFollowItemBinding binding)
    {
        this.context = context;
        this.binding = binding;
    }

    @Bindable
    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
        notifyPropertyChanged(75);
    }

    @Bindable
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getViewerText()
    {
        return viewerText;
    }

    public void setViewerText(String viewerText)
    {
        this.viewerText = viewerText;
        notifyPropertyChanged(87);
    }

    @Bindable
    public String getTimeText()
    {
        return timeText;
    }

    public void setTimeText(String timeText)
    {
        this.timeText = timeText;
        notifyPropertyChanged(92);
    }

    /**
     * Does nothing when roomTitle is empty. Otherwise it navigates to the row's target, clears the
     * red dot where one applies, bumps the shared tab counter and reports the click.
     */
    public void openFeed()
    {
        if (!TextUtils.isEmpty(data.roomTitle))
        {
            Bundle bundle = new Bundle();
            String url;
            // location takes precedence as the target URL; roomTitle is only the fallback and the
            // emptiness gate above.
            if (TextUtils.isEmpty(data.location))
            {
                url = data.roomTitle;
            }
            else
            {
                url = data.location;
            }
            if (data.level == 4)
            {
                // 直播状态时拼上anchorId
                url += "&type=2&anchorId=" + data.uid + "&cover_url=" + data.coverUrl;
            }
            else
            {
                // Non-live items open in single mode, while live items carry their extra
                // parameters in the URL instead.
                bundle.putBoolean("single_mode", true);
            }

            bundle.putString("cover_url", data.coverUrl);
            bundle.putInt("videosource", 0);
            bundle.putInt("_from", 0);

            // Ties the shared-element transition to this row's cover image under the name follow;
            // the returned bundle replaces the local one.
            bundle = AnimationUtils.addTransitionInfo(bundle, binding.coverImage, "follow");

            AppRuntime.getNowHandler().dispatch(Uri.parse(url), bundle);

            // Only followed non-live rows show a red dot, because updateLiveState hides it for
            // level 4.
            if (data.level != 4 && data.isFollowed)
            {
                MainPageHelper.clearAnchorRedPoint(data.uid, data.tag, null);
                // When offline, the flag and the visible dot are left as they are. The server-side
                // clear above is still requested.
                if (ChannelManager.getInstance().isNetworkAvailable())
                {
                    // Captures the item now because the row may be rebound before the one-second
                    // delay ends. The flag is always cleared on the opened item, but the dot is
                    // hidden only if this row still shows that item.
                    final FollowItemData opened = data;
                    // Keyed by this object so that release can drop the task when the row is
                    // discarded.
                    ThreadCenter.postDelayedUITask(this, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            opened.isFollowed = false;
                            if (data == opened)
                            {
                                binding.redPoint.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
                new ReportTask()
                        .setModule("sub_tab")
                        .setAction("list_reddot_clear")
                        .send();
            }
            // Every successful open increments the shared tabIndex on HomeDataManager.
            AppRuntime.getComponent(HomeDataManager.class).tabIndex++;
            // The report's obj1 is 0 for live items and 1 for all others.
            int action = (data.level == 4) ? 0 : 1;
            new ReportTask()
                    .setModule("sub_tab")
                    .setAction("feed_click")
                    .put("obj1", action)
                    .send();
        }

    }

    /**
     * Ignores null and data equal to the current item, so rebinding the same item reloads no
     * images and does not restart the animation.
     */
    public void bind(FollowItemData data)
    {
        if (data == null || data.equals(this.data))
            return;
        this.data = data;
        refreshViews();
    }


    private void refreshViews()
    {
        setUserName(data.nickname);

        // A live item with no signature falls back to the living_desc string. In every other case
        // the signature is used as the title, even when it is empty.
        if (data.level == 4 && TextUtils.isEmpty(data.signature))
        {
            setTitle(AppRuntime.getContext().getString(R.string.living_desc));
        }
        else
        {
            setTitle(data.signature);
        }
        updateViewerCount();

        binding.avatarView.setData(data.avatarUrl, data.vipInfo);
        updateLiveState(data.level, data.isFollowed);
        ImageLoader.getInstance().displayImage(data.coverUrl, binding.coverImage, BaseHomepageListItem.discoveryOptions);

        setMedal(data.medal);
    }

    /**
     * A null medal hides the icon. Any other medal makes it visible, but medal type 4 loads no new
     * image here.
     */
    public void setMedal(final MedalItem medal)
    {
        if (medal == null)
        {
            binding.medalIcon.setVisibility(View.GONE);
        }
        else
        {
            binding.medalIcon.setVisibility(View.VISIBLE);
            if (medal.medalType != 4)
            {
                String medalUrl = AvatarUtils.buildMedalUrl(medal.medalId, medal.medalVersion, "small_");
                ImageLoader.getInstance().loadImage(medalUrl, BaseHomepageListItem.plainOptions, new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String s, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        if (bitmap != null)
                        {
                            LinearLayout.LayoutParams params =
                                    (LinearLayout.LayoutParams) binding.medalIcon.getLayoutParams();
                            if (params != null)
                            {
                                // Halves both bitmap sides before the ratio is taken. Example: a
                                // 120x40 bitmap becomes 60x20, and with an attribute height of 16
                                // the width is 60*16/20 = 48 dp. A halved side of 0 falls back to
                                // the attribute width.
                                int imgWith = bitmap.getWidth() / 2;
                                int imgHeight = bitmap.getHeight() / 2;
                                MedalInfoMgr.MedalAttribute ma =
                                        MedalInfoMgr.getInstance().getMedalAttribute(medal.medalType);
                                int targetWidth;
                                if ((imgWith > 0) && (imgHeight > 0))
                                {
                                    targetWidth = imgWith * ma.height / imgHeight;
                                }
                                else
                                {
                                    targetWidth = ma.width;
                                }

                                int targetHeght = ma.height;
                                // The target sizes are in dp and are converted to pixels here.
                                params.width = DeviceManager.dip2px(AppRuntime.getContext(), targetWidth);
                                params.height = DeviceManager.dip2px(AppRuntime.getContext(), targetHeght);

                                // Caps the name width at the screen width minus 162 dp minus the
                                // medal width, so the name and medal share the row.
                                binding.nameText.setMaxWidth(DeviceManager.getScreenWidth(context)
                                        - DeviceManager.dip2px(context, 162)
                                        - params.width);

                                binding.medalIcon.setLayoutParams(params);
                            }
                            // The bitmap is set even when the icon has no LinearLayout params to
                            // resize.
                            binding.medalIcon.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {

                    }
                });


            }
        }

    }

    /**
     * Cancels the delayed red-dot task posted by openFeed; call this when the row is recycled or
     * destroyed.
     */
    public void release()
    {
        ThreadCenter.clear(this);
    }

    /**
     * For live items, status is the current viewer count and the play-info block is hidden.
     * Otherwise status is a formatted play count, and the time text is refreshed.
     */
    private void updateViewerCount()
    {
        if (data.level == 4)
        {
            binding.playInfoLayout.setVisibility(View.GONE);
            setViewerText(String.valueOf(data.status) + " 人在看");
        }
        else
        {
            binding.playInfoLayout.setVisibility(View.VISIBLE);
            setViewerText(BasicUtils.formatCountLong(data.status) + "次观看");
            // fansCount is read as a timestamp in seconds and multiplied by 1000 to get
            // milliseconds.
            setTimeText(formatTimeAgo(data.fansCount * 1000L));
        }
    }

    private void updateLiveState(int level, boolean isFollow)
    {
        binding.livingAnimView.setVisibility(level == 4 ? View.VISIBLE : View.GONE);
        binding.livingTag.setVisibility(level == 4 ? View.VISIBLE : View.GONE);
        if (level == 4)
        {
            binding.livingAnimView.setAnimationRes(R.anim.follow_living_ani);
            binding.livingAnimView.startAnimation();
            // Live rows get a white background and never show the red dot.
            binding.rootLayout.setBackgroundColor(Color.WHITE);
            binding.redPoint.setVisibility(View.GONE);
        }
        else
        {
            binding.redPoint.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Buckets elapsed time into just now, minutes, hours or days, each truncated by integer
     * division. Example: 90 minutes ago is 5,400,000 ms, which gives 5,400,000/60/60/1000 = 1
     * hour.
     */
    private String formatTimeAgo(long time)
    {
        // A timestamp in the future makes this negative, which falls into the just-now bucket.
        long timeAgo = System.currentTimeMillis() - time;

        if (timeAgo < 60 * 1000)
        {
            return AppRuntime.getContext().getString(com.tencent.av.R.string.time_stamp_just_now);
        }
        else if (timeAgo < 60 * 60 * 1000)
        {
            return timeAgo / 60 / 1000 + AppRuntime.getContext().getString(com.tencent.av.R.string.time_stamp_minutes);
        }
        else if (timeAgo < 24 * 60 * 60 * 1000)
        {
            return timeAgo / 60 / 60 / 1000 + AppRuntime.getContext().getString(com.tencent.av.R.string.time_stamp_hours);
        }
        else
        {
            return timeAgo / 24 / 60 / 60 / 1000 + AppRuntime.getContext().getString(com.tencent.av.R.string.time_stamp_days);
        }
    }
}
