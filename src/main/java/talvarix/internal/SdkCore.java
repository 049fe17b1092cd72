/*
 * Holds the SDK's process-wide state: the log printer, the configuration objects, and a once-only
 * init. init prepares SdkState, records whether this is the main process, starts the Bootstrap,
 * and requests a guid, marking success only after these steps. applyConfig copies optional tuning
 * values from a Bundle into the config store. setLogPrinter connects Logger output to a
 * caller-supplied printer, which LogPrintForwarder reads as well.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dualsim.common.ILogPrint;
import dualsim.common.IPhoneInfoBridge;
import dualsim.common.KcConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkCore {
    private static volatile SdkCore instance;
    public KcConfig config;
    /**
     * Read by LogPrintForwarder; set through setLogPrinter.
     */
    public ILogPrint logPrinter;
    public IPhoneInfoBridge phoneInfoBridge;
    /**
     * Becomes true only after a successful init, so a failed init can be retried.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Every numeric option uses -1 to mean absent. A key the bundle lacks, or one set to exactly
     * -1, leaves the stored value untouched. A null bundle or a missing config store makes the
     * call do nothing.
     */
    public static void applyConfig(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ConfigStore configStore = ServiceLocator.get(StoreProvider.class).getConfigStore();
        if (configStore == null) {
            return;
        }
        long sucInterval = bundle.getLong("phoneNumberSucInterval", -1L);
        if (sucInterval != -1) {
            configStore.put(ConfigKeys.Intervals.PHONE_NUMBER_SUC_INTERVAL, sucInterval);
        }
        long failInterval = bundle.getLong("phoneNumberFailInterval", -1L);
        if (failInterval != -1) {
            configStore.put(ConfigKeys.Intervals.PHONE_NUMBER_FAIL_INTERVAL, failInterval);
        }
        long kingCardInterval = bundle.getLong("kingCardCheckInterval", -1L);
        if (kingCardInterval != -1) {
            configStore.put(ConfigKeys.Intervals.KING_CARD_CHECK_INTERVAL, kingCardInterval);
        }
        long sucNotAdapterInterval = bundle.getLong("phoneNumberSucNotAdapterInterval", -1L);
        if (sucNotAdapterInterval != -1) {
            configStore.put(ConfigKeys.Intervals.PHONE_NUMBER_SUC_NOT_ADAPTER_INTERVAL, sucNotAdapterInterval);
        }
        long clearNetworkInterval = bundle.getLong("clearNetworkChangeInterval", -1L);
        if (clearNetworkInterval != -1) {
            // This interval is stored under a Flags key, unlike the other intervals.
            configStore.put(ConfigKeys.Flags.CLEAR_NETWORK_CHANGE_INTERVAL, clearNetworkInterval);
        }
        long loginExpiredTime = bundle.getLong("manuallyLoginExpiredTime", -1L);
        if (loginExpiredTime != -1) {
            configStore.put(ConfigKeys.Intervals.MANUALLY_LOGIN_EXPIRED_TIME, loginExpiredTime);
        }
        int kingCardRetryTimes = bundle.getInt("kingCardCheckRetryTimes", -1);
        if (kingCardRetryTimes != -1) {
            configStore.put(ConfigKeys.Intervals.KING_CARD_CHECK_RETRY_TIMES, kingCardRetryTimes);
        }
        int phoneNumberRetryTimes = bundle.getInt("phoneNumberGetRetryTimes", -1);
        if (phoneNumberRetryTimes != -1) {
            configStore.put(ConfigKeys.Intervals.PHONE_NUMBER_GET_RETRY_TIMES, phoneNumberRetryTimes);
        }
        // Only a true value is written, as 1. A false or missing flag never clears an earlier
        // setting.
        if (bundle.getBoolean("closeAutoClearCache", false)) {
            configStore.put(ConfigKeys.Flags.CLOSE_AUTO_CLEAR_CACHE, 1);
        }
        // Unlike the other options, this one is written on every call and falls back to false when
        // the bundle lacks the key.
        configStore.put(ConfigKeys.Intervals.MANUAL_LOGIN_FIRST, bundle.getBoolean("manualLoginFirst", false));
    }

    public static void setDebugMode(boolean enabled) {
        Logger.setDebugEnabled(enabled);
    }

    /**
     * The listener ignores the level and prints "[tag] message": tag "KcInner" with "guid:abc"
     * prints "[KcInner] guid:abc". A null printer silences output without removing the listener.
     */
    public final void setLogPrinter(final ILogPrint logPrint) {
        this.logPrinter = logPrint;
        Logger.setLogListener(new LogListener() {
            @Override
            public final void onLog(int level, String tag, String message) {
                try {
                    if (logPrint != null) {
                        logPrint.print(String.format("[%s] %s", tag, message));
                    }
                } catch (Throwable th) {
                    ThrowableExtension.printStackTrace(th);
                }
            }
        });
    }

    /**
     * Synchronized and idempotent: once initialized, later calls return true without redoing work.
     * When SdkState.init fails, the flag stays false, the failure is logged, and false is
     * returned.
     */
    public final synchronized boolean init(Context context) {
        boolean result;
        if (this.initialized.get()) {
            result = this.initialized.get();
        } else {
            result = SdkState.init(context);
            if (!result) {
                Logger.error("KcInner", "talvarix init failed");
            } else {
                // Main process means the current process name equals the package name.
                // AdapterBridge relies on this flag to choose its path.
                SdkState.setMainProcess(context.getPackageName().equals(ProcessUtils.getProcessName(context)));
                Bootstrap.getInstance().start();
                boolean hasSender = true;
                // A missing sender or a failing guid request is ignored and does not prevent init
                // from succeeding.
                try {
                    RequestSender requestSender = ServiceLocator.get(RequestSender.class);
                    if (requestSender == null) {
                        hasSender = false;
                    }
                    if (hasSender) {
                        requestSender.requestGuid(new GuidListener() {
                            @Override
                            public final void onGuid(String guid) {
                                Logger.info("KcInner", "guid:" + guid);
                            }
                        });
                    }
                } catch (Throwable ignored) {
                }
                this.initialized.set(true);
                result = this.initialized.get();
            }
        }
        return result;
    }
}
