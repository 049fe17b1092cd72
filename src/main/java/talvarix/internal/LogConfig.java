/*
 * Holds the settings for a log writer and builds log tags from a bit mask.
 */
package talvarix.internal;

import android.text.TextUtils;

public class LogConfig {
    public final int maxLen;
    public final int level;
    public final String prefix;
    public volatile String logDir;

    public LogConfig(String logDir, int maxLen, int level, String tagPrefix) {
        this.logDir = logDir;
        this.maxLen = maxLen;
        this.level = level;
        this.prefix = tagPrefix;
    }

    /**
     * Bit 1 adds the tag, bit 2 adds _module and bit 4 adds _business, and empty module or
     * business parts are skipped. For example, strategy 5 with tag "net", module "ui" and business
     * "pay" gives "net_pay". Strategy 0, or a result that ends up empty, gives the shared
     * catch-all tag.
     */
    public static String buildTag(int strategy, String tag, String module, String business) {
        if (strategy == 0) {
            return "verbose_#ALLTOGETHER";
        }

        StringBuilder builder = new StringBuilder(48);
        if ((strategy & 1) > 0) {
            builder.append(tag);
        }
        if ((strategy & 2) > 0 && !TextUtils.isEmpty(module)) {
            builder.append("_").append(module);
        }
        if ((strategy & 4) > 0 && !TextUtils.isEmpty(business)) {
            builder.append("_").append(business);
        }

        String result = builder.toString();
        return result.isEmpty() ? "verbose_#ALLTOGETHER" : result;
    }
}
