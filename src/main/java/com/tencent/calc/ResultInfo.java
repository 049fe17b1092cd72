/*
 * Keeps named double values, a prefix and a return code. merge renames another instance's keys to
 * "<its prefix>_<key>"; toString prints every key behind this instance's own prefix, to four
 * decimals.
 */
package com.tencent.calc;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Set;

/**
 * 结果信息封装类，按名称保存数值
 */

public class ResultInfo {
    private String prefix = "ResultInfo";
    private int ret;
    private HashMap<String, Double> values = new HashMap<>();


    public String getPrefix() {
        return prefix;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Example: another instance with prefix "pitch" and score=1.5 stores "pitch_score"=1.5 here.
     * toString then prints "ResultInfo_pitch_score=1.5000". Equal keys are overwritten.
     */
    public void merge(ResultInfo obj) {
        String prefix = obj.getPrefix();
        HashMap<String, Double> values = obj.getValues();
        for (String key : values.keySet()) {
            put(prefix + "_" + key, values.get(key));
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void put(String key, Double value) {
        values.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public HashMap<String, Double> getValues() {
        return values;
    }

    @Override
    public String toString() {

        String result = "";
        Set<String> keySet = values.keySet();
        for (String key : keySet) {
            result = result + prefix + "_" + key + "=" + new DecimalFormat("####0.0000").format(values.get(key)) + " ";
        }

        return "ResultInfo{" +
                "ret=" + ret +
                ", mValues=" + result +
                '}';
    }
}
