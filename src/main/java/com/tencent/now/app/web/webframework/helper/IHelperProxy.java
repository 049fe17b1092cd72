package com.tencent.now.app.web.webframework.helper;

/**
 * 代表web的特殊处理, 比如webview, rn, 由对应helper来处理, 接口层面上提供代理
 */
public interface IHelperProxy {


}
