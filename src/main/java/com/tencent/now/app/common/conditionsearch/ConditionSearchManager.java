/*
 * Keeps the location picker's address tree in memory and loads it lazily from a file in the app's
 * files directory. When updateConfig sees a newer version, it replaces both the file and the
 * in-memory copy. The download runs on a background thread, and the parsed tree is swapped into
 * root under the instance lock the getters also hold. The stored version number and the file's
 * presence together decide whether a download is needed.
 */
package com.tencent.now.app.common.conditionsearch;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.conditionsearch.data.BaseAddress;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The address tree of the profile's location picker. The server's public config gives a version
 * and the url of the tree (JSON: an array of {"code","name","children":[...]}, countries first);
 * a newer version is downloaded and kept in the app's files, the kept one is read on first use.
 */
public class ConditionSearchManager
{
    private static final String TAG = "ConditionSearchManager";
    private static final String FILE_NAME = "condition_search_address.json";
    private static final String VERSION_KEY = "condition_search_address_version";
    private static final ConditionSearchManager instance = new ConditionSearchManager();

    /**
     * Synthetic top node with code "" and level -1, whose children are the countries; null until
     * the first read or a successful update.
     */
    private BaseAddress root;

    public static ConditionSearchManager getInstance()
    {
        return instance;
    }

    public void updateConfig(final int version, final String url)
    {
        // The download is skipped only when the stored version is at least as new and the file is
        // present, so a deleted file is fetched again; e.g. stored 3, offered 3, file missing: it
        // downloads.
        if (version <= StoreMgr.getInt(VERSION_KEY, 0) && file().exists())
            return;
        ThreadCenter.postBackgroundTask(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200)
                        return;
                    byte[] data = readAll(connection.getInputStream());
                    // Parsing comes before writing, so a body that is not valid tree JSON throws
                    // here and leaves the old file and version untouched.
                    BaseAddress parsed = parse(new String(data, "UTF-8"));
                    FileOutputStream out = new FileOutputStream(file());
                    try
                    {
                        out.write(data);
                    } finally
                    {
                        out.close();
                    }
                    // The version is saved only after the file is fully written, so a failed write
                    // never marks that version as present.
                    StoreMgr.saveInt(VERSION_KEY, version);
                    synchronized (ConditionSearchManager.this)
                    {
                        root = parsed;
                    }
                } catch (Exception e)
                {
                    LogUtil.e(TAG, "update config failed: " + e);
                }
            }
        });
    }

    /**
     * The place with this code anywhere in the tree, or null.
     */
    public synchronized BaseAddress getAddress(String code)
    {
        // Lazy load under the lock. If the file is missing or unreadable, root stays null and the
        // next call tries again.
        if (root == null)
            root = load();
        return root == null || code == null ? null : find(root, code);
    }

    /**
     * The countries, the tree's first level, in their order.
     */
    public synchronized ArrayList<BaseAddress> getCountryList()
    {
        if (root == null)
            root = load();
        // Returns a new list each time, so callers may change it without touching the tree.
        return root == null ? new ArrayList<BaseAddress>() : root.getDataList();
    }

    /**
     * Depth-first search: a parent's direct children are checked before descending, and if a code
     * repeats in different branches the first match in insertion order wins.
     */
    private static BaseAddress find(BaseAddress parent, String code)
    {
        BaseAddress direct = parent.dataMap.get(code);
        if (direct != null)
            return direct;
        for (BaseAddress child : parent.dataMap.values())
        {
            BaseAddress found = find(child, code);
            if (found != null)
                return found;
        }
        return null;
    }

    private BaseAddress load()
    {
        try
        {
            File file = file();
            if (!file.exists())
                return null;
            return parse(new String(readAll(new FileInputStream(file)), "UTF-8"));
        } catch (Exception e)
        {
            LogUtil.e(TAG, "load config failed: " + e);
            return null;
        }
    }

    private static BaseAddress parse(String json) throws Exception
    {
        BaseAddress root = new BaseAddress("", "", -1);
        addChildren(root, new JSONArray(json), 0);
        return root;
    }

    private static void addChildren(BaseAddress parent, JSONArray array, int level) throws Exception
    {
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject item = array.getJSONObject(i);
            // A missing code makes getString throw and fails the whole parse, while a missing name
            // becomes an empty string. Levels count from 0 for countries and go up by one per
            // nesting.
            BaseAddress address = new BaseAddress(item.getString("code"), item.optString("name"), level);
            parent.addChild(address);
            JSONArray children = item.optJSONArray("children");
            if (children != null)
                addChildren(address, children, level + 1);
        }
    }

    private static File file()
    {
        return new File(AppRuntime.getContext().getFilesDir(), FILE_NAME);
    }

    private static byte[] readAll(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try
        {
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally
        {
            in.close();
        }
        return out.toByteArray();
    }
}
