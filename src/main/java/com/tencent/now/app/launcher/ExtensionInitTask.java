/*
 * Registers app extensions from the R.xml.extensions resource through ExtensionCenter.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.nowod.R;

public class ExtensionInitTask implements Launcher.Task
{

    @Override
    public void execute(Context context) {
        ExtensionCenter.init(context, R.xml.extensions);
    }
}
