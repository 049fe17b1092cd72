/*
 * Holds one process-wide static map of named values. put and clear return a lazily created shared
 * instance so calls can be chained.
 */
package com.tencent.avflow.core.dataitem;

import java.util.HashMap;

public class KeyValuePair {
    public static HashMap<String,Object>map=new HashMap<>();
    private static KeyValuePair mInstance=null;

    public static KeyValuePair put(String key,Object value){
        if(mInstance==null){
            mInstance=new KeyValuePair();
        }

        // The first value stored for a key wins; a later put with the same key is ignored until
        // clear.
        if(!map.containsKey(key))
            map.put(key,value);

        return mInstance;
    }

    public static HashMap<String, Object> getMap(){
        return map;
    }

    public static KeyValuePair clear() {
        if(mInstance==null){
            mInstance=new KeyValuePair();
        }

        map.clear();

        return mInstance;
    }
}
