/*
 * Shows a prompt to sync the nickname and head picture. It closes at once when the manager has no
 * usable sync data, and otherwise observes the manager until onDestroy. The sync button opens
 * SelectPersonalInfoActivity, while this page stays open under it until a manager notification
 * closes it.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.Observable;
import java.util.Observer;

/**
 *
 * 同步提示同步昵称和头像的弹框页面
 *
 */
public class SyncProfileTipActivity extends AppActivity implements View.OnClickListener, Observer {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sync_profile_tip_activity);

        // On this path the observer is never added, so the deleteObserver call in onDestroy has
        // nothing to remove.
        if (!SyncQQUserInfoMgr.getInstance().isSyncDataOk(this.toString()))
        {
            finish();
        }
        else
        {
            initListeners();

            ReportTask reportTask = new ReportTask();
            reportTask.setModule("update_view").setAction("expo").send();
        }
    }

    protected void initListeners()
    {
        View syncButton = findViewById(R.id.btn_sync);
        syncButton.setOnClickListener(this);

        SyncQQUserInfoMgr.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SyncQQUserInfoMgr.getInstance().deleteObserver(this);
    }

    @Override
    public void onClick(View view) {
        // This activity stays running after the next one starts; it leaves only through update.
        if (view.getId() == R.id.btn_sync)
        {
            //跳转到同步资料界面
            Intent intent = new Intent(this, SelectPersonalInfoActivity.class);
            startActivity(intent);

            ReportTask reportTask = new ReportTask();
            reportTask.setModule("syn_view").setAction("click").send();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key is consumed, so the user cannot close the prompt with it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Any notification from the manager closes the prompt without an exit animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
