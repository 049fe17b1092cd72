package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.anchorinfoplugin;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;

/**
 * Shows who published a teenage mode page's video: avatar, nickname and the video's description.
 */
public class AnchorInfoPlugin extends BaseTeenageShortVideoPlugin {

    @Override
    protected void initView(ViewGroup container, int position) {
        ImageView avatarView = (ImageView) container.findViewById(R.id.anchor_avatar);
        TextView nicknameView = (TextView) container.findViewById(R.id.anchor_nickname);
        TextView descriptionView = (TextView) container.findViewById(R.id.video_description);
        if (data == null) {
            return;
        }
        // As the adapter's parseData fills the page data: the anchor's head picture is in roomName, the
        // anchor's name in anchorId, the title in richElements.
        ImageLoader.getInstance().displayImage(data.roomName, avatarView);
        nicknameView.setText(data.anchorId);
        StringBuilder title = new StringBuilder();
        for (MainPageShortVideoData.RichElement element : data.richElements) {
            title.append(element.text);
        }
        descriptionView.setText(title);
    }

    @Override
    protected void updateView(ViewGroup container, int position, Object payload) {
    }
}
