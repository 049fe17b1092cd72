/*
 * Builds chat-line SpannableStrings for the video room by laying image spans over placeholder
 * characters: medal badges, a room-index badge chosen from the sender's seat number, and an
 * optional extra icon. Callers pass text that already holds one placeholder character per icon,
 * with medals spaced two characters apart from a given offset. Each public method first sets local
 * or default drawables, then hands the same SpannableString to a loader that swaps in downloaded
 * medal images through ImageLoader callbacks, so spans can change after the method has returned.
 * One lazily built DisplayImageOptions serves every download, and roomContext supplies the seat
 * numbers.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.List;

public class GiftItemHelper {
  /**
   * Built on first use by getDisplayOptions and then reused for every medal download.
   */
  private DisplayImageOptions displayOptions = null;
  /**
   * Supplies seat sequence numbers for the room-index icons; a result of -1 selects the audience
   * icon instead.
   */
  private RoomContext roomContext;

  public GiftItemHelper(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  /**
   * Returns chatText untouched when the user has no medal list or an empty one; otherwise returns
   * a copy with medal i drawn over the character at insertIndex + 2*i. Example: insertIndex 3 and
   * three medals cover characters 3, 5 and 7, so the text needs at least 8 characters or setSpan
   * throws.
   */
  public SpannableString addMedalSpans(SpannableString chatText, User user, int insertIndex) {
    if (user.getMedalInfo() != null && user.getMedalInfo().medalItems != null) {
      final List<MedalItem> medalItems = user.getMedalInfo().medalItems;
      int count = medalItems.size();
      if (count <= 0) {
        LogUtil.e("ChatItemHelper", "setNonTopUserChatText --- url 无效");
      } else {
        // Spans go on this copy; the chatText argument itself never gains spans.
        SpannableString span = new SpannableString(chatText);
        for (int i = 0; i < count; ++i) {
          MedalItem item = medalItems.get(i);
          // Type 4 medals are drawn locally from name, background and frame at the type-4
          // attribute height, so they need no download.
          if (item.medalType == 4) {
            Bitmap bitmap = MedalInfoMgr.createMedalBitmap(item.medalId,
                    MedalInfoMgr.truncateMedalName(item.medalName),
                    item.medalBg, item.medalFrame,
                    MedalInfoMgr.getInstance().getMedalAttribute(4).height);
            // A null bitmap leaves that placeholder character as plain text.
            if (bitmap == null) {
              continue;
            }
            Drawable ninePathDrawable = new BitmapDrawable(bitmap);
            // The generated bitmap is used at its pixel size, not converted from dp; a zero width
            // or height falls back to 15 dp.
            ninePathDrawable.setBounds(
                    0, 0,
                    bitmap.getWidth() != 0 ? bitmap.getWidth() : DeviceManager.dip2px(15.0f),
                    bitmap.getHeight() != 0 ? bitmap.getHeight() : DeviceManager.dip2px(15.0f));
            CenterIconImageSpan iconSpan = new CenterIconImageSpan(ninePathDrawable);
            span.setSpan(iconSpan, i * 2 + insertIndex, i * 2 + insertIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

          } else if (item.medalType == 5) { // 荣誉勋章先用默认图，之后加载图片
            // Fixed 48x22 dp placeholder that loadMedalImages may later replace from cache or
            // network.
            Drawable medalDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_honor_medal);
            medalDrawable.setBounds(0, 0, DeviceManager.dip2px(48f), DeviceManager.dip2px(22f));
            CenterIconImageSpan iconSpan = new CenterIconImageSpan(medalDrawable);
            span.setSpan(iconSpan, i * 2 + insertIndex, i * 2 + insertIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

          } else {
            // Every other type gets an 18 dp square placeholder until its image arrives.
            Drawable medalDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_business_medal);
            medalDrawable.setBounds(0, 0, DeviceManager.dip2px(18f), DeviceManager.dip2px(18f));
            CenterIconImageSpan iconSpan = new CenterIconImageSpan(medalDrawable);
            span.setSpan(iconSpan, i * 2 + insertIndex, i * 2 + insertIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
        // 异步加载勋章图片
        chatText = loadMedalImages(span, insertIndex, medalItems);
      }
    } else {
      LogUtil.i("GiftItemHelper", "null medal ");
    }

    return chatText;
  }

  /**
   * For each non-type-4 medal, uses a memory-cached bitmap at once if found, else starts a
   * download whose callback writes the span later; the returned object is the one passed in, so
   * callbacks mutate text the caller already holds. Positions follow addMedalSpans:
   * medalStartIndex + 2*i, with i counted over the whole list including type 4 entries.
   */
  private SpannableString loadMedalImages(SpannableString spannable, int medalStartIndex,
                                          List<MedalItem> medalItems) {
    for (int i = 0; i < medalItems.size(); i++) {
      MedalItem item = medalItems.get(i);
      final int index = i;
      // The URL is also the key for the memory-cache lookup below.
      String icon = buildMedalUrl(item.medalId, medalItems.get(i).medalVersion);
      if (item.medalType != 4) {
        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(icon);
        if (bitmap != null) {
          setMedalSpan(bitmap, item, spannable, medalStartIndex, index);
          continue;
        }
        // Only completion is handled; a failed or cancelled load keeps the placeholder.
        ImageLoader.getInstance().loadImage(icon, getDisplayOptions(), new SimpleImageLoadingListener() {
          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setMedalSpan(loadedImage, item, spannable, medalStartIndex, index);
          }
        });
      }
    }
    return spannable;
  }

  /**
   * Scales the image to the medal type's configured height, keeping the aspect ratio of half the
   * bitmap's pixel size, then converts both sides from dp to pixels. Example: a 96x44 bitmap gives
   * 48x22; with an attribute height of 18 the width is 48*18/22 = 39 by integer division, so
   * bounds are dip2px(39) by dip2px(18).
   */
  private void setMedalSpan(Bitmap bitmap, MedalItem item, SpannableString spannable,
                            int medalStartIndex, int index) {
    Drawable ninePathDrawable = new BitmapDrawable(AppRuntime.getContext().getResources(), bitmap);
    int bitmapWidth = bitmap.getWidth() / 2;
    int bitmapHeight = bitmap.getHeight() / 2;
    MedalInfoMgr.MedalAttribute medalAttribute = MedalInfoMgr.getInstance().getMedalAttribute(item.medalType);
    // If either half-size is zero (a bitmap under 2 pixels on a side), the type's configured width
    // is used, which also avoids dividing by zero.
    int newWidth = (bitmapWidth > 0 && bitmapHeight > 0) ?
            bitmapWidth * medalAttribute.height / bitmapHeight : medalAttribute.width;
    int newHeight = medalAttribute.height;
    ninePathDrawable.setBounds(0, 0, DeviceManager.dip2px(newWidth), DeviceManager.dip2px(newHeight));
    if (spannable != null) {
      CenterIconImageSpan iconSpan = new CenterIconImageSpan(ninePathDrawable);
      // Skips the span when the target character lies past the end, so a shorter text does not
      // make setSpan throw.
      if (spannable.length() > medalStartIndex + index * 2) {
        spannable.setSpan(iconSpan, medalStartIndex + index * 2, medalStartIndex + index * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * With drawableId 0 this is exactly addMedalSpans. Otherwise a 19 dp icon covers the character
   * at index and medals start two characters later, at index + 2 + 2*i; unlike addMedalSpans, type
   * 5 medals here get the business placeholder, and an absent or empty medal list still yields a
   * copy carrying the icon.
   */
  public SpannableString addMedalWithIcon(SpannableString chatText, User user, int index, int drawableId) {
    SpannableString span;
    Resources resources = AppRuntime.getContext().getResources();
    if (drawableId != 0) {
      Drawable drawable_new = resources.getDrawable(drawableId);
      drawable_new.setBounds(0, 0, DeviceManager.dip2px(19f), DeviceManager.dip2px(19f));
      CenterIconImageSpan iconSpan_new = new CenterIconImageSpan(drawable_new);
      if (user.getMedalInfo() != null && user.getMedalInfo().medalItems != null) {
        List<MedalItem> item = user.getMedalInfo().medalItems;
        if (item.size() <= 0) {
          span = new SpannableString(chatText);
          span.setSpan(iconSpan_new, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
          span = new SpannableString(chatText);
          span.setSpan(iconSpan_new, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          int count = item.size();
          for (int i = 0; i < count; ++i) {
            MedalItem medalItem = item.get(i);
            if (medalItem.medalType == 4) {
              Bitmap bitmap = MedalInfoMgr.createMedalBitmap(medalItem.medalId, MedalInfoMgr.truncateMedalName(medalItem.medalName),
                      medalItem.medalBg, medalItem.medalFrame, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
              if (bitmap == null) continue;
              Drawable ninePathDrawable = new BitmapDrawable(bitmap);
              ninePathDrawable.setBounds(0, 0, bitmap.getWidth() != 0 ? bitmap.getWidth() : DeviceManager.dip2px(15.0f),
                      bitmap.getHeight() != 0 ? bitmap.getHeight() : DeviceManager.dip2px(15.0f));
              CenterIconImageSpan iconSpan = new CenterIconImageSpan(ninePathDrawable);
              span.setSpan(iconSpan, index + i * 2 + 2, index + i * 2 + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
              Drawable medalDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_business_medal);
              medalDrawable.setBounds(0, 0, DeviceManager.dip2px(18f), DeviceManager.dip2px(18f));
              CenterIconImageSpan iconSpan = new CenterIconImageSpan(medalDrawable);
              span.setSpan(iconSpan, index + i * 2 + 2, index + i * 2 + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          }
          // Downloads use index + 2 as their base so they land on the same characters as the
          // placeholders above.
          span = loadMedalImages(span, index + 2, item);
        }
      } else {
        span = new SpannableString(chatText);
        span.setSpan(iconSpan_new, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    } else {
      span = addMedalSpans(chatText, user, index);
    }
    return span;
  }

  /**
   * Returns null for null chatText. The room-index icon covers the character at index; when the
   * sender has medals, only type 5 medals get placeholders, packed at index + 2, index + 4 and
   * onward in their order among type 5 medals, while other medal types get no span.
   */
  public SpannableString addRoomIndexSpans(SpannableString chatText, ChatMessage chatMsg, int index, boolean addIndex, int indexLength) {
    SpannableString span;
    if (chatText == null) {
      return null;
    }
    Resources resources = AppRuntime.getContext().getResources();
    RoomUser user = chatMsg.getSender();

    // The sender's seat number picks the drawable named room_index_<seq>, resolved by name at run
    // time, so such a resource must exist for every seat number the context returns; -1 falls back
    // to the 30x15 dp audience icon.
    long userSeq = roomContext.getUserSeq(user.getUin());
    Drawable roomIndexDrawable;
    if (userSeq != -1) {
      int drawableId = resources.getIdentifier("room_index_" + userSeq, "drawable", AppRuntime.getContext().getPackageName());
      roomIndexDrawable = AppRuntime.getContext().getResources().getDrawable(drawableId);
      roomIndexDrawable.setBounds(0, 0, DeviceManager.dip2px(18f), DeviceManager.dip2px(18f));
    } else {
      //默认标识看官图
      roomIndexDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.ic_game_room_audience);
      roomIndexDrawable.setBounds(0, 0, DeviceManager.dip2px(30f), DeviceManager.dip2px(15f));
    }

    CenterIconImageSpan iconRoomIndexSpan = new CenterIconImageSpan(roomIndexDrawable);

    if (user.getMedalInfo() != null && user.getMedalInfo().medalItems != null) {
      List<MedalItem> item = user.getMedalInfo().medalItems;
      if (item.size() <= 0) {
        // Without medals a leading space is prepended, shifting every original character right by
        // one, so index and indexLength refer to positions in the padded text; with medals the
        // text is used as given.
        span = new SpannableString(" " + chatText);
        span = applyRoomIndexSpan(span, index, iconRoomIndexSpan, chatMsg, addIndex, indexLength);
      } else {
        int count = item.size();
        span = new SpannableString(chatText);
        span = applyRoomIndexSpan(span, index, iconRoomIndexSpan, chatMsg, addIndex, indexLength);
        // After the room-index span, medals begin two characters on; this increased index is also
        // the base passed to loadHonorMedalImages.
        index += 2;
        // Counts type 5 medals only, so a list of types [3,5,5] puts placeholders at the new index
        // and index + 2, not at index + 2 and index + 4.
        int typeHonorCount = 0;
        for (int i = 0; i < count; ++i) {
          MedalItem medalItem = item.get(i);
          // 荣誉勋章类型，先用默认图占位
          if (medalItem.medalType == 5) {
            Drawable medalDrawable = resources.getDrawable(R.drawable.room_default_honor_medal);
            medalDrawable.setBounds(0, 0, DeviceManager.dip2px(48f), DeviceManager.dip2px(22f));
            CenterIconImageSpan iconSpan = new CenterIconImageSpan(medalDrawable);
            span.setSpan(iconSpan, index + typeHonorCount * 2, index + typeHonorCount * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ++typeHonorCount;
          }
        }
        span = loadHonorMedalImages(span, index, item);
      }
    } else {
      span = new SpannableString(" " + chatText);
      span = applyRoomIndexSpan(span, index, iconRoomIndexSpan, chatMsg, addIndex, indexLength);
    }

    return span;
  }

  /**
   * Sets the given icon over the character at index. When addIndex is true, a second seat icon,
   * chosen as in addRoomIndexSpans but looked up with chatMsg.getTimestamp(), covers [indexLength
   * - 1, indexLength); indexLength must therefore lie between 1 and the text length.
   */
  private SpannableString applyRoomIndexSpan(SpannableString span, int index, ImageSpan iconRoomIndexSpan, ChatMessage chatMsg,
                                             boolean addIndex, int indexLength) {
    span.setSpan(iconRoomIndexSpan, index, index + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    if (addIndex) {
      long uid = roomContext.getUserSeq(chatMsg.getTimestamp());
      Drawable roomIndexDrawable;
      if (uid != -1) {
        int indexImage = Global.getResources().getIdentifier("room_index_" + uid,
                "drawable", AppRuntime.getContext().getPackageName());
        roomIndexDrawable = AppRuntime.getContext().getResources().getDrawable(indexImage);
        roomIndexDrawable.setBounds(0, 0, DeviceManager.dip2px(18f), DeviceManager.dip2px(18f));
      } else {
        //默认标识看官图
        roomIndexDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.ic_game_room_audience);
        roomIndexDrawable.setBounds(0, 0, DeviceManager.dip2px(30f), DeviceManager.dip2px(15f));
      }
      CenterIconImageSpan roomIndexSpan = new CenterIconImageSpan(roomIndexDrawable);
      span.setSpan(roomIndexSpan, indexLength - 1, indexLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return span;
  }

  /**
   * Starts downloads for type 5 medals only. Each result goes to medalStartIndex + i * 2, where i
   * is the item's position among the type 5 medals in the list. A failed or cancelled load leaves
   * the placeholder in place.
   */
  private SpannableString loadHonorMedalImages(SpannableString spannable, int medalStartIndex,
                                               List<MedalItem> medalItems) {
    int honorCount = 0;
    for (int i = 0; i < medalItems.size(); i++) {
      final MedalItem item = medalItems.get(i);
      String icon = buildMedalUrl(item.medalId, medalItems.get(i).medalVersion);
      // Type 5 items take the running type 5 count, so their positions match the placeholders laid
      // down in addRoomIndexSpans; the i given to other types is never used because only type 5
      // items are loaded.
      final int index = item.medalType == 5 ? honorCount++ : i;
      ImageLoadingListener imgLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // Same sizing as setMedalSpan: half the bitmap size scaled to the type's height, falling
          // back to the type's width when a half-size is zero.
          Drawable ninePathDrawable = new BitmapDrawable(AppRuntime.getContext().getResources(), loadedImage);
          int bitmapWidth = loadedImage.getWidth() / 2;
          int bitmapHeight = loadedImage.getHeight() / 2;
          MedalInfoMgr.MedalAttribute medalAttribute = MedalInfoMgr.getInstance().getMedalAttribute(item.medalType);
          int newWidth = (bitmapWidth > 0 && bitmapHeight > 0) ?
                  bitmapWidth * medalAttribute.height / bitmapHeight : medalAttribute.width;
          int newHeight = medalAttribute.height;
          ninePathDrawable.setBounds(0, 0, DeviceManager.dip2px(newWidth), DeviceManager.dip2px(newHeight));
          if (spannable != null) {
            CenterIconImageSpan iconSpan = new CenterIconImageSpan(ninePathDrawable);
            if (spannable.length() > medalStartIndex + index * 2) {
              spannable.setSpan(iconSpan, medalStartIndex + index * 2, medalStartIndex + index * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
      };

      // The listener is built for every item, but only type 5 medals are downloaded.
      if (item.medalType == 5) {
        ImageLoader.getInstance().loadImage(icon, getDisplayOptions(),
                imgLoadingListener);
      }
    }
    return spannable;
  }

  /**
   * Builds the medal_pic domain followed by small_<id>.png?version=<version>; for id 12 and
   * version 3 the tail is small_12.png?version=3, so each version gets its own URL and is cached
   * separately.
   */
  private String buildMedalUrl(int medalId, int version) {
    return new StringBuilder(AppRuntime.getDomain("medal_pic"))
            .append("small_")
            .append(medalId).append(".png")
            .append("?version=" + version).toString();
  }

  /**
   * Created once and shared: memory and disk caching on, no load delay, and RGB_565 decoding,
   * which drops alpha and uses two bytes per pixel.
   */
  private DisplayImageOptions getDisplayOptions() {
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
              .delayBeforeLoading(0).displayer(new SimpleBitmapDisplayer()).build();

    }
    return displayOptions;
  }
}
