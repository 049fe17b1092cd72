/*
 * Thin wrapper over a SplitedProgressBar that rejects a null bar at construction and filters calls
 * before forwarding them. Zero counts are ignored, and progress for an index at or beyond the
 * bar's total count is dropped, so callers can pass values without checking them first.
 */
package com.tencent.shortvideoplayer.viewmodel;

import android.view.View;

import com.tencent.shortvideoplayer.widget.SplitedProgressBar;

import java.security.InvalidParameterException;

public class ProgressControler {
    private SplitedProgressBar progressBar;

    public ProgressControler(SplitedProgressBar progressBar) {
        if (progressBar == null) {
            throw new InvalidParameterException("ProgressControler: progressBar is null");
        }
        this.progressBar = progressBar;
    }

    public int getTotalCount() {
        return progressBar.totalCount;
    }

    public void setTotalCount(int count) {
        if (count != 0) {
            progressBar.setTotalCount(count);
        }
    }

    public void setHidden(boolean hidden) {
        // GONE rather than INVISIBLE also frees the bar's layout space while hidden.
        progressBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setShowMaxCount(int count) {
        if (count != 0) {
            progressBar.setShowMaxCount(count);
        }
    }

    public void setProgress(int index, int progressPercent) {
        if (index < progressBar.totalCount) {
            progressBar.setProgress(index, progressPercent);
        }
    }
}
