/*
 * Routes requests from web pages to native screens and supplies native JavaScript modules to the
 * web view core. It exposes two static callback objects. webViewUiCreater maps a numeric action id
 * and a string-to-string parameter map to one private helper, and that helper reads its own keys
 * and then starts an activity, shows a dialog or opens a share panel. jsInterfaceBuilder maps a JS
 * module name constant to a newly built module bound to the calling web manager. Nothing is kept
 * between calls.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalPushMgr;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.app.start.logic.QQRelationshipJavascriptInterface;
import com.tencent.now.app.userinfomation.activity.ModifyGroupNameActivity;
import com.tencent.now.app.userinfomation.miniusercrad.NormalMiniUserDialogHelper;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.WhatIsFansGroupDialog;
import com.tencent.now.app.videoroom.widget.EnterFansGroupHintDialog;
import com.tencent.now.app.web.javascriptinterface.FansGroupJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.FreeFlowGlobalJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.MedalJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.MediaJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.NobilityLevelJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RankJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RedPacketJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.ShortVideoJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.share.shareweb.ShareInWebHelper;
import com.tencent.webview.coreapi.IBuildJsInterface;
import com.tencent.webview.coreapi.IWebViewUICreater;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class WebInterfaceProxy {

  /**
   * Entry point for UI actions requested by the web layer. An id with no matching case is ignored
   * without any log.
   */
  public static IWebViewUICreater webViewUiCreater = new IWebViewUICreater() {
    @Override
    public void handleUiAction(int actionId, Activity activity, Map<String, String> params,
        BaseWebManager baseWebManager) {

      // Without an activity or a parameter map there is nothing to launch against, so the request
      // is dropped before any helper can dereference them.
      if(activity == null || params == null){
        return ;
      }

      switch (actionId) {

        case 512:
          openTopicLive(activity, params);
          break;
        case 513:
          openProfileCard(activity, params);
          break;
        case 514:
          openUserCenter(activity, params);
          break;
        case 515:
          refreshMedal(activity, params);
          break;
        case 516:
          showModifyNamePage(activity, params);
          break;
        case 517:
          // Only this action receives the web manager, because the dialog's callback reloads the
          // page through it.
          showFansGroupDialog(activity, params, baseWebManager);
          break;
        case 518:
          showSharePage(activity, params);
          break;

      }
    }
  };

  /**
   * Factory called once per module name. It returns a new instance on each call, bound to the
   * given web manager. A null or unmatched name returns null, so the caller must cope with a
   * missing module.
   */
  public static IBuildJsInterface jsInterfaceBuilder = new IBuildJsInterface() {
    @Override
    public BaseJSModule createJsModule(BaseWebManager webManager, WebViewCoreApi.JSNameDef jsNameForJSModuleDef) {
      BaseJSModule jsInterface = null;
      if (jsNameForJSModuleDef != null) {
        if (jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Media) {
          jsInterface = new MediaJavascriptInterface(webManager);

        } else if (jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Shortvideo) {
          jsInterface = new ShortVideoJavascriptInterface(webManager);

        } else if (jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_QQ) {
          jsInterface = new QQRelationshipJavascriptInterface(webManager);
        }else if (jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Fansgroup) {
          jsInterface = new FansGroupJavascriptInterface(webManager);
        }else if (jsNameForJSModuleDef ==  WebViewCoreApi.JSNameDef.JSNAME_DEF_NobilityLevel) {
          jsInterface = new NobilityLevelJavascriptInterface(webManager);
        }else if(jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_RedPacket) {
          jsInterface = new RedPacketJavascriptInterface(webManager);
        }else if(jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Medal) {
          jsInterface = new MedalJavascriptInterface(webManager);
        }else if(jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Rank) {
          jsInterface = new RankJavascriptInterface(webManager);
        }else if(jsNameForJSModuleDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_FreeFlow) {
          jsInterface = new FreeFlowGlobalJavascriptInterface(webManager);
        }
      }

      return jsInterface;
    }
  };

  /**
   * Starts the live-start screen with an optional topic. The topic is URL-decoded as UTF-8 only
   * when it is non-empty, so a null topic is passed on as null. The "from" extra is 1 only when
   * the parameter equals "topic_detail" exactly; for example, from=topic_detail gives 1, and a
   * missing or different from gives 0.
   */
  private static void openTopicLive(Activity activity, Map<String, String> params) {
    String topic = params.get("topic");
    if (!TextUtils.isEmpty(topic)) {
      try {
        topic = URLDecoder.decode(topic, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // Every Java platform is required to support UTF-8, so in practice this is not reached. If
        // it were, the still-encoded topic would be passed on.
        e.printStackTrace();
      }
    }
    Intent intent = new Intent(activity, StartLiveActivity.class);
    intent.putExtra("topic", topic);
    intent.putExtra("from", "topic_detail".equals(params.get("from")) ? 1 : 0);
    activity.startActivity(intent);
  }

  /**
   * Shows the mini user card as a dialog fragment tagged "mini_user". It does nothing unless the
   * activity is a FragmentActivity that is not finishing.
   */
  private static void openProfileCard(Activity activity, Map<String, String> params){
    if (!activity.isFinishing() && activity instanceof FragmentActivity){
      FragmentActivity act = (FragmentActivity) activity;

      try {
        String uid = params.get("uid");
        String roomId = params.get("roomId");
        String anchorUid = params.get("anchorUid");
        String subRoomId = params.get("subRoomId");

        // All four ids must be present and numeric. A missing key yields null, and Long.parseLong
        // rejects null with NumberFormatException, so any missing or malformed id stops before the
        // card is touched and is logged in the catch below.
        long uin = Long.parseLong(uid);
        long anchorid = Long.parseLong(anchorUid);
        long roomid = Long.parseLong(roomId);
        long subRoomid = Long.parseLong(subRoomId);

        // Looking up the tag first prevents a second card from stacking. If a card is already
        // attached, its dialog is only re-shown when hidden, and the new parameters are not
        // applied.
        Fragment fragment = act.getSupportFragmentManager().findFragmentByTag("mini_user");
        if (fragment == null){
          Bundle args = new Bundle();
          args.putLong("uin", uin);
          args.putLong("anchorUin", anchorid);
          args.putLong("mainRoomId", roomid);
          args.putLong("roomId", subRoomid);
          args.putInt("mini_card_from", 9);
          args.putInt("room_type", 0);

          NormalMiniUserDialogHelper.createDialog(args).show(act.getSupportFragmentManager(), "mini_user");
        }else if (fragment instanceof DialogFragment){
          DialogFragment dlgFragment = (DialogFragment)fragment;
          if (dlgFragment.getDialog() != null && !dlgFragment.getDialog().isShowing()){
            dlgFragment.getDialog().show();
          }
        }
      } catch (NumberFormatException e) {
        LogUtil.e("WebInterfaceProxy", "openProfileCard NumberFormatException, " + params);
        e.printStackTrace();
      }
    }

  }

  /**
   * A guest is sent to the login page through the app's URI dispatcher instead of the user center.
   * Otherwise "uid" takes precedence over "now_id" when both are present. A value of 0 opens
   * nothing, and a non-numeric value is logged.
   */
  private static void openUserCenter(Activity activity, Map<String, String> params){
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else {
      try {
        if (params.containsKey("uid")) {
          long uid;
          uid = Long.parseLong(params.get("uid"));
          if (uid != 0) {
            BaseUserCenterActivity.show(activity, uid);
          }
        } else if (params.containsKey("now_id")) {
          long uid;
          uid = Long.parseLong(params.get("now_id"));
          if (uid != 0) {
            BaseUserCenterActivity.showByNowId(activity, uid);
          }
        }
      } catch (NumberFormatException e) {
        LogUtil.e("WebInterfaceProxy", "openProfileCard NumberFormatException, " + params);
        e.printStackTrace();
      }
    }
  }

  private static void refreshMedal(Activity activity, Map<String, String> params){
    // A finishing activity skips the refresh. Otherwise the singleton medal manager shows whatever
    // it holds pending.
    if (!activity.isFinishing()){
      MedalPushMgr.getInstance().showPending();
    }
  }

  /**
   * Opens the name editor for a result, using the request code supplied by the page so the page
   * can match the returned result. Both "uin" and "request_code" must parse as numbers; a missing
   * key also throws NumberFormatException. In either failure case the screen is not opened and the
   * failure is logged.
   */
  private static void showModifyNamePage(Activity activity, Map<String, String> params){
    String uin = params.get("uin");
    String name = params.get("name");
    String requestCode = params.get("request_code");
    try {
      Intent intent = new Intent(activity, ModifyGroupNameActivity.class);
      intent.putExtra("nick", name);
      intent.putExtra("uim", Long.valueOf(uin));
      activity.startActivityForResult(intent,Integer.valueOf(requestCode));
    } catch (NumberFormatException e) {
      LogUtil.e("WebInterfaceProxy", "showModifyNamePage NumberFormatException, " + params);
    }
  }

  private static void showFansGroupDialog(Activity activity, Map<String, String> params,BaseWebManager baseWebManager){
    if (activity == null) return;
    String type = params.get("type");
    // Type "0" shows the enter hint dialog and type "1" shows the explanation dialog. Any other or
    // missing type does nothing. Both dialogs go through the platform fragment manager with an
    // empty tag.
    if("0".equals(type)){
      EnterFansGroupHintDialog.newInstance().show(activity.getFragmentManager(), "");
    } else if ("1".equals(type)) {
      WhatIsFansGroupDialog.newInstance(params, () -> {
        // Runs when the dialog's callback fires and reloads the web page that asked for the
        // dialog.
        baseWebManager.reload(true);
      }).show(activity.getFragmentManager(), "");
    }
  }

  /**
   * Collects the share fields from the map into a Bundle for the share panel. Each optional key
   * overrides its default: source 5, bNewQZone true, numeric fields 0 and strings empty. The
   * "data" value is copied as it is and may be null. A parse error in any numeric key lands in the
   * outer catch, so no panel opens.
   */
  private static void showSharePage(Activity activity, Map<String, String> param) {
    if (activity == null) {
      return;
    }
    LogUtil.i("WebInterfaceProxy", "[test][share] showSharePage " + System.currentTimeMillis());
    try {
      String data = param.get("data");
      String callback = "";
      int source = 5;
      long anchorUin = 0;
      String anchorName = "";
      String feedId = "";
      long roomId = 0;
      int pageSource = 0;
      boolean bNewQZone = true;
      String url = "";
      String title = "";
      String shareTitle = "";
      String maxresurgence = "";
      String code = "";

      if (param.containsKey("anchorUin")) {
        anchorUin = Long.parseLong(param.get("anchorUin"));
      }
      if (param.containsKey("anchorName")) {
        anchorName = param.get("anchorName");
      }
      if (param.containsKey("feedId")) {
        feedId = param.get("feedId");
      }
      if (param.containsKey("roomId")) {
        roomId = Long.parseLong(param.get("roomId"));
      }
      if (param.containsKey("source")) {
        source = Integer.parseInt(param.get("source"));
      }
      if (param.containsKey("bNewQZone")) {
        // Boolean.parseBoolean never throws. Any value other than "true" (in any case) gives
        // false, so a key that is present but holds an odd value turns the default true into
        // false.
        bNewQZone = Boolean.parseBoolean(param.get("bNewQZone"));
      }
      if (param.containsKey("pageSource")) {
        pageSource = Integer.parseInt(param.get("pageSource"));
      }
      if (param.containsKey("url")) {
        url = param.get("url");
      }
      if (param.containsKey("title")) {
        title = param.get("title");
      }
      if (param.containsKey("callback")) {
        callback = param.get("callback");
      }
      if (param.containsKey("shareTitle")) {
        shareTitle = param.get("shareTitle");
      }
      if (param.containsKey("code")) {
        code = param.get("code");
      }
      if (param.containsKey("maxresurgence")) {
        maxresurgence = param.get("maxresurgence");
      }

      // The source is forced to 13 whenever the simple class name of the top alive activity
      // contains "RecordWebActivity". This replaces both the default and any value the page
      // supplied.
      if (AppRuntime.getActivityMgr().getTopAliveActivity() != null
          && AppRuntime.getActivityMgr().getTopAliveActivity().getClass().getSimpleName().contains("RecordWebActivity")) {
        source = 13;
      }

      Bundle bundle = new Bundle();
      bundle.putInt("source", source);
      bundle.putInt("page_source", pageSource);
      bundle.putBoolean("bNewQZone", bNewQZone);
      bundle.putString("roomName", "");
      bundle.putLong("roomId", roomId);
      bundle.putString("feedId", feedId);
      bundle.putString("coverUrl", "");
      bundle.putString("url", url);
      bundle.putString("title", title);
      bundle.putLong("anchorUin", anchorUin);
      bundle.putString("anchorName", anchorName);
      bundle.putString("data", data);
      bundle.putString("callback", callback);
      bundle.putString("shareTitle", shareTitle);

      bundle.putString("maxresurgence", maxresurgence);
      bundle.putString("code", code);
      // Records the fully qualified class name of the activity that made the request, which is not
      // necessarily the top activity checked above.
      bundle.putString("activity_name", activity.getClass().getName());

      ShareInWebHelper.showSharePanel(bundle);
    } catch (Exception e) {
      LogUtil.logException("WebInterfaceProxy", e);
    }
  }

}
