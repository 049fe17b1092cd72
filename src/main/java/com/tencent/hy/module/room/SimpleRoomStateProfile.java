/*
 * Keeps one Room's live state in step with server pushes and passes the results to the
 * OnRoomInfoListener items inherited from QTService. The constructor binds five push commands to
 * handlers: 2 (join), 3 (quit), 10 (room state), 13 (member flags) and 200 (protobuf join/exit).
 * It also starts a timer whose task sets forceUpdate. The push handlers drop any push when room is
 * null or the pushed room id differs from currentRoomInfo.roomId. The handlers for commands 2, 3
 * and 13 decode with InBuffer, command 10 with a stream, and command 200 with protobuf.
 * requestUserListPaged sends a page request whose reply is decoded by parseUserListRsp. Calling
 * release cancels the timer and listeners.
 */
package com.tencent.hy.module.room;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.room.protocol.pbexit_heart_list_room.pbexit_heart_list_room;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.service.QTService;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.common.utils.IoTimer;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.ilive_room_business_data.BusinessData;
import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.room.events.SelfUserEnterRoomLabelEvent;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectDataEvent;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.pbenterroom.EnterRoomEffect;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the status of a room, and a set of interfaces to interact with a room
 * 
 */
public class SimpleRoomStateProfile extends QTService<OnRoomInfoListener> implements RoomInfoProfile {
    /**
     * Back reference to the owning Room; release sets it to null, after which each push handler
     * returns early.
     */
    public Room   room;
    /**
     * Despite its name, this holds the last user count written into room.roomInfo.userNum by
     * onUserComing or onUserQuit, which each new count is compared against.
     */
    public int      lastTs;
    /**
     * Set by resetTask on a timer run and cleared whenever a count is stored, so after a run the
     * next pushed count is stored even if it differs by less than 10.
     */
    public boolean forceUpdate;

    /**
     * Id returned by IoTimer.schedule, kept only so release can cancel the timer.
     */
    private int     timerId;
    private Runnable resetTask;
    /**
     * One receiver per push command; each gets a single listener in the constructor and is emptied
     * in release.
     */
    private RoomPushReceiver userJoinReceiver = new RoomPushReceiver();
    private RoomPushReceiver userQuitReceiver = new RoomPushReceiver();
    private RoomPushReceiver roomStateReceiver = new RoomPushReceiver();
    private RoomPushReceiver memberStateReceiver = new RoomPushReceiver();
    private RoomPushReceiver joinExitReceiver = new RoomPushReceiver();


    public SimpleRoomStateProfile(Room room) {

        this.room = room;
        lastTs = 0;
        forceUpdate = false;
        resetTask = new Runnable() {

            @Override
            public void run() {
                forceUpdate = true;
            }
        };
        // Until release cancels this id, each run of resetTask sets forceUpdate, so a count held
        // back by the throttle is replaced by the next push after a run.
        timerId = IoTimer.getInstance().schedule(5000, resetTask, 99999999, 5000);

        // Command 2 goes to onUserComing; these listeners discard the handlers' boolean results.
        userJoinReceiver.addListener(2, new RoomPushReceiver.PushListener(){

            @Override
            public void onPush(byte[] data, Bundle extraAttributes) {
                onUserComing(data);
            }

        });
        userQuitReceiver.addListener(3, new RoomPushReceiver.PushListener(){

            @Override
            public void onPush(byte[] data, Bundle extraAttributes) {
                onUserQuit(data);
            }

        });

        // Command 10 goes to onRoomStateBroadcast, which writes TLV values into room.roomState.
        roomStateReceiver.addListener(10, new RoomPushReceiver.PushListener(){

            @Override
            public void onPush(byte[] data, Bundle extraAttributes) {
                onRoomStateBroadcast(data);
            }

        });

	    // Command 13 changes room.roomState only when the push names the current account.
	    memberStateReceiver.addListener(13, new RoomPushReceiver.PushListener() {
		    @Override
		    public void onPush(byte[] data, Bundle extraAttributes) {
			    onMemberStateBroadcast(data);
		    }
	    });

	    // Command 200 is the protobuf push that reports both joins and exits, told apart by its op
	    // field.
	    joinExitReceiver.addListener(200, new RoomPushReceiver.PushListener() {
		    @Override
		    public void onPush(byte[] data, Bundle extraAttributes) {
			    onJoinExitBroadcast(data);
		    }
	    });
    }

    /**
     * The base release runs first; then room is nulled so any push still delivered returns early,
     * and finally the timer and all five receivers are detached.
     */
    @Override
    public void release() {
        super.release();
        room = null;
        IoTimer.getInstance().cancel(timerId);
	    userJoinReceiver.removeAllListeners();
	    userQuitReceiver.removeAllListeners();
	    roomStateReceiver.removeAllListeners();
	    memberStateReceiver.removeAllListeners();
	    joinExitReceiver.removeAllListeners();
    }

    /**
     * Sends one page request for the current room. The reply is handled asynchronously by
     * parseUserListRsp with the same index, so the returned true says nothing about delivery. This
     * must be called before release, since it reads room.currentRoomInfo.
     */
    public boolean requestUserListPaged(final int index) {

	    pbexit_heart_list_room.GetUserListPagedReq req = new pbexit_heart_list_room.GetUserListPagedReq();
	    // The request field takes an int, so the long room id is cast down.
	    req.roomid.set((int) this.room.currentRoomInfo.roomId);
	    req.index.set(index);

	    new CsTask().setCmd(0x7500).setSubCmd(3)
			    .setRecvCallback(new OnCsRecv() {
				    @Override
				    public void onRecv(byte[] data) {
					    parseUserListRsp(data, index);
				    }
			    })
			    .sendMessage(req);
        return true;
    }

	/**
	 * Every listener receives the same call: result 0, the page index, cur_ts, the finish flag,
	 * the converted users and the total user_num. An empty page still notifies listeners, with an
	 * empty list. A parse error is only logged and also returns true, so listeners never hear of
	 * it.
	 */
	private boolean parseUserListRsp(byte[] data, int index) {
		pbexit_heart_list_room.GetUserListPagedRsp userListRsp = new pbexit_heart_list_room.GetUserListPagedRsp();
		try {
			userListRsp.mergeFrom(data);
			pbexit_heart_list_room.UserList userList = userListRsp.user_list.get();

			final boolean finish = userListRsp.is_finish.get();
			final int userNum = userList.user_num.get();
			final long curTs = userList.cur_ts.get();

			final List<User> users = new ArrayList<User>();
			List<pbexit_heart_list_room.UserInfo> userInfo = userList.user_info.get();
			if (userInfo != null && userInfo.size() > 0) {
				for (pbexit_heart_list_room.UserInfo info : userInfo) {
					User user1 = new User();
					user1.uin = info.uin.get();
					user1.nickName = info.nick_name.get().toStringUtf8();
					user1.headKey = info.face_url.get();
					// client_type is stored as roomLevel; onJoinExitBroadcast maps it the same
					// way.
					user1.roomLevel = info.client_type.get();
					user1.headUrl = info.logo_full_url.get().toStringUtf8();
					users.add(user1);
				}
			}

			for (OnRoomInfoListener l : this.items) {
				l.onRoomInfoUpdated(0,index,curTs,finish,users, userNum);
			}
			return true;
		}catch (Exception e) {
			LogUtil.logException(e);
			return true;
		}
	}
	/**
	 * 自己或别的观众已进入房间
	 */
	private boolean onUserComing(byte[] data) {
		// The fields are read strictly in this order: room id, uin, user type byte, privilege,
		// length-prefixed name, flag, action byte, then a length-prefixed block holding a gender
		// byte and the room user count.
		InBuffer buf = new InBuffer(data);
		if (this.room == null) {
			return false;
		}

		try {
			long roomid = buf.readUnsignedInt();
			if (this.room.currentRoomInfo.roomId != roomid) {
				return false;
			}

			User user = new User();
			user.setUin(buf.readUnsignedInt());
			user.setUserType(buf.readUnsignedByte());
			user.setUserPrivilege((int) buf.readUnsignedInt());

			byte[] key = buf.readLengthPrefixedBytes();
			if (key != null) {
				// The name bytes are decoded with the platform default charset; a null key leaves
				// the name unset.
				user.setName(new String(key));
			}
			user.setUserFlag((int) buf.readUnsignedInt());

			int action = buf.readUnsignedByte();

			// Stays 0 when the nested block is missing or empty, and listeners are then told 0
			// users.
			long usersNum = 0;
			byte[] userdata = buf.readLengthPrefixedBytes();
			if (userdata != null && userdata.length > 0)
			{
				InBuffer ib = new InBuffer(userdata);
				int gender = ib.readUnsignedByte();
				user.setGender(Gender.valueOf(gender));
				usersNum = ib.readUnsignedInt();

				boolean hasSet = false;
				// Throttle: while roomStatus is 1 and no timer run has set forceUpdate, counts
				// within 9 of lastTs are not stored. For example, with lastTs at 100, a push of
				// 105 leaves userNum at 100, while a push of 110 (a difference of 10) stores 110.
				// When roomStatus is anything other than 1, every count is stored.
				if (1 == this.room.roomStatus && Math.abs(usersNum - lastTs) < 10
					    && !forceUpdate)
				{
					hasSet = true;
				}
				if (!hasSet)
				{
					forceUpdate = false;
					this.room.roomInfo.userNum = (int) usersNum;
					lastTs = (int) usersNum;
				}
			}

			// Listeners get the raw usersNum even when the throttle left roomInfo.userNum
			// unchanged.
			if (this.items != null) {
				for (OnRoomInfoListener l : this.items) {
					LogUtil.e("SimpleRoomStateProfile", " user coming " + user.getName());
					l.onUserJoinRoomEvent((int) usersNum, action, user, false, false);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}


	/**
	 * Handles the protobuf push for both joins and exits. In order it filters by room and drops
	 * the current account, builds a User, adds medals and entry effects, converts the user list
	 * snapshot, posts any entry effect event, then notifies listeners; op 1 means join and any
	 * other value means quit.
	 */
	private boolean onJoinExitBroadcast(byte[] body){
		if (this.room == null) {
			LogUtil.e("SimpleRoomStateProfile","room is null");
			return false;
		}
		LogUtil.e("SimpleRoomStateProfile","onBroadcastJoinExitRoomEventWNS");
		Roompushmsg.PushUserEnterRoom data = new Roompushmsg.PushUserEnterRoom();
		try {
			data.mergeFrom(body);
		} catch (Exception e) {
			return false;
		}


		long sid = this.room.currentRoomInfo.roomId;
		long dwrid = data.roomid.get();
		LogUtil.e("SimpleRoomStateProfile","onBroadcastJoinExitRoomEventWNS   dwrid="+dwrid+" sid="+sid);
		if (sid != dwrid) {
			return false;
		}

		Roompushmsg.UserInfo userinfo = data.user_info.get();
		long uin = userinfo.uin.get();

		//过滤自己
		if (uin == UserManager.getInstance().getCurrentUser().getUin()){
			return true;
		}

		User user = new User();
		user.setUin(uin);
		LogUtil.e("SimpleRoomStateProfile","onBroadcastJoinExitRoomEventWNS   uid="+user.getUin()+ " type="+data.op.get());
		user.setName(userinfo.nick_name.get());
		user.setHeadKey(userinfo.face_url.get());
		user.setHeadUrl(userinfo.logo_full_url.get().toStringUtf8());

		//set roomLevel
		int roomLevel = userinfo.client_type.get();
		user.setRoomLevel(roomLevel);

		LogUtil.v("SimpleRoomStateProfile", "uin:" + user.getUin() + " full_url:"
				+ user.getHeadUrlSafe() + " clientType:" + roomLevel);

		// 粉丝勋章
		if (userinfo.business_data.get().toByteArray() != null) {
			BusinessData.BusinessDataContent businessDataContent = new BusinessData.BusinessDataContent();
			try {
				businessDataContent.mergeFrom(userinfo.business_data.get()
						.toByteArray());
				if (businessDataContent != null
						&& businessDataContent.rpt_msg_data_item.get() != null) {
					List<BusinessData.BusinessDataItem> vec = businessDataContent.rpt_msg_data_item
							.get();

					for (int i = 0; i < vec.size(); i++) {

						BusinessData.BusinessDataItem businessDataItem = businessDataContent.rpt_msg_data_item
								.get(i);
						if (businessDataItem != null
								&& businessDataItem.uint32_data_type.get() == 2) {

							ilive_user_basic_info.UserInfo basicUserInfo = new ilive_user_basic_info.UserInfo();

							if (businessDataItem.bytes_data_content.get()
									.toByteArray() == null) {
								// A null content ends the whole search, not just this item.
								break;
							}

							basicUserInfo.mergeFrom(businessDataItem.bytes_data_content
									.get().toByteArray());

							ilive_user_basic_info.UserExtraInfo userExtInfo = basicUserInfo.extra_info
									.get();

							if (userExtInfo != null
									&& userExtInfo.medal_info_list.get() != null
									&& userExtInfo.medal_info_list.get().size() > 0) {
								MedalInfo medalInfo = new MedalInfo();

								List<MedalItem> items = new ArrayList<MedalItem>();

								for (ilive_user_basic_info.MedalInfo medal : userExtInfo.medal_info_list
										.get()) {
									MedalItem item = new MedalItem();
									item.medalId = medal.medal_id.get();
									item.medalVersion = medal.medal_version.get();
									item.medalType = medal.medal_type.get();
									items.add(item);
									// Optional medal fields are copied only when present; absent
									// ones keep MedalItem's defaults.
									if (medal.medal_name.has()) {
										item.medalName = medal.medal_name.get().toStringUtf8();
									}
									if (medal.medal_bg.has()) {
										item.medalBg = medal.medal_bg.get();
									}
									if (medal.medal_frame.has()) {
										item.medalFrame = medal.medal_frame.get();
									}
									if (medal.medal_level.has()) {
										item.medalLevel = medal.medal_level.get();
									}
								}
								medalInfo.medalItems = items;
								user.setMedalInfo(medalInfo);
							}
							// Only the first type-2 item is used, whether or not it carried any
							// medals.
							break;
						}

					}
				}
			} catch (Exception e) {
				// A bad business payload is only logged; the join or exit still reaches listeners,
				// just without medals.
				LogUtil.e("SimpleRoomStateProfile",e.getMessage());
			}
		}

		////兼容观众座驾
		if (data.effects.has()){
			try {
				EnterRoomEffect.Effect effect = new EnterRoomEffect.Effect();
				effect.mergeFrom(data.effects.get().toByteArray());
				user.setEffectElements(effect.label_elements.get());
				List<EnterRoomEffect.CarElement> cars = effect.cars.get();

				LogUtil.e("SimpleRoomStateProfile"," car is null?"+(cars==null));
				if (cars!=null) {
					LogUtil.e("SimpleRoomStateProfile"," car is size ="+cars.size()+" store="+ StoreMgr.getBoolean("KEY_NOBLE_CAR_SHOW",true));
				}
				if (cars != null && cars.size() > 0 && StoreMgr.getBoolean("KEY_NOBLE_CAR_SHOW",true)) {
					SelfGiftBroadcastEvent selfGiftBroadcastEvent = new SelfGiftBroadcastEvent();
					selfGiftBroadcastEvent.mGiftBroadcastEvent.uin = user.getUin();
					selfGiftBroadcastEvent.mGiftBroadcastEvent.uName = user.getName();
					// The announcement is sent as a gift broadcast with giftType 105, and only the
					// first car's id is used as effectId.
					selfGiftBroadcastEvent.mGiftBroadcastEvent.giftType = 105;


					LogUtil.e("SimpleRoomStateProfile"," log effect id="+cars.get(0).car_id.get()+" uin="+user.getUin());
					selfGiftBroadcastEvent.mGiftBroadcastEvent.effectId = cars.get(0).car_id.get();
					selfGiftBroadcastEvent.mGiftBroadcastEvent.headKey = user.getHeadKey();
					selfGiftBroadcastEvent.mGiftBroadcastEvent.headUrl = user.headUrl;
					NotificationCenter.getInstance().post(selfGiftBroadcastEvent);
					if (user.getEffectElements()!=null && user.getEffectElements().size()>0){
						for (EnterRoomEffect.EffectElement item : user.getEffectElements()){
							// Only label elements of type 3 or 4 produce a
							// SelfUserEnterRoomLabelEvent.
							if (item.type.get() == 4 || item.type.get() == 3)
							{
								LogUtil.e("SimpleRoomStateProfile", "car effect "+user.getName()+" = " + item.user_label_text_element.text.get());
								SelfUserEnterRoomLabelEvent event = new SelfUserEnterRoomLabelEvent(user, item);
								NotificationCenter.getInstance().post(event);
							}
						}
					}

					// This early return means that, on the car path, listeners receive no join or
					// quit callback and no entry effect event is posted.
					return true;
				}else {
					LogUtil.e("SimpleRoomStateProfile"," elements size="+effect.elements.size() );
					// Note that elements is checked here, whereas label_elements was stored above;
					// the two are separate fields of the effect.
					if (effect != null && effect.elements.size() > 0) {
						user.setEntryEffect(effect);
						if (user.getEffectElements()!=null && user.getEffectElements().size()>0){
							for (EnterRoomEffect.EffectElement item : user.getEffectElements()){
								if (item.type.get() == 4 || item.type.get() == 3)
								{
									LogUtil.e("SimpleRoomStateProfile", " enter room Effect"+user.getName()+" = " + item.user_label_text_element.text.get());
									SelfUserEnterRoomLabelEvent event = new SelfUserEnterRoomLabelEvent(user, item);
									NotificationCenter.getInstance().post(event);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// A bad effect payload is only logged, and processing continues without an effect.
				LogUtil.e("SimpleRoomStateProfile",e.getMessage());
			}
		}

		// Snapshot of the room's user list carried in the push, converted with the same field
		// mapping as parseUserListRsp.
		Roompushmsg.UserList firstUserList = data.user_list.get();

		final int userNum = firstUserList.user_num.get();

		final List<Roompushmsg.UserInfo> userInfo = firstUserList.user_info.get();

		List<User> users = new ArrayList<User>();
		if (userInfo != null) {
			for (Roompushmsg.UserInfo info : userInfo) {
				User user1 = new User();
				user1.setUin(info.uin.get());
				user1.setName(info.nick_name.get());
				user1.setHeadKey(info.face_url.get());
				user1.setHeadUrl(info.logo_full_url.get().toStringUtf8());
				user1.setRoomLevel(info.client_type.get());
				users.add(user1);
			}
		}

		boolean hasEnterRoomEffect = false;
		// An entry effect event is raised only for joins whose effect was stored on the elements
		// path above.
		if (data.op.get() == 1) {
			if (user.getEntryEffect() != null) {
				final User copyUser = user.copy();
				// For the account's own uid the event is posted on the UI thread after 500 ms; for
				// anyone else it is posted immediately.
				if(user.uin == AppRuntime.getAccountInfo().getUid()){

							// the effect event for oneself is posted with a delay
							ThreadCenter.postDelayedUITask(new Runnable() {
								@Override public void run() {
									EnterRoomEffectDataEvent event = new EnterRoomEffectDataEvent(copyUser);
									NotificationCenter.getInstance().post(event);
								}
							}, 500);


				}else{
					EnterRoomEffectDataEvent event = new EnterRoomEffectDataEvent(copyUser);
					NotificationCenter.getInstance().post(event);
				}
				// Passed to the join callbacks so listeners know an effect event was posted for
				// this user.
				hasEnterRoomEffect = true;
			}
		}


		// When the snapshot is non-empty, each listener first gets onUserChangeEvent with cur_ts
		// and last_ts, then a join or quit callback with the flag set to true. With an empty
		// snapshot, listeners get only the join or quit callback, with the flag false. The action
		// argument is always 0 here.
		if (this.items != null) {
			for (OnRoomInfoListener l : this.items) {
				if (users != null && users.size() > 0) {
					l.onUserChangeEvent(userNum, data.cur_ts.get(), data.last_ts.get(), users);
					if (data.op.get() == 1) {

						l.onUserJoinRoomEvent(userNum, 0, user, true, hasEnterRoomEffect);
					} else {
						l.onUserQuitRoomEvent(userNum, 0, user, true);
					}
				} else {
					if (data.op.get() == 1) {
						l.onUserJoinRoomEvent(userNum, 0, user, false, hasEnterRoomEffect);
					} else {
						l.onUserQuitRoomEvent(userNum, 0, user, false);
					}
				}
			}
		}

		return true;

	}

    /**
     * 人离开房间
     */
    private boolean onUserQuit(byte[] data) {
        InBuffer buf = new InBuffer(data);
        if (this.room == null) {
            return false;
        }
        try {
            long roomid = buf.readUnsignedInt();
            if (this.room.currentRoomInfo.roomId != roomid) {
                return false;
            }

            User user = new User();
            user.setUin(buf.readUnsignedInt());
            user.setUserType(buf.readUnsignedByte());
            user.setUserPrivilege((int) buf.readUnsignedInt());

            int action = buf.readUnsignedByte();

            long usersNum = 0;
            byte[] userdata = buf.readLengthPrefixedBytes();
            if (userdata != null && userdata.length > 0)
            {
                InBuffer ib = new InBuffer(userdata);

                usersNum = ib.readUnsignedInt();
                boolean hasSet = false;
                // Same throttle as in onUserComing: while roomStatus is 1 and forceUpdate is
                // false, counts within 9 of lastTs are not stored.
                if (1 == this.room.roomStatus && Math.abs(usersNum - lastTs) < 10
                    && !forceUpdate)
                {
                    hasSet = true;
                }
                if (!hasSet)
                {
                    forceUpdate = false;
                    this.room.roomInfo.userNum = (int) usersNum;
                    lastTs = (int) usersNum;
                }
            }

            if (this.items != null) {
                for (OnRoomInfoListener l : this.items) {
                    l.onUserQuitRoomEvent((int) usersNum, action, user, false);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }


    private boolean onRoomStateBroadcast(byte[] data) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            // skip the header fields in front of the room id
            input.skip(4);
            input.skip(4);
            input.skip(1);
            input.skip(4);
            long roomid = IOUtils.readInt(input, true);

            if (this.room == null) {
                return false;
            }
            if (roomid != this.room.currentRoomInfo.roomId) {
                return false;
            }

            int nCount = 0;
            // read() returns -1 at end of stream, which makes the loop run zero times.
            int nRead = input.read();
            nCount = nRead;

            for (int i = 0; i < nCount; ++i) {
                TLV tlv = TLV.parseFrom(input, true);
                // A null TLV and any type other than the four listed are skipped.
                if (tlv != null) {
                    switch (tlv.type) {
                        case 0x2b:
                            room.roomState.state43 = (int) tlv.asLong();
                            break;
                        case 0x1e:
                            int count = tlv.asUnsignedByte();
                            room.roomState.state30 = count;

                            break;
                        case 0x25:
                            room.roomState.state37 = (int) tlv.asLong();
                            break;
                        case 0x24:
                            // This case falls into default's break, which has the same effect as
                            // its own break.
                            room.roomState.state36 = tlv.asBoolean();
                        default:
                            break;
                    }
                }
            }

            if (this.items != null) {
                for (OnRoomInfoListener l : this.items) {
                    // Listeners get room.roomStatus, which this handler never changes; the new
                    // values are in room.roomState.
                    l.onRoomStatusChanged(this.room.roomStatus);
                }
            }
        } catch (Exception e) {
            // Any failure, including a short stream, returns false without notifying listeners;
            // TLVs stored before the failure stay stored.
            return false;
        }
        return true;
    }

	/**
	 * Returns false only when room is null or the room id differs; otherwise it returns true, even
	 * after an exception.
	 */
	private boolean onMemberStateBroadcast(byte[] data) {
		LogUtil.d("SimpleRoomStateProfile", "onBroadcastMemberState");
		boolean result = false;
		InBuffer buf = new InBuffer(data);
		if (this.room == null) {
			return result;
		}
		try {
			long roomid = buf.readUnsignedInt();
			if (this.room.currentRoomInfo.roomId != roomid) {
				return result;
			}

			// The second room id overwrites the first, and role and group id are read only to
			// reach the uin that follows.
			roomid = buf.readUnsignedInt();
			int role = buf.readUnsignedByte();
			long groupid = buf.readUnsignedInt();

			long uin = buf.readUnsignedInt();
			// Member flags for other users are ignored; only the current account's flags are
			// written.
			if (uin == AppRuntime.getAccountInfo().getUid()) {
				int count = buf.readUnsignedByte();

				for (int i = 0; i < count; i++) {
					TLV tlv = buf.readTlv();
					// Null or zero-length TLVs are skipped rather than parsed.
					if (tlv == null || tlv.length() == 0)
						continue;

					switch (tlv.type) {
						case 0x33:
							room.roomState.memberState51 = tlv.asBoolean();
							break;
						case 0x34:
							room.roomState.memberState52 = tlv.asBoolean();
							break;
						case 0x35:
							room.roomState.memberState53 = tlv.asBoolean();
							break;

						default:
							break;
					}
				}

			}
			result = true;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			result = true;
		}
		return result;

	}

}
