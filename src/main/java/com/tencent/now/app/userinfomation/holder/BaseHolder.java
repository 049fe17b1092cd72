/*
 * Base RecyclerView holder for the user page. Each subclass binds one data type T and keeps the
 * page owner's id, the hosting Activity, and whether that owner is the logged-in account.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.hy.kernel.account.Account;

/**
 * 基类ViewHolder
 *
 * @param <T> 数据类型
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected Activity activity;
    protected boolean isSelf;
    protected long userId;

    public BaseHolder(long userId, View itemView, Activity activity) {
        super(itemView);
        this.userId = userId;
        this.activity = activity;
        isSelf = this.userId == Account.getCurrentUid();
    }

    public void clearActivity() {
        this.activity = null;
    }

    public abstract void bindData(T data);

}
