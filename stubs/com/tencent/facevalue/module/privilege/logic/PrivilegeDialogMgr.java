// Stand-in for the face-value privilege module's dialog manager (a separate plugin of the maker,
// not in the first commit): init() marks it ready; it shows no dialogs itself.
package com.tencent.facevalue.module.privilege.logic;

public class PrivilegeDialogMgr {
  private static boolean inited;

  public static void init() {
    inited = true;
  }
}
