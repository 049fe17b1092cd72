// Stand-in for the face-value privilege module (a separate plugin of the maker, not in the first
// commit): keeps the current user's privilege state. Nothing here fetches it, so the user has no
// privilege, is no talent and has no limits; refresh/release/reset have nothing to reload or drop.
package com.tencent.facevalue.module.privilege.logic;

import com.tencent.now.AppearancePrivilegeProto;

public class PrivilegeDataController {
  private static final PrivilegeDataController INSTANCE = new PrivilegeDataController();

  private boolean inited;
  private boolean privileged;
  private boolean talent;
  private boolean recognized;
  private boolean entryHidden;
  private boolean modifyLimited;

  public static PrivilegeDataController getInstance() {
    return INSTANCE;
  }

  public void init() {
    inited = true;
  }

  public boolean isPrivileged() {
    return privileged;
  }

  public boolean hasPrivilege() {
    return privileged;
  }

  public boolean isTalent() {
    return talent;
  }

  public boolean isTalentUser() {
    return talent;
  }

  public boolean isRecognized() {
    return recognized;
  }

  public boolean isEntryHidden() {
    return entryHidden;
  }

  public boolean isModifyLimited() {
    return modifyLimited;
  }

  public interface OnGetPrivilegeStatusListener {
    void onGetPrivilegeStatus(AppearancePrivilegeProto.GetMasterStatusRsp rsp);
  }

  /** Answers with the state held here: privileged or not, nothing under review. */
  public void requestPrivilegeStatus(OnGetPrivilegeStatusListener listener) {
    AppearancePrivilegeProto.GetMasterStatusRsp rsp = new AppearancePrivilegeProto.GetMasterStatusRsp();
    rsp.now_status.set(privileged ? 1 : 0);
    listener.onGetPrivilegeStatus(rsp);
  }

  public void refreshPrivilege() {
  }

  public void refresh() {
  }

  public void release() {
  }

  public void reset() {
  }
}
