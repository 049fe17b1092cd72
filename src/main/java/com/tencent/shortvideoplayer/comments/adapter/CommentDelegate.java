/*
 * Binds each comment entry into a row with avatar, name, content, publish time, medals and an
 * optional input label. Binding first sets a tap that replies to the comment. When the list's
 * first item is a VideoData, it then runs an asynchronous stick-permission check, and the result
 * swaps that tap for either the stick menu or the long-press handling of PicCommentsLogic. The
 * holder records which comment it shows, so late permission and medal-image callbacks are ignored
 * once the row has been recycled. The name's maximum width is the screen width minus the publish
 * time and the medal sizes.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.widget.CircleImageView;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.shortvideoplayer.comments.logic.CommentStickLogic;
import com.tencent.shortvideoplayer.comments.logic.PicCommentStickLogic;
import com.tencent.shortvideoplayer.comments.logic.PicCommentsLogic;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.videoplayer.R;

import java.util.List;

public class CommentDelegate extends AdapterDelegate<List> {

    /**
     * Avatar options: memory and disk caching, RGB_565 decoding (2 bytes per pixel rather than 4),
     * and the default head image for loading, failure and empty URL alike.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img).build();

    /**
     * Screen width minus 85dp, fixed at construction. It is the starting budget for the name width
     * in setMedals.
     */
    private final int contentWidth;
    /**
     * Paint at a 12dp text size, used only to measure the publish-time string. It is never applied
     * to a view.
     */
    private final Paint paint;
    private PicCommentsLogic logic;

    CommentDelegate(PicCommentsLogic logic) {
        this.logic = logic;
        contentWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 85.0F);
        paint = new Paint();
        paint.setTextSize(DeviceManager.dip2px(Global.getContext(), 12.0F));
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        // Claims positions by item type alone, so other rows, such as a VideoData at index 0, fall
        // to other delegates.
        return items.get(position) instanceof Comments.Comment;
    }

    @Override
    @NonNull

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_comment, parent, false);
        CommentHolder holder = new CommentHolder(itemView);
        holder.avatar = (CircleImageView) itemView.findViewById(R.id.iv_commenter);
        holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        holder.contentText = (TextView) itemView.findViewById(R.id.tv_content);
        holder.publishTimeText = (TextView) itemView.findViewById(R.id.tv_publish_time);
        holder.honorView = (ImageView) itemView.findViewById(R.id.honor_view);
        holder.fansView = (ImageView) itemView.findViewById(R.id.fans_view);
        holder.topIcon = (ImageView) itemView.findViewById(R.id.top_icon);
        holder.labelBlock = (LinearLayout) itemView.findViewById(R.id.comment_label_block);
        holder.labelIcon = (ImageView) itemView.findViewById(R.id.comment_lable_icon);
        holder.labelNameText = (TextView) itemView.findViewById(R.id.comment_lable_name);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return holder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull final List items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {

        final Comments.Comment comment = (Comments.Comment) items.get(position);
        final CommentHolder holder = (CommentHolder) viewHolder;
        // Recorded before any async work starts, so callbacks can compare against it. Once a
        // recycled holder gets a new comment here, earlier callbacks return early.
        holder.boundComment = comment;
        holder.nameText.setText(comment.nickName);
        // A positive replyUid marks the comment as a reply and replyNick is put in front.
        // Otherwise the plain content with smileys is shown.
        if (comment.replyUid > 0) {
            holder.setReply(comment.replyNick, comment.content);
        } else {
            holder.setContent(comment.content);
        }
        // Must run before setMedals, which measures the text this call writes into
        // publishTimeText.
        holder.setPublishTime(comment.timestamp);
        holder.setLabel(comment.inputLabel);
        ImageLoader.getInstance().displayImage(comment.avatarUrl, holder.avatar, imageOptions);
        holder.setMedals(comment.medal, contentWidth, paint, false);

        final long userId = comment.userId;
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the profile URI from userId, which is copied into a final local when the
                // row is bound.
                String url = "tnow://openpage/personalcenter?uid=" + userId;
                // The component and its host proxy are looked up again on each tap, and nothing
                // opens if either is missing.
                if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null
                        && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(url);
                }
            }
        });
        // Only stickState 2 shows the pinned icon. Every other value hides it, which also resets a
        // recycled row.
        if (comment.stickState == 2) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        // Default tap action. It stays in place when the list has no VideoData at its head, or
        // until a permission result replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic.replyComment(comment);
            }
        });

        // The video at index 0 is the context for the permission check. Without it, no stick
        // handling is attached.
        if (items.size() > 0 && items.get(0) instanceof VideoData) {
            VideoData data = (VideoData) items.get(0);

            //check if has stick permission
            final PicCommentStickLogic stickLogic = new PicCommentStickLogic(logic);
            // A fresh stick logic is built on each bind and captured by the listeners, so the menu
            // or long-press path gets the same instance that ran the check.
            stickLogic.checkStickPermission(data, new CommentStickLogic.checkStickListener() {
                        @Override
                        public void onAllowed() {
                            LogUtil.i("CommentDelegate", "has stick permission!");
                            // The check is asynchronous. If the holder now shows a different
                            // comment, replacing its listener would act on the wrong entry.
                            if (holder.boundComment != comment) {
                                return;
                            }
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Activity mActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                                    // When a top activity exists and the certification manager
                                    // reports forbidden, a warning is shown instead of the stick
                                    // menu. With no activity, the menu opens anyway.
                                    if (mActivity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                                        RuntimeCenter.getComponent(PhoneCertificationMgr.class)
                                                .showAlertWarning(mActivity, PhoneCertificationText.commentsAlertWarning, 0);
                                    } else {
                                        logic.showStickMenu(stickLogic, comment);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onDenied() {
                            LogUtil.i("CommentDelegate", "onDenied!");
                            if (holder.boundComment != comment) {
                                return;
                            }
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Activity mActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                                    if (mActivity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                                        RuntimeCenter.getComponent(PhoneCertificationMgr.class)
                                                .showAlertWarning(mActivity, PhoneCertificationText.commentsAlertWarning, 0);
                                    } else {
                                        // The denied path casts stickLogic to CommentStickLogic
                                        // and passes it, with the comment, to onCommentLongPress.
                                        // It sits behind the same certification gate as the
                                        // allowed path.
                                        logic.onCommentLongPress((CommentStickLogic) stickLogic, comment);
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }


    class CommentHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView contentText;
        public TextView publishTimeText;
        public ImageView honorView;
        public ImageView fansView;
        public ImageView topIcon;

        public LinearLayout labelBlock;
        public ImageView labelIcon;
        public TextView labelNameText;

        Comments.Comment boundComment;

        private final String logTag = "ViewHolder";


        public CommentHolder(View itemView) {
            super(itemView);
        }

        public void setPublishTime(long timestamp) {
            // Multiplies by 1000 before formatting, so the stored timestamp is treated as seconds;
            // for example, 1500 becomes 1500000.
            publishTimeText.setText(CommentsUtil.formatTime(timestamp * 1000));
        }

        /**
         * Options for medals and label icons: cached, RGB_565, with the default honor medal
         * drawable for loading, failure and empty URL.
         */
        DisplayImageOptions medalOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.room_default_honor_medal).showImageOnFail(R.drawable.room_default_honor_medal).showImageForEmptyUri(R.drawable.room_default_honor_medal).build();

        public void setReply(String replier, String replyContent) {
            // A null or empty nickname falls back to plain content, the same as a comment that is
            // not a reply.
            if (replier == null || replier.equals("")) {

                setContent(replyContent);
            } else {
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append("回复");
                // This span covers only what has been appended so far, which is the fixed prefix
                // text.
                content.setSpan(new ForegroundColorSpan(0xff777777), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                int nameStartPos = content.length();
                // Names longer than 6 characters keep their first 6 plus "..."; for example,
                // "abcdefgh" becomes "abcdef...".
                if (replier.length() > 6) {
                    replier = replier.substring(0, 6) + "...";
                }

                content.append(replier);
                content.append(": ");
                content.append(SmileyUtil.becomeSmile(replyContent));
                // Spans use the length after truncation, so the black span covers the name and its
                // "..." (9 characters for "abcdef..."). Grey then runs from the ": " to the end,
                // content included.
                content.setSpan(new ForegroundColorSpan(0xff000000), nameStartPos, nameStartPos + replier.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(0xff777777), nameStartPos + replier.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                contentText.setText(content);
            }
        }

        public void setContent(String content) {
            SmileyUtil.setText(contentText, content);
        }

        public void setMedals(MedalInfo mifo, int contentWidth, Paint paint, final boolean showPublisherRoleMosaic) {

            // init name max width.
            int mWidth = contentWidth;
            // Reads the time that setPublishTime has already written, so binding order matters.
            String pubTime = publishTimeText.getText().toString();
            int pubTimeTextWidth = (int) paint.measureText(pubTime);
            // Example in pixels: contentWidth 825, time measured at 60, and 30dp at density 3 is
            // 90, which leaves 675 before any medals.
            mWidth = mWidth - pubTimeTextWidth - DeviceManager.dip2px(publishTimeText.getContext(), 30.0F);
            // Resets both medal views and the tag on each call, so a recycled row does not keep
            // the previous comment's medals.
            honorView.setVisibility(View.GONE);
            honorView.setTag(null);
            fansView.setVisibility(View.GONE);

            if (mifo != null && mifo.medalItems != null && mifo.medalItems.size() >= 0) {
                for (final MedalItem item : mifo.medalItems) {
                    // Every type other than 4 loads into the single honorView, so with several
                    // such medals only the last one's picture is shown. The 50dp is reserved
                    // whether or not the load succeeds.
                    if (item.medalType != 4) {
                        honorView.setVisibility(View.VISIBLE);
                        mWidth = mWidth - DeviceManager.dip2px(AppRuntime.getContext(), 50.0F);
                        final String medalUrl = MedalInfoMgr.buildMedalPicUrl(item.medalId, item.medalVersion, 2);
                        // The tag marks which URL this view is waiting for, and the completion
                        // callback checks it.
                        honorView.setTag(medalUrl);
                        ImageLoader.getInstance().loadImage(medalUrl, medalOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The bitmap is applied only while the tag still matches, so a
                                // slow load for a recycled row cannot overwrite the current medal.
                                // A true showPublisherRoleMosaic blocks it entirely; this delegate
                                // passes false.
                                if (bitmap != null && !showPublisherRoleMosaic && honorView != null && medalUrl.equals(honorView.getTag())) {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) honorView.getLayoutParams();
                                    if (lp != null) {
                                        // Halves the bitmap size, keeps attr.height and scales the
                                        // width to the bitmap's aspect ratio using integer math.
                                        // For example, a 120x40 bitmap gives 60x20, and with
                                        // attr.height 16 the width becomes 16*60/20 = 48dp. If
                                        // either half is 0, the attribute's own width is used.
                                        int bitmapWidth = bitmap.getWidth() / 2;
                                        int bitmapHeight = bitmap.getHeight() / 2;
                                        MedalInfoMgr.MedalAttribute attr = MedalInfoMgr.getInstance().getMedalAttribute(item.medalType);
                                        int width = attr.width;
                                        int height = attr.height;
                                        if (bitmapHeight > 0 && bitmapWidth > 0) {
                                            width = height * bitmapWidth / bitmapHeight;
                                        }

                                        lp.width = DeviceManager.dip2px(AppRuntime.getContext(), width);
                                        lp.height = DeviceManager.dip2px(AppRuntime.getContext(), height);
                                        honorView.setLayoutParams(lp);
                                    }
                                    honorView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        // Skips the fans-club branch for this medal.
                        continue;
                    }
                    // fans club medal is drawn into a bitmap locally
                    Bitmap fansBitmap = MedalInfoMgr.createMedalBitmap(item.medalLevel, item.medalName,
                            item.medalBg, item.medalFrame, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
                    // The bitmap is drawn at type 4's attribute height, and its pixel width comes
                    // off the name budget. Several type-4 medals each reduce the budget, while
                    // fansView shows only the last one.
                    if (fansBitmap != null) {
                        fansView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fansView.getLayoutParams();
                        if (lp != null) {
                            lp.width = fansBitmap.getWidth();
                            lp.height = fansBitmap.getHeight();
                            fansView.setLayoutParams(lp);
                            mWidth = mWidth - lp.width;
                        }
                        fansView.setImageBitmap(fansBitmap);
                    } else {
                        fansView.setVisibility(View.GONE);
                    }
                }
                // Both branches apply the budget computed so far, so a name with no medals is
                // still capped by the time-based width.
                nameText.setMaxWidth(mWidth);
            } else {
                nameText.setMaxWidth(mWidth);
            }
        }

        public void setLabel(InputLableData mLabel) {
            if (mLabel == null) {
                labelBlock.setVisibility(View.GONE);
            } else {
                // A label needs both a non-blank icon URL and a non-blank name. Missing either
                // hides the block, the same as a null label.
                if (StringUtil.isBlank(mLabel.iconUrl) || StringUtil.isBlank(mLabel.name)) {
                    labelBlock.setVisibility(View.GONE);
                } else {
                    labelBlock.setVisibility(View.VISIBLE);
                    // Uses medalOptions, so the default honor drawable stands in while the icon
                    // loads or if it fails.
                    ImageLoader.getInstance().displayImage(mLabel.iconUrl, new ImageViewAware(labelIcon), medalOptions);
                    LogUtil.i(logTag, "small lable name is: " + mLabel.name);
                    labelNameText.setText(mLabel.name);
                }
            }
        }
    }
}
