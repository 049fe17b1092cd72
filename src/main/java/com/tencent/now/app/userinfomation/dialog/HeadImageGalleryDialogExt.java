/*
 * Extension entry point that opens the head image gallery from ExtensionData. It reads the URL
 * list, a fragment tag that defaults to "unkown" and a FragmentActivity, then shows the gallery at
 * the first image with host controls hidden.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import java.util.ArrayList;

public class HeadImageGalleryDialogExt implements IExtension
{
    @Override
    public void onCreate(Context context)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void process(ExtensionData data)
    {
        ArrayList<String> urlList = (ArrayList<String>) data.get("urls");
        String tag = data.getString("tag", "unkown");
        FragmentActivity activity = (FragmentActivity) data.get("activity");

        HeadImageGalleryDialog dialog = HeadImageGalleryDialog.newInstance(urlList, 0, false);

        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
