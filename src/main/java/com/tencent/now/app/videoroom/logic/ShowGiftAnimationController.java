/*
 * Routes live-room gift and effect notifications to the right on-screen player: a combo strip for
 * gift types 101, 106, 110 and 109, and one shared play queue feeding the customized gift view,
 * honorable (H264) effects, nobility effects, car animations and full-screen animations. The
 * subscribers registered in init push events in. Combo gifts missing from the local gift list are
 * looked up one at a time through currentGiftEvent, pendingGifts and a timeout task. addToPlayList
 * and playNext drain giftQueue, and each player calls back through IGiftAnimation (onAnimationEnd,
 * onAnimViewReady) so the next queued item starts. setGiftShowView must run before init, which
 * calls giftShowView, and release undoes the subscriptions, listeners, posted tasks and attached
 * views.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.OnShowEffectEvent;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.WebGiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.LinkMicGiftConfigs;
import com.tencent.now.app.videoroom.LinkMicLikeUnlikeCountEvent;
import com.tencent.now.app.videoroom.widget.ComboGiftAimationCtrl;
import com.tencent.now.app.videoroom.widget.CustomizedGiftShowView;
import com.tencent.now.app.videoroom.widget.IGiftAnimation;
import com.tencent.now.framework.report.ReportTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements ThreadCenter.HandlerKeyable so every task posted with this as key can be dropped
 * together in release, and IGiftAnimation so the players it drives report end and ready back here.
 */
public class ShowGiftAnimationController implements ThreadCenter.HandlerKeyable, IGiftAnimation {
	private static final String tag = "ShowGiftAnimationController|GiftAnimation";
	private CustomizedGiftShowView giftShowView;

	private GiftDataProxy giftDataProxy;

	/**
	 * Receives gifts of types 101, 106, 110 and 109 once their name, icon, timestamp, apng url and
	 * speed have been filled in.
	 */
	private ComboGiftAnimationController comboController = new ComboGiftAnimationController();

	/**
	 * Holds events waiting for the single play slot. playNext peeks before it polls, and
	 * onAnimViewReady reads its separate self-queue size and polled flag.
	 */
	private GiftQueue giftQueue = new GiftQueue();
	/**
	 * Cleared by pause and set by resume or resumeHonorable; onAnimViewReady reactivates the
	 * honorable player only while this is true.
	 */
	private boolean isActive = true;
	private HonorableGiftController honorableController = new HonorableGiftController();

	private NobilityGiftController nobilityController = new NobilityGiftController();


	private boolean selectGiftPagerShowing;
	/**
	 * Combo-type events whose gift info is unknown, waiting while another by-id lookup is in
	 * flight. add appends to the tail and pop takes from the head, so lookups run first in, first
	 * out.
	 */
	private LinkedList<GiftBroadcastEvent> pendingGifts = new LinkedList<GiftBroadcastEvent>();
	/**
	 * The single event whose by-id gift lookup is in flight. null means no lookup is running, and
	 * the next unknown gift starts one at once instead of going to pendingGifts.
	 */
	private GiftBroadcastEvent currentGiftEvent;
	private boolean isPortrait = true; // 当前view的显示方向，竖屏显示 true，横屏显示 false
	/**
	 * Room data set in init. addToPlayList, getGiftInfo and the batch branch of effectSubscriber
	 * read fields from it without a null check.
	 */
	private RoomContext roomContext;
	// 座驾控制器
	private CarH264PlayViewController carController = new CarH264PlayViewController();



	/**
	 * Subscribes to all four event types first, then, when both the proxy and the context exist,
	 * loads the room's gift list to build the effect-id lists for the honorable and nobility
	 * controllers. Finally it wires the combo controller and the player views into container.
	 */
	public void init(FrameLayout container, ComboGiftAimationCtrl topCtrl,
	         ComboGiftAimationCtrl bottomCtrl, GiftDataProxy dataProxy, RoomContext context) {

		NotificationCenter.getInstance().subscribe(GiftBroadcastEvent.class,
				giftBroadcastSubscriber);
		NotificationCenter.getInstance().subscribe(SelfGiftBroadcastEvent.class,
				selfGiftSubscriber);
		NotificationCenter.getInstance().subscribe(OnShowEffectEvent.class,
				effectSubscriber);
		NotificationCenter.getInstance().subscribe(OnSelectRichGiftPager.class,
				selectPagerSubscriber);

		this.giftDataProxy = dataProxy;

		// The gift-list query runs only when both a proxy and a context are given; otherwise
		// neither effect-id list is set here.
		if (this.giftDataProxy != null && context != null) {

			GiftService.OnQueryGiftInfoListener queryListener =
					new GiftService.OnQueryGiftInfoListener() {
				@Override
				public void onGiftList(boolean isSuc, Map<Integer, List<GiftInfo>> datas,
						List<GiftService.OnQueryGiftInfoListener.TabInfo> list) {

					// A failed query and a null map are both only logged, so neither controller
					// receives ids from this call.
					if (isSuc) {
						if (datas == null) {
							LogUtil.e(tag, "query gifts list is null");
							return;
						}

						// init honor list
						List<String> nameList = new ArrayList<String>();
						List<String> nobilityList = new ArrayList<String>();

						// Builds the effect-id lists without duplicates. effectType 1 ids go to the
						// nobility controller and all others to the honorable controller. Null
						// entries and empty ids are skipped.
						for (Map.Entry<Integer, List<GiftInfo>> entry : datas.entrySet()) {
							if (entry == null) {
								continue;
							}
							List<GiftInfo> value = entry.getValue();
							if (value == null) continue;
							for (int i = 0; i < value.size(); i++) {
								if (value.get(i) == null) continue;

								// A gift without its own effectId takes ids from each of its
								// effects, using that effect's effectType.
								if (TextUtils.isEmpty(value.get(i).effectId)) {
									// 特效根据效果设置
									if (value.get(i).effects != null) {
										for (GiftInfo.Effect effect : value.get(i).effects) {
											if (effect == null || TextUtils.isEmpty(effect.effectId)) {
												continue;
											}
											if (effect.effectType == 1) {
												if (!nobilityList.contains(effect.effectId)) {
													nobilityList.add(effect.effectId);
												}
											} else {
												if (!nameList.contains(effect.effectId)) {
													nameList.add(effect.effectId);
												}
											}
										}
									}
								} else {
									if (value.get(i).effectType == 1) {
										if (!nobilityList.contains(value.get(i).effectId)) {
											nobilityList.add(value.get(i).effectId);
										}
									} else {
										if (!nameList.contains(value.get(i).effectId)) {
											nameList.add(value.get(i).effectId);
										}
									}

								}
							}
						}

						// Copies nameList into an array because setEffectIds takes String[]; the
						// nobility ids are passed on as the list itself.
						String[] namelist = new String[nameList.size()];
						int i = 0;
						while (i < nameList.size()) {
							namelist[i] = nameList.get(i);
							i++;
						}
						honorableController.setEffectIds(namelist);
						nobilityController.queryNobilityGifts(nobilityList);
					} else {
						LogUtil.e(tag, "query gifts failed");
					}
				}

				@Override
				public void onGiftInfo(boolean isSuc, GiftInfo giftinfo) {

				}
			};
			// queryGiftInfo reports back through queryListener, while queryRepositoryGifts is
			// given a null listener, so its result is not observed here.
			giftDataProxy.queryGiftInfo(context.getMainRoomId(),
										context.roomType, context.errorCode,
										queryListener);
			giftDataProxy.queryRepositoryGifts(context.getMainRoomId(),
											   context.roomType, null);
		}

		roomContext = context;
		comboController.init(giftDataProxy, topCtrl, bottomCtrl, context);

		// With no context the width is set for a gameCount of 0. giftShowView must already be set
		// through setGiftShowView.
		int gameCount = context != null ? context.gameCount : 0;
		giftShowView.setViewWidth(gameCount);
		// Stored before buildRichGiftShowView runs, because that method does nothing while
		// container_ is null.
		container_ = container;
		honorableController.init();
		carController.init();
		nobilityController.bindRoom(roomContext);

		// Attaches the honorable, car and nobility views only when the honorable view is not
		// attached yet, so a repeated init does not attach twice.
		if (!honorableController.isViewAttached()) {
			buildRichGiftShowView();
		}
	}

	/**
	 * Undoes init. It unsubscribes all four subscribers, releases the combo controller, detaches
	 * this listener from every player, drops the in-flight lookup and removes the player views.
	 */
	public void release() {
		NotificationCenter.getInstance().unsubscribe(GiftBroadcastEvent.class,
				giftBroadcastSubscriber);
		NotificationCenter.getInstance().unsubscribe(SelfGiftBroadcastEvent.class,
				selfGiftSubscriber);
		NotificationCenter.getInstance().unsubscribe(OnShowEffectEvent.class,
				effectSubscriber);
		NotificationCenter.getInstance().unsubscribe(OnSelectRichGiftPager.class,
				selectPagerSubscriber);
		comboController.release();
		if (giftShowView != null) {
			giftShowView.setAnimationListener(null);
		}

		if (null != honorableController) {
			honorableController.uninit();
			honorableController.setAnimationListener((IGiftAnimation) null);
		}

		if (null != nobilityController) {
			nobilityController.release();
			nobilityController.setGiftAnimation((IGiftAnimation) null);
		}

		if (null != carController) {
			carController.uninit();
			carController.setAnimationListener((IGiftAnimation) null);
		}
		// With no in-flight event, a late answer to queryGiftListener returns at its null check
		// instead of reaching the combo controller.
		currentGiftEvent = null;
		// Removes every task posted with this as key: lookup timeouts, the reset of
		// queryingGiftInfo, the delayed playNext from onAnimationEnd and queued lookup answers.
		ThreadCenter.clear(this);

		removeRichGiftShowView();
	}

	public void setGiftShowView(CustomizedGiftShowView giftShowView) {
		this.giftShowView = giftShowView;
		// Registers this controller so the customized view's end and ready callbacks drive
		// playNext.
		this.giftShowView.setAnimationListener(this);
	}

	/**
	 * Applies the visibility only while the view is playing; an idle view keeps its current
	 * visibility.
	 */
	public void setGiftShowVisibility(int flag) {
		if (giftShowView != null && giftShowView.isPlaying()) {
			giftShowView.setVisibility(flag);
		}
	}

	/**
	 * Maps an effect event onto a broadcast event field by field under different names. For
	 * example, timestamp becomes giftid, message becomes effectId, priority becomes effectType,
	 * showType becomes effectNum, giftId becomes playUin and effectUrl becomes playName, and
	 * extraInfo fills both effectWording and comment.
	 */
	private GiftBroadcastEvent toBroadcastEvent(OnShowEffectEvent event) {

		GiftBroadcastEvent effect = new GiftBroadcastEvent();
		effect.giftType = event.type;
		effect.giftid = event.timestamp;
		effect.uName = event.effectName;
		effect.headKey = event.senderName;
		effect.headUrl = event.receiverName;
		effect.effectId = event.message;
		effect.effectType = event.priority;
		effect.effectNum = event.showType;
		effect.uin = event.senderUin;
		effect.effectWording = event.extraInfo;
		effect.comment = event.extraInfo;
		effect.medalInfo = event.medalInfo;

		effect.playUin = event.giftId;
		effect.playName = event.effectUrl;
		return effect;
	}

	/**
	 * Fires when a by-id lookup got no answer in time. The waiting event is dropped, not
	 * re-queued, and the next pending event is looked up with a 5000 ms limit; the other lookup
	 * starts use 10000 ms.
	 */
	private Runnable requestTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (currentGiftEvent != null) {
				LogUtil.i(tag, "请求礼物信息超时, gift_id=" + currentGiftEvent.giftid);

				// Clearing first means that if pendingGifts is empty the slot is left free, and
				// the next unknown gift starts its own lookup.
				currentGiftEvent = null;
				if (pendingGifts != null && pendingGifts.size() > 0) {

					GiftBroadcastEvent event = pendingGifts.pop();
					currentGiftEvent = event;
					if (event != null) {
						giftDataProxy.queryGiftInfoById(currentGiftEvent.giftid,
								queryGiftListener);
						LogUtil.i(tag, "请求下一礼物信息, gift_id=" + currentGiftEvent.giftid);
						ThreadCenter.postDelayedUITask(ShowGiftAnimationController.this,
								requestTimeoutTask,
								5000);
					}
				}
			}
		}
	};

	/**
	 * Shared listener for every by-id lookup. It hops to the UI thread with a task keyed on this,
	 * so currentGiftEvent and pendingGifts are only changed on the UI thread, and its first step
	 * cancels the pending timeout.
	 */
	private GiftService.OnQueryGiftInfoListener queryGiftListener = new GiftService.OnQueryGiftInfoListener() {
		@Override
		public void onGiftList(boolean isSuc,
		        Map<Integer, List<GiftInfo>> datas, List<GiftService.OnQueryGiftInfoListener.TabInfo> list) {}

		@Override
		public void onGiftInfo(final boolean isSuc, final GiftInfo giftInfo) {
			ThreadCenter.postUITask(ShowGiftAnimationController.this, new Runnable() {
				@Override
				public void run() {
					ThreadCenter.removeUITask(ShowGiftAnimationController.this,
							requestTimeoutTask);
					LogUtil.i(tag, "礼物信息到达, Suc=%d, gift_id=%d, query_gift_id=%d",
							isSuc ? 1 : 0,
							giftInfo != null ? giftInfo.giftId : 0,
							currentGiftEvent != null ? currentGiftEvent.giftid : 0);
					// A null answer or an already abandoned lookup ends here, leaving pendingGifts
					// untouched.
					if (giftInfo == null || currentGiftEvent == null) {
						return;
					}

					// Info is copied only when the ids match. Either way the in-flight event is
					// then cleared and the next pending one is queried, so only one lookup stays
					// open.
					if (currentGiftEvent != null && giftInfo.giftId == currentGiftEvent.giftid) {
						currentGiftEvent.giftName = giftInfo.giftName;
						currentGiftEvent.giftIcon = giftInfo.smallIcon;
						currentGiftEvent.giftTimestamp = giftInfo.timestamp;
						currentGiftEvent.apngUrl = giftInfo.apngUrl;
						currentGiftEvent.duration = giftInfo.speed;
						comboController.addGift(currentGiftEvent);
					}

					currentGiftEvent = null;
					// Chains the next lookup. For example, with gifts A and B queued, A's answer
					// fills A, then pops B and arms a 10000 ms timeout for B.
					if (pendingGifts != null && pendingGifts.size() > 0) {

						GiftBroadcastEvent event = pendingGifts.pop();
						currentGiftEvent = event;
						if (currentGiftEvent != null) {
							giftDataProxy.queryGiftInfoById(currentGiftEvent.giftid,
									queryGiftListener);
							LogUtil.i(tag, "请求下一礼物信息, gift_id=" + currentGiftEvent.giftid);
							ThreadCenter.postDelayedUITask(ShowGiftAnimationController.this,
									requestTimeoutTask,
									10000);
						}
					}

				}
			});

		}
	};

	/**
	 * Dispatches other users' broadcasts by gift type: combo types go to the combo controller or a
	 * lookup, types 104, 102, 105 and 160 go to the play queue, and other types only mark the room
	 * live.
	 */
	private Subscriber<GiftBroadcastEvent> giftBroadcastSubscriber = new Subscriber<GiftBroadcastEvent>() {

		@Override
		public void onEvent(final GiftBroadcastEvent mGiftBroadcast) {
			if (mGiftBroadcast != null) {
				LogUtil.e(tag, "end "
				        + ", mGiftBroadcast " + mGiftBroadcast
				        + ",event.effectId=" + mGiftBroadcast.effectId);
				if (mGiftBroadcast.giftType == 101
			       || mGiftBroadcast.giftType == 106
			       || mGiftBroadcast.giftType == 110
			       || mGiftBroadcast.giftType == 109) {
					// A gift whose subGiftType is 4 is shown even when the current user sent it.
					if (mGiftBroadcast.uin != UserManager.getInstance()
							                    .getCurrentUser().uin //自己的礼物不播放，因为自己的礼物优先展示了，已经展示过了
											    || mGiftBroadcast.subGiftType == 4) {
						// On a miss, getGiftInfo may also start a throttled refresh of the whole
						// gift list.
						GiftInfo info = getGiftInfo(mGiftBroadcast.giftType,
								mGiftBroadcast.giftid);

						if (info != null) {
							mGiftBroadcast.giftName = info.giftName;
							mGiftBroadcast.giftIcon = info.smallIcon;
							mGiftBroadcast.giftTimestamp = info.timestamp;
							mGiftBroadcast.apngUrl = info.apngUrl;
							mGiftBroadcast.duration = info.speed;
							comboController.addGift(mGiftBroadcast);
						} else {
							LogUtil.i(tag, "该礼物不在列表中, gift_id=" + mGiftBroadcast.giftid);
							// Only one by-id lookup runs at a time; later unknown gifts wait in
							// pendingGifts until the answer or the timeout moves the chain on.
							if (currentGiftEvent != null) {
								LogUtil.i(tag, "已有其他礼物信息请求，该礼物先入队列, gift_id=" + mGiftBroadcast.giftid);
								pendingGifts.add(mGiftBroadcast);
								return;
							} else {
								LogUtil.i(tag, "请求礼物信息, gift_id=" + mGiftBroadcast.giftid);
								currentGiftEvent = mGiftBroadcast;
								giftDataProxy.queryGiftInfoById(currentGiftEvent.giftid, queryGiftListener);
								ThreadCenter.postDelayedUITask(ShowGiftAnimationController.this,
										requestTimeoutTask,
										10000);
							}
						}

					}
				} else if (mGiftBroadcast.giftType == 104) { //富豪礼物
					// Outside the release environment, with both push-check flags on, type 104
					// broadcasts are ignored.
					if(!AppUtils.config.isReleaseEnv() && DebugSwitch.pushAllCommonCheck && PushAllCommonCheckStatus.checkPassed){
						return;
					} else {
						if (mGiftBroadcast.uin != AppRuntime.getAccountInfo()
							            .getUin() || mGiftBroadcast.subGiftType == 4) {
							//自己的礼物不播放，因为自己的礼物优先展示了，已经展示过了
							addToPlayList(mGiftBroadcast);
						}
					}
				} else if (mGiftBroadcast.giftType == 102) {
					final GiftInfo info = getGiftInfo(mGiftBroadcast.giftType,
							mGiftBroadcast.giftid);

					// && binds tighter than ||, so this returns when the info is unknown, or when
					// the current user sent the gift with a subGiftType other than 4.
					if (info == null
					        || mGiftBroadcast.uin == UserManager.getInstance().getCurrentUser().uin
					        && mGiftBroadcast.subGiftType != 4) {
						return;
					}
					mGiftBroadcast.duration = info.speed;
					// The gift is queued only from onLoadingComplete. If the icon load fails, the
					// default listener does nothing and the gift is never queued.
					ImageLoader.getInstance().loadImage(UrlConfig.getGiftLogoUrl(info.smallIcon, 0),
							getImageOptions(),
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String
								imageUri,
								View view,
								Bitmap loadedImage) {
							addToPlayList(mGiftBroadcast);
						}
					});
				} else if (mGiftBroadcast.giftType == 105) {
					if (mGiftBroadcast.uin != AppRuntime.getAccountInfo().getUin() || mGiftBroadcast.subGiftType == 4) {
						addToPlayList(mGiftBroadcast);
					}
				} else if (mGiftBroadcast.giftType == 160) { // 全屏动画

					addToPlayList(mGiftBroadcast);
				}
				// Any non-null broadcast marks the room live, including types that no branch
				// handles.
				if (roomContext != null) {
					roomContext.isLive = true;
				}
			}
		}
	};

	/**
	 * Stamps the enqueue time and queues the event. The current user's own gifts, except those
	 * with effectType 1, stop the customized, honorable and car players and start playback at once
	 * unless a nobility animation is showing. Any other event starts playback only when all four
	 * players are idle, and otherwise waits for an end or ready callback.
	 */
	private void addToPlayList(GiftBroadcastEvent newEvent) {
		LogUtil.e(tag, " addToPlayList " + " size=" + giftQueue.getTotalSize());
		newEvent.playTimeMonitor.enqueueTime = System.currentTimeMillis();
		newEvent.playTimeMonitor.roomType = roomContext.roomType;
		giftQueue.add(newEvent);
		if (newEvent.uin == AppRuntime.getAccountInfo().getUin()
		    && newEvent.effectType != 1
		    && !nobilityController.isShowingAnimation()) {

			// 自己的礼物优先播放，特效礼物除外

			LogUtil.e(tag, " add To PlayList mySelf:" + newEvent.uin);
			giftShowView.stopAnimation();

			if (null != honorableController) {
				honorableController.stopAnimation();
			}

			if (null != carController) {
				carController.stopAnimation();
			}
			playNext();
		} else {
			LogUtil.e(tag, "t=" + System.currentTimeMillis() + ",uin=" + newEvent.uin
			        + ",custom =" + giftShowView.isPlaying()
			        + ",hornorable=" + honorableController.isWorking()
			        + ",isCarWorking=" + carController.isBusy()
			        + ",isNobilityWorking=" + nobilityController.isShowingAnimation());
			if (!giftShowView.isPlaying()
					&& !honorableController.isWorking()
			        && !carController.isBusy()
			        && !nobilityController.isShowingAnimation()) {
				LogUtil.e(tag, "  isWorking= " + honorableController.isWorking()
				        + ",mcgift=" + giftShowView.isPlaying()
				        + ",t =" + System.currentTimeMillis() + ",addToPlayList "
				        + newEvent);
				playNext();
			}
		}
	}

	/**
	 * Peeks before polling so a rich gift stays at the head of the queue while the honorable view
	 * is not ready; onAnimViewReady calls back here later to retry.
	 */
	private void playNext() {
		if (giftQueue.getTotalSize() != 0) {
			LogUtil.e(tag, "playNext " + " size=" + giftQueue.getTotalSize());
			GiftBroadcastEvent event = giftQueue.peekGift();
			// Types 104, 101, 106 and 105 need the honorable and car views attached to the
			// container.
			boolean isPokeGift = event.giftType == 104 || event.giftType == 101
					|| event.giftType == 106
					|| event.giftType == 105;
			if (isPokeGift) {
				// Rebuilds the views when either the honorable view or the car view is missing.
				if (!honorableController.isViewAttached() || !carController.hasCarView()) {
					buildRichGiftShowView();
				}

				// Reports which part is not ready (container, surface, player) and returns with
				// the event still queued.
				if (!honorableController.isAnimViewReady()) {
					LogUtil.e(ShowGiftAnimationController.tag, "false  mHonorableGiftController.isAnimViewReady()");

					new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftAnimation").setAction("Effect")
					.put("anchor",String.valueOf(event.benefitUin)).put("roomid",String.valueOf(event.roomid))
							.put("subroomid",String.valueOf(event.subroomid)).put("obj1",String.valueOf(event.uin)).put("obj2",String.valueOf(event.playUin))
							.put("obj3",String.valueOf(event.giftType)).put("obj4",String.valueOf(event.giftid)).put("obj5",String.valueOf(event.effectId))
							.put("obj6",String.valueOf(event.effectWording)).put("res1", honorableController.isContainerReady() ? 1 : 0).put("res2",  honorableController.isSurfaceReady() ? 1 : 0).put("res3",
									honorableController.isPlayerIdle() ? 1 : 0).send();
					return;
				}
			}
			LogUtil.e(tag, " playNext poll");
			showAnimation(giftQueue.pollGift());
		}
	}

	/**
	 * Plays a polled event on the player for its type, then logs it and sends a play report.
	 */
	private void showAnimation(GiftBroadcastEvent info) {
		// Returns before any playback in landscape. playNext has already polled the event, so it
		// is not played later.
		if (!isPortrait) {
			// 只有竖屏显示才需要实现对应逻辑
			LogUtil.i(tag, " showAnimation isPortrait= " + isPortrait);
			return;
		}
		if (info == null) {
			LogUtil.i(tag, "showAnimation: info = null.");
			return;
		}
		LogUtil.e(tag, "showAnimation，info.effectId=" + info.effectId + " info="
				+ info.uin);
		// Play time, paired with the enqueue time stamped in addToPlayList.
		info.playTimeMonitor.playTime = System.currentTimeMillis();

		// Car gifts return right after starting, so they skip the logs and reports below.
		if(info.giftType == 105) {
			carController.showAnimation(info, roomContext);
			return;
		}

		if (info.giftType == 104
		        || info.giftType == 101
		        || info.giftType == 106) {
			LogUtil.e(tag, "showAnimation  type=" + info.giftType);
			showRichGiftAnimation(info);
		} else if (info.giftType == 102) {
			// A type 102 gift whose info is unknown returns before the message, the like event and
			// the reports.
			GiftInfo giftInfo = getGiftInfo(info.giftType, info.giftid);
			if (giftInfo == null) {
				return;
			}

			sendShowGiftMsg(info);
			sendLikeUnlikeEvent(giftInfo, info.uin);
			giftShowView.showAnimation(info, giftInfo, roomContext);

		} else if (info.giftType == 160) { // 全屏动画
			FragmentManager fragmentManager = null;
			// The fragment manager is needed to show the full-screen dialog; when the container's
			// context is not a FragmentActivity, nothing is shown.
			if (container_ != null && container_.getContext() instanceof FragmentActivity) {
				fragmentManager = ((FragmentActivity)giftShowView.getContext()).getSupportFragmentManager();
			}
			if (fragmentManager != null && info.baseFullScreenLottie != null) {
				info.baseFullScreenLottie.show(fragmentManager, "BaseFullScreenLottie");
			}
		}

		if (info.uin == UserManager.getInstance().getCurrentUser().uin) {
			LogUtil.i("RichGiftLog", "Self Gift Play, Type=%d, Id=%d, Name=%s",
					info.giftType, info.giftid, info.giftName);

		} else {
			LogUtil.i("RichGiftLog",
					"Broadcast Gift Play, Type=%d, Id=%d, Name=%s",
					info.giftType, info.giftid, info.giftName);
		}

		if (BasicUtils.isTestEnvironment()) {
			new ReportTask().setModule(BasicUtils.getRoomChannelName())
					.setAction("gift_combo_effect_send")
					.put("obj1", info.giftType)
					.put("source", LauncherUtil.startSource).send();
		} else {
			// In room type 9001 the report carries the link-mic user's uin, in other rooms the
			// anchor uid, and "0" when there is no room context.
			String extInfo = roomContext != null ? (roomContext.roomType != 9001 ? String
					.valueOf(roomContext.getAnchorUid()) : String
					.valueOf(roomContext.linkMicUser.uin)) : "0";
			ReportTask report = new ReportTask().setModule("gift_combo_effect")
					.setAction("send")
					.put("obj1", info.giftType)
					.put("obj2", info.giftid)
					.put("obj3", info.uin)
					.put("res6", extInfo);
			report.send();
		}
	}

	/**
	 * Posts an OnShowGiftEvent for every gift type except 101 and 106, copying sender, counts,
	 * effect and player fields from the broadcast.
	 */
	private void sendShowGiftMsg(GiftBroadcastEvent giftInfo) {
		if (giftInfo.giftType != 101
		    && giftInfo.giftType != 106) {
			LogUtil.e(tag, "sendShowGiftMsg e=" + giftInfo);
			OnShowGiftEvent event = new OnShowGiftEvent();
			event.sendCount = giftInfo.giftnum;
			event.sendNickName = giftInfo.uName;
			event.giftId = giftInfo.giftid;
			event.giftType = giftInfo.giftType;
			event.uin = giftInfo.uin;
			event.effectNum = giftInfo.effectNum;
			event.effectWording = giftInfo.effectWording;
			event.isEffect = giftInfo.giftType == 101 ||
					giftInfo.giftType == 106;
			event.medalInfo = giftInfo.medalInfo;
			event.playName = giftInfo.playName;
			event.playUin = giftInfo.playUin;
			if (null != giftInfo.lsTransMsg && !giftInfo.lsTransMsg.isEmpty()) {
				// Copies the transparent messages into a new list, so later changes to the
				// broadcast's list do not reach the posted event.
				event.transparentMsgs = new ArrayList<>(giftInfo.lsTransMsg);
			}

			LogUtil.e(tag, "sendShowGiftMsg event=" + event);
			NotificationCenter.getInstance().post(event);
		}
	}

	/**
	 * Plays one rich gift after checking the auction block, the container and the honorable view.
	 * A gift found locally plays at once on the nobility or honorable player. An unknown gift is
	 * looked up by id first, and honorable gifts also need their H264 info. Each failure inside
	 * the lookup calls playNext so the queue keeps moving.
	 */
	public void showRichGiftAnimation(final GiftBroadcastEvent event) {
		LogUtil.i(tag, "showRichGiftAnimation: event:" + event);
		if (isGiftBlockedByAuction()) {
			LogUtil.i(tag, "interceptRichGiftAnim");
			return;
		}

		if (event == null) {
			LogUtil.i(tag, "exception gift == null");
			return;
		}

		if (container_ == null) {
			LogUtil.i(tag, "exception" + tag + "not init");
			return;
		}

		if (null == honorableController || !honorableController.isViewAttached()) {
			LogUtil.i(tag, "exception" + "mRichGiftShowView not init");
			return;
		}

		final GiftInfo info = getGiftInfo(event.giftType, event.giftid);
		if (info == null) {
			LogUtil.e(tag, "!!!!!!!!!!!! showRichGiftAnimation, giftInfo is null "
			        + " id=" + event.giftid);
			giftDataProxy.queryGiftInfoById(event.giftid,
					new GiftService.OnQueryGiftInfoListener() {
						@Override
						public void onGiftList(boolean isSuc,
						        Map<Integer, List<GiftInfo>> datas,
						        List<GiftService.OnQueryGiftInfoListener.TabInfo> list) {}

						@Override
						public void onGiftInfo(boolean isSuc, final GiftInfo giftInfo) {
							LogUtil.e(tag, " isSuc=" + isSuc + " info=" + giftInfo);
							if(isSuc && giftInfo != null) {
								// The nobility path needs no H264 data; the gift info only
								// supplies the effectId when the event has none.
								if (isNobilityGift(event, giftInfo)) {

									sendLikeUnlikeEvent(giftInfo, event.uin);
									sendShowGiftMsg(event);

									if (TextUtils.isEmpty(event.effectId)) {
										event.effectId = giftInfo.effectId;
									}

									nobilityController.playGift(event);
								} else if (null != honorableController && giftInfo.giftType != 106) {
									honorableController.fetchH264GiftInfo(giftInfo.effectId, new IGetGiftInfoListener() {
										@Override
										public void onGetGiftInfo(List<com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data
												                   .GiftInfo> h264GiftInfos) {
											LogUtil.e(tag, " fetchH264GiftInfo onCompleted 2"
											        + "   giftInfo = " + h264GiftInfos);

											// Plays only when H264 info exists for the effectId.
											// An empty or null list skips this gift and calls
											// playNext.
											if (h264GiftInfos != null && h264GiftInfos.size() != 0) {

												sendLikeUnlikeEvent(giftInfo, event.uin);
												sendShowGiftMsg(event);

												honorableController.playGift(buildWebGiftInfo(event, giftInfo), roomContext, event);

											} else {
												LogUtil.w(tag,
														"fetch null object !!!!!!!!!!!!!!!");

												playNext();
											}

										}
									});
								} else {
									playNext();
								}
							} else {
								playNext();
							}
						}
					});
		} else {

			// For gifts already known locally, the like event and show message go out before
			// playback, with no H264 fetch.
			sendLikeUnlikeEvent(info, event.uin);
			sendShowGiftMsg(event);

			LogUtil.i(tag, "showRichGiftAnimation: giftinfo:" + info);
			if (isNobilityGift(event, info)) {
				if (TextUtils.isEmpty(event.effectId)) {
					event.effectId = info.effectId;
				}
				nobilityController.playGift(event);
			} else {
				honorableController.playGift(buildWebGiftInfo(event, info), roomContext, event);
			}
		}
	}

	/**
	 * 是否是贵族礼物
	 */
	private boolean isNobilityGift(GiftBroadcastEvent event, GiftInfo giftInfo) {
		// When accessLimit is 0 and nobleType is set, either effectType 1 decides. Otherwise only
		// type 101 with the event's effectType 1 or type 104 with the gift's effectType 1 counts.
		if (giftInfo.accessLimit == 0
		    && giftInfo.nobleType != 0) {
			return giftInfo.effectType == 1
			        || event.effectType == 1;
		}

		// For example, a 104 gift whose info has effectType 1 and accessLimit 5 counts, while a
		// 101 gift counts only when the event's effectType is 1.
		return (event.effectType == 1 && giftInfo.giftType == 101
		        || giftInfo.effectType == 1 && giftInfo.giftType == 104);
	}

	/**
	 * 自己送出连麦点赞礼物时发送点赞事件
	 */
	private void sendLikeUnlikeEvent(GiftInfo giftInfo, long senderUin) {
		// Only for gifts sent by the current user. A low byte of 1 in accessLimit marks a link-mic
		// like gift. With no config entry, the event is still posted with its default counts.
		if (senderUin == AppRuntime.getAccountInfo().getUin()) {
			LogUtil.i(tag, "sendLikeUnlikeEvent: type is " + giftInfo.giftType);
			// Only the low byte is compared: accessLimit 0x101 passes and 0x102 does not.
			if ((giftInfo.accessLimit & 0xFF) == 1) {
				LinkMicLikeUnlikeCountEvent event =
						new LinkMicLikeUnlikeCountEvent();
				LinkMicGiftConfigs configs = AppRuntime.getComponent(LinkMicGiftConfigs.class);
				// The like and dislike counts come from the link-mic gift config looked up by the
				// gift's id.
				LinkMicGiftConfigs.LinkMicGiftConfig giftConfig = configs.getLinkMicGiftConfig(giftInfo.giftId);
				if (giftConfig != null) {
					event.likeCount = giftConfig.likeCount;
					event.unlikeCount = giftConfig.dislikeCount;
					LogUtil.i(tag, "sendLikeUnlikeEvent: mSupportNum is "
							+ giftConfig.likeCount + ", mNonsupportNum is "
							+ giftConfig.dislikeCount);
				}

				EventCenter.post(event);
			}
		}
	}

	/**
	 * Event values take precedence for effectId and comment when they are non-empty; otherwise the
	 * gift info supplies them. All other fields come from the event except extraData, which comes
	 * from the gift info.
	 */
	private WebGiftInfo buildWebGiftInfo(GiftBroadcastEvent event,
	        GiftInfo info) {
		WebGiftInfo webGiftInfo = new WebGiftInfo();
		webGiftInfo.uin = event.uin;

		if (!TextUtils.isEmpty(event.effectId)) {
			LogUtil.e(tag, " effectId e= " + event.effectId);
			webGiftInfo.effectId = event.effectId;
		} else {
			webGiftInfo.effectId = info.effectId;
			LogUtil.e(tag, " effectId g= " + info.effectId);
		}

		if (!TextUtils.isEmpty(event.comment)) {
			LogUtil.e(tag, " comment  e= " + event.comment);
			webGiftInfo.comment = event.comment;
		} else {
			LogUtil.e(tag, " comment  g= " + info.comment);
			webGiftInfo.comment = info.comment;
		}
		webGiftInfo.giftName = event.giftName;
		webGiftInfo.userName = event.uName;
		webGiftInfo.headKey = event.headKey;
		webGiftInfo.headUrl = event.headUrl;
		// For self gifts, playName and playUin fall back to the beneficiary in selfGiftSubscriber
		// when playUin is 0 or -1.
		webGiftInfo.playName = event.playName;
		webGiftInfo.playUin = event.playUin;
		webGiftInfo.extraData = info.extraData;
		return webGiftInfo;
	}

	/**
	 * Does nothing before init has stored container_. It attaches the honorable, car and nobility
	 * players and makes this their listener, so their end and ready callbacks drive the queue.
	 */
	public void buildRichGiftShowView() {
		LogUtil.i(tag, "buildRichGiftShowView");
		if (container_ != null) {
			honorableController.attachTo(container_);
			honorableController.setAnimationListener(this);
			carController.attachTo(container_);
			carController.setAnimationListener(this);

			nobilityController.attachView(container_);
			nobilityController.setGiftAnimation(this);
		}
	}

	/**
	 * Unlike the other two, the car controller is released here rather than only losing its view;
	 * the next buildRichGiftShowView attaches it again.
	 */
	public void removeRichGiftShowView() {
		LogUtil.i(tag, "removeRichGiftShowView");
		if (null != honorableController) {
			honorableController.removeView();
		}
		if (null != carController) {
			carController.release();
		}

		if (null != nobilityController) {
			nobilityController.clearContainer();
		}
	}

	/**
	 * Pauses the customized view, deactivates the honorable player only when attached and stops
	 * car playback only when a car view exists; the nobility player is left as it is.
	 */
	public void pause() {
		isActive = false;
		if (giftShowView != null) {
			giftShowView.pause();
		}
		if (null != honorableController && honorableController.isViewAttached()) {
			honorableController
			.setActive(false);
		}

		if (null != carController && carController.hasCarView()) {
			carController.setPlaying(false);
		}
	}

	public void resume() {

		isActive = true;
		if (giftShowView != null) {
			giftShowView.resume();
		}
		if (null != honorableController && honorableController.isViewAttached()) {
			honorableController
			.setActive(true);
		}

		if (null != carController && carController.hasCarView()) {
			carController.setPlaying(true);
		}
	}

	/**
	 * Same as resume except that the car player is left paused.
	 */
	public void resumeHonorable() {

		isActive = true;
		if (giftShowView != null) {
			giftShowView.resume();
		}
		if (null != honorableController && honorableController.isViewAttached()) {
			honorableController
			.setActive(true);
		}
	}

	/**
	 * Throttles getGiftInfo's full gift-list refresh to one query per 10 seconds.
	 */
	private boolean queryingGiftInfo = false;

	/**
	 * Returns the proxy's gift info. On a miss it starts at most one list query per 10 seconds and
	 * returns null. For example, misses at 0 s and 3 s send one query, and a miss at 11 s sends
	 * another, because the flag is reset 10 s after the first.
	 */
	private GiftInfo getGiftInfo(int giftType, long giftId) {
		GiftInfo giftInfo = null;
		if (giftDataProxy != null) {
			giftInfo = giftDataProxy.getGiftInfo(giftType, giftId, true);
		}
		if (giftInfo != null) {
			return giftInfo;
		} else {
			if (!queryingGiftInfo) {
				queryingGiftInfo = true;
				if (giftDataProxy != null) {
					// The query passes a null listener, so a gift that was missing still returns
					// null on this call.
					giftDataProxy
			        .queryGiftInfo(roomContext.getMainRoomId(),
							roomContext.roomType,
							roomContext.errorCode,
							null);
				}

				ThreadCenter.postDelayedUITask(this, new Runnable() {
					@Override
					public void run() {
						queryingGiftInfo = false;
					}
				}, 10 * 1000);
			}
			return null;
		}
	}

	private DisplayImageOptions displayOptions = null;

	/**
	 * Built lazily on first use and then reused, with memory and disk caching on and EXIF handling
	 * off.
	 */
	public DisplayImageOptions getImageOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
		}
		return displayOptions;
	}

	/**
	 * Waits 300 ms, then plays the next item only if no player is busy. If one still is, nothing
	 * happens here and its own end callback tries again.
	 */
	@Override
	public void onAnimationEnd() {
		ThreadCenter.postDelayedUITask(this, new Runnable() {
			@Override
			public void run() {
				LogUtil.e(tag, "======================animationEnd-----------------");
				if (isAnimating()) {
					LogUtil.e(tag, " is still  showing ");
				} else {
					LogUtil.e(tag, " animationEnd  playNext");
					playNext();
				}

			}
		}, 300);// 延时
	}

	@Override
	public void onAnimationCancel() {
		LogUtil.e(tag, "======================animationCancel-----------------");
	}

	/**
	 * Reactivates the honorable player when the controller is active. A waiting self gift that has
	 * not been polled yet preempts the customized view; otherwise the next item plays only when
	 * all players are idle.
	 */
	@Override
	public void onAnimViewReady() {
		LogUtil.e(tag, "======================animViewReady-----------------");

		if (isActive) {
			if (null != honorableController && honorableController.isViewAttached()) {
				honorableController.setActive(true);
			}
		}
		LogUtil.e(tag, "sgac - animViewReady PlayNext");

		if (giftQueue.getSelfQueueSize() > 0
		    && !giftQueue.isSelfGiftPolled()) {
			LogUtil.e(tag, " play Self");
			giftShowView.stopAnimation();
			playNext();
		} else if (!isAnimating()) {
			LogUtil.e(tag, " play Next ");
			playNext();
		}

	}

	/**
	 * The honorable player counts as busy only when its view is attached and it is working; the
	 * car, customized and nobility players are checked directly.
	 */
	private boolean isAnimating() {
		return (carController.isBusy() || giftShowView.isPlaying()
		    || null != honorableController &&
		    honorableController.isViewAttached()
		    && honorableController.isWorking())
		    || nobilityController.isShowingAnimation();
	}

	public void setControlsVisible(boolean containerShow) {
		LogUtil.i(tag, "showCtrls containerShow " + containerShow);
		if (honorableController != null) {
			honorableController.setContainerVisible(containerShow);
		}
		if (carController != null) {
			carController.setCarShown(containerShow);
		}
	}

	/**
	 * Turning to either orientation stops a busy honorable or car animation. In landscape,
	 * showAnimation then drops the events it receives.
	 */
	public void setPortrait(boolean portrait) {
		isPortrait = portrait;
		if(honorableController != null && honorableController.isWorking()) {
			honorableController.stopAnimation();
		}

		if(carController != null && carController.isBusy()) {
			carController.stopAnimation();
		}
	}

	public void setComboEnabled(boolean enable) {
		if (comboController != null) {
			comboController.setShowAllGifts(enable);
		}
	}

	/**
	 * Handles the current user's own gifts with the same type dispatch as giftBroadcastSubscriber
	 * but without the own-gift filter, so they are shown right away.
	 */
	private Subscriber<SelfGiftBroadcastEvent> selfGiftSubscriber =
			                                           new Subscriber<SelfGiftBroadcastEvent>() {
		@Override
		public void onEvent(final SelfGiftBroadcastEvent event) {
			LogUtil.e(tag, "self" + ",  mGiftBroadcast " + event
			        + ",event.effectId=" + event.mGiftBroadcastEvent.effectId);
			if (event != null) {
				if (0 == event.mGiftBroadcastEvent.playUin || -1 == event.mGiftBroadcastEvent.playUin) {
					// playUin 无效时以 benefitUin 为准
					event.mGiftBroadcastEvent.playUin = event.mGiftBroadcastEvent.benefitUin;
					event.mGiftBroadcastEvent.playName = event.mGiftBroadcastEvent.benefitName;
				}

				if (event.mGiftBroadcastEvent.giftType == 101
				    || event.mGiftBroadcastEvent.giftType == 106
				    || event.mGiftBroadcastEvent.giftType == 110
				    || event.mGiftBroadcastEvent.giftType == 109) {
					GiftInfo info = getGiftInfo(
							event.mGiftBroadcastEvent.giftType,
							event.mGiftBroadcastEvent.giftid);
					if (info != null) {
						event.mGiftBroadcastEvent.giftName = info.giftName;
						event.mGiftBroadcastEvent.giftIcon = info.smallIcon;
						event.mGiftBroadcastEvent.giftTimestamp = info.timestamp;
						event.mGiftBroadcastEvent.apngUrl = info.apngUrl;
						event.mGiftBroadcastEvent.duration = info.speed;
						comboController.addGift(event.mGiftBroadcastEvent);
					} else {
						GiftBroadcastEvent giftEvent = event.mGiftBroadcastEvent;
						LogUtil.i(tag, "该礼物不在列表中, gift_id=" + giftEvent.giftid);
						if (currentGiftEvent != null) {
							LogUtil.i(tag, "已有其他礼物信息请求，该礼物先入队列, gift_id=" + giftEvent.giftid);
							pendingGifts.add(giftEvent);
						} else {
							LogUtil.i(tag, "请求礼物信息, gift_id=" + giftEvent.giftid);
							currentGiftEvent = giftEvent;
							giftDataProxy.queryGiftInfoById(currentGiftEvent.giftid, queryGiftListener);
							ThreadCenter.postDelayedUITask(ShowGiftAnimationController.this,
									requestTimeoutTask,
									10000);
						}
					}
				} else if (event.mGiftBroadcastEvent.giftType == 104) {
					// Own type 104 gifts are queued without the debug push-check test applied to
					// broadcasts.
					addToPlayList(event.mGiftBroadcastEvent);
				} else if (event.mGiftBroadcastEvent.giftType == 102) {
					final GiftInfo info = getGiftInfo(
							event.mGiftBroadcastEvent.giftType,
							event.mGiftBroadcastEvent.giftid);
					// An own type 102 gift with unknown info is dropped, because this branch does
					// not look it up by id.
					if (info != null) {
						event.mGiftBroadcastEvent.duration = info.speed;
						ImageLoader.getInstance().loadImage(UrlConfig.getGiftLogoUrl(info.smallIcon, 0),
								getImageOptions(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								addToPlayList(event.mGiftBroadcastEvent);
							}
						});
					}
				} else if (event.mGiftBroadcastEvent.giftType == 105) {
					addToPlayList(event.mGiftBroadcastEvent);
				}
			}
		}
	};

	/**
	 * Asks the auction manager, through reflection, whether gifts may be sent. Any failure, such
	 * as the class or a method being absent or a null result, is caught and leaves the gift
	 * unblocked.
	 */
	public boolean isGiftBlockedByAuction() {
		boolean isBlock = false;
		try {
			Class<?> clauseClass = Class
					.forName("com.tencent.now.od.logic.auction.AuctionManager");
			Method getInstance = clauseClass.getDeclaredMethod("getAuctionManager");
			Object instance = getInstance.invoke(null);

			Method canSendGift = clauseClass.getDeclaredMethod("canSendGift");

			isBlock = !((Boolean) canSendGift.invoke(instance)).booleanValue();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isBlock;
	}


	/**
	 * A single effect goes straight to addToPlayList. A batch is converted and queued in full,
	 * then one event is polled and passed to addToPlayList, which queues it again and tries to
	 * start playback. For example, a batch of 3 leaves 3 events queued after one playback attempt.
	 * An empty batch does nothing.
	 */
	private Subscriber<OnShowEffectEvent> effectSubscriber =
			new Subscriber<OnShowEffectEvent>() {
		@Override
		public void onEvent(OnShowEffectEvent mEffectEvent) {
			LogUtil.e(tag, " get " + " mEffectEvent " + mEffectEvent
			        + " t="
			        + System.currentTimeMillis());
			if (mEffectEvent != null && mEffectEvent.queue == null) {
				GiftBroadcastEvent event = toBroadcastEvent(mEffectEvent);
				addToPlayList(event);
			} else if (mEffectEvent != null && mEffectEvent.queue != null
			           && mEffectEvent.queue.size() > 0) {
				for (int i = 0; i < mEffectEvent.queue.size(); i++) {
					GiftBroadcastEvent event = toBroadcastEvent(mEffectEvent.queue.get(i));
					event.playTimeMonitor.enqueueTime = System.currentTimeMillis();
					// Needs roomContext, so a batch arriving before init throws here.
					event.playTimeMonitor.roomType = roomContext.roomType;
					giftQueue.add(event);
				}
				GiftBroadcastEvent event = giftQueue.pollGift();
				if (event != null) {
					addToPlayList(event);
				}
			}
		}
	};

	/**
	 * Attaches the rich players when the gift pager is selected. On deselect it removes them only
	 * when the honorable, customized and car players are all idle; the nobility player is not
	 * checked.
	 */
	private Subscriber<OnSelectRichGiftPager> selectPagerSubscriber =
			                                          new Subscriber<OnSelectRichGiftPager>() {
		@Override
		public void onEvent(OnSelectRichGiftPager selectGiftPager) {
			LogUtil.i(tag, "mSelectGiftPager" + ",onEvent:");
			if (selectGiftPager != null) {
				if (selectGiftPager.selected) {
					if (!honorableController.isViewAttached()) {
						buildRichGiftShowView();
					}
					selectGiftPagerShowing = true;
				} else {
					if (honorableController.isViewAttached()
							&& !honorableController.isWorking()
					        && !giftShowView.isPlaying()
					        && !carController.isBusy()) {
						LogUtil.e(tag,
							" ###################################  " + "removeRichGiftShowView ##");
						removeRichGiftShowView();
					}
					selectGiftPagerShowing = false;
				}
			}

		}
	};

	/**
	 * Container for the honorable, car and nobility views and the source of the fragment context,
	 * set in init; while it is null, buildRichGiftShowView and showRichGiftAnimation do nothing.
	 */
	private FrameLayout container_;
}
