/*
 * Shows one user row in find results and lets the viewer follow or unfollow that user from it.
 * initView looks up the child views once. setParams then binds a FindUserInfo, keeping it in info
 * and its uin in anchorUin, which the follow requests read later. updateFollowState draws the
 * button and installs a click handler that sends a follow or unfollow request. Only the reply to
 * that request posts an AnchorSubscribeEvent and calls updateFollowState again, so the button
 * flips after the server answers. setParams must run before any follow handling, because
 * updateFollowState writes into info.
 */
package talvarix.internal;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.common.widget.LabelContainer;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.find.resultpage.BaseFindInfo;
import com.tencent.now.app.find.resultpage.BaseFindItem;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

class FindUserItemView extends BaseFindItem {
	TextView nameView;//主播名字
	TextView memoView;//个性签名view
	TextView followButton;//关注按钮
	FrameAnimationView livingAnim;//直播动画
	TextView livingText;//直播状态文字
	Long anchorUin;//推荐主播的Uin
	View followLayout;
	ColorfulAvatarView avatarView;
	LabelContainer tagContainer;
	TextView anchorIdView;
	FindUserInfo info;

	public FindUserItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflating with this as the root attaches the layout to this item, so the lookups below
		// search its children.
		View rootView = inflate(getContext(), R.layout.layout_litefind_user_item, this);
		avatarView = (ColorfulAvatarView) rootView.findViewById(R.id.head);
		nameView = (TextView) rootView.findViewById(R.id.name);
		memoView = (TextView) rootView.findViewById(R.id.memo);
		followButton = (TextView) rootView.findViewById(R.id.litefind_btn_foucs);
		livingAnim = (FrameAnimationView) rootView.findViewById(R.id.living_img);
		livingText = (TextView) rootView.findViewById(R.id.living_text);
		followLayout = rootView.findViewById(R.id.litefind_layout_foucs);
		tagContainer = (LabelContainer) rootView.findViewById(R.id.user_tag);
		anchorIdView = (TextView) rootView.findViewById(R.id.anchor_id);

		// placeholderView and resultView are not declared in this class, so they belong to
		// BaseFindItem; the two dividers are handed to it here.
		placeholderView = rootView.findViewById(R.id.divider1);
		resultView = rootView.findViewById(R.id.divider2);

		// Set once at construction, because setParams only replaces tag views in this container.
		tagContainer.setMaxRows(1);
	}
	/**
	 * 设置对应的model
	 */
	@Override
	public void setParams(BaseFindInfo aInfo) {
		// An argument that is null or not a FindUserInfo leaves the view untouched. The model is
		// kept in info because the click handlers and updateFollowState read it after this
		// returns.
		if (aInfo != null && aInfo instanceof FindUserInfo) {
			info = (FindUserInfo) aInfo;

			avatarView.setData(((FindUserInfo) aInfo).avatarUrl, ((FindUserInfo) aInfo).vipInfo,
					"middle_");

			// An anchorId of 0 means there is no ID. The ID text is then cleared.
			if (info.anchorId != 0L) {
				anchorIdView.setText("ID " + info.anchorId);
			} else {
				anchorIdView.setText("");
			}


			// Only liveStatus 1 shows the live animation and text. Any other value hides both,
			// which also clears a live state left from an earlier binding of this view.
			if (info.liveStatus == 1) {
				livingAnim.setVisibility(View.VISIBLE);
				livingText.setVisibility(View.VISIBLE);
				livingAnim.setAnimationRes(R.anim.follow_living_ani);
				livingAnim.startAnimation();
			} else {
				livingAnim.setVisibility(View.GONE);
				livingText.setVisibility(View.GONE);
			}

			Spanned name = Html.fromHtml(info.nameHtml);
			nameView.setText(name);
			// Long.valueOf throws NumberFormatException when uin is null or not a decimal number.
			anchorUin = Long.valueOf(info.uin);//要关注的主播uin
			// Gender 0 puts the male icon to the right of the name, and every other value gets the
			// female icon.
			if (info.gender == 0) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tencent.av.R.drawable.icon_male, 0);
			} else {
				nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tencent.av.R.drawable.icon_female, 0);
			}

			// Tags and memo share one spot. With at least one tag the memo is hidden; the memo
			// shows only when there are no tags and it is non-empty.
			if (null != info.userTags && info.userTags.size() > 0) {
				memoView.setVisibility(GONE);
				// setParams can run again on the same view, so the container is cleared first;
				// otherwise new tags would be appended after the old ones.
				tagContainer.removeAllViews();
				for (int i = 0; i < info.userTags.size(); i++) {
					int resId = R.layout.layout_search_user_tag_normal_label_item_txt;

					// show_type 1 picks the highlighted label layout, and any other value keeps
					// the normal one.
					if (info.userTags.get(i).show_type.get() == 1) {
						resId = R.layout.layout_search_user_tag_highlight_label_item_txt;
					}

					String textTmp = info.userTags.get(i).tag.get();
					// This local nameView shadows the field, so the name text set above stays as
					// it is. Passing this with false only supplies layout params; the label is
					// attached to tagContainer below.
					TextView nameView = (TextView) LayoutInflater.from(getContext()).inflate(resId, this, false);
					// Tags longer than 12 characters are cut, so a 15-character tag shows only its
					// first 12.
					nameView.setText(textTmp.length() > 12 ? textTmp.substring(0,
							12) : textTmp);
					tagContainer.addView(nameView);
				}
				tagContainer.setVisibility(VISIBLE);
			} else {
				tagContainer.setVisibility(GONE);

				if (!TextUtils.isEmpty(info.memo)) {
					memoView.setVisibility(View.VISIBLE);
					memoView.setText(info.memo);
				} else {
					memoView.setVisibility(View.GONE);
				}
			}

			// The viewer's own row hides the follow control. INVISIBLE keeps its space so the rows
			// stay aligned, which GONE would not.
			if (AppRuntime.getAccountInfo().getUin() == Long.valueOf(info.uin)) {
				followLayout.setVisibility(INVISIBLE);
			} else {
				followLayout.setVisibility(VISIBLE);
				updateFollowState(info.followed == 1);
			}
			
			// The listener is replaced on each bind. A tap opens the user's page and sends two
			// reports: one naming the user, and one search result with obj1 1.
			setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					BaseUserCenterActivity.show(getContext(), Long.valueOf(info.uin));
					{
						ReportTask build = new ReportTask().setModule("search").setAction("view")
								.put("anchor", info.uin);
						build.send();
					}
					{
						ReportTask build = new ReportTask().setModule("search").setAction("result")
								.put("obj1", 1);
						build.send();
					}
				}});
		}
	}

	/**
	 * Writes the new state back into info first, so a later rebind of the same model shows the
	 * latest follow state. Each branch installs the handler for the opposite action: a followed
	 * button unfollows on tap, and an unfollowed one follows.
	 */
	private void updateFollowState(boolean followed) {
		info.followed = followed ? 1 : 0;
		if (followed) {
			followLayout.setBackgroundResource(com.tencent.room.R.drawable.button_text_background);
			followButton.setTextColor(0xFFFFFFFF); // white on the followed mark
			followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed_small, 0, 0, 0);
			followButton.setText(R.string.followed_user);
			followLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestUnfollow();
				}
			});
		} else {
			followLayout.setBackgroundResource(R.drawable.button_submit_background);
			followButton.setTextColor(getContext().getResources().getColorStateList(com.tencent.av.R.color.button_submit));
			followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_small, 0, 0, 0);
			followButton.setText(R.string.follow_user);
			followLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
					// When a top activity exists and phone certification forbids the action, a
					// warning is shown and no request is sent. With no top activity the request
					// goes out directly.
					if (activity != null &&
									RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
						RuntimeCenter.getComponent(PhoneCertificationMgr.class)
										.showAlertWarning(activity,
														PhoneCertificationText.followAlertWarning, -1);
					} else {
						requestFollow();
					}
				}
			});
		}
	}

	private void requestFollow() {
		// The follow path sends action 1 for anchorUin, and the unfollow path sends action 2.
		ilive_new_anchor_follow_interface.FollowActionReq req = new ilive_new_anchor_follow_interface.FollowActionReq();
		req.anchor_uin.set(anchorUin);
		req.action.set(1);
		// The button changes only in the reply callback, which also posts an AnchorSubscribeEvent
		// so other listeners learn the new state. A timeout does nothing and leaves the button as
		// it was.
		CsTask task = new CsTask().setCmd(536).setSubCmd(64).setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] data) {
				AnchorSubscribeEvent event = new AnchorSubscribeEvent();
				event.subscribed = true;//已关注
				event.anchorUin = anchorUin;
				NotificationCenter.getInstance().post(event);
				updateFollowState(true);
			}
		}).setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {

			}
		});
		task.sendMessage(req);

		// frequency of follow
		{
			// Both reports go out as soon as the request is sent, whether or not a reply ever
			// arrives.
			ReportTask build = new ReportTask().setModule("follow").setAction("click")
					.put("obj2", anchorUin)
					.put("anchor", AppRuntime.getAccountInfo().getUin())
					.put("source", 10);
			build.send();
		}
		// frequency of follow in search
		{
			ReportTask build = new ReportTask().setModule("search").setAction("result")
					.put("obj1", 5);
			build.send();
		}
	}

	/**
	 * Mirrors requestFollow with action 2; the reply posts an unsubscribed event and restores the
	 * follow button. Unlike requestFollow, it sends no reports.
	 */
	private void requestUnfollow() {
		ilive_new_anchor_follow_interface.FollowActionReq req = new ilive_new_anchor_follow_interface.FollowActionReq();
		req.anchor_uin.set(anchorUin);
		req.action.set(2);
		CsTask task = new CsTask().setCmd(536).setSubCmd(64).setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] data) {
				AnchorSubscribeEvent event = new AnchorSubscribeEvent();
				event.subscribed = false; //已取消关注
				event.anchorUin = anchorUin;
				NotificationCenter.getInstance().post(event);
				updateFollowState(false);
			}
		}).setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {

			}
		});
		task.sendMessage(req);
	}
}
