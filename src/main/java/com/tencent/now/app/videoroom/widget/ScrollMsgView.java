/*
 * Plays one room banner at a time: either a nobility message, shown as colored text parts in a
 * MarqueeTextView, or a system notification, shown as text over a chosen or downloaded background
 * in a RoomSystemNoticeView. Each show call sets playing and then, on the UI thread, fills the
 * view and sets the left padding to the screen width. It then posts a 30 ms runnable that shrinks
 * the padding until the content reaches the left edge, after which the inner view scrolls. The
 * inner views' finish callbacks, failed image loads and stop() clear playing and report onEnd to
 * the play-state listener; show requests that arrive while playing are dropped, not queued.
 */
package com.tencent.now.app.videoroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.platform_msg_push.NobilityPushMsg;
import com.tencent.platform_msg_push.SystemPushMsg;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import talvarix.internal.NinePatchChunk;

public class ScrollMsgView extends LinearLayout {

	private MarqueeTextView marqueeTextView;
	private OnItemClickListener itemClickListener;
	private int scrollStep;
	private List<MarqueeTextView.TextWithColor> textParts;
	private final int marqueeGap = 6;
	/**
	 * Read in a field initializer, which runs after the superclass constructor, so the context is
	 * already available; it is both the start padding of each slide-in and the base of scrollStep.
	 */
	private final int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
	private NobilityPushMsg.MsgConcreteContent currentContent;
	private SystemPushMsg.SystemNotification currentNotification;
	/**
	 * Lets a marquee click reach the item listener only once per nobility message; showNobilityMsg
	 * resets it.
	 */
	private boolean clickHandled = false;
	/**
	 * Set before the UI-thread work is posted, so a second show call made before the first one
	 * ends is ignored.
	 */
	private boolean playing;
	private RoomSystemNoticeView systemNoticeView;
	private View systemNoticeRootView;
	onPlayStateListener playStateListener;
	/**
	 * Taken from the current notification; clicks on the notice root dispatch it only when it is
	 * non-empty.
	 */
	private String jumpUri;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ScrollMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The one- and two-argument constructors chain here, so each instance is initialized
		// through this single path.
		initViews();
	}

	public ScrollMsgView(Context context) {
		this(context, null);
	}

	public ScrollMsgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.horz_scroll_view_layout, this, true);
		marqueeTextView = (MarqueeTextView) findViewById(R.id.hsvl_mtv);
		systemNoticeView = (RoomSystemNoticeView) findViewById(R.id.notice_text);
		systemNoticeRootView = findViewById(R.id.notice_root);
		// 3% of the screen width per 30 ms tick; on a 1080 px screen the step is 32 px, so the
		// slide-in from padding 1080 takes 33 ticks, about one second.
		scrollStep = (screenWidth * 30 / 1000);

		marqueeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e("ScrollMsgView", " onMarqueClick");
				if (clickHandled) {
					return;
				}
				clickHandled = true;
				if (null != itemClickListener) {
					itemClickListener.onItemClick(currentContent);
				}
			}
		});

		marqueeTextView.setStateListener(mMarqueeStateListener);

		systemNoticeRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("ScrollMsgView", "onClick mSystemNoticeJumpUri is: " + jumpUri);
				if (!TextUtils.isEmpty(jumpUri)) {
					AppRuntime.getNowHandler().dispatchUri(jumpUri, null);
				}
			}
		});
		systemNoticeView.setStateListener(mSystemNoticeStateListener);

		// Decoded notice images are treated as 320 dpi and scaled to the screen's density, e.g. by
		// 1.5 on a 480 dpi device. The assignment below replaces the imageOptions built by the
		// field initializer with one that caches in memory and not on disk, still sharing
		// decodeOptions.
		decodeOptions.inDensity = 320;
		decodeOptions.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.decodingOptions(decodeOptions)
				.build();

	}


	/**
	 * Builds four text parts: the user name and the tier name in the tier's color, each followed
	 * by fixed white text. It hands them, with the tier's flower icon, to the marquee view, and
	 * stores content so clicks and stopNobilityMsg can refer to it.
	 */
	private void setInfo(final NobilityPushMsg.MsgConcreteContent content) {

		this.currentContent = content;

		final String username = content.user_name.get();
		final String srvTypeName = getNobilityName(content.srv_type.get());
		final int srvType = content.srv_type.get();
		final int nobilityColor = getNobilityColor(srvType);
		final int nobilityFlowerRes = getNobilityFlowerRes(srvType);
		this.textParts = new ArrayList<MarqueeTextView.TextWithColor>();


		textParts.add(new MarqueeTextView.TextWithColor(username, nobilityColor));
		textParts.add(new MarqueeTextView.TextWithColor("开通了", Color.WHITE));
		textParts.add(new MarqueeTextView.TextWithColor(srvTypeName, nobilityColor));
		textParts.add(new MarqueeTextView.TextWithColor("，正在派发专属礼物，点击领取",Color.WHITE));


		marqueeTextView.setData(textParts, nobilityFlowerRes);
	}

	/**
	 * Uses only the first type-0 element for the text and only the first type-1 element for the
	 * background. When there is no text, no type-1 element, or a downgrade value that matches none
	 * of the three cases, it ends the play at once through mSystemNoticeStateListener, which
	 * clears playing and reports onEnd.
	 */
	private void setInfo(final SystemPushMsg.SystemNotification notification) {

		LogUtil.i("ScrollMsgView", "setInfo SystemNotification");

		this.currentNotification = notification;
		jumpUri = notification.jumpurl.get();
		List<SystemPushMsg.Element> listElments = notification.elments.get();
		if (null != systemNoticeView) {
			systemNoticeView.setText("");
		}

		for(SystemPushMsg.Element element : listElments) {

			if (element.type.get() == 0) {
				if (null != systemNoticeView) {
					LogUtil.i("ScrollMsgView", "[debug][tip]showing " + element.el_text.text.get());
					systemNoticeView.setText(element.el_text.text.get());
					systemNoticeView.color = Color.WHITE;
					// A missing color and a color of 0 both fall back to white.
					systemNoticeView.color = element.el_text.color.has() ? element.el_text.color.get() : Color.WHITE;
					if (systemNoticeView.color == 0) {
						systemNoticeView.color = Color.WHITE;
					}
					break;
				}
			}
		}

		if (null != systemNoticeView && !TextUtils.isEmpty(systemNoticeView.getText())) {

			Log.i("ScrollMsgView", "mSystemNoticeTextView.getText() is: " + systemNoticeView.getText() + " text color is: " + systemNoticeView.getCurrentTextColor());
			boolean started = false;
			for(SystemPushMsg.Element element : listElments) {
				if (element.type.get() == 1) {
					if (null != systemNoticeView) {
						LogUtil.i("ScrollMsgView", "mSystemNoticeTextView != null");
						String imgURL = element.el_pic.url.get();
						String downgrade = element.el_pic.downgrade.get();

						final Resources ownResources = systemNoticeRootView.getResources();
						// contains is checked first, so any downgrade holding that word wins over
						// the exact matches below.
						if (downgrade.contains("activity")) {
							started = true;
							Drawable datouBackground = ownResources.getDrawable(R.drawable.sysactivitypush);
							showNoticeBackground(datouBackground);
						} else if(downgrade.equals("notice")) {
							started = true;
							Drawable datouBackground = ownResources.getDrawable(R.drawable.sysnoticepush);
							showNoticeBackground(datouBackground);
						} else if (downgrade.equals("sysnoticepush")) {
							started = true;

							// The background arrives asynchronously; the slide-in starts only from
							// this callback, and a failed or cancelled load ends the play.
							ImageLoader.getInstance().loadImage(imgURL, imageOptions, new SimpleImageLoadingListener(){

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
									LogUtil.e("ScrollMsgView", " height- " + bitmap.getHeight());

									byte[] chunk = bitmap.getNinePatchChunk();

									// A bitmap without a nine-patch chunk gets the fixed
									// gift-notice background at the standard size instead.
									if(NinePatch.isNinePatchChunk(chunk)) {
										LogUtil.e("ScrollMsgView" , " nine");

										// The drawable stretches by the chunk's own regions, and
										// the text height is then set to the bitmap's height
										// rather than 20 dp.
										NinePatchDrawable patchy = new NinePatchDrawable(getResources() , bitmap , chunk , NinePatchChunk.deserialize(chunk).padding , null);

										showNoticeBackgroundWithHeight(patchy, bitmap.getHeight());
									} else {
										Drawable datouBackground = ownResources.getDrawable(R.drawable.ic_gift_notice_bg);
										showNoticeBackground(datouBackground);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									mSystemNoticeStateListener.onScrollFinished();
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									mSystemNoticeStateListener.onScrollFinished();
								}
							});
						}
					}
					break;
				}
			}
			if (!started) {
				mSystemNoticeStateListener.onScrollFinished();
			}
		} else {
			LogUtil.e("ScrollMsgView", "isEmpty(mSystemNoticeTextView.getText()!!!!!");
			mSystemNoticeStateListener.onScrollFinished();
		}
	}

	private void showNoticeBackground(Drawable background) {
		ViewGroup.LayoutParams params = systemNoticeRootView.getLayoutParams();
		// Example: on a 1080 px screen at density 3, with the parent's first child 200 px wide,
		// the width is 1080 - 200 - 90 = 790 px. The parent must be a ViewGroup with at least one
		// child.
		params.width = DeviceManager.getScreenWidth(systemNoticeRootView.getContext()) - ((ViewGroup) getParent()).getChildAt(0).getWidth() - DeviceManager.dip2px(10f) * 3; // 3是间隔的数量 每个10dp
		params.height = DeviceManager.dip2px(20f);
		systemNoticeRootView.setLayoutParams(params);
		systemNoticeRootView.setBackground(background);

		ViewGroup.LayoutParams textParams = systemNoticeView.getLayoutParams();
		// Leaves 61 dp of the root around the text; in the example above the text gets 790 - 183 =
		// 607 px.
		textParams.width = systemNoticeRootView.getLayoutParams().width - DeviceManager.dip2px(61f);
		textParams.height = DeviceManager.dip2px(20f);
		systemNoticeView.setLayoutParams(textParams);
		// Prepared before noticeRunnable can reach startScroll on it.
		systemNoticeView.prepareScroll();

		systemNoticeRootView.setVisibility(View.VISIBLE);
		LogUtil.i("ScrollMsgView", "mSystemNoticeRootView.setVisibility(VISIBLE)");

		// The 30 ms delay lets the caller's setPadding(screenWidth) run first, so the slide starts
		// from the right edge.
		postDelayed(noticeRunnable, 30);
		if (null != playStateListener) {
			playStateListener.onStart();
		}
	}

	/**
	 * Keeps the root's current size and only sets the text height; otherwise it follows the same
	 * start sequence as showNoticeBackground.
	 */
	private void showNoticeBackgroundWithHeight(Drawable background, int height) {
		systemNoticeRootView.setBackground(background);

		ViewGroup.LayoutParams textParams = systemNoticeView.getLayoutParams();
		textParams.height = height;
		systemNoticeView.setLayoutParams(textParams);
		systemNoticeView.prepareScroll();

		systemNoticeRootView.setVisibility(View.VISIBLE);
		LogUtil.i("ScrollMsgView", "mSystemNoticeRootView.setVisibility(VISIBLE)");

		postDelayed(noticeRunnable, 30);
		if (null != playStateListener) {
			playStateListener.onStart();
		}
	}

	/**
	 * Shared end path for the system notice: the view's own scroll end, an image load failure or
	 * cancel, an unusable notification and stop() all land here.
	 */
	private RoomSystemNoticeView.MarqueeStateListener mSystemNoticeStateListener = new RoomSystemNoticeView.MarqueeStateListener() {
		@Override
		public void onScrollFinished() {
			LogUtil.i("ScrollMsgView", "mSystemNoticeStateListener onEnd");
			playing = false;
			if (null != playStateListener) {
				playStateListener.onEnd();
			}
		}
	};

	/**
	 * Reached when the marquee finishes scrolling; clearing playing lets the next show call
	 * through.
	 */
	private MarqueeTextView.MarqueeStateListener mMarqueeStateListener = new MarqueeTextView.MarqueeStateListener() {
		@Override
		public void onScrollFinished() {
			playing = false;
			if (null != playStateListener) {
				playStateListener.onEnd();
			}
		}
	};

	// slide the content in from the right by shrinking the left padding step by step
	private Runnable marqueeRunnable = new Runnable() {
		@Override
		public void run() {

			int paddingLeftNew = getPaddingLeft() - scrollStep;
			// Snapping to -1 makes the padding non-positive so the loop stops; e.g. from 56 with a
			// 32 px step, 24 is below the step and becomes -1.
			if (paddingLeftNew < scrollStep) {
				paddingLeftNew = -1;
			}
			setPadding(paddingLeftNew, 0, 0, 0);
			if (getPaddingLeft() > 0) {
				postDelayed(this, 30);
			} else {
				// Only after the slide-in ends does the text start its own scroll.
				marqueeTextView.startScroll();
			}
		}
	};

	/**
	 * Same slide-in as marqueeRunnable, but it ends by scrolling the system notice view.
	 */
	private Runnable noticeRunnable = new Runnable() {
		@Override
		public void run() {
			int paddingLeftNew = getPaddingLeft() - scrollStep;
			if (paddingLeftNew < scrollStep) {
				paddingLeftNew = -1;
			}
			setPadding(paddingLeftNew, 0, 0, 0);
			if (getPaddingLeft() > 0) {
				postDelayed(this, 30);
			} else {
				systemNoticeView.startScroll();
			}
		}
	};

	public void showNobilityMsg(final NobilityPushMsg.MsgConcreteContent content) {

		if (isPlaying()) {
			return;
		}

		if (null == content) {
			return;
		}

		playing = true;
		clickHandled = false;
		// setInfo and the padding change touch views, so they run posted; the pending marquee
		// runnable is removed before a new one is queued, so only one loop drives the padding.
		post(new Runnable() {

			@Override
			public void run() {
				//make sure this runs on UI thread

				setInfo(content);
				setPadding(screenWidth, 0, 0, 0);
				removeCallbacks(marqueeRunnable);
				marqueeTextView.setVisibility(VISIBLE);
				postDelayed(marqueeRunnable, 30);
				if (null != playStateListener) {
					playStateListener.onStart();
				}
			}
		});
	}

	public void showSystemNotification(final SystemPushMsg.SystemNotification notification) {

		if (isPlaying()) {
			return;
		}

		if (null == notification) {
			return;
		}

		LogUtil.i("ScrollMsgView", "start SystemNotification");

		playing = true;
		post(new Runnable() {

			@Override
			public void run() {
				//make sure this runs on UI thread

				removeCallbacks(noticeRunnable);
				// setInfo may queue noticeRunnable itself or, for a downloaded background, later
				// from the load callback; the padding set just after is what the slide starts
				// from.
				setInfo(notification);
				setPadding(screenWidth, 0, 0, 0);
			}
		});
	}

	/**
	 * Cancels both slide-ins and both scrolls, then reports the end; clearing playing lets the
	 * next message play.
	 */
	public void stop() {
		LogUtil.i("ScrollMsgView", "stop");
		playing = false;
		removeCallbacks(marqueeRunnable);
		removeCallbacks(noticeRunnable);
		marqueeTextView.stopScroll();
		systemNoticeView.stopScroll();
		if (null != playStateListener) {
			playStateListener.onEnd();
		}

		if (mSystemNoticeStateListener != null) {
			mSystemNoticeStateListener.onScrollFinished();
		}
	}

	public void stopNobilityMsg(NobilityPushMsg.MsgConcreteContent content) {
		LogUtil.i("ScrollMsgView", "stop MsgConcreteContent");
		if (content != null && currentContent != null) {
			LogUtil.e("ScrollMsgView", " stop prev=" + content.message_auth.get() + " cur=" + currentContent.message_auth.get());
		}

		// Compared by reference, so only the content object that is showing stops it; null matches
		// when no nobility message has been shown.
		if (currentContent == content) {
			stop();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Maps tier codes 5 to 60 to their name strings; any other code gives the none-tier name.
	 */
	private String getNobilityName(int srv_type) {
		String name = "";
		switch (srv_type) {
		case 5:
			name = getContext().getString(R.string.nobility_DARKSTEEL);
			break;
		case 10:
			name = getContext().getString(R.string.nobility_BRONZE);
			break;
		case 20:
			name = getContext().getString(R.string.nobility_SILVER);
			break;
		case 30:
			name = getContext().getString(R.string.nobility_GOLD);
			break;
		case 40:
			name = getContext().getString(R.string.nobility_PLATINUM);
			break;
		case 50:
			name = getContext().getString(R.string.nobility_DIAMOND);
			break;
		case 60:
			name = getContext().getString(R.string.nobility_STAR_DIAMOND);
			break;
		default:
			name = getContext().getString(R.string.nobility_NONE);
			break;
		}
		return name;
	}

	/**
	 * Only tiers 30 to 60 have their own color; lower tiers and unknown codes use white, like the
	 * connecting text.
	 */
	private int getNobilityColor(int srv_type) {
		int color;
		switch (srv_type) {
		case 30:
			color = getContext().getResources().getColor(R.color.nobility_GOLD);
			break;
		case 40:
			color = getContext().getResources().getColor(R.color.nobility_PLATINUM);
			break;
		case 50:
			color = getContext().getResources().getColor(R.color.nobility_DIAMOND);
			break;
		case 60:
			color = getContext().getResources().getColor(R.color.nobility_STARDIAMOND);
			break;
		default:
			color = Color.WHITE;
			break;
		}
		return color;
	}

	/**
	 * Lower tiers and unknown codes reuse the gold flower.
	 */
	private int getNobilityFlowerRes(int srv_type) {
		int res;
		switch (srv_type) {
		case 30:
			res = R.drawable.flower_gold;
			break;
		case 40:
			res = R.drawable.flower_plat;
			break;
		case 50:
			res = R.drawable.flower_diamond;
			break;
		case 60:
			res = R.drawable.flower_star_diamond;
			break;
		default:
			res = R.drawable.flower_gold;
			break;
		}
		return res;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * Replaced in initViews, which runs in the constructor after the field initializers.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.decodingOptions(decodeOptions)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();


	public interface OnItemClickListener {

		void onItemClick(NobilityPushMsg.MsgConcreteContent content);
	}

	public void setmOnPlayStateListener(onPlayStateListener playStateListener) {
		this.playStateListener = playStateListener;
	}
	public interface onPlayStateListener {
		void onStart();
		void onEnd();
	}

	/**
	 * textParts is first set by a nobility message and never cleared, so once one has been shown,
	 * each call here runs stop.
	 */
	public void stopIfActive() {
		if (textParts != null) {
			stop();
		}
	}
}
