package com.tencent.now.app.web.webframework;

/**
 * Web模块常量
 */
public interface WebConstant {
}
