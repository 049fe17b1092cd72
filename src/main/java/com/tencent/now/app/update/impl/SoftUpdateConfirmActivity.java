/*
 * Shows the new version and its description and collects the user's update choice. Each finish()
 * and each onStop call releaseWait, which wakes the thread blocked in
 * ActivityUpdateConfirmPass.confirm. Only an update click with network access and mounted external
 * storage sets confirmed before that happens. Strategy 1 marks a forced update: cancel is
 * disabled, outside touches do not close the screen, and back needs two presses within two seconds
 * to quit the app. The static instance lets the download callbacks reach the live screen.
 */
package com.tencent.now.app.update.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.misc.utils.https.NetWorkHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.nowod.R;

/**
 * 更新确认界面
 */
public class SoftUpdateConfirmActivity extends Activity implements View.OnClickListener
{
    /**
     * Set in onCreate and cleared in onDestroy; read from the download callback thread.
     */
    static SoftUpdateConfirmActivity instance = null;
    private boolean waitDownloadProgress;
    private View updateRoot;
    private View updateButton;
    private View cancelButton;
    private boolean resumed;
    private int strategy;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_update);
        initViews();

        instance = this;
    }

    private void initViews()
    {
        Intent intent = getIntent();
        // The shown caller passes false, so accepting finishes the screen instead of keeping it
        // open.
        waitDownloadProgress = intent.getBooleanExtra("wait_download_progress", false);
        String versionName = intent.getStringExtra("new_version");
        String description = intent.getStringExtra("version_description");
        strategy = intent.getIntExtra("update_strategy", 0);
        if (description != null)
        {
            // A "|" in the description starts a new line; for example, "Fix A|Fix B" is shown on
            // two lines.
            description = description.replace("|", "\n");
        }

        // 新版本串
        TextView newVersionNO = ((TextView) this.findViewById(R.id.new_version_info));
        newVersionNO.setText("v" + versionName);

        // 更新描述
        TextView newVersionDes = ((TextView) this.findViewById(R.id.new_version_info_prompt));
        newVersionDes.setText(description);

        updateRoot = this.findViewById(R.id.update_root);
        updateButton = this.findViewById(R.id.btn_update_update);
        cancelButton = this.findViewById(R.id.btn_update_cancel);

        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 强制更新的提示，不能取消
        if (strategy == 1)
        {
            cancelButton.setEnabled(false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the screen also unblocks confirm, which then returns false unless the user had
        // accepted.
        releaseWait();
        resumed = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_update_update)
        {
            if (!NetWorkHelper.checkNetState(this))
            {
                UIUtil.showToast(getString(com.tencent.av.R.string.network_invalid_msg), true);
            } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                UIUtil.showToast(getString(R.string.start_download_needSD), true);
            } else
            {
                // Written before releaseWait or finish, so the woken thread reads true.
                ActivityUpdateConfirmPass.confirmed = true;

                if (this.waitDownloadProgress)
                {
                    // In progress-waiting mode both buttons are disabled and the screen stays open
                    // while the waiting thread continues.
                    updateButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                    releaseWait();
                } else
                {
                    this.finish();
                }
            }
        } else if (v.getId() == R.id.btn_update_cancel)
        {
            // strategy为1是强制更新，直接退出应用
            if (strategy != 1)
            {
                this.finish();
            } else
            {

                AccountMisc.quitApp();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean finish = false;
        if (strategy != 1)
        {
            // 点击窗口外时关闭
            if (event.getAction() != MotionEvent.ACTION_OUTSIDE)
            {
                Rect rect = new Rect(0, 0, updateRoot.getWidth(), updateRoot.getHeight());
                int[] location = new int[2];
                updateRoot.getLocationOnScreen(location);
                // The rectangle starts at the root's own size and is moved to its screen position
                // so it can be compared with the raw coordinates.
                rect.offset(location[0], location[1]);

                if (!rect.contains((int) event.getRawX(), (int) event.getRawY()))
                {
                    finish = true;
                }
            }
            if (finish)
            {
                finish();
            }
        }
        // Returns true only when the touch closed the screen.
        return finish;
    }

    private void releaseWait()
    {
        // notifyAll requires holding the monitor and wakes every thread waiting in confirm.
        synchronized (ActivityUpdateConfirmPass.lock)
        {
            ActivityUpdateConfirmPass.lock.notifyAll();
        }
    }

    /**
     * 下载进度
     *
     * @param progress
     */

    void onDownloadProgress(int progress)
    {
        if (resumed)
        {

        }
    }

    /**
     * Time of the last back press in forced mode, used for the two-press exit.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed()
    {
        if (strategy == 1)
        {
            // Example: a first press at time t shows the prompt; a second press before t+2000 ms
            // quits the app, while a later press shows the prompt again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000)
            {
                UIUtil.showToast(R.string.exit_prompt_wording, false);
                lastBackPressTime = System.currentTimeMillis();
            } else
            {
                AccountMisc.quitApp();
            }
        } else
        {
            finish();
        }
    }

    @Override
    public void finish()
    {
        // Overridden so every close path, including buttons, back and outside touches, wakes the
        // waiting thread.
        super.finish();
        releaseWait();
    }
}
