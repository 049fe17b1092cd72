package com.tencent.now.framework.channel;

/**
 * 未登录时的CS请求是否缓存到登录后再发
 */
public class CsCacheHelper {

    /**
     * Every command waits for the login; the ones that must go out before it are the int commands
     * CsTask lets through itself.
     */
    public static boolean shouldCache(String trpcCmd) {
        return true;
    }
}
