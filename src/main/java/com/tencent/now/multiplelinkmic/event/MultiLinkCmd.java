/*
 * Holds a command number and a subtype; toString prints only cmd, and the nested classes declare
 * no members.
 */
package com.tencent.now.multiplelinkmic.event;

public class MultiLinkCmd {
  public int cmd;
  public int subType;

  @Override
  public String toString() {
    return "{ cmd is " + cmd + " }";
  }

  public static class Cmds {
  }

  public static class InviteStates {
  }

  public static class LinkingStatus {
  }

  public static class ExternalStatus {
  }

  public static class OPERATE_TYPE {
  }

  public static class ExtCmd {
  }
}
