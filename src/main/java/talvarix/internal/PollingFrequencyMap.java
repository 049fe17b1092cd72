/*
 * Maps each POLLING_FREQUENCY constant's ordinal to a fixed case number (FASTER 1, FASTEST 2,
 * NORMAL 3), so a switch does not depend on enum order. Any other constant stays 0.
 */
package talvarix.internal;

import com.tencent.mtt.log.plugin.cmdfetch.POLLING_FREQUENCY;

// Maps POLLING_FREQUENCY ordinals to switch case indices
public class PollingFrequencyMap {
    public static final int[] $SwitchMap$com$tencent$mtt$log$plugin$cmdfetch$POLLING_FREQUENCY = new int[POLLING_FREQUENCY.values().length];

    static {
        try {
            $SwitchMap$com$tencent$mtt$log$plugin$cmdfetch$POLLING_FREQUENCY[POLLING_FREQUENCY.FASTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$mtt$log$plugin$cmdfetch$POLLING_FREQUENCY[POLLING_FREQUENCY.FASTEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$mtt$log$plugin$cmdfetch$POLLING_FREQUENCY[POLLING_FREQUENCY.NORMAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
