package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;


/**
 * As in MoreExt, the impl is cached in extData under "impl" and reused. Here the cast is
 * unchecked, so that key must hold a talvarix.internal.PrivateCenterExt or nothing.
 */
public class PrivateCenterExt implements IExtension {

    Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    //插件被调用后会调用此方法
    @Override
    public void process(ExtensionData extData) {
        talvarix.internal.PrivateCenterExt impl;//这里只用声明impl，不用new

        impl = (talvarix.internal.PrivateCenterExt) extData.getObject("impl");
        if (impl == null) {
            impl = new talvarix.internal.PrivateCenterExt();
            extData.putObject("impl", impl);
        }

        impl.handleCommand(context, extData);
    }
}
