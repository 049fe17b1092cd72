/*
 * Turns an IM message into a private-message chat model. convertMessage walks the message elements
 * and joins all text elements into one text message. It hands each custom element to
 * parseCustomElem, which reads UTF-8 JSON holding an integer type and a content object, then calls
 * the parser for that type. A non-warning custom result wins over a warning, and a warning wins
 * over the text. fillCommonFields then copies id, sequence, sender, random value and status onto
 * the chosen message. Parse errors are logged, not thrown.
 */
package talvarix.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.privatemessage.data.PMAntiFraudNoticeMessage;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMCustomMessage;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.privatemessage.data.PMNewerPartnerMessage;
import com.tencent.now.app.privatemessage.data.PMNoticeSystemMessage;
import com.tencent.now.app.privatemessage.data.PMSystemStructMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMMsgElem;
import com.tencent.now.im.proxy.IMTextMsgElem;

import org.json.JSONObject;

public class MessageTransferUtil {
  public static final String TAG = "MessageTransferUtil";

  public static PMChatMessage convertMessage(IMMessage timMessage) {
    PMChatMessage message = null;
    PMWarnMessage warnMessage = null;
    PMTextMessage textMessage = new PMTextMessage();

    // Type 0 elements are cast to text elements and type 1 to custom elements. Any other type is
    // ignored. Text from every text element is added to the same PMTextMessage.
    for (IMMsgElem elem : timMessage.getElements()) {
      // element type 0 is text, 1 is custom
      if (elem.getType() == 0) {
        IMTextMsgElem timTextElem = (IMTextMsgElem) elem;
        textMessage.addText(timTextElem.getText());
      } else if (elem.getType() == 1) {
        LogUtil.i(TAG, "transfer --- current msg is TIMCustomElem");
        IMCustomMsgElem customElem = (IMCustomMsgElem) elem;
        PMCustomMessage custom = parseCustomElem(customElem);
        // Warnings are held apart so that a later or earlier non-warning custom message still
        // takes precedence. Among non-warning customs, the last element assigned wins.
        if (custom instanceof PMWarnMessage) {
          warnMessage = (PMWarnMessage) custom;
        } else {
          message = custom;
        }
      }
    }

    // Example: elements [text, warn(7), gift(13)] return the gift, and the text is dropped. A
    // message with only text elements, or no elements at all, returns the text message.
    if (message != null) {
      fillCommonFields(message, timMessage);
    } else if (warnMessage != null) {
      fillCommonFields(warnMessage, timMessage);
      message = warnMessage;
    } else {
      fillCommonFields(textMessage, timMessage);
      message = textMessage;
    }

    return message;
  }

  private static void fillCommonFields(PMChatMessage message, IMMessage timMessage) {
    message.setMsgId(timMessage.getMsgId());
    message.setSeq(timMessage.getSeq());
    message.setSender(timMessage.getSender());
    message.setRand(timMessage.getRand());
    // Status 2 maps to 2 and status 1 maps to 1. Every other status, for example 3, becomes 0.
    int sendType = timMessage.getStatus() == 2 ? 2
        : (timMessage.getStatus() == 1 ? 1
        : 0);
    message.setStatus(sendType);
  }

  /**
   * Returns null for empty data, for a type with no case, or when decoding fails. Examples of
   * failure are a missing "type" or "content" key, or null data; all of these are caught below and
   * logged.
   */
  private static PMCustomMessage parseCustomElem(IMCustomMsgElem customElem) {
    PMCustomMessage message = null;
    byte[] data = customElem.getData();
    try {
      if (data.length == 0) {
        LogUtil.i(TAG, "parseCustomElem --- data length is 0");
      } else {
        String jsonStr = new String(data, "utf-8");
        LogUtil.i(TAG, "parseCustomElem --- jsonStr = " + jsonStr);
        JSONObject dataJson = new JSONObject(jsonStr);
        int type = dataJson.getInt("type");
        JSONObject content = dataJson.getJSONObject("content");
        LogUtil.i(TAG, "parseCustomElem --- type = " + type);
        // Only types 7, 13, 16, 1 and 15 have parsers. Any other type leaves message null, so
        // convertMessage falls back to a warning or the text.
        switch (type) {
          case 7:
            message = parseWarn(content);
            break;
          case 13:
            message = parseGift(content);
            break;
          case 16:
            message = parseAntiFraudNotice(content);
            break;
          case 1:
            message = parseSystemStruct(content);
            break;
          case 15:
            message = parseNewerPartner(content);
            break;
        }
        if (message != null) {
          // The JSON type is kept as the subtype, for example 13 for a gift.
          message.setSubType(type);
        }
      }
    } catch (Exception e) {
      LogUtil.logException(TAG, e);
    }

    return message;
  }

  @Nullable
  private static PMCustomMessage parseAntiFraudNotice(JSONObject json) {
    PMAntiFraudNoticeMessage msg = new PMAntiFraudNoticeMessage();

    try {
      String actionText = json.optString("actionText");
      String jumpUrl = json.optString("jumpUrl");
      String actionRGB = json.optString("actionTextRGB");
      String title = json.optString("title");
      String desc = json.optString("desc");

      msg.setActionText(actionText);
      msg.setJumpUrl(jumpUrl);
      msg.setActionTextColor(actionRGB);
      msg.setTipTitle(title);
      msg.setTipContent(desc);
    } catch (Exception e) {
      LogUtil.e(TAG, e, "parseCustomMsgContent4Type16 error");
    }
    return msg;
  }

  @Nullable
  private static PMCustomMessage parseNewerPartner(JSONObject json) {
    PMNewerPartnerMessage messageResp = new PMNewerPartnerMessage();
    String msg;
    String url;
    try {
      msg = json.optString("msg");
      url = json.optString("pic_url");
      messageResp.setPartnerTitle(msg);
      messageResp.setPartnerSubtitle(url);
      LogUtil.i(TAG, "parseCustomMsgContent4Type15, msg=" + msg + ", pic_url=" + url);
    } catch (Exception e) {
      LogUtil.e(TAG, e, "parseCustomMsgContent4Type15 error");
    }
    return messageResp;
  }

  @Nullable
  private static PMCustomMessage parseGift(JSONObject json) {
    PMGiftMessage message = null;

    try {
      int addMeili = json.optInt("add_meili");
      long giftId = json.optLong("gift_id");
      long seq = json.optLong("seq");
      String giftName = json.optString("gift_name");
      int num = json.optInt("gift_num");
      long receiverUid = json.optLong("receiver_uid");
      long senderUid = json.optLong("sender_uid");
      long timestamp = json.optLong("timestamp");
      message = PMGiftMessage.create(addMeili, giftId, seq, giftName, num, receiverUid, senderUid, timestamp);
    } catch (Exception e) {
      LogUtil.e(TAG, e, "parseCustomMsgContent4Type13 error");
    }
    return message;
  }

  private static PMCustomMessage parseWarn(JSONObject json) {
    // An empty "text" or "warning" leaves that field unset. Priority is fixed at 7, the same value
    // as the custom type that leads here.
    PMWarnMessage message = new PMWarnMessage();

    try {
      /* 系统提示消息 */
      String content = json.optString("text");

      if (!TextUtils.isEmpty(content)) {
        message.setWarnBody(content);
      }

      String warning = json.optString("warning");

      if (!TextUtils.isEmpty(warning)) {
        message.setWarnTitle(warning);
      }

      message.setPriority(7);
      message.setTimestamp(json.optLong("timestamp"));
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return message;
  }

  private static PMCustomMessage parseSystemStruct(JSONObject json) {
    PMSystemStructMessage message = null;
    try {
      // A missing notifyType gives -1. Values 1 to 4 get the notice-system subclass, and anything
      // else gets a plain PMSystemStructMessage.
      int notifyTpe = json.optInt("notifyType", -1); // 不存在字段 -1
      LogUtil.i(TAG, "parseCustomMsgContent4Type1 --- notifyType = " + notifyTpe);
      switch (notifyTpe) {
        case 1:
        case 2:
        case 3:
        case 4:
          message = parseNoticeSystem(json);
          break;
        default:
          message = new PMSystemStructMessage();
          break;
      }

      // Priority takes the notifyType, so it is -1 when the key is absent.
      message.setPriority(notifyTpe);
      message.setTitle(json.optString("title"));
      message.setTimestamp(json.optLong("timestamp"));

      String njumpUrl = json.optString("notifyJumpUrl");
      if (!TextUtils.isEmpty(njumpUrl)) {
        message.setRemark(njumpUrl);
      }
      // When actionText is absent, a fixed default label is used as the extra.
      if (json.has("actionText")) {
        message.setExtra(json.getString("actionText"));
      } else {
        message.setExtra("查看详情");
      }
      message.setFooter(json.optString("jumpUrl"));
      message.setContent(json.optString("desc"));

      String imageUrl = json.optString("picUrl");
      if (!TextUtils.isEmpty(imageUrl)) {
        PMSystemStructMessage.ImageInfo imageInfo = new PMSystemStructMessage.ImageInfo();
        imageInfo.url = imageUrl;
        // Float.valueOf throws on an empty or non-numeric picRatio. The outer catch then returns
        // the message with every field set so far but no image.
        imageInfo.scale = Float.valueOf(json.optString("picRatio"));
        message.setImage(imageInfo);
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }

    return message;
  }

  private static PMSystemStructMessage parseNoticeSystem(JSONObject json) {
    // The four string fields are set only when they are non-empty. medal_id goes to vipLevel and
    // version_id goes to vipPoints, both defaulting to 0.
    PMNoticeSystemMessage message = new PMNoticeSystemMessage();

    String nick = json.optString("nick");
    if (!TextUtils.isEmpty(nick)) {
      message.setNoticeTitle(nick);
    }
    String videoUrl = json.optString("videoUrl");
    if (!TextUtils.isEmpty(videoUrl)) {
      message.setNoticeBody(videoUrl);
    }
    String headUrl = json.optString("headUrl");
    if (!TextUtils.isEmpty(headUrl)) {
      message.setHeadline(headUrl);
    }
    String comment = json.optString("comment");
    if (!TextUtils.isEmpty(comment)) {
      message.setNoticeActionUrl(comment);
    }

    int vipMedalId = json.optInt("medal_id");
    int vipVersionId = json.optInt("version_id");
    VipInfo userVipInfo = new VipInfo();
    userVipInfo.vipLevel = vipMedalId;
    userVipInfo.vipPoints = vipVersionId;
    message.setVipInfo(userVipInfo);

    // -1 marks an absent sender_uid. In that case setNoticeTime is skipped. Any other value,
    // including 0, is passed on.
    long senderUid = json.optLong("sender_uid", -1);
    if (senderUid != -1) {
      message.setNoticeTime(senderUid);
    }

    return message;
  }

}
