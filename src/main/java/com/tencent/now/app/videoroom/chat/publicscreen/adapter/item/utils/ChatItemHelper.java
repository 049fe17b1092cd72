/*
 * Builds the icons in front of a chat sender's name: rank badges, a top-bank icon chosen by an
 * extension, and medal icons. Each icon is a CenterIconImageSpan laid over one character of the
 * TextView's existing text. The public set*ChatText methods compute offsets from beginUserMetal,
 * add 1 when applyTopBankIcon placed an icon, and put medals on every second character. They write
 * the result to the view, then start image loads whose callbacks re-read the view text and lay
 * each downloaded medal over the same character. The room context and a lazily built
 * DisplayImageOptions are shared by all calls. The caller's text must already hold a character at
 * every offset used, since SpannableString.setSpan throws for out-of-range positions.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.Global;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.List;

/**
 * 聊天列表Item的辅助类
 */
public class ChatItemHelper {
  /**
   * May be null; getTopBankRankIcon and applyTopBankIcon then return 0, while
   * setGameRoomUserChatText reads it without a check.
   */
  private RoomContext roomContext;
  /**
   * Indexed by room position minus one, so positions 1 to 5 map to gold, silver, copper, no_4 and
   * no_5.
   */
  private int[] rankIcons = new int[]{R.drawable.rank_gold,
      R.drawable.rank_silver, R.drawable.rank_copper,
      R.drawable.no_4, R.drawable.no_5};

  /**
   * Built on first use by getDisplayOptions and shared by every medal load.
   */
  private DisplayImageOptions displayOptions = null;

  public ChatItemHelper(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  public int getTopBankRankIcon(long uin) {
    int icon = 0;
    if (roomContext != null) {
      // The extension registered under chat_item_extension receives the uin and room type and may
      // write canShowTopBank; when that key is absent, the badge is allowed.
      ExtensionData data = new ExtensionData();
      data.put("uin", uin);
      data.put("roomType", roomContext.roomType);
      ExtensionCenter.dispatch(Global.getContext().getString(R.string.chat_item_extension), data);
      Boolean canShowTopBank = data.getBoolean("canShowTopBank", true);
      if (canShowTopBank) {
        int intRank = roomContext.getUserPosition(uin);
        // A position of 0 or above 5 gets no icon; e.g. position 3 returns rankIcons[2], the
        // copper badge.
        if (intRank <= 5 && intRank != 0) {  //显示
          icon = rankIcons[intRank - 1];
        }
      }
    }
    return icon;
  }

  /**
   * 重置勋章的显示位置
   */
  public void setNonTopUserChatText(final TextView userText,
                                    User userAccountInfo,
                                    int beginUserMetal
  ) {
    // Two spaces are prepended so the top-bank icon has a character to cover. When no icon is
    // applied, the text is rebuilt from the view without them, and bankIcon 0 leaves the medal
    // offsets unshifted.
    SpannableStringBuilder asb = new SpannableStringBuilder("  ");
    asb.append(userText.getText());
    SpannableString spannableString = new SpannableString(asb);

    int bankIcon = applyTopBankIcon(userText, spannableString, userAccountInfo, beginUserMetal);
    if (bankIcon == 0) {
      spannableString = new SpannableString(userText.getText());
    }
    // Only the non-empty medal branch writes back to the view; with a null or empty medal list,
    // the view text is left as it was.
    if (userAccountInfo.getMedalInfo() != null
            && userAccountInfo.getMedalInfo().medalItems != null) {
      final List<MedalItem> medalInfos = userAccountInfo.getMedalInfo().medalItems;
      final int sizeOfMetal = medalInfos.size();
      if (sizeOfMetal <= 0) {
        LogUtil.i("ChatItemHelper", "setNonTopUserChatText: url 无效" );
      } else {

        for (int i = 0;i<sizeOfMetal; i++) {
          final MedalItem medalInfo = medalInfos.get(i);
          LogUtil.d("ChatItemHelper", "setNonTopUserChatText: medalitem is " + medalInfo.medalName + ", url is " + medalInfo.url);
          // Type 4 medals are drawn locally from their name, background and frame at the type-4
          // attribute height; a bitmap side of zero falls back to 15dp.
          if (medalInfo.medalType == 4) {
            Bitmap medalBitmap = MedalInfoMgr.createMedalBitmap(medalInfo.medalType
                    , MedalInfoMgr.truncateMedalName(medalInfo.medalName), medalInfo.medalBg, medalInfo.medalFrame
                    , MedalInfoMgr.getInstance().getMedalAttribute(4).height);
            if (medalBitmap != null) {
              Drawable honorDrawable = new BitmapDrawable(medalBitmap);
              honorDrawable.setBounds(0, 0, medalBitmap.getWidth() != 0 ? medalBitmap.getWidth() : DeviceManager.dip2px(15.0F),
                      medalBitmap.getHeight() != 0 ? medalBitmap.getHeight() : DeviceManager.dip2px(15.0F));
              // Medal i covers beginUserMetal + 2i + bankIcon, which leaves one separator
              // character between medals; e.g. beginUserMetal 0 with a bank icon puts the medals
              // at [1,2) and [3,4).
              spannableString.setSpan(new CenterIconImageSpan(honorDrawable), beginUserMetal + 2 * i + bankIcon
                      , beginUserMetal + 2 * i + 1 + bankIcon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

          } else {
            Resources res = AppRuntime.getContext().getResources();
            Drawable metalDrawable;
            // Type 5 gets the 48x22dp honor placeholder and any other type the 18x18dp business
            // placeholder; addMedalSpans then loads the real image for every type except 4.
            if(medalInfo.medalType == 5) {
              metalDrawable = res.getDrawable(R.drawable.room_default_honor_medal);
              metalDrawable.setBounds(0, 0, DeviceManager.dip2px(48.0F), DeviceManager.dip2px(22.0F));
            } else {
              metalDrawable = res.getDrawable(R.drawable.room_default_business_medal);
              metalDrawable.setBounds(0, 0, DeviceManager.dip2px(18.0F), DeviceManager.dip2px(18.0F));
            }
            CenterIconImageSpan span = new CenterIconImageSpan(metalDrawable);
            spannableString.setSpan(span, beginUserMetal + 2 * i + bankIcon, beginUserMetal + 2 * i + 1 + bankIcon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
        // The text is set before the loads start because each load callback builds on the view's
        // text as it is when the load completes.
        userText.setText(spannableString);
        addMedalSpans(userText, beginUserMetal + bankIcon, medalInfos);
      }
    } else {
      LogUtil.e("ChatItemHelper", "zero medal ");
    }
  }

  private void addMedalSpans(final TextView userText, final int beginUserMetal
          , final List<MedalItem> medalInfos) {

    for (int i = 0; i < medalInfos.size(); i++) {
      MedalItem medalInfo = medalInfos.get(i);
      final String url = buildMedalUrl(medalInfo.medalId, medalInfos.get(i).medalVersion);
      final MedalItem finalMedalInfo = medalInfo;
      int finalI = i;
      ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(final String imageUri, final View view
                , final Bitmap loadedImage) {

          Drawable medalDrawable = new BitmapDrawable(AppRuntime.getContext().getResources(), loadedImage);
          // The halved size of the downloaded bitmap gives its aspect ratio, and the width is
          // scaled to the attribute height. E.g. a 96x44 bitmap with attr.height 22 gives 48*22/22
          // = 48 wide and 22 tall, both converted to pixels. A zero half-size falls back to
          // attr.width.
          int width = loadedImage.getWidth() / 2;
          int height = loadedImage.getHeight() / 2;
          MedalInfoMgr.MedalAttribute attr = MedalInfoMgr.getInstance().getMedalAttribute(finalMedalInfo.medalType);
          int transWidth = width > 0 && height > 0 ? width * attr.height / height : attr.width;
          int transHeight = attr.height;
          medalDrawable.setBounds(0, 0, DeviceManager.dip2px(transWidth), DeviceManager.dip2px(transHeight));
          if (userText != null) {
            // A new span is laid over the placeholder's character at beginUserMetal + 2*finalI.
            // The length check keeps setSpan in range if the view text has since become shorter,
            // and the result is also stored under the message_item_tag tag.
            SpannableString spannableStr = new SpannableString(userText.getText());
            CenterIconImageSpan span = new CenterIconImageSpan(medalDrawable);
            if (spannableStr.length() > beginUserMetal + finalI * 2) {
              spannableStr.setSpan(span, beginUserMetal + finalI * 2, beginUserMetal + 1 + finalI * 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              userText.setTag(R.id.message_item_tag, spannableStr);
              userText.setText(spannableStr);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
      };

      // Type 4 medals are drawn locally by the callers, so only other types are downloaded.
      if (medalInfo.medalType != 4) {
        ImageLoader.getInstance().loadImage(url, getDisplayOptions(), listener);
      }
    }
  }

  public void setTopUserChatText(TextView userText,
                                 User userAccountInfo,
                                 int beginUserMetal,
                                 int res_id) {
    if (userText != null) {
      LogUtil.i("ChatItemHelper", "setTopUserChatText, user.uin = " + userAccountInfo.uin + ", res_id = " + res_id);
      Resources res = AppRuntime.getContext().getResources();
      // A zero res_id means no rank badge, and the non-top layout is used instead.
      if (res_id != 0) {
        Drawable topBank = res.getDrawable(res_id);
        SpannableStringBuilder asb = new SpannableStringBuilder("  ");
        asb.append(userText.getText());
        int bankIcon;
        SpannableString spannableString = new SpannableString(asb);
        bankIcon = applyTopBankIcon(userText, spannableString, userAccountInfo, beginUserMetal);
        if (bankIcon == 0) {
          spannableString = new SpannableString(userText.getText());
        }
        // The rank badge sits at beginUserMetal + bankIcon and medal i covers beginUserMetal + 2i
        // + 2 + bankIcon; e.g. beginUserMetal 0 with a bank icon puts the badge at [1,2) and the
        // medals at [3,4) and [5,6).
        topBank.setBounds(0, 0, DeviceManager.dip2px(19.0F), DeviceManager.dip2px(19.0F));
        CenterIconImageSpan span = new CenterIconImageSpan(topBank);
        if (userAccountInfo.getMedalInfo() != null
            && userAccountInfo.getMedalInfo().medalItems != null) {
          final List<MedalItem> medalInfos = userAccountInfo.getMedalInfo().medalItems;
          if (medalInfos.size() <= 0){
            spannableString
                .setSpan(span, beginUserMetal + bankIcon, beginUserMetal + bankIcon + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            userText.setText(spannableString);
          } else {
            final int sizeOfMetal = medalInfos.size();
            spannableString
                .setSpan(span, beginUserMetal + bankIcon, beginUserMetal + bankIcon + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            for (int i = 0; i < sizeOfMetal; i++) {
              final MedalItem medalInfo = medalInfos.get(i);
              if (medalInfo.medalType == 4) {
                Bitmap medalBitmap = MedalInfoMgr.createMedalBitmap(medalInfo.medalType
                        , MedalInfoMgr.truncateMedalName(medalInfo.medalName), medalInfo.medalBg, medalInfo.medalFrame
                        , MedalInfoMgr.getInstance().getMedalAttribute(4).height);
                if (medalBitmap != null) {
                  Drawable honorDrawable = new BitmapDrawable(medalBitmap);
                  honorDrawable.setBounds(0, 0, medalBitmap.getWidth() != 0 ? medalBitmap.getWidth() : DeviceManager.dip2px(15.0F),
                          medalBitmap.getHeight() != 0 ? medalBitmap.getHeight() : DeviceManager.dip2px(15.0F));
                  spannableString.setSpan(new CenterIconImageSpan(honorDrawable), beginUserMetal + 2 * i + 2 + bankIcon
                          , beginUserMetal + 2 * i + 3 + bankIcon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
              } else {
                // Unlike setNonTopUserChatText, every medal that is not type 4 gets the business
                // placeholder here, type 5 included.
                Drawable metalDrawable = res.getDrawable(R.drawable.room_default_business_medal);
                metalDrawable.setBounds(0, 0, DeviceManager.dip2px(18.0F), DeviceManager.dip2px(18.0F));
                spannableString.setSpan(new CenterIconImageSpan(metalDrawable), beginUserMetal + 2 * i + 2 + bankIcon
                        , beginUserMetal + 2 * i + 3 + bankIcon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              }
            }
            userText.setText(spannableString);
            // The offset passed matches the first medal slot computed above.
            addMedalSpans(userText, beginUserMetal + bankIcon + 2, medalInfos);
          }
        } else {
          spannableString
              .setSpan(span, beginUserMetal + bankIcon, beginUserMetal + bankIcon + 1,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          userText.setText(spannableString);
        }
      } else {
        setNonTopUserChatText(userText, userAccountInfo, beginUserMetal);
      }

    }
  }

  public void setGameRoomUserChatText(TextView userText,
                                      User userAccountInfo,
                                      int beginUserMetal,
                                      boolean hideRoomIcon) {
    if (userText != null) {
      Resources res = AppRuntime.getContext().getResources();
      SpannableString spannableString = new SpannableString(userText.getText());
      // The seat icon is skipped when hideRoomIcon is set, and the medals then start at
      // beginUserMetal itself.
      if (!hideRoomIcon) {
        long preSeq = roomContext.getUserSeq(userAccountInfo.getUin());
        Drawable topBank;
        // A seat sequence of -1 selects the 30x15dp audience icon; any other sequence is resolved
        // by drawable name, e.g. sequence 2 looks up room_index_2.
        if (preSeq != -1) {
          int resId = res.getIdentifier("room_index_" + preSeq, "drawable", userText.getContext().getPackageName());
          topBank = res.getDrawable(resId);
          topBank.setBounds(0, 0, DeviceManager.dip2px(18.0F), DeviceManager.dip2px(18.0F));
        } else {
          topBank = res.getDrawable(R.drawable.ic_game_room_audience);
          topBank.setBounds(0, 0, DeviceManager.dip2px(30.0F), DeviceManager.dip2px(15.0F));
        }
        LogUtil.d("ChatItemHelper", "setGameRoomUserChatText, user.uin = " + userAccountInfo.uin);
        CenterIconImageSpan span = new CenterIconImageSpan(topBank);
        if (userAccountInfo.getMedalInfo() == null ||
                userAccountInfo.getMedalInfo().medalItems == null) {
          // With no medals, a space is prepended, the icon is placed at beginUserMetal in that
          // longer text, and the method returns. With medals, the icon goes on the original text
          // and the medal offset moves 2 past it.
          SpannableString newspannableString = new SpannableString(" " + userText.getText());
          newspannableString.setSpan(span,
                  beginUserMetal, beginUserMetal + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          userText.setText(newspannableString);
          return;
        } else {
          if (userAccountInfo.getMedalInfo().medalItems.size() <= 0) {
            SpannableString newspannableString = new SpannableString(" " + userText.getText());
            newspannableString.setSpan(span,
                    beginUserMetal, beginUserMetal + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            userText.setText(newspannableString);
            return;
          }
        }
        spannableString.setSpan(span,
            beginUserMetal, beginUserMetal + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        beginUserMetal = beginUserMetal + 2;
      }
      // With hideRoomIcon set and no medals, the view text is left unchanged.
      if (userAccountInfo.getMedalInfo() == null ||
              userAccountInfo.getMedalInfo().medalItems == null ||
              userAccountInfo.getMedalInfo().medalItems.isEmpty()) {
        return;
      }
      final List<MedalItem> medalInfos = userAccountInfo.getMedalInfo().medalItems;
      int sizeOfMetal = medalInfos.size();
      // Only type 5 medals get slots, packed by level rather than by list index; e.g. types [3, 5,
      // 5] with a start of 2 place the honor placeholders at [2,3) and [4,5).
      int level = 0;
      for (int i = 0; i < sizeOfMetal; i++) {
        final MedalItem medalInfo = medalInfos.get(i);
        if (medalInfo.medalType == 5) {
          Drawable metalDrawable = res.getDrawable(R.drawable.room_default_honor_medal);
          metalDrawable.setBounds(0, 0, DeviceManager.dip2px(48.0F), DeviceManager.dip2px(22.0F));
          CenterIconImageSpan span = new CenterIconImageSpan(metalDrawable);
          spannableString.setSpan( span, beginUserMetal + 2 * level,
                  beginUserMetal + 2 * level + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          level++;
        }
      }
      userText.setText(spannableString);
      // loadMedalImages counts levels the same way, so each downloaded image lands on its own
      // placeholder.
      loadMedalImages(userText, beginUserMetal, medalInfos);
    }
  }

  private void loadMedalImages(final TextView userText, final int beginUserMetal, final List<MedalItem> medalInfos) {
    int level = 0;
    for (int i = 0; i < medalInfos.size(); i++) {
      MedalItem medalInfo = medalInfos.get(i);
      final String url = buildMedalUrl(medalInfo.medalId, medalInfos.get(i).medalVersion);
      final MedalItem finalMedalInfo = medalInfo;
      // finalI is the type-5 slot number, not the list index, which matches the placement in
      // setGameRoomUserChatText.
      int finalI = level;
      ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(final String imageUri, final View view
                , final Bitmap loadedImage) {

          Drawable medalDrawable = new BitmapDrawable(AppRuntime.getContext().getResources(), loadedImage);
          int width = loadedImage.getWidth() / 2;
          int height = loadedImage.getHeight() / 2;
          MedalInfoMgr.MedalAttribute attr = MedalInfoMgr.getInstance().getMedalAttribute(finalMedalInfo.medalType);
          int transWidth = width > 0 && height > 0 ? width * attr.height / height: attr.width;
          int transHeight = attr.height;
          medalDrawable.setBounds(0, 0, DeviceManager.dip2px(transWidth), DeviceManager.dip2px(transHeight));
          if (userText != null) {
            SpannableString spannableStr = new SpannableString(userText.getText());
            CenterIconImageSpan span = new CenterIconImageSpan(medalDrawable);
            if (spannableStr.length() > beginUserMetal + finalI * 2) {
              spannableStr.setSpan(span, beginUserMetal + finalI * 2, beginUserMetal + 1 + finalI * 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              userText.setTag(R.id.message_item_tag, spannableStr);
              userText.setText(spannableStr);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
      };

      // Only type 5 medals are downloaded and advance the slot counter.
      if (medalInfo.medalType == 5) {
        ImageLoader.getInstance().loadImage(url, getDisplayOptions(), listener);
        level++;
      }
    }
  }

  /**
   * 组建勋章URL
   */
  private String buildMedalUrl(int medalID, int version) {
    // Joins the medal_pic domain with small_, the id, .png and a version query; e.g. id 12 and
    // version 3 append small_12.png?version=3 to the domain.
    return new StringBuilder(AppRuntime.getDomain("medal_pic"))
            .append("small_")
            .append(medalID)
            .append(".png")
            .append("?version=")
            .append(version)
            .toString();
  }

  private DisplayImageOptions getDisplayOptions() {
    // Memory and disk caching let repeated chat lines reuse medal images, and RGB_565 stores each
    // pixel in two bytes with no alpha.
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .considerExifParams(false)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .delayBeforeLoading(1)
              .displayer(new SimpleBitmapDisplayer())
              .build();
    }
    return displayOptions;
  }

  public void setTopBankChatText(TextView userText,
                                 User userAccountInfo,
                                 int beginUserMetal) {
    if (userText != null && userAccountInfo != null) {
      // The two prepended spaces give the icon room; the view is updated only when an icon was
      // applied, and otherwise its text is untouched.
      SpannableStringBuilder asb = new SpannableStringBuilder("  ");
      asb.append(userText.getText());
      SpannableString spannableString = new SpannableString(asb);
      int bankIcon = applyTopBankIcon(userText, spannableString, userAccountInfo, beginUserMetal);
      if (bankIcon > 0) {
        userText.setText(spannableString);
      }
    }
  }

  private int applyTopBankIcon(TextView userText, SpannableString spannableString, User userAccountInfo, int beginUserMetal) {
    // Returns 1 when an icon span was placed and 0 otherwise, including when any argument or the
    // room context is null; callers add this to their medal offsets.
    int bankIcon = 0;
    if (null != userText && null != spannableString && null != userAccountInfo && roomContext != null) {
      ExtensionData data = new ExtensionData();
      data.put("uin", userAccountInfo.getUin());
      data.put("roomType", roomContext.roomType);
      ExtensionCenter.dispatch(userText.getContext().getString(R.string.chat_item_extension), data);
      // The extension picks the icon by writing imageResId; a missing key gives 0, and then no
      // icon is placed.
      int res_id = data.getInt("imageResId", 0);
      if (res_id != 0) {
        Drawable topBank = AppRuntime.getContext().getResources().getDrawable(res_id);
        topBank.setBounds(0, 0, DeviceManager.dip2px(19.0F), DeviceManager.dip2px(19.0F));
        CenterIconImageSpan span = new CenterIconImageSpan(topBank);
        spannableString.setSpan(span, beginUserMetal, beginUserMetal + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bankIcon = 1;
      }
    }
    return bankIcon;
  }
}
