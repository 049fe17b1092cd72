package com.tencent.now.app.common.conditionsearch.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One place of the address tree (country, province, city, district, ...). addressType is its
 * level below the country (1 province, 2 city, 3 district); code "0" is the "no limit" entry.
 */
public class BaseAddress
{
    public String code;
    public String name;
    public int addressType;
    public Map<String, BaseAddress> dataMap = new LinkedHashMap<>();

    public BaseAddress(String code, String name, int addressType)
    {
        this.code = code;
        this.name = name;
        this.addressType = addressType;
    }

    public void addChild(BaseAddress child)
    {
        dataMap.put(child.code, child);
    }

    /**
     * The children in their order.
     */
    public ArrayList<BaseAddress> getDataList()
    {
        return new ArrayList<>(dataMap.values());
    }

    /**
     * How many levels lie below this place, i.e. how many columns a picker needs.
     */
    public int getColumnNember()
    {
        int deepest = 0;
        for (BaseAddress child : dataMap.values())
            deepest = Math.max(deepest, child.getColumnNember());
        return dataMap.isEmpty() ? 0 : deepest + 1;
    }
}
