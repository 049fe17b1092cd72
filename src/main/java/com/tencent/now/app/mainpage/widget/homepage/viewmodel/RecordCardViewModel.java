/*
 * Observable view model for a recorded-broadcast card in the discovery list. bind stores the
 * record, maps it into bindable title, nickname and view-count text plus private values, then sets
 * the avatar and loads the cover. The click handlers use the stored values to open the playback
 * link or the owner's user page. Values come from differently named fields: nickname from
 * coverUrl, view count from recordType, user id from recordId, cover from nickname, avatar source
 * from date and playback link from avatarUrl.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.mainpage.data.DiscoveryRecordData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutRecordCardBinding;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RecordCardViewModel extends BaseObservable
{
    private DiscoveryRecordData data;

    private Context context;
    private long userId;
    private String title;
    private String nickname;
    private String viewCountText;
    private String coverUrl;
    private String roomTag;
    private VipInfo vipInfo;
    private String playbackUrl;

    private LayoutRecordCardBinding binding;

    public RecordCardViewModel(Context context, LayoutRecordCardBinding binding)
    {
        this.context = context;
        this.binding = binding;
    }

    public void onPlaybackClick(View view)
    {
        // The report carries the record title and is sent only when openUri reports success.
        if (MainPageHelper.openUri(playbackUrl))
        {
            new ReportTask().setModule("discover")
                    .setAction("playback_click")
                    .put("obj1", data.title)
                    .send();
        }
    }

    public void onAvatarClick(View view)
    {
        // userId stays 0 until the first bind.
        BaseUserCenterActivity.show(context, userId);
    }

    @Bindable
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = LongWordBreaker.breakLongWords(title);
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
        notifyPropertyChanged(9);
    }


    @Bindable
    public String getViewCountText()
    {
        return viewCountText;
    }

    public void setViewCountText(String viewCountText)
    {
        this.viewCountText = viewCountText;
        notifyPropertyChanged(60);
    }

    public void bind(DiscoveryRecordData data)
    {
        // Null leaves the earlier card in place; equal data is still rebound and its images are
        // reloaded.
        if (data == null)
            return;
        this.data = data;
        updateFields();
        loadCover();
    }

    private void updateFields()
    {
        setTitle(data.title);
        setNickname(data.coverUrl);
        setViewCountText(formatViewCount(data.recordType));
        userId = data.recordId;
        coverUrl = data.nickname;
        roomTag = data.date;
        vipInfo = data.vipInfo;
        playbackUrl = data.avatarUrl;
    }

    private void loadCover()
    {
        // The avatar gets roomTag, which holds data.date, together with the VIP info.
        binding.avatarView.setData(roomTag, vipInfo);
        ImageLoader.getInstance().displayImage(coverUrl, binding.coverImage, BaseHomepageListItem.discoveryOptions);
    }

    /**
     * Formats a play count. Negative counts show 0, counts below 10000 show the raw number, and
     * larger counts are divided by 10000 to one decimal with the watch_wan suffix. Every branch
     * ends with watch_freq. Example: 12345 gives "1.2" + wan + freq, and 9999 gives "9999" + freq.
     */
    private String formatViewCount(int freq)
    {
        String result = "";
        if (freq < 0)
        {
            result = "0" + AppRuntime.getContext().getString(R.string.watch_freq);
        }
        else
        {
            if (freq < 10000)
            {
                result = String.valueOf(freq);
            }
            else
            {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // HALF_UP replaces DecimalFormat's default half-even rounding. For example, 12500
                // becomes 1.25, which shows as "1.3" rather than "1.2".
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                result = decimalFormat.format(freq / 10000.0f)
                        + AppRuntime.getContext().getString(R.string.watch_wan);
            }
            result +=  AppRuntime.getContext().getString(R.string.watch_freq);
        }
        return result;
    }
}
