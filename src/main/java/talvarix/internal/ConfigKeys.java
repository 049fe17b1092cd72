/*
 * Gathers the string keys for the King Card SDK settings into two nested holders: Intervals for
 * timing, retry and login keys, and Flags for switch keys. Only the key strings are set here. No
 * value types or defaults are given. A reader and a writer of the same setting must use the same
 * constant.
 */
package talvarix.internal;

/**
 * Keys of the King Card SDK's settings in ConfigStore.
 */
public final class ConfigKeys {
    /**
     * Keys for time intervals, retry counts and manual-login settings.
     */
    public static final class Intervals {
        /**
         * The phone number keys split by success, failure, and success without an adapter.
         */
        public static final String PHONE_NUMBER_SUC_INTERVAL = "phone_number_suc_interval";
        public static final String PHONE_NUMBER_FAIL_INTERVAL = "phone_number_fail_interval";
        public static final String PHONE_NUMBER_SUC_NOT_ADAPTER_INTERVAL = "phone_number_suc_not_adapter_interval";
        public static final String KING_CARD_CHECK_INTERVAL = "king_card_check_interval";
        /**
         * The two RETRY_TIMES keys name counts, not intervals, despite the holder's name.
         */
        public static final String KING_CARD_CHECK_RETRY_TIMES = "king_card_check_retry_times";
        public static final String PHONE_NUMBER_GET_RETRY_TIMES = "phone_number_get_retry_times";
        public static final String MANUALLY_LOGIN_EXPIRED_TIME = "manually_login_expired_time";
        /**
         * Also a login setting rather than an interval, grouped here with the expiry key.
         */
        public static final String MANUAL_LOGIN_FIRST = "manual_login_first";
    }

    /**
     * Keys for on-off switches.
     */
    public static final class Flags {
        public static final String CLEAR_NETWORK_CHANGE_INTERVAL = "clear_network_change_interval";
        public static final String CLOSE_AUTO_CLEAR_CACHE = "close_auto_clear_cache";
        /**
         * The key string matches the constant name in lower case, as with every key in both
         * holders.
         */
        public static final String REMOTE_SWITCH = "remote_switch";
    }
}
