package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import com.tencent.now.app.web.webframework.PreLoadConfig;

/**
 * What a tab page's presenter is told: the page's lifecycle, visibility and scrolling, preload and
 * destroy. The web and the native presenter each handle the ones that concern them; the rest do
 * nothing.
 */
public interface IPresenter {

    default void onStart() {
    }

    default void onResume() {
    }

    default void afterShow() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onShown() {
    }

    default void onHidden() {
    }

    default void onLeave() {
    }

    default void onPageHidden() {
    }

    default void onPageSelected() {
    }

    default void onDetach() {
    }

    default void onReload() {
    }

    default void resumeAdapter() {
    }

    default void resumeWeb() {
    }

    default void onVisibilityResult(int status, boolean visible) {
    }

    default void onVisibilityChanged(boolean isVisible, BaseWebPageContentProxy proxy) {
    }

    default void onScrolled(int currentPageIndex, boolean isScrolling) {
    }

    default void setScrollState(boolean shouldLoad, BaseWebPageContentProxy proxy) {
    }

    /** Whether a page not yet shown may be loaded ahead through the preload queue. */
    boolean shouldPreload();

    void onDestroyView(PreLoadConfig config, BaseWebPageContentProxy proxy);

    void destroy();
}
