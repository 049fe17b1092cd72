package com.tencent.hy.kernel.net;

/**
 * @description 
 * 网路状态 Event 更新实例
 */


public class NetStateEvent {

}
