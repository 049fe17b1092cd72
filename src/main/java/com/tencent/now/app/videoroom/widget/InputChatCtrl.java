/*
 * A chat input bar for a video room. attach wires views, medal updates and a noble-purchase hook.
 * showInput and hideInput drive the soft keyboard, the inputShowing flag and the privilege
 * styling. The send button passes text plus any pending extra through sendChatMessage, which hands
 * it to the notifier 500 ms later and then files a per-room-type report. release undoes attach and
 * cancels pending delayed sends, because they are keyed to this instance through ThreadCenter.
 */
package com.tencent.now.app.videoroom.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.chatviewplugin.widget.NobilityDanmakuSelectController;
import com.tencent.now.app.room.events.UserMedalEvent;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.app.videoroom.Event.ChatViewClickEvent;
import com.tencent.now.app.videoroom.chat.ChatUtil;
import com.tencent.now.app.videoroom.logic.EditTextUtil;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.Map;

/**
 * Implements HandlerKeyable so that tasks posted with this as key can be dropped as a group by
 * ThreadCenter.clear(this) in release.
 */
public class InputChatCtrl implements ThreadCenter.HandlerKeyable
{
  protected Activity activity;
  public EditText chatInput;
  Button sendButton;
  protected OnInputChatCtrlNotifier notifier;
  RoomContext roomContext;
  private View rootView;
  private LinearLayout inputBlock;
  private View splitView;
  /**
   * Suffix appended to the next sent message. showInput and hideInput set it to null, so the send
   * handler treats null the same as "".
   */
  private String pendingExtra = "";
  /**
   * Set only through showInputWithExtra; when true, a completed send closes the input.
   */
  private boolean hideOnSend = false;
  private boolean inputShowing = false;
  private NobilityDanmakuSelectController danmakuController;

  private MedalInfoMgr.IMediaInfoListener medalListener = new MedalInfoMgr.IMediaInfoListener()
  {
    @Override
    public void onMedalInfoChanged(Map<Long, MedalInfo> paramAnonymousMap, int paramAnonymousInt)
    {
      // Ignores updates that do not contain the current user's uin, and any update that arrives
      // after release has cleared roomContext.
      if ((paramAnonymousMap == null) || (InputChatCtrl.this.roomContext == null) || (!paramAnonymousMap.containsKey(UserManager.getInstance().getCurrentUser().uin))) {
        return;
      }
      // Only updates tagged 6 are applied; that is the same tag attach and the noble extension
      // pass to fetchMedalInfoByUin.
      if (paramAnonymousInt == 6)
      {
        LogUtil.e("InputChatCtrl", "medalTest get my medal ");
        MedalInfo localMedalInfo = paramAnonymousMap.get(UserManager.getInstance().getCurrentUser().uin);
        if (localMedalInfo != null)
        {
          LogUtil.e("InputChatCtrl", "medalTest get my medal  size=" + localMedalInfo.toString());
          Room localRoom = InputChatCtrl.this.roomContext.getRoom();
          if (localRoom != null)
          {
            RoomUser localRoomUser = localRoom.roomUser;
            if (localRoomUser != null)
            {
              // Stores the medal on the room's own user entry, then posts UserMedalEvent so
              // listeners can redraw with it.
              localRoomUser.setMedalInfo(localMedalInfo);
              LogUtil.e("InputChatCtrl", "medalTest  success update get my medal" + localMedalInfo.toString());
              NotificationCenter.getInstance().post(new UserMedalEvent());
            }
          }
        }
      }
    }
  };

  private ExtensionBaseImpl nobleExtension = new ExtensionBaseImpl(){
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData extensionData) {
      LogUtil.i("InputChatCtrl", "receive extension_on_buy_noble_success extension, update medal info");
      // Requests a fresh medal fetch with tag 6; any result for the current user is handled by
      // medalListener above.
      MedalInfoMgr.getInstance().fetchMedalInfoByUin(AppRuntime.getAccountInfo().getUin(), 6);
    }
  };

  /**
   * Stores all three references before the null check, so release can still reach rootView and
   * activity even when setup was skipped. If any argument is null, no views are bound and no
   * listeners are registered.
   */
  public void attach(View rootView, Activity a, RoomContext r)
  {
    this.rootView = rootView;
    this.activity = a;
    this.roomContext = r;
    if ((rootView == null) || (this.roomContext == null) || (a == null)) {
      return;
    }
    initViews(rootView);
    MedalInfoMgr.getInstance().addListener(this.medalListener);
    // Rooms of type 8001 skip the initial medal fetch and the noble extension, but still get the
    // medal listener.
    if (this.roomContext.roomType != 8001) {
      MedalInfoMgr.getInstance().fetchMedalInfoByUin(AppRuntime.getAccountInfo().getUin(), 6);
      ExtensionCenter.addExtension("extension_on_buy_noble_success", nobleExtension);
    }
  }

  /**
   * Order matters: inputBlock and splitView must be found before initInputView. That method may
   * call setPrivilegeStyle, which dereferences them along with sendButton.
   */
  protected void initViews(View rootView)
  {
    this.inputBlock = ((LinearLayout)rootView.findViewById(R.id.rl_bottom_input_block));
    this.splitView = rootView.findViewById(R.id.lrbb_split_view);
    initSendButton();
    initInputView();
    SystemFaces.init(1);
  }

  private void initSendButton()
  {
    this.sendButton = ((Button)this.rootView.findViewById(R.id.btn_send_chat_msg));
    if (this.sendButton != null)
      this.sendButton.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View paramAnonymousView) {
          // A global no-send flag of 1 blocks every text message, with a toast and no further
          // work.
          if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
            LogUtil.i("MSG_BLOCK", "key4 1, intercept send text msg");
            UIUtil.showToast("系统升级维护中，部分功能将无法正常使用", false, 1);
            return;
          }
          String advertisingSign;
          if ((InputChatCtrl.this.roomContext != null) && (InputChatCtrl.this.chatInput != null))
          {
            String msg = InputChatCtrl.this.chatInput.getText().toString();
            String extra = InputChatCtrl.this.pendingExtra;
            if (extra == null) extra = "";
            // wholeString is built inside sendChatMessage, so the text read here still excludes
            // the extra.
            InputChatCtrl.this.sendChatMessage(msg, extra);
            // sendChatMessage empties the input only when the message goes out. Otherwise the
            // extra is kept and nothing is reported or hidden.
            if (TextUtils.isEmpty(msg) || (InputChatCtrl.this.chatInput == null) || (InputChatCtrl.this.chatInput.getText().length() > 0)) {
              return;
            }
            // Clears the extra only after a confirmed send, so a blocked attempt keeps it for the
            // next tap.
            InputChatCtrl.this.pendingExtra = "";
            if (InputChatCtrl.this.roomContext.roomType == 2001)
            {
              // obj1 is 1 in portrait and 2 otherwise; the same rule is used in the 9001 branch
              // and the default branch.
              new ReportTask().setModule("message").setAction("send").put("anchor", InputChatCtrl.this.roomContext.getAnchorUid()).put("roomid", InputChatCtrl.this.roomContext.getMainRoomId()).put("obj1", (DeviceManager.isScreenPortrait(InputChatCtrl.this.sendButton.getContext())) ? 1 : 2).put("obj8", InputChatCtrl.this.roomContext.getRoom().expireTime).put("res2", 4).put("referer_id", InputChatCtrl.this.roomContext.initArgs.referId).send();
            }
            else if (InputChatCtrl.this.roomContext.roomType == 3001)
            {
              // Room type 3001 reports only whether the sender is the anchor: 0 for the anchor, 1
              // for anyone else.
              new ReportTask().setModule("message").setAction("send").put("obj1", (InputChatCtrl.this.roomContext.isAnchor()) ? 0 : 1).send();
            }
            else if (InputChatCtrl.this.roomContext.roomType == 9001)
            {
              if ((InputChatCtrl.this.roomContext != null) && (InputChatCtrl.this.roomContext.initArgs != null) && (InputChatCtrl.this.roomContext.initArgs.extras != null)) {
                    advertisingSign = InputChatCtrl.this.roomContext.initArgs.extras.getString("advertising_sign", "");
              } else {
                 advertisingSign = "";
              }
              // Reads linkMicUser directly, so a 9001 room is expected to have a link-mic user set
              // when a message is sent.
              String landscapeLinkId = String.valueOf(InputChatCtrl.this.roomContext.linkMicUser.uin);
              new ReportTask().setModule("message").setAction("send").put("anchor", InputChatCtrl.this.roomContext.getAnchorUid()).put("roomid", InputChatCtrl.this.roomContext.getMainRoomId()).put("obj1", (DeviceManager.isScreenPortrait(InputChatCtrl.this.sendButton.getContext())) ? 1 :2).put("obj8", InputChatCtrl.this.roomContext.getRoom().expireTime).put("referer_id", InputChatCtrl.this.roomContext.initArgs.referId).put("res2", 10).put("res4", advertisingSign).put("res6", landscapeLinkId).send();
            }
            else
            {
              if ((InputChatCtrl.this.roomContext != null) && (InputChatCtrl.this.roomContext.initArgs != null) && (InputChatCtrl.this.roomContext.initArgs.extras != null))
              {
                advertisingSign = InputChatCtrl.this.roomContext.initArgs.extras.getString("advertising_sign", "");
              }
              else
              {
                advertisingSign = "";
              }
              new ReportTask().setModule("message").setAction("send").put("anchor", InputChatCtrl.this.roomContext.getAnchorUid()).put("roomid", InputChatCtrl.this.roomContext.getMainRoomId()).put("obj1", (DeviceManager.isScreenPortrait(InputChatCtrl.this.sendButton.getContext())) ? 1 : 2).put("obj8", InputChatCtrl.this.roomContext.getRoom().expireTime).put("referer_id", InputChatCtrl.this.roomContext.initArgs.referId).put("res4", advertisingSign).send();
            }
          }
          // Reached after a completed send, or when roomContext or chatInput is null; a failed
          // send returns earlier and leaves the input open.
          if (InputChatCtrl.this.hideOnSend) {
            InputChatCtrl.this.hideInput();
          }
        }
      });
  }

  @SuppressLint({"ClickableViewAccessibility"})
  public void initInputView()
  {
    this.chatInput = ((EditText)this.rootView.findViewById(R.id.et_chat_input));
    if (this.chatInput != null)
    {
      // Users in the top five seats get the privilege look from the start, except in room type
      // 9001.
      if ((this.roomContext.isInTopFiveSeats(UserManager.getInstance().getCurrentUser().uin)) && (this.roomContext.roomType != 9001)) {
        setPrivilegeStyle(true);
      }

      if (this.roomContext.roomType == 3001)
      {
        // 4 is EditorInfo.IME_ACTION_SEND. The keyboard's send key is routed through performClick,
        // so it follows exactly the same path as tapping the button.
        this.chatInput.setImeOptions(4);
        this.chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
          @Override
          public boolean onEditorAction(TextView paramAnonymousTextView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
          {
            boolean result = false;
            if (paramAnonymousInt == 4)
            {
              if (InputChatCtrl.this.sendButton != null) InputChatCtrl.this.sendButton.performClick();
              result = true;
            }
            return result;
          }
        });
      }
      this.chatInput.setOnTouchListener(new View.OnTouchListener(){
        @Override
        public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
          if (InputChatCtrl.this.chatInput != null)
          {
            if (InputChatCtrl.this.notifier != null)
               InputChatCtrl.this.notifier.onInputTouched();
            EventCenter.post(new ChatViewClickEvent());
            if (!TextUtils.isEmpty(InputChatCtrl.this.chatInput.getText().toString())) InputChatCtrl.this.sendButton.setVisibility(View.VISIBLE);
          }
          // Returns false so the EditText still handles the touch itself, including focus and
          // cursor placement.
          return false;
        }
      });
      this.chatInput.addTextChangedListener(new TextWatcher()
      {
        @Override
        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
        {
        }

        @Override
        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
        {
        }

        @Override
        public void afterTextChanged(Editable paramAnonymousEditable) {
          // Trim the input to 140 and keep the cursor within the new text
          if ((InputChatCtrl.this.chatInput != null) && (EditorUtil.getTextLength(paramAnonymousEditable.toString()) > 140)) {
            int maxLen = 140;

            int selection = Selection.getSelectionEnd(paramAnonymousEditable);
            CharSequence newString = EditorUtil.truncate(paramAnonymousEditable.toString(), 0, maxLen);
            // setText fires this watcher again; the nested call does nothing once the truncated
            // text no longer exceeds the limit.
            InputChatCtrl.this.chatInput.setText(newString.toString());

            Editable editable = InputChatCtrl.this.chatInput.getText();
            int newLen = editable.length();
            // Example: the cursor sat at 150 and the text now holds 140 characters, so the cursor
            // is clamped to 140 and setSelection stays in range.
            if (selection > newLen)
              selection = editable.length();
            Selection.setSelection(editable, selection);
          }
        }
      });
    }
  }

  /**
   * Order matters. closeInput needs activity and roomContext, so it runs before they are nulled.
   * ThreadCenter.clear(this) drops any delayed send still waiting on the 500 ms timer. The
   * removeView cast requires rootView to be a ViewGroup.
   */
  public void release()
  {
    ExtensionCenter.removeExtension("extension_on_buy_noble_success", nobleExtension);
    closeInput();
    MedalInfoMgr.getInstance().removeListener(this.medalListener);
    this.medalListener = null;
    ((ViewGroup)this.rootView).removeView(this.chatInput);
    this.activity = null;
    this.roomContext = null;
    this.chatInput = null;
    this.notifier = null;
    ThreadCenter.clear(this);
  }

  public void closeInput()
  {
    hideInput();
  }

  /**
   * Unlike hideInput, this leaves the soft keyboard and inputBlock alone. It runs even when
   * inputShowing is already false, and tells listeners through InputBarDisplayEvent.
   */
  public void hideInputBar()
  {
    if (this.activity != null)
    {
      this.inputShowing = false;
      this.chatInput.clearFocus();
      EventCenter.post(new InputBarDisplayEvent(false));
    }
  }

  public void setNotifier(OnInputChatCtrlNotifier notifier)
  {
    this.notifier = notifier;
  }

  public boolean isInputShowing()
  {
    return this.inputShowing;
  }

  public void showInputWithText(String msg) {
    showInput();
    setInputText(msg);
  }

  /**
   * The extra must be assigned after showInputWithText, because showInput inside it resets
   * pendingExtra to null.
   */
  public void showInputWithExtra(String msg, String extra, boolean hideOnSend) {
    showInputWithText(msg);
    this.pendingExtra = extra;
    this.hideOnSend = hideOnSend;
  }

  /**
   * Empty or null text leaves the current input untouched; otherwise the cursor moves to the end
   * of the new text.
   */
  private void setInputText(String msg) {
    if ((this.chatInput != null) && (!TextUtils.isEmpty(msg)))
    {
      this.chatInput.setText(msg);
      this.chatInput.setSelection(this.chatInput.getText().length());
    }
  }

  public void showInput()
  {
    if (this.chatInput != null) {
      this.inputShowing = true;
      this.chatInput.setVisibility(View.VISIBLE);
      this.chatInput.setFocusable(true);
      this.chatInput.setFocusableInTouchMode(true);
      this.chatInput.requestFocus();
      InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
      if (imm != null) {
        // Flag 2 is InputMethodManager.SHOW_FORCED.
        imm.showSoftInput(this.chatInput, 2);
      }
      // Restyles on every show, because seat rank can change. A top-five user in room type 9001
      // keeps whatever style is already applied.
      if ((this.roomContext == null) || (!this.roomContext.isInTopFiveSeats(UserManager.getInstance().getCurrentUser().uin)))
        setPrivilegeStyle(false);
      else if (this.roomContext.roomType != 9001) {
        setPrivilegeStyle(true);
      }
      this.pendingExtra = null;
    }
  }

  protected void hideInput() {
    // No-op unless the input is marked showing, so repeated calls are harmless.
    if ((this.activity != null) && (this.inputShowing)) {
      this.inputShowing = false;
      this.chatInput.clearFocus();
      InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
      if (imm != null)
      {
        // On Samsung devices the keyboard is hidden through the window token of the currently
        // focused view rather than the chat field's token.
        if ((Build.BRAND.equalsIgnoreCase("samsung")) && (this.activity != null) && (this.activity.getCurrentFocus() != null))
          imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        else {
          imm.hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
        }
      }
      // Room types 4001 and 8001 also collapse the whole input block when input is hidden.
      if (((this.roomContext.roomType == 4001) || (this.roomContext.roomType == 8001)) && (this.inputBlock != null)) {
        this.inputBlock.setVisibility(View.GONE);
      }

      this.pendingExtra = null;
    }
  }

  /**
   * Hides the keyboard the same way hideInput does, but leaves inputShowing, inputBlock and
   * pendingExtra unchanged.
   */
  public void hideKeyboard()
  {
    if (this.activity != null) {
      this.chatInput.clearFocus();
      InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
      if (imm != null)
      {
        if ((Build.BRAND.equalsIgnoreCase("samsung")) && (this.activity != null) && (this.activity.getCurrentFocus() != null))
          imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        else
          imm.hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
      }
    }
  }

  public void sendChatMessage(String txt, String extra)
  {
    // Guests are sent to the login page and nothing else happens, so the input keeps its text.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    }
    else
    {
      if (this.chatInput == null) {
        return;
      }
      if (AppRuntime.getLoginManager().isGuest())
      {
        UIUtil.showToast("请登录！", true, 1);
        NowPluginProxy.resetNotifyHost();
        LogUtil.i("send chat", "Now Plugin send chat onNoLogin.");
      }
      else if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable)
      {
        // Each rejected case (no network, empty text, or canSendMessage refusing) shows at most a
        // toast and leaves the input text in place. The send handler relies on this to detect
        // failure.
        UIUtil.showToast(this.activity.getString(R.string.no_network), true, 0);
      }
      else if (TextUtils.isEmpty(txt))
      {
        UIUtil.showToast("不能发送空文本", true, 0);
      }
      else
      {

        if (ChatUtil.canSendMessage(this.roomContext, txt))
        {
          // Captured before the input is cleared, so the delayed task still sends the full text
          // plus the extra.
          final String wholeString = txt + (extra != null && !TextUtils.isEmpty(extra) ? extra : "");

          this.chatInput.setText(null);
          ThreadCenter.postDelayedUITask(this, new Runnable(){
            @Override
            public void run() {
              if (InputChatCtrl.this.notifier != null) {
                // A selectedLevel above -1 means a danmaku level is chosen. The last argument of
                // onSendWithLevel is 0 when a counted danmaku is used, and 1 otherwise. Example:
                // with danmakuCount 1, the first send passes 0 and the count drops to 0; the next
                // send shows the parent-mode dialog or passes 1.
                if ((InputChatCtrl.this.danmakuController != null) && (InputChatCtrl.this.danmakuController.selectedLevel > -1))
                {
                  LogUtil.i("InputChatCtrl", "onSendMessage level is: " + InputChatCtrl.this.danmakuController.selectedLevel);
                  if (InputChatCtrl.this.danmakuController.danmakuCount > 0)
                  {
                    InputChatCtrl.this.notifier.onSendWithLevel(wholeString, InputChatCtrl.this.danmakuController.selectedLevel, 0);
                    InputChatCtrl.this.danmakuController.danmakuCount -= 1;
                  }
                  else
                  {
                    if ((Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode)) {
                      NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
                    }
                    else {
                      InputChatCtrl.this.notifier.onSendWithLevel(wholeString, InputChatCtrl.this.danmakuController.selectedLevel, 1);
                    }
                  }
                }
                else {
                  InputChatCtrl.this.notifier.onSendText(wholeString);
                }
              }
            }
          }
          , 500L);
        }
      }
    }
  }

  /**
   * Needs splitView, inputBlock, chatInput and sendButton to be non-null. -1 is opaque white, used
   * for the normal background.
   */
  protected void setPrivilegeStyle(boolean needStyle) {
    if (needStyle)
    {
      this.splitView.setSelected(true);
      this.inputBlock.setBackgroundResource(R.drawable.live_room_privilege_input_ctrl_bg);
      EditTextUtil.setCursorColor(this.chatInput, AppRuntime.getContext().getResources().getColor(R.color.input_bar_send_btn_top_five_bg));
      this.chatInput.setHint(R.string.privilege_hint);
      this.chatInput.setBackgroundColor(this.activity.getResources().getColor(R.color.privilege_little_yellow));
      this.sendButton.setBackgroundColor(this.activity.getResources().getColor(R.color.privilege_little_yellow));
      this.sendButton.setTextColor(AppRuntime.getContext().getResources().getColor(R.color.input_bar_send_btn_top_five_bg));
    } else {
      this.splitView.setSelected(false);
      this.inputBlock.setBackgroundResource(R.drawable.live_room_input_ctrl_bg);
      EditTextUtil.setCursorColor(this.chatInput, AppRuntime.getContext().getResources().getColor(R.color.common_green));
      this.chatInput.setHint(R.string.hint_input_et_normal_text);
      this.chatInput.setBackgroundColor(-1);
      this.sendButton.setTextColor(AppRuntime.getContext().getResources().getColor(R.color.common_green));
      this.sendButton.setBackgroundColor(-1);
    }
  }

  /**
   * No-op here; InputChatCtrlLandscape overrides it to keep the data for its gift dialog.
   */
  public void setGiftData(GiftDataProxy giftData, RechargeHelper.RechargeInfo rechargeInfo)
  {
  }

  public void setDanmakuController(NobilityDanmakuSelectController controller) {
    this.danmakuController = controller;
  }

  /**
   * onSendWithLevel receives the text, the selected danmaku level, and 0 or 1 as described in
   * sendChatMessage.
   */
  public static abstract interface OnInputChatCtrlNotifier
  {
    public abstract void onSendText(String paramString);

    public abstract void onInputTouched();

    public abstract void onSendWithLevel(String paramString, int paramInt1, int paramInt2);
  }

  public static abstract interface OnInputMethodShower
  {
    public abstract void onShowChanged(boolean paramBoolean);
  }
}
