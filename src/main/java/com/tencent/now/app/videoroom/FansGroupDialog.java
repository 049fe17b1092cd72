/*
 * Bottom web dialog for a fans-group page. It registers its own "ui" JavaScript module so page
 * calls can subscribe to an anchor, open native screens and sub-dialogs, toggle loading indicators
 * and start the join or renew flow. The caller supplies the room context and the user's balance
 * through setRoomContext and setBalance. showJoinFansDialog compares that balance with the page's
 * coin price to choose a recharge prompt or a join dialog, and a successful type-0 join closes
 * this dialog through enterFansGroupListener. An anchor-off-mic event also closes it, and
 * onDestroy drops the event handlers, queued handler messages and the helper listener.
 */
package com.tencent.now.app.videoroom;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeClickEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.userinfomation.activity.ModifyGroupNameActivity;
import com.tencent.now.app.videoroom.logic.FansGroupHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.EnterFansGroupHintDialog;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;

import java.util.Map;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONException;

public class FansGroupDialog extends BaseWebDialogFragment {

  private long balance;
  /**
   * Handles message 123 by logging the web view's load progress; onDestroy clears its queue and
   * then drops it.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 123:
          Log.i("FansGroupDialog", "handleMessage: " + webView.getProgress());
          if (webView != null && webView.getProgress() < 100) {
          }
          break;
      }
    }
  };
  private FansGroupHelper fansGroupHelper;
  /**
   * Only a successful join of type 0 dismisses the dialog; other types and failures leave it open.
   */
  FansGroupHelper.EnterFansGroupListener enterFansGroupListener =
      new FansGroupHelper.EnterFansGroupListener() {
        @Override
        public void onSucceeded(int type) {
          if (type == 0) {
            dismiss();
          }
        }

        @Override
        public void onFailed() {
        }
      };
  protected RoomContext roomContext;
  private Eventor eventor = new Eventor();
  private OfflineWebView webView;

  @Override
  public int getLayoutId() {
    return R.layout.viewstub_webview;
  }

  @Override
  public FrameLayout findWebContainer(View contentView) {
    return ((FrameLayout) contentView.findViewById(R.id.wv_container));
  }

  @Override
  public FrameLayout findPageContainer(View contentView) {
    return (FrameLayout) contentView;
  }

  @Override
  public void onWebViewReady(OfflineWebView webView) {
    webView.setX5LayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void initViews(View contentView) {
  }

  public FansGroupDialog() {
    // Every event delivered to this eventor is cast to AnchorOffMicEvent and closes the dialog.
    this.eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object event) {
        onAnchorOffMic((AnchorOffMicEvent) event);
      }

      public void onAnchorOffMic(AnchorOffMicEvent anchorOffMicEvent) {
        FansGroupDialog.this.dismiss();
      }
    });
  }

  @Override
  public void registerJsModules(final JsModuleProvider jsModuleProvider) {
    super.registerJsModules(jsModuleProvider);
    // Each get() builds a new FansGroupJsInterface bound to the provider's web manager.
    jsModuleProvider.register("ui", new Provider<BaseJSModule>() {
      @Override
      public BaseJSModule get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new FansGroupDialog.FansGroupJsInterface(jsModuleProvider.getWebManager());
      }
    });
  }

  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Sets a transparent background, bottom gravity, full width and a 300 dp height, with the
        // DialogAnimationStyle animations.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams veap = window.getAttributes();
        veap.gravity = Gravity.BOTTOM;
        veap.width = ViewGroup.LayoutParams.MATCH_PARENT;
        veap.height = DeviceManager.dip2px(getActivity(), 300.0F);
        window.setAttributes(veap);
        window.setWindowAnimations(R.style.DialogAnimationStyle);
      }
    }
  }

  public void setRoomContext(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  public static FansGroupDialog newInstance(String url) {
    FansGroupDialog dialog = new FansGroupDialog();
    Bundle args = new Bundle();
    // The url travels in the fragment arguments under the key "url".
    args.putString("url", url);
    dialog.setArguments(args);
    return dialog;
  }

  public void setBalance(long balance) {
    this.balance = balance;
    LogUtil.i("FansGroupDialog", "setBalance= " + balance);
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.i("FansGroupDialog", "onResume");
    // Queries the balance on each resume unless the room type is 8001. The result does not reach
    // the balance field here; only setBalance changes that field.
    if (roomContext == null || roomContext.roomType != 8001) {
      BalanceHelper.queryBalanceByUin(AppRuntime.getAccountInfo().getUid(),
          AppRuntime.getAccountInfo().getSigC());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the eventor and handler and detaching the enter listener keeps late callbacks from
    // reaching the destroyed dialog.
    eventor.removeAll();
    handler.removeCallbacksAndMessages(null);
    handler = null;
    if (fansGroupHelper != null) {
      fansGroupHelper.removeEnterListener(enterFansGroupListener);
      fansGroupHelper = null;
    }
  }

  public class FansGroupJsInterface extends UIJavascriptInterface {

    FansGroupJsInterface(BaseWebManager activity) {
      super(activity);
    }
    @Override
    @NewJavascriptInterface public void onSubscribe(Map<String, String> params) {
      try {
        // A missing or non-numeric uid throws NumberFormatException, which is logged and skips the
        // whole call.
        long uid = Long.parseLong(params.get("uid"));
        boolean subscribed = true;
        // Subscribing is the default. When the key is present, any value other than "true", in any
        // letter case, means unsubscribe.
        if (params.containsKey("subscribe")) {
          subscribed = Boolean.parseBoolean(params.get("subscribe"));
        }
        // The shared anchor service is created and stored on first use, so later calls reuse it.
        AnchorService service =
            (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (service == null) {
          service = new AnchorService();
          ProtocolContext.getInstance().set("anchor_service", service);
        }
        if (subscribed) {
          service.subscribeAnchor(uid, 0, null);
        } else {
          service.unsubscribeAnchor(uid, 0, null);
        }
        // After the request is issued, an AnchorSubscribeClickEvent carrying the chosen state is
        // posted.
        AnchorSubscribeClickEvent event = new AnchorSubscribeClickEvent();
        event.subscribed = subscribed;
        NotificationCenter.getInstance().post(event);
      } catch (NumberFormatException e) {
        LogUtil.e("UIJavascriptInterface", "onSubscribe NumberFormatException, " + params);
        e.printStackTrace();
      }
    }
    @NewJavascriptInterface public void sentPresent(Map<String, String> params) {

      dismiss();
      int pid = Integer.parseInt(params.get("pid"));
    }

    @Override @NewJavascriptInterface public void openNative(Map<String, String> params) {

      String view = params.get("view");
      // Only the "titleEdit" view is handled. It opens the group-name editor with the page's name
      // and the uin parsed as a long; other values do nothing.
      switch (view) {
        case "titleEdit":
          String uin = params.get("uin");
          String groupname = params.get("name");
          startActivity(
              ModifyGroupNameActivity.makeIntent(getActivity(), groupname, Long.valueOf(uin)));
          break;
      }
    }

    @Override @NewJavascriptInterface public void openDialog(Map<String, String> params) {

      String type = params.get("type");
      // Type "0" shows the join hint dialog, and "1" shows the explanation dialog, whose callback
      // reloads the page. Other types are ignored, and comparing with the literal first keeps a
      // missing type from throwing.
      if ("0".equals(type)) {
        EnterFansGroupHintDialog joinFansDialog = EnterFansGroupHintDialog.newInstance();
        joinFansDialog.show(getActivity().getFragmentManager(), "");
      } else if ("1".equals(type)) {
        WhatIsFansGroupDialog whatIsFansGroupDialog = WhatIsFansGroupDialog.newInstance(params,
            () -> {
              mWebManager.reload(true);
            });
        whatIsFansGroupDialog.show(getActivity().getFragmentManager(), "");
      }
    }

    @Override @NewJavascriptInterface public void stoploading(Map<String, String> params) {

      LogUtil.v("UIJavascriptInterface", "stoploading called: ");
      if (mWebManager != null) {
        mWebManager.hideLoading();
      }
    }

    @Override @NewJavascriptInterface public void showLoading(Map<String, String> params) {
      if (mWebManager != null) {
        mWebManager.showLoading();
      }
    }

    @Override @NewJavascriptInterface public void showLoadFailView(Map<String, String> params) {

      // Logs the failure and only hides the loading indicator.
      LogUtil.e("UIJavascriptInterface", "showLoadFailView");
      LogUtil.e("UIJavascriptInterface", "showLoadFailView");
      if (mWebManager != null) {
        mWebManager.hideLoading();
      }
    }

    @NewJavascriptInterface public void showJoinFansDialog(Map<String, String> params) {

      String type = params.get("type");
      String coin = params.get("coin");
      String anchorUin = params.get("anchorUin");
      String roomType = params.get("roomType");

      int fansGroupType = 0;
      int coinAmount = 0;
      long anchorUinLong = 0;
      int roomTypeInt = 0;

      // All four parses share one try, so the first bad value leaves it and every later one at 0.
      // For example, type "1" with coin "x" gives fansGroupType 1, while coinAmount, anchor uin
      // and room type stay 0.
      try {
        fansGroupType = Integer.valueOf(type);
        coinAmount = Integer.valueOf(coin);
        anchorUinLong = Long.valueOf(anchorUin);
        roomTypeInt = Integer.valueOf(roomType);
      } catch (NumberFormatException e) {
        LogUtil.logException(e);
      }

      String textAttention = params.get("text_attention");
      String renewAttention = params.get("renew_attention");

      String cancel = "";
      String confirm = "";
      // button must be a JSON array of exactly two strings, cancel then confirm. Any other length,
      // or unparseable JSON, keeps the defaults set below.
      String buttonString = params.get("button");
      try {
        if (!TextUtils.isEmpty(buttonString)) {
          JSONArray jsonArray = new JSONArray(buttonString);
          if (jsonArray.length() == 2) {
            cancel = jsonArray.optString(0);
            confirm = jsonArray.optString(1);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (TextUtils.isEmpty(cancel)) {
        cancel = "取消";
      }
      // The default confirm text depends on the type. Types other than 0 and 1 leave it empty,
      // just as they leave the content empty further down.
      if (TextUtils.isEmpty(confirm)) {
        if (fansGroupType == 0) {
          confirm = "确定开通";
        } else if (fansGroupType == 1) {
          confirm = "确定续费";
        }
      }
      LogUtil.v("UIJavascriptInterface",
          "showJoinFansDialog" + " balance= " + balance + " coin= " + coinAmount);
      // Each call builds a new helper that replaces any earlier one. roomContext must already be
      // set, or the next line throws a NullPointerException.
      fansGroupHelper = new FansGroupHelper(mActivity);
      fansGroupHelper.setRoomIds(roomContext.getMainRoomId(), roomContext.getSubRoomId());

      // A balance of 50 against a coin price of 100 opens the recharge dialog; a balance of 100 or
      // more opens the join dialog. The enter listener is attached only on the join path.
      if (balance < coinAmount) {
        fansGroupHelper.showRechargeDialog();
      } else {
        fansGroupHelper.addEnterListener(enterFansGroupListener);
        // Missing texts fall back to string resources formatted with the coin price.
        if (TextUtils.isEmpty(textAttention)) {
          textAttention = getString(R.string.text_attention, coinAmount);
        }
        if (TextUtils.isEmpty(renewAttention)) {
          renewAttention = getString(R.string.renew_attention, coinAmount);
        }
        String content = "";
        if (fansGroupType == 0) {
          content = textAttention;
        } else if (fansGroupType == 1) {
          content = renewAttention;
        }
        fansGroupHelper.showJoinDialog(fansGroupType, anchorUinLong, content, cancel,
            confirm, 1, roomTypeInt);
      }
    }


  }
}
