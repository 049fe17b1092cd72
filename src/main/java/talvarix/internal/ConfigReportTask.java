package talvarix.internal;

import android.content.Context;

import com.qq.antibot.sdk.HttpPoster;
import com.telrezo.sampling.CacheFileManager;
import com.telrezo.sampling.ClickReport;
import com.telrezo.sampling.ConfigStore;
import com.telrezo.sampling.RiskChecker;
import com.telrezo.sampling.SensorHub;

import java.io.File;

/**
 * Caches a click report in a file and, once two or more wait for the same scene and click type,
 * sends the oldest to the server and deletes it when the server took it.
 */
public final class ConfigReportTask implements Runnable {
    private final CacheFileManager manager;
    private final ClickReport report;

    public ConfigReportTask(CacheFileManager manager, ClickReport report) {
        this.manager = manager;
        this.report = report;
    }

    @Override
    public void run() {
        Context context = SensorHub.getInstance().getContext();
        if (context == null) {
            return;
        }
        int scene = report.getSceneId();
        int clickType = report.getClickType();
        String path = CacheFileManager.getNewFilePath(context, scene, clickType);
        if (path.length() == 0) {
            return;
        }
        RiskChecker.writeFile(path, report.toString().getBytes());
        String oldest = CacheFileManager.findLatestFile(context, scene, clickType);
        if (oldest.length() == 0) {
            return;
        }
        try {
            String content = new String(RiskChecker.readFileBytes(oldest), "UTF-8");
            int code = HttpPoster.post(ConfigStore.getInstance().getServerUrl() + "/click", "text/plain", "UTF-8",
                    content, new StringBuilder());
            if (code == 0) {
                new File(oldest).delete();
            }
        } catch (Exception e) {
        }
    }
}
