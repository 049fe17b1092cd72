/*
 * Full-screen activity that hosts the teenage-mode short video fragment and starts the plugin
 * through Outsource.ITeenageDef. On creation it inflates the layout, puts the single fragment
 * instance into the teenage_fragment container, and makes the status bar immersive for the running
 * API level. A vendor-specific dark status bar call follows when the device maker matches. Back
 * needs two presses within two seconds: the first shows a prompt, and the second reports the
 * close, posts QuitAppEvent and finishes.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.now.app.mainpage.logic.QuitAppEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TeenageModeActivity extends AppActivity {

    /**
     * Created with the activity and put into the container by replace in onCreate.
     */
    private TeenageModeShortVideoFragment fragment = new TeenageModeShortVideoFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenage_mode);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawableResource(R.color.white);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.teenage_fragment, fragment);
        fragmentTransaction.commit();
        // Passing true asks for the light status bar flag, which only takes effect on API 23 and
        // up.
        gotoImmersive(this, true);

        LogUtil.e("Teenage|Activity", "initPlugin");
        // initPlugin is always called before startPlugin, once for each time the activity is
        // created.
        Outsource.ITeenageDef.initPlugin();
        Outsource.ITeenageDef.startPlugin();
    }

    /**
     * Chooses window settings by API level. From 23, content is laid out under a transparent
     * status bar with stable insets, and the light status bar is optional. From 21, the same
     * happens without the light option. On 19 and 20 only the translucent status flag is set, and
     * below 19 nothing changes. A null activity or window skips all of it.
     */
    public void gotoImmersive(final Activity activity, boolean resetTopBar) {
        if (activity != null && activity.getWindow() != null) {
            LogUtil.i("EnterRoomTime", "gotoImmersive");
            Window window = activity.getWindow();
            LogUtil.i("Teenage|Activity", "Build.VERSION.SDK_INT is: " + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View root = window.getDecorView();
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (resetTopBar)
                    uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                root.setSystemUiVisibility(uiOption);
                // setStatusBarColor only works with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
                // FLAG_TRANSLUCENT_STATUS cleared, which is why these flags come first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View root = window.getDecorView();
                root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Always asks for dark status bar mode, whatever resetTopBar was.
            if (isXiaoMi()) {
                setXiaoMiStatusBar(window, true);
            }
        }
    }

    public boolean isXiaoMi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * Reads the dark mode bit from a vendor LayoutParams class by reflection and calls
     * setExtraFlags(value, mask) on the window. The mask is the bit itself, so only that bit
     * changes: it is set when dark and cleared otherwise. If the class, field or method is
     * missing, the exception is caught and only printed, so the window is left as it was.
     */
    public void setXiaoMiStatusBar(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Starts at 0, so the first back press always gives a huge difference and shows the prompt.
     */
    long lastBackPressedTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastBackPressedTime;
        if (diff > 2000) {
            UIUtil.showToast(R.string.exit_prompt_wording, false);
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            new ReportTask().setModule("client").setAction("close").send();
            EventCenter.post(new QuitAppEvent());
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the super class and then only logs the request code.
        LogUtil.i("Teenage|Activity", "onActivityResult()" + requestCode);
    }
}
