/*
 * Mutable holder for one panel entry, filled by ExtH5EntryConfigProvider.createItem from one JSON
 * object. Each setter returns this, so calls chain. A field whose setter was never reached keeps
 * its default: null for the strings, 0 for the ratio, false for resident.
 */
package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin;

/**
 * 数据项
 */
public class ExtH5EntryDataItem {
    /**
     * 入口id
     */
    private String id;
    /**
     * 入口名称
     */
    private String name;
    /**
     * 图标地址
     */
    private String icon;
    /**
     * 跳转地址
     */
    private String jumpUrl;
    /**
     * 高度占屏幕高度比
     */
    private double heightRatio;
    /**
     * 是否常驻
     */
    private boolean resident;

    public ExtH5EntryDataItem setId(String id) {
        this.id = id;
        return this;
    }

    public ExtH5EntryDataItem setName(String name) {
        this.name = name;
        return this;
    }

    public ExtH5EntryDataItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public ExtH5EntryDataItem setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    /**
     * The value is stored as parsed. processClickEntry forwards it only when it is above about
     * 0.000001, so 0 means no height is sent.
     */
    public ExtH5EntryDataItem setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public ExtH5EntryDataItem setResident(boolean resident) {
        this.resident = resident;
        return this;
    }

    // get方法
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public double getHeightRatio() {
        return this.heightRatio;
    }

    /**
     * True only when the JSON is_resident value was exactly 1. The provider keeps the last such
     * item as its current item.
     */
    public boolean isResident() {
        return this.resident;
    }

}
