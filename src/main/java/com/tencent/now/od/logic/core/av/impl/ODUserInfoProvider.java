/*
 * Implements the SDK's user-info callbacks. Only the uin-and-status callback does anything: it
 * logs non-zero uins at debug level.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OD房间用户信息提供者
 */
public class ODUserInfoProvider implements AVRootViewILVBRoom.UserInfoProvider {
    private static final Logger logger = LoggerFactory.getLogger(ODUserInfoProvider.class.getSimpleName());

    private boolean enabled = false;

    @Override
    public void a(long uin, String openId) {
    }

    @Override
    public void a(long uin, boolean status) {
        // A uin of 0 returns before logging, so that status is dropped silently.
        if (uin == 0) {
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("{} updateMicStatus, status {}", uin, status);
        }
    }

    @Override
    public void a(long uin, String openId, float score) {

    }
}
