/*
 * Contract for a share dialog part that adds its views to a container.
 */
package com.tencent.now.share.ui;

import android.view.ViewGroup;

public interface IShareUI {
    void onDialogVisibilityChanged(boolean visible);
    void inflateInto(ViewGroup contentContainer);
}
