/*
 * Holds one lazily created instance each of the info, car, operator and medal centers, reached
 * through static getters that look this component up in AppRuntime. onDestroy clears tasks posted
 * under this component's key and tears down whichever centers were created. preLoadNobleData
 * schedules an info-center fetch on the UI thread after a delay.
 */
package com.tencent.now.noble.datacenter;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;

/**
 * 贵族马甲数据中心（贵族信息、专属车辆、勋章  ）
 */
public class NobleDataMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable {

    private NobleInfoCenter infoCenter;

    private NobleCarCenter carCenter;

    private NobleOperator operator;

    private MedalCenter medalCenter;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        // Clears tasks posted with this object as key, the same key preLoadNobleData uses.
        ThreadCenter.clear(this);
        // Each center is null-checked because it exists only if its getter was called.
        if (infoCenter != null) {
            infoCenter.clear();
        }
        if (carCenter != null) {
            carCenter.release();
        }
        if (operator != null) {
            operator.reset();
        }
        if (medalCenter != null) {
            medalCenter.release();
        }
    }

    /**
     * Each static getter resolves the registered NobleDataMgr, so all callers share the same
     * center instances.
     */
    public static NobleInfoCenter getNobleInfoCenter() {
        return AppRuntime.getComponent(NobleDataMgr.class).ensureInfoCenter();
    }

    public static NobleCarCenter getNobleCarCenter() {
        return AppRuntime.getComponent(NobleDataMgr.class).ensureCarCenter();
    }

    public static NobleOperator getNobleOperator() {
        return AppRuntime.getComponent(NobleDataMgr.class).ensureOperator();
    }

    public static MedalCenter getMedalCenter() {
        return AppRuntime.getComponent(NobleDataMgr.class).ensureMedalCenter();
    }

    /**
     * Creates the center on first call and returns the same instance afterwards; the other ensure
     * methods follow this pattern.
     */
    private NobleInfoCenter ensureInfoCenter() {
        if (infoCenter == null) {
            infoCenter = new NobleInfoCenter();
        }
        return infoCenter;
    }

    private NobleCarCenter ensureCarCenter() {
        if (carCenter == null) {
            carCenter = new NobleCarCenter();
        }
        return carCenter;
    }

    private NobleOperator ensureOperator() {
        if (operator == null) {
            operator = new NobleOperator();
        }
        return operator;
    }

    private MedalCenter ensureMedalCenter() {
        if (medalCenter == null) {
            medalCenter = new MedalCenter();
        }
        return medalCenter;
    }

    public void preLoadNobleData() {
        // 30 * 1000 ms gives a 30-second delay before the info center's
        // fetchNobleListWithPreDownload runs.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                getNobleInfoCenter().fetchNobleListWithPreDownload();
            }
        }, 30 * 1000);
    }
}
