/*
 * Drives the anchor-side link-mic widget: it inflates its layout into a host LinearLayout, keeps
 * the child views in fields, and switches their visibility and animations as the link-mic business
 * calls the lifecycle methods (onStart, onResume, onAttach, onDetach, updateUserInfo, onHide,
 * onClose). attachLayout must come first, because every view field and both video rectangles stay
 * null until it runs. Video placement comes from the screen width and the host's bottom edge, and
 * is recomputed whenever that bottom moves. Separately, nobility users arrive through
 * setProtoUserInfo into a lock-guarded queue and are shown one at a time, with a 5-second delayed
 * step between entries. Every delayed UI task is posted with this object as its key, so onClose
 * can cancel all of them at once.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.VoiceLinkMicEffect;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.rocket.adapter.AnimatorAdapter;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements HandlerKeyable so that tasks posted through ThreadCenter with this as key (the
 * nobility rotation and the delayed video hide) can be removed together by
 * ThreadCenter.clear(this).
 */
public class NormalAnchorLinkMicView implements ThreadCenter.HandlerKeyable, ILinkMicViewPresent
{
	/**
	 * Upper bound on queued nobility users; once ten are waiting, further entries are dropped
	 * rather than replacing older ones.
	 */
	private static final int MAX_QUEUE_SIZE = 10;
	private static final String TAG = "NormalAnchorLinkMicView";
	protected String title;
	private Context context;
	private CallBack callBack;
	private LinkUserInfo linkUserInfo;
	private ILinkMicBiz linkMicBiz;
	private View linkMicView; //连麦挂件根布局
	private View requestContainer; //连麦请求操作区
	private TextView topWording;//连麦请求操作区上部文字
	private TextView bottomWording;//连麦请求操作区下部文字
	private View infoContainer;//链接操作区里边一层布局
	private View videoContainer;//视频显示区域
	private View bgContainer; //背景区域
	private View settingContainer;//设置操作区
	private View linkingContainer;//连麦中区域
	private View countdownContainer;//倒计时区域
	private LottieAnimationView countdownAnim;//倒计时动画
	private TextView linkingTips;	//连麦中提示
	private ImageView bgImage; //背景图
	private ImageView miniHead; //小头像
	private TextView audienceName; //观众的昵称
	private View closeView;//关闭操作
	private View errorContainer;//错误显示区域
	private TextView errorTips;//文字提示错误或状态
	private View loadingAnim;//连接耗时显示
	private View nobilityContainer; //贵族信息区域
	private ImageView nobilityHead; //贵族头像
	private TextView nobilityNameText; //贵族昵称
	private ImageView nobilityMedalImage; //贵族勋章
	/**
	 * FIFO of nobility users still to be shown; only entries that pass the filter in
	 * setProtoUserInfo get here, and it is read and written only while holding queueLock.
	 */
	private ArrayList<LinkMicProto.LinkUserInfo> pendingUsers = new ArrayList<LinkMicProto.LinkUserInfo>(); //贵族信息队列
	/**
	 * Guards pendingUsers and showingNobility as a pair, so the idle check in setProtoUserInfo and
	 * the take-next step in showNextNobility see consistent values.
	 */
	private ReentrantLock queueLock = new ReentrantLock();
	/**
	 * True while a nobility entry is on screen or its follow-up step is pending; set false when
	 * the queue runs dry or in onClose, so the next incoming user restarts the chain.
	 */
	private boolean showingNobility = false; //是否处于贵族信息中
	private int waitingCount = 0; //当前等待连麦的用户个数
	private boolean closedByUser = false; //是否被主播主动关闭
	/**
	 * Set on the first successful attach, so a later attachLayout does not inflate the layout a
	 * second time.
	 */
	private boolean initialized = false;
	private DisplayImageOptions defaultOptions; //默认图片的样式
	private DisplayImageOptions backgroundOptions;
	private View spaceView;
	/**
	 * Pixel geometry filled in by updateRects; see the worked example there.
	 */
	private int rightEdge, bottomEdge, videoLeft, originTop, upOffset;
	/**
	 * Created in attachLayout; before that getClipRect only logs and returns null.
	 */
	private Rect originRect, upRect;
	VoiceLinkMicEffect voiceEffect;
	TextView nextText;
	ImageView nextHeadView;

	public NormalAnchorLinkMicView()
	{
		title = AppRuntime.getContext().getString(com.tencent.nowod.R.string.normal_link_mic);
		// The default head image covers empty, loading and failed loads; RGB_565 stores 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		defaultOptions = new DisplayImageOptions.Builder() //
				.showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img)
				.showImageOnLoading(com.tencent.av.R.drawable.default_head_img)
				.showImageOnFail(com.tencent.av.R.drawable.default_head_img) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.bitmapConfig(Bitmap.Config.RGB_565) //
				.build();

	}

	/**
	 * Reacts only when the bottom edge changes, because updateRects takes only the bottom from the
	 * view (the width comes from the display), so other layout moves cannot change the rects.
	 */
	View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener()
	{
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
			if (oldBottom != bottom)
			{
				updateRects(v);
				if (callBack != null) callBack.onProgress(0);
			}
		}
	};

	@Override
	public void setBiz(ILinkMicBiz biz)
	{
		linkMicBiz = biz;
	}

	@Override
	public void attachLayout(LinearLayout insertView)
	{
		// With a null layout nothing is set up and every view field stays null.
		if (insertView != null)
		{
			this.context = insertView.getContext();
			initLinkMicView(insertView);

			if (linkMicView != null)
			{
				// The rects must exist before updateRects, which writes into them with set rather
				// than allocating.
				upRect = new Rect();
				originRect = new Rect();
				updateRects(insertView);
				linkMicView.addOnLayoutChangeListener(layoutListener);
				int[] backgrounds = new int[] { com.tencent.av.R.drawable.room_default_bkg_1,
						com.tencent.av.R.drawable.room_default_bkg_2 };
				// Math.random() lies in [0,1), so adding 0.5 gives [0.5,1.5) and the cast
				// truncates to 0 below 1 and to 1 otherwise, picking each background about half
				// the time; e.g. 0.3 gives 0.8, which becomes 0.
				int index = (int) (Math.random() + 0.5);
				// The same randomly chosen background serves as the empty, loading and failure
				// image for the link background.
				backgroundOptions = new DisplayImageOptions.Builder() //
						.cacheInMemory(true) //
						.cacheOnDisk(true) //
						.bitmapConfig(Bitmap.Config.RGB_565) //
						.showImageForEmptyUri(backgrounds[index])
						.showImageOnLoading(backgrounds[index])
						.showImageOnFail(backgrounds[index]) //
						.build();
			}
		}
	}

	@Override
	public void setUserId(long anchorId)
	{
	}

	@Override
	public void setSelected(boolean selected)
	{
		// Being selected hides the request area; deselecting shows it again.
		requestContainer.setVisibility(selected ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(String title)
	{
		this.title = AppRuntime.getContext().getString(com.tencent.nowod.R.string.normal_link_mic);
	}

	@Override
	public void onDismiss()
	{
	}

	public View findView(int id)
	{
		// Returns null before attachLayout, so callers that chain setVisibility need an attached
		// view.
		return linkMicView == null ? null : linkMicView.findViewById(id);
	}

	@Override
	public void setProtoUserInfo(LinkMicProto.LinkUserInfo userInfo)
	{
		// Only real nobility users are queued: a non-zero uid, a positive nobility level and a
		// non-zero nobility id are all required; anything else is silently ignored.
		if (userInfo == null || userInfo.get() == null || userInfo.uid.get() == 0 || userInfo.nobility_level.get() <= 0 || userInfo.nobility_id.get() == 0)
		{
			return;
		}
		try
		{
			queueLock.lock();
			// When the queue is full the new user is simply not added.
			if (pendingUsers.size() < MAX_QUEUE_SIZE)
			{
				pendingUsers.add(userInfo);
				// Starts the display chain only when it is idle; otherwise the running chain picks
				// this entry up later. showNextNobility locks again while this lock is held, which
				// a ReentrantLock allows.
				if (!showingNobility)
				{
					showNextNobility();
				}
			}
		}
		finally
		{
			queueLock.unlock();
		}

	}

	@Override
	public void setStatus(int status)
	{
		// The status is treated as the number of waiting users and is formatted into the
		// waiting-count string.
		waitingCount = status;
		if (bottomWording != null)
		{
			// bottomWording and linkMicView are assigned together in initLinkMicView, so a
			// non-null bottomWording means the resources are reachable.
			bottomWording.setText(String.format(linkMicView.getResources().getText(com.tencent.nowod.R.string.linkmic_waiting).toString(), waitingCount));
		}

	}

	private void showNextNobility()
	{
		// Takes the head of the queue under the lock but updates views after releasing it, so the
		// lock is held only for the list and flag changes.
		LinkMicProto.LinkUserInfo userInfo = null;
		try
		{
			queueLock.lock();
			if (pendingUsers.size() > 0)
			{
				userInfo = pendingUsers.get(0);
				pendingUsers.remove(0);
				showingNobility = true;
			}
			else
			{
				showingNobility = false;
			}
		}
		finally
		{
			queueLock.unlock();
		}
		// With an empty queue the nobility card is hidden and the request area returns.
		if (userInfo == null)
		{
			nobilityContainer.setVisibility(View.GONE);
			requestContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			ImageLoader.getInstance().displayImage(userInfo.logo_url.get().toString(), nobilityHead, defaultOptions);
			// The medal URL is the "medal_pic" domain, then the nobility id, then "_30.png"; for
			// example, id 7 gives the domain followed by "7_30.png".
			ImageLoader.getInstance().displayImage(AppRuntime.getDomain("medal_pic") + userInfo.nobility_id.get() + "_30.png", nobilityMedalImage); //勋章
			nobilityNameText.setText(userInfo.nick_name.get().toString());
			nobilityContainer.setVisibility(View.VISIBLE);
			requestContainer.setVisibility(View.GONE);
			// Once the bounce-in ends, the next entry is shown 5000 ms later, so each user stays
			// on screen for the animation plus about five seconds, and the chain repeats until the
			// queue is empty.
			YoYo.with(Techniques.BounceInRight) //
					.onEnd(new YoYo.AnimatorCallback()
					{
						@Override
						public void call(android.animation.Animator animator)
						{
							ThreadCenter.postDelayedUITask(NormalAnchorLinkMicView.this, new Runnable()
							{
								@Override
								public void run()
								{
									showNextNobility();
								}
							}, 5000);
						}
					}).playOn(nobilityContainer);
		}
	}

	@Override
	public void setCallBack(CallBack callBack)
	{
		this.callBack = callBack;
	}

	private void updateRects(View v)
	{
		if (v != null)
		{
			// Assumes the view's context is an Activity; the window is read only for the log line.
			Activity activity = (Activity) v.getContext();
			Window w = activity.getWindow();
			LogUtil.i(TAG, "view  width " + v.getWidth() + " height " + v.getHeight() + " window.getDecorView() " + w.getDecorView().getWidth() + " height " + w.getDecorView().getHeight()
					+ " v.getBottom " + v.getBottom());
			// Worked example at density 3 on a 1080-px-wide screen with the host bottom at 1800:
			// rightEdge = 1080-30 = 1050, videoLeft = 1050-360 = 690, originTop = 1800-480 = 1320,
			// upOffset = 222, so originRect is (690,1320,1050,1800) and upRect is
			// (690,1098,1050,1578).
			rightEdge = AppUtils.ui.getDisplayMetrics().widthPixels - AppUtils.ui.dp2px(10);
			bottomEdge = v.getBottom();
			videoLeft = rightEdge - AppUtils.ui.dp2px(120);
			originTop = bottomEdge - AppUtils.ui.dp2px(160);
			upOffset = AppUtils.ui.dp2px(74);
			originRect.set(videoLeft, originTop, rightEdge, bottomEdge);
			upRect.set(videoLeft, originTop - upOffset, rightEdge, bottomEdge - upOffset);
			LogUtil.i(TAG, "final mOriginRect " + originRect + " mUpRect " + upRect);

		}
	}

	@Override
	public Context getContext()
	{
		return context;
	}

	@Override
	public Rect getVideoRect()
	{
		// Side effect: the spacer collapses to zero so the layout matches the unshifted originRect
		// being returned.
		spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		LogUtil.i(TAG, "getVideoRect " + originRect);
		return originRect;
	}

	@Override
	public Rect getInfoRect()
	{
		// Side effect: the spacer grows to upOffset pixels so the layout matches upRect, which
		// sits exactly upOffset higher.
		spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, upOffset));
		LogUtil.i(TAG, "getUpVideoRect " + upRect);
		return upRect;
	}

	@Override
	public void updateState(boolean videoMoveUp, int videoOffset, boolean isCompatibleVersion)
	{
		LogUtil.i(TAG, "moveUpView : " + videoMoveUp + ", " + videoOffset + ", " + isCompatibleVersion);

		if (linkMicView != null)
		{
			// The spacer is adjusted only when the caller is not on the compatible version, or
			// while the request area is showing; otherwise the layout is left as it is.
			if (!isCompatibleVersion || requestContainer.getVisibility() == View.VISIBLE)
			{
				if (videoMoveUp)
				{
					// A spacer of videoOffset pixels in height pushes the widget content up by
					// that amount.
					spaceView.setLayoutParams(new LinearLayout.LayoutParams(2, videoOffset));
				}
				else
				{
					spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				}

			}

		}
	}

	@Override
	public Rect getClipRect(float videoOffset)
	{
		// The offset is given in dp and converted to pixels; for example, 74 dp at density 3
		// becomes 222 px, which yields the same rectangle as upRect.
		int offset = DeviceManager.dip2px(getContext(), videoOffset);
		Rect rect = null;
		if (originRect == null)
		{
			LogUtil.i(TAG, "wtf, mOriginRect is null");
		}
		else
		{
			rect = new Rect(originRect.left, originRect.top - offset, originRect.right, originRect.bottom - offset);
		}
		return rect;
	}

	@Override
	public void setUserInfo(LinkUserInfo obj)
	{
		linkUserInfo = obj;
	}

	@Override
	public void showTip(int tipType, String errMsg)
	{
		if (linkMicView != null)
		{
			LogUtil.e(TAG, "showErrorView:" + tipType + ";errMsg:" + errMsg);
			// Type 4 hides the error area and spinner, type 5 changes nothing, 860001 shows only
			// the message text, and any other type shows the spinner, plus the text when it is
			// non-empty.
			switch (tipType)
			{
				case 4:
					//错误界面消失
					errorContainer.setVisibility(View.GONE);
					loadingAnim.setVisibility(View.GONE);
					break;
				case 5:
					break;
				case 860001:
					//只显示错误文字，不显示加载
					errorContainer.setVisibility(View.VISIBLE);
					loadingAnim.setVisibility(View.GONE);
					errorTips.setText(errMsg);
					errorTips.setVisibility(View.VISIBLE);
					break;
				default:
					errorContainer.setVisibility(View.VISIBLE);
					loadingAnim.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(errMsg))
					{
						errorTips.setText(errMsg);
						errorTips.setVisibility(View.VISIBLE);
					}
					else
					{
						errorTips.setVisibility(View.GONE);
					}
					break;
			}

		}
	}

	@Override
	public void onStart()
	{
		if (linkMicView != null)
		{
			LogUtil.e(TAG, "linkSwitchOn");
			linkMicView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the request area's space while the slide-in runs;
			// animateLinkIn makes it visible again when the animation starts.
			requestContainer.setVisibility(View.INVISIBLE);
			videoContainer.setVisibility(View.GONE);
			animateLinkIn();

		}
	}

	private void initLinkMicView(LinearLayout layout)
	{
		if (layout != null && !initialized)
		{
			LogUtil.e(TAG, "anchorView:initLinkMicView");
			initialized = true;
			if (linkMicView != null)
			{
				Log.i(TAG, "mLinkMicView is not null, just return");
			}
			else
			{
				// Existing children are removed, then the layout is inflated with attachToRoot
				// true, so the host LinearLayout itself becomes linkMicView.
				layout.removeAllViews();
				LayoutInflater.from(layout.getContext()).inflate(com.tencent.nowod.R.layout.layout_anchor_linkmic, layout, true);
				// Both parent checks only log; setup continues either way.
				ViewParent parent = layout.getParent();
				if (parent == null)
				{
					Log.i(TAG, "viewStub parent is null");
				}
				if (!(parent instanceof ViewGroup))
				{
					Log.i(TAG, "viewStub parent is not ViewGroup");
				}
				linkMicView = layout;
				// The widget stays hidden until onStart, onResume or onAttach shows it.
				linkMicView.setVisibility(View.GONE);
				requestContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_container);
				topWording = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_top_wording);
				bottomWording = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_request_bottom_wording);
				videoContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_video_container);
				bgContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_bg_container);
				settingContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_setting_container);
				linkingContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_linking_container);
				countdownContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_countdown_container);
				bgImage = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_bg);
				miniHead = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_mini_head);
				linkingTips = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_linking_tips);
				audienceName = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_audience_name);
				closeView = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_close);
				// The listener returns true for every event, so it consumes the whole gesture;
				// alpha gives press feedback, and a release opens the confirm dialog unless a
				// fragment tagged "audience_close" is already present.
				closeView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View view, MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
								view.setAlpha(0.5F);
								break;
							case MotionEvent.ACTION_UP:
								view.setAlpha(1.0F);
								// Assumes the context is a FragmentActivity.
								if (((FragmentActivity) getContext()).getFragmentManager().findFragmentByTag("audience_close") == null)
								{
									//确认后结束连麦并上报
									NowDialogUtil.createDialog(context, null,
											"\u786e\u5b9a\u7ed3\u675f\u8fde\u9ea6\uff1f", "\u53d6\u6d88",
											"\u786e\u5b9a", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (dialog != null)
											{
												dialog.dismiss();
											}
										}
									}, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (linkMicBiz != null)
											{
												// This is set before onLinkFinished so that updateUserInfo
												// does not show the audience-close tip for a close
												// started here.
												closedByUser = true;
												linkMicBiz.onLinkFinished(linkUserInfo, true);
												if (linkMicBiz.getRoomContext() != null)
												{
													// obj3 is 1 when no link request is in progress at
													// the moment of closing, and 0 otherwise.
													new ReportTask().setModule("video").setAction("close").put("obj1", 0).put("obj2", 0)
															.put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
															.put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
															.put("obj3", !linkMicBiz.isLinkRequesting() ? 1 : 0)
															.send();
												}
											}
										}
									}).show();
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								view.setAlpha(1.0F);
								break;
							default:
								break;
						}
						return true;
					}
				});
				errorContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_error_container);
				errorTips = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_error_tips);
				loadingAnim = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_loading_ani);
				nobilityContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_nobility_container);
				nobilityHead = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_nobility_head);
				nobilityNameText = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_nobility_name);
				nobilityMedalImage = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_nobility_medal);
				infoContainer = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_info_container);
				infoContainer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (linkMicBiz != null)
						{
							// The list is opened first; the report then records obj1 "1" when a
							// nobility card was visible at click time and "0" otherwise.
							linkMicBiz.showLinkList();
							//上报时区分是否正在展示贵族信息
							if (nobilityContainer.getVisibility() == View.VISIBLE)
							{
								if (linkMicBiz.getRoomContext() != null)
								{
									new ReportTask().setModule("video").setAction("click").put("obj1", "1")
											.put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
											.put("roomid", linkMicBiz.getRoomContext().getMainRoomId()).send();
								}
							}
							else if (linkMicBiz.getRoomContext() != null)
							{
								new ReportTask().setModule("video").setAction("click").put("obj1", "0")
										.put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
										.put("roomid", linkMicBiz.getRoomContext().getMainRoomId()).send();
							}
						}
					}
				});
				spaceView = linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_space);
				voiceEffect = (VoiceLinkMicEffect) linkMicView.findViewById(com.tencent.nowod.R.id.rl_voice_effect);
				nextText = (TextView) linkMicView.findViewById(com.tencent.nowod.R.id.limit_link_mic_next_text);
				nextHeadView = (ImageView) linkMicView.findViewById(com.tencent.nowod.R.id.limit_next_prepare_headview);
				// The voice effect starts hidden and is shown only through setVoiceEffectVisible.
				voiceEffect.setVisibility(View.GONE);
				countdownAnim = (LottieAnimationView) linkMicView.findViewById(com.tencent.nowod.R.id.linkmic_countdown_anim);
				// The countdown is loaded from the asset, rewound to frame 0 and hidden until
				// onAttach plays it.
				countdownAnim.setAnimation("link_mic_countdown.json");
				countdownAnim.setProgress(0.0F);
				countdownAnim.setVisibility(View.GONE);
				countdownAnim.addAnimatorListener(new android.animation.Animator.AnimatorListener()
				{
					@Override
					public void onAnimationCancel(android.animation.Animator animation)
					{
					}

					@Override
					public void onAnimationRepeat(android.animation.Animator animation)
					{
					}

					@Override
					public void onAnimationStart(android.animation.Animator animation)
					{
						if (countdownAnim != null)
						{
							countdownAnim.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationEnd(android.animation.Animator animation)
					{
						// When the countdown finishes its container is hidden; for micIndex 1 the
						// ripple starts here instead of in onAttach, because onAttach defers it
						// whenever a request timeout is set.
						if (countdownContainer != null)
						{
							countdownContainer.setVisibility(View.GONE);
						}
						//语音连麦倒计时结束后显示声波效果
						if (linkUserInfo != null && linkUserInfo.micIndex == 1)
						{
							setVoiceEffectVisible(true);
							startVoiceRipple();
						}
					}
				});
			}
		}
	}

	@Override
	public void onHide()
	{
		LogUtil.e(TAG, "linkSwitchOff");
		// The slide-out sets the widget GONE when it ends; the layout listener removed here is
		// added again only by attachLayout.
		animateLinkOut();
		linkMicView.removeOnLayoutChangeListener(layoutListener);
	}

	@Override
	public void onStop()
	{
		LogUtil.e(TAG, "linkRequesting");
	}

	@Override
	public void onPause()
	{
		LogUtil.e(TAG, "linkCancelRequest");
	}

	@Override
	public void onResume()
	{
		if (linkMicView != null)
		{
			LogUtil.e(TAG, "linking");
			// Cleared for each new link so that a later updateUserInfo shows the audience-close
			// tip unless the anchor confirms the close again.
			closedByUser = false;
			findView(com.tencent.nowod.R.id.linkmic_linking_audience_close_tips).setVisibility(View.GONE);
			linkMicView.setVisibility(View.VISIBLE);
			// Cancels a hide still pending from an earlier updateUserInfo, so the new link's video
			// is not slid away 3.5 s later.
			ThreadCenter.removeUITask(this, hideLinkingRunnable);
			videoContainer.clearAnimation();
			// The slide-in runs only when the video area was not already visible, so repeated
			// calls do not replay it.
			if (videoContainer.getVisibility() != View.VISIBLE)
			{
				videoContainer.setVisibility(View.VISIBLE);
				showVideoContent();
			}

			bgContainer.setVisibility(View.VISIBLE);
			linkingContainer.setVisibility(View.VISIBLE);
			linkingTips.setVisibility(View.VISIBLE);
			miniHead.setVisibility(View.VISIBLE);
			// Restores the scale and alpha that animateNobilityOut leaves at 4x and 0, so the head
			// is visible again.
			miniHead.setScaleY(1.0F);
			miniHead.setScaleX(1.0F);
			miniHead.setAlpha(1.0F);
			bgContainer.setAlpha(1.0F);
			//连麦用户不是自己时才响应设置区点击
			if (linkUserInfo != null && linkUserInfo.uin != AppRuntime.getAccountInfo().getUin())
			{
				// The listener is set only in this case and is not cleared here, so it stays
				// attached after a later link.
				settingContainer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (linkMicBiz != null)
						{
							linkMicBiz.onUserLinking(0, false);
						}
					}
				});
			}

			if (linkUserInfo != null && !TextUtils.isEmpty(linkUserInfo.pushUrl))
			{
				// The same pushUrl image fills both the blurred background and the small head.
				ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, bgImage, backgroundOptions);
				ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, miniHead, defaultOptions);
			}

		}
	}

	@Override
	public void onAttach()
	{
		if (linkMicView != null)
		{
			LogUtil.e(TAG, "showLinkVideo");
			videoContainer.clearAnimation();
			videoContainer.invalidate();
			linkMicView.setVisibility(View.VISIBLE);
			settingContainer.setVisibility(View.VISIBLE);
			// The countdown runs only when the business reports a positive request timeout; after
			// onClose nulls countdownAnim it is skipped.
			if (countdownAnim != null && linkMicBiz != null && linkMicBiz.getRequestTimeout() > 0)
			{
				countdownContainer.setVisibility(View.VISIBLE);
				countdownAnim.playAnimation();
			}

			if (linkUserInfo != null && linkUserInfo.micIndex == 0)
			{
				// For micIndex 0 the head and background fade out and the voice effect is hidden.
				animateNobilityOut();
				setVoiceEffectVisible(false);
				if (linkUserInfo != null && !TextUtils.isEmpty(linkUserInfo.nickName))
				{
					audienceName.setVisibility(View.VISIBLE);
					audienceName.setText(linkUserInfo.nickName);
				}
			}
			else if (linkUserInfo != null && linkUserInfo.micIndex == 1)
			{
				// For micIndex 1 the linking area and small head are hidden and the name is
				// blanked, leaving the background and voice effect.
				linkingContainer.setVisibility(View.GONE);

				audienceName.setVisibility(View.VISIBLE);
				audienceName.setText("");
				miniHead.setVisibility(View.GONE);
				bgContainer.setAlpha(1.0F);
				bgContainer.setVisibility(View.VISIBLE);
				// With a timeout set, the ripple waits for the countdown's onAnimationEnd; without
				// one it starts immediately.
				if (linkMicBiz.getRequestTimeout() <= 0)
				{
					setVoiceEffectVisible(true);
					startVoiceRipple();
				}
			}

		}
	}

	@Override
	public void onDetach()
	{
		LogUtil.e(TAG, "linkVideoPause");
		// Leaves the video area and background in place and only tears down the voice effect.
		videoContainer.setVisibility(View.VISIBLE);
		bgContainer.setAlpha(1.0F);
		bgContainer.setVisibility(View.VISIBLE);
		settingContainer.setVisibility(View.VISIBLE);
		setVoiceEffectVisible(false);
		stopVoiceRipple();
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void updateUserInfo(LinkUserInfo userInfo, boolean remove)
	{
		// Only remove == false is handled; a call with remove true changes nothing here.
		if (linkMicView != null && !remove)
		{
			LogUtil.e(TAG, "linkClose");
			setVoiceEffectVisible(false);
			stopVoiceRipple();
			settingContainer.setVisibility(View.GONE);
			countdownContainer.setVisibility(View.GONE);
			bgContainer.setAlpha(1.0F);
			bgContainer.setVisibility(View.VISIBLE);
			audienceName.setVisibility(View.GONE);
			// closedByUser is set in the confirm handler before onLinkFinished, so the tip appears
			// only when the anchor did not close the link.
			if (!closedByUser)
			{
				findView(com.tencent.nowod.R.id.linkmic_linking_audience_close_tips).setVisibility(View.VISIBLE);

			}
			// The video slides away 3500 ms later unless onResume cancels it first.
			ThreadCenter.postDelayedUITask(this, hideLinkingRunnable, 3500);
		}
	}

	@Override
	public void release()
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void onClose()
	{
		if (countdownAnim != null)
		{

			// Listeners are dropped and the field is nulled, so a later onAttach skips the
			// countdown and no end callback can fire.
			countdownAnim.removeAllAnimatorListeners();
			countdownAnim.clearAnimation();
			countdownAnim = null;
		}
		// Removes every task keyed by this, including a pending nobility step and the delayed
		// video hide.
		ThreadCenter.clear(this);
		try
		{
			// With the pending step gone, the next queued user restarts the chain.
			queueLock.lock();
			showingNobility = false;
		}
		finally
		{
			queueLock.unlock();
		}
		stopVoiceRipple();
	}

	private void animateLinkIn()
	{
		// Slides the info area in from the right by rightEdge - videoLeft (120 dp) over 350 ms,
		// with a slight overshoot at tension 0.85.
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(infoContainer, "translationX", rightEdge - videoLeft, 0).setDuration(350);

		translationAnim.setInterpolator(new OvershootInterpolator(0.85f));
		translationAnim.addListener(new AnimatorAdapter()
		{
			@Override
			public void onAnimationStart(android.animation.Animator animation)
			{
				// The texts are set when the slide begins, so the request area appears already
				// filled in.
				requestContainer.setVisibility(View.VISIBLE);
				topWording.setVisibility(View.VISIBLE);
				topWording.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				topWording.setTextColor(0xFFFFFFFF);
				topWording.setText(linkMicView.getResources().getText(com.tencent.nowod.R.string.normal_link));
				bottomWording.setVisibility(View.VISIBLE);
				bottomWording.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				bottomWording.setText(linkMicView.getResources().getText(com.tencent.nowod.R.string.limit_link_mic_wait_audience));
			}
		});
		translationAnim.start();
	}

	private void animateLinkOut()
	{
		// The reverse slide; when it ends the whole widget goes GONE.
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(infoContainer, "translationX", 0, rightEdge - videoLeft).setDuration(350);

		translationAnim.addListener(new AnimatorAdapter()
		{
			@Override
			public void onAnimationEnd(android.animation.Animator animation)
			{
				if (linkMicView != null)
				{
					linkMicView.setVisibility(View.GONE);
				}
			}
		});
		translationAnim.start();
	}

	private void hideLinkingVideo()
	{
		LogUtil.d(TAG, "closeLinkingAnim()");

		// Moves the video down by bottomEdge - originTop (160 dp, the video height) over 500 ms,
		// then hides it together with the error area.
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(videoContainer, "translationY", 0, bottomEdge - originTop).setDuration(500);

		translationAnim.addListener(new AnimatorAdapter()
		{
			@Override
			public void onAnimationEnd(android.animation.Animator animation)
			{
				videoContainer.setVisibility(View.GONE);
				errorContainer.setVisibility(View.GONE);
			}
		});
		translationAnim.start();
	}

	private void showVideoContent()
	{
		LogUtil.d(TAG, "showVideoContentAnim()");

		// The reverse of hideLinkingVideo: the video rises from 160 dp below into place over 500
		// ms.
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(videoContainer, "translationY", bottomEdge - originTop, 0).setDuration(500);

		translationAnim.start();
	}

	/**
	 * Held in a field so the same instance can be posted in updateUserInfo and removed in
	 * onResume.
	 */
	private Runnable hideLinkingRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			hideLinkingVideo();
		}
	};

	private void animateNobilityOut()
	{
		// The head grows to 4x while it and the background fade to 0 over 500 ms; onResume resets
		// these values.
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(miniHead, "scaleY", 1, 4);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(miniHead, "scaleX", 1, 4);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(miniHead, "alpha", 1, 0);
		ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(bgContainer, "alpha", 1, 0);

		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(alphaAnim, bgAlphaAnim, scaleYAnim, scaleXAnim);
		animSet.setDuration(500);
		animSet.addListener(new AnimatorAdapter()
		{
			@Override
			public void onAnimationStart(android.animation.Animator animation)
			{
				linkingTips.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation)
			{
				bgContainer.setVisibility(View.GONE);
				linkingContainer.setVisibility(View.GONE);
			}
		});
		animSet.start();
	}

	private void setVoiceEffectVisible(boolean visible)
	{
		// Showing fills in the head and nickname from linkUserInfo when it is set; hiding hides
		// the head and empties the text.
		voiceEffect.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible)
		{
			nextHeadView.setVisibility(View.VISIBLE);
			nextText.setVisibility(View.VISIBLE);
			if (linkUserInfo != null)
			{
				ImageLoader.getInstance().displayImage(linkUserInfo.pushUrl, nextHeadView, defaultOptions);
				nextText.setText(linkUserInfo.nickName);
			}
		}
		else
		{
			nextHeadView.setVisibility(View.GONE);
			nextText.setText("");
		}

	}

	private void startVoiceRipple()
	{
		// Avoids restarting a ripple that is already running.
		if (voiceEffect.isRippleAnimationRunning())
		{
			LogUtil.i(TAG, "voice anim is playing");
			return;
		}
		voiceEffect.startRippleAnimation();
	}

	private void stopVoiceRipple()
	{

		LogUtil.i(TAG, "voice anim has stopped");
		// Stops the ripple whether or not it is running; onDetach, updateUserInfo and onClose all
		// call this.
		voiceEffect.stopRippleAnimation();

	}
}
