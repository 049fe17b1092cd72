/*
 * Holds the content URIs that callers use to reach the config, cookie, update, delete, ISP config,
 * check-time, navigator bar and unread tables, all under one provider authority. Each URI is
 * parsed once, when the interface is initialised.
 */
package com.tencent.common.config.provider;

import android.net.Uri;

public interface QZoneConfigConst {

    Uri configsUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_configs");

    Uri cookieUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_cookie");

    Uri updateUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_update");

    Uri deleteUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_delete");

    Uri ispConfigUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_isp_config");

    Uri checkTimeUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_check_time");

    Uri navigatorBarUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/qz_navigator_bar");

    /**
     * Unlike the other paths, this one has a table_ prefix in its last segment.
     */
    Uri unreadUri = Uri
            .parse("content://com.tencent.qim.common.config.provider.QZoneConfigProvider/table_qz_unread");
}
