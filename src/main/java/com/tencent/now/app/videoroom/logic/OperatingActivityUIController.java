/*
 * Runs the room's operating-activity slot, which is either an image poster handled by
 * RoomImageActCtrl (poster type 1) or a web page in an offline web view (poster type 2). Pulled
 * notifications enter through updateActInfo, which sizes and loads the page and schedules
 * hideRunnable for the activity's end time. Pushes enter through onPushData, which batches data
 * updates for the page or asks the controller to refetch. The page calls back through the "ui" and
 * "link" JS modules to open dialogs and pages, resize itself, and start or stop a cross-room link
 * mic via ExtensionCenter. actData.actId is the shared state, and zero means nothing is showing.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.actpull.pbroomactpull;
import com.tencent.actpush.pbroomactpush;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.data.OfficialPendentInfo;
import com.tencent.now.app.room.bizplugin.landscapeplugin.webview.LandscapeWebviewDialog;
import com.tencent.now.app.videoroom.actquizdialog.ActQuizDialog;
import com.tencent.now.app.videoroom.widget.RoomWebViewDialog;
import com.tencent.now.app.web.AutoAddWebView;
import com.tencent.now.app.web.MainProcessWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.BaseLinkMicJsInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As IWebParentProxy this object gives the web framework its parent activity and config. As
 * HandlerKeyable it is the key under which ThreadCenter tasks are posted, so removeUITask(this,
 * ...) cancels only tasks this instance posted.
 */
public class OperatingActivityUIController implements ThreadCenter.HandlerKeyable,IWebParentProxy {
	private Activity activity;
	private BaseWebAdapter webAdapter;
	private BaseWebManager webManager;
	/**
	 * Pixel size set by applyLayoutSize and later written into the page URL by buildActUrl. Both
	 * stay 0 until a notification carries meta.
	 */
	private int width = 0;
	private int height = 0;

	private AutoAddWebView autoAddWebView = new AutoAddWebView();
	/**
	 * Page callback stored by openAcrossLincMic and called directly by extensionReceiver when a
	 * cmd 1 result arrives.
	 */
	private String callbackName;
	/**
	 * Last merged activity data built in updateActInfo. It is replayed to the page whenever the
	 * page calls addEventListener, and it is passed as is into the JavaScript argument list.
	 */
	private String eventData = "";
	private LinearLayout baseView;
	private OfflineWebView offlineWebView;

	/**
	 * actId 0 means no web or image activity is active. Each hide path sets it back to 0, so the
	 * next notification for any id counts as new.
	 */
	private OperateingActivityData actData = new OperateingActivityData();
	private OperatingActivityController controller;
	/**
	 * Only viewId 0 creates imageActCtrl, so in other views every image-poster call is skipped by
	 * its null check.
	 */
	private int viewId; // 此处用来处理第三个联屏的大厅
	private RoomContext roomContext; // 房间基本信息

	public static class OperateingActivityData {
		public int actId = 0;
		public long startTime = 0;
		public long endTime = 0;
		public String data;
	}
	// 底部的动态图标
	private RoomImageActCtrl imageActCtrl;

	/**
	 * Push payloads waiting for the next flush. flushScheduled makes sure at most one
	 * flushRunnable is queued at a time.
	 */
	private List<String> pendingData = new ArrayList<>();
	private boolean flushScheduled = false;
	/**
	 * Merges every non-null pending string into {"_clientMergeData":[...]} and sends it as the
	 * page's setActData event. For example, pushes "a" and "b" arriving within one second give one
	 * call carrying ["a","b"].
	 */
	private Runnable flushRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject messageJs = new JSONObject();
				JSONArray array = new JSONArray();
				for (int i = 0; i < pendingData.size(); i++) {
					if (pendingData.get(i) != null) {
						array.put(pendingData.get(i));
					}
				}
				messageJs.put("_clientMergeData", array);
				if (offlineWebView != null) {
					String param = messageJs.toString();
					LogUtil.d("OperatingActivityController", "setActData:" + param);
					callJsEvent("setActData", param);
				}
			} catch (Exception e) {
				LogUtil.e("OperatingActivityController", e.getMessage());
			}
			// Clearing happens outside the try, so a failed or skipped send drops the batch
			// instead of resending it, and the next push can schedule a new flush.
			pendingData.clear();
			flushScheduled = false;
		}
	};
	/**
	 * Posted by updateActInfo to fire when the activity ends. It hides whichever kind of poster is
	 * current and clears actId.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (posterType == 1) {
				if (imageActCtrl != null) {
					imageActCtrl.hideBusinessAct();
				}
			} else if (posterType == 2) {
				hide();
				if (offlineWebView != null) {
					// Loading a blank page unloads the activity page, so its scripts stop while
					// the view is hidden.
					offlineWebView.loadUrl("about:blank");
				}
			}
			actData.actId = 0;

		}
	};

	/**
	 * 1 selects the image poster and 2 the web page. Any other value makes onPushData always ask
	 * the controller to refetch.
	 */
	private int posterType;
	/**
	 * Only show3 checks this flag. hide and the image poster ignore it.
	 */
	private boolean canShow = true;//是否可以显示

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	/**
	 * Shared 300 ms throttle for page-opening calls. Only activitywebviewopenurl stores a new
	 * value, while openActivityUrl and openRoomWebDialog only compare against it.
	 */
	private long lastOpenTime;

	/**
	 * Separate 300 ms throttle for quiz, so a quiz dialog is not blocked by a recent page open.
	 */
	private long lastQuizTime;

	/**
	 * JS module registered as "ui". Each NewJavascriptInterface method receives the page's
	 * arguments as a string map, and a null map makes each method do nothing.
	 */
	class UiJsModule extends BaseJSModule {
		UiJsModule(BaseWebManager manager) {
			super(manager);
		}

		@Override
		public String getName() {
			return "ui";
		}

		@Override
		public void onJsCreate() {
		}

		@Override
		public void onJsDestroy() {
		}

		/**
		 * Decodes the url argument and parses four optional float ratios, each defaulting to 0.
		 * The decoded string, not the URI, goes to the dialog. A malformed address or a
		 * non-numeric ratio ends in the catch with only a log, and no dialog opens.
		 */
		@NewJavascriptInterface
		public void showRoomWebViewDialog(Map<String, String> param) {
			try {
				if (param != null && param.get("url") != null) {
					String encodedUrl = URLDecoder.decode(param.get("url"), "UTF-8");
					URL url = new URL(encodedUrl);
					// Building the URI makes an ill-formed address throw into the catch below.
					URI uri = new URI(url.getProtocol(), url.getHost(), url.getPath(), url.getQuery(), null);

					float width_ratio = 0f;
					if (param.get("width_ratio") != null) {
						width_ratio = Float.parseFloat(param.get("width_ratio"));
					}
					float height_width_ratio = 0f;
					if (param.get("height_width_ratio") != null) {
						height_width_ratio = Float.parseFloat(param.get("height_width_ratio"));
					}
					float xoffset_ratio = 0f;
					if (param.get("xoffset_ratio") != null) {
						xoffset_ratio = Float.parseFloat(param.get("xoffset_ratio"));
					}
					float yoffset_ratio = 0f;
					if (param.get("yoffset_ratio") != null) {
						yoffset_ratio = Float.parseFloat(param.get("yoffset_ratio"));
					}
					RoomWebViewDialog dialog = RoomWebViewDialog.createInstance(encodedUrl, width_ratio,
						height_width_ratio, xoffset_ratio, yoffset_ratio);
					dialog.show(mActivity.getFragmentManager(), "show_room_webview");
				}
			} catch (Exception e) {
				LogUtil.e("OperatingActivityUIController", "showRoomWebViewDialog float parameters parse exception", e);
			}
		}

		/**
		 * Sends the stored eventData under the name the page gives, straight away. A page that
		 * registers after the data arrived still receives the latest value.
		 */
		@NewJavascriptInterface
		public void addEventListener(Map<String, String> param) {
			if (param != null) {
				String eventName = param.get("name");
				if (!TextUtils.isEmpty(eventName)) {
					if (eventData != null) {
						callJsEvent(eventName, eventData);
					}
				}
			}
		}

		/**
		 * Hides the view and clears actId. When the room is in the connect state it also clears
		 * audio and the connect flag, then drops the offline URL and blanks the page.
		 */
		@NewJavascriptInterface
		public void closeActivityWebView(Map<String, String> param) {
			LogUtil.e("OperatingActivityController", "closeActivityWebView");
			hide();
			actData.actId = 0;
			if (offlineWebView != null) {
				if (roomContext.roomContext.connectState) {
					roomContext.roomContext.isAudioOn = false;
					roomContext.roomContext.connectState = false;
				}
				offlineWebView.offlineLoadUrl(null);
				offlineWebView.loadUrl("about:blank");
				actData.actId = 0;
			}
		}

		/**
		 * 与openActivityUrl类似的跳转命令，横屏时以对话框展示，否则打开网页页面
		 */
		@NewJavascriptInterface
		public void activitywebviewopenurl(Map<String, String> param) {
			// With the throttle, a second call 200 ms after the first is dropped, and one after
			// 300 ms or more goes through.
			if (param != null && System.currentTimeMillis() - lastOpenTime >= 300) {
				lastOpenTime = System.currentTimeMillis();
				// When audio is on the url opens in a landscape dialog with a fixed width
				// parameter joined by '&'. Otherwise it opens as a full web page with fromid
				// added.
				if (roomContext != null && roomContext.isAudioOn) {

					String url = param.get("url") + "&width=270";// 代表展示宽度
					LandscapeWebviewDialog dialog = LandscapeWebviewDialog.newInstance(url);
					dialog.show(mActivity.getFragmentManager(), "show_info_webview");

				} else {

					String url = param.get("url");
					Intent intent = new Intent(mActivity, WebActivity.class);
					intent.putExtra("needskey", true);
					url = appendFromId(url);
					intent.putExtra("url", url);

					// process "1" switches to the main-process web activity. Any other value, or
					// no key, keeps WebActivity.
					if (param.containsKey("process") && "1".equals(param.get("process"))) {
						intent.setClass(mActivity, MainProcessWebActivity.class);
						intent.putExtra("process", "main");
						StartWebViewHelper.startWebView(mActivity, intent);
					} else {
						StartWebViewHelper.startWebView(mActivity, intent);
					}

				}
			}
		}

		@NewJavascriptInterface
		public void setPendantSize(Map<String, String> param) {
			if (param != null) {
				int widthPx = 0;
				int heightPx = 0;
				try {
					widthPx = DeviceManager.dip2px(AppRuntime.getContext(), Integer.valueOf(param.get("width")));
					heightPx = DeviceManager.dip2px(AppRuntime.getContext(), Integer.valueOf(param.get("height")));
					if (widthPx == 0 && heightPx == 0) { // width/height为0时按屏幕百分比计算
						Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
						if (context == null) {
							context = AppRuntime.getContext();
						}
						int parentWidth = DeviceManager.getScreenWidth(context);
						int parentHeight = DeviceManager.getScreenHeight(context);

						int widthRatio = Integer.valueOf(param.get("width_ratio"));
						int heightRatio = Integer.valueOf(param.get("height_ratio"));

						widthPx = parentWidth * widthRatio / 100;
						heightPx = parentHeight * heightRatio / 100;
					}

				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					return;
				}
				// This runs only after the sizes parsed, so the layout is never set with partial
				// values.
				ViewGroup.LayoutParams params = offlineWebView.getLayoutParams();
				params.width = widthPx;
				params.height = heightPx;
				offlineWebView.setLayoutParams(params);
				new JSCallDispatcher(mWebManager).setEventName(param.get("callback"))
					.setCode(1)
					.setUseOldFunc(false)
					.dispatch();
			}
		}

		@NewJavascriptInterface
		public void openActivityUrl(Map<String, String> param) {
			if (AppRuntime.getLoginManager().isGuest()) { // 如果未登录
				// 跳登录页
				AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
			} else {
				// 此处也添加300毫秒的限制
				if (param != null && System.currentTimeMillis() - lastOpenTime >= 300) {
					String url = param.get("url");
					String height = param.get("height");
					String withDismiss = param.get("withDismiss");
					Intent intent = new Intent(mActivity, WebActivity.class);
					intent.putExtra("height", height);
					intent.putExtra("withDismiss", withDismiss);
					intent.putExtra("needskey", true);
					url = appendFromId(url);
					intent.putExtra("url", url);

					if (param.containsKey("process") && "1".equals(param.get("process"))) {
						intent.setClass(mActivity, MainProcessWebActivity.class);
						intent.putExtra("process", "main");
					}
					intent.putExtra("anchorUin", roomContext.getCurrentUserId());

					if (roomContext != null && roomContext.isAudioOn) {
						LinkLandHalfWebviewDialog dialog = new LinkLandHalfWebviewDialog();
						// The intent is never started here. Its extras, including height,
						// withDismiss, needskey, process and anchorUin, become the dialog's
						// arguments.
						Bundle bundle = intent.getExtras();
						// 对于横屏打开半页，带上这个参数标志
						bundle.putString("url", url + "&_landscape=1");
						dialog.setArguments(bundle);
						dialog.show(mActivity.getFragmentManager(), "fromWebHalfWeb_land");
					} else {
						LinkHalfSizeWebviewDialog dialog = new LinkHalfSizeWebviewDialog();
						dialog.setArguments(intent.getExtras());
						dialog.show(mActivity.getFragmentManager(), "fromWebHalfWeb");
					}
				}
			}
		}

		@NewJavascriptInterface
		public void openPopupWebView(Map<String, String> param) {
			if (AppRuntime.getLoginManager().isGuest()) { // 如果未登录
				// 跳登录页
				AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
			} else {
				if (param != null) {
					String url = param.get("url");
					String rect = param.get("rect");
					autoAddWebView.show(url, rect);
				}
			}
		}

		@NewJavascriptInterface
		public void quiz(Map<String, String> param) {
			if (param != null && System.currentTimeMillis() - lastQuizTime >= 300) {
				lastQuizTime = System.currentTimeMillis();
				String config = param.get("config");
				String callback = param.get("callback");
				ActQuizDialog dialog = ActQuizDialog.newInstance(config, callback, new ActQuizDialog.ActQuizDialogListener() {
					@Override
					public void onConfirm(String cb, String qid, String ansId) {
						new JSCallDispatcher(mWebManager).setEventName(cb)
							.setCode(0)
							.setUseOldFunc(false)
							.putParam("question_id", qid)
							.putParam("selected_ans_id", ansId)
							.dispatch();
					}
				});
				dialog.show(mActivity.getFragmentManager(), "act_quiz_dialog");
			}

		}

		@NewJavascriptInterface
		public void openRoomWebDialog(Map<String, String> param) {
			if (AppRuntime.getLoginManager().isGuest()) {
				AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
			} else {

				if (param != null && System.currentTimeMillis() - lastOpenTime >= 300) {
					String url = param.get("url");
					String height = param.get("height");
					String withDismiss = param.get("withDismiss");

					Bundle mBundle = new Bundle();
					mBundle.putString("url", url);
					mBundle.putString("height", height);
					mBundle.putString("withDismiss", withDismiss);

					mBundle.putLong("anchorUin", roomContext.getCurrentUserId());

					LinkHalfSizeWebviewDialog dialog = new LinkHalfSizeWebviewDialog();
					dialog.setArguments(mBundle);
					dialog.show(mActivity.getFragmentManager(), "fromWebHalfWeb");

				}
			}
		}

		@NewJavascriptInterface
		public void updateActLayout(Map<String, String> param) {
			if (param != null) {
				String isReset = param.get("isReset");
				String h_percent = param.get("h_percent");
				String v_percent = param.get("v_percent");
				updateLayout(isReset, h_percent, "0");
			}
		}
	}

	/**
	 * A non-empty isReset other than "0" anchors the view below business_view with fixed dp
	 * margins and returns without reporting. Otherwise both percentages are clamped to 0..100 and
	 * turned into offsets within the free screen space, then reported. A non-numeric percentage
	 * throws NumberFormatException to the caller.
	 */
	protected void updateLayout(String isReset, String h_percent, String v_percent) {

		if (!TextUtils.isEmpty(isReset) && isReset.compareToIgnoreCase("0") != 0) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.business_view);

			layoutParams.topMargin = AppUtils.ui.dp2px(5);
			layoutParams.leftMargin = AppUtils.ui.dp2px(10);
			layoutParams.rightMargin = AppUtils.ui.dp2px(10);

			baseView.setLayoutParams(layoutParams);
			return;
		}

		int h_per = 0;
		// Clamping example: "150" becomes 100 and "-5" becomes 0. An empty value leaves 0.
		if (!TextUtils.isEmpty(h_percent)) { // h_per[0~100]
			h_per = Integer.valueOf(h_percent);
			if (h_per < 0) {
				h_per = 0;
			}
			if (h_per > 100) {
				h_per = 100;
			}
		}

		int v_per = 0;
		if (!TextUtils.isEmpty(v_percent)) { // v_per[0~100]
			v_per = Integer.valueOf(v_percent);
			if (v_per < 0) {
				v_per = 0;
			}
			if (v_per > 100) {
				v_per = 100;
			}
		}
		int screenWidth = AppUtils.ui.getDisplayMetrics().widthPixels;
		int screenHeight = AppUtils.ui.getDisplayMetrics().heightPixels;
		// Offset is a share of the room left beside the view. With a 1080 px screen, a 280 px view
		// and h 50, this gives 50 * 800 / 100 = 400.
		int pos_x = (h_per) * (screenWidth - this.baseView.getWidth()) / 100;
		int pos_y = v_per * (screenHeight - this.baseView.getHeight()) / 100;

		// 如果出现了快捷插件, 将活动显示在快捷插件上面
		if (v_per == 0) {
			FrameLayout quick_plugin_view = activity.findViewById(R.id.bottom_block);
			if (quick_plugin_view != null) {
				int[] pos0 = new int[2];
				quick_plugin_view.getLocationOnScreen(pos0);
				pos_y = AppUtils.ui.dp2px(200) + pos0[1];
			}

		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
		// Removes the rule a previous reset added, so the margins below are measured from the
		// parent again.
		layoutParams.removeRule(RelativeLayout.BELOW);
		// The left margin changes only when a horizontal value was given. Otherwise the previous
		// margin stays.
		if (!TextUtils.isEmpty(h_percent)) {
			layoutParams.leftMargin = pos_x;
		}
		layoutParams.topMargin = pos_y;
		baseView.setLayoutParams(layoutParams);

		new ReportTask()
			.setTid("personal_live_liveroom_quality")
			.setModule("now_mic_quality")
			.setAction("update_act_layout")
			.put("obj1", TextUtils.isEmpty(isReset) ? "" : isReset)
			.put("obj2", TextUtils.isEmpty(h_percent) ? "" : h_percent)
			.put("obj3", TextUtils.isEmpty(v_percent) ? "" : v_percent)
			.send();

	}

	/**
	 * Adds the "ui" and "link" modules to the base registry. Each provider's get builds a new
	 * module bound to the provider's web manager.
	 */
	class JsModuleRegistry extends BaseJSModuleRegistry {
		private JsModuleRegistry() {
		}

		@Override
		public void registerModules(JsModuleProvider provider) {
			super.registerModules(provider);
			provider.register("ui", new Provider() {
				@Override
				public Object get() {
					return createModule();
				}

				public BaseJSModule createModule() {
					return new UiJsModule(provider.getWebManager());
				}
			});
			provider.register("link", new Provider() {
				@Override
				public Object get() {
					return createModule();
				}

				public BaseJSModule createModule() {
					return new AcrossLinkMicJsInterface(provider.getWebManager());
				}
			});
		}
	}

	/**
	 * Hides the container first, so nothing shows until show3. If the adapter is null only an
	 * error is logged, and the views stay unattached.
	 */
	private void initWebView(View baseView) {
		this.baseView = (LinearLayout) baseView;
		this.baseView.setVisibility(View.GONE);
		autoAddWebView.attach(activity);
		createWebManager();
		webAdapter = webManager.getAdapter();
		if (webAdapter == null) {
			LogUtil.e("OperatingActivityController", "Web Wrapper init failed");
		} else {
			webManager.attachViews(null, this.baseView);
			// hide acts only once onWebViewCreated has stored the web view. Before that it is a
			// no-op.
			hide();
		}
	}

	/**
	 * The onWebViewCreated callback is the only place offlineWebView is set, which is why every
	 * other method checks it for null.
	 */
	private void createWebManager() {
		webManager = new WebBuilder(null, this).setWebViewHelper(new IWebViewHelper() {
			@Override
			public void onWebViewCreated(OfflineWebView webView) {
				offlineWebView = webView;
				if (offlineWebView != null) {
					LogUtil.i("OperatingActivityController", "step1, offline WebView left: " + offlineWebView.getLeft()
						+ ", offline WebView top " + offlineWebView.getTop());
				}
			}
		}).setReactNativeHelper((IReactNativeHelper) null).setJsModuleRegistry(new JsModuleRegistry()).build();
	}

	/**
	 * initWebView runs before roomContext, controller and viewId are assigned, so anything it
	 * triggers sees them as null or 0. registEventNotifyListener reads the field roomContext,
	 * which is set by then.
	 */
	public OperatingActivityUIController(OperatingActivityController controller,RoomContext context,Activity activity, View baseView,View framelayout, int viewId) { // 此处用来处理第三个联屏的大厅
		this.activity = activity;
		initWebView(baseView);
		this.roomContext = context;
		this.controller = controller;
		this.viewId = viewId;
		if (this.viewId == 0) {
			imageActCtrl = new RoomImageActCtrl();
			imageActCtrl.bindViews(activity,framelayout, baseView);
		}
		registEventNotifyListener(context);
	}

	private void registEventNotifyListener(RoomContext context) {
		// Only rooms whose roomType equals 9001 get the listener. In other rooms, official mic
		// info is sent only when changeOfficialMicState is called.
		if (roomContext != null&&roomContext.roomType == 9001) {  //处理随机大厅用户挂件控件
			if(webManager!=null)
				webManager.setEventNotifyListener(new BaseWebManager.EventNotifyListener() {
					@Override
	            public void onEvent(String eventName, String arg2) {
		            // When the page registers for the mic-change event after
		            // changeOfficialMicState already ran, the stored info is sent again so the
		            // page is not left without it.
		            if (eventName.equals(micChangeEventName)) {
			            LogUtil.i("OperatingActivityController", "registEventNotifyListener--" + "mViewId: " + viewId + ", onEvent--" + "name: " + eventName + ", mOfficialHasRequestState: " + officialRequested);
			            if (officialRequested) {
				            callbackOfficialInfo(officialPendentInfo);
			            }
		            }
	            }
			});
		}
	}
	/**
	 * Listens on "acroosH5callback" while the link module is alive. cmd 1 answers the stored
	 * callbackName with {"result":{"status":...},"code":0}, and status defaults to "0". cmd 2
	 * sends linkMicState, default -1, to the page's acrossRoomStateChange callback. A missing cmd
	 * reads as 0xffff and is ignored.
	 */
	private ExtensionBaseImpl extensionReceiver = new ExtensionBaseImpl() {

		@Override
		public void process(ExtensionData data) {
			int optionType = data.getInt("cmd", 0xffff);
			String result = "";
			if (optionType == 1) {
				result = "{\"result\":{\"status\":\"" + data.getString("status", "0") + "\"},\"code\":0}";
				offlineWebView.loadUrl("javascript:" + callbackName + "(" + result + ")");
			} else if (optionType == 2) {
				String func = webManager.getCallback("acrossRoomStateChange");
				new JSCallDispatcher(webManager).setEventName(func)
						.setCode(0)
						.setUseOldFunc(false)
						.putParam("linkMicState", data.getInt("linkMicState", -1))
						.dispatch();
			}

		}

		@Override
		public void onCreate(Context context) {
		}

		@Override
		public void onDestroy() {
		}
	};

	/**
	 * JS module registered as "link". Its create and destroy hooks bind extensionReceiver to the
	 * page's lifetime, so results are delivered only while a page is loaded.
	 */
	class AcrossLinkMicJsInterface extends BaseLinkMicJsInterface {

		AcrossLinkMicJsInterface(BaseWebManager webManager) {
			super(webManager);
		}

		@Override
		public String getName() {
			return "link";
		}

		@Override
		public void onJsCreate() {
			super.onJsCreate();
			extensionReceiver.register("acroosH5callback");

		}

		@Override
		public void onJsDestroy() {
			super.onJsDestroy();
			extensionReceiver.unRegister();

		}

		@NewJavascriptInterface
		public void openAcrossLincMic(Map<String, String> param) {
			if (param != null) {

				if (!NetworkUtil.isNetworkAvailable()) {
					UIUtil.showToast("网络异常，请稍后重试", true, 0);
					return;
				}

				callbackName = param.get("callback");
				LogUtil.i("OperatingActivityController", ":" + param.get("mediatype") + "," + param.get("bizid") + "," + param.get("modeltype") + "," + param.get("limittime"));
				ExtensionData ed = new ExtensionData();
				ed.putInt("cmd", 1);
				ed.putInt("mediatype", Integer.parseInt(param.get("mediatype").toString()));
				ed.putInt("bizid", Integer.parseInt(param.get("bizid")));
				ed.putInt("modeltype", Integer.parseInt(param.get("modeltype")));
				ed.putLong("limittime", Long.valueOf(param.get("limittime")));
				ExtensionCenter.dispatch("openAcross", ed);

			}
		}

		@NewJavascriptInterface
		public void closeAcrossLinkMic(Map<String, String> param) {
			if (param != null) {
				ExtensionData ed = new ExtensionData();
				ed.putInt("cmd", 0);
				ExtensionCenter.dispatch("openAcross", ed);
			}
		}
	}

	/**
	 * Calls imageActCtrl.start(), which exists only for viewId 0.
	 */
	public void pauseImageAct() {
		if (imageActCtrl != null) {
			imageActCtrl.start();
		}
	}
	/**
	 * Clears both poster kinds and actId, so the next updateActInfo treats any id as new. The
	 * pending hideRunnable is left queued.
	 */
	public void reset() {
		hide();
		if (imageActCtrl != null) {
			imageActCtrl.hideBusinessAct();
		}
		if (offlineWebView != null) {
			offlineWebView.loadUrl("about:blank");
		}
		actData.actId = 0;
	}

	/**
	 * Stores the notification, then branches on poster type. Type 1 hides the web view and shows
	 * the image poster. Type 2 reloads the page only for a new act id, then shows it if a URL
	 * exists. Any other type clears actId. In every case hideRunnable is rescheduled to the end
	 * time.
	 */
	public void updateActInfo(pbroomactpull.ActNotification actNotification,long roomId,long anchorId) {
		int oldId = actData.actId;
		actData.actId = actNotification.act_id.get();
		actData.data = actNotification.data.get();
		actData.startTime = actNotification.stime.get();
		actData.endTime = actNotification.etime.get();

		// Example: end 10000 and server time 4000 give a 6000 ms delay. An end time already past
		// gives 0, so the hide runs on the next UI turn.
		long costMillis  = (actData.endTime - TimeUtil.getServerCurTime());
		long delay = costMillis < 0 ? 0 : costMillis;
		int newPosterType = actNotification.poster_type.get();

		if (newPosterType == 1) {  //静态的逻辑
			this.posterType = 1;
			hide();
			if (imageActCtrl != null) {
				RoomBusinessActInfo info = new RoomBusinessActInfo();
				info.fillFromNotification(actNotification);
				imageActCtrl.showBusinessAct(info);
			}
		} else if (newPosterType == 2) {
			this.posterType = 2;
			// The same act id keeps the loaded page and its state. Only visibility and the hide
			// timer are refreshed.
			if (oldId != actData.actId) {
				if (imageActCtrl != null) {
					imageActCtrl.hideBusinessAct();
				}

				applyLayoutSize(actNotification.meta.get());

				JSONObject messageJs = new JSONObject();
				JSONArray array = new JSONArray();
				try {
					array.put(actNotification.data.get());
					messageJs.put("_clientMergeData", array);
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
				// toString gives at least "{}", so eventData is replaced on every new act.
				String param = messageJs.toString();
				if (!TextUtils.isEmpty(param)) {
					eventData = param;
				}

				if (offlineWebView != null) {
					String actUrl = buildActUrl(actNotification.act_url.get(), actNotification.view_id.get(),roomId,anchorId);
					if (actUrl != null) {
						LogUtil.i("OperatingActivityController", "updateActInfo: will call loadUrl, url is " + actUrl);
						offlineWebView.offlineLoadUrl(actUrl);
					}
				}
			}
			// An empty act URL counts as no activity, and the hide check below then hides the
			// view.
			if (!TextUtils.isEmpty(actNotification.act_url.get())) {
				LogUtil.i("OperatingActivityController", "updateActInfo: will show WebView");
				show3();
			} else {
				actData.actId = 0;
			}
		} else { // 其他类型
			actData.actId = 0;
		}

		if ((actData.actId <= 0)) {
			hide();
		}
		// Removing first keeps a single hide timer, so an earlier activity's end time cannot hide
		// a newer one.
		ThreadCenter.removeUITask(this, hideRunnable);
		ThreadCenter.postDelayedUITask(this, hideRunnable, delay);
	}

	/**
	 * Size comes from meta in dp, or when width or height is 0, from width_ratio or height_ratio
	 * as screen percentages. For example width_ratio 80 on 1080 px gives 864. visible_* values,
	 * converted the same way, replace both sizes only when both are non-zero. A parse failure
	 * keeps the previous width and height, and those are still applied.
	 */
	private void applyLayoutSize(String meta) {
		if (!TextUtils.isEmpty(meta) && offlineWebView != null) {
			Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
			if (context == null) {
				context = AppRuntime.getContext();
			}
			int parentWidth = DeviceManager.getScreenWidth(context);
			int parentHeight = DeviceManager.getScreenHeight(context);
			try {
				JSONObject root = new JSONObject(meta);
				width = root.optInt("width");
				if (width == 0) {
					int widthRatio = root.optInt("width_ratio");
					width = parentWidth * widthRatio / 100;
				} else {
					width = DeviceManager.dip2px(AppRuntime.getContext(), width); // dp to px
				}
				height = root.optInt("height");
				if (height == 0) {
					int heightRatio = root.optInt("height_ratio");
					height = parentHeight * heightRatio / 100;
				} else {
					height = DeviceManager.dip2px(AppRuntime.getContext(), height); // dp to px
				}
			} catch (Exception e) {
				LogUtil.logException("OperatingActivityController", e);
			}
			/*
			 * take into account transparent area
			 */
			try {
				JSONObject root = new JSONObject(meta);
				int visibleWidth = root.optInt("visible_width");
				if (visibleWidth == 0) {
					int widthRatio = root.optInt("visible_width_ratio");
					visibleWidth = parentWidth * widthRatio / 100;
				} else {
					visibleWidth = DeviceManager.dip2px(AppRuntime.getContext(), visibleWidth); // dp to px
				}
				int visibleHeight = root.optInt("visible_height");
				if (visibleHeight == 0) {
					int heightRatio = root.optInt("visible_height_ratio");
					visibleHeight = parentHeight * heightRatio / 100;
				} else {
					visibleHeight = DeviceManager.dip2px(AppRuntime.getContext(), visibleHeight); // dp to px
				}
				if (visibleWidth != 0 && visibleHeight != 0) {
					// visible area prior to width/height
					width = visibleWidth;
					height = visibleHeight;
				}
			} catch (Exception e) {
				LogUtil.logException("OperatingActivityController", e);
			}

			// The computed size also feeds buildActUrl, which runs after this in updateActInfo, so
			// the page learns its own pixel size.
			ViewGroup.LayoutParams params = offlineWebView.getLayoutParams();
			params.width = width;
			params.height = height;
			offlineWebView.setLayoutParams(params);
			LogUtil.i("OperatingActivityController",
				"step2, offline left: " + offlineWebView.getLeft() + ", top: " + offlineWebView.getTop() +
					", base view left: " + baseView.getLeft() + ", top: " + baseView.getTop());
		}
	}

	/**
	 * Does nothing when there is no container view. Otherwise it frees the web objects, hides the
	 * container and cancels the end-of-activity timer.
	 */
	public void release() {
		if (baseView != null) {
			autoAddWebView.release();
			if (webAdapter != null) {
				webAdapter.release();
			}
			if (webManager != null) {
				webManager.release();
			}
			webAdapter = null;
			webManager = null;
			baseView.setVisibility(View.GONE);
			ThreadCenter.removeUITask(this, hideRunnable);
		}
	}
	public RoomImageActCtrl getImageActCtrl(){
		return imageActCtrl;
	}
	/**
	 * Appends width, height, roomid, anchorid and view_id. A URL with no '?' gets "?width=", one
	 * ending in '?' gets "width=", and one with a query gets "&width=". roomId keeps only its low
	 * 32 bits, so -1 becomes 4294967295. An empty or malformed URL returns null, and the caller
	 * then skips loading.
	 */
	private String buildActUrl(String url, int viewId,long roomId,long anchorId) {
		String actUrl = null;
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
			try {
				java.net.URL mURL = new java.net.URL(url);
				String query = mURL.getQuery();

				StringBuilder builder = new StringBuilder(url);
				if (TextUtils.isEmpty(query)) {
					int index = url.lastIndexOf('?');
					if (index == -1) {
						builder.append('?').append("width=");
					} else {
						builder.append("width=");
					}
				} else {
					builder.append("&width=");
				}
				actUrl = builder.append(width).append("&height=").append(height).append("&roomid=")
					.append(0x00000000FFFFFFFFL & roomId).append("&anchorid=").append(anchorId).append("&view_id=")
					.append(viewId).toString();
			} catch (MalformedURLException e) {
				LogUtil.logException("OperatingActivityController", e);
			}
		}
		return actUrl;
	}

	/**
	 * Returns null for an empty url. Otherwise it always adds "&fromid=" with the plugin token in
	 * plugin mode or the launch source otherwise.
	 */
	private String appendFromId(String url) {
		String finalUrl = null;
		if (!TextUtils.isEmpty(url)) {
			String fromId = "";
			// Plugin render url append plugin source
			if (AppConfig.isPluginMode()) {
				fromId = NowPluginProxy.getPluginToken();
			} else {
				fromId = LauncherUtil.startSource;
			}
			StringBuilder builder = new StringBuilder(url);
			finalUrl = builder.append('&').append("fromid=").append(fromId).toString();
		}
		return finalUrl;
	}

	public int getPosterType() {
		return posterType;
	}

	/**
	 * Image posters forward the push to imageActCtrl and refetch on op 0 or 1. Web posters need
	 * the view-created flag and non-null data, then op 0 batches data for the same act or
	 * refetches for another, op 1 refetches, and op 2 closes. Other poster types always refetch.
	 */
	public void onPushData(pbroomactpush.PushRoomActData data,boolean isCreateViewInfive) {
		if (this.posterType == 1) {
			RoomBusinessActInfo info = new RoomBusinessActInfo();
			info.fillFromPushData(data);
			if (imageActCtrl != null) {
				imageActCtrl.onBusinessActChanged(info);
			}
			int opType = info.getOpType();
			if (opType == 0) { //打开
				controller.fetchActInfo(info.getRoomId());
			} else if (opType == 1) { // 更换
				controller.fetchActInfo(info.getRoomId());
			}
		} else if (this.posterType == 2) {
			if (!isCreateViewInfive) {
				LogUtil.e("OperatingActivityController", "pushComplete: view can not create before 5s!!!");
				return;
			}
			if (data == null) {
				LogUtil.e("OperatingActivityController", "pushComplete: data is null");
				return;
			}
			LogUtil.i("OperatingActivityController", "pushComplete: data.op_type.get()=" + data.op_type.get() +
				", mCurrentData.actId: " + actData.actId + ", data.act_id: " + data.act_id.get());
			switch (data.op_type.get()) {
				case 0:
					LogUtil.i("OperatingActivityController", "pushComplete: UPDATE_TYPE");
					// Only pushes for the act that is showing are merged. A different id means the
					// server moved to another act, so the full info is fetched again.
					if (actData.actId == data.act_id.get()) {
						LogUtil.i("OperatingActivityController", "pushComplete: UPDATE_TYPE if");
						actData.actId = data.act_id.get();
						actData.data = data.data.get();
						// The first update schedules a flush 1000 ms later, and updates arriving
						// in that window join the same batch.
						if (!flushScheduled) {
							flushScheduled = true;
							ThreadCenter.postDelayedUITask(this, flushRunnable, 1000);
						}
						try {
							pendingData.add(data.data.get());
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					} else {//当data.op_type==0（很蛋疼）更新的时但是活动id发生了变化
						LogUtil.i("OperatingActivityController", "pushComplete: UPDATE_TYPE else");
						controller.fetchActInfo(data.roomid.get());
					}
					break;
				case 1:
					LogUtil.i("OperatingActivityController", "pushComplete: RETRY_TYPE");
					//当data.op_type==1时代表打开新活动
					controller.fetchActInfo(data.roomid.get());
					break;
				case 2:
					LogUtil.i("OperatingActivityController", "pushComplete: CLOSE_TYPE");
					// 关闭 关闭body中所有的活动，关闭成功
					hide();
					if (offlineWebView != null) {
						offlineWebView.loadUrl("about:blank");
					}
					actData.actId = 0;
					break;
				default:
					break;
			}
		} else {
			controller.fetchActInfo(data.roomid.get());
		}

	}
	/**
	 * Shows the web view only when it exists and canShow allows it. The image poster is not
	 * affected.
	 */
	public void show3(){
		if (offlineWebView != null&&canShow) {
			baseView.setVisibility(View.VISIBLE);
			offlineWebView.setVisibility(View.VISIBLE);
		}
	}
	public void hide(){
		if (offlineWebView != null) {
			baseView.setVisibility(View.GONE);
			offlineWebView.setVisibility(View.GONE);
		}
	}
	/**
	 * onResume passes 1 to onTrimMemory and onStop passes 0, before the matching lifecycle call.
	 */
	public void onResume() {
		if(webAdapter!=null){
			webAdapter.onTrimMemory(1);
			webAdapter.onResume();
			}
	}
	public void onPause() {
		if(webAdapter!=null)
			webAdapter.onPause();
	}
	public void onStop() {
		if(webAdapter!=null){
			webAdapter.onTrimMemory(0);
			webAdapter.onStop();
			}
	}

	/**
	 * eventName is escaped with JSONObject.quote, but param is pasted unescaped, so it must
	 * already be a valid JavaScript expression such as JSON text.
	 */
	private void callJsEvent(String eventName, String param) {
		if (offlineWebView != null) {
			offlineWebView.loadUrl(
				"javascript:execEventCallback(" + JSONObject.quote(eventName) + "," + param + ")");
		}
	}
	@Override
	public void closeCurrentPage() {
		//no impl

	}

	@Override
	public Activity getParentActivity() {
		return activity;
	}

	/**
	 * Returns null. Dialogs in this class use the activity's own FragmentManager instead.
	 */
	@Override
	public FragmentManager getNormalFragmentManager() {
		return null;
	}

	/**
	 * Turns off the title bar and turns on offline caching for the embedded page.
	 */
	@Override
	public WebConfig createWebConfig() {
		WebConfig.Builder builder = new WebConfig.Builder();
		builder.setEnableTitleBar(false)
			.setEnableOfflineCache(true);
		return builder.build();
	}
	/**
	 * Event name the page registers for to receive official mic info. officialRequested stays true
	 * once changeOfficialMicState has run.
	 */
	private final String micChangeEventName = "PublicroomMicChange";
	private boolean officialRequested = false;
	private String officialCallbackName;
	private OfficialPendentInfo officialPendentInfo;

	/**
	 * 改变官方上麦状况
	 * @param pendentInfo
	 */
	public void changeOfficialMicState(OfficialPendentInfo pendentInfo) {
		LogUtil.i("OperatingActivityController", "changeOfficialMicstate--" + "mViewId:" + viewId + "-pendentInfo=" + pendentInfo);
		officialRequested = true;
		officialPendentInfo = pendentInfo;
		callbackOfficialInfo(officialPendentInfo);
	}

	/**
	 * 回调官方上麦信息
	 * @param pendentInfo
	 */
	private void callbackOfficialInfo(OfficialPendentInfo pendentInfo) {
		officialCallbackName = webManager.getCallback(micChangeEventName);
		LogUtil.i("OperatingActivityController", "callbackOfficialInfo--" + "mViewId:" + viewId + "-mOfficialCallbackName=" + officialCallbackName);
		if (TextUtils.isEmpty(officialCallbackName) || pendentInfo == null) {
			return;
		}
		new JSCallDispatcher(webManager).setEventName(officialCallbackName)
			.putParam("roomid", pendentInfo.roomId)
			.putParam("anchorid", pendentInfo.anchorId)
			.putParam("micstate", pendentInfo.micState)
			.setCode(0)
			.setUseOldFunc(false)
			.dispatch();
		LogUtil.i("OperatingActivityController", "callbackOfficialInfo--loadUrl--" + "mViewId:"
			+ viewId + "--roomid=" + pendentInfo.roomId + ";anchorid=" + pendentInfo.anchorId + ";micstate=" + pendentInfo.micState);
	}
}
