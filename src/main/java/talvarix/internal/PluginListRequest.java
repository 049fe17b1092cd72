/*
 * GET request for the newest plugin list; it sends no body, and validateResponse turns a bad
 * response into a ClientException.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.http.BaseRequest;

class PluginListRequest extends BaseRequest {
    PluginListRequest() {
        super("https://push.plugins.example/public/plugin/list/newest");
    }

    @Override
    public String buildBody() {
        return null;
    }

    void validateResponse(final PluginListParser resp) throws ClientException {
        // A non-200 code is rethrown with the server's own code and message.
        if (resp.code != 200) {
            throw new ClientException(resp.code, resp.msg);
        } else if (null == resp.data || null == ((PluginListData) resp.data).plugins) {
            throw new ClientException(3001, "ERR_RESPONSE_DATA_EMPTY " + resp.msg);
        }
    }

    /**
     * 拉取线上插件列表
     */
    public void fetch() {
        doGet();
    }
}
