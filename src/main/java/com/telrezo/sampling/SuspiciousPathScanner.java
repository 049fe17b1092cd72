/*
 * Scans the entries returned by RiskChecker.listProcesses, treated as MountEntry objects with a
 * path and a type, against two sets of decoded names. collectReports returns up to two
 * ReportItems. The first lists every path containing a suspicious name. The second lists, up to a
 * cap, paths of type 2 or lower that start with "/" but not with a system prefix and contain no
 * suspicious or blocked name. Each item's content joins the paths with "_" and drops the trailing
 * separator.
 */
package com.telrezo.sampling;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Check for suspicious paths.
 * 
 */
public final class SuspiciousPathScanner {
    /**
     * Filled once in the static block; being a HashSet, equal decoded names collapse into one
     * entry.
     */
    private static final Set suspiciousNames = new HashSet();
    /**
     * Used only by buildPathReport, to leave out paths that contain this name.
     */
    private static final Set blockedNames;

    static {
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_1));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_2));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_3));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_4));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_5));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_6));
        suspiciousNames.add(StringResources.decode(StringResources.KEY_SUSPICIOUS_PATH_7));
        blockedNames = new HashSet();
        blockedNames.add(StringResources.decode(StringResources.KEY_IGNORED_PATH));
    }

    public static List collectReports() {
        List reports = new ArrayList();
        // Elements are cast to MountEntry in both builders, so any other element type throws
        // ClassCastException.
        List mounts = RiskChecker.listProcesses();

        // The match report comes first, so the result holds zero, one or two items in that order.
        reports.addAll(buildMatchReport(mounts));
        reports.addAll(buildPathReport(mounts));
        return reports;
    }

    /**
     * There is no break in the inner loop, so a path that contains two suspicious names is
     * appended twice.
     */
    private static List buildMatchReport(List mounts) {
        StringBuilder data = new StringBuilder();
        List reports = new ArrayList();
        Iterator entries = mounts.iterator();
        while (entries.hasNext()) {
            MountEntry entry = (MountEntry) entries.next();
            Iterator names = suspiciousNames.iterator();
            while (names.hasNext()) {
                String name = (String) names.next();
                if (entry.path.contains(name)) {
                    data.append(entry.path);
                    data.append("_");
                }
            }
        }

        String content = data.toString();
        // An empty builder means nothing matched, and no item is added.
        if (!TextUtils.isEmpty(content)) {
            ReportItem item = new ReportItem();
            item.type = new StringBuilder().append(StringKeys.TYPE_PREFIX).append(StringKeys.TYPE_SUSPICIOUS_MATCH).toString();
            // Removes the trailing "_". Example: "a_b_" becomes "a_b".
            item.content = content.substring(0, content.length() - 1);
            reports.add(item);
        }
        return reports;
    }

    private static List buildPathReport(List mounts) {
        List reports = new ArrayList();
        StringBuilder data = new StringBuilder();
        Iterator entries = mounts.iterator();
        boolean matched = false;
        int matchCount = 0;
        while (entries.hasNext()) {
            MountEntry entry = (MountEntry) entries.next();
            // Only entries of type 2 or lower are considered.
            if (entry.type <= 2) {
                if (entry.path.startsWith("/")) {
                    // These are plain prefix checks, so "/systemfoo" is also skipped.
                    if (!entry.path.startsWith("/system") &&
                            !entry.path.startsWith("/dev") &&
                            !entry.path.startsWith("/sbin") &&
                            !entry.path.startsWith("/init")) {
                        // Reset for each entry so that an earlier match does not carry over.
                        matched = false;
                        Iterator names = suspiciousNames.iterator();
                        while (true) {
                            if (names.hasNext()) {
                                String name = (String) names.next();
                                if (entry.path.contains(name)) {
                                    matched = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        // Blocked names are checked only when no suspicious name matched. Either
                        // kind of match keeps the path out of this report.
                        if (!matched) {
                            Iterator blocked = blockedNames.iterator();
                            while (true) {
                                if (blocked.hasNext()) {
                                    String name = (String) blocked.next();
                                    if (entry.path.contains(name)) {
                                        matched = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!matched) {
                                data.append(entry.path);
                                data.append("_");
                                matchCount++;
                                // The count is checked after each append, so the sixth path stops
                                // the scan and at most six paths are listed.
                                if (matchCount > 5) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        String content = data.toString();
        if (!TextUtils.isEmpty(content)) {
            ReportItem item = new ReportItem();
            item.type = new StringBuilder().append(StringKeys.TYPE_PREFIX).append(StringKeys.TYPE_SUSPICIOUS_PATH).toString();
            // Trims the trailing separator as in buildMatchReport, for example "x_y_" becomes
            // "x_y".
            item.content = content.substring(0, content.length() - 1);
            reports.add(item);
        }

        return reports;
    }
}
