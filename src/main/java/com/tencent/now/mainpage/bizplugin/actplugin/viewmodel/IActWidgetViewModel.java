package com.tencent.now.mainpage.bizplugin.actplugin.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.now.mainpage.bizplugin.actplugin.data.ActData;

/**
 * One activity widget of the main page as ActWidgetViewHelper drives it: attached to the page,
 * bound to its view, fed the activity data, shown or hidden, and following the page's lifecycle.
 */
public interface IActWidgetViewModel
{
    void attach(Context context);

    void bindView(View view);

    void setSource(int source);

    void setPosition(int position);

    int getPosition();

    void setSlot(int index);

    void setActData(@NonNull ActData data);

    void refresh();

    boolean isActivated();

    void hide();

    void pause();

    void resume();

    void release();
}
