/*
 * Tracks combo gift broadcasts per sender and combo sequence, picks which ones get a display slot,
 * fires gift effects and posts one gift-over notice per combo. onGiftBroadcast files each event in
 * one of two maps keyed by PlayKey: selfPlayInfos for the current account's gifts or for combos
 * parked after finishing, and broadcastPlayInfos for other senders' combos waiting for or holding
 * a slot. Then it calls showEffects, which reads those maps. The listener reports slot counts and
 * calls back through yieldGift. Two timed paths, the self-reposting expireTask and clearTimedOut,
 * drop stale entries through showTaskOver, and all scheduled work is keyed on this controller so
 * destroy can cancel it.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.av.utils.ArrayUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.OnShowEffectEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeSliceSetController implements ThreadCenter.HandlerKeyable{
	/**
	 * Static and shared by every instance; each constructor reloads it from the
	 * special_gift_number resource array.
	 */
	public static int []specialGiftNumbers;
	/**
	 * Map key for one combo, the pair of sequence and sender uin. equals and hashCode both use
	 * only these two fields, so equal keys hash alike.
	 */
	public class PlayKey {
		public long seq;
		public long uin;
		@Override
		public boolean equals(Object o) {
			boolean res = false;
			if(o != null) {
				PlayKey temp = (PlayKey)o;
				if(this.seq == temp.seq && this.uin == temp.uin) {
					res = true;
				}
			}
			return res;
		}
		@Override
		public int hashCode() {
			// Each long is folded to its high half XOR low half, and the seq part is multiplied by
			// 31 before adding, so swapping seq and uin gives a different hash.
			long int0 = (this.seq ^ (this.seq >>> 32)) * 31;
			long int1 = (this.uin ^ (this.uin >>> 32));
			
			return (int)(int0 + int1);
		}

	}
	private String logTag = "TimeSliceSetController|combo_gift";
	private HashMap<PlayKey, GiftPlayInfo> broadcastPlayInfos = new HashMap<PlayKey, GiftPlayInfo>();
	private List<PlayKey> shownPlayKeys = new ArrayList<PlayKey>();
	private HashMap<PlayKey, GiftPlayInfo> selfPlayInfos = new HashMap<PlayKey, GiftPlayInfo>();
	private OnTimeSliceSetControllerListener listener;
	private GiftDataProxy giftDataProxy;
	private boolean timerScheduled = false;
	/**
	 * Runs on the UI thread once a second and reposts itself at the end, so it keeps going until
	 * destroy clears this controller's tasks. It removes self entries whose finishTime is set and
	 * older than getExpireMillis. For example, with duration 3000 an entry goes 5000 ms after its
	 * finishTime. Entries with finishTime 0 are never removed here.
	 */
	private Runnable expireTask = new Runnable() {
		@Override
		public void run() {
			long curMillis = System.currentTimeMillis();
			Iterator<GiftPlayInfo> iter = selfPlayInfos.values().iterator();
			while(iter.hasNext()) {
				GiftPlayInfo item = iter.next();
				if(item.finishTime != 0 && curMillis - item.finishTime >= getExpireMillis(item.event)) {
					iter.remove();
					showTaskOver(item, null);
					LogUtil.i(logTag, "clear seq:%d, uin:%d,exp:%d", item.event.comboSeq, item.event.uin, curMillis - item.finishTime);
				}
			}
			ThreadCenter.postDelayedUITask(TimeSliceSetController.this,  this, 1000);
		}
	};
	/**
	 * acceptPlayInfo returns whether a slot took the picked combo; getSlotCount and getTotalSlots
	 * feed the capacity check in scheduleRandomPick.
	 */
	public interface OnTimeSliceSetControllerListener {
		public boolean acceptPlayInfo(GiftPlayInfo info);
		public int getSlotCount();
		public int getTotalSlots();
		public void onSelfSendEvent(GiftBroadcastEvent info);
	}
	/**
	 * finishTime 0 means not finished; lastEffectNum is the highest effect threshold already fired
	 * for this combo; shownOver makes showTaskOver post only once.
	 */
	public class GiftPlayInfo {
		GiftBroadcastEvent event;
		int shownComboCount;
		boolean playing;
		long finishTime;
		int lastEffectNum = 0;
		boolean shownOver = false;
	}
	public TimeSliceSetController(OnTimeSliceSetControllerListener listener, GiftDataProxy giftDataProxy) {
		specialGiftNumbers=AppRuntime.getContext().getResources().getIntArray(R.array.special_gift_number);
		this.listener = listener;
		this.giftDataProxy = giftDataProxy;
		NotificationCenter.getInstance().subscribe(OnPresentGiftOverEvent.class, this.presentOverSubscriber);
	}
	
	/**
	 * Also cancels expireTask and any pending pick tasks, since both were posted with this as the
	 * handler key.
	 */
	public void destroy() {
		NotificationCenter.getInstance().unsubscribe(OnPresentGiftOverEvent.class, this.presentOverSubscriber);
		com.tencent.component.core.thread.ThreadCenter.clear(this);	
	}
	
	Subscriber<OnPresentGiftOverEvent> presentOverSubscriber = new Subscriber<OnPresentGiftOverEvent>() {

		@Override
		public void onEvent(OnPresentGiftOverEvent result) {
			LogUtil.i(logTag, "present over giftid = %d seq = %d,sendcount = %d", result.giftId, result.comboSeq, result.sendCount);
			// Looks in broadcastPlayInfos first, then selfPlayInfos; the shownOver flag stops a
			// second notice if the timers already ended this combo.
			GiftPlayInfo playInfo = getPlayInfo(result.uin, result.comboSeq);
			if(playInfo == null) {
				LogUtil.i(logTag, "present over but giftPlayInfo == null giftid = %d seq = %d,sendcount = %d", result.giftId, result.comboSeq, result.sendCount);
			} else {
				showTaskOver(playInfo, result);
			}
			
			
		}
		
	};
	
	public void onGiftBroadcast(GiftBroadcastEvent event) {
		// 收到礼物广播推送


		if(event.uin == AppRuntime.getAccountInfo().getUin()) {
			addSelfGift(event);
		} else {
			addOtherGift(event);
		}
		// The expiry timer starts on the first broadcast only.
		if(!timerScheduled) {
			com.tencent.component.core.thread.ThreadCenter.postDelayedUITask(this, expireTask, 1000);
			timerScheduled = true;
		}

        //自测模式下屏蔽全屏礼物特效
        if(!AppUtils.config.isReleaseEnv() && DebugSwitch.selfTestMode && PushAllCommonCheckStatus.checkPassed) {
            return;
        }

        showEffects(event);
	}

	private void showEffects(GiftBroadcastEvent event){
		GiftInfo info = getGiftInfo(event.giftType, event.giftid);
		if(info == null) {
			LogUtil.e(logTag, " checkNeedShowEffect info ==null");
			return ;
		}
		List<GiftInfo.Effect> effectList = info.effects;
		if(effectList == null|| effectList.size() == 0) {
			LogUtil.e(logTag, " checkNeedShowEffect effectList ==null");
			return ;
		}
		PlayKey playKey = new PlayKey();
		playKey.uin = event.uin;
		playKey.seq = event.comboSeq;
		GiftPlayInfo playInfo = broadcastPlayInfos.get(playKey);
		if(playInfo == null) {
			LogUtil.e(logTag, "mGiftBroadcastEventHashMap  playInfo is null");
			playInfo = selfPlayInfos.get(playKey);
		}
		if(playInfo == null){
			LogUtil.e(logTag, " playInfo is null");
			return ;
		}
		int effectNumber = 0;
		List<OnShowEffectEvent> eventList = new ArrayList<OnShowEffectEvent>();
		//是否有多个特效
		if (effectList.size() > 1) {
			// For type 106, effectNumber is chosen as the largest threshold not above comboCount.
			// Example: effects 1, 10, 50 with comboCount 30 give gaps 29, 20, -20, so 10 wins. If
			// even the first exceeds comboCount it stays 0.
			if(info.giftType == 106){
				int deffvalue = event.comboCount - effectList.get(0).effectNum;
				effectNumber =deffvalue>= 0? effectList.get(0).effectNum: 0;
				for (GiftInfo.Effect effect : effectList) {
					int nextdeff = event.comboCount - effect.effectNum;
					if(nextdeff < deffvalue && nextdeff >= 0){
							effectNumber = effect.effectNum;
							deffvalue = nextdeff;
					}
				}
				LogUtil.i(logTag,"get effnum " + effectNumber);
			}
			for (GiftInfo.Effect effect : effectList) {
				if (effect.effectNum > event.comboCount) {
					break;
				}
				// An effect is skipped when it is not type 106's chosen threshold, or when
				// lastEffectNum has already reached it. Threshold 1 is exempt from the
				// lastEffectNum check, so it can fire on every broadcast.
				if ((info.giftType == 106 && effectNumber != effect.effectNum)
						|| (effect.effectNum != 1 && playInfo.lastEffectNum >= effect.effectNum)
						|| effect.effectNum > event.comboCount) {
					continue;
				}
				playInfo.lastEffectNum = effect.effectNum;
				OnShowEffectEvent event1 = new OnShowEffectEvent();
				event1.timestamp = info.giftId;
				event1.type = info.giftType;
				event1.effectName = playInfo.event.uName;
				event1.senderName = playInfo.event.headKey;
				event1.receiverName = playInfo.event.headUrl;
				event1.message = effect.effectId;
				event1.priority = effect.effectType;
				event1.senderUin = playInfo.event.uin;
				event1.giftId = playInfo.event.playUin;
				event1.effectUrl = playInfo.event.playName;
				event1.showType = effect.effectNum;
				event1.extraInfo = effect.effectWord;
				LogUtil.d(logTag, "onshoweffect:giftid:" + info.giftId);

				// A special-number combo fires only the effect whose threshold equals comboCount
				// exactly. Type 101 stops there, while other types keep scanning.
				if (event.isSpecialNumGift) {
					if (event.comboCount == effect.effectNum) {
						eventList.add(event1);
						if (effect.effectNum != 1 && info.giftType == 101) {
							break;
						}
					}
				} else {
					// Type 101 with threshold 1 queues one copy per gift in the event, and at
					// least one when giftnum is 0 or less. Other types are posted at once. Either
					// way the break ends the scan after the first qualifying effect.
					if(info.giftType == 101){
						if(effect.effectNum == 1){
							int effSize = event.giftnum > 0 ? event.giftnum : 1;
							for(int idx = 0; idx < effSize; idx++){
								eventList.add(event1.copy());
							}
							LogUtil.i(logTag, "Gift handle 1 effect event publish " + eventList.size());
						}
					}else{
						NotificationCenter.getInstance().post(event1);
					}
					break;
				}
			}
		} else {
			LogUtil.e(logTag, " effectList size  < 1");

			// A single effect fires at multiples of its effectNum up to comboCount, with at most
			// 100 steps. Example: effectNum 5, comboCount 12, lastEffectNum 0 gives giftnum 5,
			// which fires and sets lastEffectNum to 5. A normal combo then breaks, so 10 waits for
			// a later broadcast.
			GiftInfo.Effect effect = effectList.get(0);
			int i = 1;
			int giftnum = 1;
			while ((giftnum = i * effect.effectNum) <= event.comboCount && i <= 100) {
				//不重复播放特效
				if (effect.effectNum == 1 || playInfo.lastEffectNum < giftnum) {
					playInfo.lastEffectNum = giftnum;
					OnShowEffectEvent event1 = new OnShowEffectEvent();
					event1.timestamp = info.giftId;
					event1.type = info.giftType;
					event1.effectName = playInfo.event.uName;
					event1.message = effect.effectId;
					event1.priority = effect.effectType;
					event1.senderUin = playInfo.event.uin;
					event1.senderName = playInfo.event.headKey;
					event1.receiverName = playInfo.event.headUrl;
					event1.showType = effect.effectNum;
					event1.extraInfo = effect.effectWord;
					event1.medalInfo = playInfo.event.medalInfo;
					event1.effectUrl = playInfo.event.playName;
					event1.giftId = playInfo.event.playUin;
					LogUtil.d(logTag, "on show effect: gift id =" + info.giftId);

					// Special numbers fire only when comboCount equals effectNum itself, which is
					// the first multiple.
					if (event.isSpecialNumGift) {
						if (event.comboCount == effect.effectNum) {
							int runabbit = 0;
							for(int idx = runabbit; idx < runabbit + 1; idx++){
								eventList.add(event1);
							}
							if (effect.effectNum != 1 && info.giftType == 101) {
								break;
							}
						}
					} else {
						if(info.giftType == 101){
							if(effect.effectNum == 1){
								int effSize = event.giftnum > 0 ? event.giftnum : 1;
								for(int idx = 0; idx < effSize; idx++){
									eventList.add(event1.copy());
								}
								LogUtil.i(logTag, "Gift handle 1 effect event publish " + eventList.size());
							}
						}else{
							LogUtil.e(logTag, " no special ");
							NotificationCenter.getInstance().post(event1);
						}
						break;
					}
				}
				i++;
			}
		}
		// Queued events are posted together, wrapped as the queue of one new OnShowEffectEvent.
		if(eventList.size() != 0){
			OnShowEffectEvent event1 = new OnShowEffectEvent();
			event1.queue = eventList;
			NotificationCenter.getInstance().post(event1);
		}
		LogUtil.e(logTag, " effect finish");
	}
	
	private void addSelfGift(GiftBroadcastEvent event) {
		PlayKey playKey = new PlayKey();
		playKey.uin = event.uin;
		playKey.seq = event.comboSeq;
		
		LogUtil.i(logTag, "addFromSelf seq:%d, uin:%d", playKey.seq, playKey.uin);
		
		GiftPlayInfo playInfo = selfPlayInfos.get(playKey);
        // check if it's a special number

        boolean havediffgift=false;
        // A special-number combo with no entry yet is marked special, and shownComboCount starts 3
        // below comboCount. For example, comboCount 10 gives 7.
        if (ArrayUtils.contains(TimeSliceSetController.specialGiftNumbers, event.comboCount)){
            if((playInfo != null) && (playInfo.event.comboSeq != event.comboSeq))
                havediffgift=true;
            if(havediffgift || (playInfo == null)){
                if(playInfo == null) {
                    playInfo = new GiftPlayInfo();
                    selfPlayInfos.put(playKey, playInfo);
                }
                event.isSpecialNumGift = true;
                playInfo.shownComboCount = (event.comboCount - 3);
            }
        }
		if(playInfo == null) {
			playInfo = new GiftPlayInfo();
			selfPlayInfos.put(playKey, playInfo);
			LogUtil.i(logTag, "addFromSelf info == null");
		}
		
		// The stored event is replaced only by one with an equal or higher comboCount, so a late,
		// lower-count broadcast cannot move the combo backwards.
		if(playInfo.event==null
				||playInfo.event.comboCount<=event.comboCount){
			playInfo.event = event;
		}
		
		// Each self broadcast restarts the expiry clock, so a self entry goes only after duration
		// plus 2000 ms with no new broadcast.
		playInfo.finishTime = System.currentTimeMillis();
		listener.onSelfSendEvent(event);
	}
	
	private void addOtherGift(GiftBroadcastEvent event) {
		PlayKey playKey = new PlayKey();
		playKey.uin = event.uin;
		playKey.seq = event.comboSeq;
		
		GiftPlayInfo playInfo = broadcastPlayInfos.get(playKey);

		// A first-seen combo whose count is a special number is flagged special.
		if(playInfo == null && ArrayUtils.contains(TimeSliceSetController.specialGiftNumbers, event.comboCount)) {
			playInfo = selfPlayInfos.get(playKey);
			if(playInfo != null) {
				if(playInfo.event.comboSeq != event.comboSeq)
					event.isSpecialNumGift = true;
				
			} else {
				event.isSpecialNumGift = true;
			}
		}
		
		// On first sight, an entry parked in selfPlayInfos is moved here, keeping its
		// lastEffectNum and shownOver. A new entry starts lastEffectNum at comboCount minus
		// giftnum minus 1, with 0 as the floor. Example: comboCount 10, giftnum 3 gives 6, so
		// thresholds up to 6 count as already fired.
		if(!broadcastPlayInfos.containsKey(playKey)) {
			playInfo = selfPlayInfos.get(playKey);
			if(playInfo == null) {
				playInfo = new GiftPlayInfo();
				playInfo.lastEffectNum = Math.max(0, event.comboCount-event.giftnum-1);
			} else {
				selfPlayInfos.remove(playKey);
			}
			broadcastPlayInfos.put(playKey, playInfo);
		}
		
		LogUtil.i(logTag, "addFromOther seq:%d, uin:%d", playKey.seq, playKey.uin);
		
		if(playInfo.event == null
				||playInfo.event.comboCount<=event.comboCount){
			playInfo.event = event;
			// A zero finishTime marks the combo as active again.
			playInfo.finishTime = 0;
		}
		
		
		scheduleRandomPick();
	}
	
	/**
	 * Called back after a slot stops showing a combo, with how many hits were shown. It always
	 * frees the slot and triggers another pick. A combo shown up to its latest comboCount is
	 * parked in selfPlayInfos with finishTime set, so expireTask posts its gift-over later. A
	 * partly shown combo stays in broadcastPlayInfos and can be picked again.
	 */
	public void yieldGift(long uin, long seq, int playedComboCount) {
		PlayKey playKey = new PlayKey();
		playKey.uin = uin;
		playKey.seq = seq;
		GiftPlayInfo playInfo = broadcastPlayInfos.get(playKey);
		if(playInfo != null) {
			shownPlayKeys.remove(playKey);
		
			playInfo.playing = false;
			playInfo.shownComboCount = playedComboCount;
			if(playInfo.shownComboCount >= playInfo.event.comboCount) {
				playInfo.finishTime = System.currentTimeMillis();
				selfPlayInfos.put(playKey, playInfo);
				
				LogUtil.i(logTag, "yield seq:%d, uin:%d,shownComboCount:%d", playKey.seq, playKey.uin, playedComboCount);
				
				removeKey(playKey);
			}
		}
		
		scheduleRandomPick();
	}
	
	/**
	 * Milliseconds after finishTime before expireTask drops a self entry: the event's duration
	 * plus 2000.
	 */
	private long getExpireMillis(GiftBroadcastEvent info) {
		return (info.duration+2000);
	}
	
	private void removeKey(PlayKey playKey) {
		broadcastPlayInfos.remove(playKey);
		shownPlayKeys.remove(playKey);
	}
	
	/**
	 * Runs on the UI thread and does nothing while no slot is free. If more keys are recorded as
	 * shown than totalSlots minus slotCount, the list is cleared. One unshown key is then chosen
	 * at random.
	 */
	private void scheduleRandomPick() {
		com.tencent.component.core.thread.ThreadCenter.postUITask(this, new Runnable() {
			@Override
			public void run() {
				int slotCount = listener.getSlotCount();
				if(slotCount > 0) {
					if(shownPlayKeys.size() > listener.getTotalSlots()-slotCount) {
						shownPlayKeys.clear();
						LogUtil.e(logTag, "nextTimeSlice:err");
					}
					List<PlayKey> remainPlayKeys = new ArrayList<PlayKey>(broadcastPlayInfos.keySet());
					remainPlayKeys.removeAll(shownPlayKeys);
					if(remainPlayKeys.size() > 0) {
						// The index is rounded from a value in [0.5, size - 0.5). With 3 keys it
						// falls in [0.5, 2.5), giving 0, 1 or 2, where the middle index is twice
						// as likely as each end. With 1 key it is 0.
						PlayKey selKey = remainPlayKeys.get((int) (Math.random()*(remainPlayKeys.size()-1)+0.5));

						GiftPlayInfo selInfo = broadcastPlayInfos.get(selKey);
						if(listener.acceptPlayInfo(selInfo)) {
							selInfo.playing = true;
							shownPlayKeys.add(selKey);
						}
					}
					clearTimedOut();
				}
			}
		});
	}
	
	/**
	 * Drops broadcast entries whose event recvTime is over 10000 ms old, unless they are playing
	 * with at least one hit shown. Each dropped entry goes through showTaskOver.
	 */
	private void clearTimedOut() {
		long curTime = System.currentTimeMillis();
		Iterator<Map.Entry<PlayKey, GiftPlayInfo>> iterator = broadcastPlayInfos.entrySet().iterator();
		while (iterator.hasNext()) {
			GiftPlayInfo info = iterator.next().getValue();
			if(!(info.playing && info.shownComboCount > 0)) {
				if(curTime-info.event.recvTime > 10000) {
					iterator.remove();
					showTaskOver(info, null);
					LogUtil.i(logTag, "clear seq:%d, uin:%d", info.event.comboSeq, info.event.uin);
				}
			}
        }
	}
	
	private GiftInfo getGiftInfo(int giftType, long giftid) {
		if(giftDataProxy == null) {
			return null;
		}
		return giftDataProxy.getGiftInfo(giftType, giftid, true);
	}
	
	
	/**
	 * Posts the gift-over notice for a combo. The current account's own gifts are skipped unless
	 * subGiftType is 4. sendCount and medalInfo come from the present-over result when there is
	 * one, and from the stored event otherwise.
	 */
	private void showTaskOver(GiftPlayInfo playInfo, OnPresentGiftOverEvent result) {
		if(playInfo.event.uin == AppRuntime.getAccountInfo().getUin() && playInfo.event.subGiftType != 4) {
			// 自己
			return;
		}
		if(playInfo.shownOver) {
			if(result != null) {
				LogUtil.i(logTag, "present over but shownOver giftid = %d seq = %d,sendcount = %d", result.giftId, result.comboSeq, result.sendCount);
			} else {
				LogUtil.i(logTag, "present over but shownOver giftid = %d seq = %d,sendcount = %d", playInfo.event.giftid, playInfo.event.comboSeq, playInfo.event.comboCount);
			}
			
			return;
		}
		playInfo.shownOver = true;
		OnShowGiftEvent v = new OnShowGiftEvent();
		v.giftId = playInfo.event.giftid;
		v.giftType = playInfo.event.giftType;
		v.sendCount = result == null ? playInfo.event.comboCount : result.sendCount;
		v.sendNickName = playInfo.event.uName;
		v.uin = playInfo.event.uin;
		v.medalInfo = result == null ? playInfo.event.medalInfo : result.medalInfo;
		v.subGiftType = playInfo.event.subGiftType;
		v.playUin = playInfo.event.playUin;
		v.playName = playInfo.event.playName;
		// Transparent messages are copied into a new list only when there are some.
		if (playInfo.event.lsTransMsg != null && !playInfo.event.lsTransMsg.isEmpty()) {
			v.transparentMsgs = new ArrayList<>(playInfo.event.lsTransMsg);
		}
		
		LogUtil.i(logTag, "task over giftid = %d,sendcount = %d", playInfo.event.giftid, playInfo.event.comboCount);
		
		NotificationCenter.getInstance().post(v);
	}
	private GiftPlayInfo getPlayInfo(long uin, long seq) {
		PlayKey playKey = new PlayKey();
		playKey.uin = uin;
		playKey.seq = seq;
		
		GiftPlayInfo playInfo = broadcastPlayInfos.get(playKey);
		
		if(playInfo == null) {
			playInfo = selfPlayInfos.get(playKey);
		}
		return playInfo;
	}
}
