/*
 * Models one link-mic participant on top of the media SDK, as an abstract base that subclasses
 * finish. It holds the participant's ids, signature, render settings and media handles. The
 * constructor takes media room 1 and hands it, with every media element, to a role strategy
 * manager that changeRoles later updates. SDK events arrive through eventDelegate and go to the
 * registered listeners via dispatchEvent. The started flag links stop and isRunning: stop acts
 * only once per start, and isRunning clears the flag before calling start again.
 */
package com.tencent.now.multiplelinkmic.media.user;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.interfaces.IMultiSubViewRender;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicEventInterface;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicEventListener;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicInterface;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicParam;
import com.tencent.now.multiplelinkmic.media.roles.MediaRolesStrategyManager;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.core.MediaRoomBuilder;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.helper.PEOpensdkHelperForNow;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class LinkMicUser implements LinkMicEventInterface, LinkMicInterface, LinkMicParam {
	protected String userId;
	protected String toUid;
	protected long roomId;
	protected byte[] sig;
	protected LinkMicAVType avType;
	/**
	 * A HashSet keeps a listener added twice only once, and the order in which listeners are
	 * called is unspecified.
	 */
	protected Set<LinkMicEventListener> listeners = new HashSet<>();

	protected View renderView;
	protected Bitmap bitmap;
	protected Rect renderRect;

	protected MediaRoomOpenSDK mediaRoom;
	protected MediaUser mediaUser;
	protected MediaRolesStrategyManager rolesStrategyManager = new MediaRolesStrategyManager();

	/**
	 * Cleared by stop and by isRunning; stop returns false early while it is already false.
	 */
	protected boolean started = false;
	protected boolean enabled = true;

	public LinkMicUser() {
		// The cast throws ClassCastException if room 1 is not a MediaRoomOpenSDK.
		this.mediaRoom = (MediaRoomOpenSDK) MediaRoomBuilder.getInstance().getRoom(1);
		// The strategy manager must be initialized with the elements and this room before
		// changeRoles can update it.
		rolesStrategyManager.init(MediaElementBuilder.getInstance().getElements(), mediaRoom);
	}

	public void changeRoles(MediaBusinessInfo businessInfo) {
		// businessInfo must be non-null, because its toString() is called for the monitor log.
		rolesStrategyManager.updateStrategy2(businessInfo, null);
		new MonitorLog().setModule("mul_link_mic")
				.appendKey("LinkMicUser.changeRoles")
				.appendPair("info", businessInfo.toString())
				.appendPair("userId", userId)
				.appendPair("toUid", toUid)
				.appendPair("roomId", roomId)
				.appendPair("sig", Arrays.toString(sig))
				.flush();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setAVType(LinkMicAVType avType) {
		this.avType = avType;
	}

	/**
	 * Accepts parameters but stores nothing at this level.
	 */
	public void setParams(Map<String, Object> params) {
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setRenderView(View rv) {
		this.renderView = rv;
	}

	public void setRenderRect(Rect rect) {
		this.renderRect = rect;
	}

	@Override
	public void setEventListener(LinkMicEventListener listener) {
		listeners.add(listener);
	}

	// keep mediaroom and render part
	@Override
	public boolean isReleased() {
		// Despite its name this performs a release: it drops listeners, bitmap and view, leaves
		// renderRect, mediaRoom and mediaUser untouched, and always returns true.
		listeners.clear();
		this.bitmap = null;
		this.renderView = null;
		new MonitorLog().setModule("mul_link_mic")
				.appendKey("LinkMicUser.release")
				.appendPair("userId", userId)
				.appendPair("toUid", toUid)
				.appendPair("roomId", roomId)
				.appendPair("sig", Arrays.toString(sig))
				.flush();
		return true;
	}

	// keep listeners here
	@Override
	public boolean isRunning() {
		// Clearing started first makes start() run from the not-started state; true is returned
		// whatever start does.
		started = false;
		new MonitorLog().setModule("mul_link_mic")
				.appendKey("LinkMicUser.reset")
				.appendPair("userId", userId)
				.appendPair("toUid", toUid)
				.appendPair("roomId", roomId)
				.appendPair("sig", Arrays.toString(sig))
				.flush();
		start();
		return true;
	}

	/**
	 * Both arguments are required; otherwise it logs and returns without building anything. It
	 * builds a non-main, unmirrored sub-view rooted in renderContainer and hands it to mediaUser
	 * under "render_create".
	 */
	protected void createRender(MediaUser mediaUser, View renderContainer) {
		if (mediaUser == null) {
			LogUtil.e("LinkMic", "createUploadUserRender user is null");
			return;
		}
		if (renderContainer == null) {
			LogUtil.e("LinkMic", "createUploadUserRender rootView is null");
			return;
		}
		IMultiSubViewRender.SubViewParam upRender = new IMultiSubViewRender.SubViewParam();
		upRender.isMainView = false;
		upRender.rootView = renderContainer;
		upRender.needMirror = false;
		upRender.identifier = PEOpensdkHelperForNow.getSelfIdentifier();
		// The view renders the same identifier it is registered under.
		upRender.renderIdentifier = upRender.identifier;
		// Without a renderRect the SubViewParam keeps its own viewRect.
		if (renderRect != null) {
			upRender.viewRect = renderRect;
		}
		mediaUser.putValue("render_create", upRender);
		new MonitorLog().setModule("mul_link_mic")
				.appendKey("LinkMicUser.createRender")
				.appendPair("userId", userId)
				.appendPair("toUid", toUid)
				.appendPair("roomId", roomId)
				.appendPair("sig", Arrays.toString(sig))
				.flush();
	}

	protected void dispatchEvent(int eventType, Map<String, Object> extra) {
		if (listeners != null) {
			// Iterates the live set, so a listener that adds or removes listeners inside onEvent
			// triggers ConcurrentModificationException.
			for (LinkMicEventListener l : listeners) {
				l.onEvent(eventType, extra);
			}
		}
	}

	protected IMediaEventDelegate eventDelegate = new IMediaEventDelegate() {
		@Override
		public void onEvent(int eventType, MediaDictionary dictionary) {
			LogUtil.d("LinkMic", "media user eventType:" + eventType
					+ ", eventMsg: " + PEConst.EVENTS.getMessage(eventType));
			// OUTER_AUDIO_PLAY and WEAK_NETWORK are both forwarded as event type 3 with no monitor
			// log. Every other event is logged and forwarded under its own type, with the
			// dictionary passed as the extra map.
			if (eventType == PEConst.EVENTS.OUTER_AUDIO_PLAY) {
				dispatchEvent(3, dictionary);
			}
			else if (eventType == PEConst.EVENTS.WEAK_NETWORK) {
				dispatchEvent(3, dictionary);
			}
			else {
				new MonitorLog().setModule("mul_link_mic")
						.appendKey("LinkMicUser.eventProcess")
						.appendPair("eventType", eventType)
						.appendPair("eventMsg", PEConst.EVENTS.getMessage(eventType))
						.appendPair("userId", userId)
						.appendPair("toUid", toUid)
						.appendPair("roomId", roomId)
						.appendPair("sig", Arrays.toString(sig))
						.flush();
				dispatchEvent(eventType, dictionary);
			}

		}
	};

	@Override
	public boolean stop() {
		boolean success = false;
		// started is checked and then cleared before the null checks, so a stop with a missing
		// mediaUser or room still marks the user stopped. A second call then returns false here.
		if (!started) {
			LogUtil.e("LinkMic", "has stopped link mic");
			return success;
		}
		started = false;
		if (mediaUser == null) {
			LogUtil.e("LinkMic", "stopLinkMic currentMediaUser == null");
			return success;
		}
		if (mediaRoom == null) {
			LogUtil.e("LinkMic", "stopLinkMic mediaRoom == null");
			return success;
		}
		// The media user is stopped before it is released.
		mediaUser.stop();
		mediaUser.release();
		LogUtil.i("LinkMic", "user stop link mic");
		new MonitorLog().setModule("mul_link_mic")
				.appendKey("LinkMicUser.stop")
				.appendPair("userId", userId)
				.appendPair("toUid", toUid)
				.appendPair("roomId", roomId)
				.appendPair("sig", Arrays.toString(sig))
				.flush();
		success = true;
		return success;
	}


	/**
	 * The parameter shadows the enabled field, which stays unchanged. The method returns false
	 * only when there is no mediaUser to receive the value.
	 */
	public boolean enableReceiveAudio(boolean enabled) {
		boolean ret = false;
		if (mediaUser == null) {
			LogUtil.i("LinkMic", "enableReceiveAudio currentMediaUser is null");
		} else {
			LogUtil.i("LinkMic", "enableReceiveAudio enable = "+enabled);
			this.mediaUser.putValue("audioreceiver_start_recevie_stream", Boolean.valueOf(enabled));
			ret = true;
		}

		return ret;
	}
}
