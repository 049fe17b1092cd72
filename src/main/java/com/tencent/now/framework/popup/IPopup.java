/*
 * Queue of dialogs driven by lifecycle calls, with priority registration and a close callback.
 */
package com.tencent.now.framework.popup;

import android.support.v4.app.FragmentManager;

public interface IPopup {

    void resume();

    void pause();

    void release();

    FragmentManager getFragmentManager();

    void registerDialog(BaseQueueDialog dialog, int emergent, boolean currentShowing);

    void closeDialog();
}
