/*
 * Base for objects filled from protocol data. fillFrom binds the source with a null arg and then
 * returns what complete() yields; an IllegalArgsException from bind propagates before complete
 * runs.
 */
package com.tencent.now.od.logic.common;

/**
 * 由协议数据填充出的本地对象
 */
public abstract class IODLocalObject {

  public abstract void bind(Object src, Object arg) throws IllegalArgsException;

  public abstract IODLocalObject complete();

  /** 用 src 填充并完成对象 */
  public IODLocalObject fillFrom(Object src) throws IllegalArgsException {
    bind(src, null);
    return complete();
  }

  public static class IllegalArgsException extends Exception {

    public IllegalArgsException(String msg) {
      super(msg);
    }
  }
}
