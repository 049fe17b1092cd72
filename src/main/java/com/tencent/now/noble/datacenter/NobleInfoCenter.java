/*
 * Keeps a cached copy of the noble level table, the privilege list and the signed-in user's own
 * noble status, all filled from one query (command 26677, sub-command 1), and hands them to
 * registered listeners. fetchNobleList sends the query through CsTask, and onNobleListReceived
 * decodes the reply. It then runs updateNobleInfos, updatePrivileges and updateSelfNoble before
 * notifyListeners; fetchNobleListRx does the same updates through RxCsTask. fetchOthersNobleInfo
 * and fetchPointInfo build their results into fresh objects and pass them to a per-call listener
 * without touching the cache. A nobleListDownloading flag is set in fetchNobleList and cleared in
 * notifyListeners, so fetchNobleList does not send a second request while one is pending.
 */
package com.tencent.now.noble.datacenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.videoanim.VideoAnimDownloader;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.channel.rx.RxCsError;
import com.tencent.now.framework.channel.rx.RxCsTask;
import com.tencent.now.noble.NobleProto;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PointInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.listener.INobleInfoListener;
import com.tencent.now.noble.datacenter.listener.INobleLevelListener;
import com.tencent.now.noble.datacenter.listener.IPointInfoListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class NobleInfoCenter {

    /**
     * Levels from the last reply that carried noble_costs, in response order, minus entries whose
     * type is 0. The same list object is cleared and refilled, so a reference obtained from
     * getNobleInfos sees later updates.
     */
    private List<NobleInfo> nobleInfos;
    /**
     * Privileges from the last reply that carried noble_privileges; like nobleInfos, it is
     * refilled in place rather than replaced.
     */
    private List<PrivilegesInfo> privilegesInfos;
    /**
     * Non-null from construction on and updated in place by fillSelfNoble, so fields absent from a
     * reply keep their earlier values.
     */
    private SelfNoble selfNoble;

    /**
     * True from the moment fetchNobleList sends until notifyListeners runs for that request's
     * outcome; while it is set, further fetchNobleList calls return without sending.
     */
    private boolean nobleListDownloading;
    /**
     * Created lazily by the first addListener, so it stays null until then; every reader checks
     * for null.
     */
    private List<INobleInfoListener> listeners;
    /**
     * Asks onNobleListReceived to pre-download medal assets after the next successful reply;
     * preDownloadMedals resets it.
     */
    private boolean preDownloadRequested;

    public NobleInfoCenter() {
        nobleInfos = new ArrayList<>();
        privilegesInfos = new ArrayList<>();
        selfNoble = SelfNoble.create();
        nobleListDownloading = false;
        preDownloadRequested = false;
    }

    /**
     * Empties the listener list and both cached lists in place. selfNoble and both flags are left
     * as they are, so a pending fetch still completes and can refill the lists.
     */
    public void clear() {
        if (listeners != null) {
            listeners.clear();
        }

        if (nobleInfos != null) {
            nobleInfos.clear();
        }

        if (privilegesInfos != null) {
            privilegesInfos.clear();
        }
    }

    /**
     * Duplicates are detected by identity (==), so adding the same instance twice registers it
     * once; null is ignored.
     */
    public void addListener(INobleInfoListener listener) {
        if (null != listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            for (INobleInfoListener l : listeners) {
                if (l == listener) {
                    return;
                }
            }
            listeners.add(listener);
        }
    }

    /**
     * List.remove matches with equals, while addListener checks identity.
     */
    public void removeListener(INobleInfoListener listener) {
        if (null != listener) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Returns the live cached list, not a copy, so a caller that modifies it changes the cache.
     */
    @NonNull
    public List<NobleInfo> getNobleInfos() {
        return nobleInfos;
    }

    @NonNull
    public List<PrivilegesInfo> getPrivilegesInfos() {
        return privilegesInfos;
    }

    /**
     * Returns the cached instance that later replies overwrite field by field.
     */
    @NonNull
    public SelfNoble getSelfNoble() {
        return selfNoble;
    }

    /**
     * Linear scan by type. When the cache is empty this returns null and starts fetchNobleList as
     * a side effect, so the caller should look again after its listener gets onNobleInfoFetched. A
     * non-empty cache with no matching level also returns null but fetches nothing.
     */
    public NobleInfo getNobleInfo(int nobleLevel) {
        if (nobleInfos != null && !nobleInfos.isEmpty()) {
            for (NobleInfo nobleInfo : nobleInfos) {
                if (nobleInfo.type == nobleLevel) {
                    return nobleInfo;
                }
            }
        } else {
            // here to make sure nobleinfos is fetched
            fetchNobleList();
        }

        return null;
    }

    /**
     * The request has no fields set, so it asks about the current account, whereas
     * fetchOthersNobleInfo may set target_uid. Every callback path ends in notifyListeners, which
     * clears nobleListDownloading.
     */
    public void fetchNobleList() {
        if (nobleListDownloading) {
            LogUtil.i("NobleInfoCenter", "noble list is in downloading");
            return;
        } else {
            LogUtil.i("NobleInfoCenter", "start fetch noble list");
            nobleListDownloading = true;
        }

        NobleProto.QueryNobleLevelReq req = new NobleProto.QueryNobleLevelReq();
        new CsTask()
                .setCmd(26677)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.i("NobleInfoCenter", "update noble list succeed");

                        onNobleListReceived(data);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("NobleInfoCenter", "update noble list error, code = " + i + ", msg = " + s);
                        // -100 reports a channel error and -101 a timeout. onNobleListReceived
                        // adds -102 for an undecodable reply and -103 for null data. These
                        // negative codes share the retCode argument with server retcodes.
                        notifyListeners(-100);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("NobleInfoCenter", "update noble list timeout");
                        notifyListeners(-101);
                    }
                })
                .sendMessage(req);
    }

    /**
     * If a fetch is already pending, this only sets the flag, and that pending reply triggers the
     * pre-download. A failed reply leaves the flag set for the next successful one.
     */
    public void fetchNobleListWithPreDownload() {
        preDownloadRequested = true;
        fetchNobleList();
    }

    /**
     * The flag is cleared first so one request yields one pre-download pass. Up to four URL fields
     * per cached level are queued with VideoAnimDownloader, and empty ones are skipped; an empty
     * cache queues nothing.
     */
    private void preDownloadMedals() {
        preDownloadRequested = false;
        if (nobleInfos != null && !nobleInfos.isEmpty()) {
            for (NobleInfo nobleInfo : nobleInfos) {
                if (!TextUtils.isEmpty(nobleInfo.iconUrl)) {
                    LogUtil.i("NobleInfoCenter", "pre download smallMedalUrl, url = " + nobleInfo.iconUrl);
                    AppRuntime.getComponent(VideoAnimDownloader.class).preDownload(nobleInfo.iconUrl);
                }

                if (!TextUtils.isEmpty(nobleInfo.smallIconUrl)) {
                    LogUtil.i("NobleInfoCenter", "pre download middleMedalUrl, url = " + nobleInfo.smallIconUrl);
                    AppRuntime.getComponent(VideoAnimDownloader.class).preDownload(nobleInfo.smallIconUrl);
                }

                if (!TextUtils.isEmpty(nobleInfo.ribbonUrl)) {
                    LogUtil.i("NobleInfoCenter", "pre download bigMedalUrl, url = " + nobleInfo.ribbonUrl);
                    AppRuntime.getComponent(VideoAnimDownloader.class).preDownload(nobleInfo.ribbonUrl);
                }

                if (!TextUtils.isEmpty(nobleInfo.description)) {
                    LogUtil.i("NobleInfoCenter", "pre download bigMedalUrlLow, url = " + nobleInfo.description);
                    AppRuntime.getComponent(VideoAnimDownloader.class).preDownload(nobleInfo.description);
                }
            }
        }
    }

    /**
     * Builds its results in local objects, so this call never changes nobleInfos, privilegesInfos
     * or selfNoble.
     */
    public void fetchOthersNobleInfo(final long uin, final INobleLevelListener listener) {
        LogUtil.i("NobleInfoCenter", "start fetch others noble info");
        NobleProto.QueryNobleLevelReq req = new NobleProto.QueryNobleLevelReq();
        // For the signed-in user's own uin, target_uid stays unset, which makes the request the
        // same as the one fetchNobleList sends.
        if (uin != AppRuntime.getAccountInfo().getUid()) {
            req.target_uid.set(uin);
        }
        new CsTask()
                .setCmd(26677)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        // When data is null the listener gets no callback at all.
                        if (listener != null && data != null) {
                            NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
                            try {
                                rsp.mergeFrom(data);
                                // A reply without retcode counts as failure code -1 and goes to
                                // the listener with null data.
                                int retCode = -1;
                                if (rsp.retcode.has()) {
                                    retCode = rsp.retcode.get();
                                }

                                LogUtil.i("NobleInfoCenter", "fetch others noble info result, retCode = " + retCode + ", uin = " + uin);

                                if (retCode == 0) {
                                    NobleInfo nobleInfo;
                                    List<PrivilegesInfo> mPrivilegesInfos = new ArrayList<>();
                                    SelfNoble selfNoble = null;

                                    //填充SelfNoble
                                    if (rsp.noble_costs.has()) {
                                        // A SelfNoble exists only when noble_costs is present, and
                                        // its fields come from noble_node. Without noble_costs the
                                        // listener receives a null SelfNoble and a null NobleInfo.
                                        selfNoble = new SelfNoble();
                                        fillSelfNoble(rsp, selfNoble);
                                    }

                                    //填充NobleInfo
                                    if (selfNoble != null && selfNoble.level > 0 && rsp.noble_costs.has()) {
                                        // Takes the first cost entry whose noble_level equals the
                                        // user's level; for example, level 3 picks the entry
                                        // carrying noble_level 3. Level 0 or no matching entry
                                        // leaves nobleInfo null.
                                        nobleInfo = null;
                                        for (NobleProto.NobleCost nobleCost : rsp.noble_costs.get()) {
                                            if (nobleCost.noble_level.has() && nobleCost.noble_level.get() == selfNoble.level) {
                                                nobleInfo = parseNobleInfo(rsp, nobleCost);
                                                break;
                                            }
                                        }
                                    } else {
                                        nobleInfo = null;
                                    }

                                    //填充PrivilegesInfo
                                    fillPrivileges(rsp, mPrivilegesInfos);

                                    // The privilege list is empty, never null, on success.
                                    // fillPrivileges returns before adding anything when the reply
                                    // has no noble_privileges.
                                    listener.onNobleLevelFetched(retCode, selfNoble, nobleInfo, mPrivilegesInfos);
                                } else {
                                    // A non-zero server retcode is passed through unchanged with
                                    // all three data arguments null.
                                    listener.onNobleLevelFetched(retCode, null, null, null);
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.i("NobleInfoCenter", "fetch others noble info InvalidProtocolBufferMicroException, uin = "
                                        + uin + ", e: +" + e.toString());

                                // -102 marks an undecodable reply, the same code the cached-list
                                // path uses.
                                listener.onNobleLevelFetched(-102, null, null, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("NobleInfoCenter", "fetch others noble error, code = " + i + ", msg = " + s);
                        if (listener != null) {
                            listener.onNobleLevelFetched(-100, null, null, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("NobleInfoCenter", "fetch others noble timeout");
                        if (listener != null) {
                            listener.onNobleLevelFetched(-101, null, null, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * Each subscription sends its own request and does not check nobleListDownloading. The
     * Disposable from the inner subscribe is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    public Observable<SelfNoble> fetchNobleListRx() {
        LogUtil.i("NobleInfoCenter", "start fetch noble list rx!");
        return Observable.create(emitter -> RxCsTask.create(26677, 1)
                .send(new NobleProto.QueryNobleLevelReq(), NobleProto.QueryNobleLevelRsp.class)
                .subscribe(rsp -> {
                    LogUtil.i("NobleInfoCenter", "update noble list succeed");

                    // The cache is updated from the decoded response in the same order as
                    // onNobleListReceived.
                    updateNobleInfos(rsp);
                    updatePrivileges(rsp);
                    updateSelfNoble(rsp);

                    // The emitted value is the cache's own selfNoble, so later replies change the
                    // object subscribers hold. It is emitted before listeners are told.
                    emitter.onNext(selfNoble);

                    notifyListeners(0);
                }, new RxCsError() {
                    @Override
                    public void onTimeout(RxCsTask.CsTimeOutException csTimeOutException) {
                        LogUtil.i("NobleInfoCenter", "update noble list timeout");
                        notifyListeners(-101);
                    }

                    @Override
                    public void onParseError(InvalidProtocolBufferMicroException e) {
                        LogUtil.logException(e);
                        // The Rx path maps failures onto the same codes as the callback path: -101
                        // timeout, -102 parse error, -100 otherwise.
                        notifyListeners(-102);
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        LogUtil.i("NobleInfoCenter", "update noble list otherError");
                        // Both onOtherError and onCsError report -100, so listeners cannot tell
                        // them apart by code.
                        notifyListeners(-100);
                    }

                    @Override
                    public void onCsError(int i, String s) {
                        LogUtil.i("NobleInfoCenter", "update noble list error, code = " + i + ", msg = " + s);
                        notifyListeners(-100);
                    }
                }));
    }

    /**
     * Null data gives -103, and a decode failure gives -102. A non-zero retcode is passed through
     * with the cache left alone. Success refreshes all three cached parts and then reports 0.
     */
    private void onNobleListReceived(byte[] data) {
        if (data == null) {
            LogUtil.i("NobleInfoCenter", "update noble list failed, data is null");
            notifyListeners(-103);
            return;
        }

        int retCode = -1;

        NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
        try {
            rsp.mergeFrom(data);
            if (rsp.retcode.has()) {
                retCode = rsp.retcode.get();
            }

            // Returning here keeps everything cached from the previous successful reply.
            if (retCode != 0) {
                notifyListeners(retCode);
                return;
            }

            updateNobleInfos(rsp);
            updatePrivileges(rsp);
            updateSelfNoble(rsp);

            notifyListeners(0);

            // The pre-download runs after listeners are told, and it reads the list that was just
            // stored.
            if (preDownloadRequested) {
                preDownloadMedals();
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
            retCode = -102;
            notifyListeners(retCode);
        }
    }

    /**
     * The list is replaced only when the reply has noble_costs; otherwise the earlier list stays.
     * For example, costs with levels 0, 1 and 2 leave the list holding the entries for 1 and 2.
     */
    private void updateNobleInfos(NobleProto.QueryNobleLevelRsp rsp) {
        // parse noble costs
        if (rsp.noble_costs.has()) {
            if (nobleInfos == null) {
                nobleInfos = new ArrayList<>();
            }
            nobleInfos.clear();

            for (NobleProto.NobleCost nobleCost : rsp.noble_costs.get()) {
                NobleInfo nobleInfo = parseNobleInfo(rsp, nobleCost);

                // parseNobleInfo never returns null, so the type check is the only filter that
                // applies here.
                if (nobleInfo != null && nobleInfo.type != 0) {
                    nobleInfos.add(nobleInfo);
                }
            }
        }
    }

    /**
     * Copies each present field of the cost entry onto a new NobleInfo, and absent fields keep
     * NobleInfo's defaults. The response-level auto_continue_discount is copied onto every entry.
     */
    private NobleInfo parseNobleInfo(NobleProto.QueryNobleLevelRsp rsp, NobleProto.NobleCost nobleCost) {
        NobleInfo nobleInfo = new NobleInfo();
        if (nobleCost.noble_level.has()) {
            nobleInfo.type = nobleCost.noble_level.get();
        }

        if (nobleCost.noble_name.has()) {
            nobleInfo.nobleName = nobleCost.noble_name.get();
        }

        if (nobleCost.cost.has()) {
            nobleInfo.expireTime = nobleCost.cost.get();
        }

        if (nobleCost.medal_static_small_url.has()) {
            nobleInfo.iconUrl = nobleCost.medal_static_small_url.get();
        }

        if (nobleCost.medal_static_small_md5.has()) {
            nobleInfo.bigIconUrl = nobleCost.medal_static_small_md5.get();
        }

        if (nobleCost.medal_static_url.has()) {
            nobleInfo.smallIconUrl = nobleCost.medal_static_url.get();
        }

        if (nobleCost.medal_static_md5.has()) {
            nobleInfo.badgeUrl = nobleCost.medal_static_md5.get();
        }

        if (nobleCost.medal_url.has()) {
            nobleInfo.ribbonUrl = nobleCost.medal_url.get();
        }

        if (nobleCost.medal_md5.has()) {
            nobleInfo.animationUrl = nobleCost.medal_md5.get();
        }

        if (nobleCost.medal_small_url.has()) {
            nobleInfo.description = nobleCost.medal_small_url.get();
        }

        if (nobleCost.medal_small_md5.has()) {
            nobleInfo.colorName = nobleCost.medal_small_md5.get();
        }

        if (nobleCost.cost_type.has()) {
            nobleInfo.rank = nobleCost.cost_type.get();
        }

        if (rsp.auto_continue_discount.has()) {
            nobleInfo.autoPayDiscount = rsp.auto_continue_discount.get();
            // Dividing by 100f forces float division; for example, 85 becomes 0.85f instead of
            // truncating to 0.
            nobleInfo.discount = rsp.auto_continue_discount.get() / 100f;
        }

        return nobleInfo;
    }

    /**
     * Refills the cached list in place, so references from getPrivilegesInfos stay current.
     */
    private void updatePrivileges(NobleProto.QueryNobleLevelRsp rsp) {
        if (privilegesInfos == null) {
            privilegesInfos = new ArrayList<>();
        }
        fillPrivileges(rsp, privilegesInfos);
    }

    /**
     * When the reply has no noble_privileges, the target list is left untouched and keeps any
     * earlier entries. Otherwise the list is cleared and gets one new PrivilegesInfo per
     * privilege, with only present fields set.
     */
    private void fillPrivileges(NobleProto.QueryNobleLevelRsp rsp, List<PrivilegesInfo> privilegesInfos) {
        if (rsp == null || !rsp.noble_privileges.has() || privilegesInfos == null) {
            return;
        }
        privilegesInfos.clear();

        for (NobleProto.NoblePrivileges privilege : rsp.noble_privileges.get()) {
            PrivilegesInfo privilegesInfo = new PrivilegesInfo();
            if (privilege.id.has()) {
                privilegesInfo.privilegeId = privilege.id.get();
            }

            if (privilege.desc.has()) {
                privilegesInfo.title = privilege.desc.get();
            }

            if (privilege.enabled_icon_url.has()) {
                privilegesInfo.description = privilege.enabled_icon_url.get();
            }

            if (privilege.disabled_icon_url.has()) {
                privilegesInfo.iconUrl = privilege.disabled_icon_url.get();
            }

            if (privilege.from_level.has()) {
                privilegesInfo.requiredLevel = privilege.from_level.get();
            }

            privilegesInfos.add(privilegesInfo);
        }
    }


    /**
     * selfNoble is changed only when the reply carries noble_node; the null check covers an
     * instance lost some other way.
     */
    private void updateSelfNoble(NobleProto.QueryNobleLevelRsp rsp) {
        if (rsp.noble_node.has()) {
            if (selfNoble == null) {
                selfNoble = new SelfNoble();
            }
            fillSelfNoble(rsp, selfNoble);
        }
    }

    /**
     * Overwrites only fields present in noble_node. For example, a reply with noble_level but no
     * end_ts changes level and keeps the earlier endTime.
     */
    private void fillSelfNoble(NobleProto.QueryNobleLevelRsp rsp, SelfNoble outputSelfNoble) {
        if (rsp != null && outputSelfNoble != null) {
            if (rsp.noble_node.noble_level.has()) {
                outputSelfNoble.level = rsp.noble_node.noble_level.get();
            }

            if (rsp.noble_node.begin_ts.has()) {
                outputSelfNoble.beginTime = rsp.noble_node.begin_ts.get();
            }

            if (rsp.noble_node.end_ts.has()) {
                outputSelfNoble.endTime = rsp.noble_node.end_ts.get();
            }

            if (rsp.noble_node.auto_continue.has()) {
                // 1 maps to true, and any other value, including 0, maps to false.
                outputSelfNoble.autoContinue = (rsp.noble_node.auto_continue.get() == 1);
            }

            if (rsp.noble_node.last_sync_ts.has()) {
                outputSelfNoble.lastSyncTime = rsp.noble_node.last_sync_ts.get();
            }

            if (rsp.noble_node.medal_id.has()) {
                outputSelfNoble.medalId = rsp.noble_node.medal_id.get();
            }

            if (rsp.noble_node.noble_hide_switch.has()) {
                outputSelfNoble.hideWitch = rsp.noble_node.noble_hide_switch.get();
            }

            // Both face URLs are rebuilt from medalId on every fill. That includes fills where
            // medal_id was absent and medalId still holds an earlier value.
            outputSelfNoble.faceSmall = SelfNoble.buildMedalUrl(outputSelfNoble.medalId, 2);
            outputSelfNoble.faceBigger = SelfNoble.buildMedalUrl(outputSelfNoble.medalId, 1);
        }
    }

    /**
     * The flag is cleared before any callback runs, so a listener can call fetchNobleList from
     * inside onNobleInfoFetched and actually send. Every listener gets the live cached lists and
     * selfNoble even for failure codes. In that case they hold whatever the last successful reply
     * left.
     */
    private synchronized void notifyListeners(int retCode) {
        nobleListDownloading = false;

        if (listeners != null && !listeners.isEmpty()) {
            // A copy is iterated: listeners remove themselves from inside onNobleInfoFetched.
            for (INobleInfoListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onNobleInfoFetched(retCode, nobleInfos, privilegesInfos, selfNoble);
                }
            }
        }
    }

    /**
     * Sub-command 2. The result is a new PointInfo per reply, and nothing is cached. When data is
     * null the listener gets no callback.
     */
    public void fetchPointInfo(final IPointInfoListener listener) {
        LogUtil.i("NobleInfoCenter", "start fetch point info");

        NobleProto.QueryPointInfoReq req = new NobleProto.QueryPointInfoReq();
        new CsTask()
                .setCmd(26677)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        if (listener != null && data != null) {
                            LogUtil.i("NobleInfoCenter", "fetch point info succeed");

                            int retCode = -1;
                            NobleProto.QueryPointInfoRsp rsp = new NobleProto.QueryPointInfoRsp();
                            try {
                                PointInfo pointInfo = new PointInfo();

                                rsp.mergeFrom(data);
                                if (rsp.retcode.has()) {
                                    retCode = rsp.retcode.get();
                                }

                                // A missing retcode stays -1 and, like any non-zero code, reaches
                                // the listener with a null PointInfo.
                                if (retCode != 0) {
                                    listener.onPointInfoFetched(retCode, null);
                                    return;
                                }

                                // total_point goes to totalPoints and gold_coin to usedPoints;
                                // absent fields keep PointInfo's defaults.
                                if (rsp.total_point.has()) {
                                    pointInfo.totalPoints = rsp.total_point.get();
                                }

                                if (rsp.gold_coin.has()) {
                                    pointInfo.usedPoints = rsp.gold_coin.get();
                                }

                                listener.onPointInfoFetched(retCode, pointInfo);
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.logException(e);
                                retCode = -102;
                                LogUtil.i("NobleInfoCenter", "fetch point info InvalidProtocolBufferMicroException, carId");
                                listener.onPointInfoFetched(retCode, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("NobleInfoCenter", "fetch point info error, code = " + i + ", msg = " + s);
                        if (listener != null) {
                            // The error and timeout codes, -100 and -101, match the other requests
                            // in this class.
                            listener.onPointInfoFetched(-100, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("NobleInfoCenter", "fetch point info timeout");
                        if (listener != null) {
                            listener.onPointInfoFetched(-101, null);
                        }
                    }
                })
                .sendMessage(req);
    }
}
