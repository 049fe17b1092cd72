/*
 * Drives the nobility danmaku tier row above the chat input. That row is one "no nobility" option
 * plus the tier blocks in blockViews. A query response stores the free message count, the
 * per-message coin cost and the user's level. applyNobilityLevel then unlocks the blocks at or
 * below that level and calls refreshSelection and updateHint, which redraw the icons and the input
 * hint from selectedLevel. A click selects or clears a tier, or, for a locked tier, opens an
 * upgrade dialog that deep-links to the noble page. Choices stay exclusive with the OD danmaku
 * row: choosing a tier posts nobilitySelected, and an odSelected event received here clears the
 * tier choice.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.widget;

import android.net.Uri;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.chatviewplugin.event.DammakuSelectedEvent;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.proto.NobilityDanmakuProto;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;

public class NobilityDanmakuSelectController implements View.OnClickListener {

  private ImageView noNobilityView;
  /**
   * The constructor fills this in a fixed order: silver, golden, platinum, diamond, star diamond.
   * Every loop in this class walks this list.
   */
  private ArrayList<NobilityDanmakuSelectView> blockViews = new ArrayList<>();
  private NobilityDanmakuProto.QueryDanmakuNumRsp queryRsp;
  private View rootView;
  private InputChatCtrl inputChatCtrl;
  public volatile int danmakuCount;
  /**
   * Coin cost per message, shown in the paid hint once no free messages remain.
   */
  public int cutCoin;
  /**
   * Level of the chosen block, or -1 when none is chosen. It is compared with each block's
   * getNobilityLevel, so a real choice is one of the block levels (20 to 60).
   */
  public int selectedLevel = -1;
  /**
   * Becomes true only after applyNobilityLevel has finished unlocking and redrawing.
   */
  public volatile boolean levelApplied = false;

  private Eventor eventor = new Eventor();

  public NobilityDanmakuSelectController(View rootView) {
    this.rootView = rootView;
    noNobilityView = (ImageView) rootView.findViewById(R.id.no_nobility_view);
    noNobilityView.setOnClickListener(this);
    // The tag records whether the no-nobility option is drawn as chosen ("selected") or not
    // ("unclick"). onClick reads it before swapping the icon.
    noNobilityView.setTag("unclick");

    NobilityDanmakuSelectView selectBlock = (NobilityDanmakuSelectView) rootView.findViewById(R.id.silver_block);
    blockViews.add(selectBlock);
    rootView.findViewById(R.id.silver_block).setOnClickListener(this);

    selectBlock = (NobilityDanmakuSelectView) rootView.findViewById(R.id.golden_block);
    blockViews.add(selectBlock);
    rootView.findViewById(R.id.golden_block).setOnClickListener(this);

    selectBlock = (NobilityDanmakuSelectView) rootView.findViewById(R.id.platinum_block);
    blockViews.add(selectBlock);
    rootView.findViewById(R.id.platinum_block).setOnClickListener(this);

    selectBlock = (NobilityDanmakuSelectView) rootView.findViewById(R.id.diamond_block);
    blockViews.add(selectBlock);
    rootView.findViewById(R.id.diamond_block).setOnClickListener(this);

    selectBlock = (NobilityDanmakuSelectView) rootView.findViewById(R.id.star_diamond_block);
    blockViews.add(selectBlock);
    rootView.findViewById(R.id.star_diamond_block).setOnClickListener(this);

    // Subscribes to the odSelected events that clear this row; unregisterEvents removes the
    // subscription.
    registerEvents();
  }

  /**
   * Stores the counts first and then applies the level. This order matters because applying the
   * level also recomputes the hint from danmakuCount and cutCoin.
   */
  public void onQueryResult(final NobilityDanmakuProto.QueryDanmakuNumRsp rsp) {
    queryRsp = rsp;
    danmakuCount = rsp.num.get();
    cutCoin = rsp.cut_coin.get();

    int nobilityLevel = rsp.noble_level.get();
    applyNobilityLevel(nobilityLevel);
  }

  public void setInputChatCtrl(InputChatCtrl inputchatCtrl) {
    this.inputChatCtrl = inputchatCtrl;
  }

  /**
   * Example: level 40 unlocks silver (20), golden (30) and platinum (40), and locks diamond and
   * star diamond. Unlocking has to come before refreshSelection, because setSelectStatus ignores
   * locked blocks.
   */
  public void applyNobilityLevel(int nobilityLevel) {
    for (NobilityDanmakuSelectView selectBlock : blockViews) {
      selectBlock.setOnClickListener(this);
      if (selectBlock.getNobilityLevel() <= nobilityLevel) {
        selectBlock.setViewClickable(true);
      } else {
        selectBlock.setViewClickable(false);
      }
    }
    refreshSelection();
    levelApplied = true;
  }

  @Override
  public void onClick(View v) {


    // If any of the three intercept flags equals 1, the click only logs and shows a maintenance
    // toast, and the selection is left untouched.
    if(AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1){
      LogUtil.i("MSG_BLOCK","key2 or key3 or key4 1, intercept send nobility danmaku msg");
      UIUtil.showToast("系统升级维护中，部分功能将无法正常使用",false,1);
      return;
    }
    // The icon swap and the report happen only when the option was not already chosen. Showing the
    // input and clearing every block happen on each click.
    if (v == noNobilityView) {
      if (((String) v.getTag()).endsWith("unclick")) {
        // 非选中状态点击，触发选中
        noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_selected));
        noNobilityView.setTag("selected");
        new ReportTask().setModule("vip_barrage").setAction("choice").put("obj1", "0").send();
      }
      selectedLevel = -1;
      if (inputChatCtrl != null) {
        inputChatCtrl.showInput();
      }
      for (NobilityDanmakuSelectView selectBlock : blockViews) {
        selectBlock.setSelectStatus(false);
      }
    } else {
      // Any other click comes from a tier block, since only those blocks and noNobilityView are
      // given this listener.
      final NobilityDanmakuSelectView selectBlock = (NobilityDanmakuSelectView) v;
      if (selectBlock.getClickable()) {
        // 已开通，选中或取消选中
        if (selectBlock.selected) {
          selectedLevel = -1;
          // 已选中，任务是点击取消选中
          selectBlock.setSelectStatus(false);
          noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_selected));
          noNobilityView.setTag("selected");
          if (inputChatCtrl != null && inputChatCtrl.chatInput != null) {
            inputChatCtrl.showInput();
          }
          new ReportTask().setModule("vip_barrage").setAction("choice").put("obj1", "0").send();
        } else {
          // The hint uses the free count while any free messages remain. For example, danmakuCount
          // 3 puts 3 in the free-remaining hint; at 0 the hint shows the tier name with cutCoin
          // per message.
          selectedLevel = selectBlock.getNobilityLevel();
          String level = selectedLevel + "";
          new ReportTask().setModule("vip_barrage").setAction("choice").put("obj1", level).send();
          selectBlock.setSelectStatus(true);
          noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_icon));
          noNobilityView.setTag("unclick");
          String hint;
          if (danmakuCount > 0) {
            hint = "可免费使用弹幕剩余：" + danmakuCount + "条";
            if (inputChatCtrl != null && inputChatCtrl.chatInput != null) {
              inputChatCtrl.chatInput.setHint(hint);
            }
          } else {
            hint = selectBlock.nobilityName + "贵族" + cutCoin + "金币/条";
            if (inputChatCtrl != null && inputChatCtrl.chatInput != null) {
              inputChatCtrl.chatInput.setHint(hint);
            }
          }
          // Makes the OD controller drop its level choice, so the two rows never both show a pick.
          DammakuSelectedEvent event = new DammakuSelectedEvent();
          event.nobilitySelected = true;
          EventCenter.post(event);
        }
        // Clears every other block, so at most one tier shows as selected.
        for (NobilityDanmakuSelectView tmpBlock : blockViews) {
          if (tmpBlock != selectBlock) {
            tmpBlock.setSelectStatus(false);
          }
        }
      } else {
        // 未开通，提示先开通
        dialog = NowDialogUtil.createDialog(rootView.getContext(),
            null,
            "升级为" + selectBlock.nobilityName + "贵族，即可享受" + selectBlock.nobilityName + "弹幕特效",
            "取消",
            "开通",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new ReportTask().setModule("vip_barrage_tips").setAction("click")
                    .put("obj1", 1).put("obj2", 2).send();
              }
            }, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int which) {
                if (jumpListener != null) {
                  jumpListener.onJumpToNobleCenter();
                }
                // Here dialog means the controller field, because this listener's parameter is
                // named dialogInterface. The soft keyboard of its input view is hidden before
                // navigating.
                InputMethodManager imn =
                    (InputMethodManager) dialog.getOwnerContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imn != null && dialog.getInputView() != null) {
                  imn.hideSoftInputFromWindow(dialog.getInputView().getWindowToken(), 0);
                }
                // The deep link carries the tapped block's level, for example level=50 for the
                // diamond block.
                String jumpUrl = "tnow://openpage/noble?level=" + selectBlock.getNobilityLevel();
                AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), null);
                new ReportTask().setModule("vip_barrage_tips").setAction("click")
                    .put("obj1", 1).put("obj2", 1).send();
              }
            }
        );
        dialog.show();
        // A view report is sent each time the upgrade dialog is shown.
        new ReportTask().setModule("vip_barrage_tips").setAction("view").put("obj1", 1).send();
      }
    }
  }

  /**
   * Runs on odSelected. It unselects every block, draws the no-nobility option as not chosen and
   * sets selectedLevel to -1. The hint is left as it was.
   */
  private void resetSelection() {
    for (NobilityDanmakuSelectView tmpBlock : blockViews) {
      tmpBlock.setSelectStatus(false);
    }
    noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_icon));
    noNobilityView.setTag("unclick");
    selectedLevel = -1;
  }

  /**
   * There are three cases: a tier chosen with free messages left, a tier chosen with none left, or
   * no tier chosen. If selectedLevel matches no block, hint stays null and is passed to setHint as
   * null.
   */
  public void updateHint() {
    String hint = null;
    if (selectedLevel > -1 && danmakuCount > 0) {
      hint = "可免费使用弹幕剩余：" + danmakuCount + "条";
    } else if (selectedLevel > -1) {
      for (NobilityDanmakuSelectView selectBlock : blockViews) {
        if (selectBlock.getNobilityLevel() == selectedLevel) {
          hint = selectBlock.nobilityName + "贵族" + cutCoin + "金币/条";
          break;
        }
      }
    } else {
      hint = "聊点什么吧~";
    }
    if (inputChatCtrl != null && inputChatCtrl.chatInput != null) {
      inputChatCtrl.chatInput.setHint(hint);
    }
  }

  /**
   * Redraws the blocks and the no-nobility icon from selectedLevel, then recomputes the hint.
   * Locked blocks keep their locked icon because setSelectStatus skips them.
   */
  public void refreshSelection() {
    for (NobilityDanmakuSelectView selectBlock : blockViews) {
      if (selectBlock.getNobilityLevel() == selectedLevel) {
        selectBlock.setSelectStatus(true);
      } else {
        selectBlock.setSelectStatus(false);
      }
    }
    if (selectedLevel > -1) {
      noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_icon));
      noNobilityView.setTag("unclick");
    } else {
      noNobilityView.setImageDrawable(noNobilityView.getResources().getDrawable(R.drawable.no_nobility_selected));
      noNobilityView.setTag("selected");
    }
    updateHint();
  }

  /**
   * Holds the upgrade dialog from the latest locked-tier click; each such click replaces it.
   */
  public QQCustomDialog dialog;

  /**
   * Called when the user accepts the upgrade, before the deep link is dispatched.
   */
  public interface OnJumpNobleCenterListener {
    void onJumpToNobleCenter();
  }

  private OnJumpNobleCenterListener jumpListener;

  public void setJumpListener(OnJumpNobleCenterListener jumpListener) {
    this.jumpListener = jumpListener;
  }

  /**
   * Only events with odSelected set trigger a reset; the OD controller posts these when its level
   * view is chosen.
   */
  private void registerEvents() {
    eventor.addOnEvent(new OnEvent() {
      @Override public void onRecv(Object object) {
        onRecv((DammakuSelectedEvent) object);
      }

      public void onRecv(DammakuSelectedEvent event) {
        if (noNobilityView != null && event.odSelected) {
          resetSelection();
        }
      }
    });
  }

  /**
   * Drops every subscription added through eventor, so odSelected events stop resetting this row.
   */
  public void unregisterEvents() {
    eventor.removeAll();
  }
}
