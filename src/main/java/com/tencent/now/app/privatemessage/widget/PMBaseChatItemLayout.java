/*
 * A RelativeLayout chat row that builds its timestamp, avatar and progress children lazily and
 * places them relative to each other through fixed ids. The owner flag from setIsOwner must be set
 * before setHeadIcon, setItemContentView and setMessageStatusView, because each reads it to mirror
 * the row: owner rows put the avatar on the right with content to its left, others the reverse.
 * Because rows are recycled, the positioning calls clear the opposite-side rule with addRule(rule,
 * 0) rather than only adding one. Timestamp, avatar and progress views are created once per row
 * and afterwards only updated, re-positioned or shown and hidden.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.privatemessage.utils.DateUtils;
import com.tencent.nowod.R;

public class PMBaseChatItemLayout extends RelativeLayout {

    /**
     * The view currently placed as content; setItemContentView compares it by identity so a reused
     * view is not removed and re-added.
     */
    private View contentView;
    private boolean isOwner;
    private ColorfulAvatarView headView;
    private ImageView resendView;
    private TextView timestampView;
    private ProgressBar statusProgress;

    public PMBaseChatItemLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public PMBaseChatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PMBaseChatItemLayout(Context context) {
        super(context);
    }

    /**
     * 设置是否左右显示
     */
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * 显示消息时间戳
     *
     * @param timestamp 秒值
     */
    public void setTimeStap(boolean isShow, long timestamp) {
        // Shown only when requested and positive; otherwise an existing view is hidden with GONE,
        // and if none exists nothing is created.
        if (isShow && timestamp > 0) {
            // 时间为空且数值有效则新建并显示
            if (timestampView == null) {
                timestampView = new TextView(getContext());
                // This id is the anchor the avatar and content use with BELOW.
                timestampView.setId(R.id.private_message_timestamp_id);
                int padding = dipToPx(getContext(), 14);
                timestampView
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                timestampView.setTextColor(0xff777777);
                timestampView.setPadding(padding, 0, padding, 0);
                timestampView.setGravity(Gravity.CENTER);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DeviceManager.dip2px(
                        getContext(), 14.0F);
                layoutParams.addRule(CENTER_HORIZONTAL);
                addView(timestampView, layoutParams);
            }
            // The argument is in seconds and is converted to milliseconds, e.g. 90 becomes 90000.
            timestampView.setText(DateUtils.formatTime(timestamp * 1000));
            timestampView.setVisibility(View.VISIBLE);
        } else if (timestampView != null) {
            timestampView.setVisibility(View.GONE);
        }
    }

    public void setHeadIcon() {
        if (headView == null) {
            headView = new ColorfulAvatarView(getContext());
            headView.setId(R.id.private_message_headview_id);
            headView.setVipSize(30);

            // The avatar is a 40 dp square placed 15 dp under the timestamp.
            int dimension = dipToPx(getContext(), 40);
            LayoutParams head_layoutParams = new LayoutParams(dimension, dimension);
            head_layoutParams.topMargin = dipToPx(getContext(), 15);
            head_layoutParams.addRule(BELOW, R.id.private_message_timestamp_id);
            addView(headView, head_layoutParams);

        }
        // 调整位置
        LayoutParams layoutParams = (LayoutParams) headView.getLayoutParams();
        // Both side rules are rewritten on each call: setting the unused side to 0 removes a rule
        // a previous bind may have left for the other side.
        if (isOwner) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_PARENT_LEFT, 0);
            layoutParams.rightMargin = dipToPx(getContext(), 10);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            layoutParams.leftMargin = dipToPx(getContext(), 10);
            layoutParams.rightMargin = 0;
        }
    }

    /**
     * 设置内容区域的view
     *
     * @param itemContentView contentView可能会重复被使用，removeView操作需要加判断
     */
    public void setItemContentView(View itemContentView) {
        // Identity check, so a content view the builder reuses keeps its place and only a new view
        // replaces the old child.
        if (contentView != itemContentView) {
            removeView(contentView);
            addView(itemContentView);
            contentView = itemContentView;
            // The progress bar in setMessageStatusView anchors to this id.
            contentView.setId(R.id.private_message_contentview_id);
            // addView without explicit params gives the child RelativeLayout params, keeping its
            // own if they are already that type, so the cast works; the margin and BELOW rule are
            // set only when the view is first placed.
            LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = dipToPx(getContext(), 15);
            // 内容区域顶位置是对应时间戳的底
            layoutParams.addRule(BELOW, R.id.private_message_timestamp_id);
        }
        // 调整位置
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        // Content sits on the inner side of the avatar, with the opposite rule cleared for
        // recycled rows.
        if (isOwner) {
            layoutParams.addRule(LEFT_OF, R.id.private_message_headview_id);
            layoutParams.addRule(RIGHT_OF, 0);
        } else {
            layoutParams.addRule(RIGHT_OF, R.id.private_message_headview_id);
            layoutParams.addRule(LEFT_OF, 0);
        }
    }

    public void setMessageStatusView(int status_code) {
        // status 2 shows a progress bar beside the content
        if (status_code == 2 && statusProgress == null) {
            statusProgress = new ProgressBar(getContext());
            int size = dipToPx(getContext(), 20);
            LayoutParams progressParams = new LayoutParams(size, size);
            if (isOwner) {
                progressParams.addRule(LEFT_OF, R.id.private_message_contentview_id);
                progressParams.addRule(RIGHT_OF, 0);
            } else {
                progressParams.addRule(RIGHT_OF, R.id.private_message_contentview_id);
                progressParams.addRule(LEFT_OF, 0);
            }
            progressParams.addRule(CENTER_VERTICAL, R.id.private_message_contentview_id);
            progressParams.addRule(ALIGN_BOTTOM, R.id.private_message_contentview_id);
            // The bar is a 20 dp square bottom-aligned with the content and raised by 10 dp.
            progressParams.bottomMargin = dipToPx(getContext(), 10);
            addView(statusProgress, progressParams);
        } else if (status_code == 2) {
            LayoutParams progressParams = (LayoutParams) statusProgress.getLayoutParams();
            if (isOwner) {
                progressParams.addRule(LEFT_OF, R.id.private_message_contentview_id);
                progressParams.addRule(RIGHT_OF, 0);
            } else {
                progressParams.addRule(RIGHT_OF, R.id.private_message_contentview_id);
                progressParams.addRule(LEFT_OF, 0);
            }
            statusProgress.setLayoutParams(progressParams);
        }
        // Statuses 0 and 1 hide the bar, 2 shows it, and any other value leaves its visibility as
        // it was.
        switch (status_code) {
            case 0:
                if (statusProgress != null) {
                    statusProgress.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (statusProgress != null) {
                    statusProgress.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Non-null here because status 2 has already created the bar above if it was
                // missing.
                statusProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public ColorfulAvatarView getHeadView() {
        return headView;
    }

    public View getResendView() {
        return resendView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 根据上下文转化为px
     */
    public static int dipToPx(Context context, float dips) {
        // Rounds half up: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
