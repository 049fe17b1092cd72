/*
 * Drives the chat area of the landscape room. On init it wires recharge info, loads a shared
 * hot-word tag list and, for roomType 6001, lifts the combo-gift animation views. initInputChat
 * builds the landscape input control and links its send, hot-word and gift callbacks to the
 * hot-word panel and to the OnLandscapeChatViewListener. bindGiftData then builds the gift
 * animation controller and hands gift data and recharge info to inputChatCtrl, which initInputChat
 * creates. Keyboard events toggle the chat list and the input, and adjustLayoutForScreen resizes
 * the video layout to the visible window area, skipping sizes that have not changed.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.landscape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.tencent.base.Global;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewLogic;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.videoroom.KeyboardChangeEvent;
import com.tencent.now.app.videoroom.chat.publicscreen.OutputChatCtrl;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.logic.ShowGiftAnimationController;
import com.tencent.now.app.videoroom.widget.ComboGiftAimationCtrl;
import com.tencent.now.app.videoroom.widget.CustomizedGiftShowView;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;
import com.tencent.now.app.videoroom.widget.InputChatCtrlLandscape;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.now.widget.tagview.Tag;
import com.tencent.now.widget.tagview.TagView;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 横屏聊天区域逻辑
 */
public class LandscapeChatViewLogic extends ChatViewLogic {
  /**
   * Created anew on every bindGiftData call and released in unInit; it is null until binding, so
   * changeChatViewMarginRight does nothing before then.
   */
  private ShowGiftAnimationController giftAnimationController;
  private GiftDataProxy giftDataProxy;
  /**
   * Static, so the tag list is shared by every instance and filled only once per process; later
   * inits reuse it.
   */
  private static List<Tag>    hotWords = new ArrayList<Tag>();
  protected ScrollView hotWordScrollView;
  protected TagView hotWordTagView;
  /**
   * Set by the plugin; every callback null-checks it.
   */
  protected OnLandscapeChatViewListener listener;
  private RechargeHelper rechargeHelper = new RechargeHelper();
  /**
   * One instance kept for the life of this logic: the recharge callback copies fields into it
   * rather than replacing it, so the field keeps pointing at the same object that bindGiftData
   * passes to setGiftData.
   */
  private RechargeHelper.RechargeInfo rechargeInfo = new RechargeHelper.RechargeInfo();
  /**
   * Assigned only in bindGiftData; initInputChat passes whatever value it holds at that moment to
   * the landscape input control.
   */
  private AnchorCompanionGiftHelper companionGiftHelper;
  /**
   * Last width applied by adjustLayoutForScreen; it starts at 0, so the first call with a non-zero
   * width always applies.
   */
  private int previousUsableWidth;

  /**
   * 键盘弹出/收起
   */
  private Eventor keyboardEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object event) {
      onKeyboardChange((KeyboardChangeEvent)event);
    }

    // On show, the chat list is hidden and the send button shown, and the hot-word state is set to
    // true when the hot-word panel is not visible. On hide, the input reset and the listener call
    // are posted 100 ms later on videoLayoutView instead of running at once. The subscription
    // lasts until unInit calls removeAll.
    public void onKeyboardChange(KeyboardChangeEvent event) {
      if (event.showing) {
        outputChatCtrl.setListVisible(false);
        if(inputChatCtrl instanceof InputChatCtrlLandscape){
          ((InputChatCtrlLandscape)inputChatCtrl).showSendButton();
          ((InputChatCtrlLandscape)inputChatCtrl).setHotWordState(hotWordScrollView.getVisibility()!=View.VISIBLE);
        }
        if(listener!=null){
          listener.onKeyboardShown();
        }
      } else {
        videoLayoutView.postDelayed(new Runnable() {
          @Override
          public void run() {
              if(inputChatCtrl instanceof InputChatCtrlLandscape){
                  ((InputChatCtrlLandscape)inputChatCtrl).initInputView();
                  ((InputChatCtrlLandscape)inputChatCtrl).hideInput();
              }
              if(listener!=null){
                  listener.onKeyboardHidden();
              }
          }
        },100);
      }
    }
  });


  @Override
  public void init(Context context,  RoomContext roomContext) {
    super.init(context, roomContext);
    // Both callbacks are left empty, so chat touches and privilege changes get no response in
    // landscape.
    outputChatCtrl.setNotifyListener(new OutputChatCtrl.OnOutputChatCtrlNotify() {
      @Override
      public void onChatTouched() {

      }

      @Override public void onPrivilegeChanged(PrivilegeEvent event) {
      }
    });
    rechargeHelper.setListener(new RechargeHelper.IPayInfoChangeListener() {
      @Override
      public void onRechargeInfoChanged(RechargeHelper.RechargeInfo rechargeInfo) {
        // A null info leaves the previous icon type and jump URL in place.
        if(rechargeInfo!=null) {
          LandscapeChatViewLogic.this.rechargeInfo.iconType = rechargeInfo.iconType;
          LandscapeChatViewLogic.this.rechargeInfo.jumpUrl = rechargeInfo.jumpUrl;
        }
      }
    });
    // The result arrives through the listener set just above, so that listener is registered
    // before the query starts.
    rechargeHelper.queryPayInfo(this.roomContext.getMainRoomId(),this.roomContext.getAnchorUid());

    hotWordScrollView = (ScrollView) findViewById2(R.id.sv_hot_word);
    hotWordTagView = (TagView) findViewById2(R.id.tag_hot_word);
    hotWordTagView.setOnTagClickListener(new TagView.OnTagClickListener() {
      @Override
      public void onTagClick(Tag tag, int position) {
        // When the no-send flag is 1, a maintenance toast is shown and nothing is sent. Otherwise
        // the tag text is sent, the panel is closed, and the input control marks it closed. The
        // cast holds because initInputChat always creates the landscape control.
        if(AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() ==1){
          LogUtil.i("MSG_BLOCK", "key4 1, intercept send text msg");
          UIUtil.showToast("系统升级维护中，部分功能将无法正常使用", false, 1);
        }else{
          inputChatCtrl.sendChatMessage(tag.text,"");
          hotWordScrollView.setVisibility(View.GONE);
          ((InputChatCtrlLandscape)inputChatCtrl).setHotWordState(true);
        }
      }
    });
    // Skips loading when an earlier instance has already filled the static list.
    if(hotWords.size() > 0){
      //有内容了,不再加载
    }else{
      // Fifteen built-in phrases form the default list, parsed from an inline JSON array.
      String data = "[\n" +
              "\t\t\"666666666666\",\n" +
              "\t\t\"233333333333\",\n" +
              "\t\t\"老司机，带带我\",\n" +
              "\t\t\"美滋滋\",\n" +
              "\t\t\"哈哈哈哈哈哈哈哈哈\",\n" +
              "\t\t\"主播，求BGM\",\n" +
              "\t\t\"气人主播\",\n" +
              "\t\t\"蛇皮走位\",\n" +
              "\t\t\"真滴牛批\",\n" +
              "\t\t\"no zuo no die\",\n" +
              "\t\t\"逗比\",\n" +
              "\t\t\"猥琐发育，别浪\",\n" +
              "\t\t\"这波满分\",\n" +
              "\t\t\"还有这种操作！？\",\n" +
              "\t\t\"浪得飞起\"\n" +
              "\t]";
      try {
        JSONArray jsonArray = new JSONArray(data);
        for(int i=0;i<jsonArray.length();i++){
          // An element that fails is printed and skipped; the remaining words still load.
          try {
            String word = (String)jsonArray.get(i);
            Tag tag = new Tag(word);
            // Each tag is capped at 50 dp, converted to pixels with the scroll view's context.
            tag.maxWidth = DeviceManager.dip2px(hotWordScrollView.getContext(),50);
            tag.closeMargin = 1f;
            tag.closeColor = Color.parseColor("#CCFFFFFF");
            tag.backgroundColor = Color.parseColor("#80000000");
            tag.borderColor = Color.parseColor("#FF2ad189");
            tag.textColor = Color.parseColor("#FFFFFFFF");
            tag.textSize = 14f;
            hotWords.add(tag);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // If the file yields a JSONArray, the defaults are cleared and replaced entirely; any other
      // result, including null, keeps the defaults. File tags use a more transparent close color
      // (#80FFFFFF) than the defaults (#CCFFFFFF).
      Object parseData = FileUtils.loadJsonFromFile("2322", "hotwords.json");
      if(parseData instanceof JSONArray){
        hotWords.clear();
        JSONArray jsonArray = (JSONArray)parseData;
        for(int i=0;i<jsonArray.length();i++){
          try {
            String word = (String)jsonArray.get(i);
            Tag tag = new Tag(word);
            tag.maxWidth = DeviceManager.dip2px(hotWordScrollView.getContext(),50);
            tag.closeMargin = 1f;
            tag.closeColor = Color.parseColor("#80FFFFFF");
            tag.backgroundColor = Color.parseColor("#80000000");
            tag.borderColor = Color.parseColor("#FF2ad189");
            tag.textColor = Color.parseColor("#FFFFFFFF");
            tag.textSize = 14f;
            hotWords.add(tag);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      }
    // Only rooms whose roomType is 6001 get the combo views moved.
    if(this.roomContext.roomType == 6001) {
      initNobilityDanmaku();
    }
  }

  // 调整连送礼物动画的位置
  private void initNobilityDanmaku() {
    // Both views must exist and sit in a FrameLayout; if either is missing nothing changes. The
    // top view's bottom margin is 80+27+50+20+25+27+10 = 239 dp and the bottom view's is
    // 80+27+50+20+10 = 187 dp, so the top view sits 52 dp higher. At density 2.0 these become 478
    // px and 374 px.
    View topComboGiftAnimationView = findViewById2(R.id.combo_gift_animation_top);
    View bottomComboGiftAnimationView = findViewById2(R.id.combo_gift_animation_bottom);
    if(topComboGiftAnimationView!=null&& bottomComboGiftAnimationView!=null) {
      FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams)topComboGiftAnimationView.getLayoutParams();
      int bottomMarginTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (80f+27f+50f+20f+25+27f+10), Global.getResources().getDisplayMetrics());
      topLp.bottomMargin = bottomMarginTop;
      topComboGiftAnimationView.setLayoutParams(topLp);
      FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams)bottomComboGiftAnimationView.getLayoutParams();
      int bottomMarginBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (80f+27f+50f+20f+10), Global.getResources().getDisplayMetrics());
      bottomLp.bottomMargin = bottomMarginBottom;
      bottomComboGiftAnimationView.setLayoutParams(bottomLp);
    }
  }

  @Override
  public void initInputChat(RoomContext context) {
    // companionGiftHelper is set only by bindGiftData, so the value passed here depends on whether
    // binding has already run.
    inputChatCtrl = new InputChatCtrlLandscape(companionGiftHelper);
    // The input control attaches to the view whose id initOutputChat returns, which subclasses may
    // override.
    inputChatCtrl.attach(findViewById2(initOutputChat()), getActivity(),context);
    inputChatCtrl.setNotifier(new InputChatCtrl.OnInputChatCtrlNotifier() {
      @Override
      public void onSendText(String text) {
        // After a send, the keyboard is hidden and pending output is flushed before the listener
        // is told.
        inputChatCtrl.hideKeyboard();
        outputChatCtrl.flushMessages(true);
        if (notifyListener != null) {
          notifyListener.onMessageSent(text);
        }
      }

      // Level-tagged sends are ignored in landscape.
      @Override
      public void onSendWithLevel(String text, int textLevel, int danmakuType) {
      }

      @Override public void onInputTouched() {
        // Touching the input closes both the chat list and the hot-word panel.
        outputChatCtrl.setListVisible(false);
        hotWordScrollView.setVisibility(View.GONE);
      }
    });
    ((InputChatCtrlLandscape)inputChatCtrl).setLandscapeListener(new InputChatCtrlLandscape.OnInputChatCtrlLandscapeListener() {
      @Override
      public void onHotWordShown() {
        // Works as a toggle: a visible panel is closed and the input restored; otherwise the input
        // is hidden, the panel shown, and its tags added 100 ms later.
        if(hotWordScrollView.getVisibility() == View.VISIBLE){
          hotWordScrollView.setVisibility(View.GONE);
          ((InputChatCtrlLandscape)inputChatCtrl).showInput();
          ((InputChatCtrlLandscape)inputChatCtrl).setHotWordState(true);
        }else{
          ((InputChatCtrlLandscape)inputChatCtrl).hideInput();
          ((InputChatCtrlLandscape)inputChatCtrl).setHotWordState(false);
          hotWordScrollView.setVisibility(View.VISIBLE);
          hotWordScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
              hotWordTagView.addTags(hotWords);
            }
          },100);
        }
      }

      @Override
      public void onGiftClicked(){
        // Opening gifts closes the hot-word panel and asks the listener to hide it as well, which
        // the plugin turns into a UI command.
        hotWordScrollView.setVisibility(View.GONE);
        if(listener!=null) {
          listener.setHotWordsVisible(false);
        }
      }

      @Override
      public void onGiftDialogDismissed() {
        if(listener!=null) {
          listener.onGiftPanelToggled();
        }
      }
    });
  }

  /**
   * Returns the id of the bottom input block; it is protected so subclasses can attach the input
   * elsewhere.
   */
  protected int initOutputChat() {
    return R.id.rl_bottom_input_block;
  }


  public interface OnLandscapeChatViewListener {
    /**
     * 键盘打开时触发
     */
    void onKeyboardShown();

    /**
     * 设置热词view
     * @param visiable
     */
    void setHotWordsVisible(boolean visiable);

    /**
     * 键盘关闭时触发
     */
    void onKeyboardHidden();

    /**
     * 礼物弹窗开关时触发
     */
    void onGiftPanelToggled();
  }

  /**
   * Package-private; LandscapeChatViewPlugin calls it when wiring the logic.
   */
  void setListener(OnLandscapeChatViewListener listener){
    this.listener = listener;
  }

  /**
   * 绑定礼物相关数据
   * @param giftDataProxy
   */
  void bindGiftData(GiftDataProxy giftDataProxy){
    // Each call builds a fresh animation controller and hands the gift data plus the shared
    // recharge info to inputChatCtrl, which must already exist.
    this.giftDataProxy = giftDataProxy;

    giftAnimationController = new ShowGiftAnimationController();
    giftAnimationController.setGiftShowView((CustomizedGiftShowView)findViewById2(R.id.custom_gift_show_view));
    // Animations run in landscape mode; the rich-gift container and both combo views are looked up
    // by id.
    giftAnimationController.setPortrait(false);
    giftAnimationController.init((FrameLayout)findViewById2(R.id.rich_gift_show_view),
            (ComboGiftAimationCtrl)findViewById2(R.id.combo_gift_animation_top),
            (ComboGiftAimationCtrl)findViewById2(R.id.combo_gift_animation_bottom),
            this.giftDataProxy, roomContext);
    inputChatCtrl.setGiftData(this.giftDataProxy, rechargeInfo);
    companionGiftHelper = AnchorCompanionGiftHelper.getInstance(giftDataProxy);
  }

  /**
   * Turns combo gift animation on or off according to the flag; it does nothing before
   * bindGiftData.
   */
  public void changeChatViewMarginRight(boolean show){
    if (null != giftAnimationController) {
      giftAnimationController.setComboEnabled(show);
    }
  }

  @Override
  public void unInit() {
    // Removes the keyboard subscriptions, then releases the animation controller if one is bound,
    // and the recharge helper.
    super.unInit();
    keyboardEventor.removeAll();
    if(giftAnimationController!=null){
      giftAnimationController.release();
    }
    if(rechargeHelper!=null){
      rechargeHelper.release();
    }
  }

  //计算宽度的时候需要考虑全面屏幕的挖孔情况
  private int showRechargeDialog(){
    // Returns the usable width in pixels. Without a notch it is the width of the visible display
    // frame. With the vendor-specific notch, it is the full screen width when a navigation bar is
    // present, or screen width minus status bar height when that bar's height is 0. Other notches
    // always subtract the status bar height, e.g. 2340 - 80 = 2260.
    Rect rectgle = new Rect();
    videoLayoutView.getWindowVisibleDisplayFrame(rectgle);
    if(RoomNotchHelper.isNotchRoomActivity(getContext2()) || NotchUtil.hasNotch()) {
      if(NotchUtil.huaweiNotch()){
        // 当前虚拟导航栏的高度
        int navigationBarHeight = NotchUtil.getCurrentNavigationBarHeight(getActivity());
        if(navigationBarHeight == 0){
          return DeviceManager.getScreenWidth(videoLayoutView.getContext()) - NotchUtil.getStatusBarHeight(videoLayoutView.getContext());
        }else{
          return DeviceManager.getScreenWidth(videoLayoutView.getContext());
        }
      }else{
        return DeviceManager.getScreenWidth(videoLayoutView.getContext()) - NotchUtil.getStatusBarHeight(videoLayoutView.getContext());
      }
    }else{
      return rectgle.width();
    }
  }

  //计算高度的时候的高度去除需要读取可用区域高度而非同portrait的全区域高度
  @Override
  public int getUsableHeight() {
    // Returns the frame's bottom coordinate rather than its height; the two match only when the
    // frame starts at 0, and a frame from 40 to 1080 gives 1080.
    Rect rectgle = new Rect();
    videoLayoutView.getWindowVisibleDisplayFrame(rectgle);
    return rectgle.bottom;
  }

  @Override
  public void adjustLayoutForScreen() {
    // Runs only in landscape with a live view and context.
    if(videoLayoutView == null || videoLayoutView.getContext() == null ||
            DeviceManager.isScreenPortrait(videoLayoutView.getContext())) {return;}
    int usableWidthNow = showRechargeDialog();
    int usableHeightNow = getUsableHeight();
    LogUtil.i("landscape_screen", "landscape screen info usableWidthNow = " +
            usableWidthNow + ", usableHeightNow = " + usableHeightNow + ", usableWidthPrevious = " +
            previousUsableWidth + "， usableHeightPrevious" + usableHeightPrevious);
    //没有变化不要调用
    if(usableWidthNow != previousUsableWidth || usableHeightNow != usableHeightPrevious){
      // Sizes are applied and remembered only while the context is present; otherwise the previous
      // values stay, so the next call tries again.
      if(getContext2() != null){
        videoLayoutParams.width = usableWidthNow;
        videoLayoutParams.height = usableHeightNow;
        videoLayoutView.requestLayout();
        previousUsableWidth = usableWidthNow;
        usableHeightPrevious = usableHeightNow;
      }
    }
  }
}
