/*
 * Sends card requests over the CS channel under command 21248, using sub-command 2 for a paged
 * list and 1 for a state change, always for property type speed and the uid read when the object
 * is built. Replies are parsed from protobuf bytes into Rocket objects or a single effect and
 * handed to the caller's listener. Parse failures, non-zero server codes, channel errors and
 * timeouts each end in a failure callback. Every callback carries the first requested state, and
 * list callbacks also carry the start index, so the caller can route them.
 */
package com.tencent.now.app.videoroom.rocket.usecase;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.rocket.ProtocolRocket;

import java.util.ArrayList;
import java.util.List;

public class RocketUseCase implements ThreadCenter.HandlerKeyable, IRocketUseCase {
    /**
     * Read once at construction, so every later request from this instance sends this uid.
     */
    private long userId = Account.getCurrentUid();

    @Override
    public void getRocketsByState(final int start,final int state,final OnGetRocketsListener listener) {
        // Wraps the single state in a one-element list so both entry points share one request
        // path.
        final List<Integer> states = new ArrayList<>();
        states.add(state);

        getRocketsByStates(start, states, listener);
    }

    @Override
    public void getRocketsByStates(final int start, final List<Integer> states, final OnGetRocketsListener listener) {
        ProtocolRocket.GetUserPropertyListReq req = new ProtocolRocket.GetUserPropertyListReq();
        // Page size is fixed at 10 entries from offset start.
        req.count.set(10);
        req.index.set(start);
        req.uid.set(userId);
        req.state.set(states);
        req.property_type.set("speed");

        // states must be non-empty, because states.get(0) is read here and in every callback.
        LogUtil.i("RocketUseCase", "Get rocket list request[uid:" + userId + " state:" + states.get(0) + " start:" + start);
        new CsTask().setCmd(21248).setSubCmd(2).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                ProtocolRocket.GetUserPropertyListResp resp = new ProtocolRocket.GetUserPropertyListResp();
                try {
                    resp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    // Undecodable bytes are reported with code 3, the same code a server error
                    // gets.
                    listener.onRocketsFailed(3, states.get(0), "", start);
                    LogUtil.e("RocketUseCase", "error found in merge GetUserPropertyListResp data");
                    return;
                }
                int errCode = resp.retInfo.err_code.get();
                // A non-zero server code is not passed through: the listener gets code 3 plus the
                // server's message.
                if (errCode != 0) {
                    String msg = resp.retInfo.err_info.get();
                    LogUtil.e("RocketUseCase", "Get rockets list failed with code:" + errCode + " msg:" + msg);
                    listener.onRocketsFailed(3, states.get(0), msg, start);
                } else {
                    // An absent property list is treated as end of data and delivered as a null
                    // list, not an empty one.
                    if (!resp.properties.has()) {
                        //已无更多数据
                        LogUtil.w("RocketUseCase", "Rockets list no more data, property is null");
                        listener.onRocketsLoaded(null, states.get(0), start);
                    }else{
                        List<Rocket> result = new ArrayList<>();
                        for (ProtocolRocket.PropertyAttribute attribute : resp.properties.get()) {
                            Rocket rocket = new Rocket();
                            rocket.rocketId = attribute.id.get();
                            rocket.propertyId = attribute.property_id.get();
                            rocket.state = attribute.state.get();
                            rocket.startTime = attribute.start_time.get();
                            rocket.endTime = attribute.end_time.get();
                            rocket.useTime = attribute.use_time.get();
                            rocket.activeTime = attribute.active_time.get();
                            rocket.propertyName = attribute.property_name.get();
                            rocket.propertyDesc = attribute.property_desc.get();
                            rocket.picNum = attribute.pic_num.get();
                            // server_time belongs to the whole response and is copied into each
                            // card so getRemainingActiveTime works against the server clock; a
                            // card keeps 0 when it is absent.
                            if(resp.server_time.has()){
                                rocket.serverTime = resp.server_time.get();
                            }
                            // effects stays null on a card without effects, which its toString
                            // reports.
                            if(attribute.effects.has()){
                                List<Rocket.PropertyUseEffect> propertyUseEffects = new ArrayList<>();
                                for(ProtocolRocket.PropertyUseEffect effect : attribute.effects.get()) {
                                    Rocket.PropertyUseEffect propertyUseEffect = new Rocket.PropertyUseEffect();
                                    propertyUseEffect.type = effect.type.get();
                                    propertyUseEffect.useResult = effect.use_result.get();
                                    propertyUseEffect.beforeValue = effect.use_before.get();
                                    propertyUseEffect.afterValue = effect.use_after.get();
                                    propertyUseEffects.add(propertyUseEffect);
                                }
                                rocket.effects = propertyUseEffects;
                            }
                            result.add(rocket);
                        }

                        LogUtil.i("RocketUseCase", "Get rockets list success size:" + result.size() + " state: " + states.get(0));
                        LogUtil.d("RocketUseCase", result.toString());

                        // Success is delivered first. If the end flag is anything but 1, a second
                        // callback with code 2 follows for the same request, so a listener can
                        // receive both a list and a failure.
                        listener.onRocketsLoaded(result, states.get(0), start);
                        //如果已经到末尾
                        if(resp.end.get() != 1) {
                            LogUtil.w("RocketUseCase", "Rockets list no more data, end over");
                            listener.onRocketsFailed(2, states.get(0), "", start);
                        }
                    }
                }

            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e("RocketUseCase", "Get rockets list error code:" + errorCode);
                // Channel errors pass through their own code and message.
                listener.onRocketsFailed(errorCode, states.get(0), errorMsg, start);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e("RocketUseCase", "Get rockets list timeout");
                // Timeouts are reported as code 4 with a fixed message.
                listener.onRocketsFailed(4, states.get(0), "time out", start);
            }
        }).sendMessage(req);
    }

    @Override
    public void changeRocketState(final int id, final int state, final OnChangeRocketStateListener listener) {

        LogUtil.i("RocketUseCase", "Get rocket list request[uid:" + userId + " state:" + state + " cardId:" + id);
        ProtocolRocket.PropertyOperateReq req = new ProtocolRocket.PropertyOperateReq();
        req.id.set(id);
        req.uid.set(userId);
        req.property_type.set("speed");
        req.state.set(state);

        // The target state travels in the request and is echoed to every callback, which lets the
        // presenter tell a use from a cancel.
        new CsTask().setCmd(21248).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                ProtocolRocket.PropertyOperateResp resp = new ProtocolRocket.PropertyOperateResp();
                try {
                    resp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.e("RocketUseCase", "error found in merge PropertyOperateResp data");
                    // State-change failures carry only a message, with no code; a parse failure
                    // sends an empty one.
                    listener.onRocketStateFailed("", state);
                    return;
                }

                int errCode = resp.retInfo.err_code.get();
                if (errCode != 0) {
                    String msg = resp.retInfo.err_info.get();
                    LogUtil.e("RocketUseCase", "Change rocket state error code:" + errCode + " msg:" + msg);
                    listener.onRocketStateFailed(msg, state);
                } else {
                    // An effect object is always passed on success. Its fields stay 0 when the
                    // reply has no attr or no effects, and only the first effect is read even if
                    // more are present.
                    Rocket.PropertyUseEffect propertyUseEffect = new Rocket.PropertyUseEffect();
                    if (resp.attr.has() && resp.attr.effects.has()) {
                        ProtocolRocket.PropertyUseEffect attr = resp.attr.effects.get(0);
                        propertyUseEffect.type = attr.type.get();
                        propertyUseEffect.useResult = attr.use_result.get();
                        propertyUseEffect.beforeValue = attr.use_before.get();
                        propertyUseEffect.afterValue = attr.use_after.get();
                    }
                    LogUtil.d("RocketUseCase", "Change rocket state success:" + propertyUseEffect.toString());
                    listener.onRocketStateChanged(propertyUseEffect, state);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e("RocketUseCase", "Change rocket state error:" + errorCode);
                // Only the message reaches the listener; errorCode is logged and dropped.
                listener.onRocketStateFailed(errorMsg, state);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e("RocketUseCase", "Change rocket state timeout");
                // A timeout carries a fixed message and no code.
                listener.onRocketStateFailed("time out", state);
            }
        }).sendMessage(req);
    }

}
