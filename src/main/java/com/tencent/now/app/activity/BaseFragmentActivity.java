/*
 * Gives activities a base that installs a custom view as the action bar and, on destroy, drops
 * references that could keep the finished activity in memory. setOverlay must run before
 * setActionBar, because setActionBar reads the overlay flag to decide whether to clear the split
 * bar's background too. onDestroy runs a device-specific reflection cleanup, then the normal
 * destroy, then detaches the content views, and always finishes with the input-method and
 * image-cache cleanup. Back presses that throw IllegalStateException are logged instead of
 * crashing. Activity results are forwarded to one optional listener.
 */
package com.tencent.now.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.common.widget.BaseActionBar;

import java.lang.reflect.Field;

public class BaseFragmentActivity extends FragmentActivity
{
    private BaseActionBar actionBar = null;
    private boolean overlay = false;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void setOverlay(boolean isOverlay)
    {
        overlay = isOverlay;
        // Android accepts requestFeature only before content is added to the window, so this must
        // be called before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    public void setActionBar(BaseActionBar actionBar)
    {
        // A null bar is ignored, and any bar installed earlier stays in place.
        if (actionBar != null)
        {
            this.actionBar = actionBar;
            ActionBar bar = getActionBar();
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            bar.setCustomView(actionBar.getView(), lp);
            // Passing DISPLAY_SHOW_CUSTOM as the whole option set clears the home, title and other
            // display flags, so only the custom view is shown.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setDisplayShowCustomEnabled(true);

            //hide icon

            bar.setIcon(null);
            bar.show();
            // ColorDrawable(0) is fully transparent, because all four ARGB channels are zero.
            bar.setBackgroundDrawable(new ColorDrawable(0));
            if(overlay)
            {
                bar.setBackgroundDrawable(new ColorDrawable(0));
                bar.setSplitBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // If any of these three steps throws, the steps after it are skipped and the exception
            // is logged. The cleanup after the try still runs.
            fixHuaWeiFastgrabConfigReaderMemoryLeak();
            super.onDestroy();
            clearContent();
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        ViewUtils.fixInputMethodManagerLeak(this);
        ImageLoader.getInstance().clearMemoryCache();
    }

    //华为Fastgrab ConfigReader 内存泄漏修复
    public void fixHuaWeiFastgrabConfigReaderMemoryLeak() {
        // Only acts when Build.MANUFACTURER matches the checked string, ignoring case. It reads
        // the static instance through reflection (the object argument to get is ignored for static
        // fields) and nulls its context only when it points at this activity, so a reference held
        // for another activity is left alone. Every failure, including any Throwable, goes to
        // ThrowableExtension.a and is not rethrown.
        if (!("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER))) {
            return;
        }

        try {
            Class cls = Class.forName("android.rms.iaware.FastgrabConfigReader");
            Field reader = cls.getDeclaredField("mFastgrabConfigReader");
            reader.setAccessible(true);
            Object configReader = reader.get(cls);
            Field mContext = cls.getDeclaredField("mContext");

            mContext.setAccessible(true);
            if (mContext.get(configReader) == this) {
                mContext.set(configReader, null);
            }
        } catch (ClassNotFoundException e) {
            ThrowableExtension.a(e);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.a(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.a(e);
        } catch (Throwable e) {
           ThrowableExtension.a(e);
        }
    }

    private void clearContent()
    {
        // Runs after super.onDestroy and removes every child of the window content frame, which
        // detaches the whole view tree from the window.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.removeAllViews();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed can throw IllegalStateException from the fragment machinery. Here it
        // is logged and the back press is dropped.
        try
        {
            super.onBackPressed();
        }
        catch (IllegalStateException e)
        {
            LogUtil.logException(e);
        }
    }

    public interface ActivityResultLlistener
    {
        public void onResult(int request, int result, Intent data);
    }

    /**
     * Holds a single listener, and each call to setActivityResultListener replaces it. The
     * listener runs after super.onActivityResult has dispatched the result to fragments.
     */
    public ActivityResultLlistener mResultListener;
    public void onActivityResult(int request, int result, Intent data)
    {
        super.onActivityResult(request, result, data);
        if(mResultListener != null)
        {
            mResultListener.onResult(request, result, data);
        }
    }
    @SuppressWarnings("unused")
    public void setActivityResultListener(ActivityResultLlistener listener)
    {
        mResultListener = listener;
    }
}
