/*
 * Exposes a JavaScript module named "link" whose @NewJavascriptInterface methods let a web page
 * start a link-mic session, cancel a match or game, close its container and query state. Page
 * requests become ExtensionCenter dispatches or EventCenter posts, and state flows back to the
 * page through JSCallDispatcher. The page must first register a callback with getMatchingState;
 * until then callbackToWeb drops every state push. onJsCreate registers two event subscriptions on
 * eventor, and onJsDestroy removes them and clears containerListener, after which close requests
 * do nothing.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface;

import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelGameEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelMatchEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.OpponentFinishEvent;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLinkMicJsInterface extends BaseJSModule {
    /**
     * Set by the host through setContainerListener and nulled in onJsDestroy, so every close path
     * checks it for null first.
     */
    private OnContainerListener containerListener;

    /**
     * Stays empty until getMatchingState stores a non-empty name; a later call replaces it.
     */
    private String gameStateCallback;//PK状态推送给web回调

    /**
     * Holds the subscriptions added in onJsCreate; onJsDestroy removes them with removeAll.
     */
    private Eventor eventor = new Eventor();

    public BaseLinkMicJsInterface(BaseWebManager manager) {
        super(manager);
    }

    @Override
    public String getName() {
        return "link";
    }

    @Override
    public void onJsCreate() {
        // Forwards each game match state event to the page through callbackToWeb; gameId is not
        // passed on.
        eventor.addOnEvent(new OnEvent(){

            @Override
            public void onRecv(Object o) {
                onGameMatchStateChanged((GameMatchStateChangeEvent) o);
            }

            public void onGameMatchStateChanged(GameMatchStateChangeEvent state) {
                LogUtil.i("LinkMicTypeChooseDialog", "callbackToWeb   GameMatchStateChangeEvent");
                callbackToWeb(state.state, state.anchorName, state.anchorUrl, state.pkAnchorName,
                    state.pkAnchorUrl, state.businessId);
            }
        });

        // When the opponent finishes, the container is closed just as if the page had asked for
        // it.
        eventor.addOnEvent(new OnEvent(){

            @Override
            public void onRecv(Object o) {
                onOpponentFinished((OpponentFinishEvent) o);
            }

            public void onOpponentFinished(OpponentFinishEvent opponentFinishEvent) {
                if (containerListener != null) {
                    containerListener.onFinish();
                }
            }
        });
    }

    @Override
    public void onJsDestroy() {
        if (eventor != null) {
            // Dropping the subscriptions here keeps events from pushing callbacks into a page that
            // has been destroyed.
            eventor.removeAll();
        }
        containerListener = null;
    }

    public void setContainerListener(OnContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    @NewJavascriptInterface
    public void linkMicType(Map<String, String> param) {
        // mediaType, modelType, timeLimit, businessId and name are required; if one is missing or
        // has the wrong type, a JSONException skips the dispatch and the report, and the container
        // is closed.
        String config = param.get("config");
        try {
            JSONObject obj = new JSONObject(config);
            // 媒体类型
            int mediaType = obj.getInt("mediaType");
            // 连麦类型
            int modelType = obj.getInt("modelType");
            // 连麦时长
            int timeLimit = obj.getInt("timeLimit");
            //业务id
            int businessId = obj.getInt("businessId");
            String name = obj.getString("name");

            // Optional; becomes an empty string when absent.
            String businessData = obj.optString("businessData");

            ExtensionData data = new ExtensionData();
            data.putInt("cmd", 0);
            data.putInt("mediaType", mediaType);
            data.putInt("modelType", modelType);
            data.putInt("bizId", businessId);
            // The page sends an int, which is widened to long for the extension.
            data.putLong("timeLimit", (long) timeLimit);
            data.putString("name", name);
            data.putString("data", businessData);

            // The dispatch happens before any close, so the request reaches the extension even
            // when the page is torn down right after.
            ExtensionCenter.dispatch("link_mic_logic_extension", data);

            //是否需要关闭webview，默认关闭
            boolean isClose = obj.optBoolean("isClose", true);
            // Because the default is true, a page that wants to stay open must pass isClose false
            // explicitly.
            if (isClose && containerListener != null) {
                containerListener.onFinish();
            }
            // Reports the raw config string as obj1 and the business id as obj2 only after a
            // successful parse.
            new ReportTask().setTid("personal_live_liveroom_quality")
                            .setModule("now_mic_quality").setAction("link_mic_type")
                            .put("obj1", TextUtils.isEmpty(config) ? "" : config)
                            .put("obj2", String.valueOf(businessId))
                            .send();
        } catch (JSONException e) {
            LogUtil.logException(e);
            if (containerListener != null) {
                containerListener.onFinish();
            }
        }
    }

    @NewJavascriptInterface
    public void getMatchingState(Map<String, String> param) {
        // An empty or missing callback leaves the state untouched; a non-empty one is stored, then
        // the current game state and the multi-link status are pushed right away, so the page can
        // get up to three callbacks in a row.
        String callback = param.get("callback");
        LogUtil.i("LinkMicTypeChooseDialog", "getMatchingState  callback=" + callback);
        if (!TextUtils.isEmpty(callback)) {
            gameStateCallback = callback;
            pushGameState();
            queryMultiLinkStatus();
        }
    }

    @NewJavascriptInterface
    public void finishPk(Map<String, String> param) {
        // The cancel event is posted before the container closes, so listeners see it even though
        // the page goes away.
        EventCenter.post(new CancelGameEvent());
        if (containerListener != null) {
            containerListener.onFinish();
        }
    }

    @NewJavascriptInterface
    public void cancelMatch(Map<String, String> param) {
        // Same order as finishPk: post the cancel event first, then close the container.
        EventCenter.post(new CancelMatchEvent());
        if (containerListener != null) {
            containerListener.onFinish();
        }
    }

    @NewJavascriptInterface
    public void closeWebview(Map<String, String> param) {
        if (containerListener != null) {
            containerListener.onFinish();
        }
    }

    @NewJavascriptInterface
    public void pushGameData(Map<String, String> param) {
        // A null map is ignored; a missing "data" value is forwarded as null.
        if (param != null) {
            String data = param.get("data");
            ExtensionData extensionData = new ExtensionData();
            extensionData.putInt("cmd", 0);
            extensionData.putString("data", data);
            ExtensionCenter.dispatch("anchor_link_data_extension", extensionData);
        }
    }

    /**
     * The extension writes its answer into the same ExtensionData during dispatch, and it is read
     * back afterwards; a key left unset falls back to 0 or an empty string.
     */
    private void pushGameState() {
        ExtensionData data = new ExtensionData();
        data.putInt("cmd", 0);
        ExtensionCenter.dispatch("game_extension", data);
        int state = data.getInt("state", 0);
        String anchorName = data.getString("anchorName", "");
        String anchorUrl = data.getString("anchorUrl", "");
        String pkAnchorName = data.getString("pkAnchorName", "");
        String pkAnchorUrl = data.getString("pkAnchorUrl", "");
        int businessId = data.getInt("businessId", 0);
        callbackToWeb(state, anchorName, anchorUrl, pkAnchorName, pkAnchorUrl, businessId);
    }

    /**
     * Sends state as "linkmicState" together with the names, URLs and business id, always with
     * code 0.
     */
    private void callbackToWeb(int state, String anchorName, String anchorUrl, String pkAnchorName, String pkAnchorUrl, int businessId) {
        if (TextUtils.isEmpty(gameStateCallback)) {
            LogUtil.i("LinkMicTypeChooseDialog", "callbackToWeb   gameStateCallback is null return ");
            return;
        }
        LogUtil.i("LinkMicTypeChooseDialog", "callbackToWeb gameStateCallback " + gameStateCallback + " "
                                             + "state " + state + " anchorName " + anchorName + " anchorUrl=" + anchorUrl + " pkAnchorName " +
                                             "=" + pkAnchorName + " pkAnchorUrl=" + pkAnchorUrl);
        new JSCallDispatcher(mWebManager).setEventName(gameStateCallback)
                                         .putParam("linkmicState", state).putParam("anchorName", anchorName)
                                         .putParam("anchorUrl", anchorUrl).putParam("pkAnchorName", pkAnchorName)
                                         .putParam("pkAnchorUrl", pkAnchorUrl)
                                         .putParam("businessId", businessId)
                                         .setCode(0).dispatch();
    }

    /**
     * Uses cmd 1 and reads "state" back from the same ExtensionData, which defaults to 0 when the
     * extension sets nothing.
     */
    private void queryMultiLinkStatus() {
        ExtensionData data = new ExtensionData();
        data.putInt("cmd", 1);
        ExtensionCenter.dispatch("multi_link_query_extension", data);
        int linkmicStatus = data.getInt("state", 0);
        LogUtil.i("LinkMicBizFactory", "getMultiLinkMicStatus  linkmicStatus = " + linkmicStatus);
        dispatchLinkMicStatus(linkmicStatus);
    }

    @NewJavascriptInterface
    public void getRoomMode(Map<String, String> param) {
        // Answers straight to the callback named in this call and does not touch
        // gameStateCallback; unlike the other dispatches, cmd here is a string.
        if (param == null) {
            return;
        }
        if (param.get("callback") != null) {
            String callback = param.get("callback");

            ExtensionData data = new ExtensionData();
            data.putString("cmd", "query_room_mode");
            ExtensionCenter.dispatch("mul_link_external_anchor_pool_extension", data);

            // Both values default to 0 when the extension leaves them unset.
            int linkMode = data.getInt("link_mode", 0);
            int mediaType = data.getInt("media_type", 0);

            LogUtil.i("BaseLinkMicJsInterface", "callbackToWeb getRoomMode callback=" + callback + " " +
                    "linkMode " + linkMode + " mediaType " + mediaType);
            new JSCallDispatcher(mWebManager).setEventName(callback)
                    .putParam("link_mode", linkMode)
                    .putParam("media_type", mediaType)
                    .setCode(0).dispatch();

        }
    }

    /**
     * Maps a multi-link status to two page states in order: 1 sends 102 then 2, 3 sends 104 then
     * 6. Any other value, including the default 0, sends nothing. Names and URLs are empty and
     * businessId is 0, and both pushes are dropped if no callback is registered.
     */
    protected void dispatchLinkMicStatus(int linkmicStatus) {
        switch (linkmicStatus) {
            case 1: {
                callbackToWeb(102, "", "", "", "", 0);
                callbackToWeb(2, "", "", "", "", 0);
                break;
            }
            case 3: {
                callbackToWeb(104, "", "", "", "", 0);
                callbackToWeb(6, "", "", "", "", 0);
                break;
            }
        }
    }

    /**
     * Implemented by the host; onFinish is its single way to close the web container.
     */
    public interface OnContainerListener {
        void onFinish();
    }
}
