/*
 * Opens a room's audio/video stream before the room is entered, and keeps the FrameLayout that
 * hosts the video. createRoomContext builds a RoomContextNew from a key/value map and refuses an
 * expired signature. preloadRoomAV reads RoomCenter's status and compares the room ids to decide
 * whether to exit the current room, tear down or reuse the LivePlayerCenter player, and open the
 * stream into a new detached FrameLayout. The preloadAV flag limits this to one preload until
 * resetPreloadStatus clears it. parseVideoView and getVideoView fill the cached videoView, which
 * onDestroy and clearVideoView drop.
 */
package com.tencent.now.app.avmgr;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.interfaces.room.inner.AnchorInfoNew;
import com.tencent.component.interfaces.room.inner.RoomNew;
import com.tencent.component.interfaces.room.inner.RoomUserNew;
import com.tencent.component.utils.HexUtils;
import com.tencent.mediasdk.common.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.FloatWindowComponent;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.room.R;

import java.util.Map;

/**
 * 用于房间预开AV
 * */
public class AVPreloadManager implements RuntimeComponent
{
	/**
	 * Set when a preload opens a stream; while true, further preloads are skipped until
	 * resetPreloadStatus clears it.
	 */
	private boolean preloadAV = false;
	
	@Override
	public void onCreate(Context applicationContext) {
	}

	@Override
	public void onDestroy() {
		videoView = null;
	}

	/**
	 * 判断音视频类型是否需要预开
	 */
	private boolean isPreloadAvType(int type)
	{
		// Only these room types get a stream opened early; for other types preloadRoomAV opens
		// nothing.
		if (type == 0 || 
			type == 2 || 
			type == 100 || 
			type == 101)
		{
			return true;
		}
			
		return false;
	}
	
	/**
	 * 根据传入的数据，生成房间内容；sig已过期或缺少sig时返回null
	 */
	public RoomContextNew createRoomContext(Map<String, String> dataMap)
	{
		RoomContextNew context =null;
		boolean isSigValid =true;
		// The timestamp is in seconds and is multiplied by 1000 to compare with current
		// milliseconds; for example 1000 becomes 1,000,000 ms, already past, so null is returned.
		// Without the key the signature counts as valid.
		if(dataMap.containsKey("av_sig_timestamp"))
		{
			long targTime =Long.parseLong(dataMap.get("av_sig_timestamp"))*1000;
			if(targTime <=TimeUtil.getCurrentMillis())
			{
				isSigValid =false;
			}
		}
		
		if(!isSigValid)
		{
			LogUtil.e("AVPreloadManager", "createRoomContext----sig is Expired");
			return context;
		}
		
		// Without av_sig the result is null even when the timestamp check passed.
		if(dataMap.containsKey("av_sig"))
		{
			context =new RoomContextNew();
			
			context.avInfo =new AVInfo();
			context.avInfo.avsig =HexUtils.hexToBytes(dataMap.get("av_sig"));
			// This branch also needs av_sig_timestamp, roomid and anchorId present and numeric;
			// Integer.parseInt and Long.valueOf throw NumberFormatException on a missing or
			// non-numeric value.
			context.avInfo.avtimevalid =Integer.parseInt(dataMap.get("av_sig_timestamp"));
			
			context.avInfo.contentType = 0;
			context.avInfo.checkIpResult = null;
			context.avInfo.needCheckIp = false;
			
			context.avInfo.streamParam ="";
			context.avInfo.sdkType = 1;
			context.isPlayback =false;
			
			context.roomId = Integer.parseInt(dataMap.get("roomid"));
			context.avInfo.roomMode =0;
			
			context.anchorInfo = new AnchorInfoNew();
			context.anchorInfo.clientType = 1;
			context.anchorInfo.uin =Long.valueOf(dataMap.get("anchorId"));
			
			context.room = new RoomNew();
			context.room.owner = new RoomUserNew();
			// The room owner is set to the current account's uid, not to the anchor.
			context.room.owner.uin = AppRuntime.getAccountInfo().getUid();
		}
		
		return context;
	}
	
	/**
	 * 根据Room Context预读AV条件，暂时满足如下所示
	 * 条件1:	未处于房间内
	 * 条件2:	处于房间内，播放器未处于该提示的房间信息
	 * 
	 * @param context 新房间信息
	 * */
	public void preloadRoomAV(RoomContextNew context, int newRoomType, long newroomid)
	{
		LogUtil.i("AVPreloadManager", "preloadRoomAV----newRoomType = " + newRoomType
				+ ", newroomid = " + newroomid);

		// This is the already-in-room case, as its log states; the else branch handles not being
		// in a room.
		if (AppRuntime.getComponent(RoomCenter.class).getRoomStatus() == 2)
		{
			int oldRoomType = AppRuntime.getComponent(RoomCenter.class).getRoomContext().roomType;
			long oldroomid = AppRuntime.getComponent(RoomCenter.class).getRoomContext().getMainRoomId();
			LogUtil.i("AVPreloadManager", "preloadRoomAV----already In Room, oldRoomtype = " + oldRoomType
					+ ", oldRoomid = " + oldroomid);
			
			//如果当前room id是新的room id,即enter new room.如果是新房间，先退房间，然后做预开处理
			if (oldroomid != newroomid)
			{
				LogUtil.i("AVPreloadManager", "preloadRoomAV----Enter New Room");
				
				//消除float window
				AppRuntime.getComponent(FloatWindowComponent.class).dismiss(); 
				AppRuntime.getComponent(LivePlayerCenter.class).setUseSwithcModeOpenAV();
				AppRuntime.getComponent(RoomCenter.class).setIsSendExitRoomCmd(true);
				AppRuntime.getComponent(RoomCenter.class).exitRoom(false);
				if (isPreloadAvType(newRoomType))
				{
					LogUtil.i("AVPreloadManager", "preloadRoomAV----Need Preload Video");
					//如果音视频类型相同,不需要UnInit
					if (oldRoomType != newRoomType)
					{
						 AppRuntime.getComponent(LivePlayerCenter.class).unInit();
						 // With a null context or a preload already done, the player stays
						 // uninitialized and no stream is opened.
						 if ((context != null) && (false == preloadAV))
						 {
							 LogUtil.i("AVPreloadManager", "preloadRoomAV----will Preload Video");
							 preloadAV = true;
							 AppRuntime.getComponent(LivePlayerCenter.class).init(new FrameLayout(AppRuntime.getContext()), 0);
							 AppRuntime.getComponent(LivePlayerCenter.class).openRoomAVStream(context);
						 }
					}
					else
					{
						 if ((context != null) && (false == preloadAV))
						 {
							 LogUtil.i("AVPreloadManager", "preloadRoomAV----will Preload Video");
							 preloadAV = true;
							 AppRuntime.getComponent(LivePlayerCenter.class).switchRenderView(new FrameLayout(AppRuntime.getContext()));
							 AppRuntime.getComponent(LivePlayerCenter.class).openRoomAVStream(context);
						 }
					}
				}
				else
				{
					// A type that is not preloaded still tears down the player, but opens no
					// stream.
					AppRuntime.getComponent(LivePlayerCenter.class).unInit();
				}
			}
			else
			{
				// Same room id: no stream work; only the pop-window mode is reset and the float
				// window dismissed.
				LogUtil.i("AVPreloadManager", "preloadRoomAV----Enter old Room");
				AppRuntime.getComponent(RoomCenter.class).setPopWindowSwitchNormal();
				//消除float window
				AppRuntime.getComponent(FloatWindowComponent.class).dismiss(); 
			}
		}
		else
		{
			LogUtil.i("AVPreloadManager", "preloadRoomAV----NOT in Room");
			//如果不在房间内，需要直接预开AV, 发送openRoomAVStream消息即可。
			if (isPreloadAvType(newRoomType))
			{
				if ((context != null) && (false == preloadAV))
				{
					LogUtil.i("AVPreloadManager", "preloadRoomAV----NOT in Room, will Preload Video");
					preloadAV = true;
					AppRuntime.getComponent(LivePlayerCenter.class).init(new FrameLayout(AppRuntime.getContext()), 0);
					AppRuntime.getComponent(LivePlayerCenter.class).openRoomAVStream(context);
				}
			}
		}
	}
	
	/**
	 * The only way to allow preloading again once preloadAV has been set.
	 */
	public void resetPreloadStatus()
	{
		preloadAV = false;
	}
	
	/**
	 * get the preloadAV status 
	 */
	public boolean isPreloadStatus()
	{
		LogUtil.i("AVPreloadManager", "isPreloadStatus----mIsPreloadAV = " + preloadAV);
		return preloadAV;
	}
	
	/**
	 * Cached video container, filled by parseVideoView or getVideoView and cleared by onDestroy
	 * and clearVideoView.
	 */
	private FrameLayout videoView;
	
	/**
	 * The layout is inflated into fl_video_player_new, and any failure only logs, leaving videoView
	 * unchanged.
	 */
	public void parseVideoView(View root)
	{
		try 
		{
			FrameLayout fl_surfaceCon = (FrameLayout) root.findViewById(R.id.fl_video_player_new);
			View surfaceViewCon = LayoutInflater.from(root.getContext())
					.inflate(com.tencent.av.R.layout.content_lite_live_room_player_new, fl_surfaceCon, true);
			// inflate with attachToRoot true returns the root container, so this lookup searches
			// all of fl_surfaceCon.
			videoView = (FrameLayout) surfaceViewCon.findViewById(com.tencent.av.R.id.iv_video);
		}
		catch (Exception e) 
		{
			LogUtil.logException(e);
		}
	}
	
	/**
	 * Lookup order: the cached view, then an iv_video already in the activity, then inflating the
	 * player layout into fl_video_player_new. Returns null when nothing is cached and activity is
	 * null, or when inflation throws.
	 */
	public FrameLayout getVideoView(Activity activity)
	{
		if (videoView != null)
		{
			return videoView;
		}
		
		if (activity == null)
		{
			return null;
		}
		
		videoView = (FrameLayout) activity.findViewById(com.tencent.av.R.id.iv_video);
		if (videoView != null)
		{
			return videoView;
		}	
		
		try 
		{
			FrameLayout fl_surfaceCon = (FrameLayout) activity.findViewById(R.id.fl_video_player_new);
			View surfaceViewCon = LayoutInflater.from(fl_surfaceCon.getContext())
					.inflate(com.tencent.av.R.layout.content_lite_live_room_player_new, fl_surfaceCon, true);
			videoView = (FrameLayout) surfaceViewCon.findViewById(com.tencent.av.R.id.iv_video);
		}
		catch (Throwable e)
		{
			// Any failure, including a missing container, leaves nothing cached, so the next call
			// tries again.
			videoView = null;
		}
		
		return videoView;
	}
	
	public void clearVideoView()
	{
		videoView = null;
	}
}
