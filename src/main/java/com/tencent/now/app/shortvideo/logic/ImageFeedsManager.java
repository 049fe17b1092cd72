/*
 * Singleton implementation of IUploadPic for picture feeds. It drives an ImageFeedsUploaderBak and
 * turns its callbacks into PhotoUploadEvent posts on EventCenter. Failed-upload listing and
 * deletion are delegated to ImageDataManager, whose disk read starts when this instance is
 * constructed. fetchFeedsInfo sends a picture AddFeed request and stores the returned feed id on
 * the upload info.
 */
package com.tencent.now.app.shortvideo.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.biz.qqstory.photo.callback.IFetchFeedListener;
import com.tencent.biz.qqstory.photo.logic.IUploadPic;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.List;

public class ImageFeedsManager implements IUploadPic
{

	private static final String TAG = "ImageFeedsManager";
	/**
	 * Created eagerly at class initialization, so loading this class also starts the failed-list
	 * disk read.
	 */
	private static ImageFeedsManager imageFeedsManager = new ImageFeedsManager();
	/**
	 * Maps uploader callbacks to event operType values: onStart posts 1, onProcessing posts 2 with
	 * the progress, and onResult posts 3 with the result. A null info is logged and no event is
	 * posted.
	 */
	private ImageFeedsUploaderBak.UploadListener uploadListener = new ImageFeedsUploaderBak.UploadListener() {
		@Override
		public void onResult(PicFeedUploadInfo uploadInfo, int result)
		{
			if (uploadInfo == null)
			{
				LogUtil.i(TAG, "onResult UploadInfo == null");
				return;
			}
			LogUtil.i(TAG, "onResult:" + SystemClock.uptimeMillis());
			PhotoUploadEvent VideoFeedsUploadEvent = new PhotoUploadEvent();
			VideoFeedsUploadEvent.operType = 3;
			VideoFeedsUploadEvent.result = result;
			VideoFeedsUploadEvent.info = uploadInfo;
			EventCenter.post(VideoFeedsUploadEvent);
		}

		@Override
		public void onStart(PicFeedUploadInfo uploadInfo)
		{
			if (uploadInfo == null)
			{
				LogUtil.i(TAG, "onResult UploadInfo == null");
				return;
			}
			PhotoUploadEvent VideoFeedsUploadEvent = new PhotoUploadEvent();
			VideoFeedsUploadEvent.operType = 1;
			VideoFeedsUploadEvent.info = uploadInfo;
			EventCenter.post(VideoFeedsUploadEvent);
		}

		@Override
		public void onProcessing(PicFeedUploadInfo uploadInfo, int process)
		{
			if (uploadInfo == null)
			{
				LogUtil.i(TAG, "onResult UploadInfo == null");
				return;
			}
			PhotoUploadEvent VideoFeedsUploadEvent = new PhotoUploadEvent();
			VideoFeedsUploadEvent.operType = 2;
			VideoFeedsUploadEvent.process = process;
			VideoFeedsUploadEvent.info = uploadInfo;
			EventCenter.post(VideoFeedsUploadEvent);
		}
	};

	private ImageFeedsUploaderBak imageFeedsUploader;

	public static ImageFeedsManager getInstance()
	{
		return imageFeedsManager;
	}

	private ImageFeedsManager()
	{
		imageFeedsUploader = new ImageFeedsUploaderBak();
		imageFeedsUploader.setUploadListener(uploadListener);
		// The read is asynchronous, so getFailUpLoadList called right after construction may not
		// yet include entries from disk.
		ImageDataManager.getInstance().readFromDisk();
	}


	@Override
	public boolean isUploaderWorking()
	{
		return imageFeedsUploader.isWorking();
	}


	public List<PicFeedUploadInfo> getFailUpLoadList()
	{
		List<PicFeedUploadInfo> infoList = ImageDataManager.getInstance().getFailUploadList();
		return infoList;
	}

	@Override
	public void uploadPic(PicFeedUploadInfo uploadInfo)
	{
		imageFeedsUploader.uploadPic(uploadInfo);
	}

	@Override
	public void navigateToFollowTab(Activity activity)
	{
		Intent intent = new Intent(activity, LiveMainActivity.class);
		// Tells LiveMainActivity which tab to open through the "select_tab" extra.
		intent.putExtra("select_tab", "follow");
		activity.startActivity(intent);
	}

	@Override
	public void navigateToMainActivity(Activity activity)
	{
		Intent intent = new Intent(activity, LiveMainActivity.class);
		activity.startActivity(intent);
	}

	public void retryUpload(long timeStamp)
	{
		// Retries are delegated to the uploader; this class keeps no retry state of its own.
		imageFeedsUploader.retryUpload(timeStamp);
	}

	public void retryUpload(PicFeedUploadInfo info)
	{
		imageFeedsUploader.retryUpload(info);
	}

	public void delete(long timeStamp)
	{
		// Deletion affects only the persisted failed list, not any upload in progress.
		ImageDataManager.getInstance().delete(timeStamp);
	}

	public void delete(PicFeedUploadInfo info)
	{
		ImageDataManager.getInstance().delete(info);
	}

	@Override
	public void fetchFeed(PicFeedUploadInfo uploadInfo, IFetchFeedListener listener)
	{
		// fetchFeed always sends upload status 1.
		fetchFeedsInfo(uploadInfo, 1, listener);
	}

	public void fetchFeedsInfo(PicFeedUploadInfo uploadInfo, int uploadStatus, final IFetchFeedListener listener)
	{
		if (uploadInfo == null)
		{
			LogUtil.e(TAG, "fetch feeds info is null");
			return;
		}

		final ilive_feeds_write.AddFeedReq addFeedReq = new ilive_feeds_write.AddFeedReq();

		// The feed type is fixed at 4. Unlike the video request, only type, source, status, nowid
		// and optional location are sent here, with no media fields.
		addFeedReq.feed_type.set(4);
		addFeedReq.feed_source.set(2);  // 默认是2
		addFeedReq.feed_upload_status.set(uploadStatus);
		long nowid = UserManager.getInstance().getCurrentUser().getExplicitUid();

		addFeedReq.nowid.set(nowid);  // nowid


		LocationInfo locationInfo = uploadInfo.locationInfo;
		// The LBS block is attached only when the city is non-empty; the place name is optional.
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


		new CsTask()
				.setCmd(0x5800)
				.setSubCmd(0x04)
				.setRecvCallback(new OnCsRecv() {
					@Override
					public void onRecv(byte[] msgBody) {
						ilive_feeds_write.AddFeedRsp addFeedRsp = new ilive_feeds_write.AddFeedRsp();
						try {
							addFeedRsp.mergeFrom(msgBody);
							// The listener receives the id before it is stored in
							// uploadInfo.feedId. Code in onComplete that reads uploadInfo.feedId
							// therefore still sees the old value.
							if (addFeedRsp.ret.get()==0) {

								if (listener!=null) {
									listener.onComplete(new String(addFeedRsp.feed_id.get().toByteArray()));  // feedid
								}
								uploadInfo.feedId = new String(addFeedRsp.feed_id.get().toByteArray());
							}
							else {

								// On failure the listener gets an empty string and
								// uploadInfo.feedId is left unchanged.
								if (listener!=null) {
									listener.onComplete("");
								}
							}
						} catch (InvalidProtocolBufferMicroException e) {

							e.printStackTrace();

							if (listener!=null) {
								listener.onComplete("");
							}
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
				.setRetryCount(3)
				.sendMessage(addFeedReq);
	}

}
