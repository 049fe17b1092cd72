/*
 * Shows or hides a floating companion widget on the main page based on a companion type that comes
 * from the server and is cached per account uid. A TabUICmd with cmd 5 records the current sub-tab
 * in cmdCode, and the widget can appear only on sub-tab 200. shouldShowWidget decides visibility.
 * While no reply has arrived, it also schedules a delayed requestPartnerInfo, whose receive
 * callback updates companionType, may click the widget once by itself, and caches the type. The
 * executor dereferences companionWidget without a check, so it relies on onInit having found the
 * view and on onRelease unregistering it before clearing the field.
 */
package com.tencent.now.mainpage.bizplugin.anchoracompany;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.ilivePartnerInfoSvr.AnchorCompanionInfoService;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.IUICmdExecutor;
import com.tencent.now.mainpage.bizplugin.uicmd.TabUICmd;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AnchorCompanionPlugin extends BasePlugin {
    private static final String TAG = AnchorCompanionPlugin.class.getSimpleName();
    /**
     * The key is suffixed with the account uid, so each account keeps its own cached type; -1 is
     * the default when nothing is stored.
     */
    private static final String SP_KEY_ANCHOR_COMPANION_TYPE = "SP_KEY_ANCHOR_COMPANION_TYPE";
    /**
     * Last sub-tab id seen in a cmd 5 command; 200 is the only value for which the executor or the
     * receive callback will make the widget visible.
     */
    private int cmdCode;
    /**
     * -1 means unknown. Only 2, 3 and 4 can show the widget, 1 and 5 hide it, and onPause skips
     * refreshing for 5 and -1.
     */
    private int companionType = -1;
    /**
     * Set at the start of every receive callback, before decoding, so a reply with a nonzero
     * result or one that fails to parse still counts as a response.
     */
    private boolean hasResponded = false;
    private Disposable timerDisposable;
    private ImageView companionWidget;
    private AnchorCompanionInfoService.PartnerInfo partnerInfo;
    private AnchorCompanionInfoService.PartnerGiftInfo partnerGiftInfo;
    private IUICmdExecutor<TabUICmd> uiCmdExecutor = new IUICmdExecutor<TabUICmd>() {
        @Override
        public boolean execute(TabUICmd command) {
            if (command == null) {
                LogUtil.d(TAG, "onExecute: command is null");
                return false;
            }
            // Other command codes are ignored; calling shouldShowWidget here can also schedule a
            // refresh request as a side effect.
            if (5 == command.cmd) {
                cmdCode = command.subTabId;
                if (command.subTabId == 200) {
                    // For example, with cached type 3 but no reply yet, this returns false, so the
                    // widget stays hidden and a request fires 3 s later.
                    if (shouldShowWidget()) {
                        companionWidget.setVisibility(View.VISIBLE);
                    } else {
                        companionWidget.setVisibility(View.GONE);
                    }
                } else {
                    companionWidget.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    @Override
    public void onInit() {
        if (getActivity() == null) {
            LogUtil.i(TAG, "activity is empty!");
            // The early return also skips registerCommand, so the executor is never registered
            // when there is no activity.
            return;
        }
        //读取缓存的陪伴类型
        companionType = StorageCenter.getInt(SP_KEY_ANCHOR_COMPANION_TYPE + AppRuntime.getAccountInfo().getUid(), -1);
        LogUtil.i(TAG, "Companion widget show type =" + companionType);
        companionWidget = getActivity().findViewById(R.id.anchor_companion_widget);
        companionWidget.setOnClickListener(v -> {
            if (!shouldShowWidget()) {
                return;
            }
            int type;
            // A tag set by the receive callback overrides the type for one click; clearing it on
            // the next line makes later taps fall back to companionType.
            if (v.getTag() instanceof Integer) {
                type = (int) v.getTag();
            } else {
                type = companionType;
            }
            v.setTag(null);
            Bundle bundle = new Bundle();
            bundle.putString("select_flutter_page", getFlutterPageName());
            // A type of -1 can only come from the automatic click's tag; for that click this sends
            // the string "-1".
            bundle.putString("companion_type", type + "");
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/companion"), bundle);
            //上报
            new ReportTask().setModule("nearby").setAction("peiban_exp")
                    .put("obj1", type == -1 ? 1 : 2).send();
            if (type != -1) {
                //上报挂件点击
                new ReportTask().setModule("nearby")
                        .setAction("peiban_guajian").send();
            }
        });
        registerCommand(TabUICmd.class, uiCmdExecutor);
    }


    /**
     * Besides answering, this schedules a request 3 s later while no reply has come or the type is
     * unknown. Each call disposes the previous timer before replacing timerDisposable, so onDestroy
     * disposes the only pending one.
     */
    private boolean shouldShowWidget() {
        if (!hasResponded || companionType == -1) {
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
            timerDisposable = Observable.timer(3, TimeUnit.SECONDS).subscribe(
                    aLong -> {
                        requestPartnerInfo();
                    }
            );
        }
        // Both conditions must hold: type 2 with no reply yet gives false, and type 5 after a
        // reply also gives false.
        boolean show = false;
        switch (companionType) {
            case 2:
            case 3:
            case 4:
                show = true;
                break;
            default:
                break;
        }
        //只有收到过服务端回包才显示
        return show & hasResponded;
    }

    @Override
    public void onRelease() {
        unregisterCommand(TabUICmd.class, uiCmdExecutor);
        // A reply can still arrive after release, which is why the receive callback null-checks
        // companionWidget.
        companionWidget = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, a known type 2 sends a fresh request on every pause, while type 5 or -1
        // sends none.
        if (companionWidget == null || companionType == 5 ||
                companionType == -1) {
            return;
        }
        requestPartnerInfo();
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels only a pending delayed request; a request already sent still runs its
        // callbacks.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    private String getFlutterPageName() {
        String pageName = null;
        // Type 2 maps to the gift page and types 3 and 4 to the card page; any other type yields
        // null.
        switch (companionType) {
            case 2:
                //送礼伙伴
                pageName = "acceptgiftpackage";
                break;
            case 3:
            case 4:
                //匹配伙伴
                pageName = "partnercardpage";
                break;
            default:
        }
        return pageName;
    }

    @SuppressLint("ApplySharedPref")
    private void requestPartnerInfo() {
        AnchorCompanionInfoService.GetPartnerInfoReq req = new AnchorCompanionInfoService
                .GetPartnerInfoReq();
        req.fetch_full_anchor_info.set(1);
        req.page_view.set(1);
        // The callbacks must be attached before sendMessage.
        new CsTask().setCmd(1457).setSubCmd(1)
                .setTimeoutCallback(() -> {
                    LogUtil.i(TAG, "GetPartnerInfoReq time out");
                })
                .setErrorCallback((code, msg) -> {
                    LogUtil.i(TAG, "GetPartnerInfoReq in error !!" + msg + " code=" + code);
                }).setRecvCallback(buffer -> {
            // Set before parsing, so even an undecodable reply makes shouldShowWidget stop waiting
            // on hasResponded.
            hasResponded = true;
            AnchorCompanionInfoService.GetPartnerInfoRsp rsp = new AnchorCompanionInfoService
                    .GetPartnerInfoRsp();
            try {
                rsp.mergeFrom(buffer);
                // A nonzero result leaves companionType and the cache unchanged and only logs the
                // reply.
                if (rsp.result.get() == 0) {
                    companionType = rsp.sub_result.get();
                    partnerInfo = rsp.partner_info.get();
                    partnerGiftInfo = rsp.gift_info.get();
                    switch (companionType) {
                        case 1:
                        case 5:
                            if (companionWidget != null) {
                                companionWidget.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            //送礼伙伴
                            if (cmdCode == 200) {
                                // The cache still holds the previous type, because putInt runs
                                // after this switch; -1 means no type was ever stored for this
                                // uid, so only the first gift-type reply opens the page by itself.
                                int lastGift = StorageCenter.getInt(
                                        SP_KEY_ANCHOR_COMPANION_TYPE + AppRuntime
                                                .getAccountInfo().getUid(), -1);
                                if (companionWidget != null && lastGift == -1) {
                                    // The tag of -1 makes the click handler report obj1 as 1, skip
                                    // the widget-click report and pass "-1" as companion_type.
                                    companionWidget.setTag(lastGift);
                                    //触发一次点击
                                    companionWidget.performClick();
                                }
                            }
                            break;
                        case 3:
                        case 4:
                            //匹配伙伴
                            break;
                        default:
                    }
                    if (companionWidget != null && (companionType == 2 || companionType == 3
                            || companionType == 4)) {
                        // This only turns the widget on, and only on sub-tab 200; on other tabs it
                        // leaves whatever visibility the executor set.
                        if (cmdCode == 200) {
                            companionWidget.setVisibility(View.VISIBLE);
                        }
                    }
                    //存缓存
                    StorageCenter.putInt(SP_KEY_ANCHOR_COMPANION_TYPE + AppRuntime.getAccountInfo()
                            .getUid(), companionType);
                } else {
                    LogUtil.i(TAG, "GetPartnerInfoReq result code error !!" + rsp
                            .toString());
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }

        }).sendMessage(req);
    }

}
