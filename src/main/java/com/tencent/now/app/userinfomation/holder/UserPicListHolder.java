/*
 * Shows a user's pictures in a horizontal picture wall and can attach a picture uploader to that
 * wall. The constructor sets up the RecyclerView and gives the wall the holder's own pics list.
 * bindData refills that same list in place and then calls setPhotos with it. The section is hidden
 * when there are no pictures, unless the activity reports isHost, in which case it stays visible
 * even when empty. The activity must be both a FragmentActivity and a BaseUserCenterActivity,
 * because it is cast to each.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userinfomation.userpage.DefaultPictureWallWidget;
import com.tencent.now.app.userinfomation.userpage.HLNestRecycleView;
import com.tencent.now.app.userinfomation.userpage.HLSpaceItemDecoration;
import com.tencent.now.app.userinfomation.widget.PicUploader;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class UserPicListHolder extends BaseHolder<List<String>>
{
    private PicUploader uploader;
    private PicUploader.PicUploadListener uploadListener;
    /**
     * The wall receives this same list object at construction, so bindData changes it in place
     * instead of replacing it.
     */
    private final ArrayList<String> pics = new ArrayList();
    private HLNestRecycleView recyclerView;
    private DefaultPictureWallWidget pictureWall;

    public UserPicListHolder(long userId, View convertView, Activity activity)
    {
        super(userId, convertView, activity);
        this.recyclerView = ((HLNestRecycleView)convertView.findViewById(R.id.pic_list_view));
        this.recyclerView.setHasFixedSize(true);
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        // The spacing values of 12, 12 and 6 dp are converted to pixels for the current screen
        // density.
        this.recyclerView.addItemDecoration(new HLSpaceItemDecoration(SvAIOUtils.dp2px(12.0F, activity.getResources()), SvAIOUtils.dp2px(12.0F, activity.getResources()), SvAIOUtils.dp2px(6.0F, activity.getResources())));
        this.pictureWall = new DefaultPictureWallWidget((FragmentActivity)this.activity, this.recyclerView, this.pics, ((BaseUserCenterActivity)this.activity).isHost());
    }

    public void setUploader(PicUploader picUploader)
    {
        if (picUploader != null)
        {
            this.uploader = picUploader;
            // Keeps the listener the uploader had before it is replaced below. It may be null, so
            // the wrapper checks it on every event.
            this.uploadListener = picUploader.getPicUploadListener();
            // Forward upload events to the listener the uploader had before
            this.uploader.setPicUploadListener(new PicUploader.PicUploadListener()
            {
                @Override
                public void onUploadStart()
                {
                    if (UserPicListHolder.this.uploadListener != null)
                        UserPicListHolder.this.uploadListener.onUploadStart();
                }

                @Override
                public void onUploadFinish(boolean result, String picUrl)
                {
                    if (UserPicListHolder.this.uploadListener != null)
                        UserPicListHolder.this.uploadListener.onUploadFinish(result, picUrl);
                }
            });
            // The wall gets the same uploader, which now carries the forwarding listener.
            this.pictureWall.setPicUploader(picUploader);
        }
    }

    @Override
    public void bindData(List<String> datas)
    {
        // Null data is handled apart from an empty list. A visitor only hides the section and
        // leaves pics untouched. The host clears pics and shows an empty wall.
        if (datas != null)
        {
            this.pics.clear();
            this.pics.addAll(datas);
            // For example, an empty list hides the section for a visitor, while the host keeps it
            // visible with an empty wall.
            if ((!datas.isEmpty()) || (((BaseUserCenterActivity)this.activity).isHost()))
            {
                this.itemView.setVisibility(View.VISIBLE);
                this.pictureWall.setPhotos(this.pics);
            }
            else
            {
                this.itemView.setVisibility(View.GONE);
            }
        }
        else if (!((BaseUserCenterActivity)this.activity).isHost())
        {
            this.itemView.setVisibility(View.GONE);
        }
        else
        {
            this.pics.clear();
            this.itemView.setVisibility(View.VISIBLE);
            this.pictureWall.setPhotos(this.pics);
        }
    }
}
