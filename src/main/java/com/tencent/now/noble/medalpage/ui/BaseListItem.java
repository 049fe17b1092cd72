/*
 * Base row view for lists. It is a RelativeLayout holding a DataHandler, a click listener and its
 * list position, each set by a plain setter after construction. The listener interface declares no
 * methods.
 */
package com.tencent.now.noble.medalpage.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.now.noble.medalpage.data.DataHandler;

public class BaseListItem extends RelativeLayout
{
    protected DataHandler dataHandler;
    protected OnItemClickListener listener;
    protected int position;

    public BaseListItem(Context context)
    {
        super(context);
    }

    public void setDataHandler(DataHandler dataHandler)
    {
        this.dataHandler = dataHandler;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {

    }
}
