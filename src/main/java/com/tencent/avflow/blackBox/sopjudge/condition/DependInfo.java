/*
 * Holds what a condition depends on: a tag naming another node, an integer type choosing the
 * comparison, a value to compare with, and free-form extras. It also converts itself to and from
 * JSON. Each condition subclass reads type and value in its own way.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 依赖信息对象,包含依赖的节点、判断的依赖方式、判断依赖的值;
 */

public class DependInfo {

    public String tag = "";
    public int type = -1;
    /**
     * Defaults to -1, which InTimeCondition reads as "the latest run".
     */
    public Object value = -1;
    public HashMap<String, Object> extras = new HashMap<>();

    public DependInfo(){}

    public DependInfo(String aTag, int aType, int aValue) {
        this.tag = aTag;
        this.type = aType;
        this.value = aValue;
    }

    public DependInfo(String aTag, int aType, Object objValue) {
        this.tag = aTag;
        this.type = aType;
        this.value = objValue;
    }

    public void setTag(String atag) {
        this.tag = atag;
    }

    public void setType(int atype) {
        this.type = atype;
    }

    public Object getValue(){
        return value;
    }

    public void setValue(Object aValue){
        this.value = aValue;
    }

    public JSONObject toJson(){
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("tag", tag);
            result.put("type", type);
            result.put("value", value);
            // Extras are written under "map" only when non-empty. Any exception yields null
            // instead of a partial object.
            if(extras != null && extras.size() > 0){
                MapUtils.putMapAsJsonArray(extras, "map", result, null);
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public static DependInfo fromJson(JSONObject json){
        DependInfo result = null;
        try{
            result = new DependInfo();
            result.setTag(StringUtils.getJsonString(json, "tag"));
            // A missing "type" becomes -1. Extras are replaced by whatever mapFromJsonArray
            // returns for "map".
            result.setType(StringUtils.getJsonInt(json, "type", -1));
            result.setValue(StringUtils.getJsonValue(json, "value"));
            result.extras = MapUtils.mapFromJsonArray(String.class, Object.class, json, "map");
        }catch (Exception e){
            result = null;
        }
        return result;
    }
}
