/*
 * Keeps two login-history lists in StorageCenter as JSON array strings. save parses the new entry
 * and reads the stored list. It then writes a fresh array with the new entry first and each older
 * entry of a different uid after it. removeAccount and getAccountInfo walk both keys in the same
 * order. fromJson picks the concrete class per element from its loginType, and Gson re-serializes
 * by runtime class, so open-SDK entries keep their own fields. A parse failure gives null or an
 * empty list instead of an exception.
 */
package com.tencent.component.account.history;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.account.history.OpenSdkLoginAccountInfo;

import java.util.ArrayList;

/**
 * The login history: each entry is a LoginAccountInfo in JSON (an open-SDK entry, login type 18,
 * as OpenSdkLoginAccountInfo); the lists are JSON arrays, newest first, in storage under
 * "accounthistory" (QQ and open-SDK logins) and "accounthistory_other" (the other types).
 */
public class AccountHistoryUtils
{
    static final String KEY_HISTORY = "accounthistory";
    static final String KEY_OTHER_HISTORY = "accounthistory_other";

    static final Gson gson = new Gson();

    public static String serializeAccountInfo(LoginAccountInfo info)
    {
        // Null becomes an empty string, which parseAccountInfo reads back as null.
        return info == null ? "" : gson.toJson(info);
    }

    public static LoginAccountInfo parseAccountInfo(String data)
    {
        if (data == null || data.length() == 0)
        {
            return null;
        }
        try
        {
            return fromJson(new JsonParser().parse(data));
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public static ArrayList<LoginAccountInfo> parseAccountInfoList(String data)
    {
        ArrayList<LoginAccountInfo> list = new ArrayList<LoginAccountInfo>();
        if (data == null || data.length() == 0)
        {
            return list;
        }
        try
        {
            for (JsonElement e : new JsonParser().parse(data).getAsJsonArray())
            {
                list.add(fromJson(e));
            }
        }
        catch (RuntimeException e)
        {
            // A single bad element, or input that isn't an array, discards the whole list. A
            // corrupt stored string therefore reads as empty, and the next save overwrites it.
            list.clear();
        }
        return list;
    }

    static LoginAccountInfo fromJson(JsonElement e)
    {
        JsonObject o = e.getAsJsonObject();
        // An entry without loginType, or with any value other than 18, becomes a plain
        // LoginAccountInfo. A non-numeric loginType throws, and the callers' catch handles it.
        boolean openSdk = o.has("loginType") && o.get("loginType").getAsInt() == 18;
        return gson.fromJson(o, openSdk ? OpenSdkLoginAccountInfo.class : LoginAccountInfo.class);
    }

    public static void saveAccountInfo(String info)
    {
        save(KEY_HISTORY, info);
    }

    public static void saveOtherAccountInfo(String info)
    {
        save(KEY_OTHER_HISTORY, info);
    }

    /**
     * Puts the entry first in its list, in place of an older entry of the same uid.
     */
    static void save(String key, String info)
    {
        LoginAccountInfo entry = parseAccountInfo(info);
        if (entry == null)
        {
            // An unparsable entry is dropped without touching storage.
            return;
        }
        ArrayList<LoginAccountInfo> list = parseAccountInfoList(StorageCenter.getString(key, ""));
        JsonArray array = new JsonArray();
        // The new entry is stored as the caller's own JSON, not re-serialized, so any extra fields
        // in it survive. Older entries are written back through Gson.
        array.add(new JsonParser().parse(info));
        for (LoginAccountInfo old : list)
        {
            // Example: with stored [A uid 1, B uid 2], saving C with uid 2 gives [C, A].
            if (old.getUid() != entry.getUid())
            {
                array.add(gson.toJsonTree(old));
            }
        }
        StorageCenter.putString(key, array.toString());
    }

    public static void removeAccount(long uid)
    {
        // Both lists are rewritten, since a uid may sit in either.
        for (String key : new String[]{KEY_HISTORY, KEY_OTHER_HISTORY})
        {
            JsonArray array = new JsonArray();
            for (LoginAccountInfo old : parseAccountInfoList(StorageCenter.getString(key, "")))
            {
                if (old.getUid() != uid)
                {
                    array.add(gson.toJsonTree(old));
                }
            }
            StorageCenter.putString(key, array.toString());
        }
    }

    public static LoginAccountInfo getAccountInfo(long uid)
    {
        // The main list is searched first, so a uid present in both returns the main-list entry.
        for (String key : new String[]{KEY_HISTORY, KEY_OTHER_HISTORY})
        {
            for (LoginAccountInfo info : parseAccountInfoList(StorageCenter.getString(key, "")))
            {
                if (info.getUid() == uid)
                {
                    return info;
                }
            }
        }
        return null;
    }
}
