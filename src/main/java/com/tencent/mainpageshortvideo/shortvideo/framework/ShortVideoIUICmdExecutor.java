package com.tencent.mainpageshortvideo.shortvideo.framework;

/**
 * command执行器，每个需要接收并执行command的类均实现这个接口
 */
public interface ShortVideoIUICmdExecutor<T> {
    //返回true且分发时要求拦截的情况下，不再往后面的执行器传递该消息
    boolean execute(T command);
}
