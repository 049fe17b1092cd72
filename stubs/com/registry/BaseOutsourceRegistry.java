// Stand-in for the maker's outsource library: a registry that OutsourceMgr asks for an
// implementation when none was registered directly.
package com.registry;

import com.torbenex.OutsourceMgr;
import com.torbenex.Outsourceable;

public abstract class BaseOutsourceRegistry {
  public abstract Outsourceable getOutsourceableInstance(Class<? extends Outsourceable> outsourceableClzz);

  public void register() {
    OutsourceMgr.setRegistry(this);
  }
}
