/*
 * Helpers that walk maps with callbacks and convert between HashMaps and a JSON form. In that form
 * each entry becomes an object {"key": k, "value": v} inside a JSONArray stored under a chosen
 * key. putMapAsJsonArray and putEntriesAsJsonArray write this form, optionally through IValueToObj
 * converters, and the two mapFromJsonArray methods read it back using Class casts. sortedEntries
 * orders a map's entries so the list can be passed to putEntriesAsJsonArray. The converters return
 * null when an exception is caught.
 */
package com.tencent.avflow.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapUtils {

    /**
     * Callback for sumEach and sumEachWith; its int results are added up over all entries.
     */
    public interface IMapToDo<K, V,T> {
        int apply(K k, V v,T r);
    }

    /**
     * Status codes share the int range with sums: -1 means a null map and -2 means a null
     * callback. Otherwise, a callback returning 1 on a three-entry map gives 3, and an empty map
     * gives 0.
     */
    public static <K, V,P> int sumEachWith(Map<K, V> m, P param, IMapToDo<K, V,P> todo) {
        int rt = 0;
        if (m == null) return -1;
        if (todo == null) return -2;
        Set<K> kSet = m.keySet();
        if (kSet != null && kSet.size() > 0) {
            K key;
            for (Iterator<K> itor = kSet.iterator(); itor.hasNext(); ) {
                key = itor.next();
                // Each value is fetched again with get, and the same param is passed to every
                // call.
                rt += ( todo != null ? todo.apply(key, m.get(key),param) : 0);
            }
        }

        return rt;
    }
    /**
     * 对Map中的每个映射，执行iMapToDo
     */
    public static <K, V> int sumEach(Map<K, V> m, IMapToDo<K, V,Object> todo) {
        int rt = 0;
        if (m == null) return -1;
        if (todo == null) return -2;
        Set<K> kSet = m.keySet();
        if (kSet != null && kSet.size() > 0) {
            K key;
            for (Iterator<K> itor = kSet.iterator(); itor.hasNext(); ) {
                key = itor.next();
                // The third callback argument is always null here.
                rt += ( todo != null ? todo.apply(key, m.get(key),null) : 0);
            }
        }

        return rt;
    }

    public interface IValueToObj<K,V>{
        Object keyToObject(K key);
        Object valueToObject(V value);
    }

    /**
     * target is filled in place and returned; if it is null, a new object is created. A null
     * srcMap throws inside the try, so the method returns null.
     */
    public static <K,V> JSONObject putMapAsJsonArray(HashMap<K,V> srcMap, String keyToArray, JSONObject target, IValueToObj<K,V> m){
        try{
            if(target==null){
                target = new JSONObject();
            }
            JSONArray array = new JSONArray();
            Set<K> kSet = srcMap.keySet();
            if(kSet != null && kSet.size()>0){
                K k;
                for(Iterator<K> itor = kSet.iterator();itor.hasNext();){
                    k = itor.next();
                    JSONObject itemJson = new JSONObject();
                    // With a converter, both key and value pass through it. Without one they are
                    // stored as they are, and a null value makes JSONObject.put leave out the
                    // "value" field.
                    if(m!=null){
                        itemJson.put("key",m.keyToObject(k));
                        itemJson.put("value",m.valueToObject(srcMap.get(k)));
                    }else{
                        itemJson.put("key",k);
                        itemJson.put("value",srcMap.get(k));
                    }
                    array.put(itemJson);
                }
            }
            // Any existing entry under keyToArray is replaced. An empty map still writes an empty
            // array.
            target.put(keyToArray,array);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
        return target;
    }

    /**
     * 把entrys放入一个jsonarray
     */
    public static <K,V> JSONObject putEntriesAsJsonArray(List<Map.Entry<K,V>> sortedEntries,String keyToArray, JSONObject target, IValueToObj<K,V> m){
        try{
            if(target==null){
                target = new JSONObject();
            }
            JSONArray array = new JSONArray();
            Map.Entry<K,V> e;
            // Entries are written in list order, so a list from sortedEntries keeps its order in
            // the array. A null list throws, and the method returns null.
            for(Iterator<Map.Entry<K,V>> itor = sortedEntries.iterator();itor.hasNext();){
                e = itor.next();
                JSONObject itemJson = new JSONObject();
                if(m!=null){
                    itemJson.put("key",m.keyToObject(e.getKey()));
                    itemJson.put("value",m.valueToObject(e.getValue()));
                }else{
                    itemJson.put("key",e.getKey());
                    itemJson.put("value",e.getValue());
                }
                array.put(itemJson);
            }
            target.put(keyToArray,array);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
        return target;
    }

    public interface ISortCompare{
        int compare2(Map.Entry e1,Map.Entry e2);
    }
    public static <K,V> List<Map.Entry<K,V>> sortedEntries(HashMap<K,V> original, ISortCompare compare){
        List<Entry<K, V>> entries = null;
        // A null or empty map gives null rather than an empty list.
        if (original != null && !original.isEmpty()) {
            entries = new ArrayList<Entry<K, V>>(
                    original.entrySet());
            // The Comparator forwards to the caller's ISortCompare. Collections.sort is stable, so
            // entries that compare as equal keep the HashMap's iteration order.
            Collections.sort(entries, new Comparator<Entry<K, V>>() {

                @Override
                public int compare(Entry<K, V> e1, Entry<K, V> e2) {
                    return compare2(e1, e2);
                }


                public int compare2(Entry<K, V> arg0,
                                    Entry<K, V> arg1) {
                    return compare.compare2(arg0, arg1);
                }
            });

        }
        return entries;
    }

    /**
     * 转换JsonArray到HashMap<K, V> 。
     * 返回null表示失败
     */
    public static <K, V> HashMap<K, V> mapFromJsonArray(Class<K> keyType,
                                                        Class<V> valueType,
                                                        JSONObject json,
                                                        String destKey) {
        HashMap<K, V> map = null;
        try {
            map = new HashMap<K, V>();

            Object obj = StringUtils.getJsonValue(json, destKey);
            // A missing key or a non-array value gives an empty map rather than null, so null
            // means an exception occurred.
            if (obj == null || !(obj instanceof JSONArray)) return map;

            JSONArray array = (JSONArray) obj;
            int cnt = array.length();
            Object keyObj, valueObj;
            JSONObject keyValue;
            for (int i = 0; i < cnt; i++) {
                obj = StringUtils.getJsonItem(array, i);
                // Array items that are not JSON objects are skipped.
                if (obj == null || !(obj instanceof JSONObject)) continue;

                keyValue = (JSONObject) obj;
                // get throws when "key" or "value" is absent. This aborts the whole conversion and
                // yields null instead of skipping the item.
                keyObj = keyValue.get("key");
                valueObj = keyValue.get("value");

                // cast throws on a type mismatch, for example a JSON number read with keyType
                // String, which also ends in null. Items with equal keys overwrite earlier ones.
                map.put(keyType.cast(keyObj), valueType.cast(valueObj));
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            map = null;
        }

        return map;
    }

    /**
     * 转换JsonArray到HashMap<K, V> 。
     * converter用于转换key和value；如果converter为null，直接放入。
     * 返回null表示失败
     */
    public static <K, V> HashMap<K, V> mapFromJsonArrayConverted(Class<K> keyType,
                                                              Class<V> valueType,
                                                              JSONObject json,
                                                              String destKey,IValueToObj converter) {
        HashMap<K, V> map = null;
        try {
            map = new HashMap<K, V>();

            Object obj = StringUtils.getJsonValue(json,destKey);
            if(obj == null || !(obj instanceof JSONArray)) return map;

            JSONArray array = (JSONArray)obj;
            int cnt = array.length();
            Object keyObj,valueObj;
            JSONObject keyValue;
            for(int i=0;i<cnt;i++){
                obj = StringUtils.getJsonItem(array,i);
                if(obj == null || !(obj instanceof JSONObject)) continue;

                keyValue = (JSONObject)obj;
                keyObj = keyValue.get("key");
                valueObj = keyValue.get("value");

                // The converter receives the raw JSON values, and its results are what must match
                // keyType and valueType. For example, a converter returning String.valueOf(key)
                // lets numeric keys fill a HashMap<String, V>.
                if(converter!=null){
                    map.put(keyType.cast(converter.keyToObject(keyObj)),valueType.cast(converter.valueToObject(valueObj)));
                }else{
                    map.put(keyType.cast(keyObj),valueType.cast(valueObj));
                }
            }
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            map = null;
        }

        return map;
    }
}
