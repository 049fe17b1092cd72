/*
 * Empty marker interface that IWebAdapter extends.
 */
package com.tencent.now.app.web.webframework.adapter;

public interface ILifeCycle {
}
