/*
 * Task that attaches a command's file parameters to a file list, then starts an upload through
 * Logs.a with the command's upload parameters, the given tag and a #FILEINSPECTOR entry.
 */
package talvarix.internal;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.file.LogUploader;

import java.util.List;

public final class UploadRunnable implements Runnable {
    final List files;
    final LogCommand config;
    final String tag;

    public UploadRunnable(final List files, final LogCommand config, final String tag) {
        this.files = files;
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void run() {
        LogUploader.attachFiles(this.files, this.config.fileParam);
        final UploadSetting setting = new UploadSetting();
        setting.setUploadTag(this.tag);
        setting.setExtraParams(this.config.uploadParam);
        setting.a(new String[] { "#FILEINSPECTOR" });
        Logs.a(setting, null);
    }
}
