/*
 * A landscape variant of the chat input bar that adds a gift button and a hot-word/keyboard
 * toggle, and replaces the base touch handling with a phone-certification check before input
 * opens. Privilege styling is switched off by an empty override. Gift data handed in through
 * setGiftData is passed to a gift dialog that opens 200 ms after the keyboard is hidden. Hot-word
 * and gift events reach the owner through OnInputChatCtrlLandscapeListener.
 */
package com.tencent.now.app.videoroom.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.torbenex.Outsource;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.LandSingleLineGiftDialog;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

@SuppressLint({"ClickableViewAccessibility"})
public class InputChatCtrlLandscape extends InputChatCtrl
{
  private Button giftButton;
  private Button hotWordButton;
  private OnInputChatCtrlLandscapeListener landscapeListener;
  private AnchorCompanionGiftHelper companionGiftHelper;
  private GiftDataProxy giftData;
  private RechargeHelper.RechargeInfo rechargeInfo;

  public InputChatCtrlLandscape(AnchorCompanionGiftHelper paramAnchorCompanionGiftHelper)
  {
    this.companionGiftHelper = paramAnchorCompanionGiftHelper;
  }

  @Override
  protected void initViews(View rootView)
  {
    // super.initViews must run first, because it finds chatInput; it also runs this class's empty
    // setPrivilegeStyle.
    super.initViews(rootView);
    if (this.chatInput != null) {
      // A view holds a single touch listener, so this replaces the base one. In landscape a touch
      // therefore does not post ChatViewClickEvent.
      this.chatInput.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
        {
          if (InputChatCtrlLandscape.this.chatInput != null)
          {
            if (InputChatCtrlLandscape.this.notifier != null)
              InputChatCtrlLandscape.this.notifier.onInputTouched();

            // Action 1 is MotionEvent.ACTION_UP, so input opens on finger release. Users whose
            // phone certification forbids chat get the warning dialog instead.
            if (paramAnonymousMotionEvent.getAction() == 1) {
              Activity localActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
              if ((localActivity != null) && (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()))
              {
                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(localActivity, PhoneCertificationText.chatAlertWarning, 1);
              }
              else {
                if (!TextUtils.isEmpty(InputChatCtrlLandscape.this.chatInput.getText().toString())) InputChatCtrlLandscape.this.sendButton.setVisibility(View.VISIBLE);
                InputChatCtrlLandscape.this.setHotWordState(true);
                InputChatCtrlLandscape.this.showInput();
              }
            }
          }
          return false;
        }
      });
    }
    this.giftButton = ((Button)rootView.findViewById(R.id.btn_gift));
    this.giftButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView) {
        InputChatCtrlLandscape.this.showGiftDialog(null);
      }
    });

    this.hotWordButton = ((Button)rootView.findViewById(R.id.btn_hot_word));
    this.hotWordButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView) {
        InputChatCtrlLandscape.this.toggleHotWord();
      }
    });

    // Room type 6001 hides the hot-word button; every other type shows it.
    if ((this.roomContext != null) && (this.roomContext.roomType == 6001)) {
      this.hotWordButton.setVisibility(View.GONE);
    }
    else
      this.hotWordButton.setVisibility(View.VISIBLE);
  }

  // Guests go to login, and forbidden users get the certification warning. Otherwise the input
  // closes when it is showing, and the listener hears onHotWordShown either way.
  void toggleHotWord()
  {
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      return;
    }
    Activity currentActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
    if ((currentActivity != null) && (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()))
    {
      RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(currentActivity, PhoneCertificationText.chatAlertWarning, 1);
    }
    else if (isInputShowing()) {
      setHotWordState(false);
      hideInput();

      // The listener is notified 100 ms after hideInput rather than at once; in the other branch
      // it is called directly.
      this.hotWordButton.postDelayed(new Runnable()
      {
        @Override
        public void run() {
          if (InputChatCtrlLandscape.this.landscapeListener != null)
            InputChatCtrlLandscape.this.landscapeListener.onHotWordShown();
        }
      }
      , 100L);
    } else {
      setHotWordState(true);
      if (this.landscapeListener != null)
        this.landscapeListener.onHotWordShown();
    }
  }

  public void setLandscapeListener(OnInputChatCtrlLandscapeListener landscapeListener)
  {
    this.landscapeListener = landscapeListener;
  }

  @Override
  public void showInput()
  {
    super.showInput();
  }

  // Widens the base method's access to public without changing what it does.
  @Override
  public void hideInput()
  {
    super.hideInput();
  }

  public void showGiftDialog(Bundle bundle)
  {
    if (AppRuntime.getLoginManager().isGuest())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      return;
    }

    // The report is sent before the parent-mode check, so a blocked attempt is still recorded.
    CommonReportHelper.reportVideoRecord(4, 2);
    if ((Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode)) {
      NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
      return;
    }

    // The keyboard is hidden, but inputShowing is left as it was.
    hideKeyboard();

    if (this.landscapeListener != null) {
      this.landscapeListener.onGiftClicked();
    }

    // The dialog is built 200 ms later and reads giftData and rechargeInfo at that point, so
    // values set within that window are used.
    this.giftButton.postDelayed(new Runnable()
    {
      @Override
      public void run() {
        LandSingleLineGiftDialog landDialog = LandSingleLineGiftDialog.newInstance();
        landDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener()
        {
          @Override
          public void onDismiss(DialogInterface paramAnonymous2DialogInterface) {
            if (InputChatCtrlLandscape.this.landscapeListener != null)
              InputChatCtrlLandscape.this.landscapeListener.onGiftDialogDismissed();
          }
        });
        landDialog.setRoomContext(InputChatCtrlLandscape.this.roomContext);
        landDialog.setGiftDataProxy(InputChatCtrlLandscape.this.giftData);
        landDialog.setRechargeInfo(InputChatCtrlLandscape.this.rechargeInfo);
        landDialog.setCompanionGiftHelper(InputChatCtrlLandscape.this.companionGiftHelper);
        if (bundle != null) {
          // Copies the caller's bundle and writes the link_mic_topic_question_show key explicitly.
          // Example: if the caller omitted the key, the dialog receives false.
          Bundle bundleExt = new Bundle(bundle);
          bundleExt.putBoolean("link_mic_topic_question_show", bundle.getBoolean("link_mic_topic_question_show", false));
          landDialog.setArguments(bundleExt);
        }
        // Needs activity to be non-null, which holds between attach and release.
        landDialog.show(InputChatCtrlLandscape.this.activity.getFragmentManager(), "land_gift_dialog");
      }
    }
    , 200L);
  }

  // Empty so the base class's privilege colours never apply in landscape.
  @Override
  protected void setPrivilegeStyle(boolean needStyle)
  {
  }

  // Checks chatInput rather than sendButton; both are bound together in initViews.
  public void hideSendButton()
  {
    if (this.chatInput != null)
      this.sendButton.setVisibility(View.GONE);
  }

  public void showSendButton()
  {
    if (this.chatInput != null)
      this.sendButton.setVisibility(View.VISIBLE);
  }

  // Stores the values for showGiftDialog instead of ignoring them as the base does.
  @Override
  public void setGiftData(GiftDataProxy giftData, RechargeHelper.RechargeInfo rechargeInfo)
  {
    this.giftData = giftData;
    this.rechargeInfo = rechargeInfo;
  }

  // true shows the hot-word label on the button; false clears the label and shows the keyboard
  // icon.
  public void setHotWordState(boolean hot)
  {
    if (hot) {
      this.hotWordButton.setText("热词");
      this.hotWordButton.setBackgroundResource(R.drawable.bg_btn_switch_landscape_stream);
    } else {
      this.hotWordButton.setText("");
      this.hotWordButton.setBackgroundResource(R.drawable.ic_landscape_switch_keyboard);
    }
  }

  public static abstract interface OnInputChatCtrlLandscapeListener
  {
    public abstract void onHotWordShown();

    public abstract void onGiftClicked();

    public abstract void onGiftDialogDismissed();
  }
}
