/*
 * Declares no members, so implementing it adds no methods.
 */
package com.tencent.now.framework.im;

public interface IMPushReceiver {

}
