/*
 * Holds one show-effect event between a sender and a receiver, with room, gift, display priority
 * and an optional queue of further events. copy and clone both build a new event with every field
 * carried over: queue gets a new list holding the same elements, and medalInfo is shared.
 */
package com.tencent.hy.module.room;

import com.tencent.now.app.medal.data.MedalInfo;

import java.util.ArrayList;
import java.util.List;

public class OnShowEffectEvent implements Cloneable {

	public int type;
	public long senderUin;
	public long receiverUin;
	public String senderName;
	public String receiverName;

	public String effectName;
	public String effectUrl;

	public long roomId;
	public long subRoomId;
	public long timestamp;
	public long giftId;

	public int count;

	public String senderIcon;
	public String receiverIcon;

	public long anchorUin;

	public String message;

	public int priority;
	public int showType;
	public String extraInfo;
	public List<OnShowEffectEvent> queue;
    public MedalInfo medalInfo;

	public OnShowEffectEvent() {
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Goes through copy instead of super.clone, so it never throws CloneNotSupportedException.
		return copy();
	}

	/**
	 * shallow copy
	 */
	public OnShowEffectEvent copy() {

		OnShowEffectEvent copy = new OnShowEffectEvent();
		copy.type = this.type;

		copy.senderUin = this.senderUin;
		copy.receiverUin = this.receiverUin;
		copy.senderName = this.senderName;
		copy.receiverName = this.receiverName;

		copy.effectName = this.effectName;
		copy.giftId = this.giftId;
		copy.effectUrl = this.effectUrl;

		copy.roomId = this.roomId;
		copy.subRoomId = this.subRoomId;
		copy.timestamp = this.timestamp;
		copy.count = this.count;

		copy.senderIcon = this.senderIcon;
		copy.receiverIcon = this.receiverIcon;

		copy.anchorUin = this.anchorUin;
		copy.message = this.message;

		copy.priority = this.priority;
		copy.showType = this.showType;
		copy.extraInfo = this.extraInfo;
		copy.medalInfo = this.medalInfo;

		// A null queue stays null in the copy; otherwise, adding to or removing from one list does
		// not affect the other.
		if (queue != null) {
			copy.queue = new ArrayList<OnShowEffectEvent>(queue);
		}

		return copy;
	}
}
