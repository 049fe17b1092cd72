/*
 * Extends ODUserInfoProvider and overrides only the uin-and-openId callback, again as a no-op. The
 * status and score callbacks are inherited.
 */
package com.tencent.now.od.logic.core.av.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 麦序模式：用户信息提供者
 */
public class ODMaiXuModeUserInfoProvider extends ODUserInfoProvider {

    private static final Logger logger = LoggerFactory.getLogger(ODMaiXuModeUserInfoProvider.class);

    @Override
    public void a(long uin, String openId) {
    }
}
