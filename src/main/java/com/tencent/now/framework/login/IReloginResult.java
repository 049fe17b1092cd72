/*
 * Marker interface with no methods.
 */
package com.tencent.now.framework.login;

public interface IReloginResult {

}
