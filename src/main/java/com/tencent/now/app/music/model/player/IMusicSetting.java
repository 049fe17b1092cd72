/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.tencent.now.app.music.model.player;

public interface IMusicSetting {

}
