/*
 * Shows the app's settings screen and wires every row and button on it. onCreate sets the layout
 * and calls setupButtons, which first runs setupListeners to bind most rows and two teenage-care
 * event handlers, then binds the sign-out and switch-account buttons. Sign-out and account
 * switching both branch on whether TeenageCareMgr reports its function open. When it is, the
 * manager takes over, and the events it can raise come back through the shared eventor into the
 * same logout() and account-history paths. onResume adds debug-only rows and the update badge on
 * aboutItem, which setupListeners must already have found, and onDestroy clears the eventor
 * handlers.
 */
package com.tencent.now.app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.module.login.HuaYangLoginActivity;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.accounthistory.AccountHistoryComponent;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.developer.DeveloperActivity;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.privatemessage.activity.PMSettingActivity;
import com.tencent.now.app.pushsetting.activity.CommonSettingActivity;
import com.tencent.now.app.startup.LauncherThemeActivity;
import com.tencent.now.app.teenage.TeenageCareMgr;
import com.tencent.now.app.teenage.msg.TeenageChangeAccountEvent;
import com.tencent.now.app.teenage.msg.TeenageLoginOutEvent;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.app.userinfomation.activity.LiveEffectsSettingActivity;
import com.tencent.now.app.userinfomation.activity.PrivacyActivity;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.nowod.R;

/**
 * 设置主页
 */
public class SettingActivity extends LiveCommonTitleActivity
    implements ThreadCenter.HandlerKeyable {
  /**
   * Assigned in setupListeners during onCreate and read again on every onResume to show the update
   * badge, so that lookup must happen first.
   */
  private SettingItemView aboutItem;
  /**
   * Holds the two teenage-care handlers registered in setupListeners; onDestroy removes them all.
   */
  private Eventor eventor = new Eventor();

  /**
   * 启动设置activity
   *
   * @param context
   */
  public static void startSettingActivity(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, SettingActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen, and
    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SettingActivity in the task and closes what sits
    // above it instead of stacking a second copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    setTitle(getString(R.string.setting_system));
    // Every lookup in setupButtons goes through findViewById, so it must run after setContentView.
    setupButtons();
  }

  private void setupButtons() {
    // Runs before the button wiring below; it also assigns aboutItem and registers the eventor
    // handlers.
    setupListeners();

    findViewById(R.id.zhuXiaoBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shows a sliding dialog with a single entry under the titleWording heading; that entry is
        // index 0, so only pos 0 acts.
        new SlidingDialogHelper().createAndShowDialog(getFragmentManager(),
                new String[]{
                        getString(R.string.strZhuXiao),
                }, getString(R.string.titleWording),
                new SlidingDialog.ItemClick() {
                  @Override
                  public void onItemClick(int pos) {
                    if (pos == 0) {
                      // With teenage care on, sign-out is handed to TeenageCareMgr; the
                      // TeenageLoginOutEvent handler in setupListeners also calls logout(), so
                      // both branches can end in the same method.
                      if (RuntimeCenter.getComponent(TeenageCareMgr.class).isFuncOpen()) {
                        RuntimeCenter.getComponent(TeenageCareMgr.class).loginOut();
                      } else {
                        logout();
                      }
                    }
                  }
                }, new SlidingDialog.ShowDialogFinish() {
                  @Override
                  public void onFinishShow(SparseArray<TextView> textViews) {
                    // Runs once the dialog has created its entry views; SparseArray.get returns
                    // null for a missing key, hence the check before recolouring entry 0.
                    TextView textView = textViews.get(0);
                    if (textView != null) {
                      textView.setTextColor(0xFFFF554C);
                    }
                  }
                });
      }
    });

    findViewById(R.id.changeAccountBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same teenage-care split as sign-out: the manager acts when its function is open, and its
        // TeenageChangeAccountEvent handler opens AccountHistoryActivity just like the else
        // branch.
        if (RuntimeCenter.getComponent(TeenageCareMgr.class).isFuncOpen()) {
          RuntimeCenter.getComponent(TeenageCareMgr.class).changeAccount();
        } else {
          Intent accountHistoryIntent = new Intent(SettingActivity.this, AccountHistoryActivity.class);
          startActivity(accountHistoryIntent);
        }
      }
    });
  }

  /**
   * Removes the current uid from the account history, asks the login manager to sign out, and
   * clears local state. The OnLogoutResult callback closes every activity and restarts through
   * LauncherThemeActivity with this process id; the storage removal and ShareUtils.reset() are not
   * part of that callback but follow the logout call in this method.
   */
  private void logout() {
    Intent newIntent = new Intent(this, HuaYangLoginActivity.class);
    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Runs before logout so that getAccountInfo() still returns the signed-in account's uid.
    AppRuntime.getComponent(AccountHistoryComponent.class).
            deleteAccountHistoryById(AppRuntime.getAccountInfo().getUid(), null);
    AppRuntime.getLoginManager().logout(new OnLogoutResult() {
      @Override
      public void onLogout() {
        AppRuntime.getActivityMgr().finishAllActivities();
        LauncherThemeActivity.startLauncherThemeActivity(
                2,
                android.os.Process.myPid());
      }
    }, true);

    // Drops the value stored under this key in multi-process storage so the next session does not
    // inherit it.
    MultiProcessStorageCenter.remove("time_last_cancel_location_dialog");
    ShareUtils.reset();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Debug-only rows are shown and given new listeners on every resume; each setOnClickListener
    // call replaces the earlier one.
    if (DebugSwitch.debugMode) {
      View devMode = findViewById(R.id.debug);
      devMode.setVisibility(View.VISIBLE);
      devMode.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SettingActivity.this, DeveloperActivity.class);
          startActivity(intent);
        }
      });
      View logUpload = findViewById(R.id.log_upload);
      logUpload.setVisibility(View.VISIBLE);
      logUpload.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UploadSetting setting = new UploadSetting();
          setting.setPlatform("Android");
          setting.setEnabled(true);
          // The callback maps ret to a report: ret 2 sends result 1, and any other value, for
          // example 0, sends result 0.
          Logs.a(setting, new UploadCallback() {
            @Override
            public void a(int ret, String desc) {
              if (2 == ret) {
                new ReportTask().setModule("LogSdk")
                        .setAction("upload")
                        .put("result", 1)
                        .send();
              } else {
                new ReportTask().setModule("LogSdk")
                        .setAction("upload")
                        .put("result", 0)
                        .send();
              }
            }
          });
          // The toast appears right after Logs.a is called, not from the upload callback.
          Toast.makeText(getApplicationContext(), "......", Toast.LENGTH_LONG).show();
        }
      });
    }
    // The badge needs both server control and a newer version; if either check is false, nothing
    // here changes the about row's icon.
    if (AppUpgrade.isServerControlEnabled() && AppUpgrade.isNewVersionAvailable()) {
      aboutItem.setRightDetailIconResource(com.tencent.av.R.drawable.red_dot);
      aboutItem.setRightDetailIconVisible(true);
    }
  }

  @Override
  public void onDestroy() {
    // Clears the handlers from setupListeners before the activity is torn down, so their logout()
    // and startActivity calls no longer run from this screen.
    if (eventor != null) {
      eventor.removeAll();
    }

    super.onDestroy();
  }

  private void setupListeners() {
    // Routes teenage-care results back into the normal flows: a login-out event runs logout(), and
    // a change-account event opens the account history.
    eventor.addOnEvent(new OnEvent<TeenageLoginOutEvent>() {
      @Override
      public void onRecv(TeenageLoginOutEvent event) {
        logout();
      }
    }).addOnEvent(new OnEvent<TeenageChangeAccountEvent>() {
      @Override
      public void onRecv(TeenageChangeAccountEvent event) {
        Intent intent = new Intent(SettingActivity.this, AccountHistoryActivity.class);
        startActivity(intent);
      }
    });
    findViewById(R.id.account_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://live.example/mobile/app/accountsecurity/index.html";
        Uri uri1 = Uri.parse("tnow://openpage/web?url=" + url);
        AppRuntime.getNowHandler().dispatch(uri1, null);
        new ReportTask().setModule("homepage")
                .setAction("account_security_click")
                .send();
      }
    });
    findViewById(R.id.common_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.this, CommonSettingActivity.class);
        startActivity(intent);

        new ReportTask().setModule("push")
                .setAction("click")
                .send();
      }
    });
    // Cast to SettingItemView because onResume calls its right-icon methods; the null check here
    // guards only the click listener.
    aboutItem = (SettingItemView) findViewById(R.id.about);
    if (aboutItem != null) {
      aboutItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
          startActivity(intent);
        }
      });
    }

    findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri1 = Uri.parse("tnow://openpage/feedback");
        Bundle bundle = new Bundle();

        AppRuntime.getNowHandler().dispatch(uri1, bundle);
      }
    });

    findViewById(R.id.message_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.this, PMSettingActivity.class);
        startActivity(intent);
      }
    });

    findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
      }
    });

    findViewById(R.id.effects_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.this, LiveEffectsSettingActivity.class);
        startActivity(intent);
      }
    });
    ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) findViewById(R.id.free_flow_setting);
    // Hidden when free flow is already active or not available; otherwise shown with the stored
    // switch state. Example: isFreeFlow false and available true shows the row, checked if the
    // switch is on.
    if (FreeFlowGlobal.isFreeFlow() || !FreeFlowGlobal.isFreeFlowAvailable()) {
      toggleSettingItemView.setVisibility(View.GONE);
    } else {
      toggleSettingItemView.setVisibility(View.VISIBLE);
      toggleSettingItemView.setCheck(FreeFlowGlobal.isFreeFlowSwitchOn());
    }
    // ToggleSettingItemView copies the new toggle state into itemChecked before calling this
    // listener, so the stored switch follows the toggle.
    toggleSettingItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
      @Override
      public void onItemClicked(SettingItemView view) {
        FreeFlowGlobal.setFreeFlowSwitchOn(view.itemChecked);
      }
    });
  }
}
