package com.tencent.now.app.userinfomation.userpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nowod.R;

/**
 * A cell of the picture wall (layout_live_user_pic_item): the picture's ImageView.
 */
public class PictureHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public PictureHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.pic_view);
    }
}
