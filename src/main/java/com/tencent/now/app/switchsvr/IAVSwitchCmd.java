/*
 * Declares IAVSwitchCmd as an interface with no members at all.
 */
package com.tencent.now.app.switchsvr;

public interface IAVSwitchCmd {

}
