/*
 * Logs a protobuf message by reflecting over the fields declared on its concrete class, writing
 * each field name and value on its own line inside braces. Fields inherited from superclasses are
 * not listed.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.util;

import android.support.annotation.NonNull;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;

import java.lang.reflect.Field;

public class ProtocolPrinter extends MessageMicro {

  private static final String TAG = "ProtocolPrinter";

  public static <T extends MessageMicro<T>> void print(@NonNull MessageMicro<T> pb) {

    StringBuilder sb = new StringBuilder();
    String lineSeparator = System.getProperty("line.separator");
    sb.append(pb.getClass().getName()).append(" Object {").append(lineSeparator);
    Field[] fields = pb.getClass().getDeclaredFields();

    try {
      for (Field f : fields) {
        f.setAccessible(true);
        sb.append("  ").append(f.getName()).append(": ");
        // A declared field that is not a PBField makes this cast throw; the catch then ends the
        // loop, and the partial text is still logged below.
        PBField field = (PBField) f.get(pb);
        sb.append(f.get(pb)).append(lineSeparator);
      }
    } catch (Throwable throwable) {
      LogUtil.logException(TAG, throwable);
    }

    // The closing brace is appended even when the loop stopped early.
    LogUtil.i(TAG, "print: " + sb.append("}").toString());
  }
}
