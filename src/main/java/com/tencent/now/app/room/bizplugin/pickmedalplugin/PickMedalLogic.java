/*
 * Drives the room's medal picker and the chat input bar below it, moving the bottom area between
 * three states: the picker shown with the bottom block lifted, the input bar shown with the
 * keyboard, or both hidden. The medal icon click, keyboard-change events, credit-check events and
 * the touch-to-hide notification move between these states through showInputBar, hideInputBar and
 * hidePickAndInput. These three share the clickToShow flag and the bottom block's margin. Opening
 * the picker sends one fans-medal request, and its reply fills the picker; choosing a medal
 * redraws the icon and rewrites the room user's medal list. The anchor uin comes from the
 * callback, so setCallback must run before icon clicks or medal events arrive.
 */
package com.tencent.now.app.room.bizplugin.pickmedalplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.events.FansGroupSubscribeStats;
import com.tencent.now.app.room.events.NotifyTouchToHideEvent;
import com.tencent.now.app.room.events.UserCreditCheckEvent;
import com.tencent.now.app.room.events.UserMedalEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.Event.ChatViewClickEvent;
import com.tencent.now.app.videoroom.KeyboardChangeEvent;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;
import com.tencent.now.app.videoroom.widget.PickMedalView;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PickMedalLogic extends BaseRoomLogic
{
  private Activity activity;
  private PickMedalView pickView;
  private ImageView medalIcon;
  private EditText inputEditText;
  private FrameLayout bottomBlock;
  private View bottomInputBlock;
  private String logTag = "PickMedalLogic";
  private InputChatCtrl.OnInputMethodShower inputMethodShower;
  /**
   * Anchor uin provider, read by the user-medal handler, the icon click and requestMedalInfo in
   * room type 10001; it must be set through setCallback before any of these run.
   */
  private IPickMedalCallack callback;
  /**
   * True while the icon shows a chosen medal; the click and view reports send it as obj1 1 when
   * set and 2 when not.
   */
  private boolean medalSelected;
  /**
   * Set only by the icon click that opens the picker; hideInputBar reads it to take the branch
   * that lifts the bottom block and shows the picker, and clears it there.
   */
  private boolean clickToShow = false;
  /**
   * Holds the most recently sent fans-medal request task.
   */
  private CsTask medalInfoTask;
  /**
   * Set by a passed credit check so the next keyboard-show event opens the input bar even when the
   * bottom input block is not visible; cleared when that happens.
   */
  private boolean inputBarRequested;
  /**
   * Edit text handed in through the registered extension; while it is visible, keyboard-show
   * events leave the input bar alone.
   */
  private EditText chatEditText;
  /**
   * The same 250 and 217 values appear as literals in hideInputBar, where 217 is in dp and goes
   * through dpToPx.
   */
  private final int pickBarHeight = 250;
  private final int inputBarMarginDp = 217;

  /**
   * On a chat view click while the picker is not GONE, it notifies the shower with false and posts
   * InputBarDisplayEvent(true); the picker's own visibility is not changed here.
   */
  private Eventor chatViewEventor = new Eventor().addOnEvent(new OnEvent()
  {
    public void onRecv(Object paramObject)
    {
      onChatViewClick((ChatViewClickEvent)paramObject);
    }

    public void onChatViewClick(ChatViewClickEvent paramChatViewClickEvent)
    {
      if ((PickMedalLogic.this.pickView != null) && (PickMedalLogic.this.pickView.getVisibility() != View.GONE))
      {
        if (PickMedalLogic.this.inputMethodShower != null)
          PickMedalLogic.this.inputMethodShower.onShowChanged(false);
        EventCenter.post(new InputBarDisplayEvent(true));
      }
    }
  });
  /**
   * Shows the balance on the picker only for result 0; events that arrive with no activity, or
   * with a null event, are dropped before logging.
   */
  private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>()
  {
    public void onEvent(TBalanceEvent paramTBalanceEvent)
    {
      if ((PickMedalLogic.this.getActivity() == null) || (paramTBalanceEvent == null))
        return;
      LogUtil.i(PickMedalLogic.this.logTag, "balance event.result= " + paramTBalanceEvent.result + " count= " + paramTBalanceEvent.balance);
      if (paramTBalanceEvent.result == 0)
      {
        if (PickMedalLogic.this.pickView != null)
          PickMedalLogic.this.pickView.setBalance(paramTBalanceEvent.balance);
      }
      else
        LogUtil.e(PickMedalLogic.this.logTag, " getBalancefail");
    }
  };
  /**
   * Keeps requestMedalInfo from sending overlapping requests; set when a request is sent and
   * cleared in each of the error, timeout and receive callbacks.
   */
  boolean requestingMedalInfo = false;
  /**
   * Closes the picker and sets the bottom block's margin back to zero, undoing the 217 dp lift
   * applied by hideInputBar; the input bar is not touched.
   */
  Subscriber<NotifyTouchToHideEvent> touchToHideSubscriber = new Subscriber<NotifyTouchToHideEvent>()
  {
    public void onEvent(NotifyTouchToHideEvent paramNotifyTouchToHideEvent)
    {
      if (PickMedalLogic.this.pickView != null)
        PickMedalLogic.this.pickView.setVisibility(View.GONE);
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)PickMedalLogic.this.bottomBlock.getLayoutParams();
      localLayoutParams.setMargins(0, 0, 0, 0);
      PickMedalLogic.this.bottomBlock.setLayoutParams(localLayoutParams);
    }
  };
  /**
   * Refreshes the icon visibility, then, for each type 4 item in the room user's medal list, draws
   * its bitmap on the icon and selects it in the picker, so with several such items the last one
   * wins. medalSelected is only ever set true here; with no type 4 item, the icon and the flag
   * keep their current state.
   */
  private Subscriber<UserMedalEvent> userMedalSubscriber = new Subscriber<UserMedalEvent>()
  {
    public void onEvent(UserMedalEvent paramUserMedalEvent)
    {
      PickMedalLogic.this.updateMedalIconVisibility(PickMedalLogic.this.callback.getAnchorUin());
      Object localObject1 = PickMedalLogic.this.roomContext.getRoom();
      if (localObject1 != null)
      {
        localObject1 = ((Room)localObject1).roomUser;
        if (localObject1 != null)
        {
          Object localObject2 = ((RoomUser)localObject1).getMedalInfo();
          if (localObject2 != null)
          {
            localObject2 = ((MedalInfo)localObject2).medalItems;
            if ((localObject2 != null) && (!((List)localObject2).isEmpty()))
            {
              Iterator localIterator = ((List)localObject2).iterator();
              while (localIterator.hasNext())
              {
                MedalItem localMedalItem = (MedalItem)localIterator.next();
                if (localMedalItem.medalType == 4)
                {
                  localObject1 = MedalInfoMgr.createMedalBitmap(localMedalItem.medalLevel, MedalInfoMgr.truncateMedalName(localMedalItem.medalName), localMedalItem.medalBg, localMedalItem.medalFrame, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
                  PickMedalLogic.this.medalIcon.setImageBitmap((Bitmap)localObject1);
                  if (PickMedalLogic.this.pickView != null)
                    PickMedalLogic.this.pickView.selectMedal(localMedalItem);
                  PickMedalLogic.this.medalSelected = true;
                }
              }
            }
          }
        }
      }
    }
  };
  /**
   * Passes the event's subscribed flag straight to the picker's expired setter.
   */
  private Subscriber<FansGroupSubscribeStats> fansGroupSubscriber = new Subscriber<FansGroupSubscribeStats>()
  {
    public void onEvent(FansGroupSubscribeStats paramFansGroupSubscribeStats)
    {
      if (PickMedalLogic.this.pickView != null)
        PickMedalLogic.this.pickView.setFansGroupExpired(paramFansGroupSubscribeStats.subscribed);
    }
  };
  /**
   * Registered as editTextSoftInput in init; each process call replaces chatEditText with the
   * data's editText entry, which the keyboard handler then checks.
   */
  private ExtensionBaseImpl editTextExtension = new ExtensionBaseImpl()
  {
    public void onCreate(Context paramContext)
    {
    }

    public void onDestroy()
    {
    }

    public void process(ExtensionData paramExtensionData)
    {
      PickMedalLogic.this.chatEditText = (EditText)paramExtensionData.get("editText");
    }
  };

  /**
   * Keeps the room user's medal list in step with the picker. With a non-empty list it removes the
   * first type 4 item and appends the new one, or only removes it when paramMedalItem is null.
   * With a null or empty list, a non-null item becomes a fresh one-element list, and null leaves
   * the list as is. Example: [type 1, old type 4] with new N gives [type 1, N]. A missing room,
   * room user or medal info makes it a no-op.
   */
  private void updateRoomMedal(MedalItem paramMedalItem)
  {
    if (this.roomContext != null)
    {
      Room localRoom = this.roomContext.getRoom();
      if (localRoom != null)
      {
        RoomUser localRoomUser = localRoom.roomUser;
        if (localRoomUser != null)
        {
          MedalInfo localMedalInfo = localRoomUser.getMedalInfo();
          if (localMedalInfo != null)
          {
            List<MedalItem> localList = localMedalInfo.medalItems;
            if ((localList != null) && (!localList.isEmpty()))
            {
              // only one fans medal (type 4) is kept in the list
              for (int i = 0; i < localList.size(); i++)
              {
                if (localList.get(i).medalType == 4)
                {
                  localList.remove(i);
                  break;
                }
              }
              if (paramMedalItem != null)
                localList.add(paramMedalItem);
              // Returning here skips the fresh-list branch below, which is only for a null or
              // empty list.
              return;
            }
            if (paramMedalItem != null)
            {
              List<MedalItem> localArrayList = new ArrayList<MedalItem>();
              localArrayList.add(paramMedalItem);
              localMedalInfo.medalItems = localArrayList;
            }
          }
        }
      }
    }
  }

  /**
   * Shows the input bar in place of the picker: it focuses the edit text, sets the bottom block
   * margin to zero, notifies the shower and posts InputBarDisplayEvent(true). The keyboard itself
   * is not opened here; the icon click does that after calling this.
   */
  private void showInputBar()
  {
    LogUtil.i(this.logTag, "into showInputBar, isClickToShow: " + this.clickToShow);
    // The focusable flags must be set before requestFocus, because Android ignores focus requests
    // on a view that is not focusable.
    this.inputEditText.setFocusable(true);
    this.inputEditText.setFocusableInTouchMode(true);
    this.inputEditText.requestFocus();
    this.inputEditText.setVisibility(View.VISIBLE);
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomBlock.getLayoutParams();
    localLayoutParams.setMargins(0, 0, 0, 0);
    this.bottomBlock.setLayoutParams(localLayoutParams);
    if (this.inputMethodShower != null)
      this.inputMethodShower.onShowChanged(true);
    EventCenter.post(new InputBarDisplayEvent(true));
    if (this.bottomInputBlock != null)
      this.bottomInputBlock.setVisibility(View.VISIBLE);
    if (this.pickView != null)
      this.pickView.setVisibility(View.GONE);
  }

  /**
   * Runs only with an activity. With clickToShow set, it is the second half of opening the picker:
   * it clears the flag, lifts the bottom block, shows the picker and the bottom input block, and
   * posts BottomHeightEvent(250, false). Otherwise it returns while the picker is visible or null.
   * In room type 10001 it only clears focus; in other rooms it hides the keyboard and the bottom
   * input block and reports the bar as hidden.
   */
  private void hideInputBar()
  {
    if (this.activity != null)
    {
      LogUtil.i(this.logTag, "hideInputBar, isClickToShow: " + this.clickToShow);
      if (this.inputEditText != null)
        this.inputEditText.clearFocus();
      if (this.clickToShow)
      {
        this.clickToShow = false;
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomBlock.getLayoutParams();
        // Example: at density 3.0, dpToPx(217) gives 651 px of bottom margin, lifting the block
        // above the picker.
        localLayoutParams.setMargins(0, 0, 0, dpToPx(217.0F));
        this.bottomBlock.setLayoutParams(localLayoutParams);
        if (this.pickView != null)
          this.pickView.setVisibility(View.VISIBLE);
        if (this.bottomInputBlock != null)
          this.bottomInputBlock.setVisibility(View.VISIBLE);
        if (this.inputMethodShower != null)
          this.inputMethodShower.onShowChanged(true);
        EventCenter.post(new BottomHeightEvent(250, Boolean.valueOf(false)));
      }
      else
      {
        // A keyboard-hide while the picker is showing leaves everything in place; a null picker
        // also ends here.
        if ((this.pickView == null) || (this.pickView.getVisibility() == View.VISIBLE))
          return;
        LogUtil.i(this.logTag, "hideInputBar, mPickView.getVisibility() != View.VISIBLE");
        if (this.roomContext.roomType == 10001)
        {
          if (this.inputEditText != null)
            this.inputEditText.clearFocus();
        }
        else
        {
          if (this.bottomInputBlock != null)
          {
            // hideSoftInput is only called inside this check, so without a bottom input block the
            // keyboard is left as it is.
            hideSoftInput();
            this.bottomInputBlock.setVisibility(View.GONE);
          }
          if (this.inputEditText != null)
            this.inputEditText.clearFocus();
          EventCenter.post(new InputBarDisplayEvent(false));
          if (this.inputMethodShower != null)
            this.inputMethodShower.onShowChanged(false);
        }
      }
    }
  }

  /**
   * Stores the provider and immediately applies its anchor uin to the icon, so the argument must
   * not be null.
   */
  public void setCallback(IPickMedalCallack paramIPickMedalCallack)
  {
    this.callback = paramIPickMedalCallack;
    updateMedalIconVisibility(this.callback.getAnchorUin());
  }

  /**
   * Pushes a new anchor to the picker and recomputes the icon visibility; the stored callback is
   * not changed.
   */
  public void updateAnchorUin(long paramLong)
  {
    LogUtil.d(this.logTag, "updateAnchorUin----anchorUin = " + paramLong);
    if (this.pickView != null)
      this.pickView.setAnchorId(paramLong);
    updateMedalIconVisibility(paramLong);
  }

  /**
   * Example: anchor 0 hides the icon; anchor 123 shows it, unless the current account's uin is
   * also 123, in which case the second check hides it again. It does nothing when the icon view
   * was never found.
   */
  private void updateMedalIconVisibility(long paramLong)
  {
    if (this.medalIcon != null)
    {
      if (paramLong == 0L)
        this.medalIcon.setVisibility(View.GONE);
      else
        this.medalIcon.setVisibility(View.VISIBLE);
      // no medal icon in the user's own room
      if (paramLong == AppRuntime.getAccountInfo().getUin())
        this.medalIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Hides the keyboard using the window token of the view that currently has focus; it does
   * nothing when no view has focus.
   */
  public void hideSoftInput()
  {
    if (this.activity != null)
    {
      InputMethodManager localInputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
      if ((localInputMethodManager != null) && (this.activity != null) && (this.activity.getCurrentFocus() != null))
        localInputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
    }
  }

  /**
   * Closes both the picker and the input bar and sets the bottom block margin to zero; it does
   * nothing when the chat edit text was never found. The picker's view-change listener and the
   * plugin's player-touch command both call it.
   */
  public void hidePickAndInput()
  {
    if (this.inputEditText != null)
    {
      this.inputEditText.clearFocus();
      if (this.pickView != null)
        this.pickView.setVisibility(View.GONE);
      if (this.bottomInputBlock != null)
        this.bottomInputBlock.setVisibility(View.GONE);
      EventCenter.post(new InputBarDisplayEvent(false));
      if (this.inputMethodShower != null)
        this.inputMethodShower.onShowChanged(false);
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomBlock.getLayoutParams();
      localLayoutParams.setMargins(0, 0, 0, 0);
      this.bottomBlock.setLayoutParams(localLayoutParams);
    }
  }

  /**
   * The extension is registered before the pick view check. All other view lookups, listeners and
   * subscriptions sit inside that check, so a layout without the picker leaves the other views
   * null and no events handled. The balance query only runs for room types other than 8001.
   */
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    this.editTextExtension.register("editTextSoftInput");
    this.activity = getActivity();
    this.pickView = ((PickMedalView)findViewById2(R.id.lrbb_pick_view));
    if (this.pickView != null)
    {
      // Selecting a medal redraws the icon at the type 4 medal height and replaces the room user's
      // type 4 medal. Clearing the selection shows the no-badge drawable and removes that medal.
      this.pickView.setOnMedalChangeListener(new PickMedalView.OnMedalChangeListener()
      {
        public void onMedalChanged(MedalItem paramMedalItem)
        {
          if (paramMedalItem != null)
          {
            PickMedalLogic.this.medalSelected = true;
            Bitmap localBitmap = MedalInfoMgr.createMedalBitmap(paramMedalItem.medalLevel, MedalInfoMgr.truncateMedalName(paramMedalItem.medalName), paramMedalItem.medalBg, paramMedalItem.medalFrame, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
            PickMedalLogic.this.medalIcon.setImageBitmap(localBitmap);
            PickMedalLogic.this.updateRoomMedal(paramMedalItem);
            return;
          }
          PickMedalLogic.this.medalSelected = false;
          PickMedalLogic.this.medalIcon.setImageResource(R.drawable.ic_badge_none);
          PickMedalLogic.this.updateRoomMedal(null);
        }
      });
      this.pickView.setmViewChangeListener(new PickMedalView.ViewChangeListener()
      {
        public void onViewChanged()
        {
          PickMedalLogic.this.hidePickAndInput();
        }
      });
      this.pickView.setmRoomContext(this.roomContext, this.activity);
      this.medalIcon = ((ImageView)findViewById2(R.id.lrbb_medal_iv));
      this.inputEditText = ((EditText)findViewById2(R.id.et_chat_input));
      this.bottomBlock = ((FrameLayout)findViewById2(R.id.bottom_block));
      this.bottomInputBlock = findViewById2(R.id.rl_bottom_input_block);
      // Toggles the picker. With the picker visible, it switches to the input bar and opens the
      // keyboard. Otherwise it starts loading and sends a medal request. It sets clickToShow
      // before calling hideInputBar so that call takes the picker branch and clears the flag
      // again, then shows the picker for the current anchor.
      this.medalIcon.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          new ReportTask().setModule("fans_group").setAction("click_medal_icon").put("obj1", PickMedalLogic.this.medalSelected ? 1 : 2).send();
          if ((PickMedalLogic.this.pickView != null) && (PickMedalLogic.this.pickView.getVisibility() == View.VISIBLE))
          {
            PickMedalLogic.this.pickView.setVisibility(View.GONE);
            PickMedalLogic.this.showInputBar();
            InputMethodManager localInputMethodManager = (InputMethodManager)PickMedalLogic.this.activity.getSystemService("input_method");
            if (localInputMethodManager != null)
              localInputMethodManager.showSoftInput(PickMedalLogic.this.inputEditText, 0);
            PickMedalLogic.this.clickToShow = false;
          }
          else if (PickMedalLogic.this.pickView != null)
          {
            PickMedalLogic.this.pickView.setLoadingState(true);
            PickMedalLogic.this.requestMedalInfo();
            PickMedalLogic.this.clickToShow = true;
            InputMethodManager localInputMethodManager = (InputMethodManager)PickMedalLogic.this.activity.getSystemService("input_method");
            if ((localInputMethodManager != null) && (PickMedalLogic.this.activity != null) && (PickMedalLogic.this.activity.getCurrentFocus() != null))
              localInputMethodManager.hideSoftInputFromWindow(PickMedalLogic.this.activity.getCurrentFocus().getWindowToken(), 0);
            PickMedalLogic.this.hideInputBar();
            // Set again after hideInputBar, which has already shown the picker in its clickToShow
            // branch.
            PickMedalLogic.this.pickView.setVisibility(View.VISIBLE);
            PickMedalLogic.this.pickView.setAnchorId(PickMedalLogic.this.callback.getAnchorUin());
            if (PickMedalLogic.this.bottomInputBlock != null)
              PickMedalLogic.this.bottomInputBlock.setVisibility(View.VISIBLE);
            if (PickMedalLogic.this.inputMethodShower != null)
              PickMedalLogic.this.inputMethodShower.onShowChanged(true);
          }
        }
      });
      // A passed credit check shows the bottom input block and posts the bar as shown, but only
      // marks inputBarRequested; the input bar itself opens on the next keyboard-show event.
      this.eventor.addOnEvent(new OnEvent()
      {
        public void onRecv(Object paramObject)
        {
          onUserCreditCheck((UserCreditCheckEvent)paramObject);
        }

        public void onUserCreditCheck(UserCreditCheckEvent paramUserCreditCheckEvent)
        {
          if (paramUserCreditCheckEvent.checkPassed)
          {
            LogUtil.e(PickMedalLogic.this.logTag, "event click  to show");
            if (PickMedalLogic.this.bottomInputBlock != null)
              PickMedalLogic.this.bottomInputBlock.setVisibility(View.VISIBLE);
            if (PickMedalLogic.this.inputMethodShower != null)
              PickMedalLogic.this.inputMethodShower.onShowChanged(true);
            PickMedalLogic.this.inputBarRequested = true;
            EventCenter.post(new InputBarDisplayEvent(true));
          }
        }
      }).addOnEvent(new OnEvent()
      {
        public void onRecv(Object paramObject)
        {
          onKeyboardChange((KeyboardChangeEvent)paramObject);
        }

        public void onKeyboardChange(KeyboardChangeEvent paramKeyboardChangeEvent)
        {
          boolean bool = paramKeyboardChangeEvent.showing;
          LogUtil.i(PickMedalLogic.this.logTag, "onInputMethodChange show: " + bool);
          // Handling stops when there is no room context or while isConnected is true.
          if ((PickMedalLogic.this.roomContext == null) || (PickMedalLogic.this.roomContext.isConnected))
            return;
          // A keyboard shown while the bottom input block is visible, or while a credit-check
          // request is pending, opens the input bar.
          if (((bool) && (PickMedalLogic.this.bottomInputBlock.getVisibility() == View.VISIBLE)) || ((bool) && (PickMedalLogic.this.inputBarRequested)))
          {
            // Returning here leaves inputBarRequested set for a later keyboard event.
            if ((PickMedalLogic.this.chatEditText != null) && (PickMedalLogic.this.chatEditText.getVisibility() == View.VISIBLE))
              return;
            PickMedalLogic.this.inputBarRequested = false;
            PickMedalLogic.this.showInputBar();
          }
          else if ((!bool) && (PickMedalLogic.this.roomContext.roomType != 10001))
          {
            PickMedalLogic.this.hideInputBar();
          }
        }
      });
      NotificationCenter.getInstance().subscribe(NotifyTouchToHideEvent.class, this.touchToHideSubscriber);
      NotificationCenter.getInstance().subscribe(UserMedalEvent.class, this.userMedalSubscriber);
      // Room type 9001 hides the icon here, but a later updateMedalIconVisibility call with a
      // non-zero anchor sets it visible again.
      if (this.roomContext.roomType == 9001)
        this.medalIcon.setVisibility(View.GONE);
      NotificationCenter.getInstance().subscribe(FansGroupSubscribeStats.class, this.fansGroupSubscriber);
      // Subscribed before the balance query below is sent.
      NotificationCenter.getInstance().subscribe(TBalanceEvent.class, this.balanceSubscriber);
      if (this.roomContext.roomType != 8001)
      {
        BalanceHelper.queryBalanceByUin(AppRuntime.getAccountInfo().getUin(), AppRuntime.getAccountInfo().getSigKey());
        // Only operator events of type 0 send the view report; other types are ignored.
        this.eventor.addOnEvent(new OnEvent()
        {
          public void onRecv(Object paramObject)
          {
            onOperatorEvent((OperatorEvent)paramObject);
          }

          public void onOperatorEvent(OperatorEvent paramOperatorEvent)
          {
            if (paramOperatorEvent.type == 0)
            {
              LogUtil.i(PickMedalLogic.this.logTag, " OperatorEvent");
              new ReportTask().setModule("fans_group").setAction("view_medal_icon").put("obj1", PickMedalLogic.this.medalSelected ? 1 : 2).send();
            }
          }
        });
      }
    }
  }

  /**
   * Sends one fans-medal query for the current user and anchor in the main room. The anchor comes
   * from the callback in room type 10001 and from the room context in other rooms, and the main
   * room id is cast to int. On a reply, the picker gets the converted list, the anchor's opened
   * medal and the has-current flag, followed by refreshIndicators.
   */
  private void requestMedalInfo()
  {
    if ((this.requestingMedalInfo) || (this.roomContext == null))
      return;
    this.requestingMedalInfo = true;
    ilive_user_basic_info.GetUserFansMedalInfoInRoomReq localGetUserFansMedalInfoInRoomReq = new ilive_user_basic_info.GetUserFansMedalInfoInRoomReq();
    localGetUserFansMedalInfoInRoomReq.uid.set(UserManager.getInstance().getCurrentUser().uin);
    if (this.roomContext.roomType == 10001)
      localGetUserFansMedalInfoInRoomReq.anchor_id.set(this.callback.getAnchorUin());
    else
      localGetUserFansMedalInfoInRoomReq.anchor_id.set(this.roomContext.getAnchorUid());
    localGetUserFansMedalInfoInRoomReq.room_id.set((int)this.roomContext.getMainRoomId());
    this.medalInfoTask = new CsTask().setCmd(555).setSubCmd(5).setErrorCallback(new OnCsError()
    {
      public void onError(int paramInt, String paramString)
      {
        LogUtil.i(PickMedalLogic.this.logTag, "GetUserFansMedalInfoInRoomReq onError : %d, %s", paramInt, paramString);
        // Error and timeout show the picker's error view and clear the guard, so the next icon
        // click can send a new request.
        if (PickMedalLogic.this.pickView != null)
          PickMedalLogic.this.pickView.showErrorView();
        PickMedalLogic.this.requestingMedalInfo = false;
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        LogUtil.i(PickMedalLogic.this.logTag, "GetUserFansMedalInfoInRoomReq fetch onTimeout");
        if (PickMedalLogic.this.pickView != null)
          PickMedalLogic.this.pickView.showErrorView();
        PickMedalLogic.this.requestingMedalInfo = false;
      }
    }).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] paramArrayOfByte)
      {
        // The guard and loading state are cleared before parsing, so a malformed reply only prints
        // its stack trace and leaves the picker's previous list in place.
        PickMedalLogic.this.requestingMedalInfo = false;
        if (PickMedalLogic.this.pickView != null)
          PickMedalLogic.this.pickView.setLoadingState(false);
        ilive_user_basic_info.GetUserFansMedalInfoInRoomRsp localRsp = new ilive_user_basic_info.GetUserFansMedalInfoInRoomRsp();
        try
        {
          localRsp.mergeFrom(paramArrayOfByte);
          // convertMedalInfo returns null when the anchor's opened medal field is unset, so the
          // picker can receive a null item here.
          MedalItem localMedalItem = PickMedalLogic.this.convertMedalInfo(localRsp.anchor_opened_fans_medalinfo_info.get());
          // has_current_fans_medal is an integer, and any non-zero value counts as true.
          boolean bool = localRsp.has_current_fans_medal.get() != 0;
          List localList = PickMedalLogic.this.convertMedalInfoList((List)localRsp.fans_medalinfo_list.get());
          if (PickMedalLogic.this.pickView != null)
          {
            PickMedalLogic.this.pickView.setMedalList(localList, localMedalItem, bool);
            PickMedalLogic.this.pickView.refreshIndicators();
          }
        }
        catch (InvalidProtocolBufferMicroException localException)
        {
          localException.printStackTrace();
        }
      }
    }).sendMessage(localGetUserFansMedalInfoInRoomReq);
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating: 217 dp at density 2.75 gives
   * 596.75 + 0.5 = 597.25, so 597. It needs the activity set by init.
   */
  public int dpToPx(float paramFloat)
  {
    return (int)(paramFloat * this.activity.getResources().getDisplayMetrics().density + 0.5F);
  }

  /**
   * Returns null, not an empty list, for null or empty input; null or unset entries are skipped,
   * so the result can be shorter than the input.
   */
  private List<MedalItem> convertMedalInfoList(List<ilive_user_basic_info.MedalInfo> paramList)
  {
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < paramList.size(); i++)
      {
        ilive_user_basic_info.MedalInfo localMedalInfo = paramList.get(i);
        if ((localMedalInfo == null) || (!localMedalInfo.has()))
          continue;
        localArrayList.add(convertMedalInfo(localMedalInfo));
      }
      return localArrayList;
    }
    return null;
  }

  /**
   * Copies a protobuf medal into a MedalItem and returns null when the message is unset. The small
   * face URL is always built from id and version; the bigger one is taken from the message when
   * present, and otherwise built the same way with a different size argument.
   */
  private MedalItem convertMedalInfo(ilive_user_basic_info.MedalInfo paramMedalInfo)
  {
    if (!paramMedalInfo.has())
      return null;
    MedalItem localMedalItem = new MedalItem();
    localMedalItem.medalId = paramMedalInfo.medal_id.get();
    localMedalItem.medalVersion = paramMedalInfo.medal_version.get();
    // Byte-string fields are decoded as UTF-8.
    localMedalItem.medalName = paramMedalInfo.medal_name.get().toStringUtf8();
    localMedalItem.faceSmall = MedalInfoMgr.buildMedalPicUrl(localMedalItem.medalId, localMedalItem.medalVersion, 2);
    if (paramMedalInfo.medal_face_bigger.has())
      localMedalItem.faceBigger = paramMedalInfo.medal_face_bigger.get().toStringUtf8();
    else
      localMedalItem.faceBigger = MedalInfoMgr.buildMedalPicUrl(localMedalItem.medalId, localMedalItem.medalVersion, 1);
    localMedalItem.startTime = paramMedalInfo.medal_start_time.get();
    localMedalItem.endTime = paramMedalInfo.medal_end_time.get();
    localMedalItem.medalType = paramMedalInfo.medal_type.get();
    localMedalItem.priorityLevel = paramMedalInfo.medal_priority_level.get();
    localMedalItem.desc = paramMedalInfo.medal_desc.get().toStringUtf8();
    localMedalItem.url = paramMedalInfo.medal_url.get().toStringUtf8();
    localMedalItem.medalBg = paramMedalInfo.medal_bg.get();
    localMedalItem.medalFrame = paramMedalInfo.medal_frame.get();
    localMedalItem.medalLevel = paramMedalInfo.medal_level.get();
    localMedalItem.logoUrl = paramMedalInfo.logo_full_url.get();
    localMedalItem.anchorName = paramMedalInfo.user_nick.get();
    localMedalItem.anchorUid = paramMedalInfo.medal_uid.get();
    LogUtil.i(this.logTag, " info mid=" + localMedalItem.medalId + " name=" + localMedalItem.medalName + " type=" + localMedalItem.medalType + " anchorName=" + localMedalItem.anchorName + " mAid=" + localMedalItem.anchorUid);
    return localMedalItem;
  }

  /**
   * The plugin sets this right after loading the logic; every call site skips the shower while it
   * is null.
   */
  void setInputMethodShower(InputChatCtrl.OnInputMethodShower paramOnInputMethodShower)
  {
    this.inputMethodShower = paramOnInputMethodShower;
  }

  /**
   * Removes the subscriptions and the extension registration made in init, drops the picker's
   * medal-change listener and clears the chat view eventor.
   */
  public void unInit()
  {
    NotificationCenter.getInstance().unsubscribe(UserMedalEvent.class, this.userMedalSubscriber);
    super.unInit();
    this.chatViewEventor.removeAll();
    if (this.pickView != null)
      this.pickView.setOnMedalChangeListener(null);
    NotificationCenter.getInstance().unsubscribe(NotifyTouchToHideEvent.class, this.touchToHideSubscriber);
    NotificationCenter.getInstance().unsubscribe(FansGroupSubscribeStats.class, this.fansGroupSubscriber);
    NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, this.balanceSubscriber);
    this.editTextExtension.unRegister();
  }

  /**
   * Supplies the current anchor uin; it is called each time the value is needed, not cached.
   */
  public static abstract interface IPickMedalCallack
  {
    public abstract long getAnchorUin();
  }
}
