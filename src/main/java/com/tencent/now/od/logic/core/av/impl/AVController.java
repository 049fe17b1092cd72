/*
 * Holds the AV controller's user-info provider and defines two nested types: AVRole, the set of
 * stream roles, and the checked AVControllerException. ODAVRoom passes the audience role's name as
 * its control role. ODVideoSizeConfigProvider maps seat ids to roles.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;
import com.tencent.now.od.logic.common.IODStateImpl;
import com.tencent.now.od.logic.core.av.IODAV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AVController extends IODStateImpl implements IODAV {
    private static final Logger logger = LoggerFactory.getLogger(AVController.class);
    /**
     * 用户信息提供者
     */
    private AVRootViewILVBRoom.UserInfoProvider userInfoProvider;

    @Override
    public AVRootViewILVBRoom.UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /**
     * 用户音视频所在输出流的角色
     */
    public enum AVRole {
        biggest,
        /**
         * 中大画面
         */
        midbiggest,
        bigger,
        small,
        smallest192144,
        audience;

        /**
         * Each enum constant is one shared instance, so a size set on a constant is seen by every
         * user of it. Width and height stay 0 until setSize runs.
         */
        private int width;
        private int height;

        public void setSize (int width, int height) {
            this.width = width;
            this.height = height;

            if (logger.isDebugEnabled()) {
                logger.debug(name() + "设置了流控分辨率为 width==" + width + " height==" + height);
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * 音视频行为异常
     */
    public static final class AVControllerException extends Exception {
        public AVControllerException(String message) {
            super(message);
        }

        public AVControllerException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
