/*
 * Fetches a room's stream addresses from the server and turns them into a RoomContextNew for the
 * player. requestAvSource stores the room id and the result callback, then sends an asynchronous
 * request. On a good reply the receive callback fills avInfo and passes it to the private
 * dispatcher, which builds a fresh roomContext and calls sourceResult only when the field its
 * sdkType needs is present. A null body, a nonzero err_code, an exception, an error or a timeout
 * instead runs the "Login Task" in RoomTaskBootFramework. A reply that passes err_code but lacks
 * the needed field produces no callback at all.
 */
package com.tencent.now.app.avmgr;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.interfaces.room.inner.AnchorInfoNew;
import com.tencent.component.interfaces.room.inner.RoomNew;
import com.tencent.component.interfaces.room.inner.RoomUserNew;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.roomframework.RoomTaskBootFramework;
import com.tencent.video.pb.GetAVStreamUrl;

import java.util.List;

public class GetAVSourceHelper {

	private IAVInfoDispatcher dispatcher= new IAVInfoDispatcher() {

		@Override
		public void onAVInfo(RoomAVInfo info) {
			// A new context is built for every reply, so nothing from an earlier request carries
			// over.
			roomContext = new RoomContextNew();
			// roomId is narrowed to int; a value outside int range wraps.
			roomContext.roomId = (int) roomId;

			if (roomContext.avInfo == null) {
				roomContext.avInfo = new AVInfo();
			}
			roomContext.avInfo.sdkType = info.sdkType;
			roomContext.avInfo.videoUrl = info.videoUrl;
			roomContext.avInfo.videoUrl2 = info.videoUrl2;
			roomContext.avInfo.videoUrl3 = info.videoUrl3;
			
			roomContext.avInfo.contentType = info.contentType;
			
			//flv
			roomContext.avInfo.flvUrl = info.flvUrl;
			roomContext.avInfo.flvUrl2 = info.flvUrl2;
			roomContext.avInfo.flvUrl3 = info.flvUrl3;
			roomContext.avInfo.flvUrl4 = info.flvUrl4;
			roomContext.avInfo.streamId  = info.streamId;
			roomContext.avInfo.streamParam = info.streamParam;
			
			if (roomContext.anchorInfo == null) {
				roomContext.anchorInfo = new AnchorInfoNew();
			}
			roomContext.anchorInfo.uin = info.anchorId;
			// anchorStat 1, 2 and 3 map to clientType 0, -2 and 4; any other value leaves
			// clientType as AnchorInfoNew sets it.
			if(info.anchorStat == 1)
			{
				roomContext.anchorInfo.clientType = 0;
			}
			else if(info.anchorStat == 2)
			{
				roomContext.anchorInfo.clientType = -2;
			}
			else if(info.anchorStat == 3)
			{
				roomContext.anchorInfo.clientType = 4;
			}
			
			if (roomContext.room == null) {
				roomContext.room = new RoomNew();
				roomContext.room.owner = new RoomUserNew();
			}
			LogUtil.e("EnterRoomTime", "AVPlayerComponent-----cgi avsdkType = " 
					+ roomContext.avInfo.sdkType);
			// 根据不同的sdk类型，检查对应参数后回调
			if (roomContext.avInfo.sdkType == 0) {
				if (!TextUtils.isEmpty(roomContext.avInfo.streamId) && !TextUtils.isEmpty(roomContext.avInfo.streamParam) ) {
					sourceResult.onSourceResult(roomContext);
				}
			} else if (roomContext.avInfo.sdkType == 1) {
				if (roomContext.avInfo.avsig != null ) {
					sourceResult.onSourceResult(roomContext);
				}
			} else if (roomContext.avInfo.sdkType == 2) {
				if (!TextUtils.isEmpty(roomContext.avInfo.videoUrl)) {
					sourceResult.onSourceResult(roomContext);
				}
			}else if (roomContext.avInfo.sdkType == 3){
				// http-flv直播类型
				if(!TextUtils.isEmpty(roomContext.avInfo.flvUrl)){
					sourceResult.onSourceResult(roomContext);
				}
			}
		}
	};
	
	private RoomContextNew roomContext;
	private long roomId;
	private RoomAVInfo avInfo;
	private IAvPlayerSourceResult sourceResult;

	protected void requestAvSource(final long roomId, IAvPlayerSourceResult sourceResult) {
		this.roomId = roomId;
		this.sourceResult = sourceResult;
		
		GetAVStreamUrl.GetVideoStreamReq req = new GetAVStreamUrl.GetVideoStreamReq();
		req.room_id.set((int) roomId);
		
		new CsTask().setCmd(30584).setSubCmd(1).setRecvCallback(new OnCsRecv() {

			@Override
			public void onRecv(final byte[] busiBuf) {
				avInfo = new RoomAVInfo();
				
				if (busiBuf == null) {
					// A null body counts as failure and leaves avInfo as an empty RoomAVInfo.
					AppRuntime.getComponent(RoomTaskBootFramework.class).handlerTaskByName("Login Task");
					return;
				}

				GetAVStreamUrl.GetVideoStreamRsp rsp = new GetAVStreamUrl.GetVideoStreamRsp();
				try {
					rsp.mergeFrom(busiBuf);
					int errCode = rsp.err_code.get();
					if (errCode == 0) {
						// anchor stat
						avInfo.anchorStat = rsp.anchor_stat.get();
						
						avInfo.sdkType = rsp.sdk_type.get();
						int pptvType = rsp.streaming_type.get();
						// sdk_type 2 with streaming_type 2 becomes sdkType 3, so the dispatcher
						// checks flvUrl instead of videoUrl.
						if(avInfo.sdkType == 2 && pptvType ==2){
							avInfo.sdkType = 3;
						}
						// rtmp_url is the fallback: a first streaming URL overrides it. With two
						// URLs, videoUrl takes [0], videoUrl2 takes [1] and videoUrl3 stays null.
						avInfo.videoUrl = rsp.rtmp_url.get();
						List<String> urlList = rsp.streaming_urls.get();
						
						if (urlList != null) {
							int size = urlList.size();
							if(size > 0){
								String streamingUrl1 = urlList.get(0);
								avInfo.videoUrl = streamingUrl1;
							}
							if(size > 1){
								String streamingUrl2 = urlList.get(1);
								avInfo.videoUrl2 = streamingUrl2;
							}
							if(size > 2){
								String streamingUrl3 = urlList.get(2);
								avInfo.videoUrl3 = streamingUrl3;
							}
						}
						
						// Up to four FLV URLs are copied in order; any further entries are
						// ignored.
						List<String> flvUrlList = rsp.streaming_urls_flv.get();
						if(flvUrlList != null){
							int size = flvUrlList.size();
							if(size > 0){
								avInfo.flvUrl = flvUrlList.get(0);
							}
							if(size > 1){
								avInfo.flvUrl2 = flvUrlList.get(1);
							}
							if(size > 2){
								avInfo.flvUrl3 = flvUrlList.get(2);
							}
							if(size > 3){
								avInfo.flvUrl4 = flvUrlList.get(3);
							}
						}
						
						GetAVStreamUrl.Extinfo extinfo = rsp.ext_info.get();
						int extcontenttype = extinfo.content_type.get();
						avInfo.contentType = extcontenttype;
						
						avInfo.anchorId = rsp.anchor_id.get();
						dispatcher.onAVInfo(avInfo);
					} else {
						LogUtil.e("GetAVSourceHelper", "getAVUrlByWns----code = " + errCode + "errMsg = " + rsp.err_msg.get());
						AppRuntime.getComponent(RoomTaskBootFramework.class).handlerTaskByName("Login Task");
					}
				} catch (Exception e) {
					LogUtil.logException("GetAVSourceHelper", e);
					AppRuntime.getComponent(RoomTaskBootFramework.class).handlerTaskByName("Login Task");
				}
			}
			
		}).setErrorCallback(new OnCsError() {
			@Override
			public void onError(int errCode, String msg) {
				LogUtil.e("GetAVSourceHelper", "getAVUrlByWns----OnError errCode = " + errCode + "msg = " + msg);
				avInfo = new RoomAVInfo();
				AppRuntime.getComponent(RoomTaskBootFramework.class).handlerTaskByName("Login Task");
			}
		}).setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {
				LogUtil.e("GetAVSourceHelper", "getAVUrlByWns----onTimeout");
				avInfo = new RoomAVInfo();
				AppRuntime.getComponent(RoomTaskBootFramework.class).handlerTaskByName("Login Task");
			}
		}).send(req.toByteArray()); 
	}
	
	/**
	 * Clears the built context, the reply and the room id; sourceResult is kept until the next
	 * request replaces it.
	 */
	public void reset() {
		roomContext = null;
		avInfo = null;
		roomId = 0;
	}
	
	/**
	 * Holds one parsed reply; as a non-static inner class, each instance keeps a reference to its
	 * helper.
	 */
	public class RoomAVInfo {
		public int sdkType = 0;
		public long anchorId;
		public int anchorStat;
		public String videoUrl;
		public String videoUrl2;
		public String videoUrl3;
		public String flvUrl;
		public String flvUrl2;
		public String flvUrl3;
		public String flvUrl4;
		public String streamId;
		public String streamParam;
		public int contentType;
	}

	public interface IAVInfoDispatcher {
		public void onAVInfo(RoomAVInfo roomAVInfo);
	}
}
