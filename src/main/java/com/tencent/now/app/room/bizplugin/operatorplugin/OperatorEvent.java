/*
 * A plain event value for the operator bar: the int type says what the event means, and each
 * constructor fills only the fields that type needs, leaving the rest at their defaults.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

public class OperatorEvent
{
  /**
   * Starts at Integer.MAX_VALUE, so an event built without a long holds that value, not zero.
   */
  public long value = 2147483647L;
  public boolean autoHide;
  /**
   * No constructor sets this flag, so callers assign it directly; OperatorLogic reads it for type
   * 16 events.
   */
  public boolean enabled;
  public boolean switchOn;
  public String subText;
  public String text;
  public int type;
  
  public OperatorEvent(int paramInt)
  {
    this.type = paramInt;
  }
  
  public OperatorEvent(int paramInt, long paramLong)
  {
    this.type = paramInt;
    this.value = paramLong;
  }
  
  public OperatorEvent(int paramInt, String paramString)
  {
    this.type = paramInt;
    this.text = paramString;
  }
  
  public OperatorEvent(int paramInt, String paramString1, String paramString2, boolean paramBoolean)
  {
    this(paramInt, paramString1);
    this.subText = paramString2;
    this.autoHide = paramBoolean;
  }
  
  public OperatorEvent(int paramInt, boolean paramBoolean)
  {
    this.type = paramInt;
    this.switchOn = paramBoolean;
  }
}
