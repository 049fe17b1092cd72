/*
 * Implements the SDK user-info provider interface with all three callbacks left empty, so every
 * notification is ignored. Nothing is skipped or logged either.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODFreeModeUserInfoProvider implements AVRootViewILVBRoom.UserInfoProvider {
    private static final Logger logger = LoggerFactory.getLogger(ODFreeModeUserInfoProvider.class);

    @Override
    public void a(long uin, String openId) {
    }

    @Override
    public void a(long uin, boolean status) {
    }

    @Override
    public void a(long partnerId, String s, float v) {

    }
}
