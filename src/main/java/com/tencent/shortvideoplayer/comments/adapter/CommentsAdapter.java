/*
 * Shows a feed's comments as one list of text rows, sticked comments before the rest, read live
 * from the shared Comments object. Positions below the sticked count map into stickedComments and
 * higher ones into comments; getCount, getItem and getItemId all rely on that split. Removal goes
 * through Comments and then refreshes the list. Each row is a TextView, reused when the list
 * offers one, tagged with its holder, the list and its comment.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.misc.utils.SmileyUtil;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenter;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.videoplayer.R;

/**
 * The comment list of a feed's comments page: the sticked comments first, then the others, one
 * row each ("nick: content"). The flags tell the page's state (bad network, end of the list
 * reached, empty view shown, page detached).
 */
public class CommentsAdapter extends BaseAdapter {

    private final Context context;
    private final Comments comments;
    private final VideoData videoData;
    private final CommentsPresenter presenter;
    private final Paint textPaint;
    private final int commentWidth;

    public boolean isBadNetwork = false;
    public boolean endReached = false;
    public boolean showEmpty = false;
    private boolean isDetached = false;

    public CommentsAdapter(Context context, Comments comments, VideoData videoData, CommentsPresenter presenter,
                           Paint textPaint, int commentWidth) {
        this.context = context;
        this.comments = comments;
        this.videoData = videoData;
        this.presenter = presenter;
        this.textPaint = textPaint;
        this.commentWidth = commentWidth;
    }

    public void setDetached(boolean detached) {
        isDetached = detached;
    }

    /**
     * Returns the count Comments.removeComment reports, then notifies the list so that later rows
     * shift up.
     */
    public int removeById(long commentId) {
        int total = comments.removeComment(commentId);
        notifyDataSetChanged();
        return total;
    }

    public int removeCommentById(long commentId) {
        return removeById(commentId);
    }

    public boolean containsComment(Comments.Comment comment) {
        // Checks both lists, since sticked comments are held apart from the regular ones.
        return comments.containsComment(comment) || comments.stickedComments.contains(comment);
    }

    public boolean hasComment(Comments.Comment comment) {
        return containsComment(comment);
    }

    @Override
    public int getCount() {
        return comments.stickedComments.size() + comments.comments.size();
    }

    @Override
    public Comments.Comment getItem(int position) {
        // With 2 sticked comments, position 1 is stickedComments[1] and position 3 is comments[1].
        int sticked = comments.stickedComments.size();
        return position < sticked ? comments.stickedComments.get(position) : comments.comments.get(position - sticked);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).commentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; width and text size are set again on every bind so that a
        // reused row does not keep the values of its last use.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setMaxWidth(commentWidth);
        if (textPaint != null) {
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
        }
        Comments.Comment comment = getItem(position);
        // A null or empty nickname drops the prefix, so the row shows the content alone.
        String nick = TextUtils.isEmpty(comment.nickName) ? "" : comment.nickName + ": ";
        // The faces in the words drawn as pictures, as the picture page's rows draw them.
        textView.setText(new SpannableStringBuilder(nick).append(SmileyUtil.becomeSmile(comment.content)));
        // The tags are rewritten on each bind, so a recycled row points at the comment it now
        // shows.
        textView.setTag(R.id.comment_holder, new CommentsViewHolder(textView));
        textView.setTag(R.id.comments_list, comments);
        textView.setTag(R.id.comment_data, comment);
        return textView;
    }
}
