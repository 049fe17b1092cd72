/*
 * Hosts a web page in a view that is added straight to the WindowManager as a floating window at a
 * fixed screen rectangle. Construction inflates the layout and builds a web manager with no web
 * view or React Native helper, plus a registry that adds a "ui" JS module. It then attaches the JS
 * handler and container views when an adapter was created. Callers set the rectangle with
 * setLayout, load a page with setUrl, and toggle visibility with show and hide. The page can
 * toggle visibility too, through showPopupWebView and closePopupWebView. The attached flag keeps
 * the view from being added or removed twice.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class PopupWebViewWindow extends FrameLayout implements IWebParentProxy
{

		/**
		 * Holds the web view; handed to the web manager in init.
		 */
		private ViewGroup webViewContainer;
		private BaseWebAdapter webAdapter;
		private BaseWebManager webManager;
		private Context context;
		// 用于控制在屏幕上添加或移除悬浮窗
		private static WindowManager windowManager = null;
		/**
		 * True from show until the next hide or markDetached; it keeps show from adding the view
		 * twice and hide from removing it twice.
		 */
		private boolean attached = false;
		private View rootView;
		private CommonWebJsHandler jsHandler = new CommonWebJsHandler();
		/**
		 * Screen rectangle in pixels that show reads directly, so it must be set before the first
		 * show.
		 */
		private AutoAddWebView.Layout layout;

		public PopupWebViewWindow(Context context)
		{
				super(context);
				init(context);
		}

		public PopupWebViewWindow(Context context, AttributeSet attrs)
		{
				super(context, attrs);
				init(context);
		}

		public PopupWebViewWindow(Context context, AttributeSet attrs, int defStyleAttr)
		{
				super(context, attrs, defStyleAttr);
				init(context);
		}

		private void init(Context context)
		{
				LayoutInflater.from(getContext()).inflate(R.layout.layout_popupweb_window, this, true);
				this.context = context;
				webViewContainer = (ViewGroup) findViewById(R.id.single_web_view_container);
				createWebManager();
				// The adapter comes from the manager just built; if it is null, the JS handler and
				// views are never attached.
				webAdapter = webManager.getAdapter();
				if (webAdapter == null)
				{
						LogUtil.e("PopupWebViewWindow", "Web Wrapper init failed");
				} else
				{
						jsHandler.attach(this.context, webAdapter);
						webManager.attachViews(null, webViewContainer);
				}
		}

		private void createWebManager()
		{
				// This window is passed as the IWebParentProxy, whose methods below supply the web
				// config, parent activity and fragment managers.
				webManager = new WebBuilder(null, this)
								.setWebViewHelper((IWebViewHelper) null).setReactNativeHelper((IReactNativeHelper) null)
								.setJsModuleRegistry(new PopupJsModuleRegistry())
								.build();
		}

		public void setUrl(String url)
		{
				if (webManager != null)
				{
						// The url is handed over as the manager's name and then loaded at once;
						// with no manager the call does nothing.
						webManager.setName(url);
						webManager.loadCurrentUrl();
				}
		}

		public void setLayout(AutoAddWebView.Layout layout)
		{
				this.layout = layout;
		}

		public void setRootView(View rootView)
		{
				this.rootView = rootView;
		}

		/**
		 * 主动标记为没有attach
		 */
		public void markDetached()
		{
				// The flag is cleared without removing the view, so the next show adds it again;
				// it is cleared only when both rootView and layout were set.
				if (rootView != null && layout != null)
				{
						attached = false;
				}
		}

		public void destroy()
		{
				// Hiding first takes the view out of the window before the JS handler and web
				// objects are released.
				hide();
				jsHandler.detach();
				jsHandler = null;
				if (webAdapter != null)
				{
						webAdapter.release();
				}
				if (webManager != null)
				{
						webManager.release();
				}
		}

		public void show()
		{
				if (!attached)
				{
						attached = true;
						// The manager is fetched from the stored context on each show and kept in
						// the static field for hide.
						windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						// 获取LayoutParams对象
						WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

						wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
						// FLAG_NOT_FOCUSABLE keeps the popup from taking key input focus, so key
						// events go to the window behind it.
						wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
						wmParams.format = PixelFormat.TRANSLUCENT;
						// Size and position come from the layout rectangle: left 100, top 200,
						// right 500 and bottom 800 give a 400 by 600 window whose top-left corner
						// sits at 100, 200.
						wmParams.width = layout.right - layout.left;
						wmParams.height = layout.bottom - layout.top;
						wmParams.x = layout.left;
						wmParams.y = layout.top;
						// LEFT|TOP gravity makes x and y offsets from the screen's top-left
						// corner.
						wmParams.gravity = Gravity.LEFT | Gravity.TOP;
						windowManager.addView(this, wmParams);
				}
		}

		public void hide()
		{
				if (attached)
				{
						if (windowManager != null)
						{
								// When no manager was ever fetched the view is not removed, but
								// the flag is still reset.
								windowManager.removeView(this);
						}
						attached = false;
				}
		}

		@Override
		public void closeCurrentPage()
		{
				// A close request from the page only hides the window; the web content stays
				// loaded for a later show.
				hide();
		}

		@Override
		public Activity getParentActivity()
		{
				// Returns null when the view was built from a context that is not an Activity,
				// such as an application context.
				return (context != null && context instanceof Activity) ? (Activity) context : null;
		}

		public FragmentManager getV4FragmentManager()
		{
				// No fragment manager of either kind is offered to the web framework.
				return null;
		}

		@Override
		public android.app.FragmentManager getNormalFragmentManager()
		{
				return null;
		}

		@Override
		public WebConfig createWebConfig()
		{
				// Unlike the dialog popup, this config keeps the title bar on and enables offline
				// cache.
				return new WebConfig.Builder()
								.setEnableTitleBar(true)
								.setEnableOfflineCache(true)
								.build();
		}

		/**
		 * 在此方法中注册JS module
		 */
		class PopupJsModuleRegistry extends BaseJSModuleRegistry
		{

				private PopupJsModuleRegistry()
				{
				}

				@Override
				public void registerModules(final JsModuleProvider provider)
				{
						// The base registry's modules are registered first, and "ui" is added
						// after them.
						super.registerModules(provider);
						//register jsbridge
						provider.register("ui", new Provider()
						{
								@Override
								public Object get()
								{
										return createUiModule();
								}

								public BaseJSModule createUiModule()
								{
										return new PopupWebJsInterface(provider.getWebManager());
								}
						});
				}
		}

		/**
		 * JS interface for showing and closing the popup web window
		 */
		class PopupWebJsInterface extends UIJavascriptInterface
		{

				PopupWebJsInterface(final BaseWebManager provider)
				{
						super(provider);
				}

				@NewJavascriptInterface
				public void closePopupWebView(Map<String, String> params)
				{
						// The params map is ignored; the call hides the enclosing window.
						PopupWebViewWindow.this.hide();
				}

				@NewJavascriptInterface
				public void showPopupWebView(Map<String, String> params)
				{
						// Also ignores params; show does nothing when the window is already
						// attached.
						PopupWebViewWindow.this.show();
				}
		}


}
