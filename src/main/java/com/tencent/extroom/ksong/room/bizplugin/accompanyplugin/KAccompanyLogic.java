/*
 * Drives the song-accompaniment panel of a room: the countdown text, and the avatar and gift count
 * of the current linked-mic user. It also wires a MusicControlView into the shared KMusicPlayMgr
 * singleton. The host must call setRoomService, setRoomStatusProvider and setAccompanyService
 * before play or countdown callbacks arrive, because those callbacks dereference all three. Play
 * start refreshes the user block and fetches the gift count, failure or finish resets it, and
 * onCountDown formats the remaining milliseconds and, for the singing user, requests the end page
 * once. The nested web dialog gives a song-ordering page "ui" and "music" JS modules that download
 * songs, check permissions and apply on stage through LinkMicMgr, with results reported through
 * the static ResultCallback.
 */
package com.tencent.extroom.ksong.room.bizplugin.accompanyplugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.logic.accompany.AccompanyService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.ReceiveGiftInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.logic.accompanymgr.AccompanyMgr;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.util.MediaHelper;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.flowutils.DeviceInfoUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.download.IDownLoaderListener;
import com.tencent.now.app.music.model.manager.KMusicPlayMgr;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.userinfomation.miniusercrad.MiniUserDataHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;
import com.tencent.now.widget.CircleImageView;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONException;

public class KAccompanyLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
	/**
	 * Shared image options for the avatar: memory and disk caching, the default head image while
	 * loading, on failure and for an empty URI, and RGB_565 to use two bytes per pixel instead of
	 * four.
	 */
	public static final DisplayImageOptions avatarOptions;
	private TextView countDownStateIv;

	static {
		avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private TextView countDownTimeTv;
	private CircleImageView avatarCiv;
	private TextView receiveGiftTv;
	private View countDownTimeLl;
	private int receivedGiftValue;//收到礼物值

	private AccompanyService accompanyService;
	private MusicControlView musicControlView;
	private IRoomStatusProvider roomStatusProvider;

	/**
	 * Static, so one value is shared by every instance and is read by the static nested dialog's
	 * orderSong; setRoomService writes it through an instance, and the last call wins.
	 */
	private static KRoomService roomService;
	private final int minCountDownValue = 1000;// 倒计时最小显示值
	/**
	 * 1 * 10 * 1000 = 10000 ms, so the end page is requested once ten seconds or less remain.
	 */
	private final int maxCountDownValue = 1 * 10 * 1000; // 请求结束页的倒计时阈值
	/**
	 * Formats a millisecond count as a Date; onCountDown pins it to GMT so that, for example,
	 * 75000 ms reads "01:15". Minutes wrap at an hour: 3600000 ms reads "00:00".
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);

	/**
	 * Guards the end-page request so it fires once per song; refreshUserInfo clears it on play
	 * start, and it is set when the request fires or when resetCountDownView runs.
	 */
	private boolean isCountDownEnded = false;

	public void setRoomService(KRoomService roomService) {
		this.roomService = roomService;
	}


	@Override
	public void init(Context context, RoomContext roomContext) {
		super.init(context, roomContext);
		initViews();
	}

	@Override
	public void unInit() {
		super.unInit();
		// Drops any work ThreadCenter holds under this logic's key, so nothing runs against views
		// after teardown.
		ThreadCenter.clear(this);
		// Dismisses the music control only while it is not GONE; the true argument differs from
		// the false used when a song finishes.
		if (musicControlView != null
				&& musicControlView.getVisibility() != View.GONE) {
			musicControlView.dismiss(true);
		}
		// The player is a process-wide singleton, so it is told to destroy here rather than
		// relying on view teardown.
		KMusicPlayMgr.getInstance().onDestroy();
	}

	private void initViews() {
		musicControlView = (MusicControlView) findViewById2(R.id.music_control_view);
		musicControlView.setExternalCallback(getActivity(), externalInter);
		countDownTimeTv = (TextView) findViewById2(R.id.kul_count_down_time_tv);
		countDownTimeLl = findViewById2(R.id.kul_count_down_time_ll);
		avatarCiv = (CircleImageView) findViewById2(R.id.kul_avatar_user_civ);
		receiveGiftTv = (TextView) findViewById2(R.id.kul_user_receive_gift_tv);
		countDownStateIv = (TextView) findViewById2(R.id.kul_count_down_state_iv);
		// The same view is registered as the singleton's listener and control view; a later
		// registration from another instance replaces this one.
		KMusicPlayMgr.getInstance().setMusicListener(musicControlView);
		KMusicPlayMgr.getInstance().setMusicControlView(musicControlView);

		avatarCiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserCardConfig config = new UserCardConfig();
				config.openFrom = 2;
				ShowUserMiniCardEvent event = new ShowUserMiniCardEvent();
				// The uid is read at click time, so the card shows whoever is linked now;
				// roomStatusProvider must already be set.
				event.userId = roomStatusProvider.getLinkMicUser().uid;
				event.cardX = config.openFrom;
				event.cardY = roomContext.roomType;
				event.cardType = AppConfig.getCardType();
				event.showFollow = true;
				event.extras = MiniUserDataHelper.buildArguments(event.userId, -1L,
						config, roomContext);
				event.setType(256);
				RoomEventCenter.getInstance().dispatchEvent(event);
			}
		});
	}

	/**
	 * A null item is ignored; otherwise the user block is re-armed for the new song.
	 */
	void onPlayStart(MusicItem musicItem) {
		if (musicItem != null) {
			LogUtil.e("KAccompany",musicItem.songName);
			refreshUserInfo();
		}
	}

	void onPlayFailure() {
		LogUtil.i("KAccompany","onPlayFailure");
		resetCountDownView();
	}

	/**
	 * Unlike onPlayFailure, this also dismisses the music control before resetting the countdown
	 * block.
	 */
	void onPlayFinish() {
		LogUtil.i("KAccompany","onPlayFinish");
		if (musicControlView != null) {
			musicControlView.dismiss(false);
		}
		resetCountDownView();
	}

	/**
	 * Marking the countdown ended stops onCountDown from requesting the end page after playback
	 * stops. The gift total is also zeroed so the next singer starts fresh.
	 */
	private void resetCountDownView() {
		isCountDownEnded = true;
		countDownStateIv.setSelected(true);
		ThreadCenter.clear(this);
		countDownTimeLl.setVisibility(View.GONE);
		receivedGiftValue = 0;
	}

	/**
	 * Re-arms the countdown for a new song and shows the linked user's avatar. The gift text
	 * starts blank and is filled only when the async request returns a non-null value; retCode is
	 * not checked.
	 */
	private void refreshUserInfo() {
		countDownStateIv.setSelected(false);
		isCountDownEnded = false;
		LogUtil.e("KAccompany", "avatar url=" + roomStatusProvider.getLinkMicUser().logoUrl
				+ " uid:" + roomStatusProvider.getLinkMicUser().uid);
		ImageLoader.getInstance().displayImage(roomStatusProvider.getLinkMicUser().logoUrl, avatarCiv,
				avatarOptions);
		receiveGiftTv.setText("");
		countDownTimeLl.setVisibility(View.VISIBLE);
		accompanyService.requestGiftInfo(roomContext.getMainRoomId(), roomStatusProvider.getLinkMicUser().uid, new IUIRspCallback<Integer>() {
			@Override
			public void onEvent(int retCode, @Nullable String msg, @Nullable Integer value) {
				if (value != null) {
					LogUtil.d("KAccompany", " init value=" + value);
					receivedGiftValue = value;
					receiveGiftTv.setText(String.valueOf(receivedGiftValue));
				}
			}
		});
	}

	/**
	 * Reports the apply action, then opens the song-ordering page. The lock state comes from
	 * roomService's provider and becomes the page's ad flag, 1 or 0.
	 */
	void showSelectSongDialog() {
		ReportUtils.newReport("ktv_video", "user_apply").
				addKeyValue("anchor", roomContext.getAnchorUid()).
				addKeyValue("roomid", roomContext.getMainRoomId()).send();
		SelectSongWebDialog.newInstance(roomContext, roomStatusProvider, roomService.getRoomStatusProvider().isLocked()).show(getFragmentManager2(),"");
	}

	/**
	 * Only the linked user, when it is the current user, triggers the end-page request. Example:
	 * at 9500 ms with the flag clear, the flag is set and AccompanyMgr asks for the end page; at
	 * 8500 ms no second request is sent.
	 */
	void onCountDown(int countDownValue) {
		if (roomStatusProvider.getLinkMicUser().uid == UserManager.getInstance().getCurrentUser().getUin()) {
			if (countDownValue <= maxCountDownValue && !isCountDownEnded) {
				isCountDownEnded = true;
				AccompanyMgr roomMgr = (AccompanyMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType
						.MANAGER_TYPE_ACCOMPANY);
				if (roomMgr != null) {
					roomMgr.requestKSongEndPage(roomContext.getMainRoomId());
				}
			}
		}

		// Values under a second display as zero, e.g. 999 becomes "00:00", while 1000 still shows
		// "00:01".
		if (countDownValue < 1000) countDownValue = 0;
		// Without GMT, formatting a duration as a Date would be shifted by the device's zone
		// offset.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		countDownTimeTv.setText(timeFormat.format(countDownValue));
	}

	/**
	 * Resets the gift total and installs the push callback. A gift updates the text only when its
	 * value field equals the linked user's uid, and its count replaces the total instead of adding
	 * to it.
	 */
	void setAccompanyService(AccompanyService service) {
		this.accompanyService = service;
		receivedGiftValue = 0;
		accompanyService.setGiftCallback(new IUIRspCallback<ReceiveGiftInfo>() {
			@Override
			public void onEvent(int retCode, @Nullable String msg, @Nullable ReceiveGiftInfo value) {
				if (value != null) {
					LogUtil.d("KAccompany", " value=" + value);
					if (value.value == roomStatusProvider.getLinkMicUser().uid) {
						receivedGiftValue = value.count;
						receiveGiftTv.setText(String.valueOf(receivedGiftValue));
					}
				}
			}
		});
	}

	void setRoomStatusProvider(IRoomStatusProvider roomStatusProvider) {
		this.roomStatusProvider = roomStatusProvider;
	}


	/**
	 * Bridge that MusicControlView calls back into the room through; with no roomContext it
	 * answers 0 or false instead of failing.
	 */
	private MusicControlView.AccompanyExternalInter externalInter = new MusicControlView.AccompanyExternalInter() {
		@Override
		public void setAccompanyOn(boolean resume) {
			// Mirrors the resume flag into the nested room context's gameIndex; it is skipped if
			// either context is null.
			if (roomContext != null && roomContext.roomContext != null)
				roomContext.roomContext.gameIndex = resume? true : false;
		}
		@Override
		public void setEnableFocus(boolean resume) {

			LivePlayerCenter center = AppRuntime.getComponent(LivePlayerCenter.class);
			center.setEnableFocus(resume);
		}

		@Override
		public long getAnchorUid() {
			return roomContext == null ? 0 : roomContext.getAnchorUid();
		}

		@Override
		public long getRoomId() {
			return roomContext == null ? 0 : roomContext.getMainRoomId();
		}

		@Override
		public boolean isAnchor() {
			return roomContext == null ? false : roomContext.isAnchor();
		}
	};

	/**
	 * Static like roomService, so the dialog's JS handlers and orderSong reach it without an outer
	 * instance; the last setResultCallback wins.
	 */
	private static ResultCallback callback;

	public void setResultCallback(ResultCallback callback) {
		KAccompanyLogic.callback = callback;
	}

	/**
	 * Codes seen in this file: 0 on success, 100 when permissions are refused, and other
	 * applyOnStage codes passed through, except 2, which goes to the credit check instead.
	 */
	interface ResultCallback {
		void onResult(int error, String errMsg);
	}


	/**
	 * Bottom sheet hosting the song-ordering web page; newInstance builds it with the room
	 * context, status provider and the ad flag in the URL.
	 */
	public static class SelectSongWebDialog extends BaseWebDialogFragment {
		private static final String TAG = "SelectSongWebDialog";
		private OfflineWebView webView;
		private RoomContext roomContext;
		private IRoomStatusProvider statusProvider;

		public void setStatusProvider(IRoomStatusProvider statusProvider) {
			this.statusProvider = statusProvider;
		}

		@Override public int getLayoutId() {
			return R.layout.dialog_select_song_webview;
		}

		@Override public FrameLayout findWebContainer(View contentView) {
			return (FrameLayout) contentView.findViewById(R.id.wv_container);
		}

		@Override public FrameLayout findPageContainer(View contentView) {
			// The whole content view serves as the page container, while the web view goes inside
			// wv_container.
			return (FrameLayout) contentView;
		}

		@Override public void initViews(View contentView) {

		}

		/**
		 * Each Provider builds a fresh module on every get(), bound to the provider's web manager,
		 * under the names "ui" and "music".
		 */
		@Override
		public void registerJsModules(JsModuleProvider provider) {
			super.registerJsModules(provider);
			provider.register("ui", new Provider() {
				@Override public Object get() {
					return createModule();
				}

				public BaseJSModule createModule() {
					return new UiJsInterface(provider.getWebManager());
				}
			});
			provider.register("music", new Provider() {
				@Override public Object get() {
					return createModule();
				}

				public BaseJSModule createModule() {
					return new MusicJsInterface(provider.getWebManager());
				}
			});
		}

		/**
		 * Holds the item from the last songRequest, which songOrderType later orders. If
		 * songOrderType arrives first, toSongInfo receives null and orderSong is called with no
		 * song.
		 */
		class MusicJsInterface extends BaseJSModule {
			MusicJsInterface(BaseWebManager manager) {
				super(manager);
			}

			private MusicItem musicItem;
			private String tag = "SelectSongJsInterface";
			/**
			 * Last progress value sent to the page, used to drop repeated progress ticks.
			 */
			private int progress = 0;

			@Override public String getName() {
				return "music";
			}

			@Override public void onJsCreate() {

			}

			@Override public void onJsDestroy() {

			}

			/**
			 * Replies with code 0 whatever deleteMusic does.
			 */
			@NewJavascriptInterface
			public void deleteMusic(Map<String,String> map) {
				String songId = map.get("songId");
				String callBack = map.get("callback");
				KMusicPlayMgr.getInstance().deleteMusic(songId);
				new JSCallDispatcher(mWebManager).setEventName(callBack)
						.setCode(0).setUseOldFunc(false).dispatch();
			}

			/**
			 * Offline requests only show a toast and send no reply to the page. Otherwise the page
			 * first gets status 2 on its callback, then a songDownloadStart event, then success,
			 * failure or progress events through callback names registered on the web manager.
			 */
			@NewJavascriptInterface
			public void songRequest(Map<String, String> map) {
				if(!NetworkUtil.isNetworkAvailable()){
					UIUtil.showToast("网络异常，请稍候重试", true, 0);
					return;
				}

				musicItem = MusicItem.parse(map.get("song"));
				final String callbackId = map.get("callback");
				new JSCallDispatcher(mWebManager).setEventName(callbackId)
						.putParam("status", 2)
						.setCode(0).setUseOldFunc(false).dispatch();
				new JSCallDispatcher(mWebManager).setEventName(mWebManager.getCallback("songDownloadStart"))
						.putParam("song", musicItem.toJson())
						.setCode(0).setUseOldFunc(false).dispatch();
				// Reset so the first progress tick of this download is always forwarded.
				progress = 0;
				KMusicPlayMgr.getInstance().downloadMusicFromCgi(musicItem, new IDownLoaderListener() {
					@Override
					public void onDownLoadComplete(MusicItem musicItem, String songUrl, String lrcFilePath, String orginalMusicFilePath, String gameMusicFilePath) {
						LogUtil.e(tag," complete ");
						new JSCallDispatcher(mWebManager).setEventName(mWebManager.getCallback("songDownloadSuccess"))
								.putParam("song",musicItem.toJson())
								.setCode(0).setUseOldFunc(false).dispatch();

					}

					@Override
					public void onDownLoadFailed(MusicItem musicItem, String songUrl, int errorCode, String errorMsg) {
						LogUtil.e(tag," onDownLoadFailed");
						new JSCallDispatcher(mWebManager).setEventName(mWebManager.getCallback("songDownloadFail"))
								.putParam("song",musicItem.toJson())
								.setCode(0).setUseOldFunc(false).dispatch();
					}

					@Override
					public void onDownLoadProgress(MusicItem musicItem, String songUrl, int currentProgress, int maxProgress) {
						LogUtil.e(tag," cur="+currentProgress + " total="+maxProgress);
						// Progress is divided by 100 whatever maxProgress is: a tick of 37 sends
						// 0.37, and a second tick of 37 is skipped.
						if (progress != currentProgress) {
							progress = currentProgress;
							new JSCallDispatcher(mWebManager).setEventName(mWebManager.getCallback("songDownloadProgress"))
									.putParam("progress", (currentProgress / 100f))
									.putParam("song_id", musicItem.songId)
									.setCode(0).setUseOldFunc(false).dispatch();
						}
					}
				});
			}

			/**
			 * Type 2 needs camera and audio, type 1 needs audio only, and any other type does
			 * nothing. The top activity is cast to BasePermissionActivity on each use, and type is
			 * parsed again at each comparison.
			 */
			@NewJavascriptInterface
			public void songOrderType(Map<String, String> map) {
				if(!NetworkUtil.isNetworkAvailable()){
					UIUtil.showToast("网络异常，请稍候重试", true, 0);
					return;
				}

				final String type = map.get("type");
				final String callbackId = map.get("callback");

				BasePermissionActivity.IPermissionResultInterface permissionResultInterface = new BasePermissionActivity.IPermissionResultInterface() {
					// The listener removes itself from the activity first so a later request does
					// not call it again. A refusal replies status 0 and reports code 100.
					@Override
					public void onPermissionResult(boolean isAllGranted) {
						((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).addPermissionResultListener(null);
						if (!isAllGranted) {
							new JSCallDispatcher(mWebManager).setEventName(callbackId)
									.putParam("status", 0)
									.setCode(0).setUseOldFunc(false).dispatch();
							if (callback != null) {
								callback.onResult(100, "没有视频或录音权限");
							}

						} else {
							orderSong(toSongInfo(musicItem),Integer.parseInt(type),mWebManager, callbackId);
						}

					}
				};

				// From API 23, runtime permissions are checked; if any is missing, the listener is
				// registered before the request so the result reaches it.
				if (Build.VERSION.SDK_INT >= 23){
					if (Integer.parseInt(type) == 2) {
						if (((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).isPermissionGranted("android.permission.CAMERA")
								&& ((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).isPermissionGranted("android.permission.RECORD_AUDIO")) {
							orderSong(toSongInfo(musicItem),Integer.parseInt(type),mWebManager, callbackId);
						} else {
							((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).addPermissionResultListener(permissionResultInterface);
							((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).checkPermissionState(new String[]{"android.permission.CAMERA","android.permission.RECORD_AUDIO"},false);
						}
					} else if (Integer.parseInt(type) == 1) {
						if (((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).isPermissionGranted("android.permission.RECORD_AUDIO")) {
							orderSong(toSongInfo(musicItem),Integer.parseInt(type),mWebManager, callbackId);
						} else {
							((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).addPermissionResultListener(permissionResultInterface);
							((BasePermissionActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).checkPermissionState(new String[]{"android.permission.RECORD_AUDIO"},false);
						}
					}
				} else {
					// Below API 23 only camera usability is checked for type 2. If the camera is
					// unusable, a tip is shown and the page gets no reply.
					if (Integer.parseInt(type) == 2) {
						if (DeviceInfoUtil.getCameraIsCanUse()) {
							orderSong(toSongInfo(musicItem),Integer.parseInt(type),mWebManager, callbackId);
						} else {
							MediaHelper.showCameraUnavailableTip((BasePermissionActivity) AppRuntime.getActivityMgr().getTopVisibleActivity(), false);
						}
					} else if (Integer.parseInt(type) == 1) {
						orderSong(toSongInfo(musicItem),Integer.parseInt(type),mWebManager, callbackId);
					}
				}
				LogUtil.e(tag, " songOrderType");
			}

			/**
			 * Replies status 1 if the singleton cancelled the download, otherwise 0; offline calls
			 * only toast.
			 */
			@NewJavascriptInterface
			public void songDownloadCancel(Map<String, String> map) {
				if(!NetworkUtil.isNetworkAvailable()){
					UIUtil.showToast("网络异常，请稍候重试", true, 0);
					return;
				}

				LogUtil.e(tag," songDownloadCancel");
				String callbackId = map.get("callback");
				MusicItem musicItem = MusicItem.parse(map.get("song"));
				boolean cancel = KMusicPlayMgr.getInstance().cancelDownload(musicItem.songId);
				LogUtil.e(tag," cancel ="+cancel);
				new JSCallDispatcher(mWebManager).setEventName(callbackId)
						.putParam("status", cancel?1:0)
						.setCode(0).setUseOldFunc(false).dispatch();
			}
		}

		/**
		 * A null item yields null; otherwise singer name, song id, song name and mid are copied.
		 */
		private SongInfo toSongInfo(MusicItem musicItem) {
			if (musicItem == null)
				return null;
			SongInfo info = new SongInfo();
			info.singerName = musicItem.singerName;
			info.songId = musicItem.songId;
			info.songName = musicItem.songName;
			info.mid = musicItem.mId;
			return info;
		}

		/**
		 * Overrides the web page's showDialog so it uses the app's native dialog and reports which
		 * button was pressed.
		 */
		class UiJsInterface extends UIJavascriptInterface {

			UiJsInterface(BaseWebManager manager) {
				super(manager);

			}
			@Override
			@NewJavascriptInterface
			public void showDialog(Map<String,String> map) {
				if(!NetworkUtil.isNetworkAvailable()){
					UIUtil.showToast("网络异常，请稍候重试", true, 0);
					return;
				}

				LogUtil.e("UIJavascriptInterface"," showDialgo");
				// A detached fragment has no activity to build the dialog on, so the request is
				// dropped.
				if (SelectSongWebDialog.this.isDetached()) {
					return;
				}
				final String callbackId = map.get("callback");
				String title = map.get("title");
				String text = map.get("text");
				String buttons = map.get("buttons");

				// An empty array shows nothing. With two or more entries only the first two are
				// used, and both must be non-empty or no dialog appears. The tapped index, 0 or 1,
				// is sent through the old-style callback. Malformed JSON is only printed.
				try {
					JSONArray jsonArray = new JSONArray(buttons);
					if (jsonArray.length() > 0) {
						if (jsonArray.length() > 1) {
							String button1 = (String) jsonArray.get(0);
							String button2 = (String) jsonArray.get(1);
							if (!TextUtils.isEmpty(button1) && !TextUtils.isEmpty(button2)) {
								NowDialogUtil.createDialog(SelectSongWebDialog.this.getActivity(), title, text, button1,button2,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new JSCallDispatcher(mWebManager).setEventName(callbackId).setCode(0)
														.setUseOldFunc(true).putParam("index", 0).dispatch();
											}
										}, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new JSCallDispatcher(mWebManager).setEventName(callbackId).setCode(0)
														.setUseOldFunc(true).putParam("index", 1).dispatch();
											}
										}
								).show();
							}
						} else {
							String button = (String) jsonArray.get(0);
							NowDialogUtil.createDialog(SelectSongWebDialog.this.getActivity(), title, text, button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new JSCallDispatcher(mWebManager).setEventName(callbackId).setCode(0)
											.setUseOldFunc(true).putParam("index", 0).dispatch();
								}
							}).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override public void onWebViewReady(OfflineWebView webView) {
			this.webView = webView;
			if(this.webView != null){
				// The X5 web view is put on a software layer.
				this.webView.setX5LayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		@Override public void onDialogCreated(Dialog dlg) {
			if(dlg != null) {
				Window window = dlg.getWindow();
				if(window != null) {
					// A transparent background with bottom gravity and full width and height lets
					// the page draw its own sheet, entering with the dialog animation style.
					window.setBackgroundDrawable(new ColorDrawable(0));

					WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.gravity = Gravity.BOTTOM;
					wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
					window.setAttributes(wlp);
					window.setWindowAnimations(R.style.DialogAnimationStyle);
				}
			}

		}

		public void setRoomContext(RoomContext roomContext) {
			this.roomContext = roomContext;
		}

		/**
		 * The ad flag becomes the query value 1 or 0 on the page URL, which is stored in the
		 * arguments under "url".
		 */
		public static SelectSongWebDialog newInstance(RoomContext roomContext, IRoomStatusProvider statusProvider, boolean ad) {
			SelectSongWebDialog dialog = new SelectSongWebDialog();
			dialog.setRoomContext(roomContext);
			dialog.setStatusProvider(statusProvider);
			Bundle bundle = new Bundle();
			String url = "https://app.example/app/ktv/ordersong.html?_bid=2893&_wv=16778245&ad="+(ad ? 1 :0);
			bundle.putString("url", url);
			dialog.setArguments(bundle);
			return dialog;
		}

		/**
		 * If LinkMicMgr is not registered, nothing happens and the page gets no reply. On retCode
		 * 0 the page gets status 1 and the callback gets 0; the report's obj2 is 0 when type is 2
		 * and 1 otherwise.
		 */
		private void orderSong(SongInfo songInfo, int type, final BaseWebManager webManager, final String callbackId) {
			LinkMicMgr manager = (LinkMicMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType
					.MANAGER_TYPE_LINKMIC);
			if (manager != null) {
				manager.applyOnStage(songInfo, type , new IUIRspCallback<String>() {
					@Override
					public void onEvent(int retCode, @Nullable String msg, @Nullable String value) {
						if (retCode == 0) {
							new JSCallDispatcher(webManager).setEventName(callbackId)
									.putParam("status", 1)
									.setCode(0).setUseOldFunc(false).dispatch();
							if (callback != null) {
								callback.onResult(0, "");
							}
							int videoRecodType = 0;
							if (type != 2) {
								videoRecodType = 1;
							}

							if (roomContext != null)
								ReportUtils.newReport("ktv_video", "song_success")
										.addKeyValue("obj2", videoRecodType)
										.addKeyValue("roomid", roomContext.getMainRoomId())
										.addKeyValue("anchor", roomContext.getAnchorUid())
										.send();
						} else {
							// Every failure first replies status 0 to the page before the error is
							// handled.
							new JSCallDispatcher(webManager).setEventName(callbackId)
									.putParam("status", 0)
									.setCode(0).setUseOldFunc(false).dispatch();
							Context activity = getActivity();
							// Code 2 opens the user credit check with the no-ksong-permission tip
							// instead of calling the callback; with no activity it is only logged.
							if (retCode == 2) {
								if (activity == null) {
									LogUtil.e(TAG ,"songOrderType: errorCode:" + retCode + ",errMsg:" + msg);
									return;
								}
								ExtensionData data = new ExtensionData();
								data.putValue("cmd", 4);
								data.putValue("context", activity);
								String tips = activity.getString(R.string.credit_no_ksong_permission);
								data.putValue("tips", tips);
								data.putValue("close_self", false);
								data.putValue("type", 5);

								ExtensionCenter.dispatch("user_credit_check", data);
							} else {
								if (callback != null) {
									callback.onResult(retCode, msg);
								}
							}

							LogUtil.e(TAG ,"songOrderType: errorCode:" + retCode + ",errMsg:" + msg);
						}
					}
				});
			}
		}
	}

}
