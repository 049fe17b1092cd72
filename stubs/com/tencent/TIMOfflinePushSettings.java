// Stands in for the IM SDK's TIMOfflinePushSettings (com.tencent, the maker's SDK).
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
