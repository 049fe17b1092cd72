/*
 * A full-screen dialog fragment that shows an audience member the auto-limited link-mic queue:
 * their own avatar, name and seat number, the user currently linked, and the waiting list below
 * three header views. Data is read from BaseLinkViewModel once in initData when the view is built,
 * then pushed through observer callbacks that are registered in onActivityCreated and removed in
 * onDestroyView. Most callbacks post their UI work through ThreadCenter and drop it unless
 * attached is still true. Taps are forwarded to the ILimitLinkMicAudience listener, and scrolling
 * the list cross-fades the two layers of the TitleBar.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ILimitLinkAudienceViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.LinearLayoutManagerWrapper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.ScrollHeaderRecyclerView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.widget.CircleImageView;

import java.util.List;

public class LimitLinkListAudienceDialog extends BaseDialogFragment implements View.OnClickListener,
		ThreadCenter.HandlerKeyable, ILimitLinkAudienceViewModelObserver {

	/**
	 * Must be set before onCreateView, because initData and the header setup dereference it
	 * without a null check.
	 */
	BaseLinkViewModel viewModel;
	/**
	 * May be null; every use checks for null first, and onDestroy clears it after calling
	 * clearView.
	 */
	private ILimitLinkMicAudience audienceListener;

	public void setViewModel(BaseLinkViewModel baseLinkViewModel) {
		this.viewModel = baseLinkViewModel;
	}

	public void setAudienceListener(ILimitLinkMicAudience audienceListener) {
		this.audienceListener = audienceListener;
	}

	public static LimitLinkListAudienceDialog newInstance() {
		return new LimitLinkListAudienceDialog();
	}

	protected ScrollHeaderRecyclerView recyclerView;
	private Button cancelButton;

	public LimitLinkAdapter adapter;
	private View rootView;
	private LinkUserInfo currentUser = new LinkUserInfo();
	/**
	 * Replaced by each list passed to onUserListChanged, so the next diff is computed against the
	 * last list received.
	 */
	private List<LinkUserInfo> waitingList;

	private int scrollOffset;
	private int waitingCount;
	private TextView descView;
	protected TextView tipsView;
	protected TextView currentUserNameView;
	protected TextView currentUserStatusView;
	protected TextView waitingTextView;
	protected CircleImageView currentUserAvatar;
	protected TextView nextTipsView;

	private LinkUserInfo selfInfo;
	private TextView userNameView;
	private CircleImageView userAvatarView;
	private TextView waitStatusView;
	private TextView linkNumView;

	/**
	 * Seat number from the view model; -99 means no seat, and both initViews and onSeatAssigned
	 * leave the seat views untouched for it.
	 */
	private int position;

	/**
	 * Overwritten in initData; updateTipsText splits it by 60 into a whole part and a remainder.
	 */
	private long timeLimit = 180;
	/**
	 * True only between onActivityCreated and onDestroyView; tasks posted to the UI thread check
	 * it before touching views.
	 */
	private boolean attached;
	protected TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The order of the next three calls matters: initViews needs selfInfo and position from
		// initData, and initAdapter needs recyclerView from initViews.
		rootView = inflater.inflate(com.tencent.nowod.R.layout.limit_link_list_audience_dialog, container, false);
		initData();
		initViews();
		initAdapter();
		return rootView;
	}

	private void initData() {
		waitingList = viewModel.getLinkUserList();
		timeLimit = viewModel.getTimeLimit();
		selfInfo = new LinkUserInfo();
		User self = UserManager.getInstance().getCurrentUser();
		// Calling toString here requires UserManager to return a non-null current user.
		Log.d("LinkMicAutoAuDialog", "initData: " + self.toString());
		selfInfo.uin = self.uin;
		selfInfo.nickName = self.getName();
		// The own avatar URL is stored in pushUrl, the field initViews hands to the image loader.
		selfInfo.pushUrl = self.headUrl;
		this.position = viewModel.getWaitPosition();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		attached = true;
		viewModel.addObserver(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		attached = false;
		viewModel.removeObserver(this);
	}

	private void initViews() {
		recyclerView = (ScrollHeaderRecyclerView) rootView.findViewById(com.tencent.nowod.R.id.limit_link_mic_list);
		cancelButton = (Button) rootView.findViewById(com.tencent.nowod.R.id.btn_limit_link_cancel);
		cancelButton.setOnClickListener(this);
		userAvatarView = (CircleImageView) rootView.findViewById(com.tencent.nowod.R.id.iv_limit_link_user);
		ImageLoader.getInstance().displayImage(selfInfo.pushUrl, userAvatarView, avatarOptions);
		userNameView = (TextView) rootView.findViewById(com.tencent.nowod.R.id.tv_limit_link_user);
		userNameView.setText(selfInfo.nickName);
		waitStatusView = (TextView) rootView.findViewById(com.tencent.nowod.R.id.tv_limit_link_user_wait_status);
		linkNumView = (TextView) rootView.findViewById(com.tencent.nowod.R.id.tv_limit_link_num);
		if (this.position != -99) {
			linkNumView.setText(String.valueOf(this.position));
			waitStatusView.setVisibility(View.VISIBLE);
			// The status string is given position - 1, so seat 3 is formatted with 2.
			waitStatusView.setText(AppRuntime.getContext().getString(com.tencent.nowod.R.string.limit_link_user_wait_status, this.position - 1));
		}
		initContent();
	}

	private void initContent() {
		initTitleBar();

	}

	private void initTitleBar() {
		titleBar = new TitleBar(getActivity(), rootView.findViewById(com.tencent.nowod.R.id.linkmic_nest_scroll_title));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LimitLinkListAudienceDialog.this.dismiss();
			}
		});
		// The same title goes into both layers so the cross-fade in onScrollChanged shows the same
		// text either way.
		titleBar.setTitle(viewModel.getBusinessTitle());
		titleBar.setHideTitle(viewModel.getBusinessTitle());
		titleBar.setLeftImageResource(com.tencent.nowod.R.drawable.ic_user_center_back_white);
		titleBar.setLeftImageHideResource(com.tencent.nowod.R.drawable.ic_user_center_back_black);
		// Starts at scroll progress 0: the hidden title is transparent and the bar background is
		// fully transparent.
		titleBar.setHideTitleAlpha(0f);
		titleBar.setBackgroundColor(Color.argb(0, 247, 247, 247));

		// Scroll positions reported by the list drive the title bar fade in onScrollChanged.
		recyclerView.setOnScrollOuterListener(new ScrollHeaderRecyclerView.OnScrollOuterListener() {
			@Override
			public void onOuterScroll(int x, int y, int oldX, int oldY) {
				onScrollChanged(x, y, oldX, oldY);
			}
		});
	}


	private void initAdapter() {
		adapter = new LimitLinkAdapter(getActivity(), waitingList, callback, true);
		LinearLayoutManagerWrapper mgr = new LinearLayoutManagerWrapper(getActivity());
		recyclerView.setLayoutManager(mgr);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		initHeaderAndFooter();
		// With the network disabled, the waiting count is hidden, the current-user slot shows the
		// empty state, and the rows are cleared; this must run after initHeaderAndFooter, which
		// creates waitingTextView and the current-user views.
		if (viewModel != null && !viewModel.netEnabled) {
			waitingTextView.setVisibility(View.GONE);
			onLinkRejected();
			adapter.clearAll();
		}
	}

	private void initHeaderAndFooter() {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Three header views are added in order (description, current user, waiting count); they
		// sit ahead of the waiting rows, which is why onUserListChanged shifts every list index by
		// 3.
		View view = inflater.inflate(com.tencent.nowod.R.layout.layout_limit_link_header, recyclerView, false);
		descView = (TextView) view.findViewById(com.tencent.nowod.R.id.tv_limit_link_desc);
		if (!TextUtils.isEmpty(viewModel.getLinkDesc())) {
			descView.setText(viewModel.getLinkDesc());
		}
		tipsView = (TextView) view.findViewById(com.tencent.nowod.R.id.tv_limit_link_tips);
		recyclerView.addHeaderView(view);
		// tipsView exists only from the line above, so the tips text can only be set here.
		updateTipsText(timeLimit);

		View currentView = inflater.inflate(com.tencent.nowod.R.layout.layout_limit_link_current_mic_user, recyclerView, false);
		nextTipsView = (TextView) currentView.findViewById(com.tencent.nowod.R.id.tv_limit_link_next_tips);
		currentUserNameView = (TextView) currentView.findViewById(com.tencent.nowod.R.id.tv_limit_link_current_user);
		currentUserAvatar = (CircleImageView) currentView.findViewById(com.tencent.nowod.R.id.iv_limit_link_current_user);
		currentUserNameView.setOnClickListener(this);
		currentUserAvatar.setOnClickListener(this);
		currentUserStatusView = (TextView) currentView.findViewById(com.tencent.nowod.R.id.tv_limit_link_status);
		// Fills the current-user header from the view model; the work is posted, so it applies
		// only if attached is true when it runs.
		onCurrentUserChanged(viewModel.getCurrentLinkUser());

		recyclerView.addHeaderView(currentView);

		View waiting = inflater.inflate(com.tencent.nowod.R.layout.layout_limit_link_wating_tips, recyclerView, false);
		waitingTextView = (TextView) waiting.findViewById(com.tencent.nowod.R.id.tv_limit_link_waiting);
		// An empty queue hides the waiting count instead of formatting it with 0.
		if (waitingList.size() == 0) {
			waitingTextView.setVisibility(View.GONE);
		} else {
			waitingTextView.setText(getString(com.tencent.nowod.R.string.limit_link_waiting_place_holder, waitingList.size()));
		}
		recyclerView.addHeaderView(waiting);

		// The adapter is set only after all three headers are added.
		recyclerView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (getShowsDialog()) {
			Window window = getDialog().getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.argb(0xff, 0, 0, 0)));
			window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			window.setWindowAnimations(com.tencent.nowod.R.style.LinkListDialogAnimationStyle);
			// Runs on every resume, so the window settings are applied again each time the dialog
			// is shown.
			adjustWindowFlags();
		}
	}

	private void adjustWindowFlags() {
		WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
		// Clears only the FLAG_FULLSCREEN bit that the fullscreen theme from onCreateDialog sets,
		// leaving all other flags as they were.
		windowParams.flags = windowParams.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setAttributes(windowParams);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (audienceListener != null) {
			// Lets the listener release its reference to this view before the listener and the
			// adapter callback are dropped.
			audienceListener.clearView();
		}
		this.audienceListener = null;
		this.callback = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.tencent.nowod.R.id.btn_limit_link_cancel:
			if (audienceListener != null) {
				// The cancel button and the current-user name or avatar each map to a different
				// listener call; a user row in the list calls startCountDown with that user's uin,
				// while the current-user header passes 0.
				audienceListener.showEmpty();
			}
			break;
		case com.tencent.nowod.R.id.tv_limit_link_current_user:
		case com.tencent.nowod.R.id.iv_limit_link_current_user:
			if (audienceListener != null) {
				audienceListener.startCountDown(0);
			}
			break;
		default:
			Log.d("LinkMicAutoAuDialog", "onClick: Error " + v.getId());
		}
	}

	@Override
	public void onUserListChanged(final int count, final List<LinkUserInfo> list) {
		Log.d("LinkMicAutoAuDialog", "updateWaitingList: size" + list.size());
		// The diff is computed on the calling thread before posting, and waitingList is swapped at
		// once so a later call diffs against this list even if this task has not run yet.
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(list, waitingList), true);
		waitingList = list;
		ThreadCenter.postUITask(this, new Runnable() {
			@Override
			public void run() {
				if (!attached) {
					return;
				}
				// The network-disabled state overrides any list content, as it does in
				// initAdapter.
				if (viewModel != null && !viewModel.netEnabled) {
					waitingTextView.setVisibility(View.GONE);
					adapter.clearAll();
					return;
				}
				adapter.setUsers(list);
				// With count 0 the adapter is fully refreshed and the waiting count header is
				// hidden instead of dispatching the diff.
				if (count == 0) {
					adapter.notifyDataSetChanged();
					waitingTextView.setVisibility(View.GONE);
					nextTipsView.setText("等待加入中");
				} else {
					try {
						diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
							@Override
							public void onInserted(int position, int count) {
								LogUtil.d("LinkMicAutoAuDialog", "onInserted: " + position);
								// List index 0 maps to adapter position 3, just after the three
								// header views; the same shift applies to every callback below.
								adapter.notifyItemRangeInserted(position + 3, count);
							}

							@Override
							public void onRemoved(int position, int count) {
								LogUtil.d("LinkMicAutoAuDialog", "onRemoved: " + position);
								adapter.notifyItemRangeRemoved(position + 3, count);
							}

							@Override
							public void onMoved(int fromPosition, int toPosition) {
								LogUtil.d("LinkMicAutoAuDialog", "onMoved: " + fromPosition + ":" + toPosition);
								// Note: 需要对下标进行修改
								adapter.notifyItemMoved(fromPosition + 3, toPosition + 3);
							}

							@Override
							public void onChanged(int position, int count, Object payload) {
								LogUtil.d("LinkMicAutoAuDialog", "onChanged: " + position);
								// Note: 需要对下标进行修改
								adapter.notifyItemRangeChanged(position + 3, count, payload);
							}
						});
					} catch (Throwable e) {
						// A throwable from the dispatch is only printed; the waiting count below
						// is still updated.
						e.printStackTrace();
					}

					if (waitingTextView.getVisibility() == View.GONE) {
						waitingTextView.setVisibility(View.VISIBLE);
					}
					waitingTextView.setText(getString(com.tencent.nowod.R.string.limit_link_waiting_place_holder, count));
				}
				// Stored on the UI thread after the views reflect the new count.
				waitingCount = count;
			}
		});
	}

	@Override
	public void onCurrentUserChanged(final LinkUserInfo currentUser) {
		Log.d("LinkMicAutoAuDialog", "updateCurrentLinkMicUser() called with: currentUser = [" + currentUser + "]");
		// A null user or uin 0 means nobody is linked. The waiting state is posted too, so it keeps
		// its order with earlier user updates.
		if (currentUser == null || currentUser.uin == 0) {
			ThreadCenter.postUITask(this, new Runnable() {
				@Override
				public void run() {
					onLinkRejected();
				}
			});
			return;
		}
		// A linked user replaces the stored currentUser only when the task runs while attached;
		// otherwise the update is dropped.
		ThreadCenter.postUITask(this, new Runnable() {
			@Override
			public void run() {
				Log.d("LinkMicAutoAuDialog", "run: " + attached);
				if (attached) {
					LimitLinkListAudienceDialog.this.currentUser = currentUser;
					currentUserNameView.setText(currentUser.nickName);
					showCurrentUser();
					ImageLoader.getInstance().displayImage(LimitLinkListAudienceDialog.this.currentUser.pushUrl, currentUserAvatar, avatarOptions);
				}
			}
		});
	}

	@Override
	public void onSeatAssigned(int position) {
		Log.d("LinkMicAutoAuDialog", "updateCurrentPosition() called with: position = [" + position + "]");
		// Repeated seats and the -99 no-seat value are ignored, so the seat views change only on a
		// real move.
		if (position == this.position || position == -99) {
			return;
		}
		this.position = position;
		linkNumView.setText(String.valueOf(this.position));
		if (waitStatusView.getVisibility() == View.INVISIBLE) {
			waitStatusView.setVisibility(View.VISIBLE);
		}
		waitStatusView.setText(AppRuntime.getContext().getString(com.tencent.nowod.R.string.limit_link_user_wait_status, this.position - 1));
	}

	@Override
	public void onTimeLimitChanged(long timeLimit) {
		Log.d("LinkMicAutoAuDialog", "updateTimeLimit() called with: timeLimit = [" + timeLimit + "]");
		this.timeLimit = timeLimit;
		updateTipsText(timeLimit);
	}

	private void updateTipsText(long mTimeLimit) {
		// 180 is divisible by 60 and gives the minutes-only text with 3; 150 gives the
		// minutes-and-seconds text with 2 and 30.
		if (mTimeLimit % 60 == 0) {
			tipsView.setText(getString(com.tencent.nowod.R.string.limit_link_tips_place_holder_min, mTimeLimit / 60));
		} else {
			tipsView.setText(getString(com.tencent.nowod.R.string.limit_link_tips_place_holder_min_sec, mTimeLimit / 60, mTimeLimit % 60));
		}
	}

	@Override
	public void onLinkRejected() {
		// Shows the empty current-user state: a placeholder image and the next-user tips, with
		// name and status hidden but still taking space.
		currentUserAvatar.setImageResource(com.tencent.nowod.R.drawable.link_waiting_03);
		nextTipsView.setVisibility(View.VISIBLE);
		currentUserNameView.setVisibility(View.INVISIBLE);
		currentUserStatusView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTitleChanged(String businessTitle, String linkDesc) {
		// Both arguments must be non-null, since equals is called on them; texts are set only when
		// they differ from what is shown.
		if (!businessTitle.equals(titleBar.getTitleView().getText())) {
			titleBar.setTitle(businessTitle);
			titleBar.setHideTitle(businessTitle);
		}
		if (!linkDesc.equals(this.descView.getText())) {
			this.descView.setText(linkDesc);
		}
	}

	@Override
	public void onLinkEnded() {
		if (audienceListener != null) {
			// The listener is told before dismiss so it can show its error state while the dialog
			// closes.
			audienceListener.showNetworkError();
		}
		dismiss();
	}

	private void showCurrentUser() {
		currentUserNameView.setVisibility(View.VISIBLE);
		currentUserStatusView.setVisibility(View.VISIBLE);
		nextTipsView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set to null in onDestroy; onRefuseClick does nothing in this dialog.
	 */
	private LimitLinkAdapter.Callback callback = new LimitLinkAdapter.Callback() {
		@Override
		public void onUserClick(LinkUserInfo userInfo) {
			if (userInfo == null || LimitLinkListAudienceDialog.this.audienceListener == null) {
				return;
			}
			LimitLinkListAudienceDialog.this.audienceListener.startCountDown(userInfo.uin);
		}

		@Override
		public void onRefuseClick(LinkUserInfo userInfo) {
		}
	};

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		LogUtil.d("LinkMicAutoAuDialog", "onScrollChange: y " + t);
		// Below headerPadding the offset is 0, from headerPadding up to itemHeight it grows with
		// t, and at itemHeight or beyond it is clamped to collapseOffset.
		if (t >= HeaderConstant.itemHeight) {
			scrollOffset = HeaderConstant.collapseOffset;
		} else if (t >= HeaderConstant.headerPadding) {
			scrollOffset = t - HeaderConstant.headerPadding;
		} else {
			scrollOffset = 0;
		}
		// Progress runs from 0 to 1; at t = headerPadding + collapseOffset / 2 it is 0.5, giving a
		// background alpha of 127 and equal opacity for both title layers.
		float p = scrollOffset * 1.0f / HeaderConstant.collapseOffset;
		LogUtil.d("LinkMicAutoAuDialog", "onScrollChange: progress " + p);
		titleBar.setBackgroundColor(Color.argb((int) (0xff * p), 247, 247, 247));
		titleBar.setHideTitleAlpha(p);
		titleBar.setLeftImageHideAlpha(p);
		titleBar.getTitleView().setAlpha(1.0f - p);
		titleBar.setLeftImageAlpha(1.0f - p);
	}

	/**
	 * Avatars are cached in memory and on disk, decoded as RGB_565, and show the default head
	 * image while loading, for an empty URL and on failure.
	 */
	protected final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap
			.Config.RGB_565).showImageOnLoading(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).build();
}
