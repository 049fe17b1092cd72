package com.tencent.now.app.web.webframework.adapter;

/**
 * 页面适配器
 */
public interface IWebAdapter extends ILifeCycle {

}
