/*
 * Fetches the remote plugin list and keeps it as a map from plugin key to PluginInfo.
 * fetchPluginListSync clears the map and sends a GET whose listener routes the response to
 * handleFetchResult, which parses, validates and fills the map. getPluginMap returns null from the
 * start of a fetch until a response passes validation.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.util.CollectionUtils2;

import java.util.HashMap;
import java.util.Map;

public class RemotePluginConfig {
    private static final String LOG_TAG = "LOGSDK_RemotePluginConfig";

    /**
     * Static, so the limit of two fetches is shared by all instances for the life of the process;
     * nothing here resets it.
     */
    private static int requestCount = 0;
    Map pluginMap = null;

    final void handleFetchResult(final PluginListRequest request, final int resultCode, final String resultMsg) {
        LogFacade.warn(LOG_TAG, "handleFetchResult, onResult, resultCode: " + resultCode + ", resultMsg: " + resultMsg);
        PluginListParser resp;
        try {
            resp = new PluginListParser();
            resp.parse(resultMsg);
            request.validateResponse(resp);

            // The map is created only after validation passes, so a rejected response leaves it
            // null from the reset in fetchPluginListSync.
            this.pluginMap = new HashMap<String, PluginInfo>();
            CollectionUtils2.forEach(((PluginListData) resp.data).plugins, new PluginConfigEntryConsumer(this));
        } catch (Exception e) {
            LogFacade.logError(LOG_TAG, e);
        } catch (OutOfMemoryError e) {
            LogFacade.logError(LOG_TAG, e);
        }
    }

    public Map getPluginMap() {
        return this.pluginMap;
    }

    /**
     * 同步拉取线上列表，最多只允许请求两次
     */
    public void fetchPluginListSync() throws ClientException {
        LogFacade.warn(LOG_TAG, "fetchPluginListSync");
        if (requestCount >= 2) {
            throw new ClientException(8301, "ERROR_PLUGIN_LIST_REQ_TOO_OFTEN");
        }

        this.pluginMap = null;

        final PluginListRequest request = new PluginListRequest();

        request.listener = new PluginListCallback(this, request);

        request.fetch();
        // Counted only after fetch returns, so a call that throws does not use up an attempt.
        requestCount++;
    }
}
