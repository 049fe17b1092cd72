/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.tencent.now.app.settings;

public interface IUserSettingInfo {
}
