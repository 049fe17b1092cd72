/*
 * Proxy for React Native pages, supplying the launch Bundle, the bundle id and a per-instance
 * token.
 */
package com.tencent.now.app.web.webframework.helper;

import android.os.Bundle;

public interface IReactNativeHelper extends IHelperProxy {

    Bundle createBundle();

    String getBid();


    String getToken();

}
