package com.tencent.component.account;

import com.tencent.component.core.storage.StorageCenter;

/**
 * The uid and tinyId of the last merged login, kept in storage so every part of the app and a
 * later start read the same ones.
 */
public class AccountHelper
{
    public static void updateUidAndTinyId(long uid, long tinyId)
    {
        StorageCenter.putLong("account_uid", uid);
        StorageCenter.putLong("account_tinyid", tinyId);
    }

    public static long getUid()
    {
        return StorageCenter.getLong("account_uid", 0L);
    }

    public static long getTinyId()
    {
        return StorageCenter.getLong("account_tinyid", 0L);
    }

    public static boolean isLogin()
    {
        return getTinyId() != 0;
    }
}
