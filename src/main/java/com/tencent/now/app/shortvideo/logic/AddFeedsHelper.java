/*
 * Builds an AddFeed request for an uploaded video and sends it over the CS channel, then reports
 * the outcome to an IFetchFeedsListener. The request carries upload metadata such as size,
 * duration, md5, shooting location, description, vid and topics, plus optional location-based
 * info. Success is reported as the server's feed id. Parse failures, non-zero return codes,
 * channel errors and timeouts are all reported as an empty string.
 */
package com.tencent.now.app.shortvideo.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;

public class AddFeedsHelper
{
	private static final String TAG = "AddFeedsHelper";

	/**
	 * Sends an AddFeed request for the uploaded video and reports the feed id,
	 * or an empty string on failure, to the listener.
	 */
	public void fetchFeedsInfo(VideoFeedsUploader.UploadInfo uploadInfo, int uploadStatus, final IFetchFeedsListener listener)
	{
		// A null uploadInfo returns before any request is built, so the listener is never called
		// in this case.
		if (uploadInfo == null) {
			LogUtil.e(TAG, "fetch feeds info is null");
			return;
		}

		final ilive_feeds_write.AddFeedReq addFeedReq = new ilive_feeds_write.AddFeedReq();

		addFeedReq.feed_type.set(uploadInfo.feedType);
		addFeedReq.feed_source.set(2);  // 默认是2
		addFeedReq.feed_upload_status.set(uploadStatus);
		// The nowid is the current user's explicit uid, so a current user must exist when this
		// runs.
		addFeedReq.nowid.set(UserManager.getInstance().getCurrentUser().getExplicitUid());  // nowid
		addFeedReq.local_video_flag.set(uploadInfo.isLocalVideo);  // 是否是本地视频

		ilive_feeds_tmem.VideoFeed videoFeed = new ilive_feeds_tmem.VideoFeed();

		videoFeed.anchor_uin.set(uploadInfo.anchorUin);
		// The (int) casts narrow the duration, width, height and start time; any fraction or high
		// bits are dropped.
		videoFeed.video_time.set((int)uploadInfo.videoPlayTime);  // 视频时长
		videoFeed.video_width.set((int)uploadInfo.videoWidth);  // 视频宽
		videoFeed.video_hight.set((int)uploadInfo.videoHeight);  // 视频高
		// The md5 and the three shooting-location strings are encoded unconditionally with the
		// platform default charset, so they must not be null.
		videoFeed.video_md5.set(ByteStringMicro.copyFrom(uploadInfo.md5.getBytes()));  // md5
		videoFeed.start_time.set((int)uploadInfo.videoStartTime); // 视频秒开时间
		// A face count of 1 or more sends 1; any other count, including 0, sends 2. For example, 3
		// faces gives 1 and 0 faces gives 2.
		videoFeed.has_face.set(uploadInfo.videoFacesCount>0 ? 1 : 2);  // 是否有人

		videoFeed.lng.set(ByteStringMicro.copyFrom(uploadInfo.mVideoLongitude.getBytes())); //拍摄地经度
		videoFeed.lat.set(ByteStringMicro.copyFrom(uploadInfo.mVideoLatitude.getBytes())); //拍摄地纬度
		videoFeed.city.set(ByteStringMicro.copyFrom(uploadInfo.mVideoCity.getBytes())); //拍摄地城市

		LocationInfo locationInfo = uploadInfo.locationInfo;
		// The LBS block is attached only when the location has a non-empty city. Once attached,
		// its longitude and latitude are also encoded, while the place name is optional.
		if (locationInfo!=null && !TextUtils.isEmpty(locationInfo.getCity())) {

			ilive_feeds_write.LbsInfo lbsInfo = new ilive_feeds_write.LbsInfo();
			lbsInfo.lng.set(ByteStringMicro.copyFrom(locationInfo.getLongitude().getBytes()));
			lbsInfo.lat.set(ByteStringMicro.copyFrom(locationInfo.getLatitude().getBytes()));
			lbsInfo.city.set(ByteStringMicro.copyFrom(locationInfo.getCity().getBytes()));

			if (!TextUtils.isEmpty(locationInfo.getName())) {
				lbsInfo.name.set(ByteStringMicro.copyFrom(locationInfo.getName().getBytes()));
			}
			addFeedReq.lbs_info.set(lbsInfo);
		}

		// Description and vid stay unset when null or empty, rather than being sent as empty
		// bytes.
		if (!TextUtils.isEmpty(uploadInfo.mask)) {
			videoFeed.desc.set(ByteStringMicro.copyFrom(uploadInfo.mask.getBytes()));  // 描述
		}

		if (!TextUtils.isEmpty(uploadInfo.videoVid)) {
			videoFeed.vid.set(ByteStringMicro.copyFrom(uploadInfo.videoVid.getBytes()));  // 视频的vid
		}

		// Topics are copied in list order; a null or empty topic list leaves the field unset.
		if (uploadInfo.topic!=null && uploadInfo.topic.size()>0) {
			List<ByteStringMicro> topicList = new ArrayList<>();
			for (int i=0; i<uploadInfo.topic.size(); i++) {
				topicList.add(ByteStringMicro.copyFrom(uploadInfo.topic.get(i).getBytes()));  // 视频的话题
			}
			videoFeed.topic.set(topicList);
		}

		addFeedReq.feed_video.set(videoFeed);

		new CsTask()
				.setCmd(0x6020)
				.setSubCmd(0x01)
				.setRecvCallback(new OnCsRecv() {
					@Override
					public void onRecv(byte[] msgBody) {
						ilive_feeds_write.AddFeedRsp addFeedRsp = new ilive_feeds_write.AddFeedRsp();
						try {
							addFeedRsp.mergeFrom(msgBody);
							// A ret of 0 is the only success case; the feed id bytes are decoded
							// with the default charset.
							if (addFeedRsp.ret.get()==0) {

								if (listener!=null) {
									listener.onComplete(new String(addFeedRsp.feed_id.get().toByteArray()));  // feedid
								}
							}
							else {

								if (listener!=null) {
									listener.onComplete("");
								}
							}
						} catch (InvalidProtocolBufferMicroException e) {

							if (listener!=null) {
								listener.onComplete("");
							}

							e.printStackTrace();
						}
					}
				})
				.setErrorCallback(new OnCsError() {
					@Override
					public void onError(int result, String msg) {

						if (listener!=null) {
							listener.onComplete("");
						}
					}
				})
				.setTimeoutCallback(new OnCsTimeout() {
					@Override
					public void onTimeout() {

						if (listener!=null) {
							listener.onComplete("");
						}
					}
				})
				.sendMessage(addFeedReq);
	}


	public interface IFetchFeedsListener
	{
		void onComplete(String feedid);
	}
}
