/*
 * Queries and changes a user's noble cars through command 21249. Sub-command 5 lists exclusive
 * cars via RxCsTask, while sub-commands 4 (list owned cars), 2 (buy a car) and 3 (use or return a
 * car) go through callback-based CsTask. Responses are decoded into CarInfo objects by
 * parseCarInfo and split by carType: 1 goes into the common list and 2 into the rare list.
 * Failures reach listeners as -100 for a channel error, -101 for a timeout and -102 for an
 * undecodable body. Only the Rx subscriptions are held in disposables, which release() clears.
 */
package com.tencent.now.noble.datacenter;

import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.channel.rx.RxCsError;
import com.tencent.now.framework.channel.rx.RxCsTask;
import com.tencent.now.noble.NobleCarProto;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.datacenter.listener.ICarInfoListener;
import com.tencent.now.noble.datacenter.listener.IExclusiveCarListListener;
import com.tencent.now.noble.datacenter.listener.IOperateCarListener;
import com.tencent.now.noble.datacenter.listener.IOwnedCarListListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NobleCarCenter {

    private static final String TAG = "NobleCarCenter";

    /**
     * Collects the subscriptions made by fetchExclusiveCarList so that release() can dispose them;
     * CsTask requests are never added here.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void fetchExclusiveCarList(final long uin, final IExclusiveCarListListener listener) {
        // An invalid uin or a missing listener returns without sending a request or making any
        // callback.
        if (uin <= 0 || listener == null) {
            return;
        }
        LogUtil.i(TAG, "start fetch exclusive car list, uin[" + uin + "]");
        // The request is sent empty; uin is used only for logging and is echoed back to the
        // listener.
        NobleCarProto.GetCarListV2Req req = new NobleCarProto.GetCarListV2Req();
        // RxCsTask decodes the body into GetCarListV2Rsp itself, so parse failures arrive through
        // onParseError rather than through a try/catch here.
        Disposable disposable = RxCsTask.create(21249, 5)
                .send(req, NobleCarProto.GetCarListV2Rsp.class)
                .subscribe(rsp -> {
                    LogUtil.i(TAG, "fetch exclusive car list succeed");
                    // A null rsp results in no callback.
                    if (rsp != null) {
                        int retCode = -1;
                        // retCode stays -1 unless both retInfo and its ret field are present, so a
                        // response missing either one counts as a failure.
                        if (rsp.retInfo.has() && rsp.retInfo.ret.has()) {
                            retCode = rsp.retInfo.ret.get();
                        }
                        LogUtil.i(TAG, "fetch exclusive car list result, ret = " + retCode);
                        if (retCode != 0) {
                            listener.onExclusiveCarListFetched(retCode, uin, null);
                        } else {
                            List<CarInfo> carList = new ArrayList<>();
                            // With rareCarList null and forSelf true, only carType 1 cars are
                            // kept, each flagged exclusive; rare and other types are dropped. The
                            // list is empty, not null, when nothing matches.
                            parseCarList(rsp.car_list, carList, null, true);
                            listener.onExclusiveCarListFetched(retCode, uin, carList);
                        }
                    }
                }, new RxCsError() {

                    @Override
                    public void onTimeout(RxCsTask.CsTimeOutException e) {
                        LogUtil.i(TAG, "fetch exclusive car list timeout");
                        listener.onExclusiveCarListFetched(-101, uin, null);
                    }

                    @Override
                    public void onParseError(InvalidProtocolBufferMicroException e) {
                        listener.onExclusiveCarListFetched(-102, uin, null);
                        LogUtil.logException(e);
                        LogUtil.i(TAG, "fetch exclusive car list InvalidProtocolBufferMicroException, uin = " + uin);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i(TAG, "fetch exclusive car list error, code = " + errorCode
                                + ", msg = " + errorMsg);
                        listener.onExclusiveCarListFetched(-100, uin, null);
                    }
                });
        // Tracked so that release() can dispose the subscription, which stops any callback still
        // pending when the component is torn down.
        disposables.add(disposable);
    }

    public void fetchOwnedCarList(final long uin, final IOwnedCarListListener listener) {
        if (uin <= 0 || listener == null) {
            return;
        }
        LogUtil.i(TAG, "start fetch owned car list, uin[" + uin + "]");
        NobleCarProto.GetCarListReq req = new NobleCarProto.GetCarListReq();
        // Unlike the exclusive-list request, this one names the user to query and sets
        // isNeedMyInfo to 1.
        req.query_uid.set(uin);
        req.isNeedMyInfo.set(1);
        new CsTask()
                .setCmd(21249)
                .setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rsp) {
                        LogUtil.i(TAG, "fetch owned car list succeed");
                        // Decoding and listener dispatch happen in parseOwnedCarList, which makes
                        // no callback when the body is null.
                        parseOwnedCarList(uin, listener, rsp);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i(TAG, "fetch owned car list error, code = " + errorCode
                                + ", msg = " + errorMsg);
                        if (listener != null) {
                            listener.onOwnedCarListFetched(-100, uin, null, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(TAG, "fetch owned car list timeout");
                        if (listener != null) {
                            listener.onOwnedCarListFetched(-101, uin, null, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * Finds the car the user has in use by fetching the owned list and scanning it. Returns
     * without doing anything when the listener is null or uin is not positive.
     */
    public void fetchBeInUseCar(final long uin, final ICarInfoListener listener) {
        if (listener == null || uin <= 0) {
            return;
        }
        fetchOwnedCarList(uin, new IOwnedCarListListener() {
            @Override
            public void onOwnedCarListFetched(int result, long uin, @Nullable List<CarInfo> commCarList, @Nullable List<CarInfo> rareCarList) {
                // The common list is scanned before the rare list, and the first car with inUse
                // set wins. Example: common cars A and B not in use, rare cars C not in use and D
                // in use, gives D with result 0.
                if (result == 0) {
                    LogUtil.i(TAG, "fetch be in use car failed, uin = " + uin
                            + ", result = " + result);
                    if (commCarList != null && !commCarList.isEmpty()) {
                        for (CarInfo info : commCarList) {
                            if (info.inUse) {
                                listener.onCarInfoFetched(result, uin, info);
                                return;
                            }
                        }
                    }
                    if (rareCarList != null && !rareCarList.isEmpty()) {
                        for (CarInfo info : rareCarList) {
                            if (info.inUse) {
                                listener.onCarInfoFetched(result, uin, info);
                                return;
                            }
                        }
                    }
                }
                // Reached when result is nonzero or no car is in use. The listener then gets
                // result with a null car, so 0 with null means no owned car is in use.
                listener.onCarInfoFetched(result, uin, null);
            }
        });
    }

    /**
     * Does nothing when listener or buffer is null. On success both lists are non-null but may be
     * empty; on failure both are null.
     */
    private void parseOwnedCarList(final long uin, final IOwnedCarListListener listener, final byte[] buffer) {
        if (listener != null && buffer != null) {
            NobleCarProto.GetCarListRsp rsp = new NobleCarProto.GetCarListRsp();
            try {
                rsp.mergeFrom(buffer);
                // -1 when retInfo or ret is missing, so such a response is treated as a failure.
                int ret = -1;
                if (rsp.retInfo.has() && rsp.retInfo.ret.has()) {
                    ret = rsp.retInfo.ret.get();
                }
                LogUtil.i(TAG, "fetch owned car list result, ret = " + ret);
                if (ret != 0) {
                    listener.onOwnedCarListFetched(ret, uin, null, null);
                } else {
                    List<CarInfo> commCarList = new ArrayList<>();
                    List<CarInfo> rareCarList = new ArrayList<>();
                    // forSelf false leaves every car from the owned list with exclusive set to
                    // false.
                    parseCarList(rsp.car_list, commCarList, rareCarList, false);
                    listener.onOwnedCarListFetched(ret, uin, commCarList, rareCarList);
                }
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.logException(e);
                LogUtil.i(TAG, "fetch owned car list InvalidProtocolBufferMicroException, uin = " + uin);
                listener.onOwnedCarListFetched(-102, uin, null, null);
            }
        }
    }

    /**
     * Sorts parsed cars by carType: 1 goes to commCarList and 2 to rareCarList, each only when
     * that list is non-null. Cars of any other type are parsed and logged but dropped. Nothing
     * happens when both lists are null or the repeated field reports nothing present.
     */
    private void parseCarList(final PBRepeatMessageField<NobleCarProto.CarInfo> carList,
                              final List<CarInfo> commCarList, final List<CarInfo> rareCarList, final boolean forSelf) {
        if ((commCarList != null || rareCarList != null) && carList.has()) {
            for (NobleCarProto.CarInfo pbCar : carList.get()) {
                CarInfo info = parseCarInfoWithFlag(pbCar, forSelf);
                LogUtil.i(TAG, "car info: id = " + info.id
                        + ", name = " + info.name + ", type = " + info.carType);
                if (info.carType == 1 && commCarList != null) {
                    commCarList.add(info);
                }
                if (info.carType == 2 && rareCarList != null) {
                    rareCarList.add(info);
                }
            }
        }
    }

    /**
     * Parses one car and sets exclusive to forSelf, so cars from the exclusive list read true and
     * cars from the owned list read false.
     */
    private CarInfo parseCarInfoWithFlag(final NobleCarProto.CarInfo pbInfo, final boolean forSelf) {
        CarInfo info = parseCarInfo(pbInfo);
        if (info != null) {
            info.exclusive = forSelf;
        }
        return info;
    }

    /**
     * Copies only the fields present in the message. inUse and owned are true only for the exact
     * value 1, and carType keeps CarInfo's default when car_type is absent.
     */
    private CarInfo parseCarInfo(final NobleCarProto.CarInfo pbInfo) {
        CarInfo info = new CarInfo();
        if (pbInfo.car_id.has()) {
            info.id = pbInfo.car_id.get();
        }
        if (pbInfo.car_name.has()) {
            info.name = pbInfo.car_name.get();
        }
        if (pbInfo.car_pic_url.has()) {
            info.iconUrl = pbInfo.car_pic_url.get();
        }
        if (pbInfo.car_video_url.has()) {
            info.videoUrl = pbInfo.car_video_url.get();
        }
        if (pbInfo.car_price.has()) {
            info.price = pbInfo.car_price.get();
        }
        if (pbInfo.car_time.has()) {
            info.duration = pbInfo.car_time.get();
        }
        if (pbInfo.start_time.has()) {
            info.startTime = pbInfo.start_time.get();
        }
        if (pbInfo.end_time.has()) {
            info.expireTime = pbInfo.end_time.get();
        }
        if (pbInfo.is_use.has()) {
            info.inUse = pbInfo.is_use.get() == 1;
        }
        if (pbInfo.specially_id.has()) {
            info.speciallyId = pbInfo.specially_id.get();
        }
        if (pbInfo.car_noble_level.has()) {
            info.level = pbInfo.car_noble_level.get();
        }
        if (pbInfo.remain_time.has()) {
            info.remainTime = pbInfo.remain_time.get();
        }
        if (pbInfo.car_type.has()) {
            info.carType = pbInfo.car_type.get();
        }
        if (pbInfo.is_buy.has()) {
            info.owned = pbInfo.is_buy.get() == 1;
        }
        return info;
    }

    /**
     * Buys carId on sub-command 2. The listener gets 0 with the bought car when the response
     * includes one, otherwise 0 with null; any failure gives a nonzero code and null. No callback
     * happens when there is no listener or the body is null.
     */
    public void buyCar(final int carId, final IOperateCarListener listener) {
        LogUtil.i(TAG, "start by car, carId[" + carId + "]");
        NobleCarProto.BuyCarReq req = new NobleCarProto.BuyCarReq();
        req.car_id.set(carId);
        new CsTask()
                .setCmd(21249)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rsp) {
                        if (rsp != null && listener != null) {
                            NobleCarProto.BuyCarRsp pbRsp = new NobleCarProto.BuyCarRsp();
                            try {
                                pbRsp.mergeFrom(rsp);
                                int ret = -1;
                                // -1 unless both retInfo and ret are present.
                                if (pbRsp.retInfo.has() && pbRsp.retInfo.ret.has()) {
                                    ret = pbRsp.retInfo.ret.get();
                                }
                                LogUtil.i(TAG, "by car result, retCode = " + ret + ", carId = " + carId);
                                if (ret != 0) {
                                    listener.onOperateCompleted(ret, null);
                                } else {
                                    // Parsed with parseCarInfo directly, so exclusive keeps
                                    // CarInfo's default here.
                                    CarInfo info =  pbRsp.carInfo.has() ? parseCarInfo(pbRsp.carInfo.get()) : null;
                                    listener.onOperateCompleted(0, info);
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.logException(e);
                                LogUtil.i(TAG, "by car InvalidProtocolBufferMicroException, carId = " + carId);
                                listener.onOperateCompleted(-102, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i(TAG, "by car error, code = " + errorCode
                                + ", msg = " + errorMsg + ", carId = " + carId);
                        if (listener != null) {
                            // -100 marks a channel error; the channel's code is only logged.
                            listener.onOperateCompleted(-100, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(TAG, "by car timeout, carId = " + carId);
                        if (listener != null) {
                            // -101 marks a timeout.
                            listener.onOperateCompleted(-101, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    public void useCar(final int carId, final IOperateCarListener listener) {
        // Type 1 on the operate sub-command puts the car into use.
        operateCar(carId, listener, 1);
    }

    public void returnCar(final int carId, final IOperateCarListener listener) {
        // Type 3 on the same sub-command returns the car.
        operateCar(carId, listener, 3);
    }

    /**
     * Shared by useCar and returnCar, which differ only in the type field. Result handling matches
     * buyCar: the listener gets 0 with the updated car when the response has one, or the failure
     * code with null.
     */
    private void operateCar(final int carId, final IOperateCarListener listener, final int operateType) {
        LogUtil.i(TAG, "start operate car, carId[" + carId + "], operateType[" + operateType + "]");
        NobleCarProto.OperateCarReq req = new NobleCarProto.OperateCarReq();
        req.car_id.set(carId);
        req.type.set(operateType);
        new CsTask()
                .setCmd(21249)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rsp) {
                        if (rsp != null && listener != null) {
                            NobleCarProto.OperateCarRsp pbRsp = new NobleCarProto.OperateCarRsp();
                            try {
                                pbRsp.mergeFrom(rsp);
                                int ret = -1;
                                if (pbRsp.retInfo.has() && pbRsp.retInfo.ret.has()) {
                                    ret = pbRsp.retInfo.ret.get();
                                }
                                LogUtil.i(TAG, "operate car result, retCode = " + ret + ", carId = " + carId
                                        + ", operateType = " + operateType);
                                if (ret != 0) {
                                    listener.onOperateCompleted(ret, null);
                                } else {
                                    CarInfo info =  pbRsp.carInfo.has() ? parseCarInfo(pbRsp.carInfo.get()) : null;
                                    listener.onOperateCompleted(0, info);
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.logException(e);
                                LogUtil.i(TAG, "operate car InvalidProtocolBufferMicroException, carId = " + carId +
                                        ", operateType = " + operateType);
                                // A malformed body is reported as -102 with no car.
                                listener.onOperateCompleted(-102, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.i(TAG, "operate car error, code = " + errorCode
                                + ", msg = " + errorMsg + ", carId = " + carId + ", operateType = " + operateType);
                        if (listener != null) {
                            listener.onOperateCompleted(-100, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(TAG, "operate car timeout, carId = " + carId + ", operateType = " + operateType);
                        if (listener != null) {
                            listener.onOperateCompleted(-101, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    public void release() {
        if (disposables != null) {
            // clear() disposes every tracked subscription but, unlike dispose(), leaves the
            // container usable, so fetchExclusiveCarList still works after release. CsTask
            // requests already sent are not affected.
            disposables.clear();
        }
    }
}
