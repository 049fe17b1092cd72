/*
 * Event posted by BgSwitchCenter when the combined foreground state changes; foreground carries
 * the new state.
 */
package com.tencent.lcs.module.bgswitch;

public class BgSwitchEvent {
    public boolean foreground;
}
