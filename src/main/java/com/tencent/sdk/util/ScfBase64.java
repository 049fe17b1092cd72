/*
 * Class that cannot be instantiated, with only a private constructor and no other members.
 */
package com.tencent.sdk.util;

public class ScfBase64 {

    private ScfBase64() {
    }

}
