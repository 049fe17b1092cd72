/*
 * Creates one package-visible static instance; the private constructor prevents any other
 * instantiation.
 */
package com.tencent.now.framework.push;

public class PushManager {

    static PushManager instance = new PushManager();

    private PushManager(){
    }


}
