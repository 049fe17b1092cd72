/*
 * A frame that inflates a room layout into itself, then fills the video plugin area inside that
 * layout from a RoomViewConfig. setRoomViewConfig must be called before inflateRoomView,
 * resetPluginView or updatePluginView, because they read the config's layout ids. The mask and
 * fragment layout getters fall back to false, false and the default parent layout when no config
 * is set or the id is 0.
 */
package com.tencent.extroom.roomframework.room.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;

public class ExtRoomView extends FrameLayout
{

    public void setRoomViewConfig(RoomViewConfig viewConfig)
    {
       this.viewConfig = viewConfig;
    }

    protected View roomView;
    protected FrameLayout roomPluginView;
    protected RoomViewConfig viewConfig;

    public ExtRoomView(@NonNull Context context)
    {
        super(context);

    }

    public boolean isTopMaskEnabled() {
        return viewConfig == null ? false : viewConfig.topMaskEnabled;
    }
    public boolean isBottomMaskEnabled() {
        return viewConfig == null ? false : viewConfig.bottomMaskEnabled;
    }
    public int getFragmentLayoutId() {
        return viewConfig == null || viewConfig.fragmentLayoutId == 0 ? R.layout.fragment_kroom_parent : viewConfig.fragmentLayoutId;
    }
    /**
     * Inflates layoutId attached to this view and lets AVPreloadManager parse the video view. It
     * then clears the live_room_video_layout frame and inflates pluginLayoutId into it, so the
     * layout must contain that id.
     */
    public void inflateRoomView(int layoutId)
    {
        roomView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        AppRuntime.getComponent(AVPreloadManager.class).parseVideoView(roomView);
        roomPluginView = (FrameLayout) roomView.findViewById(R.id.live_room_video_layout);
        roomPluginView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(viewConfig.pluginLayoutId,roomPluginView,true);

        layoutParams = (FrameLayout.LayoutParams) roomPluginView.getLayoutParams();
    }

    FrameLayout.LayoutParams layoutParams;

    public FrameLayout getRoomPluginView()
    {
        return roomPluginView;
    }

    /**
     * Drops all plugin views and inflates a fresh copy of pluginLayoutId.
     */
    public void resetPluginView()
    {
        roomPluginView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(viewConfig.pluginLayoutId, roomPluginView, true);
    }

    public View getRoomView()
    {
        return roomView;
    }

    /**
     * 根据横竖屏重新填充插件视图
     * @param isLandscape 是否横屏
     */
    public void updatePluginView(boolean isLandscape)
    {
        // Portrait inflates pluginLayoutId. Landscape inflates altPluginLayoutId only when it is
        // non-zero; otherwise the plugin frame stays empty.
        if (roomPluginView != null)
        {
            roomPluginView.removeAllViews();
        }
        if (!isLandscape)
        {
            if (AppConfig.isEnabled())
                LayoutInflater.from(getContext()).inflate(viewConfig.pluginLayoutId, roomPluginView, true);
            else
                LayoutInflater.from(getContext()).inflate(viewConfig.pluginLayoutId, roomPluginView, true);
        }
        else
        {
            if (viewConfig.altPluginLayoutId != 0) {
                LayoutInflater.from(getContext()).inflate(viewConfig.altPluginLayoutId,
                        roomPluginView, true);
            }

        }

    }
}
