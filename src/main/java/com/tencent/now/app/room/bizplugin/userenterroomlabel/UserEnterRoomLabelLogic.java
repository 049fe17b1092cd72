/*
 * Requests the current user's room-entry effect from the server once per logic instance, then
 * decodes the reply and spreads it out as notifications. requestLabel builds a request from the
 * anchor uid, the user's nickname and the subroom id and sends it through CsTask. The receive
 * callback passes the bytes to handleLabelResponse. That method stores the decoded effect on the
 * current User and posts a label event for each label element of type 3 or 4. It then either posts
 * a car broadcast, when cars exist and the stored show flag is on, or posts an entry-effect data
 * event.
 */
package com.tencent.now.app.room.bizplugin.userenterroomlabel;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.events.SelfUserEnterRoomLabelEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectDataEvent;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.pbenterroom.EnterRoomEffect;

import java.util.List;

public class UserEnterRoomLabelLogic extends BaseRoomLogic
{
  /**
   * Set on the first requestLabel call and never cleared here, so later calls on the same
   * instance, such as from a room switch, send nothing.
   */
  private boolean labelRequested = false;

  private Context context;
  private RoomContext roomContext;

  /**
   * Must run before requestLabel, which reads roomContext for the anchor uid and subroom id;
   * context is kept for the nickname callback's null check.
   */
  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    this.context = paramContext;
    this.roomContext = paramRoomContext;
  }

  /**
   * The flag is set before sending, so a request that errors or fails to parse is not retried by
   * later calls.
   */
  public void requestLabel()
  {
    if (!this.labelRequested)
    {
      this.labelRequested = true;
      LogUtil.e("UserEnterRoomLabelLogic", " requestLabel");
      ilive_special_chat_effects_svr.GetEnterRoomUserEffectReq localGetEnterRoomUserEffectReq = new ilive_special_chat_effects_svr.GetEnterRoomUserEffectReq();
      localGetEnterRoomUserEffectReq.anchor_uid.set(this.roomContext.getAnchorUid());
      String nick;
      // A null name is sent as the empty string.
      if (UserManager.getInstance().getCurrentUser().getName() != null)
      {
        nick = UserManager.getInstance().getCurrentUser().getName();
      }
      else
      {
        nick = "";
      }

      localGetEnterRoomUserEffectReq.disable_freq_limit.set(1);
      localGetEnterRoomUserEffectReq.nick.set(nick);
      // getSubRoomId is narrowed by an int cast, so a value outside int range wraps before it is
      // set.
      localGetEnterRoomUserEffectReq.subroom_id.set((int)this.roomContext.getSubRoomId());

      new CsTask()
        .setCmd(29955)
        .setSubCmd(4)
        .setErrorCallback(new OnCsError() {
          // Errors are only logged; labelRequested stays true and nothing is posted.
          @Override
          public void onError(int paramInt, String paramString) {
            LogUtil.e("UserEnterRoomLabelLogic", " code-" + paramInt + " msg=" + paramString);
          }
        })
        .setRecvCallback(new OnCsRecv() {
        @Override
        public void onRecv(byte[] paramArrayOfByte) {
          // Any exception from decoding is caught and logged here; User fields set before the
          // throw, such as the entry effect, keep their new values.
          try {
            UserEnterRoomLabelLogic.this.handleLabelResponse(paramArrayOfByte);
          } catch (Exception localException) {
            LogUtil.logException(localException);
          }
        }
      })
        .sendMessage(localGetEnterRoomUserEffectReq);
    }
  }

  /**
   * Decodes in two passes: the response first, then its special_effects bytes as an
   * EnterRoomEffect.Effect.
   */
  private void handleLabelResponse(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferMicroException
  {
    ilive_special_chat_effects_svr.GetEnterRoomUserEffectRsp localGetEnterRoomUserEffectRsp = new ilive_special_chat_effects_svr.GetEnterRoomUserEffectRsp();
    localGetEnterRoomUserEffectRsp.mergeFrom(paramArrayOfByte);
    EnterRoomEffect.Effect localEffect = new EnterRoomEffect.Effect();
    localEffect.mergeFrom(localGetEnterRoomUserEffectRsp.special_effects.get().toByteArray());
    final User localUser = UserManager.getInstance().getCurrentUser();

    // An absent or empty elements list clears the entry effect to null, which later decides at the
    // final check whether EnterRoomEffectDataEvent is posted.
    if ((!localEffect.elements.has()) || (localEffect.elements.size() <= 0)) {
      localUser.setEntryEffect((EnterRoomEffect.Effect)null);
    }
    else
    {
      localUser.setEntryEffect(localEffect);
    }

    // Only label elements of type 4 or 3 produce events, one per matching element; for example,
    // elements typed 3, 1 and 4 post two events and skip the middle one.
    List<EnterRoomEffect.EffectElement> localList1 = localEffect.label_elements.get();
    if ((localList1 != null) && (localList1.size() > 0)) {
      for (EnterRoomEffect.EffectElement localEffectElement : localList1) {
        if ((localEffectElement.type.get() != 4) && (localEffectElement.type.get() != 3)) {
          continue;
        }
        LogUtil.e("UserEnterRoomLabelLogic", "result = " + localEffectElement.user_label_text_element.text.get());
        SelfUserEnterRoomLabelEvent localSelfUserEnterRoomLabelEvent = new SelfUserEnterRoomLabelEvent(UserManager.getInstance().getCurrentUser(), localEffectElement);
        NotificationCenter.getInstance().post(localSelfUserEnterRoomLabelEvent);
      }
    }
    else {
      LogUtil.e("UserEnterRoomLabelLogic", " get null data, user don't have label");
    }
    // The car branch needs a non-empty cars list and the stored KEY_NOBLE_CAR_SHOW flag, which
    // defaults to true when unset; only the first car's car_id is sent as effectId.
    if (localEffect.has()) {
      final List localList = localEffect.cars.get();
      LogUtil.e("UserEnterRoomLabelLogic", " car is null?" + (localList == null));
      if (localList != null) {
        LogUtil.e("UserEnterRoomLabelLogic", " car is size =" + localList.size() + " store=" + StoreMgr.getBoolean("KEY_NOBLE_CAR_SHOW", Boolean.valueOf(true)));
      }
      if ((localList != null) && (localList.size() > 0) && (StoreMgr.getBoolean("KEY_NOBLE_CAR_SHOW", Boolean.valueOf(true))))
      {
        // With an empty nickname and a positive uin, the nickname is fetched first and the
        // broadcast is posted from the callback. If the fetch fails or context is null by
        // then, no car broadcast is posted.
        if ((TextUtils.isEmpty(localUser.getName())) && (localUser.getUin() > 0L))
          PersonalDataManager.getInstance().requestData(1, 7, localUser.getUin(), 0, new PersonalDataManager.PersonalDataManagerListener()
          {
            @Override
            public void onPersonalInfo(boolean paramBoolean, NewUserCenterInfo.GetPersonalInfoRsp paramGetPersonalInfoRsp)
            {
              // The fetched nickname is written back to localUser before the broadcast, so it
              // stays on the shared User after this callback.
              if ((paramBoolean) && (paramGetPersonalInfoRsp != null) && (paramGetPersonalInfoRsp.user_basic_info != null) && (UserEnterRoomLabelLogic.this.context != null))
              {
                localUser.setName(paramGetPersonalInfoRsp.user_basic_info.user_nick.get());
                SelfGiftBroadcastEvent localObject1 = new SelfGiftBroadcastEvent();
                localObject1.mGiftBroadcastEvent.uin = localUser.getUin();
                localObject1.mGiftBroadcastEvent.uName = paramGetPersonalInfoRsp.user_basic_info.user_nick.get();
                localObject1.mGiftBroadcastEvent.giftType = 105;
                LogUtil.e("UserEnterRoomLabelLogic", "get user_info success, log effect id=" + ((EnterRoomEffect.CarElement)localList.get(0)).car_id.get() + " uin=" + localUser.getUin() + ", name = " + localUser.getName());

                localObject1.mGiftBroadcastEvent.effectId = ((EnterRoomEffect.CarElement)localList.get(0)).car_id.get();
                localObject1.mGiftBroadcastEvent.headKey = localUser.getHeadKey();
                localObject1.mGiftBroadcastEvent.headUrl = localUser.headUrl;
                NotificationCenter.getInstance().post(localObject1);
              }
            }
          });
        else {
          // Reached when the name is non-empty or the uin is not positive; for example, uin 0 with
          // an empty name posts at once with an empty uName.
          SelfGiftBroadcastEvent localSelfGiftBroadcastEvent = new SelfGiftBroadcastEvent();
          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.uin = localUser.getUin();
          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.uName = localUser.getName();
          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.giftType = 105;
          LogUtil.e("UserEnterRoomLabelLogic", "use local user_info, log effect id=" + ((EnterRoomEffect.CarElement)localList.get(0)).car_id.get() + " uin=" + localUser.getUin() + ", name = " + localUser.getName());

          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.effectId = ((EnterRoomEffect.CarElement)localList.get(0)).car_id.get();
          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.headKey = localUser.getHeadKey();
          localSelfGiftBroadcastEvent.mGiftBroadcastEvent.headUrl = localUser.headUrl;
          NotificationCenter.getInstance().post(localSelfGiftBroadcastEvent);
        }
        // Posted after the car broadcast, and read from the User's stored effect elements rather
        // than from label_elements; the same type 4 or 3 filter applies.
        if ((localUser.getEffectElements() != null) && (localUser.getEffectElements().size() > 0)) {
          for (EnterRoomEffect.EffectElement localEffectElement : localUser.getEffectElements()) {
            if ((localEffectElement.type.get() != 4) && (localEffectElement.type.get() != 3)) {
              continue;
            }
            LogUtil.e("UserEnterRoomLabelLogic", "car effect " + localUser.getName() + " = " + localEffectElement.user_label_text_element.text.get());

            SelfUserEnterRoomLabelEvent localSelfUserEnterRoomLabelEvent = new SelfUserEnterRoomLabelEvent(localUser, localEffectElement);
            NotificationCenter.getInstance().post(localSelfUserEnterRoomLabelEvent);
          }
        }

        // Returning here means a response with a shown car never posts EnterRoomEffectDataEvent.
        return;
      } }

    // The event carries the result of localUser.copy(), not the shared User object.
    if (localUser.getEntryEffect() != null) {
      final User localCopiedUser = localUser.copy();
      // For the logged-in account's own uin the event is posted on the UI thread after 500 ms; for
      // any other uin it is posted at once on the calling thread.
      if (localUser.uin == AppRuntime.getAccountInfo().getUid())
        ThreadCenter.postDelayedUITask(new Runnable()
        {
          @Override
          public void run() {
            EnterRoomEffectDataEvent localEnterRoomEffectDataEvent = new EnterRoomEffectDataEvent(localCopiedUser);
            NotificationCenter.getInstance().post(localEnterRoomEffectDataEvent);
          }
        }
        , 500);
      else {
        EnterRoomEffectDataEvent localEnterRoomEffectDataEvent = new EnterRoomEffectDataEvent(localCopiedUser);
        NotificationCenter.getInstance().post(localEnterRoomEffectDataEvent);
      }
    }
  }
}
