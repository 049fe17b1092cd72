/*
 * Binds each Comments.Comment to a row showing avatar, nickname, reply-aware content, publish
 * time, input label, medals and a stuck marker. onBindViewHolder fills the holder, sets a
 * click-to-reply listener, then asks SVCommentStickLogic about stick permission for the current
 * video. The answer, which may come later, replaces that listener with one that opens either the
 * full comment menu or the own-comment menu. The holder records its bound comment so a callback
 * that arrives after the row is reused for another comment changes nothing. The nickname's maximum
 * width is what is left of a screen-based budget after the publish time and any medals.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVCommentStickLogic;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVCommentsLogic;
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
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.videoplayer.R;

import java.util.List;

/**
 * 评论 delegate
 */
public class SVCommentDelegate extends AdapterDelegate<List>{

    private SVCommentsLogic logic;
    private VideoData videoData;
    /**
     * 12dp paint used only to measure publish-time text when working out the nickname width.
     */
    private final Paint paint;
    /**
     * Screen width minus 85dp in pixels: the starting budget for the nickname, before the time
     * text and medals are subtracted.
     */
    private final int textWidth;

    /**
     * Avatar options: the default head image shows while loading, on failure and when the URL is
     * empty.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .showImageForEmptyUri(R.drawable.default_head_img).build();


    SVCommentDelegate(SVCommentsLogic logic,VideoData videoData){
        this.logic = logic;
        this.videoData = videoData;
        this.textWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(),85);
        paint  = new Paint();
        paint.setTextSize(DeviceManager.dip2px(Global.getContext(),12));
    }

    @Override
    protected boolean isForViewType(@NonNull List items, int position) {
        return items.get(position) instanceof Comments.Comment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View lv = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        final CommentHolder holder = new CommentHolder(lv);
        holder.avatarView = (CircleImageView) lv.findViewById(R.id.iv_commenter);
        holder.nameView = (TextView) lv.findViewById(R.id.tv_name);
        holder.contentView = (TextView) lv.findViewById(R.id.tv_content);
        holder.publishTimeView = (TextView) lv.findViewById(R.id.tv_publish_time);
        holder.honorView = (ImageView) lv.findViewById(R.id.honor_view);
        holder.fansView = (ImageView) lv.findViewById(R.id.fans_view);
        holder.topIconView = (ImageView) lv.findViewById(R.id.top_icon);
        holder.labelBlock = (LinearLayout) lv.findViewById(R.id.comment_label_block);
        holder.labelIconView = (ImageView) lv.findViewById(R.id.comment_lable_icon);
        holder.labelNameView = (TextView) lv.findViewById(R.id.comment_lable_name);
        lv.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final Comments.Comment comment = (Comments.Comment) items.get(position);

        final CommentHolder commentHolder = (CommentHolder) holder;
        // Recorded so the stick-permission callbacks below can tell whether this holder still
        // shows this comment.
        commentHolder.boundComment = comment;

        //昵称
        commentHolder.nameView.setText(comment.nickName);

        //评论内容
        if (comment.replyUid > 0) {
            commentHolder.bindReply(comment.replyNick, comment.content);
        } else {
            commentHolder.setContent(comment.content);
        }

        //时间
        commentHolder.setPublishTime(comment.timestamp);

        //标签
        commentHolder.bindLabel(comment.inputLabel);

        //头像
        ImageLoader.getInstance().displayImage(comment.avatarUrl,commentHolder.avatarView, imageOptions);

        //荣誉
        commentHolder.bindMedals(comment.medal, textWidth, paint, false);

        //bind头像点击事件
        final long userId = comment.userId;
        commentHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "tnow://openpage/personalcenter?uid=" + userId;
                if(RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null){
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(url);
                }
            }
        });

        // Only stickState 2 shows the top icon. Any other value hides it, which also clears the
        // icon on a recycled row.
        if (comment.stickState == 2) {
            commentHolder.topIconView.setVisibility(View.VISIBLE);
        } else {
            commentHolder.topIconView.setVisibility(View.GONE);
        }

        //bind 评论回复事件
        commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic.replyToComment(comment);
            }
        });
        //检查并设置 评论点击事件
        if (videoData != null) {
            // A new stick logic is made on each bind and captured by the menu listeners below.
            SVCommentStickLogic stickLogic = new SVCommentStickLogic(logic);
            stickLogic.checkStickPermission(videoData, new CommentStickLogic.checkStickListener() {
                @Override
                public void onAllowed() {
                    //点击 show menu
                    LogUtil.i("SVCommentDelegate", "has stick permission!");
                    // Skips the change if the holder was rebound to another comment before
                    // permission was known, so the old comment's menu never lands on a new row.
                    if (commentHolder.boundComment != comment) {
                        return;
                    }
                    commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                            // A forbidden phone certification shows the comments warning instead
                            // of the menu. When no top activity is alive, the check is skipped and
                            // the menu opens.
                            if (topActivity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(
                                        topActivity, PhoneCertificationText.commentsAlertWarning, 0);
                                return;
                            }
                            logic.showCommentMenu(stickLogic, comment);
                        }
                    });
                }

                @Override
                public void onDenied() {
                    LogUtil.i("SVCommentDelegate", "onDenied!");
                    // Same reuse guard as in onAllowed.
                    if (commentHolder.boundComment != comment) {
                        return;
                    }
                    //点击 show menu
                    commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                            if (topActivity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(
                                        topActivity, PhoneCertificationText.commentsAlertWarning, 0);
                                return;
                            }
                            logic.showOwnCommentMenu(stickLogic, comment);
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds the row's views and the binding helpers. Fields are assigned in onCreateViewHolder,
     * not in the constructor.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        private final String tag = "ViewHolder";

        public CircleImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView publishTimeView;

        public ImageView honorView;
        public ImageView fansView;//粉丝勋章;
        public ImageView topIconView;

        public LinearLayout labelBlock;//标签
        public ImageView labelIconView;
        public TextView labelNameView;
        /**
         * The comment last bound to this holder. It is compared by identity in the permission
         * callbacks.
         */
        Comments.Comment boundComment;

        /**
         * Medal placeholder options, also used for the input-label icon.
         */
        DisplayImageOptions holderImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.room_default_honor_medal)
                .showImageOnFail(R.drawable.room_default_honor_medal)
                .showImageForEmptyUri(R.drawable.room_default_honor_medal).build();

        public CommentHolder(View itemView) {
            super(itemView);
        }

        /**
         * Server time is in seconds and formatTime takes milliseconds: 1700000000 becomes
         * 1700000000000.
         */
        public void setPublishTime(long serverTime) {
            publishTimeView.setText(CommentsUtil.formatTime(serverTime * 1000));
        }

        public void bindReply(String replyName, String replyContent) {
            // With no reply name the content shows as a plain comment.
            if (replyName == null || replyName.equals("")) {
                setContent(replyContent);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("回复");
            builder.setSpan(new ForegroundColorSpan(0xff777777), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int start = builder.length();

            // Names over 6 characters are cut to 6 plus "...": "abcdefgh" becomes "abcdef...". The
            // span below uses the cut length.
            if (replyName.length() > 6) {
                replyName = replyName.substring(0, 6) + "...";
            }
            builder.append(replyName);
            builder.append(": ");
            builder.append(SmileyUtil.becomeSmile(replyContent));

            // With "回复" as the prefix, start is 2. A cut name of length 9 is black over 2..11, and
            // ": " plus the content stays gray from 11 to the end.
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(0xff777777), start + replyName.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentView.setText(builder);
        }

        public void setContent(String content) {
            SmileyUtil.setText(contentView,content);
        }


        /**
         * Starts from textWidth, minus the measured time text and 30dp. Each non-fan medal takes
         * another 50dp, and a fan medal takes its bitmap width. Example at 3x density: 825 − 60 −
         * 90 = 675, one honor medal 675 − 150 = 525, a 120px fan medal leaves 405 for the
         * nickname.
         */
        public void bindMedals(MedalInfo medalInfo, int textWidth, Paint paint, final boolean isRightSide) {
            int tmpTextWidth = textWidth - (int) (paint.measureText(publishTimeView.getText().toString())) - DeviceManager.dip2px(publishTimeView.getContext(), 30);
            // Both medal views are reset first because the holder may still show a previous
            // comment's medals.
            honorView.setVisibility(View.GONE);
            honorView.setTag(null);
            fansView.setVisibility(View.GONE);
            if (medalInfo != null && medalInfo.medalItems != null && medalInfo.medalItems.size() >= 0) {
                for (final MedalItem item : medalInfo.medalItems) {
                    // Type 4 is the fan medal, drawn locally. Every other type loads a remote
                    // image into honorView.
                    if (item.medalType != 4) {
                        honorView.setVisibility(View.VISIBLE);
                        tmpTextWidth = tmpTextWidth - DeviceManager.dip2px(AppRuntime.getContext(), 50);
                        final String url = MedalInfoMgr.buildMedalPicUrl(item.medalId, item.medalVersion, 2);
                        // Each non-fan medal overwrites the tag, so only the last one's image is
                        // applied when its load completes.
                        honorView.setTag(url);
                        ImageLoader.getInstance().loadImage(url, holderImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Applies the bitmap only if honorView still carries this URL,
                                // dropping late results after a rebind. Results are also dropped
                                // when isRightSide is true.
                                if (bitmap != null && !isRightSide && url.equals(honorView.getTag())) {
                                    if (honorView != null) {
                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) honorView.getLayoutParams();
                                        if (lp != null) {
                                            int width = bitmap.getWidth();
                                            int height = bitmap.getHeight();

                                            // Halves the bitmap size, then scales the width to the
                                            // medal attribute height. A 120x48 bitmap gives 60x24,
                                            // and with height 16 the width becomes 60*16/24 = 40,
                                            // so the view is 40dp by 16dp.
                                            int intrinsicWidth = width / 2;
                                            int intrinsicHeight = height / 2;

                                            MedalInfoMgr.MedalAttribute attr = MedalInfoMgr.getInstance().getMedalAttribute(item.medalType);
                                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                                intrinsicWidth = intrinsicWidth * attr.height / intrinsicHeight;
                                            } else {
                                                // If halving leaves a zero side, as with a 1px
                                                // bitmap, the attribute width is used instead.
                                                intrinsicWidth = attr.width;
                                            }
                                            intrinsicHeight = attr.height;

                                            lp.width = DeviceManager.dip2px(AppRuntime.getContext(), intrinsicWidth);
                                            lp.height = DeviceManager.dip2px(AppRuntime.getContext(), intrinsicHeight);
                                            honorView.setLayoutParams(lp);
                                        }
                                        honorView.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        // The fan medal is built from its level, shortened name, background and
                        // frame at the type-4 attribute height.
                        Bitmap medalBitmap = MedalInfoMgr.createMedalBitmap(item.medalLevel, MedalInfoMgr.truncateMedalName(item.medalName), item.medalBg, item.medalFrame, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
                        if (medalBitmap != null) {
                            fansView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fansView.getLayoutParams();
                            if (lp != null) {
                                lp.width = medalBitmap.getWidth();
                                lp.height = medalBitmap.getHeight();
                                fansView.setLayoutParams(lp);
                                // Fan medal width is already in pixels, so it is subtracted
                                // without dip2px.
                                tmpTextWidth = tmpTextWidth - lp.width;
                            }
                            fansView.setImageBitmap(medalBitmap);
                        } else {
                            fansView.setVisibility(View.GONE);
                        }
                    }
                }
                nameView.setMaxWidth(tmpTextWidth);
            } else {
                nameView.setMaxWidth(tmpTextWidth);
            }
        }

        /**
         * The label is shown only when both the icon URL and the name are non-blank. Otherwise the
         * whole block is hidden.
         */
        public void bindLabel(InputLableData labelData) {
            if (labelData == null) {
                labelBlock.setVisibility(View.GONE);
            } else {
                if (StringUtil.isBlank(labelData.iconUrl) || StringUtil.isBlank(labelData.name)) {
                    labelBlock.setVisibility(View.GONE);
                } else {
                    labelBlock.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(labelData.iconUrl,new ImageViewAware(labelIconView),holderImageOptions);

                    LogUtil.i(tag, "small lable name is: " + labelData.name);
                    labelNameView.setText(labelData.name);
                }
            }
        }
    }
}
