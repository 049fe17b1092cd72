/*
 * Maps chat messages to integer item types and returns one lazily created item builder per type,
 * reusing it on later calls. getItemType picks the type through instanceof checks in a fixed
 * order, and getItemBuilder turns that number into a builder. Unknown numbers give null, while
 * unknown message classes fall back to the text type 0. Building the factory also issues a gift
 * info list query through the data proxy.
 */
package com.tencent.now.app.privatemessage.widget;

import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.common_gift.gift.handler.LuxuryGiftHandler;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.privatemessage.data.PMAntiFraudNoticeMessage;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.privatemessage.data.PMNewerPartnerMessage;
import com.tencent.now.app.privatemessage.data.PMOneToOneMessage;
import com.tencent.now.app.privatemessage.data.PMSystemStructMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;

import java.util.List;
import java.util.Map;

/**
 * 私信消息构建工厂
 */
public class PMChatItemBuilderFactory {
  private PMTextItemBuilder textBuilder;
  private PMSystemStructItemBuilder systemStructBuilder;
  private PMWarnItemBuilder warnBuilder;
  private PMOneToOneItemBuilder oneToOneBuilder;
  private PMGiftItemBuilder giftBuilder;
  private PMNewerPartnerBuilder newerPartnerBuilder;
  private PMAntiFraudNoticeItemBuilder antiFraudBuilder;
  private CommonGiftDataProxy giftDataProxy;
  private LuxuryGiftHandler luxuryGiftHandler;

  /**
   * dataProxy is used at once, so it must be non-null.
   */
  public PMChatItemBuilderFactory(
      CommonGiftDataProxy dataProxy,
      LuxuryGiftHandler luxuryGiftHandler) {
    giftDataProxy = dataProxy;
    this.luxuryGiftHandler = luxuryGiftHandler;
    giftDataProxy.queryGiftInfoList(0L, 0, 2,
        new CommonGiftDataProxy.OnQueryGiftInfoListener() {
          @Override
          public void onGiftInfoMap(boolean b, Map<Integer, List<GiftInfo>> map) {

          }

          @Override
          public void onGiftInfo(boolean b, GiftInfo giftInfo) {

          }
        });
  }

  /**
   * Types 0 to 6 match the values from getItemType; any other number returns null, so callers must
   * check. Each builder is made on first request and cached in its field, and only the gift
   * builder receives the proxy and the luxury gift handler.
   */
  public PMBaseChatItemBuilder getItemBuilder(int type) {
    PMBaseChatItemBuilder builder = null;
    switch (type) {
      case 0:
        if (textBuilder == null) {
          textBuilder = new PMTextItemBuilder();
        }
        builder = textBuilder;
        break;
      case 1:
        if (systemStructBuilder == null) {
          systemStructBuilder = new PMSystemStructItemBuilder();
        }
        builder = systemStructBuilder;
        break;
      case 2:
        if (warnBuilder == null) {
          warnBuilder = new PMWarnItemBuilder();
        }
        builder = warnBuilder;
        break;
      case 3:
        if (oneToOneBuilder == null) {
          oneToOneBuilder = new PMOneToOneItemBuilder();
        }
        builder = oneToOneBuilder;
        break;
      case 4:
        if (giftBuilder == null) {
          giftBuilder = new PMGiftItemBuilder(giftDataProxy, luxuryGiftHandler);
        }
        builder = giftBuilder;
        break;
      case 5:
        if (newerPartnerBuilder == null) {
          newerPartnerBuilder = new PMNewerPartnerBuilder();
        }
        builder = newerPartnerBuilder;
        break;
      case 6:
        if (antiFraudBuilder == null) {
          antiFraudBuilder = new PMAntiFraudNoticeItemBuilder();
        }
        builder = antiFraudBuilder;
        break;
      default:
        break;
    }
    return builder;
  }

  /**
   * Order matters: PMWarnMessage is tested inside the PMSystemStructMessage branch, so a warn
   * message gets 2 rather than 1. Any unmatched message falls back to 0 and is drawn as text.
   */
  public int getItemType(PMChatMessage message) {
    int result;
    if (message instanceof PMTextMessage) {
      // 文字消息
      result = 0;
    } else if (message instanceof PMSystemStructMessage) {
      // tips
      if (message instanceof PMWarnMessage) {
        result = 2;
      } else {
        result = 1;
      }
    } else if (message instanceof PMOneToOneMessage) {
      result = 3;
    } else if (message instanceof PMGiftMessage) {
      // 礼物
      result = 4;
    } else if (message instanceof PMNewerPartnerMessage) {
      result = 5;
    } else if (message instanceof PMAntiFraudNoticeMessage) {
      result = 6;
    } else {
      result = 0;
    }

    return result;
  }
}
