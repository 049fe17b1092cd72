/*
 * Shows scrolling nobility danmaku in a room. Messages arrive two ways: as push command 12, parsed
 * from protobuf and skipped when sent by the current account, and as NobilityDanmakuEvent objects
 * posted to the local eventor9. Both paths first drop everything when any of three
 * MsgInterceptProvider switches equals 1. showNobilityDanmaku keeps only levels 20, 30, 40, 50 and
 * 60, loads the sender's avatar asynchronously, and on any load outcome builds a level-styled
 * NobilityDanMuModel and adds it to the DanMuView. Badge, background and beam bitmaps are decoded
 * on first use and cached in fields for later messages.
 */
package com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.danmaku.DanMuView;
import com.tencent.danmaku.model.NobilityDanMuModel;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.proto.NobilityDanmakuProto;
import com.tencent.room.R;

public class NobilityDamakuLogic extends BaseRoomLogic {
  /**
   * Holds the push listener registered in init; unInit removes all of its listeners.
   */
  private RoomPushReceiver pushReceiver = new RoomPushReceiver();
  /**
   * Private event bus for locally posted NobilityDanmakuEvent objects; its listeners are cleared
   * in unInit.
   */
  private Eventor eventor9 = new Eventor();

  /**
   * Null until init finds the container and again after unInit, so avatar callbacks that finish
   * late add nothing once it is released.
   */
  private DanMuView danmuView;

  private View nobilityParentView;

  /**
   * Per-level bitmaps are decoded lazily in applyDanmaku and reused for each later message of that
   * level; each stays null until its level is first shown.
   */
  private Bitmap silverBadge;
  private Bitmap goldBadge;
  private Bitmap platinumBadge;
  private Bitmap diamondBadge;
  private Bitmap starDiamondBadge;
  private Bitmap silverBackground;
  private Bitmap goldBackground;
  private Bitmap platinumBackground;
  private Bitmap diamondBackground;
  private Bitmap starDiamondBackground;

  private Bitmap silverBeam;
  private Bitmap goldBeam;
  private Bitmap platinumBeam;
  private Bitmap diamondBeam;
  private Bitmap starDiamondBeam;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);


    pushReceiver.addListener(12, new RoomPushReceiver.PushListener() {
      @Override
      public void onPush(byte[] buff, Bundle bundle) {
        LogUtil.i("NobilityDamakuLogic", "receive push, 0xC");
        // Any of the three intercept switches set to 1 discards the push before parsing; the same
        // check guards the local event path below.
        if (AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1
            || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1
            || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
          LogUtil.i("MSG_BLOCK", "key2 key3 key4 1, intercept receive nobility danmaku");
          return;
        }
        final NobilityDanmakuProto.BroadCastMsg msg = new NobilityDanmakuProto.BroadCastMsg();
        try {
          // A malformed buffer throws, is only logged, and no danmaku appears.
          msg.mergeFrom(buff);
          // Messages from the current account are skipped here; the local event path has no such
          // uid check.
          if (msg.uid.get() != AppRuntime.getAccountInfo().getUid()) {
            NobilityDanmakuEvent event = new NobilityDanmakuEvent();
            event.uid = msg.uid.get();
            event.portraitUrl = msg.icon_url.get();
            event.message = msg.message.get();
            // The level comes from the effect's el_type and decides both filtering and styling in
            // showNobilityDanmaku.
            event.level = msg.effect_num.el_type.get();
            showNobilityDanmaku(event);
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.i("NobilityDamakuLogic", e.toString());
        }
      }
    });

    eventor9.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        handleDanmakuEvent((NobilityDanmakuEvent) o);
      }

      public void handleDanmakuEvent(NobilityDanmakuEvent danmakuEvent) {
        if (AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1
            || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1
            || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
          LogUtil.i("MSG_BLOCK", "key2 key3 key4 1, intercept receive nobility danmaku");
          return;
        }

        // A null event is logged and ignored.
        if (danmakuEvent != null) {
          LogUtil.i("NobilityDamakuLogic", "receive NobilityDanmakuEvent");
          showNobilityDanmaku(danmakuEvent);
        } else {
          LogUtil.i("NobilityDamakuLogic", "receive NobilityDanmakuEvent but null");
        }
      }
    });

    // Sets the static DanMuView.screenWidth, shared by all instances, before the view below is
    // prepared; the width comes from the visible frame of whichever activity is currently on top.
    setupDanmuWindow();
    nobilityParentView = findViewById(R.id.nobility_danmaku_parent);
    if (nobilityParentView != null) {
      nobilityParentView.setVisibility(View.VISIBLE);
    }
    danmuView = (DanMuView) findViewById(R.id.dnobility_anmaku_container);
    if (danmuView != null) {
      // Channel height 34 is passed as a raw number, not converted through dip2px like the model
      // sizes below.
      danmuView.setChannelHeight(34);
      danmuView.prepare();
    }
  }

  private void setupDanmuWindow() {
    View dView = AppRuntime.getActivityMgr().getTopVisibleActivity().getWindow().getDecorView();

    Rect rect = new Rect();
    dView.getWindowVisibleDisplayFrame(rect);
    DanMuView.screenWidth = rect.width();
  }

  @Override
  public void unInit() {
    // Listeners are removed before the view is released, so no new message reaches it; avatar
    // loads already in flight later find danmuView null and add nothing.
    pushReceiver.removeAllListeners();
    eventor9.removeAll();

    if (danmuView != null) {
      danmuView.release();
      danmuView = null;
    }
    super.unInit();
  }

  private void showNobilityDanmaku(final NobilityDanmakuEvent event) {
    // Messages that arrive before init has found the parent container, and null events, are
    // dropped.
    if (nobilityParentView == null || event == null) {
      return;
    }

    LogUtil.i("NobilityDamakuLogic", "handleNobilityDanmakuEvent, uid=" + event.uid + ",level=" + event.level
        + ",msg=" + event.message + "headUrl=" + event.portraitUrl);

    // Any other level is rejected before the avatar request, so no image is fetched for it; this
    // also guarantees that the level chain in applyDanmaku matches one branch.
    if (!isNobilityLevel(event.level)) {
      LogUtil.i("NobilityDamakuLogic", "this level can not show nobility danmaku");
      return;
    }

    // 加载头像
    ImageLoader.getInstance().loadImage(event.portraitUrl, new ImageLoadingListener() {
      // Failure, cancellation and success all end in applyDanmaku, so a message still shows
      // without an avatar when loading fails; only the start callback does nothing.
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {
        LogUtil.i("NobilityDamakuLogic",
            "load image fail, error=" + ((failReason != null && !TextUtils.isEmpty(failReason.toString()))
                ? failReason.toString() : ""));
        applyDanmaku(s, view, null);
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        LogUtil.i("NobilityDamakuLogic", "load image success");
        applyDanmaku(s, view, bitmap);
      }

      @Override
      public void onLoadingCancelled(String s, View view) {
        LogUtil.i("NobilityDamakuLogic", "load image cancelled");
        applyDanmaku(s, view, null);
      }

      private void applyDanmaku(String s, View view, Bitmap bitmap) {
        NobilityDanMuModel model = new NobilityDanMuModel();
        // Sizes are converted from dp to pixels so the bubble scales with screen density; the
        // border width uses a dip2px overload that takes no context.
        model.setPriority(5);
        model.setDuration(50);
        model.paddingLeft = DeviceManager.dip2px(AppRuntime.getContext(), 40f);
        model.textSize = DeviceManager.dip2px(AppRuntime.getContext(), 18f);
        model.avatarWidth = DeviceManager.dip2px(AppRuntime.getContext(), 24f);
        model.avatarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 24f);
        model.setBackgroundHeight(DeviceManager.dip2px(AppRuntime.getContext(), 26f));
        model.avatarBorderWidth = DeviceManager.dip2px(2f);
        // Without a bitmap, avatarBitmap is left unset and only a log line records this.
        if (bitmap != null) {
          model.avatarBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, bitmap
              .getWidth());
        } else {
          LogUtil.i("NobilityDamakuLogic", "onLoadingComplete, bitmap == null");
        }
        model.text = event.message;
        // event.type is only a default, because each level branch below overwrites textColor.
        model.textColor = event.type;
        model.setClickEnable(false);

        // Speed grows with message length: 5 characters give 3.0, 10 give 4.0, and 15 or more give
        // 5.0.
        if (event.message.length() < 6) {
          model.setSpeed(3.0F);
        } else if (event.message.length() >= 6 && event.message.length() < 15) {
          model.setSpeed(4.0F);
        } else if (event.message.length() >= 15) {
          model.setSpeed(5.0F);
        }

        // Each branch sets equal start and end gradient colours with a separate centre colour,
        // attaches the cached badge, background and beam bitmaps, and records the level and a text
        // colour.
        if (event.level == 20) {
          model.bgStartColor = -1919834134;
          model.bgCenterColor = -1921871892;
          model.bgEndColor = -1919834134;
          if (silverBadge == null) {
            silverBadge = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_silver);
          }
          model.badgeBitmap = silverBadge;

          if (silverBackground == null) {
            silverBackground = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_silver_bg);
          }
          model.bgBitmap = silverBackground;

          if (silverBeam == null) {
            silverBeam = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.nobility_silver_beam);
          }

          model.beamBitmap = silverBeam;

          model.nobilityLevel = 20;
          model.textColor = Color.parseColor("#ffffff");
        } else if (event.level == 30) {
          model.bgStartColor = -1913997510;
          model.bgCenterColor = -1915378623;
          model.bgEndColor = -1913997510;
          if (goldBadge == null) {
            goldBadge = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_gold);
          }
          model.badgeBitmap = goldBadge;

          if (goldBackground == null) {
            goldBackground = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_golden_bg);
          }
          model.bgBitmap = goldBackground;

          if (goldBeam == null) {
            goldBeam = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.nobility_gold_beam);
          }
          model.beamBitmap = goldBeam;
          model.nobilityLevel = 30;
          model.textColor = Color.parseColor("#ffffff");
        } else if (event.level == 40) {
          model.bgStartColor = -1913736829;
          model.bgCenterColor = -1914200726;
          model.bgEndColor = -1913736829;
          if (platinumBadge == null) {
            platinumBadge = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_platinum);
          }
          model.badgeBitmap = platinumBadge;

          if (platinumBackground == null) {
            platinumBackground = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_platnum_bg);
          }
          model.bgBitmap = platinumBackground;

          if (platinumBeam == null) {
            platinumBeam = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.nobility_platinum_beam);
          }
          model.beamBitmap = platinumBeam;
          model.nobilityLevel = 40;
          model.textColor = Color.parseColor("#ffffff");
        } else if (event.level == 50) {
          model.bgStartColor = -1912638082;
          model.bgCenterColor = -1912843659;
          model.bgEndColor = -1912638082;
          if (diamondBadge == null) {
            diamondBadge = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_diamond);
          }
          model.badgeBitmap = diamondBadge;

          if (diamondBackground == null) {
            diamondBackground = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_diamond_bg);
          }
          model.bgBitmap = diamondBackground;

          if (diamondBeam == null) {
            diamondBeam = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.nobility_diamond_beam);
          }
          model.beamBitmap = diamondBeam;
          model.nobilityLevel = 50;
          model.textColor = Color.parseColor("#dec757");
        } else if (event.level == 60) {
          model.bgStartColor = -1912638082;
          model.bgCenterColor = -1912843659;
          model.bgEndColor = -1912638082;
          if (starDiamondBadge == null) {
            starDiamondBadge = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_star_diamond);
          }
          model.badgeBitmap = starDiamondBadge;

          if (starDiamondBackground == null) {
            starDiamondBackground = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.danmaku_nobility_star_diamond_bg);
          }
          model.bgBitmap = starDiamondBackground;

          if (starDiamondBeam == null) {
            starDiamondBeam = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.nobility_star_diamond_beam);
          }
          model.beamBitmap = starDiamondBeam;
          model.nobilityLevel = 60;
          model.textColor = Color.parseColor("#ff303a");
        }

        // unInit may have released the view while the avatar was loading; the model is then
        // discarded.
        if (danmuView != null) {
          danmuView.add(model);
        }
      }
    });

  }

  /**
   * Lets other code hide or show the whole danmaku container, and does nothing before init has
   * found it.
   */
  public void setParentVisibility(int visibility) {
    if (nobilityParentView != null) {
      nobilityParentView.setVisibility(visibility);
    }
  }

  /**
   * Exactly the five levels that have a styling branch in applyDanmaku pass this check.
   */
  private boolean isNobilityLevel(int level) {
    return level == 20 ||
        level == 30 ||
        level == 40 ||
        level == 50 ||
        level == 60;
  }
}
