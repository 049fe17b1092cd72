/*
 * Reads typed values from maps built by JsonUtils.jsonObjectToMap, lower-casing each lookup key to
 * match the lower-cased keys stored there. Each getter catches its own exceptions, so a null map
 * or key, a null value or a bad number gives the fallback (empty string, default int or null)
 * rather than an error.
 */
package com.tencent.pe.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtils
{
    public MapUtils()
    {
    }

    public static String getString(Map<String, Object> map, String key)
    {
        try
        {
            if (map.containsKey(key.toLowerCase()))
            {
                Object obj = map.get(key.toLowerCase());
                // A key that is present with a null value throws here and falls through to the
                // empty string.
                return obj.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static int getInt(Map<String, Object> map, String key, int v)
    {
        try
        {
            if (map.containsKey(key.toLowerCase()))
            {
                Object obj = map.get(key.toLowerCase());
                try
                {
                    // Parses the value's text, so "12" gives 12 while "1.5" or "" gives the
                    // default v.
                    return Integer.valueOf(obj.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return v;
    }

    public static Object getObject(Map<String, Object> map, String key)
    {
        try
        {
            if (map.containsKey(key.toLowerCase()))
            {
                Object obj = map.get(key.toLowerCase());
                if (obj == null)
                    return null;
                return obj;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<HashMap<String, Object>> getList(Map<String, Object> map, String key)
    {
        try
        {
            Object obj = getObject(map, key);
            if (obj instanceof ArrayList)
            {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) obj;
                // An empty list is reported as null, the same as a missing key or a value that is
                // not an ArrayList.
                if (list != null && list.size() > 0)
                    return list;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<String> valuesAsStrings(Map<String, Object> map)
    {
        ArrayList<String> list;
        try
        {
            list = new ArrayList<>();
            for (String key : map.keySet())
            {
                // A single null value makes the whole call return null.
                list.add(map.get(key).toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
