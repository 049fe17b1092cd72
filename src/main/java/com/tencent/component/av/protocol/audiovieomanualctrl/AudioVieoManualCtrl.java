package com.tencent.component.av.protocol.audiovieomanualctrl;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Schema of the room's audio/video manual control push (0x3a): a cut picture order. Field numbers are this
 * project's own.
 */
public final class AudioVieoManualCtrl {
  private AudioVieoManualCtrl() {}

  public static final class CutPicture extends MessageMicro<CutPicture> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_cut_picture" }, new Object[] { Integer.valueOf(0) }, CutPicture.class);
    public final PBUInt32Field uint32_cut_picture = PBField.initUInt32(0);
  }

  public static final class ManualCtrl extends MessageMicro<ManualCtrl> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "cut" }, new Object[] { null }, ManualCtrl.class);
    public CutPicture cut = new CutPicture();
  }
}
