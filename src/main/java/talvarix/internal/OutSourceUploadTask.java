/*
 * Starts an upload tagged as out-source when a short code is available, attaching that code and
 * fixed statistics fields as extra parameters.
 */
package talvarix.internal;

import android.text.TextUtils;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.plugin.outsource.OutSourcePlugin;

import java.util.HashMap;
import java.util.Map;

public final class OutSourceUploadTask implements Runnable {
    @Override
    public void run() {
        String outSourceInfo = OutSourcePlugin.getShortCode();
        // With no short code nothing is uploaded; only an error is logged.
        if (TextUtils.isEmpty(outSourceInfo)) {
            LogFacade.error("LOGSDK_OutSourcePlugin", "doUpload, outSourceInfo is null, return");
        } else {
            UploadSetting uploadSetting = new UploadSetting();
            // Type 10, the tag and the fixed extra fields are the same on every run. The short
            // code is the only value that varies.
            uploadSetting.setUploadType(10);
            Map extraParams = new HashMap();
            extraParams.put("ft_name", "outsource");
            extraParams.put("module", "statis");
            extraParams.put("code_type", "Unknown");
            extraParams.put("outsource_shortcode", outSourceInfo);
            uploadSetting.setUploadTag("outsource_upload");
            uploadSetting.setExtraParams(extraParams);
            Logs.a(uploadSetting, null);
            LogFacade.debug("LOGSDK_OutSourcePlugin", "doUpload, params: " + extraParams.toString());
        }
    }
}
