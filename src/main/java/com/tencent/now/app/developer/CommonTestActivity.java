/*
 * Manual test screen whose buttons exercise the extension mechanism, process teardown, a melee
 * countdown widget and a popup tip. Two anonymous extensions log their lifecycle and any data they
 * process. Buttons register or unregister each of them under the point name test_ext, and another
 * button dispatches an ExtensionData carrying a msg string to that same name, so the logs show
 * which registered extensions received it. onCreate wires every handler once, and the countdown
 * listener drives the add-time control of the controller it is attached to.
 */
package com.tencent.now.app.developer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeCountDownController;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeCountDownView;
import com.tencent.nowod.R;

public class CommonTestActivity extends Activity {

    /**
     * Log tag shared by both extensions so their output can be filtered together.
     */
    final String tag = "common_test";
    /**
     * Logs each lifecycle call and the msg value of dispatched data, passing an empty string as
     * the default for msg.
     */
    ExtensionBaseImpl ext1 = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {
            LogUtil.e(tag, "create ext 1 ok");
        }

        @Override
        public void onDestroy() {
            LogUtil.e(tag, "destroy ext 1 ok");
        }

        @Override
        public void process(ExtensionData extData) {
            LogUtil.e(tag, "ext 1, got ext call, msg " + extData.getString("msg", ""));
        }
    };
    /**
     * Same as ext1 but numbered 2 in its log lines, so the two registrations can be told apart
     * when both receive one dispatch.
     */
    ExtensionBaseImpl ext2 = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {
            LogUtil.e(tag, "create ext 2 ok");
        }

        @Override
        public void onDestroy() {
            LogUtil.e(tag, "destroy ext 2 ok");
        }

        @Override
        public void process(ExtensionData extData) {
            LogUtil.e(tag, "ext 2, got ext call, msg " + extData.getString("msg", ""));
        }
    };
    int counter = 0;
    MeleeCountDownController countDownController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_test);

        findViewById(R.id.dynamic_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "add ext 1 point 'test_ext' ok",
                        Toast.LENGTH_LONG).show();
                // Uses the same point name that the call_ext button dispatches to.
                ext1.register("test_ext");
            }
        });

        findViewById(R.id.dynamic_register2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "add ext 2 point 'test_ext' ok",
                        Toast.LENGTH_LONG).show();
                ext2.register("test_ext");
            }
        });

        findViewById(R.id.unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "remove ext 1 point 'test_ext' ok",
                        Toast.LENGTH_LONG).show();
                ext1.unRegister();
            }
        });

        findViewById(R.id.unregister2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "remove ext 2 point 'test_ext' ok",
                        Toast.LENGTH_LONG).show();
                ext2.unRegister();
            }
        });

        findViewById(R.id.call_ext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "call ext 'test_ext' ok",
                        Toast.LENGTH_LONG).show();

                // The payload carries only msg, which is the key the extensions here read and log.
                ExtensionData extData = new ExtensionData();
                extData.putString("msg", "hello, ext");
                ExtensionCenter.dispatch("test_ext", extData);
            }
        });

        findViewById(R.id.crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.crash_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activities are finished and other processes killed before this process is killed
                // by name; that call comes last because killing this process would stop any later
                // step.
                AppRuntime.getActivityMgr().finishAllActivities();
                AppUtils.process.killOtherProcesses();
                AppUtils.process.killProcess(AppConfig.getProcessName());
            }
        });

        MeleeCountDownView timer = (MeleeCountDownView) findViewById(R.id.countdown);

        // The listener reads countDownController when a tick arrives rather than capturing it, so
        // it only works for ticks delivered after this assignment completes.
        countDownController = new MeleeCountDownController(timer, new MeleeCountDownController
                .OnCountDownListener() {
            @Override
            public void onCountDown(int second) {
                // Shows the add-time control at the 30-second tick and hides it again at 20; other
                // ticks leave it as it is.
                if (second == 30) {
                    countDownController.showAddTime(true);
                } else if (second == 20) {
                    countDownController.showAddTime(false);
                }
            }
        });

        countDownController.setOnAddTimeClickListener(new MeleeCountDownController.OnAddTimeClickListener() {
            @Override
            public void onAddTimeClick() {
                Toast.makeText(getApplicationContext(), "续时", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(com.tencent.av.R.id.progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.biz_od_ui_layout_weapon_tip, null);
                // The popup is sized to 160 by 46 dp, converted to pixels for this screen.
                PopupWindow window = new PopupWindow(view, AppUtils.ui.dp2px(160.0F), AppUtils.ui.dp2px
                        (46.0F));
                // The clicked view supplies the window token; Gravity.LEFT with zero offsets pins
                // the popup to the window's left edge.
                window.showAtLocation((View) findViewById(com.tencent.av.R.id.progress), Gravity.LEFT, 0, 0);
            }
        });

        findViewById(R.id.meleebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
