// Stand-in for the face-value privilege module (a separate plugin of the maker, not in the first
// commit): keeps the current user's privilege state. Nothing here fetches it, so the user has no
// privilege until the module's own data says so.
package com.tencent.facevalue.module.privilege.logic;

public class PrivilegeDataController {
  private static final PrivilegeDataController INSTANCE = new PrivilegeDataController();

  private boolean inited;

  public static PrivilegeDataController getInstance() {
    return INSTANCE;
  }

  public void init() {
    inited = true;
  }
}
