/*
 * Runtime component that also implements IMainPageDef; it declares no fields, and its onCreate and
 * onDestroy hooks do nothing.
 */
package com.tencent.now.mainpage.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.outsourcedef.mainpage.IMainPageDef;

public class OutsrcProvider implements RuntimeComponent, IMainPageDef {

    @Override
    public void onCreate(Context applicationContext) {
    }

    @Override
    public void onDestroy() {
    }

}
