/*
 * Plugin that finds the teenage-mode button in each created page container and forwards its clicks
 * to Outsource.ITeenageDef.onTeenageModeButtonClick(). Page refreshes leave the button untouched.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.teenageplugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbenex.Outsource;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;

public class TeenagePlugin extends BaseTeenageShortVideoPlugin {

    @Override
    public void initView(ViewGroup container, int position) {
        // The cast needs the view with id teenage_mode_button to be a LinearLayout, or a
        // ClassCastException is thrown. If the container has no such id, the next line throws a
        // NullPointerException.
        teenageButton = (LinearLayout) container.findViewById(R.id.teenage_mode_button);
        teenageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Outsource.ITeenageDef.onTeenageModeButtonClick();
            }
        });
    }

    private LinearLayout teenageButton;
    @Override
    public void updateView(ViewGroup container, int position, Object payload) {
    }

    private long lastTime = 0L;
    private final String logTag = "TeenageMode-TeenagePlugin";
    
}
