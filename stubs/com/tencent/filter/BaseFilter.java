// Stand-in for the effect SDK's filter base (com.tencent.filter.BaseFilter, outside code, not served). Only the
// member the project calls: nativeDecrypt, the SDK's native step that turns a filter's hidden shader text into
// shader source. The stand-in renderer never compiles shaders, so this does not decode: it hands the text back as
// it came.
package com.tencent.filter;

public class BaseFilter {

    public static String nativeDecrypt(String text) {
        return text;
    }
}
