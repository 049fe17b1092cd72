package com.tencent.now.app.web.webframework.component;

/**
 * 一些组件的接口,  用来订阅一些时间
 */
public interface IComponent
{
    /**
     * 开始加载一个网页
     */
    void onLoadingBegin(boolean shouldShowLoading);

    /**
     * 网页标题变化
     */
    void onTitleChanged(String newTitle);

    /**
     * 加载出错
     * @param errorInfo 错误信息
     * @param errorUrl 错误的url
     */
    void onError(String errorUrl, String errorInfo, boolean showReloadView);

    /**
     * 加载完成
     */
    void onLoadingComplete(boolean isSuccess);

    /**
     * 加载网页超时
     */
    void onTimeout(String desc);

    /**
     * 销毁组件
     */
    void destroy();

    /**
     * 页面暂停
     */
    void onPause();

    /**
     * 响应back键
     */
    void onBackPress();

}
