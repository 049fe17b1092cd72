/*
 * Hidden list item that stays hidden until it gets failed-upload data. Once it has that data, it
 * shows a retry message built from the failure code and lets the user open the upload-failure
 * screen. The constructor inflates the data-bound layout into this view. setParams fills retryText
 * and binds this object as the layout's model before making the item visible.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.now.app.followanchor.activity.UploadFailActivity;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FailedFollowFeedData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFailedFollowFeedViewBinding;

public class FailedFollowFeedViewModel extends BaseHomepageListItem
{
    private FailedFollowFeedData feedData;

    public String retryText;

    private LayoutFailedFollowFeedViewBinding binding;

    public FailedFollowFeedViewModel(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_failed_follow_feed_view, this, true);
    }

    @Override
    public void setParams(BaseHomepageData data)
    {
        // Any other data type is ignored, so the item keeps its earlier visibility and text.
        if (data instanceof FailedFollowFeedData)
        {
            feedData = (FailedFollowFeedData)data;
            // The failure code fills the placeholder in the localized retry string.
            retryText = String.format(getContext().getResources().getString(R.string.followfeed_upload_retry), feedData.failCode);
            binding.setModel(this);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Opens the upload-failure screen with no extras; nothing from feedData is passed along.
     */
    public void initOptions()
    {
        Intent intent = new Intent(getContext(), UploadFailActivity.class);
        getContext().startActivity(intent);
    }
}
