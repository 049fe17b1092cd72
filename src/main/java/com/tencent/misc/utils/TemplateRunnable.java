/*
 * Runnable that stores one value at construction and passes it to doRun when run.
 */
package com.tencent.misc.utils;

public abstract class TemplateRunnable<E> implements Runnable
{
  E paramE;

  public TemplateRunnable(E paramE)
  {
    this.paramE = paramE;
  }

  protected abstract void doRun(E param);

  @Override
  public void run()
  {
    doRun(this.paramE);
  }
}
