/*
 * Drives one remote participant's seat in a multi-person mic link. It keeps that participant's
 * data, creates their view through the bound UI component, builds and starts the media link, and
 * reacts to view clicks and media events. Calls must come in order: init, then bindUIComponent,
 * then addCallBack, which runs setupLinkMic. The setup code and the event handlers use uiComponent
 * and context without null checks. When the current account is the session's anchor, a link
 * signature is fetched first and media starts from its callback; otherwise media starts at once.
 */
package com.tencent.now.multiplelinkmic.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicUserModel;
import com.tencent.now.multiplelinkmic.datamodel.LinkMicMiddlePlatformProto;
import com.tencent.now.multiplelinkmic.datamodel.TrpcCsTask;
import com.tencent.now.multiplelinkmic.datareport.LinkMicDataReportHelper;
import com.tencent.now.multiplelinkmic.media.builder.LinkMicAudienceUserBuilder;
import com.tencent.now.multiplelinkmic.media.builder.LinkMicInDifferRoomUserBuilder;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicEventInterface;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicEventListener;
import com.tencent.now.multiplelinkmic.media.interfaces.LinkMicInterface;
import com.tencent.now.multiplelinkmic.user.UI.ILinkMicUIComponent;
import com.tencent.now.multiplelinkmic.user.UI.LinkMicBizViewEvent;
import com.tencent.now.multiplelinkmic.user.UI.LinkMicMediaInfo;
import com.tencent.now.multiplelinkmic.user.sig.RequestLinkMicSigCallback;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.Map;

public class LinkMicUserModel implements ILinkMicUserModel {
  /**
   * Built lazily by createLinkMicUser and reused until release sets it back to null; while it is
   * null, startLinkMicMedia does nothing.
   */
  @VisibleForTesting LinkMicInterface linkMicInterface;

  ILinkMicUIComponent uiComponent;
  /**
   * The held participant, filled through copyFrom in init and setUser; release sets it to null, so
   * methods that read it must not run afterwards.
   */
  ILinkMicStateListener.LinkMicUserNative linkMicUser = new ILinkMicStateListener.LinkMicUserNative();
  CallBack callBack;

  @VisibleForTesting LinkMicMiddlePlatformProto middlePlatformProto;
  Context context;

  boolean muted = false;
  /**
   * Ids handed to requestAudioList. init seeds the list with the participant uid and the session
   * id, and toggleMute removes or re-adds the uid.
   */
  ArrayList<String> audioUserIds = new ArrayList<>();

  @Override public void init(Context context, ILinkMicStateListener.LinkMicUserNative user) {
    new MonitorLog().setModule("mul_link_mic")
            .appendKey("LinkMicBiz.create LinkMicUserModel")
            .appendPair("uid", user.getUid())
            .flush();

    linkMicUser.copyFrom(user);
    this.context = context;
    // A proto set beforehand, which the test-visible field allows, is kept; otherwise one backed
    // by a new TrpcCsTask is created.
    if (middlePlatformProto == null) {
      middlePlatformProto = new LinkMicMiddlePlatformProto();
      middlePlatformProto.setCsTask(new TrpcCsTask());
    }

    // Clearing first stops a re-initialised model from piling up ids; with uid 100 and session 200
    // the list becomes "100", "200".
    audioUserIds.clear();
    audioUserIds.add(String.valueOf(user.getUid()));
    audioUserIds.add(String.valueOf(user.getSessionId()));
  }

  @Override public void bindUIComponent(ILinkMicUIComponent iLinkMicUIComponent) {
    this.uiComponent = iLinkMicUIComponent;
  }

  @Override public void setUser(ILinkMicStateListener.LinkMicUserNative user) {
    // Only an update for the same uid is applied; a user with another uid is dropped. The label
    // takes getExtraInfo, the same field setupLinkMic shows as the nick name.
    if (linkMicUser.getUid() == user.getUid()) {
      uiComponent.setNickName(user.getExtraInfo());
      linkMicUser.copyFrom(user);
    }
  }



  /**
   * Restarts an already built link and shows loading until the first-frame event hides it.
   */
  public void startLinkMicMedia() {
    if (linkMicInterface != null) {
      uiComponent.setLoadingVisible(true);
      linkMicInterface.start();
    }
  }

  /**
   * Besides storing the callback, this starts the whole setup, so the UI component must already be
   * bound; the result is always true.
   */
  @Override public boolean addCallBack(CallBack callBack) {
    this.callBack = callBack;
    setupLinkMic();
    return true;
  }

  @Override public ILinkMicStateListener.LinkMicUserNative getUser() {
    return linkMicUser;
  }

  public void updateVideoTip(final boolean show, final String msg) {
    uiComponent.setPromptTips(show, msg);
    // Hiding the tip also hides the loading indicator; showing it leaves loading as it is.
    if (!show) {
      uiComponent.setLoadingVisible(false);
    }
  }

  @Override public void onVideoStateEvent(int eventId) {
    switch (eventId) {
      case 2: // the anchor has left
        updateVideoTip(true, context.getString(R.string.anchor_leave));
        break;
      // Event 3 hides the tip and restarts media, event 8 only hides the tip, and any other id is
      // ignored.
      case 3:
        updateVideoTip(false, "");
        startLinkMicMedia();
        break;
      case 8:
        updateVideoTip(false, "");
        break;
    }
  }

  @Override public void release() {
    // Stopping and dropping the link means a later createLinkMicUser would build a new one.
    if (linkMicInterface != null) {
      linkMicInterface.stop();
      linkMicInterface.isReleased();
      linkMicInterface = null;
    }

    if (uiComponent != null) {
      uiComponent.removeLinkMicView();
    }

    linkMicUser = null;
  }

  /**
   * Asks the middle platform for a link signature keyed by the participant's stream id and nick
   * name. On success the signature goes into info and setup continues in startLinkMicUser; on
   * failure the code and message go to callBack if one is set, and media is not started.
   */
  protected void requestSigAndStart(final LinkMicMediaInfo info) {
    new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.getSigAndLinkMicUser")
            .appendPair("uid", info.uid)
            .appendPair("roomid", linkMicUser.getStreamId())
            .appendPair("linkmicid", linkMicUser.getNickName())
            .flush();

    middlePlatformProto.getLinkMicSig(linkMicUser.getStreamId(), linkMicUser.getNickName(),
            new RequestLinkMicSigCallback() {
              @Override public void onSigReceived(byte[] sig, long sigExpire) {
                new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.getSigAndLinkMicUser.success")
                        .appendPair("usersig", sig)
                        .appendPair("tinyid", sigExpire)
                        .flush();

                info.linkMicSig = sig;
                startLinkMicUser(info);
              }

              @Override public void onRequestError(int errCode, String errMsg) {
                new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.getSigAndLinkMicUser.fail")
                        .appendPair("errCode", errCode)
                        .appendPair("errMsg", errMsg)
                        .flush();
                if (callBack != null) {
                  callBack.onError(errCode, errMsg);
                }
              }
            }
    );
  }

  /**
   * Builds the media info from the held participant, creates the view, routes its events to
   * onBizViewEvent, and shows loading until the first-frame event hides it.
   */
  protected void setupLinkMic() {
    LinkMicMediaInfo info = new LinkMicMediaInfo();
    info.roomId = linkMicUser.getStreamId();
    info.uid = linkMicUser.getUid();
    info.anchorUid = linkMicUser.getSessionId();
    info.nickName = linkMicUser.getExtraInfo();
    uiComponent.createLinkMicView(info)
        .subscribe(event -> onBizViewEvent(event));

    uiComponent.setLoadingVisible(true);

    // Only the anchor path needs a signature, because createLinkMicUser passes it to the
    // cross-room builder; the audience builder takes none.
    if (isSelfAnchor()) {
      requestSigAndStart(info);
    } else {
      startLinkMicUser(info);
    }
  }

  private void startLinkMicUser(LinkMicMediaInfo info) {
    // A null link ends here without calling onUserAdded; callBack is used without a check, so
    // addCallBack must have set it.
    LinkMicInterface lmi = createLinkMicUser(info, uiComponent.getParentView());
    if (lmi != null) {
      if (lmi instanceof LinkMicEventInterface) {
        ((LinkMicEventInterface) lmi).setEventListener(linkMicEventListener);
      }
      new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.startLinkMicUser").flush();
      lmi.start();
      callBack.onUserAdded(linkMicUser.getUid(), this);
    }
  }

  /**
   * Only event 3 does anything beyond logging: it hides the loading indicator shown by
   * setupLinkMic or startLinkMicMedia.
   */
  LinkMicEventListener linkMicEventListener = new LinkMicEventListener() {
    @Override
    public void onEvent(int eventId, Map<String, Object> infos) {
      new MonitorLog().setModule("mul_link_mic")
              .appendKey("LinkMicEventListener.onEvent")
              .appendPair("eventId", eventId)
              .flush();
      // first remote frame has arrived
      if (eventId == 3) {
        LogUtil.i("MultiLinkMic|LinkMicUserModel", "linkMicUser FirstFrame receive");
        uiComponent.setLoadingVisible(false);
      }
    }
  };

  protected LinkMicInterface createLinkMicUser(LinkMicMediaInfo info, ViewGroup parent) {
    // The link is built once; later calls return the cached one even if info differs, until
    // release clears it.
    if (linkMicInterface == null) {

      boolean isSelfAnchor = isSelfAnchor();
      if (isSelfAnchor) {
        // Anchor side: the session id becomes the user id, and the signature is passed both as raw
        // bytes and as a String, which is empty when no signature was set.
        linkMicInterface = new LinkMicInDifferRoomUserBuilder()
                .roomId(getUser().getStreamId())
                .view(parent)
                .toUid(info.uid + "")
                .rect(uiComponent.getLinkMicRect())
                .userId(getUser().getSessionId() + "")
                .sig(info.linkMicSig)
                .linkRoomSig(info.linkMicSig == null ? "" : new String(info.linkMicSig))
                .build();
      } else {
        // Audience side needs only the room, the view, the target uid and the rect.
        linkMicInterface = new LinkMicAudienceUserBuilder()
                .roomId(getUser().getStreamId())
                .view(parent)
                .toUid(info.uid + "")
                .rect(uiComponent.getLinkMicRect())
                .build();
      }

      new MonitorLog().setModule("mul_link_mic").appendKey("LinkMicBiz.createLinkMicUser")
              .appendPair("touid", info.uid)
              .appendPair("isSelfAnchor", isSelfAnchor)
              .flush();
    }
    return linkMicInterface;
  }

  protected boolean isSelfAnchor() {
    // True when the logged-in account's uid equals the participant's session id, the value
    // setupLinkMic passes as anchorUid.
    return (AppRuntime.getAccountInfo().getUid() == linkMicUser.getSessionId());
  }

  protected void onBizViewEvent(LinkMicBizViewEvent event) {
    // Type 2 from a non-anchor viewer hides the keyboard and opens a confirm dialog whose positive
    // button opens the tapped room. Type 1 toggles mute and type 3 asks for region options; other
    // types, and type 2 from the anchor, do nothing.
    if (event.eventType == 2 && !isSelfAnchor()) {
      // ask before jumping to the other anchor's room
      InputMethodManager imm = (InputMethodManager)context.getSystemService(
              Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(uiComponent.getParentView().getWindowToken(), 0);

      DialogInterface.OnClickListener listener = (dialog, which) -> {
        openAnchorRoom(event.mediaInfo.roomId);
      };

      Dialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), null, "确定要去TA的直播间？", "取消", "确定", null, listener);
      dialog.show();
    } else if (event.eventType == 1) {
      toggleMute();
    }else if(event.eventType == 3){
      showRegionOption();
    }
  }

  private void openAnchorRoom(long roomId) {
    // Builds the in-app anchor-page URI from the room id and a fixed source value, then hands it
    // to the app's URI dispatcher.
    String link = "tnow://openpage/anchor?roomid=" + roomId + "&source=1";
    AppRuntime.getNowHandler().dispatchUri(link, null);
  }

  protected void toggleMute() {
    // The flag flips before the audio request. If the request throws, the flag and the id list
    // are restored, the UI mute state is left as it was, and the click is still reported.
    muted = !muted;
    // With the list "100", "200" and uid 100, muting sends "200" alone; unmuting appends "100"
    // again and sends "200", "100".
    if(muted){
      audioUserIds.remove(String.valueOf(getUser().getUid()));
    }else{
      if(!audioUserIds.contains(getUser().getUid())){
        audioUserIds.add(String.valueOf(getUser().getUid()));
      }
    }

    try {
      AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(audioUserIds.toArray(new String[audioUserIds.size()]));
      uiComponent.setMuted(muted);
    } catch (Exception ex) {
      muted = !muted;
      if (muted) {
        audioUserIds.remove(String.valueOf(getUser().getUid()));
      } else {
        audioUserIds.add(String.valueOf(getUser().getUid()));
      }
      new MonitorLog().setModule("mul_link_mic").appendKey("mute exeption")
              .appendPair("message", ex.getMessage())
              .flush();
    }
    reportVoiceClick();
  }

  private void reportVoiceClick() {
    LinkMicDataReportHelper reportHelper = new LinkMicDataReportHelper();
    // Reports the state after the toggle: voice operation 1 when muted and 2 when not, role 1 when
    // the current account is the anchor and 2 otherwise.
    int voiceOpr = muted ? 1 : 2;
    int role = isSelfAnchor() ? 1 : 2;
    reportHelper.setEventName("voice_click")
            .setAnchorUid(linkMicUser.getSessionId())
                .setObject1(String.valueOf(voiceOpr))
                .setObject2(String.valueOf(linkMicUser.getUid()))
                .setObject3(String.valueOf(role))
            .report();
  }

  protected void showRegionOption() {
    // The region menu is left to listeners on the extension channel; they receive the participant
    // uid with operate type 1.
    ExtensionData data = new ExtensionData();
    data.putLong("uid", getUser().getUid());
    data.putInt("operate_type", 1);
    ExtensionCenter.dispatch("multi_link_regin_option", data);
  }
}
