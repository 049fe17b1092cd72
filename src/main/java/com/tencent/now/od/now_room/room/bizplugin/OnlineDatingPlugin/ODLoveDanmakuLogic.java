/*
 * Turns incoming love danmaku into rendered bitmaps and feeds them to a DanMuView. Room pushes are
 * parsed, filtered to type 1 from other users, and converted into the same event type the Eventor
 * delivers, so both paths meet in showDanmaku. showDanmaku loads the sender's avatar, then
 * DanmakuItemRenderer draws one shared inflated layout into a fresh bitmap that becomes the model
 * added to the view. init wires the listeners and prepares the view, and unInit removes the
 * listeners before releasing the view.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.danmaku.DanMuView;
import com.tencent.danmaku.model.DatingLoveDanmakuModel;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.DatingLoveDanmakuEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.proto.NobilityDanmakuProto;
import com.tencent.room.R;

/**
 * Shows dating love danmaku from two sources: room push 12 and DatingLoveDanmakuEvents on the
 * Eventor. Both are dropped while getNobilityMode, getAllModelOnlySelf or getAllModelNoSend
 * returns 1.
 */
public class ODLoveDanmakuLogic
  extends BaseRoomLogic
{
  /**
   * Listeners added in init are dropped in unInit through removeAllListeners.
   */
  private RoomPushReceiver pushReceiver = new RoomPushReceiver();
  private DanMuView danmuView;
  private Eventor eventor = new Eventor();
  /**
   * A single renderer is used for every item, and it keeps one inflated view that each render call
   * overwrites.
   */
  private DanmakuItemRenderer danmakuRenderer = new DanmakuItemRenderer();
  private View danmuParent;
  
  public void init(Context context, RoomContext mgr)
  {
    super.init(context, mgr);
    this.pushReceiver.addListener(12, new RoomPushReceiver.PushListener()
    {
      public void onPush(byte[] data, Bundle extra)
      {
        LogUtil.i("ODLoveDanmakuLogic", "receive push, 0xC");
        if ((AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1) || (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1) || (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1)) {
          LogUtil.i("MSG_BLOCK", "key2 key3 key4 1, intercept receive od danmaku");
        } else {
          NobilityDanmakuProto.BroadCastMsg appPush = new NobilityDanmakuProto.BroadCastMsg();
          try
          {
            appPush.mergeFrom(data);
            // Messages from the signed-in account are skipped and only danmaku_type 1 is shown. A
            // push that fails to parse is logged and dropped.
            if ((appPush.uid.get() != AppRuntime.getAccountInfo().getUid()) && (appPush.danmaku_type.get() == 1)) {
              handleDatingLoveDanmakuPush(appPush);
            }
          }
          catch (InvalidProtocolBufferMicroException e)
          {
            LogUtil.i("ODLoveDanmakuLogic", e.toString());
          }
        }
      }
    });
    this.eventor.addOnEvent(new OnEvent()
    {
      public void onRecv(Object msg)
      {
        // Each delivered object is cast to DatingLoveDanmakuEvent. Unlike the push path, events
        // are not filtered by uid or type here.
        onDanmakuEvent((DatingLoveDanmakuEvent)msg);
      }
      
      public void onDanmakuEvent(DatingLoveDanmakuEvent event)
      {
        if ((AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1) || (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1) || (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1)) {
          LogUtil.i("MSG_BLOCK", "key2 key3 key4 1, intercept receive od danmaku");
        } else if (event != null) {
          LogUtil.i("ODLoveDanmakuLogic", "receive DatingLoveDanmakuEvent");
          showDanmaku(event);
        } else {
          LogUtil.i("ODLoveDanmakuLogic", "receive DatingLoveDanmakuEvent but null");
        }
      }
    });
    // DanMuView.screenWidth is a static field set from the current display width before the view
    // is prepared, so every DanMuView shares this value.
    updateDanmuWidth();
    
    this.danmuParent = findViewById2(R.id.nobility_danmaku_parent);
    // Both views are optional. Without danmuParent, showDanmaku ignores every event; without
    // danmuView, models are built but never added.
    if (this.danmuParent != null) {
      this.danmuParent.setVisibility(View.VISIBLE);
    }
    this.danmuView = ((DanMuView)findViewById2(R.id.dnobility_anmaku_container));
    if (this.danmuView != null)
    {
      this.danmuView.setChannelHeight(40);
      this.danmuView.prepare();
    }
  }
  
  private void updateDanmuWidth()
  {
    DanMuView.screenWidth = AppRuntime.getContext().getResources().getDisplayMetrics().widthPixels;
  }
  
  public void unInit()
  {
    // The listeners are removed before the view is released so no new push or event gets through.
    // danmuView is set to null, so a late avatar callback skips the add.
    this.pushReceiver.removeAllListeners();
    this.eventor.removeAll();
    if (this.danmuView != null)
    {
      this.danmuView.release();
      this.danmuView = null;
    }
    super.unInit();
  }
  
  private void handleDatingLoveDanmakuPush(NobilityDanmakuProto.BroadCastMsg push)
  {
    // Copies the four fields that showDanmaku and the renderer read: uid for logging, the icon
    // URL, the message and the level.
    DatingLoveDanmakuEvent event = new DatingLoveDanmakuEvent();
    event.uid = push.uid.get();
    event.iconUrl = push.icon_url.get();
    event.message = push.message.get();
    event.level = push.level.get();
    
    showDanmaku(event);
  }
  
  private void showDanmaku(final DatingLoveDanmakuEvent event)
  {
    if ((this.danmuParent == null) || (event == null)) {
      return;
    }
    LogUtil.i("ODLoveDanmakuLogic", "handleDatingLoveDanmakuEvent, uid=" + event.uid + ",level=" + event.level + ",msg=" + event.message + "headUrl=" + event.iconUrl);
    
    // Rendering waits for the avatar load. On failure, a null bitmap makes the renderer use the
    // default head image, while a cancelled load produces no danmaku at all.
    ImageLoader.getInstance().loadImage(event.iconUrl, new ImageLoadingListener()
    {
      public void onLoadingStarted(String imageUri, View view) {}
      
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
        showRoundedAvatar(null);
      }
      
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
      {
        Bitmap roundBmp = ImageUtil.getRoundedCornerBitmap(loadedImage, loadedImage.getWidth());
        showRoundedAvatar(roundBmp);
      }
      
      public void onLoadingCancelled(String imageUri, View view) {}
      
      private void showRoundedAvatar(Bitmap bmp)
      {
        DatingLoveDanmakuModel model = new DatingLoveDanmakuModel();
        // Type, priority and the disabled touch are the same for every love danmaku, and only the
        // level varies per event.
        model.setType(6);
        model.setPriority(50);
        model.setEnableTouch(false);
        model.level = event.level;
        
        Bitmap bitmap = ODLoveDanmakuLogic.this.danmakuRenderer.renderItem(event, bmp);
        model.bitmap = bitmap;
        
        // The model's size is taken from the rendered bitmap, so the view gets the item's measured
        // width and height.
        model.setWidth(bitmap.getWidth());
        model.setHeight(bitmap.getHeight());
        if (event.message != null)
        {
          model.text = event.message;
          // longer messages scroll faster
          if (event.message.length() < 6) {
            model.setSpeed(3.0F);
          } else if (event.message.length() < 15) {
            model.setSpeed(4.0F);
          } else {
            model.setSpeed(5.0F);
          }
        }
        if (ODLoveDanmakuLogic.this.danmuView != null) {
          ODLoveDanmakuLogic.this.danmuView.add(model);
        }
      }
    });
  }
  
  /**
   * Draws a danmaku item offscreen. It inflates the layout once, refills its views for each event,
   * and snapshots the result into a new ARGB_8888 bitmap, so each call returns a new bitmap while
   * the view is reused.
   */
  static class DanmakuItemRenderer
  {
    private ImageView avatarView;
    private TextView textView;
    private ImageView headerFrame;
    private ImageView textBg;
    private View itemView;
    
    private DanmakuItemRenderer() {}
    
    private Bitmap renderItem(DatingLoveDanmakuEvent event, Bitmap bmp)
    {
      // Inflates lazily with a null parent and caches the four child views along with it.
      if (this.itemView == null)
      {
        this.itemView = LayoutInflater.from(AppRuntime.getContext()).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_love_danmaku_msg_item_layout, null);
        
        this.avatarView = ((ImageView)this.itemView.findViewById(com.tencent.now.od.now_room.R.id.datingDanmuAvatar));
        this.textView = ((TextView)this.itemView.findViewById(com.tencent.now.od.now_room.R.id.datingDanmuText));
        this.headerFrame = ((ImageView)this.itemView.findViewById(com.tencent.now.od.now_room.R.id.datingDanmuHeaderFrame));
        this.textBg = ((ImageView)this.itemView.findViewById(com.tencent.now.od.now_room.R.id.datingDanmuTextBg));
      }
      if (bmp != null) {
        this.avatarView.setImageBitmap(bmp);
      } else {
        this.avatarView.setImageResource(com.tencent.now.od.now_room.R.drawable.default_head_img);
      }
      this.textView.setText(event.message);
      
      // Frame: level 3 and above picks the level-3 drawable, and lower levels get the level-2 one.
      this.headerFrame.setImageResource(event.level >= 3 ? com.tencent.now.od.now_room.R.drawable.biz_od_ui_love_dammaku_frame_level_3 : com.tencent.now.od.now_room.R.drawable.biz_od_ui_love_dammaku_frame_level_2);
      
      // Background: only levels above 3 pick the level-3 drawable, and every other level gets the
      // level-2 one.
      this.textBg.setImageResource(event.level > 3 ? com.tencent.now.od.now_room.R.drawable.biz_od_ui_love_dammaku_msg_bg_level_3 : com.tencent.now.od.now_room.R.drawable.biz_od_ui_love_dammaku_msg_bg_level_2);
      
      // Unspecified measure specs let the layout take its natural size. layout and draw then fill
      // a bitmap of exactly that size.
      this.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
      this.itemView.layout(0, 0, this.itemView.getMeasuredWidth(), this.itemView.getMeasuredHeight());
      Bitmap result = Bitmap.createBitmap(this.itemView.getMeasuredWidth(), this.itemView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      this.itemView.draw(canvas);
      return result;
    }
  }
}
