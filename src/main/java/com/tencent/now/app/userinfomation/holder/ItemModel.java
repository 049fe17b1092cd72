/*
 * Pairs a view type code with its data for one list row.
 */
package com.tencent.now.app.userinfomation.holder;

public class ItemModel<T> {

    public int type;
    public T data;

    public ItemModel() {
    }

    public ItemModel(int type) {
        this.type = type;
    }
}
