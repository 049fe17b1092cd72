/*
 * Builds the content view for a gift message in a private chat list and fills it from the message.
 * The layout variant is picked by message.isRead(), and a recycled holder keeps its inflated views
 * unless that variant changed. A non-empty message content is used at once as the gift image URL.
 * An empty content starts an asynchronous gift-info query through the data proxy, and the callback
 * writes the derived URL back into the message so later binds take the direct path. Effect gifts
 * get a play button and a cropped background loaded by loadGiftImage, which uses the view tag to
 * drop loads that arrive after the view was rebound.
 */
package com.tencent.now.app.privatemessage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common_gift.gift.handler.LuxuryGiftHandler;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.util.List;
import java.util.Map;

/**
 * 礼物消息构建器
 */

public class PMGiftItemBuilder extends PMBaseChatItemBuilder {

  /**
   * Supplied by the creator; the proxy answers gift-info queries and the handler plays full-screen
   * gift effects.
   */
  private CommonGiftDataProxy giftDataProxy;
  private LuxuryGiftHandler luxuryGiftHandler;

  PMGiftItemBuilder(CommonGiftDataProxy giftDataProxy, LuxuryGiftHandler luxuryGiftHandler) {
    this.giftDataProxy = giftDataProxy;
    this.luxuryGiftHandler = luxuryGiftHandler;
  }

  @SuppressLint("InflateParams")
  @Override
  public View createContentView(PMViewHolder holder) {
    final GiftViewHolder giftHolder = (GiftViewHolder) holder;
    final Context context = giftHolder.layout.getContext();
    View contentView = giftHolder.contentView;
    final PMGiftMessage giftMessage = (PMGiftMessage) giftHolder.message;

    // A recycled holder may hold the other layout variant, so it is inflated again when its cached
    // flag differs from the message's isRead(). Otherwise the self and other layouts would be
    // mixed up between rows.
    if (contentView == null || giftHolder.isSelf != giftMessage.isRead()) {
      if (giftMessage.isRead()) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_gift_self,
            null);
      } else {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_gift_other,
            null);
      }
      // Remembers which variant is now inflated so the next bind can compare against it.
      giftHolder.isSelf = giftMessage.isRead();
      giftHolder.bgView = (ImageView) contentView.findViewById(R.id.chat_item_gift_bg);
      giftHolder.imageView = (ImageView) contentView.findViewById(R.id.chat_item_gift_image);
      giftHolder.playView = contentView.findViewById(R.id.chat_item_gift_play);
      giftHolder.contentView3 = (TextView) contentView.findViewById(R.id.chat_item_gift_content);
      giftHolder.subContentView = (TextView) contentView.findViewById(R.id.chat_item_gift_sub_content);
    }
    final String content = giftMessage.getContent();

    // A non-empty content is taken as the gift image URL, set either by the sender or by an
    // earlier query callback below.
    if (!TextUtils.isEmpty(content)) {
      if (giftMessage.hasEffect()) {
        giftHolder.playView.setVisibility(View.VISIBLE);
        giftHolder.playView.setOnClickListener(v -> {
          // While the adapter reports ready, only a fixed-text dialog is shown. Otherwise the gift
          // model is passed to the luxury handler and recordSeq is called on the message.
          if (isAdapterReady()) {
            QQCustomDialog dialog = NowDialogUtil.createDialog(
                context,
                "",
                "\u76f4\u64ad\u95f4\u5185\u4e0d\u652f\u6301\u79c1\u4fe1\u793c\u7269\u5168\u5c4f\u7279\u6548\u64ad\u653e\uff0c\u53ef\u5230\u6d88\u606f\u9875\u9762\u67e5\u770b\u3002",
                "\u6211\u77e5\u9053\u4e86",
                true);
            dialog.setCancelable(true);
            dialog.show();
          } else {
            luxuryGiftHandler.showGift(giftMessage.getGiftModel());
            giftMessage.recordSeq();
          }
        });
        // The background comes from the same image as the icon, cropped in loadGiftImage.
        loadGiftImage(content, giftHolder.bgView, giftMessage.isRead());
      } else {
        giftHolder.playView.setVisibility(View.GONE);
        // Clearing the tag makes any pending loadGiftImage callback for this recycled view fail
        // its tag check, so an old background cannot reappear.
        giftHolder.bgView.setTag(null);
        giftHolder.bgView.setImageBitmap(null);
      }
      ImageLoader.getInstance().displayImage(content, giftHolder.imageView);

    } else {
      giftHolder.bgView.setTag(null);
      giftHolder.bgView.setImageBitmap(null);
      giftHolder.imageView.setImageBitmap(null);
      giftHolder.playView.setVisibility(View.GONE);

      User sender;
      User receiver;
      // Sender and receiver are swapped by isRead(): one is the current user and the other is the
      // adapter's self user.
      if (giftMessage.isRead()) {
        sender = UserManager.getInstance().getCurrentUser();
        receiver = adapter.createSelfUser();
      } else {
        sender = adapter.createSelfUser();
        receiver = UserManager.getInstance().getCurrentUser();
      }
      giftMessage.queryGiftInfo(sender, receiver, giftDataProxy, new CommonGiftDataProxy.OnQueryGiftInfoListener() {
        @Override
        public void onGiftInfo(boolean success, GiftInfo giftInfo) {
          // The reply is asynchronous, and the holder may have been rebound to another message by
          // then. The identity check keeps this reply out of a row that now shows something else.
          if (giftInfo != null && giftHolder.message == giftMessage) {

            String url = UrlConfig.getGiftLogoUrl(giftInfo.smallIcon, giftInfo.timestamp);
            // Storing the URL as content means the next bind of this message takes the direct
            // branch instead of querying again.
            giftMessage.setContent(url);

            if (giftMessage.hasEffect()) {
              giftHolder.playView.setVisibility(View.VISIBLE);
              giftHolder.playView.setOnClickListener(v->{
                  if (isAdapterReady()){
                    QQCustomDialog dialog = NowDialogUtil.createDialog(
                        context,
                        "",
                        "\u76f4\u64ad\u95f4\u5185\u4e0d\u652f\u6301\u79c1\u4fe1\u793c\u7269\u5168\u5c4f\u7279\u6548\u64ad\u653e\uff0c\u53ef\u5230\u6d88\u606f\u9875\u9762\u67e5\u770b\u3002",
                        "\u6211\u77e5\u9053\u4e86",
                        true);
                    dialog.setCancelable(true);
                    dialog.show();
                  } else {
                    luxuryGiftHandler.showGift(giftMessage.getGiftModel());
                    giftMessage.recordSeq();
                  }

              });
              loadGiftImage(url, giftHolder.bgView, giftMessage.isRead());
            }
            ImageLoader.getInstance().displayImage(url, giftHolder.imageView);

          }
        }

        @Override
        public void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> giftInfos) {

        }
      });

    }

    giftHolder.contentView3.setText(giftMessage.getSendText());
    giftHolder.subContentView.setText(giftMessage.getCharmText());
    return contentView;
  }

  /**
   * The URL is stored as the view's tag before loading, so the completion callback can tell
   * whether the view still wants this image.
   */
  private void loadGiftImage(final String url, final ImageView bgView, final boolean isSelf) {
    bgView.setTag(url);
    ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The view was rebound or cleared after this load started, so its tag no longer matches
        // and the bitmap is ignored.
        if (!url.equals(bgView.getTag())) {
          return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // This crops half the width and the middle third of the height: a 600x300 image with
        // isSelf true gives x=0, y=100, 300x100, and with isSelf false gives x=300.
        Bitmap rectBitmap = Bitmap.createBitmap(bitmap, isSelf ? 0 : w / 2, h / 3, w / 2, h / 3);
        bgView.setImageBitmap(rectBitmap);
      }

      @Override
      public void onLoadingCancelled(String s, View view) {

      }
    });
  }


  /**
   * The background is removed and the padding is mirrored by side: 10dp start and 15dp end when
   * isRead(), the reverse otherwise, with 9dp top and 11dp bottom in both cases.
   */
  @Override
  public void applyBubbleStyle(PMViewHolder holder) {
    if (holder.message.isRead()) {//向右说话
      holder.contentView.setBackground(null);
      int left = DeviceManager.dip2px(AppRuntime.getContext(), 10);
      int top = DeviceManager.dip2px(AppRuntime.getContext(), 9);
      int right = DeviceManager.dip2px(AppRuntime.getContext(), 15);
      int bottom = DeviceManager.dip2px(AppRuntime.getContext(), 11);
      holder.contentView.setPadding(left, top, right, bottom);
    } else {//向左说话
      holder.contentView.setBackground(null);
      int left = DeviceManager.dip2px(AppRuntime.getContext(), 15);
      int top = DeviceManager.dip2px(AppRuntime.getContext(), 9);
      int right = DeviceManager.dip2px(AppRuntime.getContext(), 10);
      int bottom = DeviceManager.dip2px(AppRuntime.getContext(), 11);
      holder.contentView.setPadding(left, top, right, bottom);
    }
  }

  @Override
  public PMViewHolder createViewHolder() {
    return new GiftViewHolder();
  }

  /**
   * isSelf records which layout variant contentView currently holds and is compared on each bind.
   */
  class GiftViewHolder extends PMViewHolder {

    boolean isSelf;
    ImageView bgView, imageView;
    View playView;
    TextView contentView3;
    TextView subContentView;

  }

}
