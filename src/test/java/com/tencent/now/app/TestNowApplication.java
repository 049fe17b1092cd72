// Robolectric 4.18 uses "<package>.Test<ApplicationSimpleName>" from the test classpath instead of the manifest's
// application when it exists (AndroidTestEnvironment.getTestApplicationName), so every test gets the real start
// with the LCS core service bound in-process (Robolectric hands a null binder to bindService otherwise, and
// LcsProxy.onServiceConnected -> registerClient fails on it; the bind happens during onCreate's tasks).
package com.tencent.now.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import com.tencent.base.Global;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.OpenSdkQQLogin;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.lcs.ipc.LcsProxy;
import com.tencent.lcs.service.CoreService;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.framework.channel.push.RoomPushMgr;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class TestNowApplication extends NowApplication {
    @Override
    public void onCreate() {
        dropEarlierStarts(this);
        AppX.init(this); // the core service's account reads the app config as it starts
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
        super.onCreate();
        newDatingChannel();
    }

    /**
     * A new process has no runtime components and no event subscribers yet; every test runs in this one JVM, so the
     * ones earlier tests' starts made (holding those starts' lcs clients and listeners) are dropped first, as the
     * process ending drops them (no onDestroy: those reach the earlier start's client, which binds the service again).
     * Piled up, the raw subscribers also made EventCenter's type-by-cast check meet HotSpot's trace-less exceptions.
     * A new process has also not read the link-mic block list (an offline config on the device) nor whether the
     * first-run permission request is due (DeviceUtils caches it for the process: cached "not due", an activity's
     * startActivityForResult waits for the LCS account) and has nobody
     * as the current user (an earlier login's uid read as "self" drops that uid's room pushes). Nor does the earlier
     * start's lcs client live on: replies its service still sends for that start's requests are dropped (they reached
     * that start's rooms in the next test: a left room's enter reply ended in its switch-room path). Its account
     * runtime's QQ sign-in was made on an earlier start's application (the page it starts went to that one). Nor does it
     * hold the extensions an earlier start's rooms added (a room left open still answered, say, whether rockets show),
     * nor the stream size an earlier test had the anchor send (a wide stream) in the media stand-in.
     */
    private static void dropEarlierStarts(Context app) {
        try {
            Field components = RuntimeCenter.class.getDeclaredField("components");
            components.setAccessible(true);
            ((Map<?, ?>) components.get(null)).clear();
            Field subscribers = EventCenter.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(null)).clear();
            Field roomPushes = RoomPushMgr.class.getDeclaredField("instance"); // the earlier rooms' push listeners
            roomPushes.setAccessible(true);
            roomPushes.set(null, null);
            Field permissionState = DeviceUtils.class.getDeclaredField("permissionState");
            permissionState.setAccessible(true);
            permissionState.setInt(null, -1);
            Field roomEvents = RoomEventCenter.class.getDeclaredField("sInstance"); // the earlier rooms' event processors
            roomEvents.setAccessible(true);
            roomEvents.set(null, null);
            Field extensions = ExtensionCenter.class.getDeclaredField("loader"); // the earlier rooms' extensions
            extensions.setAccessible(true);
            extensions.set(null, null);
            Field linkMicBlockList = LinkMicBlockUtil.class.getDeclaredField("instance"); // read from this start's files
            linkMicBlockList.setAccessible(true);
            linkMicBlockList.set(null, null);
            AccountRuntime.init(app); // the QQ sign-in starts its page on it
            Global.init(app); // the base library's context: its stores are this start's, not an earlier install's
            Field accountComponents = AccountRuntime.class.getDeclaredField("components");
            accountComponents.setAccessible(true);
            ((Map<?, ?>) accountComponents.get(null)).remove(OpenSdkQQLogin.class);
            Field users = UserManager.class.getDeclaredField("instance");
            users.setAccessible(true);
            Constructor<UserManager> newUsers = UserManager.class.getDeclaredConstructor();
            newUsers.setAccessible(true);
            users.set(null, newUsers.newInstance());
            RtmpPlayer.setStreamFrameSize(RtmpPlayer.FRAME_WIDTH, RtmpPlayer.FRAME_HEIGHT);
            LcsProxy earlierClient = AppRuntime.getLcsClient();
            if (earlierClient != null) {
                Field sentTasks = LcsProxy.class.getDeclaredField("sentTasks");
                sentTasks.setAccessible(true);
                ((Map<?, ?>) sentTasks.get(earlierClient)).clear();
                ThreadCenter.clear(earlierClient);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new process also loads the dating rooms' channel afresh (made when its class loads, on the running start's
     * room channel): one an earlier test's start made listens for room pushes on that start's channel. It is made
     * anew once this start runs; a JVM that has not loaded it yet makes it on first use anyway.
     */
    private static void newDatingChannel() {
        try {
            Class<?> service = Class.forName("com.tencent.now.od.cs.NowCSChannelAdapterService", false,
                    TestNowApplication.class.getClassLoader());
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            if ((Boolean) unsafe.getClass().getMethod("shouldBeInitialized", Class.class).invoke(unsafe, service)) {
                return;
            }
            Field channel = service.getDeclaredField("INSTANCE");
            channel.setAccessible(true);
            Constructor<?> newChannel = service.getDeclaredConstructor();
            newChannel.setAccessible(true);
            channel.set(null, newChannel.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
