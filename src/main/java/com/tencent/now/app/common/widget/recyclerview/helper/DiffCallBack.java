/*
 * Empty generic base over DiffUtil.Callback; subclasses supply every comparison method that
 * DiffUtil calls.
 */
package com.tencent.now.app.common.widget.recyclerview.helper;

import android.support.v7.util.DiffUtil;

public abstract class DiffCallBack<T> extends DiffUtil.Callback {
}
