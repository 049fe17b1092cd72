/*
 * Binds short-video comments into single TextViews in a RecyclerView. Each row is built as one
 * SpannableStringBuilder: a clickable publisher name, then an optional " 回复 " and a clickable
 * reply-target name, then "：" and the first message with smileys converted. The text is then
 * broken by hand, inserting newlines wherever the paint-measured width passes a cached limit,
 * before it is set on the view. Tapping a name opens that user's page, and taps on the row go to
 * the optional CommentsItemClickListener.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.nowod.R;
import com.tencent.shortvideo.ProtocolShortVideoComments;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频页面的评论列表的RecyclerView的Adapter
 *
 */
public class CommentsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference, not copied. A null list gives zero items.
     */
    private List<ProtocolShortVideoComments.Comment> comments;
    private CommentsItemClickListener itemClickListener;
    /**
     * Maximum line width in pixels. It is computed on the first bind and reused after that; zero
     * means it has not been computed yet.
     */
    private int maxTextWidth;


    public CommentsRecyclerAdapter(List<ProtocolShortVideoComments.Comment> comments) {
        this.comments = comments;
    }


    public void setItemClickListener(CommentsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BindingHolder createBindingHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_item, parent, false);
        BindingHolder bindingHolder = new BindingHolder(view);

        return bindingHolder;
    }

    public void bindComment(final BindingHolder holder, int position) {

        final ProtocolShortVideoComments.Comment comment = comments.get(position);
        String publisher = comment.publish_info.anchor_name.get().toStringUtf8();
        // Names longer than 9 characters keep their first 8 plus "...". A 12-character name
        // becomes 11 characters, while a 9-character name is kept whole.
        publisher = publisher.length() > 9 ? publisher.substring(0, 8) + "..." : publisher;
        SpannableStringBuilder ssb = new SpannableStringBuilder(publisher);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BaseUserCenterActivity.show(holder.textView.getContext(), comment.publish_info.uid.get());
            }
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#576B95"));
                textPaint.setUnderlineText(false);
            }
        }, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The reply part is added only when reply_info is set and its name is non-empty.
        if (comment.reply_info.has()) {
            String reply = comment.reply_info.anchor_name.get().toStringUtf8();
            if (!TextUtils.isEmpty(reply)) {
                ssb.append(" 回复 ");
                reply = reply.length() > 9 ? reply.substring(0, 8) + "..." : reply;
                ssb.append(reply);
                // The span is set after the name is appended. Its range, ssb.length() -
                // reply.length() to ssb.length(), therefore covers only the truncated reply name
                // and not the " 回复 " text.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        BaseUserCenterActivity.show(holder.textView.getContext(), comment.reply_info.uid.get());
                    }
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setColor(Color.parseColor("#576B95"));
                        textPaint.setUnderlineText(false);
                    }
                }, ssb.length() - reply.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Only the first message of the comment is shown, and this line expects at least one
        // message to exist.
        ssb.append("：").append(SmileyUtil.becomeSmile(comment.content.get().msgs.get().get(0).msg.get().toStringUtf8()));
        TextPaint paint = holder.textView.getPaint();
        List<Integer> splitPos = new ArrayList<>();
        int start = 0;
        if (maxTextWidth == 0) {
            // 最大行宽：屏幕宽度减去85dp
            maxTextWidth = DeviceManager.getScreenWidth(holder.textView.getContext()) - DeviceManager.dip2px(holder.textView.getContext(), 85);
        }
        // Measures the text from the current line start. When the prefix up to i is wider than
        // maxTextWidth, a break is recorded at i - 1 and the next line starts at i - 1.
        for (int i = 0; i < ssb.length(); i++) {
            if (paint.measureText(ssb.subSequence(start, i).toString()) > maxTextWidth) {
                splitPos.add(i - 1);
                start = i - 1;
            }
        }
        // 手动换行
        int offset = 0;
        // Each inserted newline shifts the later text right by one, so offset is added to every
        // recorded position. A break that would land at or after the second-to-last character is
        // skipped. For example, breaks recorded at 20 and 40 become inserts at 20 and 41.
        for (Integer pos : splitPos) {
            if (pos + offset < ssb.length() -1) {
                ssb.insert(pos + offset, "\n");
                offset++;
            }
        }
        holder.textView.setText(ssb);
        // 为了让TextView中的ClickableSpan能被点击
        holder.textView.setMovementMethod(ChatLinkMovementMethod.getInstance());

    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((BindingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingHolder(parent, viewType);
    }

    public class BindingHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public BindingHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, because the whole row is that one view.
            textView = (TextView) itemView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
            });
        }
    }
    /**
     * Callback for taps on a row. It receives no position or comment.
     */
    public interface CommentsItemClickListener {
        void onItemClick();
    }
}
