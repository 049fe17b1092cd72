package com.tencent.component.interfaces;

public final class R
{
  private R() {
  }
}
