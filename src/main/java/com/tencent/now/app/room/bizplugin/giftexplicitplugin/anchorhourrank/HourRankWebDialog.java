/*
 * A bottom-anchored web dialog fragment that shows the hour rank page. It supplies the base class
 * with its layout, the container that holds the web view, a back button that dismisses it, and a
 * WebConfig with a title bar, loading state, no cached web view and no full screen. When the
 * dialog is created, the window is sized to the full screen width and the screen height minus 85
 * dp, with a slide-in and slide-out animation style. An optional listener is told whenever the
 * fragment detaches.
 */
package com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 小时榜的H5页面
 */

public class HourRankWebDialog extends BaseWebDialogFragment
{

	/**
	 * Optional. onDetach calls it, so it fires on any detach, whether from the back button or
	 * otherwise.
	 */
	private OnDialogCloseListener dialogCloseListener;

	public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener)
	{
		this.dialogCloseListener = onDialogCloseListener;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.hour_rank_web_dialog_layout;
	}

	@Override
	public FrameLayout findWebContainer(View view)
	{
		return (FrameLayout) view.findViewById(R.id.web_container);
	}

	@Override
	public FrameLayout findPageContainer(View view)
	{
		// Returns the same container as findWebContainer, so the page and the web view share one
		// FrameLayout.
		return (FrameLayout) view.findViewById(R.id.web_container);
	}

	@Override
	public void initViews(View view)
	{
		ImageView backBtn = (ImageView) view.findViewById(R.id.hour_rank_back_Button);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing the dialog leads to onDetach, which notifies dialogCloseListener.
				dismiss();
			}
		});
	}

	@Override
	public void onWebViewReady(OfflineWebView webView)
	{

	}

	@Override
	public void onDialogCreated(Dialog dialog)
	{
		if (dialog != null)
		{
			Window window = dialog.getWindow();
			if (window != null)
			{
				// Set a size according to your layout
				DisplayMetrics dm = new DisplayMetrics();
				// Needs the fragment to be attached, since getActivity supplies both the display
				// metrics and the context for the dp conversion.
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

				// For example, on a 1080 × 1920 screen, if dip2px gives 255 px for 85 dp, the
				// window is 1080 × 1665. That leaves a strip of the room visible above the dialog.
				window.setLayout(dm.widthPixels, dm.heightPixels - DeviceManager.dip2px(getActivity(), 85));
				window.setGravity(Gravity.BOTTOM);

				window.setWindowAnimations(R.style.DialogBottomInOutAnimationStyle);
			}
		}
	}

	private final WebChromeClient webChromeClient = new WebChromeClient()
	{
		@Override
		public void onReceivedTitle(WebView webView, String s)
		{
			super.onReceivedTitle(webView, s);
			if ((BasicUtils.isTestEnvironment())
				|| (TextUtils.isEmpty(s))
				|| (s.startsWith("http://"))
				|| (s.startsWith("https://"))
				|| (s.startsWith("now.qq.com")))
			{
				return;
			}
		}
	};

	@Override
	public WebConfig createWebConfig()
	{
		// The title bar is enabled and the chrome client below receives page titles. Each new
		// dialog gets a fresh web view because caching is off.
		return new WebConfig.Builder().setEnableTitleBar(true)
				.setLoading(true)
				.setNeedCacheWebView(false)
				.setEnableFullScreen(false)
				.setChromeClient(webChromeClient)
				.build();
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		// Runs after the base detach, whether or not the dialog was dismissed through the back
		// button.
		if (dialogCloseListener != null)
		{
			dialogCloseListener.onDialogClose();
		}
	}

	public interface OnDialogCloseListener
	{
		void onDialogClose();
	}
}
