/*
 * Places every content view inside a shared layout with a common title bar. Each setContentView
 * overload first calls initLayout, which installs that layout and creates a new CommonActionBar
 * whose left button triggers back navigation. It then places the caller's layout or view into the
 * root FrameLayout. Title, background and divider calls reach the bar only once it exists.
 */
package com.tencent.now.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.framework.baseactivity.AppActivity;

public class LiveCommonTitleActivity extends AppActivity
{
    private static final String TAG = LiveCommonTitleActivity.class.getSimpleName();

    /**
     * Stays null until a setContentView overload runs, which is why the setters below check it.
     */
    protected CommonActionBar actionBar;

    public LiveCommonTitleActivity()
    {
    }

    public void setContentView(int layoutResID)
    {
        FrameLayout layout = initLayout();

        // With attachToRoot set to true, the inflated views are added straight into the root
        // frame.
        LayoutInflater.from(this).inflate(layoutResID, layout, true);
    }

    @Override
    public void setContentView(View view)
    {
        FrameLayout layout = initLayout();
        layout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        FrameLayout layout = initLayout();
        layout.addView(view, params);
    }

    protected FrameLayout initLayout()
    {
        // Calls super to avoid this class's own overrides. Each call replaces the whole window
        // content and builds a new title bar, so a second setContentView drops whatever content
        // was set before.
        super.setContentView(R.layout.layout_live_common_title_activity);

        getWindow().setBackgroundDrawable(null);

        this.actionBar = new CommonActionBar(this, this.findViewById(R.id.action_bar));
        this.actionBar.setLeftClickListener(new View.OnClickListener()
        {

            public void onClick(View paramAnonymousView)
            {
                try
                {
                    LiveCommonTitleActivity.this.onBackPressed();
                } catch (IllegalStateException e) {
                    LogUtil.i(TAG, "IllegalStateException occurred");
                    ThrowableExtension.a(e);
                }
            }
        });
        return (FrameLayout) findViewById(R.id.root);
    }

    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        // Before any content is set, only the activity's own title changes.
        if (this.actionBar != null)
        {
            this.actionBar.setTitle(title);
        }
    }

    public CommonActionBar getTitleBar()
    {
        return this.actionBar;
    }

    public void setActionBarBackground(int resId){
        if (this.actionBar != null)
        {
            this.actionBar.setBackgroundResId(resId);
        }
    }

    public void disableDividerLine(){
        if (this.actionBar != null)
        {
            this.actionBar.hideDividerLine();
        }
    }
}
