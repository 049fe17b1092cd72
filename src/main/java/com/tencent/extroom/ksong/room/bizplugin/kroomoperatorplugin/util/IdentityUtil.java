/*
 * Treats role types 1 and 2 as operator roles; any other value returns false.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.util;

public class IdentityUtil {

    public static boolean isOperatorRole(int roleType) {
        if (roleType == 1 || roleType == 2) {
            return true;
        }

        return false;
    }
}
