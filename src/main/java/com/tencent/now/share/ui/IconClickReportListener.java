/*
 * Receives the current share source after a share icon click.
 */
package com.tencent.now.share.ui;

public interface IconClickReportListener {
    void shareIconClickReport(int source);
}
