/*
 * Shows at most one group entry on a user page. bindData replaces the stored id list with the
 * given id, or empties it on null, and refreshGroups rebuilds the container. Each refresh removes
 * old children and adds a fresh UserQQGroupPart given the group id, owner id and activity. It also
 * hides the join control when the owner is the logged-in user.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.userinfomation.userpage.UserQQGroupPart;
import com.tencent.nowod.R;

import java.util.ArrayList;

/**
 * QQ群 ViewHolder
 */
public class QQGroupHolder extends BaseHolder<Long> {
    private ArrayList<Long> qqGroupIds = new ArrayList<>();
    private ViewGroup container;

    public QQGroupHolder(long userId, View itemView, Activity activity) {
        super(userId, itemView, activity);
        container = (ViewGroup) itemView.findViewById(R.id.qq_group_container);
        container.setVisibility(View.GONE);
    }

    @Override
    public void bindData(Long data) {
        qqGroupIds.clear();
        // A null id leaves the list empty, so refreshGroups hides the container.
        if (data != null) {
            qqGroupIds.add(data);
        }

        refreshGroups();
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    public void refreshGroups() {
        if (qqGroupIds.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (Long groupId : qqGroupIds) {
                container.removeAllViews();
                UserQQGroupPart qqGroupPart = new UserQQGroupPart(container.getContext());
                qqGroupPart.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(qqGroupPart);
                qqGroupPart.setQQId(groupId, userId, activity);
                // 屏蔽掉本人加QQ群
                if (Account.getCurrentUid() == userId) {
                    // INVISIBLE, unlike GONE, keeps the control's space in the layout, so the rest
                    // of the row does not shift.
                    qqGroupPart.findViewById(R.id.qq_user_center_follow).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
