/*
 * Observable view model for a game-room card in the discovery list. bind stores a
 * DiscoveryRecordData, copies its fields and loads the cover into the binding's image view. Only
 * the title is bindable, and it passes through LongWordBreaker before the layout is notified.
 * Fields map by position rather than by name: the cover URL is read from nickname, the owner from
 * date and the playback link from avatarUrl.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.mainpage.data.DiscoveryRecordData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.nowod.databinding.LayoutWhoIsSpyItemBinding;

public class GameRoomCardViewModel extends BaseObservable
{
    private DiscoveryRecordData data;
    private Context context;


    private long roomId;
    private String title;
    private String coverUrl;
    private String ownerName;
    private String playbackUrl;

    private LayoutWhoIsSpyItemBinding binding;

    public GameRoomCardViewModel(Context context, LayoutWhoIsSpyItemBinding binding)
    {
        this.context = context;
        this.binding = binding;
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

    public void onPlaybackClick(View view)
    {
        // The playback_click report is sent only when openUri reports success, and it reads data,
        // so bind must come first.
        if (MainPageHelper.openUri(playbackUrl))
        {
            new ReportTask().setModule("discover")
                    .setAction("playback_click")
                    .put("obj1", data.title)
                    .send();
        }
    }

    public void bind(DiscoveryRecordData data)
    {
        // Null leaves the earlier card in place. Equal data is not skipped, so the cover is loaded
        // again.
        if (data == null)
            return;
        this.data = data;
        updateFields();
        loadCover();
    }

    private void updateFields()
    {
        setTitle(data.title);
        roomId = data.recordId;
        coverUrl = data.nickname;
        ownerName = data.date;
        playbackUrl = data.avatarUrl;
    }

    private void loadCover()
    {
        ImageLoader.getInstance().displayImage(coverUrl, binding.coverImage, BaseHomepageListItem.discoveryOptions);
    }
}
