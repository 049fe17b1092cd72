/*
 * Keeps a cached minor-status flag behind the IParentDef service, and register/unregister add or
 * remove the single static instance in OutsourceMgr under that interface. initQuery sends one
 * status request unless an earlier one already succeeded, while queryLastestStatus sends one every
 * time. Both go through requestMinorStatus, which stores the reply's flag in minorFlag.
 * getForbiddenState only reads that cached flag, so it reports false until a request has
 * succeeded.
 */
package com.tencent.now.app.parent;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.torbenex.OutsourceMgr;
import com.torbenex.Tuple;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.rx.RxCsTask;
import com.tencent.outsourcedef.jiazhang.IParentDef;
import com.tencent.protobuf.minorCertification.QueryMinorCert;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 防沉迷状态提供类
 */
public class IParentCareImpl implements IParentDef {

    private static IParentCareImpl instance = new IParentCareImpl();

    //是否已经加载
    private AtomicBoolean updated = new AtomicBoolean(false);
    //是否是防沉迷用户
    private AtomicBoolean minorFlag = new AtomicBoolean(false);
    public static void register() {
        OutsourceMgr.register(IParentDef.class, instance);
    }

    public static void unregister() {
        OutsourceMgr.unregister(IParentDef.class, instance);
    }

    @Override
    public void initQuery() {
        LogUtil.i("IParentCareImpl", "initQuery: " + updated.get());
        if (!updated.get()) {
            // updated becomes true only inside the success callback. A failed or filtered request
            // leaves it false, so a later initQuery tries again, and two calls made before the
            // first reply both send a request.
            requestMinorStatus(() -> updated.getAndSet(true));
        }
    }

    @SuppressLint("CheckResult")
    private void requestMinorStatus(@Nullable Runnable runnable) {
        QueryMinorCert.QueryMinorCertificationReq req = new QueryMinorCert.QueryMinorCertificationReq();
        // The request carries the current account's user id, with its signature bytes as the auth
        // key.
        req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
        req.auth_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigB()));
        // Failed sends are retried up to 3 times. The filter logs and drops any reply whose result
        // code is not 0, so for such replies neither the flag nor the callback changes.
        RxCsTask.create(0x45F, 1)
                .send(
                req,
                QueryMinorCert.QueryMinorCertificationRsp.class)
                .retry(3)
                .filter(rsp -> {
                    boolean isVaild = false;
                    int retCode = rsp.result.get();
                    if (retCode == 0) {
                        isVaild = true;
                    } else {
                        LogUtil.i("IParentCareImpl", "queryLastestStatus: retCode:" + retCode + ",msg:" + rsp.msg.get());
                    }
                    return isVaild;
                })
                .subscribe(rsp -> {
                    LogUtil.i("IParentCareImpl", "queryLastestStatus: flag:" + rsp.minor_flag.get());
                    // The callback runs after the flag is written, so initQuery never marks the
                    // status as loaded before minorFlag holds the reply; errors go to LogUtil.e
                    // instead.
                    minorFlag.getAndSet(rsp.minor_flag.get());
                    if (runnable != null) {
                        runnable.run();
                    }
                }, LogUtil::e);
    }

    @Override
    public void queryLastestStatus() {
        LogUtil.i("IParentCareImpl", "queryLastestStatus()");
        requestMinorStatus(null);
    }

    @Override
    public void getForbiddenState(Tuple<Boolean> forbiddenState) {
        LogUtil.d("IParentCareImpl", "getForbiddenState->forbiddenState:" + minorFlag.get() + ",updated:" + updated.get());
        // The result is written into the caller's Tuple rather than returned; it is false before
        // any successful reply.
        forbiddenState.value = minorFlag.get();
    }
}
