/*
 * Holds one chat message as a mutable record: sender, level, gift, voice item, flexible items,
 * ids, flags and the HummerMessage it was built from. bindHummerMessage derives messageKind,
 * content and appFlag from that message, with computeElementTypes giving the kind as a bit mask of
 * text and image elements. equals compares only a subset of the fields, and clone and copy return
 * a shallow field-by-field copy made through Object.clone.
 */
package com.tencent.now.app.videoroom.chat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.ilive_whoisspy.ilive_whoisspy;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FlexibleChatItem;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.ImageElement;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.TextElement;
import com.tencent.qt.framework.util.CollectionUtils;

public final class ChatMessage
  implements Cloneable
{
  /**
   * Defaults to the construction time in milliseconds; because equals compares it, two messages
   * built in different milliseconds differ unless setCreateTime aligns them.
   */
  private long createTime = System.currentTimeMillis();
  private CharSequence displayText;
  private int extFlag = 0;
  private int extFlags = 0;
  private String extra;
  private GiftInfo gift;
  private HummerMessage hummerMessage;
  private FlexibleChatItem.Items items;
  private int level;
  private long msgId;
  private int reserved1 = 0;
  private int reserved2 = 0;
  private int reserved3 = 0;
  private RoomUser sender;
  private int messageKind = 0;
  private int seq;
  private long timestamp;
  /**
   * Defaults to 401 until setType is called.
   */
  protected int type = 401;
  private VoiceItem voiceItem;
  /**
   * Starts as the local client type from AppConfig; bindHummerMessage replaces it with the bound
   * message's client type.
   */
  private int appFlag = AppConfig.getClientType();
  private int flags;
  private int fromClient = 0;
  private String content;
  private ilive_whoisspy.PublicInfo publicInfo;
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    // Delegates to copy, which catches CloneNotSupportedException itself, so this method does not
    // throw it in practice despite the throws clause.
    return copy();
  }
  
  public FlexibleChatItem.Items getItems()
  {
    return this.items;
  }
  
  public void setItems(FlexibleChatItem.Items paramItems)
  {
    this.items = paramItems;
  }
  
  // bit 1: text or system face present, bit 2: image present
  public static int computeElementTypes(HummerMessage paramHummerMessage)
  {
    // Returns 0 for a null message or one with no elements; element types other than text, system
    // face and image add no bit. Example: text plus image gives 1 | 2 = 3, while two text elements
    // still give 1.
    int i = 0;
    if ((paramHummerMessage != null) && (!CollectionUtils.isEmpty(paramHummerMessage.getElements())))
    {
      for (HummerElement localHummerElement : paramHummerMessage.getElements())
      {
        if (((localHummerElement instanceof TextElement)) || ((localHummerElement instanceof SysFaceElement))) {
          i |= 0x1;
        } else if ((localHummerElement instanceof ImageElement)) {
          i |= 0x2;
        }
      }
      return i;
    }
    return 0;
  }
  
  public ilive_whoisspy.PublicInfo getPublicInfo()
  {
    return this.publicInfo;
  }
  
  public void setPublicInfo(ilive_whoisspy.PublicInfo paramPublicInfo)
  {
    this.publicInfo = paramPublicInfo;
  }
  
  public RoomUser getSender()
  {
    return this.sender;
  }
  
  public int getLevel()
  {
    return this.level;
  }
  
  public void setLevel(int paramInt)
  {
    this.level = paramInt;
  }
  
  public GiftInfo getGift()
  {
    return this.gift;
  }
  
  public void setGift(GiftInfo paramGiftInfo)
  {
    this.gift = paramGiftInfo;
  }
  
  public void setSender(RoomUser paramRoomUser)
  {
    this.sender = paramRoomUser;
  }
  
  public void bindHummerMessage(HummerMessage paramHummerMessage)
  {
    this.hummerMessage = paramHummerMessage;
    // A null message only clears the reference; messageKind, content and appFlag keep their
    // previous values.
    if (this.hummerMessage != null)
    {
      // messageKind receives the element-type bits, so a text-only message ends with 1.
      setMessageKind(computeElementTypes(this.hummerMessage));
      // content is the HummerMessage's toString form, and equals compares content, so that string
      // decides whether two bound messages have equal content.
      setContent(this.hummerMessage.toString());
      // Overwrites the AppConfig default set at construction with the client type carried by the
      // message.
      setAppFlag(paramHummerMessage.getClientType());
    }
  }
  
  public long getMsgId()
  {
    return this.msgId;
  }
  
  public void setMsgId(long paramLong)
  {
    this.msgId = paramLong;
  }
  
  public HummerMessage getHummerMessage()
  {
    return this.hummerMessage;
  }
  
  public void setCreateTime(long paramLong)
  {
    this.createTime = paramLong;
  }
  
  public int getMessageKind()
  {
    return this.messageKind;
  }
  
  public void setMessageKind(int paramInt)
  {
    this.messageKind = paramInt;
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public void setContent(String paramString)
  {
    this.content = paramString;
  }
  
  public CharSequence getDisplayText()
  {
    return this.displayText;
  }
  
  public int getFromClient()
  {
    return this.fromClient;
  }
  
  public void setFromClient(int paramInt)
  {
    this.fromClient = paramInt;
  }
  
  public int getAppFlag()
  {
    return this.appFlag;
  }
  
  public void setAppFlag(int paramInt)
  {
    this.appFlag = paramInt;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setType(int paramInt)
  {
    this.type = paramInt;
  }
  
  public int getFlags()
  {
    return this.flags;
  }
  
  public void setFlags(int paramInt)
  {
    this.flags = paramInt;
  }
  
  public void setExtFlag(int paramInt)
  {
    this.extFlag = paramInt;
  }
  
  public int getExtFlag()
  {
    return this.extFlag;
  }
  
  public String getExtra()
  {
    return this.extra;
  }
  
  public void setExtra(String paramString)
  {
    this.extra = paramString;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public void setTimestamp(long paramLong)
  {
    this.timestamp = paramLong;
  }
  
  public int getSeq()
  {
    return this.seq;
  }
  
  public void setSeq(int paramInt)
  {
    this.seq = paramInt;
  }
  
  public VoiceItem getVoiceItem()
  {
    return this.voiceItem;
  }
  
  public void setVoiceItem(VoiceItem paramVoiceItem)
  {
    this.voiceItem = paramVoiceItem;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // Equality looks only at appFlag, extFlags, fromClient, createTime, sender, content and items;
    // msgId, seq, timestamp, type, level, gift, messageKind and the other fields are ignored.
    boolean bool = false;
    if (paramObject != null)
    {
      if (paramObject == this) {
        bool = true;
      } else if ((paramObject instanceof ChatMessage))
      {
        ChatMessage localChatMessage = (ChatMessage)paramObject;
        // The primitive fields are compared first, so mismatches are rejected before any object
        // comparison.
        if ((localChatMessage.appFlag == this.appFlag) && (localChatMessage.extFlags == this.extFlags) && (localChatMessage.fromClient == this.fromClient) && (localChatMessage.createTime == this.createTime))
        {
          // Each object comparison is null-aware: both null counts as equal, exactly one null as
          // unequal, and otherwise the other message's value decides through its equals.
          boolean senderEqual = localChatMessage.sender == null ? this.sender == null : (this.sender != null && localChatMessage.sender.equals(this.sender));
          boolean contentEqual = localChatMessage.content == null ? this.content == null : (this.content != null && localChatMessage.content.equals(this.content));
          boolean itemsEqual = localChatMessage.items == null ? this.items == null : (this.items != null && localChatMessage.items.equals(this.items));
          bool = senderEqual && contentEqual && itemsEqual;
        }
      }
    }
    return bool;
  }
  
  public ChatMessage copy()
  {
    try
    {
      // The copy is shallow: sender, gift, hummerMessage, items, voiceItem and publicInfo are
      // shared with the original, so changing one of those objects through the copy also changes
      // it for the original.
      return (ChatMessage)super.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      LogUtil.d("ChatMessage", localCloneNotSupportedException.toString());
    }
    // Reached only if the clone fails; the result is a fresh message with default values,
    // including a new createTime and type 401, not a copy.
    return new ChatMessage();
  }
  
  public static abstract interface MsgStatus {}
  
  public static abstract interface MsgDirection {}
  
  public static abstract interface FromClient {}
  
  public static abstract interface MsgType {}
}
