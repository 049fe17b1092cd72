/*
 * Requests deeplink data from the server once the user is logged in and a teenage-mode dismissal
 * event arrives. It then acts on the returned type: it shows an in-activity anchor card with an
 * optional countdown, dispatches a page URI directly, or opens a web dialog sized from JSON
 * settings. Each handler fills source, subSource, reportType, pageId and tabId, and every report
 * method reads those shared fields. The order matters: onInit inflates the card and sets
 * viewInitialized, the event listener is registered only after that and after login, and onPause
 * emits on showSubject to release a card that is waiting to be shown.
 */
package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.ActivitySupport.ActivitySupport.AnchorInfoEx;
import com.tencent.ActivitySupport.ActivitySupport.DeeplinkInfo;
import com.tencent.ActivitySupport.ActivitySupport.DeeplinkInfoExt;
import com.tencent.ActivitySupport.ActivitySupport.GetDeeplinkAnchorInfoReq;
import com.tencent.ActivitySupport.ActivitySupport.GetDeeplinkAnchorInfoRsp;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.start.abtest.StartupAbTestMgr;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorNewPlugin extends BasePlugin
{
    /**
     * Set true in onPause and false in onStart. showAnchorDialog shows the card at once when it is
     * true and otherwise waits for showSubject.
     */
    private boolean resumed = false;
    /**
     * Empty until showAnchorDialog builds it. It is read when the jump button is clicked, not when
     * the listener is created.
     */
    private String jumpUrl = "";
    /**
     * Shared token emitted on showSubject; the subscriber ignores its value and reacts only to its
     * arrival.
     */
    private static final Object resumeSignal = new Object();
    /**
     * PublishSubject, so only subscribers present at the moment of emission receive a signal. It
     * stays null if onInit found no activity.
     */
    private Subject<Object> showSubject;

    private TextView nameView;
    private TextView contentView;
    private ImageView headImg;
    private Button jumpButton;
    private View cancelButton;
    /**
     * Wall-clock time taken just before the request is sent; showCountdownTips compares the
     * elapsed time against waitMaxTipsTimestamp.
     */
    private long requestTime;
    /**
     * Upper bound in milliseconds, from the server, on how long after the request the anchor card
     * may still appear.
     */
    private long waitMaxTipsTimestamp;
    /**
     * Non-null only once a countdown card has been shown; hideDialog cancels it.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout container;
    /**
     * Gate for subscribeLoginEvent, so the listener is never registered before the views exist.
     */
    private boolean viewInitialized = false;
    /**
     * Prevents registering the dismissal listener twice across onInit and onLayoutReady;
     * hideDialog clears it.
     */
    private boolean loginSubscribed = false;
    //deeplink来源
    private String source;
    private String subSource;
    //上报参数
    private long reportType = -1;
    private String pageId;
    private String tabId;
    private int deeplinkType = -1; //deeplink新的type 1主播打开直播间 2 跳转指定页面 3H5页面
    /**
     * Holds the single dismissal-event listener; both the listener itself and onRelease clear it
     * with removeAll.
     */
    private Eventor eventor = new Eventor();
    private AnchorClipboard anchorClipboard;

    @Override
    public void onInit()
    {
        // With no activity nothing is inflated and viewInitialized stays false, so
        // subscribeLoginEvent never registers and no fetch happens.
        if (getActivity() == null)
        {
            LogUtil.i("AnchorNewPlugin", "activit is empty!");
        } else
        {
            container = (FrameLayout) getActivity().findViewById(R.id.deep_link_container);
            // A clickable container consumes touches so they do not reach views beneath the
            // overlay; the 10dp elevation draws it above its siblings.
            container.setClickable(true);
            ViewCompat.setElevation(container, AppUtils.ui.dp2px(10f));
            LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deep_link, container);
            initViews(container);
            viewInitialized = true;
            anchorClipboard = new AnchorClipboard();
            LogUtil.i("AnchorNewPlugin", "initViewFinish");
            // Covers a user who is already logged in at init; onLayoutReady tries again later for
            // a login that completes afterwards.
            subscribeLoginEvent();
        }
    }

    @Override
    public void onLayoutReady()
    {
        super.onLayoutReady();
        LogUtil.i("AnchorNewPlugin", "loginSucceed");
        // A second registration attempt; the guards in subscribeLoginEvent make it a no-op if
        // onInit already registered or views are missing.
        subscribeLoginEvent();

    }

    @Override
    public boolean onBackPressed()
    {
        // Back is consumed only while the card is visible, and then also sends the return report.
        if (container.getVisibility() == View.VISIBLE)
        {
            hideDialog();
            reportReturnClick();
            return true;
        }
        return false;
    }

    private void initViews(View root)
    {
        nameView = (TextView) root.findViewById(R.id.name);
        contentView = (TextView) root.findViewById(R.id.content);
        headImg = (ImageView) root.findViewById(R.id.head_img);
        jumpButton = (Button) root.findViewById(R.id.jump_btn);
        cancelButton = root.findViewById(R.id.cancel_btn);
        ViewUtils.alphaTouch(jumpButton);
        // Placeholder listeners that only hide the card; showAnchorDialog replaces the jump and
        // cancel listeners with ones that also navigate and report.
        jumpButton.setOnClickListener(hide -> hideDialog());
        ViewUtils.alphaTouch(cancelButton);
        cancelButton.setOnClickListener(v -> hideDialog());
        showSubject = PublishSubject.create();
    }

    private void subscribeLoginEvent()
    {
        // All three must hold: views inflated, user logged in, and no listener already registered.
        if (viewInitialized && AppRuntime.getLoginManager().isLoggedIn()
                && !loginSubscribed)
        {
            loginSubscribed = true;
            // The fetch starts only when the teenage-mode dismissal event arrives. removeAll then
            // drops this listener, so a later event does not fetch again.
            eventor.addOnEvent(new OnEvent<StartupAbTestMgr.TeenageModeDialogDismissEvent>()
            {
                @Override
                public void onRecv(StartupAbTestMgr.TeenageModeDialogDismissEvent resp)
                {
                    onReadyToFetch();
                    if (eventor != null)
                    {
                        eventor.removeAll();
                    }
                }
            });
        }
    }

    private void onReadyToFetch()
    {
        LogUtil.i("AnchorNewPlugin", "channel:" + Config.getChannelId());
        fetchAnchorInfo();
    }

    private void fetchAnchorInfo()
    {
        // Recorded before the request is built so the delay check in showCountdownTips includes
        // network time.
        requestTime = System.currentTimeMillis();
        GetDeeplinkAnchorInfoReq reqBody = new GetDeeplinkAnchorInfoReq();
        // The request carries the uid, device id, channel, build and version codes, SDK level and
        // device model.
        reqBody.uid.set(AppRuntime.getAccountInfo().getUid());
        reqBody.is_new.set(1);
        reqBody.client_id.add(DeviceUtils.getDeviceId());
        reqBody.channel_id.set(Config.getChannelId());
        reqBody.client_build.set(String.valueOf(DeviceUtils.getVersionCode()));
        reqBody.client_version.set(String.valueOf(AppConfig.getVersionCode()));
        reqBody.client_os.set(0);
        reqBody.client_os_ver.set(String.valueOf(Build.VERSION.SDK_INT));
        reqBody.client_mode.set(Build.MODEL);
        // Parse failure, a non-zero result, timeout and channel error all end in reportFailed(1);
        // only a zero result reaches dispatchDeeplinkInfo.
        new CsTask()
                .setCmd(1571)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        GetDeeplinkAnchorInfoRsp rsp = new GetDeeplinkAnchorInfoRsp();
                        try
                        {
                            // mergeFrom throws on malformed bytes, which is handled as a failed
                            // request.
                            rsp.mergeFrom(data);
                        } catch (Exception e)
                        {
                            LogUtil.logException("AnchorNewPlugin", e);
                            reportFailed(1);
                            return;
                        }
                        if (rsp.result.get() == 0)
                        {
                            dispatchDeeplinkInfo(rsp);
                        } else
                        {
                            reportFailed(1);
                            LogUtil.e("AnchorNewPlugin", "deeplink get data error:" + rsp.errmsg.get());
                        }
                    }
                })
                .setTimeoutCallback(() -> {
                    LogUtil.e("AnchorNewPlugin", "deeplink get data timeout");
                    reportFailed(1);
                })
                .setErrorCallback((code, errorMsg) -> {
                    LogUtil.e("AnchorNewPlugin", "deeplink get data error:" + code + "," + errorMsg);
                    reportFailed(1);
                }).sendMessage(reqBody);
    }

    @SuppressLint("CheckResult")
    private void dispatchDeeplinkInfo(GetDeeplinkAnchorInfoRsp
                                              getInfo)
    {
        DeeplinkInfo deeplinkInfo = getInfo.deeplinkInfo;
        // Stored before the switch so every later report, failures included, carries the source
        // values.
        source = deeplinkInfo.source.get();
        subSource = deeplinkInfo.sub_source.get();
        LogUtil.i("AnchorNewPlugin", "[deepLink] type " + deeplinkInfo.type.get());
        deeplinkType = deeplinkInfo.type.get();
        // Types 1, 2 and 3 follow the field comment on deeplinkType; any other value does nothing
        // and sends no report.
        switch (deeplinkInfo.type.get())
        {
            case 1:
                showAnchorDialog(deeplinkInfo, getInfo.anchorInfoEx, getInfo.anchorRecommend.get());
                break;
            case 2:
                navigateMainPage2(deeplinkInfo, getInfo.deeplinkInfoExt);
                break;
            case 3:
                handleH5Deeplink(getInfo.deeplinkInfo,
                        getInfo.deeplinkInfoExt);
                break;
            default:
        }
    }

    private void showAnchorDialog(DeeplinkInfo deeplinkInfo, AnchorInfoEx
            anchorInfo, List<AnchorInfoEx> anchorRecommend)
    {
        // Only is_tips == 1 shows the card; any other value reports code 2.
        if (deeplinkInfo.is_tips.get() != 1)
        {
            reportFailed(2);
            LogUtil.i("AnchorNewPlugin", "room no need show");
            return;
        }
        String anchorNick = anchorInfo.nick.get();
        nameView.setText(anchorNick);
        contentView.setText(deeplinkInfo.wording.get());
        // Treated as milliseconds; the button label shows it divided by 1000.
        final long timeInterval = deeplinkInfo.countdown_timestamp.get();
        String content = deeplinkInfo.in_room_str.get();
        ImageLoader.getInstance().displayImage(anchorInfo.logo_url.get(), headImg,
                ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
        long roomId = anchorInfo.room_id.get();
        long uin = -1;
        int isLive = 0; //0为主播房间在播，1为主播房间无人播或主播没开播
        long isRecommend = deeplinkInfo.is_recommend.get();
        // Values outside 0 to 2 report code 4. With 0 the card jumps to the anchor's own room.
        // With 1 or 2 it jumps to the first recommended anchor's room, and an empty or null list
        // reports code 4. Example: isRecommend 2 and a first recommendation with room 88 give
        // roomid=88, reportType 3 and tabId set to that recommendation's uin.
        if (!(isRecommend >= 0 && isRecommend <= 2))
        {
            reportFailed(4);
            return;
        }
        if (isRecommend == 1 || isRecommend == 2)
        {
            isLive = 1;
            if (anchorRecommend != null && !anchorRecommend.isEmpty())
            {
                AnchorInfoEx anchorInfoEx = anchorRecommend.get(0);
                roomId = anchorInfoEx.room_id.get();
                uin = anchorInfoEx.uin.get();
            } else
            {
                reportFailed(4);
                return;
            }
        }
        jumpUrl = "tnow://openpage/anchor?roomid=" + roomId + "&source=" +
                source + "&source_chain=" + 1;
        long profileUin = anchorInfo.uin.get();
        // The avatar opens the profile only for a positive uin; otherwise the tap does nothing and
        // is not reported.
        headImg.setOnClickListener(v -> {
            if (profileUin > 0)
            {
                String profileUri = "tnow://openpage/personalcenter?uid=" + profileUin;
                AppRuntime.getNowHandler().dispatch(Uri.parse(profileUri), null);
                hideDialog();
                reportProfileClick();
            }
        });
        // Navigates, hides, then reports; the countdown's auto-click runs this same listener.
        jumpButton.setOnClickListener(view -> {
            AppRuntime.getNowHandler().dispatchUri(jumpUrl, null);
            hideDialog();
            reportClickBtn();
        });
        cancelButton.setOnClickListener(v -> {
            hideDialog();
            reportCancelClick();
        });
        // These report fields are set before the card is shown, so the view report reads the
        // values for this response.
        waitMaxTipsTimestamp = deeplinkInfo.wait_max_tips_timestamp.get();
        reportType = isRecommend + 1;
        pageId = String.valueOf(profileUin);
        tabId = String.valueOf(isLive == 0 ? profileUin : uin);
        if (deeplinkInfo.vibrate_type.get() == 1)
        {
            vibrateOnce();
        }
        // When not resumed, showCountdownTips runs on the next emission from onPause.
        if (resumed)
        {
            LogUtil.i("AnchorNewPlugin", "show directly");
            showCountdownTips(timeInterval, content);
        } else
        {
            LogUtil.i("AnchorNewPlugin", "wait resume to show");
            // take(1) ends the subscription after one emission, so the card is shown only once
            // however many pauses follow.
            showSubject.take(1).subscribe(o -> {
                showCountdownTips(timeInterval, content);
            });
        }
    }

    private void navigateMainPage2(DeeplinkInfo deeplinkInfo, DeeplinkInfoExt deeplinkInfoExt)
    {
        // Set before the early returns so failure reports for this path carry type 4.
        reportType = 4;
        if (deeplinkInfo.is_tips.get() != 1)
        {
            reportFailed(2);
            LogUtil.i("AnchorNewPlugin", "handler tnow");
            return;
        }
        final int status = deeplinkInfoExt.status.get();
        // Only status 1 navigates; any other status reports code 2 without dispatching.
        if (status != 1)
        {
            reportFailed(2);
            LogUtil.i("AnchorNewPlugin", "[deepLink] page no need navigate status : " +
                    deeplinkInfoExt.status);
            return;
        }
        String uri = deeplinkInfoExt.url.get();
        AppRuntime.getNowHandler().dispatchUri(uri, null);
        LogUtil.i("AnchorNewPlugin", "[deepLink] navigateMainPage() uri " + uri);
        if (deeplinkInfo.vibrate_type.get() == 1)
        {
            vibrateOnce();
        }
        // page_id and tab_id are taken from the dispatched URI and are null when absent.
        Uri uri1 = Uri.parse(uri);
        pageId = uri1.getQueryParameter("page_id");
        tabId = uri1.getQueryParameter("tab_id");
        reportView();
    }

    private void handleH5Deeplink(DeeplinkInfo deeplinkInfo, DeeplinkInfoExt deeplinkInfoExt)
    {
        // Set before the is_tips check so a failure on this path reports type 5.
        reportType = 5;
        if (deeplinkInfo.is_tips.get() != 1)
        {
            reportFailed(2);
            LogUtil.i("AnchorNewPlugin", "[deepLink] h5 no need show");
            return;
        }
        String url = deeplinkInfoExt.url.get();
        // Assigned before the emptiness check so the code-4 report still carries the (empty) URL.
        pageId = url;
        if (TextUtils.isEmpty(url))
        {
            reportFailed(4);
        } else
        {
            showH5Dialog(deeplinkInfoExt, url, deeplinkInfo);
            reportView();
        }
    }

    //height: 弹窗与屏幕高度比例， width：弹窗与屏幕宽度比例 ，show_close_btn 是否显示关闭按钮， ispreload 是否做预下载
    private void showH5Dialog(DeeplinkInfoExt deeplinkInfoExt, String url, DeeplinkInfo
            deeplinkInfo)
    {
        // Defaults used when ext1 is absent, fails to parse, or gives out-of-range percentages.
        int percentH = 70;
        int percentW = 60;
        int showCloseBtn = 1;
        boolean preLoad = true;
        try
        {
            // On JSONException the dialog is still shown: values read before the throw are kept,
            // the rest keep their defaults, and code 4 is reported.
            JSONObject jsonObject = new JSONObject(deeplinkInfoExt.ext1.get());
            LogUtil.i("AnchorNewPlugin", "[deepLink] navigateH5Dialog() ext1 " + jsonObject);
            percentH = jsonObject.optInt("height", 70);  // 比例
            // Any percentage outside 1 to 100 falls back to the default; for example, a height of
            // 150 or 0 becomes 70.
            percentH = (percentH > 0 && percentH <= 100) ? percentH : 70;
            percentW = jsonObject.optInt("width", 60);
            percentW = (percentW > 0 && percentW <= 100) ? percentW : 60;
            showCloseBtn = jsonObject.optInt("show_close_btn", 1);
            preLoad = (jsonObject.optInt("ispreload", 1) == 1);
        } catch (JSONException ex)
        {
            LogUtil.w("AnchorNewPlugin", "json wrong format");
            LogUtil.logException(ex);
            reportFailed(4);
        }
        // Example: a 2000 px screen height at 70 percent gives round(1400.0) = 1400 px.
        int height = Math.round(DeviceManager.getScreenHeight(getActivity()) * percentH / 100.0f);
        int width = Math.round(DeviceManager.getScreenWidth(getActivity()) * percentW / 100.0f);
        long ts = 0;
        // Preloading the URL into a cached web view delays showing the dialog by 5000 ms; without
        // preload it is shown at once.
        if (!TextUtils.isEmpty(url) && preLoad)
        {
            PreLoadConfig config = new PreLoadConfig();
            config.isNeedPreloadUrl = true;
            config.isNeedCacheWebView = true;
            config.webName = url;
            AppRuntime.getComponent(WebManagerPool.class).preload(url, config);
            ts = 5000;
        }
        DeepLinkWebViewDialog dialog = DeepLinkWebViewDialog.newInstance(url, width, height, showCloseBtn, 0L, true, true);
        // Back and close in the dialog send the same reports as back and cancel on the anchor
        // card.
        dialog.setOnBackPressListener(() -> reportReturnClick());
        dialog.setOnCloseClickedListener(() -> reportCancelClick());
        if (ts == 0)
        {
            dialog.show(getActivity().getFragmentManager(), "deepLink_web_dialog");
        } else
        {
            ThreadCenter.postDelayedUITask(() -> dialog.show(getActivity().getFragmentManager(), "deepLink_web_dialog"), ts);
        }
        if (deeplinkInfo.vibrate_type.get() == 1)
        {
            // The vibration is posted 3 seconds after the dialog call, whether or not the dialog
            // is shown with the preload delay.
            new Handler(Looper.getMainLooper()).postDelayed(this::vibrateOnce, 3000);
        }
    }

    private void showCountdownTips(long timeInterval, String content)
    {
        // The card appears only if the elapsed time is strictly between 0 and
        // waitMaxTipsTimestamp; otherwise code 3 is reported. Example: with a limit of 5000, a
        // resume 4000 ms after the request shows the card, while one at 6000 ms does not.
        long difTime = System.currentTimeMillis() - requestTime;
        LogUtil.i("AnchorNewPlugin", "show dialog difTime:" + difTime);
        if (difTime > 0 && difTime < waitMaxTipsTimestamp)
        {
            // The timer runs one second longer than the interval; for example, 5000 gives a 6000
            // ms timer that ticks every second.
            long time = timeInterval + 1000;
            // Label and timer are set up in a posted UI task, while visibility and the view report
            // happen right away in this call.
            ThreadCenter.postUITask(() -> {
                if (timeInterval > 0)
                {
                    // Initial label before the first tick; for example, an interval of 5000 gives
                    // "content ( 5 )".
                    jumpButton.setText(String.format(Locale.CHINA, "%s ( %d )", content, timeInterval / 1000));
                    countDownTimer = new CountDownTimer(time, 1000)
                    {
                        @Override
                        public void onTick(long l)
                        {
                            jumpButton.setText(String.format(Locale.CHINA, "%s ( %d )",
                                    content, l / 1000));
                        }

                        @Override
                        public void onFinish()
                        {
                            // Auto-jumps only while the card is still visible. performClick runs
                            // the jump listener, which navigates, hides and sends its click
                            // report, and then the countdown report follows.
                            if (container.getVisibility() == View.VISIBLE)
                            {
                                jumpButton.performClick();
                                reportCountdownEnter();
                            }
                        }
                    };
                    countDownTimer.start();
                } else
                {
                    // A non-positive interval shows the plain label with no timer, so the card
                    // never auto-jumps.
                    jumpButton.setText(content);
                }
            });
            container.setVisibility(View.VISIBLE);
            reportView();
        } else
        {
            reportFailed(3);
        }
    }

    private void hideDialog()
    {
        // Clearing this lets a later subscribeLoginEvent register the dismissal listener again.
        loginSubscribed = false;
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        container.setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Sets the flag and releases any card waiting in showAnchorDialog; the null check covers
        // an onInit that skipped initViews.
        resumed = true;
        if (showSubject != null)
        {
            showSubject.onNext(resumeSignal);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Cleared here, so a response handled between onStart and the next onPause waits for the
        // signal.
        resumed = false;
    }

    @Override
    public void onRelease()
    {
        // Drops the dismissal listener so no fetch starts after release, and releases the
        // clipboard helper.
        if (eventor != null)
        {
            eventor.removeAll();
        }
        if (anchorClipboard != null)
        {
            anchorClipboard.release();
        }
    }

    public static void clearDeeplinkCache()
    {
        // Static, so it works without an instance; it removes the stored entry for the current
        // uid.
        String cacheKey = buildCacheKey();
        StorageCenter.remove(cacheKey);
    }

    private static String buildCacheKey()
    {
        // The key includes the current uid; debug builds append '#', so debug and release builds
        // use different keys.
        String cacheKey = "deplik_" + AppRuntime.getAccountInfo().getUid();
        if (AppUtils.config.isDebug())
        {
            cacheKey += '#';
        }
        return cacheKey;
    }

    public void vibrateOnce()
    {
        // 200 ms at -1, which VibrationEffect defines as the device's default amplitude.
        vibrate(200, -1);
    }

    /* *
     * 控制手机的震动,需要<uses-permission android:name="android.permission.VIBRATE"/>权限.
     */
    public void vibrate(int duration, int amplitude)
    {
        // Uses the container's context, so this requires onInit to have inflated the views.
        AudioManager audioManager = (AudioManager) container.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) container.getContext().getSystemService(Context
                .VIBRATOR_SERVICE);
        if (audioManager == null || vibrator == null || !vibrator.hasVibrator())
        {
            LogUtil.w("AnchorNewPlugin", "audioManage or vibrator is null or have no vibrator");
            return;
        }
        int ringerMode = audioManager.getRingerMode();
        LogUtil.i("AnchorNewPlugin", "ringer mode: {}", ringerMode);
        // Vibrates in normal and vibrate ringer modes and skips silent mode.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT)
        {
            // API 26 and above take a one-shot VibrationEffect; older levels use the duration-only
            // call, which has no amplitude.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
            } else
            {
                vibrator.vibrate(duration);
            }
        }
    }

    /**
     * Sends two view reports: one with the shared page fields, and one keyed by deeplink type,
     * source and app version.
     */
    private void reportView()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("view")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("view")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    /**
     * Sent only by the countdown's auto-jump, right after the click report from performClick.
     */
    private void reportCountdownEnter()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("countdown_enter")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("click_jump")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    /**
     * Sent when the jump button is clicked, including the countdown's auto-click.
     */
    private void reportClickBtn()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("click_btn")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("click_jump")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    /**
     * Sent only after a successful profile dispatch from the avatar.
     */
    private void reportProfileClick()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("profile_click")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("click_avatar")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    /**
     * Shared by the card's cancel button and the web dialog's close button.
     */
    private void reportCancelClick()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("click_cancel_btn")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("click_cancel")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    /**
     * Has no second report, unlike the other report methods.
     */
    private void reportReturnClick()
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("return2_click")
                .put("obj1", reportType)
                .put("obj2", pageId)
                .put("obj3", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
    }

    /**
     * Codes used: 1 for a request that fails, times out, cannot be parsed or returns a non-zero
     * result; 2 when tips are off or the page status is not 1; 3 when the card is too late; 4 for
     * an invalid recommend value, empty recommendation list, bad JSON or empty URL.
     */
    private void reportFailed(int errCode)
    {
        new ReportTask().setModule("now_deeplink_h5").setAction("failed")
                .put("obj1", errCode)
                .put("obj2", reportType)
                .put("obj3", pageId)
                .put("obj4", tabId)
                .put("source", source)
                .put("source_chain", subSource)
                .send();
        new ReportTask().setModule("now_deeplink_new").setAction("overtime")
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("res1", deeplinkType)
                .put("res2", source)
                .put("res3", String.valueOf(AppConfig.getVersionCode()))
                .put("res4", errCode)
                .send();
    }
}
