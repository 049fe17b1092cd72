/*
 * Models a gift message in private chat, built either from raw fields or from a room gift
 * broadcast event, and serialised to JSON with fixed keys. Each instance owns a GiftModel keyed by
 * the gift id, which queryGiftInfo uses to look up gift details. The lookup retries once on a null
 * result, then posts the answer as a UI task. A static set of seen sequence strings, persisted
 * through StoreMgr, lets callers drop duplicates: loadSeqSet restores it, isNewSeq tests against
 * it, recordSeq adds to it, and saveSeqSet writes it back.
 */
package com.tencent.now.app.privatemessage.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.common_gift.gift.data.GiftModel;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息
 */
public class PMGiftMessage extends PMCustomMessage {

  private int charmValue;
  private long giftId;
  /**
   * Separate from the inherited seq: getSeq from the base class returns the base field, while
   * isNewSeq and recordSeq use this one.
   */
  private String seq;
  private String giftName;
  private int giftNum;
  private long receiverUid;
  private long senderUid;
  private long timestamp4;
  private GiftModel giftModel;
  private String content;

  private boolean highlighted = false;

  /**
   * Shared by all instances. A TreeSet keeps strings in lexicographic order, so its first element
   * is the smallest string, not necessarily the one recorded earliest.
   */
  private static Set<String> seqSet = new TreeSet<>();

  public PMGiftMessage() {

  }

  /**
   * Builds a message from raw fields. Unlike createFromEvent, it leaves the base timestamp at 0
   * and does not clamp giftNum.
   */
  public static PMGiftMessage create(int charmValue, long giftId, long seq, String giftName,
      int giftNum, long receiverUid, long senderUid, long timestamp4) {
    PMGiftMessage gift = new PMGiftMessage();
    gift.charmValue = charmValue;
    gift.giftId = giftId;
    gift.seq = String.valueOf(seq);
    gift.giftName = giftName;
    gift.giftNum = giftNum;
    gift.receiverUid = receiverUid;
    gift.senderUid = senderUid;
    gift.timestamp4 = timestamp4;
    gift.giftModel = new GiftModel(giftId);
    return gift;
  }

  public static PMGiftMessage createFromEvent(GiftBroadcastEvent event) {
    PMGiftMessage result = new PMGiftMessage();
    result.charmValue = event.totalPrice;
    result.giftId = event.giftid;
    result.seq = String.valueOf(event.comboSeq);
    result.giftName = event.giftName;
    // 礼物数量至少为1
    result.giftNum = (event.giftnum >= 1) ? event.giftnum : 1;
    result.receiverUid = event.benefitUin;
    result.senderUid = event.uin;
    result.timestamp4 = event.giftTimestamp;
    result.giftModel = new GiftModel(event.giftid);
    // The base timestamp is the local receipt time in whole seconds, for example 12345678 ms gives
    // 12345. timestamp4 keeps the event's own gift time.
    result.setTimestamp(System.currentTimeMillis() / 1000);
    return result;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getUpgradeTip() {
    return "你收到一份礼物，请更新版本查看";
  }

  /**
   * Keys mirror the fields. putOpt skips null values, so a null giftName or seq leaves its key
   * out. A JSONException is only printed, and the object is returned with whatever was put before
   * the failure.
   */
  public JSONObject toJson() {
    JSONObject object = new JSONObject();
    try {
      object.putOpt("add_meili", charmValue)
          .putOpt("gift_id", giftId)
          .putOpt("seq", seq)
          .putOpt("gift_name", giftName)
          .putOpt("gift_num", giftNum)
          .putOpt("receiver_uid", receiverUid)
          .putOpt("sender_uid", senderUid)
          .putOpt("timestamp", timestamp4);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object;
  }

  public void queryGiftInfo(User sender, User receiver, CommonGiftDataProxy dataProxy,
      CommonGiftDataProxy.OnQueryGiftInfoListener listener) {
    // The wrapping listener ignores the map callback and reacts only to onGiftInfo.
    giftModel.queryGiftInfo(giftNum, sender, receiver, dataProxy,
        new CommonGiftDataProxy.OnQueryGiftInfoListener() {
          // Per-query flag. The first null result triggers exactly one more query, and a second
          // null is passed on to the caller.
          private boolean firstAttempt = true;

          @Override public void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> map) {

          }

          @Override public void onGiftInfo(boolean success, GiftInfo giftInfo) {
            // 首次查询失败时重试一次
            if (giftInfo == null && firstAttempt) {
              // Passing this same listener keeps firstAttempt, which is now false, so the retry
              // cannot loop.
              giftModel.queryGiftInfo(giftNum, sender, receiver, dataProxy, this);
              firstAttempt = false;
            } else {
              if (listener != null) {
                // Posted through ThreadCenter.postUITask rather than called inline. A null caller
                // listener means the result is silently dropped.
                ThreadCenter.postUITask(() -> listener.onGiftInfo(success, giftInfo));
              }
            }
          }
        });
  }

  public GiftModel getGiftModel() {
    return giftModel;
  }

  /**
   * 该礼物是否有特效
   */
  public boolean hasEffect() {
    LogUtil.i("PMCustomMessage", "[gift][hasEffect] " +
        giftName + " effectId " + giftModel.getEffectId() + " effectInfo " + giftModel.getEffectInfo());
    // True only when the model has a non-empty effect id and non-null effect info. Both values are
    // logged before the check.
    return (!TextUtils.isEmpty(giftModel.getEffectId())) && giftModel.getEffectInfo() != null;
  }

  public String getSendText() {
    return String.format(Locale.getDefault(), "送你%d个%s", giftNum, giftName);
  }

  public String getCharmText() {
    // A charm value of zero marks a free gift. Otherwise the number is formatted into the text,
    // for example charmValue 5 shows +5.
    return charmValue == 0 ? "免费礼物" :
        String.format(Locale.getDefault(), "为你+%d魅力值", charmValue);
  }

  @Override public String getDisplayText() {
    // Read messages use the sent wording and unread ones the received wording. Both always carry
    // the tag prefix, unlike getSpannableText.
    return "[新礼物]" + (isRead() ? getSentText() : getReceivedText());
  }

  /**
   * Only unread, highlighted messages get the tag prefix, coloured red over exactly the tag's
   * characters. Read messages use the sent wording without the tag.
   */
  @Override public SpannableString getSpannableText() {
    SpannableString text;
    if (isRead()) {
      text = new SpannableString(getSentText());
    } else {
      if (highlighted) {
        text = new SpannableString("[新礼物]" + getReceivedText());
        text.setSpan(new ForegroundColorSpan(Color.RED), 0, "[新礼物]".length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        text = new SpannableString(getReceivedText());
      }
    }
    return text;
  }

  private String getReceivedText() {
    return String.format(Locale.getDefault(), "收到%d个%s", giftNum, giftName);
  }

  private String getSentText() {
    return String.format(Locale.getDefault(), "送出%d个%s", giftNum, giftName);
  }

  public static void saveSeqSet() {
    // Persists the in-memory set under a fixed key. Nothing in this class calls it automatically
    // after recordSeq.
    StoreMgr.saveStringSet("gift_message_seq_set_key", seqSet);
  }

  public static void loadSeqSet() {
    // Replaces the static set with the stored one, passing the current set as the fallback value.
    seqSet = StoreMgr.getStringSet("gift_message_seq_set_key", seqSet);
  }

  public boolean isNewSeq() {
    return !seqSet.contains(seq);
  }

  public void recordSeq() {
    // Trims only when the size exceeds 50 before adding, so the set peaks at 51 entries. Recording
    // a seq that is already present still evicts the smallest entry first.
    if (seqSet.size() > 50) {
      String seqToRemove = seqSet.iterator().next();
      seqSet.remove(seqToRemove);
    }
    seqSet.add(seq);
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }
}
