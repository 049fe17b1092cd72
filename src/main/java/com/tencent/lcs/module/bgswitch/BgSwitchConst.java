/*
 * Holder class that declares no members.
 */
package com.tencent.lcs.module.bgswitch;

public class BgSwitchConst {

}
