/*
 * Runs the input bar under a private chat: an edit box, a face button, a gift button and a send
 * button. bind() must run before anything else, because it looks up the child views, wires the
 * listeners, hooks a keyboard-visibility helper into the layout tree and sets initialized;
 * release() undoes most of this. The face panel and the gift panel are fragments placed in the
 * child fragment manager of the fragment tagged "chat_fragment", each under a back-stack name so
 * that hiding it can pop it again. keyboardShown, faceShown and giftPanelShown track what is open.
 * While the keyboard is up, opening a panel waits until the keyboard is gone. Text and gifts leave
 * through SendMessageCallBack, and panel changes are reported through IBottomPanelChange.
 */
package com.tencent.now.app.privatemessage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.now.app.common_gift.gift.PmCommonGiftFragment;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.app.privatemessage.logic.PMLogicDataProvider;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.Event.CustomizedAmountGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.SystemFacesFragment;
import com.tencent.nowod.R;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;

/**
 * 私信列表底部view
 */
@SuppressLint("ClickableViewAccessibility")
public class PMChatBottomView extends LinearLayout implements TextWatcher,
    View.OnClickListener, View.OnTouchListener, ThreadCenter.HandlerKeyable, InputAction,
    SoftKeyboardHelper.OnKeyboardToggledListener, SystemFacesFragment.OnTachListener {
  private ImageView faceButton;
  private ImageView giftButton;
  private PMChatEditText contentEdit;
  private TextView sendButton;
  private View bottomView;

  private SystemFacesFragment systemFacesFragment;

  private FragmentManager fragmentManager;
  private SendMessageCallBack sendCallBack;

  /**
   * Written only by onSoftKeyboardToggled; it decides whether opening the face or gift panel has
   * to wait for the keyboard to go away.
   */
  private boolean keyboardShown = false;
  /**
   * Set by the face fragment's attach and detach callbacks rather than by showFacePanel, so it
   * becomes true only once the fragment is really attached.
   */
  private boolean faceShown = false;
  /**
   * True between bind() and release(); the keyboard and face-panel methods do nothing while it is
   * false.
   */
  private boolean initialized = false;
  /**
   * While true, the gift button only shows a toast; bind() and setIsBlocked() set it.
   */
  private boolean blocked = false;

  private IBottomPanelChange panelChangeListener;

  /**
   * Face-panel opener queued while the keyboard is up. It runs when the keyboard reports hidden,
   * which also cancels its 300 ms delayed copy.
   */
  private Runnable pendingAction;
  /**
   * Runs on the looper stored under "io_looper"; stays null if none is stored, and escape() then
   * does nothing.
   */
  private Handler handler;

  private CommonGiftDataProxy giftDataProxy;

  private long userId;
  private String roomId;
  /**
   * onTextChanged reads this to decide whether the gift button comes back when the text box
   * empties.
   */
  private boolean giftEnabled = true;
  private PmCommonGiftFragment giftFragment;
  private boolean inChatMode = false;
  private Eventor eventor;
  /**
   * The same instance is handed to every new gift fragment.
   */
  private RechargeHelper.RechargeInfo rechargeInfo = new RechargeHelper.RechargeInfo();
  /**
   * True from opening the gift panel until hideGiftPanel; onDetached checks it so that closing
   * faces does not report the whole bottom panel closed while gifts are open.
   */
  private boolean giftPanelShown = false;
  private View giftSpace;
  private SoftKeyboardHelper keyboardHelper;
  /**
   * The gift fragment is added and popped under this name, so both uses must match.
   */
  private String giftFragmentTag = "PmCommonGiftFragment_id";

  public PMChatBottomView(Context context) {
    super(context);
  }

  public PMChatBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PMChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Must be called after inflation, since it finds the child views by id, and every other method
   * relies on the fields set here. Calling it twice adds the text watcher and layout listener a
   * second time.
   */
  public void bind(FragmentManager fragmentManager, long userId, String roomId,
      CommonGiftDataProxy dataProxy, SendMessageCallBack callBack,
      IBottomPanelChange panelChangeListener, boolean chatMode, boolean enableGift,
      boolean blocked) {
    faceButton = findViewById(R.id.system_face);
    contentEdit = findViewById(R.id.content_edit_view);
    bottomView = findViewById(R.id.chat_bottom);
    sendButton = findViewById(com.tencent.av.R.id.send_btn);
    giftButton = findViewById(R.id.gift_btn);
    giftSpace = findViewById(R.id.gift_space);
    PMLogicDataProvider provider = AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider();
    // 特定账号及系统账号不展示礼物入口
    giftEnabled = enableGift
        && userId != 2188179852L && userId != 3299095524L
        && !provider.isSystemUin(userId);
    giftButton.setVisibility(giftEnabled ? View.VISIBLE : View.GONE);
    this.fragmentManager = fragmentManager;
    faceButton.setOnClickListener(this);
    contentEdit.setOnTouchListener(this);
    contentEdit.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    giftButton.setOnClickListener(this);
    this.inChatMode = chatMode;
    this.giftDataProxy = dataProxy;
    this.userId = userId;
    this.roomId = roomId;

    // The helper watches the root view through bottomView's layout observer and reports keyboard
    // changes back to onSoftKeyboardToggled.
    keyboardHelper = new SoftKeyboardHelper(getRootView(), this);
    contentEdit.addTextChangedListener(this);
    bottomView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper);
    Looper looper = (Looper) QTContext.getInstance().get("io_looper");
    if (looper != null) {
      handler = new Handler(looper);
    }
    initialized = true;
    sendCallBack = callBack;
    this.panelChangeListener = panelChangeListener;
    this.blocked = blocked;
    SystemFaces.init(0);

    // The event's enable flag goes to toggleGiftPanel: true hides the open gift fragment, false
    // shows it again after a short delay.
    eventor = new Eventor()
        .addOnEvent(new OnEvent() {
          @Override
          public void onRecv(Object event) {
            on((CustomizedAmountGiftEvent) event);
          }

          public void on(CustomizedAmountGiftEvent event) {
            LogUtil.i("PMChatBottomView", "recv CustomizedAmountGiftEvent, mIsDigShow=" + event.enable);
            toggleGiftPanel(event.enable);
          }
        });
  }

  /**
   * Unregisters what bind() registered, drops the send callback so later gift sends go nowhere,
   * forgets the gift fragment and cancels every UI task posted with this view as key, including
   * delayed panel openers.
   */
  public void release() {
    eventor.removeAll();
    initialized = false;
    bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHelper);
    contentEdit.removeTextChangedListener(this);
    sendCallBack = null;
    giftFragment = null;
    hideFacePanel();
    ThreadCenter.clear(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case com.tencent.av.R.id.send_btn:
        // The send button is hidden while the trimmed text is empty (see onTextChanged). Here the
        // text is sent untrimmed, and the box is not cleared; clearInput() does that.
        String text = contentEdit.getText().toString();
        if (sendCallBack != null && !TextUtils.isEmpty(text)) {
          sendCallBack.onTextMessage(text);
        }
        break;
      case R.id.gift_btn:
        onGiftButtonClick();
        break;
      case R.id.system_face:
        onFaceButtonClick();
        break;
      // Tapping the text box closes both panels and brings up the keyboard.
      case R.id.content_edit_view:
        hideFacePanel();
        hideGiftPanel();
        showKeyboard(true);
        break;
      default:
    }
  }

  /**
   * Works as a toggle. A blocked user gets a toast and parent mode gets a dialog. Otherwise an
   * attached gift fragment is swapped back for the keyboard, and when none is attached the
   * keyboard is hidden and the gift panel opened, 300 ms later if the keyboard was up, so the
   * panel appears after the keyboard has gone.
   */
  private void onGiftButtonClick() {
    if (blocked) {
      UIUtil.showToast("\u4f60\u5df2\u88ab\u8be5\u7528\u6237\u62c9\u9ed1\uff0c\u65e0\u6cd5\u8d60\u9001\u793c\u7269",
          false, 0);
    } else {
      final boolean bAdultModel = (Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode);
      if (bAdultModel) {
        final Activity act = AppRuntime.getActivityMgr().getTopVisibleActivity();
        NowDialogUtil.showParentModeDialog(act);
      } else {
        if (giftFragment != null && giftFragment.isAdded()) {
          hideFacePanel();
          showKeyboard(true);
          hideGiftPanel();
        } else {
          hideKeyboard();
          giftPanelShown = true;
          hideFacePanel();
          if (keyboardShown) {
            ThreadCenter.postDelayedUITask(PMChatBottomView.this, () -> showGiftPanel(), 300);
          } else {
            showGiftPanel();
          }
          // The keyboard icon shows that the next tap returns to typing; hideGiftPanel and the
          // fragment's destroy listener put the gift icon back.
          giftButton.setImageResource(R.drawable.pm_chat_keyboard);
        }
      }
    }
  }

  public void setIsBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  /**
   * Does nothing unless a gift fragment exists and the host fragment is found. It pops the named
   * back-stack entry inclusively and also removes the fragment explicitly. The reference is kept,
   * which is why onGiftButtonClick tests isAdded() rather than null.
   */
  private void hideGiftPanel() {
    if (giftFragment != null) {
      Fragment hostFragment = fragmentManager.findFragmentByTag("chat_fragment");
      if (hostFragment != null) {
        giftButton.setImageResource(R.drawable.pm_chat_gift);
        FragmentManager childFragmentManager = PMFragmentHelper.getInstance()
                .getFragmentManager(inChatMode, hostFragment);
        childFragmentManager.popBackStack(giftFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        ft.remove(giftFragment);
        ft.commitAllowingStateLoss();
        giftPanelShown = false;
        panelChangeListener.onPanelFocusChanged(false);
        giftSpace.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Hides or shows the existing gift fragment without removing it. Showing is delayed 100 ms and
   * checks giftFragment again, since release() can clear it in the meantime.
   */
  private void toggleGiftPanel(final boolean digShow) {
    if (giftFragment != null) {
      if (digShow) {
        Fragment hostFragment = fragmentManager.findFragmentByTag("chat_fragment");
        if (hostFragment != null) {
          FragmentManager childFragmentManager = PMFragmentHelper.getInstance()
                  .getFragmentManager(inChatMode, hostFragment);
          FragmentTransaction ft = childFragmentManager.beginTransaction();
          ft.hide(giftFragment);
          giftSpace.setVisibility(View.GONE);
          ft.commitAllowingStateLoss();
        }
      } else {
        ThreadCenter.postDelayedUITask(PMChatBottomView.this, new Runnable() {
          @Override
          public void run() {
            if (giftFragment != null) {
              Fragment hostFragment = fragmentManager
                      .findFragmentByTag("chat_fragment");
              if (hostFragment != null) {
                FragmentManager childFragmentManager = PMFragmentHelper.getInstance()
                        .getFragmentManager(inChatMode, hostFragment);
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.show(giftFragment);
                giftSpace.setVisibility(View.VISIBLE);
                ft.commitAllowingStateLoss();
              }
            }
          }
        }, 100);
      }
    }
  }

  /**
   * Each call builds a new gift fragment and replaces the old one in pmb_container. A sent gift is
   * turned into a PMGiftMessage marked read and not highlighted, then handed to the send callback
   * if one is still set.
   */
  private void showGiftPanel() {
    giftFragment = PmCommonGiftFragment.newInstance();
    giftFragment.setGiftSendClickListener(event -> {
      if (sendCallBack != null) {
        PMGiftMessage pmGiftMessage = PMGiftMessage.createFromEvent(event);
        pmGiftMessage.setRead(true);
        pmGiftMessage.setHighlighted(false);
        sendCallBack.onGiftMessage(pmGiftMessage);
      }
    });

    // Resets the icon and spacer whenever the fragment's view goes away, including when the back
    // stack pops it.
    giftFragment.setDestroyViewListener(
        (PmCommonGiftFragment.OnFragmentDestroyViewListener) () -> {
          giftButton.setImageResource(R.drawable.pm_chat_gift);
          giftSpace.setVisibility(View.GONE);
        });

    giftFragment.setOnPresentError((PmCommonGiftFragment.OnPresentError) () -> hideGiftPanel());

    // The gift fragment works from a room context, so the chat partner is given as the anchor of a
    // room with zero ids, with roomId carried in the nickname field.
    RoomContext context = new RoomContext(false);
    AnchorInfo anchorInfo = new AnchorInfo();
    anchorInfo.anchorUin = userId;
    anchorInfo.nickname = roomId;
    context.setAnchorInfo(anchorInfo);
    context.setRoom(new Room(0L, 0L));
    context.roomType = 0;
    giftFragment.setRoomContext(context);
    giftFragment.setDataProxy(giftDataProxy);
    giftFragment.setRechargeInfo(rechargeInfo);

    Fragment hostFragment = fragmentManager.findFragmentByTag("chat_fragment");
    if (hostFragment != null) {
      FragmentManager childFragmentManager = PMFragmentHelper.getInstance()
              .getFragmentManager(inChatMode, hostFragment);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      // Added under giftFragmentTag so that hideGiftPanel can pop exactly this entry.
      transaction.replace(R.id.pmb_container, giftFragment)
              .addToBackStack(giftFragmentTag)
              .commitAllowingStateLoss();
    }
    // These two steps run even when the host fragment is not found.
    panelChangeListener.onPanelFocusChanged(true);
    giftSpace.setVisibility(View.VISIBLE);
  }

  public void clearInput() {
    contentEdit.setText("");
  }

  /**
   * Does nothing before bind() or while faces are already showing. With the keyboard up, the panel
   * opens on the keyboard-hidden report or after 300 ms.
   */
  public void showFaces() {
    if (initialized && !faceShown) {
      if (keyboardShown) {
        pendingAction = this::showFacePanel;
        ThreadCenter.postDelayedUITask(PMChatBottomView.this, pendingAction, 300);
      } else {
        showFacePanel();
      }
    }
  }

  /**
   * Builds a new face fragment on every call and has no guard of its own; faceShown flips only
   * when the fragment reports it is attached. Focus moves to the box with the cursor at the end,
   * so picked faces go in at the end.
   */
  public void showFacePanel() {
    systemFacesFragment = new SystemFacesFragment();
    systemFacesFragment.setTachListener(this);
    systemFacesFragment.setInputAction(this);
    Bundle arguments = new Bundle();
    arguments.putInt("type", 0);
    systemFacesFragment.setArguments(arguments);
    Fragment hostFragment = fragmentManager.findFragmentByTag("chat_fragment");
    if (hostFragment != null) {
      FragmentManager childFragmentManager = PMFragmentHelper.getInstance().getFragmentManager(inChatMode, hostFragment);
      FragmentTransaction transaction = childFragmentManager.beginTransaction();
      transaction.replace(R.id.chatting_face_container, systemFacesFragment);
      transaction.addToBackStack("system_face_fragment_id");
      transaction.commitAllowingStateLoss();
    }
    if (!contentEdit.isFocused()) {
      contentEdit.requestFocus();
      contentEdit.setSelection(contentEdit.getText().length());
    }
  }

  /**
   * Always resets the face icon, but pops the fragment only while it is attached; faceShown is
   * cleared later by onDetached.
   */
  public void hideFacePanel() {
    faceButton.setImageResource(R.drawable.pm_chat_face);
    if (initialized && faceShown && systemFacesFragment != null) {
      Fragment hostFragment = fragmentManager.findFragmentByTag("chat_fragment");
      if (hostFragment != null) {
        FragmentManager childFragmentManager = PMFragmentHelper.getInstance()
                .getFragmentManager(inChatMode, hostFragment);
        childFragmentManager.popBackStack("system_face_fragment_id",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        ft.remove(systemFacesFragment);
        ft.commitAllowingStateLoss();
      }
    }
  }

  public void hideKeyboard() {
    if (initialized) {
      UIUtil.hideSoftInput(getContext(), contentEdit.getWindowToken());
    }
  }

  /**
   * Focuses the box with the cursor at the end, then shows the soft input if clearFocus is true or
   * if the box still failed to take focus.
   */
  public void showKeyboard(boolean clearFocus) {
    if (!initialized) {
      return;
    }
    if (!contentEdit.isFocused()) {
      contentEdit.requestFocus();
      contentEdit.setSelection(contentEdit.getText().length());
    }
    if (!contentEdit.isFocused() || clearFocus) {
      UIUtil.showSoftInput(getContext(), contentEdit.getWindowToken());
    }
  }

  /**
   * Toggles faces: when open, faces and gifts are closed; when closed, gifts and keyboard are
   * closed first and faces opened.
   */
  public void onFaceButtonClick() {
    if (faceShown) {
      hideGiftPanel();
      hideFacePanel();
    } else {
      hideGiftPanel();
      hideKeyboard();
      showFaces();
    }
  }

  public void resetPanels() {
    hideFacePanel();
    hideKeyboard();
    hideGiftPanel();
  }

  @Override
  public void input(int type, Object data) {
    if (data == null) {
      return;
    }
    int cursor = contentEdit.getSelectionStart();
    Editable editable = contentEdit.getEditableText();
    if (type == 1) {
      SystemFaces.SFItem item = (SystemFaces.SFItem) data;
      StringBuilder replaceContent = new StringBuilder("[:");
      replaceContent.append(item.index);
      replaceContent.append(":]");

      Drawable faceDrawable = getResources().getDrawable(item.resId);
      int dimens = DeviceManager.dip2px(getContext(), 20f);
      faceDrawable.setBounds(0, 0, dimens, dimens);

      ImageSpan faceSpan = new ImageSpan(faceDrawable, ImageSpan.ALIGN_BOTTOM);

      // A cursor that is missing (-1) or at the end means append; the span then starts at the old
      // length.
      if (cursor < 0 || cursor >= editable.length()) {
        int offset = editable.length();
        if (offset < 0) {
          offset = 0;
        }

        editable.append(replaceContent);
        editable.setSpan(faceSpan, offset, offset + replaceContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        editable.insert(cursor, replaceContent);
        editable.setSpan(faceSpan, cursor, cursor + replaceContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  @Override
  public void escape() {
    if (handler == null) {
      return;
    }
    handler.post(() -> new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL));
  }

  @Override
  public void onAttached() {
    faceShown = true;
    if (panelChangeListener != null) {
      panelChangeListener.onPanelToggled(true);
    }
  }

  @Override
  public void onDetached() {
    // Reports the panel closed only when no gift panel is open, so switching from faces to gifts
    // does not report a close.
    faceShown = false;
    if (giftFragment == null || !giftPanelShown) {
      if (panelChangeListener != null) {
        panelChangeListener.onPanelToggled(false);
      }
    }
  }

  @Override
  public void onSoftKeyboardToggled(boolean showing, int panelHeight) {
    // On the first hidden report, the queued face opener runs now and its delayed copy is
    // cancelled.
    if (!showing && pendingAction != null) {
      pendingAction.run();
      ThreadCenter.removeUITask(PMChatBottomView.this, pendingAction);
      pendingAction = null;
    }

    keyboardShown = showing;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Whitespace counts as empty, so the gift button shows (when allowed) in place of send; any
    // real text shows send and hides gifts.
    if (TextUtils.isEmpty(s.toString().trim())) {
      sendButton.setVisibility(View.GONE);
      giftButton.setVisibility(giftEnabled ? View.VISIBLE : View.GONE);
    } else {
      giftButton.setVisibility(View.GONE);
      sendButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.content_edit_view) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        Activity act = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (act != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
          RuntimeCenter.getComponent(PhoneCertificationMgr.class)
              .showAlertWarning(act, PhoneCertificationText.followAlertWarning, -1);
          return false;
        } else {
          v.performClick();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Receives what the bar sends: text from the send button and gift messages from the gift panel.
   */
  public interface SendMessageCallBack {
    /**
     * 发文字消息
     *
     * @param text text content
     */
    void onTextMessage(String text);

    /**
     * 发送礼物消息
     */
    void onGiftMessage(PMGiftMessage pmGiftMessage);
  }
}
