/*
 * Lets the user switch between previously logged-in accounts, delete them from the history, or add
 * a new one. The list arrives asynchronously from AccountHistoryComponent and feeds an adapter.
 * Choosing a different account clears web cookies, logs out, and then auto-logs in with that
 * account. Login results that arrive while the activity is paused are held in pendingResult and
 * pendingAccount and replayed in onResume. Either outcome finishes all activities and restarts the
 * launcher theme screen.
 */
package com.tencent.now.app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.hy.module.login.HuaYangLoginActivity;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.accounthistory.AccountHistoryComponent;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.settings.adapter.AccountHistoryAdapter;
import com.tencent.now.app.startup.AccountProcessService;
import com.tencent.now.app.startup.LauncherThemeActivity;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.framework.baseactivity.LoginParamsUtils;
import com.tencent.now.framework.login.LoginBizData;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class AccountHistoryActivity extends LiveCommonTitleActivity {

    /**
     * Value of the "from" extra handed to the login screen when the user adds an account.
     */
    public static final String FROM = "changeaccount";

    private RecyclerView recyclerView;
    /**
     * Set only when the history loads. It stays null until then, and the add-account limit check
     * treats null as room for more.
     */
    private ArrayList<LoginAccountInfo> accountList;
    private QTXProgressDialog progressDialog;
    AccountHistoryAdapter adapter;

    boolean isPaused;
    /**
     * 0 means nothing is pending, 1 a success and 2 a failure that arrived while paused; onResume
     * replays 1 and 2.
     */
    int pendingResult;
    /**
     * The account handed to onLoginSuccess on replay; it is set only on the paused success path.
     */
    private LoginAccountInfo pendingAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change);
        this.setTitle(getString(R.string.account_change));
        setupViews();

        Intent intent = new Intent(this, AccountProcessService.class);
        // This service is stopped again in onBackPressed, which also kills the account process.
        startService(intent);
    }

    private void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.account_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        AccountHistoryComponent accountHistoryComponent = AppRuntime.getComponent(AccountHistoryComponent.class);
        accountHistoryComponent.getAccountHistory(new AccountHistoryComponent.GetAccountListener() {
            @Override
            public void onAccountsLoaded(final ArrayList<LoginAccountInfo> infos) {
                accountList = infos;
                adapter = new AccountHistoryAdapter(accountList);
                adapter.setClickListener(new AccountHistoryAdapter.AccountInfoClickListener() {
                    @Override
                    public void onAccountClick(LoginAccountInfo info) {
                        // Tapping the current account does nothing; only a different uid starts a
                        // switch.
                        if (info.getUid() != AppRuntime.getAccountInfo().getUid()) {
                            switchAccount(info);
                        }
                    }

                    @Override
                    public void onAccountDelete(final LoginAccountInfo info) {
                        AccountHistoryComponent accountHistoryComponent = AppRuntime.getComponent(AccountHistoryComponent.class);
                        accountHistoryComponent.deleteAccountHistoryById(info.getUid(), new AccountHistoryComponent.DeleteAccountListener() {
                            @Override
                            public void onAccountDeleted() {
                                UIUtil.showToast("删除成功", false);
                                // The entry is removed from the local list only after the
                                // component confirms the deletion, and the adapter then gets the
                                // updated list.
                                accountList.remove(info);
                                adapter.setAccountInfos(accountList);
                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });

        findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is capped at 5 entries: with 5 or more loaded the add is refused, and
                // before the list loads it is allowed. Web cookies are cleared before the login
                // screen opens.
                if (accountList != null && accountList.size() >= 5) {
                    UIUtil.showToast("帐号数量已达上限", false, 0);
                } else {
                    Cookie4Web.removeAllCookies();
                    Intent intent = new Intent(AccountHistoryActivity.this, HuaYangLoginActivity.class);
                    intent.putExtra("from", FROM);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Cookies are cleared and the progress dialog is shown first. autoLogin runs only from the
     * logout callback, so the new login starts only after logout reports completion.
     */
    private void switchAccount(final LoginAccountInfo account) {
        Cookie4Web.removeAllCookies();
        progressDialog = QTXProgressDialog.show(this, "", 80.0F);
        NotchUtil.adjustWindow(progressDialog.getWindow(), null, true);

        LogUtil.i("account_history_log", "do logout");
        AppRuntime.getLoginManager().logout(new OnLogoutResult() {
            @Override
            public void onLogout() {
                LogUtil.i("account_history_log", "logout success do login");
                autoLogin(account);
            }
        }, false);
    }

    private void autoLogin(final LoginAccountInfo account) {
        final LoginBizData loginBizData = LoginParamsUtils.createLoginBizData();
        // 自动登录
        LogUtil.i("account_history_log", "do auto login start");
        AppRuntime.getLoginManager().loginAuto(new OnLoginResult() {
            @Override
            public void onSucceed() {
                LogUtil.i("account_history_log", "do login success isPause " + isPaused);
                // While paused, the outcome is only recorded; onResume later runs the matching
                // handler.
                if (isPaused) {
                    pendingAccount = account;
                    pendingResult = 1;
                } else {
                    onLoginSuccess(account);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.i("account_history_log", "do login failed isPause " + isPaused);
                // The paused failure path records only the result code. pendingAccount keeps
                // whatever it held, and onLoginFailed accepts null.
                if (isPaused) {
                    pendingResult = 2;
                } else {
                    onLoginFailed(account);
                }
            }
        }, loginBizData, account);
    }

    /**
     * adapter is set here, because switches start only from its click listener. The method records
     * the new login in history, finishes every activity and starts the launcher theme screen with
     * code 3 and this process id.
     */
    private void onLoginSuccess(LoginAccountInfo account) {
        LogUtil.i("account_history_log", "do login success start theme activity");
        dismissProgressDialog();
        adapter.setAccountInfos(accountList);
        AccountHistoryComponent accountHistoryComponent = AppRuntime.getComponent(AccountHistoryComponent.class);
        accountHistoryComponent.addLoginHistory();
        AppRuntime.getActivityMgr().finishAllActivities();
        LauncherThemeActivity.startLauncherThemeActivity(3, android.os.Process.myPid());
        pendingAccount = null;
    }

    /**
     * On a failed switch, that account's history entry is removed. The same restart as on success
     * then runs, but with code 2.
     */
    private void onLoginFailed(LoginAccountInfo account) {
        LogUtil.i("account_history_log", "do login failed start theme activity");
        dismissProgressDialog();
        if (account != null) {
            AccountHistoryComponent accountHistoryComponent = AppRuntime.getComponent(AccountHistoryComponent.class);
            accountHistoryComponent.deleteAccountHistoryById(account.getUid(), null);
        } else {
            LogUtil.e("account_history_log", "切换帐户失败，loginAccountInfo is null");
        }
        UIUtil.showToast("切换失败，请重新登录", false, 0);
        AppRuntime.getActivityMgr().finishAllActivities();
        LauncherThemeActivity.startLauncherThemeActivity(2, android.os.Process.myPid());
        pendingAccount = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Replays a login result that was recorded while the activity was paused; a value of 0
        // does nothing.
        if (pendingResult == 1) {
            onLoginSuccess(pendingAccount);
        } else if (pendingResult == 2) {
            onLoginFailed(pendingAccount);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the service started in onCreate and kills the app's separate account process.
        stopService(new Intent(this, AccountProcessService.class));
        AppUtils.process.killProcess("com.tencent.now:account");
    }

    /**
     * Clears the field after dismissing the dialog, so a second call does nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
