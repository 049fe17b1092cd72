/*
 * Hosts the audience's live room in a FrameLayout. onCreate reads the room arguments;
 * onViewCreated gets a bootstrap, builds a LiveRoomView with it and posts LiteLiveFragmentOkEvent;
 * later lifecycle calls are forwarded to that view. The view reference is the shared state. It is
 * null before onViewCreated, when the arguments were missing, and after exitRoom or onNeedLogin,
 * and the forwarding methods check it, so calls in those states do nothing.
 */
package com.tencent.now.app.videoroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.framework.BaseBootstrap;
import com.tencent.now.app.room.framework.BaseHelper;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.room.framework.LiveRoomView;
import com.tencent.now.app.room.helper.PluginHelper;
import com.tencent.now.app.room.productconfig.FullFledgedWatchBootstrap;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.app.videoroom.logic.LiteLiveFragmentOkEvent;
import com.tencent.nowod.R;
import com.tencent.room.RoomCenter.RoomEventCenter.CreateRoomPluginEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomUICore;

/**
 * 观众直播间: the audience's room. Its room view runs the watch bootstrap that RoomActivity set in
 * RoomUICore (the full watch bootstrap when none is set).
 */
public class LiteLiveRoomFragment extends BaseRoomFragment implements ThreadCenter.HandlerKeyable,
        ILiveRoomFragmentSupport
{
    private FrameLayout roomContainer;
    private LiveRoomView liveRoomView;
    /**
     * Stays null when getRoomArgs throws; onCreateView then finishes the activity and
     * onViewCreated builds nothing.
     */
    private RoomInitArgs roomArgs;
    /**
     * Only logged here; -1 means it was never set.
     */
    private long pid = -1;
    /**
     * Remembered so that a landscape switch made before the view exists is applied once the view
     * is built.
     */
    private boolean landscape = false;

    public void setPid(long pid)
    {
        this.pid = pid;
    }

    /**
     * Switches the room view between the portrait and the landscape video layout.
     */
    public void setLandscape(boolean landscape)
    {
        this.landscape = landscape;
        if (liveRoomView != null)
        {
            liveRoomView.onLandscapeChange(landscape);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The exception is caught so that a fragment with no arguments still reaches onCreateView,
        // where the activity is closed.
        try {
            roomArgs = getRoomArgs();
            LogUtil.i("LiteLiveRoomFragment", roomArgs.toString() + ", pid=" + pid);
        } catch (IllegalArgumentException e) {
            LogUtil.i("LiteLiveRoomFragment", "room arguments is null, can't be this!!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View rootLayout = inflater.inflate(R.layout.fragment_lite_live, container, false);
        if (roomArgs == null)
        {
            // The layout is still returned, because finish does not stop this fragment's lifecycle
            // at once.
            getActivity().finish();
        }
        roomContainer = (FrameLayout) rootLayout.findViewById(R.id.fl_room_container);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (roomArgs == null)
        {
            return;
        }
        // the room activity picks the watch bootstrap for this room (event 262)
        RoomEventCenter.getInstance().dispatchEvent(new CreateRoomPluginEvent().setType(262));
        // The bootstrap and helper are read right after the dispatch, so any set during that
        // dispatch are the ones used.
        BaseBootstrap bootstrap = RoomUICore.getBootstrap();
        BaseHelper helper = RoomUICore.getHelper();
        // With no bootstrap, the full watch bootstrap is paired with a new PluginHelper, and any
        // helper that was set without a bootstrap is replaced too.
        if (bootstrap == null)
        {
            bootstrap = new FullFledgedWatchBootstrap();
            helper = new PluginHelper();
        }
        liveRoomView = new LiveRoomView(getContext(), this);
        liveRoomView.init(roomArgs, this, bootstrap, R.layout.fragment_lite_live_room, helper);
        roomContainer.addView(liveRoomView);
        // Applies a setLandscape call that came before the view was built; later calls reach the
        // view directly.
        if (landscape)
        {
            liveRoomView.onLandscapeChange(true);
        }
        // Posted only after the view is in the container, so receivers can rely on the room view
        // existing.
        EventCenter.post(new LiteLiveFragmentOkEvent());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (liveRoomView != null)
        {
            liveRoomView.onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void exitRoom()
    {
        LogUtil.i("LiteLiveRoomFragment", "exit:");
        // The view is released and dropped, so later lifecycle forwarding and a second exitRoom do
        // nothing.
        if (liveRoomView != null)
        {
            liveRoomView.release();
            liveRoomView = null;
        }
    }

    @Override
    public void pauseRoom()
    {
        if (liveRoomView != null)
        {
            liveRoomView.onActivityPause();
        }
    }

    @Override
    public void setPreviewVisible(boolean preview)
    {
        if (liveRoomView != null)
        {
            liveRoomView.onAudioFocusChange(preview);
        }
    }

    @Override
    public void onAudioFocusChange(boolean focus)
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityStart();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityStop();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityResume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears what ThreadCenter holds under this fragment as key, so tasks posted with that key
        // do not run after destroy.
        ThreadCenter.clear(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (liveRoomView != null)
        {
            liveRoomView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean canClose()
    {
        // With no room view the page may close at once; otherwise the room view's back handling
        // decides.
        return liveRoomView != null ? liveRoomView.onBackPressed() : true;
    }

    @Override
    public void updateRoomState(boolean isInRoom, long anchorId, long roomId)
    {
        LogUtil.i("LiteLiveRoomFragment", "room state: inRoom=" + isInRoom + ", anchor=" + anchorId + ", room=" + roomId);
    }

    @Override
    public void onNeedLogin()
    {
        // The view is released and dropped as in exitRoom before the host is finished.
        if (liveRoomView != null)
        {
            liveRoomView.release();
            liveRoomView = null;
        }
        // The activity is finished only when the context is a FragmentActivity; any other host
        // keeps the fragment, now with no room view.
        if (getContext() instanceof FragmentActivity)
        {
            ((FragmentActivity) getContext()).finish();
        }
    }

    @Override
    public void onDestroyRoom()
    {
        LogUtil.i("LiteLiveRoomFragment", "room destroyed");
        // the room page closes (the helper's close command: hideKeyboardAndFinish)
        if (getActivity() != null)
        {
            getActivity().finish();
        }
    }

    @Override
    public RoomGestureConsumer getGestureConsumer()
    {
        return null;
    }
}
