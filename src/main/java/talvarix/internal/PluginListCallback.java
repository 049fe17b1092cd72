/*
 * Listener for one plugin-list request: forwards the result code and body to the config's
 * handleFetchResult along with the request, which is needed there for validateResponse.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.http.ResultListener;

class PluginListCallback implements ResultListener {
    final RemotePluginConfig config;
    final PluginListRequest request;

    PluginListCallback(RemotePluginConfig config, PluginListRequest request) {
        this.config = config;
        this.request = request;
    }

    @Override
    public void onResult(final int resultCode, final String resultMsg) {
        this.config.handleFetchResult(request, resultCode, resultMsg);
    }
}
