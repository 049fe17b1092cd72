/*
 * Turns JSON text into nested HashMaps with lower-cased keys: parseMap parses the string through
 * toJsonObject and passes the result to jsonObjectToMap, which walks it recursively. Nested
 * objects become nested maps, and arrays become lists of maps. Each failure is printed and yields
 * null instead of an exception, so callers must check the result for null.
 */
package com.tencent.pe.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils
{

    public JsonUtils()
    {
    }

    /**
     * When the text cannot be parsed, toJsonObject returns null and jsonObjectToMap then fails on
     * it, so malformed text also ends as null here.
     */
    public static HashMap<String, Object> parseMap(String json)
    {
        HashMap<String, Object> map;
        try
        {
            map = jsonObjectToMap(toJsonObject(json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public static HashMap<String, Object> jsonObjectToMap(JSONObject json)
    {
        HashMap<String, Object> map;
        try
        {
            map = new HashMap<>();
            Iterator<String> keys = json.keys();
            if (keys != null)
            {
                while (keys.hasNext())
                {
                    Object key = keys.next();
                    Object value = json.get(key.toString());
                    // Each array element becomes one map: objects are converted recursively, and
                    // anything else is wrapped as its string under "index" plus its position, so
                    // [{"B":1},2] becomes [{b=1},{index1=2}].
                    if (value instanceof JSONArray)
                    {
                        List<HashMap<String, Object>> jsonList = new ArrayList<HashMap<String, Object>>();
                        int le = ((JSONArray) value).length();
                        for (int i = 0; i < le; ++i)
                        {
                            Object ii = ((JSONArray) value).get(i);
                            if (ii instanceof JSONObject)
                            {
                                jsonList.add(jsonObjectToMap((JSONObject) ii));
                            }
                            else
                            {
                                HashMap<String, Object> ij = new HashMap<>();
                                ij.put("index" + i, ii.toString());
                                jsonList.add(ij);
                            }
                        }
                        // Keys are lower-cased, so keys differing only in case collide and the one
                        // iterated last wins; MapUtils looks keys up in lower case to match.
                        map.put(key.toString().toLowerCase(), jsonList);
                    }
                    else if (value instanceof JSONObject)
                    {
                        HashMap<String, Object> jsonObject = jsonObjectToMap((JSONObject) value);
                        map.put(key.toString().toLowerCase(), jsonObject);
                    }
                    else
                    {
                        map.put(key.toString().toLowerCase(), value);
                    }
                }
            }
            else
            {
                Log.e("XXXXXXXXXXXXXXX", "json=" + json);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public static JSONObject toJsonObject(String json)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(json);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
