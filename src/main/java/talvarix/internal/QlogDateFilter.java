/*
 * Selects .qlog files whose names pass the log command's tag, business and type-mask filters and
 * fall within the given start and end dates.
 */
package talvarix.internal;

import android.text.TextUtils;

import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.file.LogFileManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

public final class QlogDateFilter implements FilenameFilter {
    final LogCommand config;
    final Date startDate;
    final Date endDate;

    public QlogDateFilter(final LogCommand config, final Date startDate, final Date endDate) {
        this.config = config;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean accept(final File dir, final String name) {
        // The checks short-circuit left to right, so an empty or null name is rejected first and
        // the plain suffix test runs before the LogFileManager lookups.
        return !TextUtils.isEmpty(name) && name.endsWith(".qlog") && LogFileManager.matchesCommandTag(name, this.config) && LogFileManager.matchesBusinessFilter(name, this.config) && LogFileManager.matchesLogTypeMask(name, this.config) && LogFileManager.isLogWithinTimeSpan(name, this.startDate, this.endDate);
    }
}
