// Stand-in for the log SDK's host-facing interfaces (com.tencent.mtt.log.access, the maker's SDK,
// served by no registry).
package com.tencent.mtt.log.access;

import android.content.Context;

import java.util.List;

public class LogInterfaces {
    /** Runs the SDK's background work. */
    public interface IPluginTaskExecutor {
        void execute(Runnable runnable);
    }

    /** A log SDK plugin the host can start, stop, configure and drive. */
    public interface ITeslyPlugin {
        void start(Context context);

        void stop();

        void setInUse(boolean inUse);

        boolean isInUse();

        void setParams(List params);

        void onAction(Object... objects);
    }

    /** Gets the host's state changes and hands them on to child listeners. */
    public interface IHostStateListener {
        void addChildListener(IHostStateListener listener);

        void onHostStateChange(int stateCode);

        void removeChildListener(IHostStateListener listener);
    }

    /** Gets a plugin's results. */
    public interface IPluginResultHandler {
    }

    /** Shows the SDK's toasts. */
    public interface IToaster {
        void showToast(Context context, String msg, int duration);
    }

    /** Gives the SDK remote settings. */
    public interface IRemoteConfigProvider {
        List<String> getBusinessWhiteList();
    }
}
