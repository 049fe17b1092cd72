/*
 * Shows a row of ranked user avatars, rebuilt from the list passed to updateRankUsers, which
 * inflates one item per entry through createRankItemView. Items are stacked in this FrameLayout
 * and held to its right edge by margins, so they overlap. The first three ranks get their own
 * border colour and top badge.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.roomframework.common.util.ListUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.widget.CircleImageView;

import java.util.List;

public class KsongKingUserBar extends FrameLayout {

	public KsongKingUserBar(Context context) {
		super(context);
	}

	public KsongKingUserBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public KsongKingUserBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void updateRankUsers(List<RankUserInfo> msgInfos) {
		// Every call starts from an empty bar, so the list passed in always fully replaces the
		// previous row; a null or empty list leaves the bar empty.
		removeAllViews();
		if (ListUtil.isNotEmpty(msgInfos)) {
			// Entries are added from last to first, so index 0 is added last and drawn on top
			// where the items overlap.
			for (int i = msgInfos.size() - 1; i >= 0; i--) {
				View itemView = createRankItemView(i, msgInfos.size(), msgInfos.get(i));
				addView(itemView);
			}
		}
	}

	/**
	 * Builds one positioned item for the entry at index. The item is still returned with its
	 * default layout when info is null, so it keeps its place in the row.
	 */
	private View createRankItemView(int index, int total, RankUserInfo info) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.rankuser_item_view, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		// Each step toward the front moves the item 24dp further from the right edge, on top of a
		// 19dp base. With total 3, index 0 gets 2*24+19 = 67dp, index 1 gets 43dp and index 2 gets
		// 19dp. The front-ranked avatar is therefore leftmost, and the 24dp step lets items
		// overlap.
		lp.rightMargin = (total - index - 1) * DeviceManager.dip2px(getContext(), 24) + DeviceManager.dip2px(getContext(), 19);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER;
		itemView.setLayoutParams(lp);

		if (info != null) {
			CircleImageView headImg = (CircleImageView) itemView.findViewById(R.id.rankuser_head_view);
			ImageView topImg = (ImageView) itemView.findViewById(R.id.rankuser_top_img);
			// Only indexes 0 to 2 get a rank-specific border colour and top image; later items
			// keep whatever the inflated layout defines.
			switch (index) {
				case 0:
					headImg.setBorderColorResource(R.color.rank_user_border_color_one);
					topImg.setImageResource(R.drawable.rank_user_topimg_one);
					break;
				case 1:
					headImg.setBorderColorResource(R.color.rank_user_border_color_two);
					topImg.setImageResource(R.drawable.rank_user_topimg_two);
					break;
				case 2:
					headImg.setBorderColorResource(R.color.rank_user_border_color_three);
					topImg.setImageResource(R.drawable.rank_user_topimg_three);
					break;
				default:
					break;
			}
			// The avatar is requested only for a non-empty URL; otherwise the head view shows the
			// layout's default image.
			if (!TextUtils.isEmpty(info.avatarUrl)) {
				LogUtil.i("KsongKingUserBar", "logoUrl=" + info.avatarUrl);
				ImageLoader.getInstance().displayImage(info.avatarUrl, headImg, ColorfulAvatarViewModel.avatarOptions);
			}
		}
		return itemView;
	}
}
