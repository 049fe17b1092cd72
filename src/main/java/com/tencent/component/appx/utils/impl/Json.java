/*
 * JSON helper with no methods. Its only state is a public static enabled flag, which defaults to
 * true.
 */
package com.tencent.component.appx.utils.impl;

import com.tencent.component.appx.utils.IAppJson;

public class Json implements IAppJson {

    public static boolean enabled = true;
}
