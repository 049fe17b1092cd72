package com.tencent.now.app.switchsvr;

/**
 * Asks the config server for one on/off switch: the switch id is a config index whose value "1"
 * means on. The listener hears the answer; a failed request (channel error or timeout) gives no
 * answer, so the caller keeps what it had.
 */
public class SwitchSvr {
    private int switchId;
    private ISwitchResult listener;

    public interface ISwitchResult {
        void onResult(boolean isOn);
    }

    public SwitchSvr setSwitchId(int switchId) {
        this.switchId = switchId;
        return this;
    }

    public SwitchSvr setResultListener(ISwitchResult listener) {
        this.listener = listener;
        return this;
    }

    public void query() {
        CommonConfigServer.fetchConfig(switchId, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int code, String value) {
                if (code >= 0 && listener != null) {
                    listener.onResult("1".equals(value));
                }
            }
        });
    }
}
