/*
 * Holds one shared instance of each helper interface in public static fields, so any code can
 * reach file, process, device, config, UI, time, network, misc and JSON helpers without passing
 * them around. Every field stays null until init runs with the Application object. AppX.init is
 * the public way to call init, and it must run before any field is used. Each successful init
 * replaces all nine instances.
 */
package com.tencent.component.appx.utils;

import android.app.Application;
import android.content.Context;

import com.tencent.component.appx.utils.impl.AppConfig;
import com.tencent.component.appx.utils.impl.AppDevice;
import com.tencent.component.appx.utils.impl.AppFileSystem;
import com.tencent.component.appx.utils.impl.AppMisc;
import com.tencent.component.appx.utils.impl.AppNetwork;
import com.tencent.component.appx.utils.impl.AppProcess;
import com.tencent.component.appx.utils.impl.AppTime;
import com.tencent.component.appx.utils.impl.AppUI;
import com.tencent.component.appx.utils.impl.Json;

public class AppUtils {
    public static IAppFileSystem fileSystem;
    public static IAppProcess process;
    public static IAppDevice device;
    public static IAppConfig config;
    public static IAppUI ui;
    public static IAppTime time;
    public static IAppNetwork network;
    public static IAppMisc misc;
    public static IAppJson json;

    static void init(Context context) {

        // Any other Context, such as an Activity, leaves every field unchanged, so the fields stay
        // null if init never received the Application.
        if (!(context instanceof Application)) return;

        fileSystem = new AppFileSystem(context);
        process = new AppProcess(context);
        device = new AppDevice(context);
        config = new AppConfig(context);
        ui = new AppUI(context);
        time = new AppTime(context);
        network = new AppNetwork(context);
        misc = new AppMisc(context);
        json = new Json();
    }
}
