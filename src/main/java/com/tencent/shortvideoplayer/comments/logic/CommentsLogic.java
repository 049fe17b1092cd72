/*
 * Drives the short-video comment panel: it implements CommentsView, so results from the presenter
 * built in the constructor land here and are written into the public fields of the shared
 * ShortVideoCommentsView (comment list, total, input box, permission notice). bindListeners wires
 * list scrolling to paging, input hiding and one-time stats, and wires row taps to replying,
 * deleting or sticking comments. Those actions end in network calls through CsTask or
 * CommentStickLogic, then list edits, toasts and ReportTask events. The constructor registers
 * activity lifecycle callbacks on the Application, so release must be called to drop that
 * registration and the label adapter.
 */
package com.tencent.shortvideoplayer.comments.logic;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.comments.DeleteCommentEvent;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.comments.adapter.CommentsLabelAdapter;
import com.tencent.shortvideoplayer.comments.adapter.CommentsViewHolder;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenter;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenterImpl;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class CommentsLogic implements Application.ActivityLifecycleCallbacks, CommentsView {

    /**
     * Result of parseTopicContent: text holds whatever came before the first '#', and topics holds
     * the distinct non-empty segments after it; either can stay null.
     */
    public static class TopicContent
    {
        public String text;
        public List<String> topics;
    }

    /**
     * The comment last chosen as a reply target by replyToComment; it is cleared only when the
     * user taps their own comment, so it otherwise keeps the last target.
     */
    public Comments.Comment selectedComment;
    /**
     * Shared view whose public fields (commentsData, commentsAdapter, inputEdit, flags such as
     * hasPermission and keyboardShown) this class reads and writes directly instead of going
     * through setters.
     */
    private ShortVideoCommentsView view;
    /**
     * Created with this object as its CommentsView, so its load and send results come back through
     * onCommentsLoaded, onCommentSent, updateComment, showLoading and hideLoading.
     */
    public CommentsPresenter presenter;
    /**
     * Adapter for the label strip; it is attached to labelListView only once a load returns
     * labels, and its per-label counts are bumped by addComment, removeComment and a successful
     * delete.
     */
    private CommentsLabelAdapter labelAdapter;
    private final String logTag = "CommentsLogic";

    /**
     * Creates the presenter and label adapter for the view's videoInfo, then registers with the
     * Application for activity callbacks so onActivityResumed can re-check phone certification.
     */
    public CommentsLogic(ShortVideoCommentsView view)
    {
        this.view = view;
        presenter = new CommentsPresenterImpl(this, view.videoInfo);

        labelAdapter = new CommentsLabelAdapter(view);

        //注册Activity生命周期回调
        ((Application)AppRuntime.getContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Must be paired with the constructor: it unregisters the lifecycle callbacks and releases the
     * label adapter.
     */
    public void release() {
        //反注册Activity生命周期回调
        ((Application)AppRuntime.getContext()).unregisterActivityLifecycleCallbacks(this);
        if (labelAdapter != null) {
            labelAdapter.release();
        }
    }

    /**
     * Splits content on '#': for "hi#a#b#a" the first '#' is at 2, the split gives [hi, a, b, a],
     * so text is "hi" and topics is [a, b]. For "#x#" the '#' is at 0, so text stays null and
     * topics is [x]. Null or empty content returns null, and content with no '#' gives text only
     * with topics null.
     */
    public TopicContent parseTopicContent(String content)
    {
        TopicContent topicContent = null;
        if (!TextUtils.isEmpty(content))
        {
            topicContent = new TopicContent();

            int index = content.indexOf("#");
            if (index == -1)
                topicContent.text = content;
            else
            {
                String[] s = content.split("#");
                if (s != null)
                {
                    // A leading '#' makes s[0] an empty string, so text is only set when something
                    // precedes the first '#'.
                    if (index > 0)
                        topicContent.text = s[0];

                    topicContent.topics = new ArrayList<String>();
                    for (int i = 1; i < s.length; i ++)
                    {
                        // Skipping empty segments drops the gaps from "##"; the contains check
                        // keeps the first occurrence of a repeated topic only.
                        if (!TextUtils.isEmpty(s[i]) && !topicContent.topics.contains(s[i]))
                        {
                            topicContent.topics.add(s[i]);
                        }
                    }
                }
            }
        }

        return topicContent;
    }


    /**
     * Appends one page of results to the shared list instead of replacing it, so each later page
     * extends the earlier ones.
     */
    @Override
    public void onCommentsLoaded(Comments comments) {
        // Clears the end-reached flag that showLoadFailed sets, so the adapter treats the list as
        // open again after any successful page.
        view.commentsAdapter.endReached = false;
        // A page reporting total 0 while more pages remain does not overwrite a known total; a
        // zero is only accepted when it is the last page.
        if (comments.total != 0 || !comments.hasMore) {
            view.commentsData.total = comments.total;
        }
        view.commentsData.hasMore = comments.hasMore;
        if (comments.comments != null && comments.comments.size() > 0) {
            view.commentsData.comments.addAll(comments.comments);
            view.commentsAdapter.notifyDataSetChanged();
        }
        // The label adapter is attached and shown only when this page carries labels; a page with
        // none leaves any labels from earlier pages in place.
        if (comments.labels != null && comments.labels.size() > 0) {
            view.labelListView.setAdapter(labelAdapter);
            labelAdapter.setLabels(comments.labels);
            view.labelListView.setVisibility(View.VISIBLE);
        }
        view.hasMore = comments.hasMore;
        view.isLoadingMore = false;

        // The header count and the listener both use the merged total, which may still be the old
        // value if the check above skipped the update.
        view.commentCountText.setText("(" + view.commentsData.total + ")");
        if (view.commentsListener != null) {
            view.commentsListener.onCommentCountChanged(view.commentsData.total);
        }
    }

    //评论发送成功
    @Override
    public void onCommentSent(Comments.Comment comment) {
        //我要评论上报
        new ReportTask().setModule("video_comment")
                .setAction("send")
                .put("obj1", 0)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                .put("obj3", MediaUtils.reportSource)
                .send();

        //所有评论发送方式上报
        new ReportTask().setModule("short_video")
                .setAction("comment_all")
                .put("obj1", MediaUtils.reportSource)
                .put("obj2", 0)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                .send();
    }

    //评论发送失败
    @Override
    public void updateComment(Comments.Comment comment, int errCode) {
        // Failure path of a send: the comment already added to the list by addComment is taken out
        // again through removeComment, which also lowers the total by one.
        if (null != comment) {
            if (errCode == 10003) {
                showToast("");
            } else if (errCode == 10008) {
                // Code 10008 gets its own text telling the user they are commenting too fast.
                showToast("评论太快了，系统还没缓过来，请先等一下吧！");
            } else {
                showToast("");
            }
            removeComment(comment);
            view.onSendFailed();
        }

        //我要评论上报
        new ReportTask().setModule("video_comment")
                .setAction("send")
                .put("obj1", 1)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                .put("obj3", MediaUtils.reportSource)
                .send();

        //所有评论发送方式上报
        new ReportTask().setModule("short_video")
                .setAction("comment_all")
                .put("obj1", MediaUtils.reportSource)
                .put("obj2", 1)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                .send();
    }

    //显示loading more字样
    @Override
    public void showLoading() {
        // Only pages after the first show the load-more footer, so the initial load does not show
        // it.
        if (presenter.getPageIndex() > 0) {
            if (view.loadMoreView != null) {
                view.loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    //隐藏loading more字样
    @Override
    public void hideLoading() {
        if (presenter.getPageIndex() > 0) {
            if (view.loadMoreView != null) {
                view.loadMoreView.setVisibility(View.GONE);
            }
        }
        // Unlike the footer, isLoadingMore is cleared on every call, so the scroll listener may
        // ask for another page afterwards.
        view.isLoadingMore = false;
    }

    //更多评论全部加载完成
    @Override
    public void showLoadFailed() {
        // Marks the adapter's end flag; onCommentsLoaded clears it again on the next successful
        // page.
        view.commentsAdapter.endReached = true;
    }

    //显示评论输入框
    public void showInputBox() {
        // Opens the input box: restores the default hint when allowed, raises the soft keyboard if
        // it is not up, and shows the input layout and its mask.
        if (view.inputEdit != null) {
            // isHintDefault is true after hideInput and false after replyToComment, so a reply
            // hint such as a nickname survives until the box is closed.
            if (isHintDefault) {
                view.inputHint = "优质评论有机会被置顶哦~";
                // If the box already has typed text and its hint already equals the default,
                // nothing is touched and isHintDefault stays true; otherwise the default hint is
                // set and the flag cleared.
                if (!TextUtils.isEmpty(view.inputEdit.getText().toString()) && view.inputHint.equals(view.inputEdit.getHint().toString())) {

                } else {
                    view.inputEdit.setHint(view.inputHint);
                    isHintDefault = false;
                }
            }

            // keyboardShown keeps the keyboard from being requested twice; the input labels appear
            // only together with a fresh keyboard.
            if (!view.keyboardShown && view.inputEdit.getContext() != null) {
                IBinder iBinder = view.inputEdit.getWindowToken();
                UIUtil.showSoftInput(view.inputEdit.getContext(), iBinder);
                view.keyboardShown = true;

                if (view.inputHelper != null) {
                    view.inputHelper.showInputLables();
                }
            }

            view.inputLayout.setVisibility(View.VISIBLE);
            view.inputMaskView.setVisibility(View.VISIBLE);
        }
    }

    //关闭评论输入框
    @Override
    public void hideInput() {
        // Reverses showInputBox and clears inputActive, which the scroll listener reads before
        // hiding the input on its own.
        if (view.inputEdit != null) {
            if (view.keyboardShown && view.inputEdit.getContext() != null) {
                IBinder iBinder = view.inputEdit.getWindowToken();
                UIUtil.hideSoftInput(view.inputEdit.getContext(), iBinder);
                view.keyboardShown = false;
            }
            view.inputActive = false;
            view.inputLayout.setVisibility(View.GONE);

            // Drops any queued UI task the view posted, so it cannot run after the box is closed.
            if (view.pendingRunnable != null) {
                ThreadCenter.removeUITask(view.pendingRunnable);
            }
            if (view.inputHelper != null) {
                view.inputHelper.hideInputLables();
            }
            // Re-arms the default hint so the next showInputBox replaces a leftover reply hint.
            isHintDefault = true;
            view.inputMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoPermission(int public_comment, long welcomeId, String content, String reason, final String bindPhoneUrl, final int errorCode) {
        if (view.permissionButton.getVisibility() == View.VISIBLE || view.blockedTipView.getVisibility() == View.VISIBLE) {
            view.setInputMode(1);
        }
        view.hasPermission = false;

        view.blockedContentText.setText(content);
        // The 评论 tap that asked shows the notice, now with its words.
        if (view.showInputOnGranted) {
            view.showInputOnGranted = false;
            view.setInputMode(1);
        }
        // A non-empty server reason always wins; otherwise codes 2 and 3 use string resources, 1
        // and 9901 hide the reason line, and any other code, 4 included, gets the default text
        // made non-clickable.
        if (!TextUtils.isEmpty(reason)) {
            view.blockedReasonText.setText(reason);
        } else if (public_comment == 2) {
            view.blockedReasonText.setText(view.blockedReasonText.getContext().getResources().getString(R.string.reason_not_join_fans_group));
        } else if (public_comment == 3) {
            view.blockedReasonText.setText(view.blockedReasonText.getContext().getResources().getString(R.string.reason_to_be_nobel_man));
        } else if (public_comment == 1) {
            view.blockedReasonText.setVisibility(View.GONE);
        } else if (public_comment == 9901) {
            view.blockedReasonText.setVisibility(View.GONE);
        } else {
            view.blockedReasonText.setText(view.blockedReasonText.getContext().getResources().getString(R.string.reason_no_permission_default));
            view.blockedReasonText.setClickable(false);
        }
        if (view.lableListView != null) {
            view.lableListView.setVisibility(View.GONE);
        }
        // Labels stay hidden while commenting is blocked; onPermissionGranted sets this back to
        // true.
        view.inputHelper.canShowLables = false;
        // Codes 3, 2, 4 and 9901 each install a new listener; for any other code the listener
        // already on permissionButton is left as it was.
        if (public_comment == 3) {
            view.permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens the bind page by class name, passing the server's bind URL with
                    // "&source=1" appended.
                    intent.setClassName(view.permissionButton.getContext(), "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
                    intent.putExtra("bindPhoneUrl", bindPhoneUrl + "&source=1");
                    view.permissionButton.getContext().startActivity(intent);

                    //开通按钮点击上报
                    new ReportTask().setModule("video_comment")
                            .setAction("click_open")
                            .put("obj1", 0)
                            .put("obj3", MediaUtils.reportSource)
                            .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                            .send();
                }
            });
        } else if (public_comment == 2) {
            view.permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加入粉丝群去评论
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openJoinFansGroup(welcomeId, 301);

                    //加入粉丝群按钮点击上报
                    new ReportTask().setModule("video_comment")
                            .setAction("click_open")
                            .put("obj1", 1)
                            .put("obj3", MediaUtils.reportSource)
                            .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                            .send();
                }
            });
        } else if (public_comment == 4) {
            // For code 4, error 13001 is reported as soon as the notice is shown, and again by
            // openLoginOrBindPage if the user taps.
            if (errorCode == 13001) {
                new ReportTask().setModule("comment_forbidden")
                        .setAction("show")
                        .send();
            }
            view.permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click parameter named view hides the field here, which is why the work
                    // is done in openLoginOrBindPage, where view again means the field.
                    openLoginOrBindPage(bindPhoneUrl,errorCode);
                }
            });
        } else if (public_comment == 9901) {
            view.permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ReportTask()
                            .setModule("authentication_live_phone")
                            .setAction("comment")
                            .put("obj1", 0)
                            .send();

                    Activity act = AppRuntime.getActivityMgr().getTopAliveActivity();
                    // The certification page is dispatched only while some activity is alive and
                    // on top.
                    if(act != null) {
                        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/phone_certification"), new Bundle());
                    }
                }
            });
        }
    }

    /**
     * Guests are sent to the login page; signed-in users go to the same bind page as code 3, and
     * the click is reported under comment_forbidden when errorCode is 13001, otherwise as
     * click_open with obj1 2.
     */
    void openLoginOrBindPage(String bindPhoneUrl,int errorCode)
    {
        if(AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        }
        else
        {
            Intent intent = new Intent();
            intent.setClassName(view.permissionButton.getContext(), "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
            intent.putExtra("bindPhoneUrl", bindPhoneUrl +"&source=1");
            view.permissionButton.getContext().startActivity(intent);
            if (errorCode == 13001) {
                new ReportTask().setModule("comment_forbidden")
                        .setAction("check_credit")
                        .send();
            } else {
                //开通按钮点击上报
                new ReportTask().setModule("video_comment")
                        .setAction("click_open")
                        .put("obj1", 2)
                        .put("obj3", MediaUtils.reportSource)
                        .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                        .send();
            }
        }
    }

    @Override
    public void onPermissionGranted(String text, String btnText) {
        if (view.permissionButton.getVisibility() == View.VISIBLE || view.blockedTipView.getVisibility() == View.VISIBLE) {
            view.setInputMode(0);
        }
        view.hasPermission = true;
        if (!TextUtils.isEmpty(text) && null != view.inputEdit) {
            view.inputEdit.setHint(text);
            view.inputHint = text;
        } else {
            if (null != view.inputEdit) {
                LogUtil.d(logTag, "onPermissionGranted text ie empty! etinput use defualt hint ");
                view.inputHint = view.permissionButton.getContext().getResources().getString(R.string.permission_granted);
                view.inputEdit.setHint(view.inputHint);
            }
        }

        if (!TextUtils.isEmpty(btnText) && null != view.sendButton) {
            view.sendButton.setText(btnText);
        } else {
            if (null != view.sendButton) {
                LogUtil.d(logTag, "onPermissionGranted btnText ie empty! btnSend use defualt text ");
                view.sendButton.setText(view.sendButton.getContext().getString(R.string.send_btn_text));
            }
        }

        // A comment tap that came before permission was known sets showInputOnGranted; the
        // keyboard opens once here and the flag is cleared.
        if (view.showInputOnGranted) {
            view.showInputOnGranted = false;
            view.showKeyboard();
        }

        if (view.needFetchMedal) {
            // Medal data is fetched only when the view asked for it, for the users gathered in
            // medalUserList.
            MedalInfoMgr.getInstance().fetchMedalInfoList(view.medalUserList, 12);
        }
        view.inputHelper.canShowLables = true;
    }

    @Override
    public void showToast(String text) {
        if (view != null && view.getContext() != null
                && RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null
                && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(text);
        }
    }

    /**
     * Same checks as showToast, but forwards a duration value to the host proxy.
     */
    public void showToastWithDuration(String text, int duration) {
        if (view != null && view.getContext() != null
                && RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null
                && RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(text, duration);
        }
    }

    /**
     * Undoes addComment for one comment: removes it from the list, lowers the label count (2,
     * where addComment passes 1), and lowers the total by one for the header and listener.
     */
    private void removeComment(Comments.Comment comment) {
        view.commentsData.comments.remove(comment);
        view.commentsAdapter.notifyDataSetChanged();

        if (comment.inputLabel != null && labelAdapter != null) {
            labelAdapter.updateLabel(comment.inputLabel, 2);
        }

        view.commentsData.total--;
        view.commentCountText.setText("(" + String.valueOf(view.commentsData.total) + ")");
        if (view.commentsListener != null) {
            view.commentsListener.onCommentCountChanged(view.commentsData.total);
        }
    }

    /**
     * Subtracted from the scroll target in addComment; nothing in this class assigns it, so it
     * stays 0.
     */
    private static int listOffset = 0;
    /**
     * Inserts c before the first comment whose stickState is not 2, so stuck comments stay on top:
     * in [stuck, stuck, plain] it lands at index 2. When the list is empty or every entry is
     * stuck, the loop adds nothing and the contains check appends it at the end.
     */
    public void addComment(Comments.Comment c) {
        for (int i = 0; i < view.commentsData.comments.size(); i++) {
            if (view.commentsData.comments.get(i).stickState != 2) {
                view.commentsData.comments.add(i,c);
                break;
            }
        }
        if (!view.commentsData.comments.contains(c)) {
            view.commentsData.comments.add(c);
        }
        view.commentsAdapter.notifyDataSetChanged();
        view.commentsData.total ++;
        view.commentCountText.setText("(" + String.valueOf(view.commentsData.total) + ")");
        if (view.commentsListener != null) {
            view.commentsListener.onCommentCountChanged(view.commentsData.total);
        }
        view.onCommentAdded();
        if (c.inputLabel != null) {
            labelAdapter.updateLabel(c.inputLabel, 1);
        }
        // After the count, label and view updates, mode 2 is set and the list scrolls so the new
        // comment is visible.
        view.setInputMode(2);
        if (view.getContext() instanceof Activity) {

            Activity activity = (Activity) view.getContext();
            int screenheight = DeviceManager.getScreenHeight(view.getContext());
            // Scroll target is the screen height less the status bar, listOffset and 50dp: with a
            // 1920px screen, a 60px status bar and density 3, that is 1920 - 60 - 0 - 150 =
            // 1710px.
            int listHeight = screenheight - ViewUtils.getStatusBarHeight(activity) - listOffset -
                    DeviceManager.dip2px(view.getContext(), 50f);
            view.listView.setSelectionFromTop(1, listHeight);
            // After 100ms the new scroll position is stored as the baseline that
            // onScrollStateChanged compares against, so this programmatic scroll is not later read
            // as the user scrolling up.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.lastVerticalScroll = view.getVerticalScroll();
                }
            }, 100);
        }
    }

    /**
     * Wires the list: the scroll listener handles paging, input hiding and one-time reports, and
     * taps start as plain replies until the stick-permission check replaces the click listener.
     */
    public void bindListeners() {
        view.listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // All work happens only when scrolling stops, so paging, input hiding and reports
                // run once per gesture.
                if (i == SCROLL_STATE_IDLE) {
                    if ((absListView.getLastVisiblePosition() == absListView.getCount() - 1) && (view.commentsData.comments.size() > 0) && (!view.isLoadingMore) && (!view.hasMore)) {
                        loadMore();
                    }
                    String feedId = "";
                    long anchorId = 0;
                    if (view.videoInfo != null) {
                        feedId = view.videoInfo.feedId;
                        anchorId = view.videoInfo.anchorUin;
                    }

                    // getVerticalScroll is compared with the value saved when the last gesture
                    // stopped: a smaller value hides the input (unless the user is typing) and
                    // sets mode 2, while an equal or larger one counts as the comments area being
                    // shown.
                    int y = view.getVerticalScroll();
                    if (y < view.lastVerticalScroll) {
                        if (!view.inputActive) {
                            hideInput();
                            view.setInputMode(2);
                        }
                    } else {
                        // The scroll report is sent once per view; obj2 is 2 for sourceType 4 and
                        // 1 for any other source.
                        if (!view.scrollReported) {
                            view.scrollReported = true;
                            if (view.videoInfo.sourceType == 4) {
                                //滑动上报
                                new ReportTask().setModule("short_video")
                                        .setAction("scroll")
                                        .put("obj1", 1)
                                        .put("obj2", 2)
                                        .put("res2", feedId)
                                        .put("anchor", anchorId)
                                        .send();
                            } else {
                                //滑动上报
                                new ReportTask().setModule("short_video")
                                        .setAction("scroll")
                                        .put("obj1", 1)
                                        .put("obj2", 1)
                                        .put("res2", feedId)
                                        .put("anchor", anchorId)
                                        .send();
                            }
                        }
                        view.onCommentsAreaShown();
                    }
                    // Stored on every idle state, so the next gesture is compared with where this
                    // one stopped.
                    view.lastVerticalScroll = y;

                    // 滚动停止且列表位于顶部时,延迟100ms再允许下滑事件
                    if (view.listView != null && view.listView.getChildCount() > 0 &&
                            view.listView.getChildAt(0).getTop() == 0 && !view.inputActive) {
                        // Stopping at the very top with no active input locks onListScrolled for
                        // 100ms, and onListScrolled ignores calls while the lock is set.
                        view.scrollEventLocked = true;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.scrollEventLocked = false;
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The list counts as at its top only when the first visible position is 0 and that
                // child's top edge is exactly 0.
                if (i == 0) {
                    View v = view.listView.getChildAt(0);
                    if (null != v && v.getTop() == 0) {
                        onListScrolled(true);
                    } else {
                        onListScrolled(false);
                    }
                } else {
                    onListScrolled(false);
                }
            }
        });

        // Default tap action: every row tap is a reply until checkStickPermission answers.
        view.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                replyToComment(parent, position);
            }
        });

        //评论置顶
        final CommentStickLogic stickLogic = new CommentStickLogic();
        // The check runs asynchronously; either answer replaces the item click listener, and both
        // new listeners first show the phone-certification warning when certification is
        // forbidden.
        stickLogic.checkStickPermission(view.videoInfo, new CommentStickLogic.checkStickListener() {
            @Override
            public void onAllowed() {
                LogUtil.i(logTag, "has stick permission!");
                view.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                        if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                            RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.commentsAlertWarning,0);
                        } else {
                            // With stick permission, taps open the full menu (reply, stick or
                            // unstick, delete); without it, showOwnCommentMenu offers delete for
                            // the user's own comments and replies to anyone else's.
                            showCommentMenu(parent,view,position,stickLogic);
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                view.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                        if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                            RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.commentsAlertWarning,0);
                        } else {
                            showOwnCommentMenu(parent,view,position);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows no dialog itself: it puts both callbacks into data and dispatches it to the
     * "short_video_sliding_dialog" extension, whose handler reports the picked index back through
     * clickListener.
     */
    private void showSlidingDialog(ExtensionData data, BaseViewInterface.ItemClick clickListener, BaseViewInterface.ShowDialogFinish dialogFinish) {
        data.putValue("dialog_finish",dialogFinish);
        data.putValue("item_click",clickListener);
        ExtensionCenter.dispatch("short_video_sliding_dialog",data);
    }

    private void replyToComment(AdapterView<?> parent, int position) {

        // Gets the row's comment from the adapter at the tapped position, so header rows that
        // return null are ignored.
        selectedComment = (Comments.Comment) parent.getAdapter().getItem(position);
        if (selectedComment != null) {
            UserManager um = UserManager.getInstance();
            long userId = um.getCurrentUser().uin;
            if (selectedComment.userId == userId) {
                showToast("不能回复自己的评论");
                selectedComment = null;
            } else {
                StringBuilder text = new StringBuilder();
                text.append("");
                // Nicknames of 6 or more characters are cut to 5 plus "...": "abcdefg" becomes
                // "abcde..."; shorter names are used whole.
                if (selectedComment.nickName.length() >= 6) {
                    text.append(selectedComment.nickName.substring(0, 5));
                    text.append("...");
                } else {
                    text.append(selectedComment.nickName);
                }
                view.inputHelper.canShowLables = false;
                // Clearing isHintDefault keeps showInputBox from replacing this reply hint until
                // hideInput runs; the old draft text is cleared so the reply starts empty.
                isHintDefault = false;
                view.inputEdit.setText("");
                view.inputEdit.setHint(text);

                // 已授权直接弹出键盘,否则切换输入状态
                if (view.hasPermission) {
                    view.showKeyboard();
                } else {

                    view.setInputMode(1);
                }

                //我要回复上报
                new ReportTask().setModule("video_comment")
                        .setAction("click")
                        .put("obj1", view.hasPermission?0:1)
                        .put("obj2", 2)
                        .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                        .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                        .put("obj3", MediaUtils.reportSource)
                        .send();
            }
        }
    }

    /**
     * Returns true when the delete dialog was dispatched or the adapter item is null, and false
     * after a reply or when a row tag is missing.
     */
    private boolean showOwnCommentMenu(AdapterView<?> parent, View view, final int position) {
        boolean result = false;
        final Comments.Comment comment = (Comments.Comment) parent.getAdapter().getItem(position);
        if (comment == null) {
            return true;
        }
        UserManager um = UserManager.getInstance();
        long userId = um.getCurrentUser().uin;
        // The current user's comments get the delete-only dialog (cmd 5); anyone else's is replied
        // to straight away.
        if (comment.userId == userId) {
            if (view != null) {
                if (view.getTag(R.id.comment_holder) instanceof CommentsViewHolder) {
                    ExtensionData data = new ExtensionData();
                    final CommentsViewHolder holder = (CommentsViewHolder) view.getTag(R.id.comment_holder);
                    // The dialog needs all three row tags set by the adapter (holder, owning
                    // Comments and the row's Comment); if any is missing nothing happens.
                    if (view.getTag(R.id.comments_list) != null && view.getTag(R.id.comments_list) instanceof Comments) {
                        if (view.getTag(R.id.comment_data) != null && view.getTag(R.id.comment_data) instanceof Comments.Comment) {

                            BaseViewInterface.ItemClick clickListener;
                            BaseViewInterface.ShowDialogFinish dialogFinish;
                            final Comments comments = (Comments) view.getTag(R.id.comments_list);
                            final Comments.Comment dataComment = (Comments.Comment) view.getTag(R.id.comment_data);

                            data.putValue("cmd",5);
                            clickListener = new BaseViewInterface.ItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // Index 0 is the only action; it deletes the comment taken
                                    // from the row tag after confirmation.
                                    if (position == 0) {
                                        //确认删除
                                        confirmDelete(dataComment);
                                    }
                                }
                            };
                            dialogFinish = new BaseViewInterface.ShowDialogFinish() {
                                @Override
                                public void onFinishShow(SparseArray<TextView> holder) {
                                }
                            };
                            showSlidingDialog(data,clickListener,dialogFinish);
                            result = true;
                        }
                    }
                }
            }
        } else { //他人评论直接回复
            replyToComment(parent,position);
        }
        return result;
    }

    /**
     * Full menu for users with stick permission: cmd 4 for a stuck comment (stickState 2), cmd 3
     * otherwise; the row tags must be present or nothing is shown and false is returned.
     */
    private boolean showCommentMenu(final AdapterView<?> parent, final View view, final int position, final CommentStickLogic stickLogic) {
        boolean result = false;
        if (view != null) {
            if (view.getTag(R.id.comment_holder) instanceof CommentsViewHolder) {
                ExtensionData data = new ExtensionData();
                final CommentsViewHolder holder = (CommentsViewHolder) view.getTag(R.id.comment_holder);
                if (view.getTag(R.id.comments_list) != null && view.getTag(R.id.comments_list) instanceof Comments) {
                    if (view.getTag(R.id.comment_data) != null && view.getTag(R.id.comment_data) instanceof Comments.Comment) {

                        BaseViewInterface.ItemClick clickListener;
                        BaseViewInterface.ShowDialogFinish dialogFinish;
                        final Comments comments = (Comments) view.getTag(R.id.comments_list);
                        final Comments.Comment comment = (Comments.Comment) view.getTag(R.id.comment_data);
                        boolean isSelf = false;
                        // Own-comment menus have two entries and others' three, so index meanings
                        // differ: own is 0 stick or unstick and 1 delete; others' is 0 reply, 1
                        // stick or unstick and 2 delete.
                        if (comment.userId == AppRuntime.getAccountInfo().getUid()) {
                            isSelf = true;
                        }

                        if (comment.stickState == 2) {
                            data.putValue("cmd",4);
                            if (isSelf) {
                                data.putValue("menuName", new String[]{"", ""});
                            } else {
                                data.putValue("menuName", new String[]{"", "", ""});
                            }
                            final boolean selfCopy = isSelf;
                            clickListener = new BaseViewInterface.ItemClick() {
                                @Override
                                public void onItemClick(int index) {
                                    if (selfCopy) {
                                        if (index == 1) {
                                            confirmDelete(comment);
                                            return;
                                        }
                                    } else {
                                        if (index == 0) {
                                            // The reply is posted 100ms later on the UI thread
                                            // instead of running inside the menu callback.
                                            ThreadCenter.postDelayedUITask(new Runnable() {
                                                @Override
                                                public void run() {
                                                    replyToComment(parent, position);
                                                }
                                            },100);
                                            return;
                                        } else if (index == 2) {
                                            confirmDelete(comment);
                                            return;
                                        }
                                    }
                                    //取消置顶流程
                                    if (view.getTag(R.id.comment_data) != null && view.getTag(R.id.comment_data) instanceof Comments.Comment) {
                                        stickLogic.unstickComment(CommentsLogic.this.view.videoInfo, (Comments.Comment) view.getTag(R.id.comment_data), new CommentStickLogic.CommentStickListener() {
                                            @Override
                                            public void onRecv(long id, int result, String msg) {
                                                if (result != 0) {
                                                    CommentsLogic.this.showToast("");
                                                } else {
                                                    stickLogic.removeStickedComment(comment,comments,CommentsLogic.this.view.commentsAdapter);
                                                    CommentsLogic.this.showToastWithDuration("取消置顶成功！",2);
                                                    reportStickEvent(1);
                                                }
                                            }

                                            @Override
                                            public void onTimeout() {
                                                LogUtil.e(logTag, "unstick comment onTimeout!");
                                                showToast("");
                                            }

                                            @Override
                                            public void onError(int error_code, String msg) {
                                                LogUtil.e(logTag, "unstick comment onError! error_code is: " + error_code + " msg is: " + msg);
                                                showToast("");
                                            }
                                        });
                                    }
                                }
                            };
                            dialogFinish = new BaseViewInterface.ShowDialogFinish() {
                                @Override
                                public void onFinishShow(SparseArray<TextView> holder) {
                                }
                            };

                        } else {
                            data.putValue("cmd",3);
                            if (isSelf) {
                                data.putValue("menuName", new String[]{"", ""});
                            } else {
                                data.putValue("menuName", new String[]{"", "", ""});
                            }

                            final boolean selfCopy = isSelf;
                            clickListener = new BaseViewInterface.ItemClick() {
                                @Override
                                public void onItemClick(int index) {
                                    if (selfCopy) {
                                        if (index == 1) {
                                            confirmDelete(comment);
                                            return;
                                        }
                                    } else {
                                        if (index == 0) {
                                            ThreadCenter.postDelayedUITask(new Runnable() {
                                                @Override
                                                public void run() {
                                                    replyToComment(parent, position);
                                                }
                                            },100);
                                            return;
                                        } else if (index == 2) {
                                            confirmDelete(comment);
                                            return;
                                        }
                                    }
                                    //置顶流程
                                    if (view.getTag(R.id.comment_data) != null && view.getTag(R.id.comment_data) instanceof Comments.Comment) {
                                        // The limit of 10 is checked first against the row's
                                        // Comments.stickedComments; server result 10007 gives the
                                        // same limit toast.
                                        if (comments.stickedComments.size() >= 10) {
                                            showToast("最多置顶十条评论！");
                                        } else {
                                            stickLogic.stickComment(CommentsLogic.this.view.videoInfo,comment, new CommentStickLogic.CommentStickListener() {
                                                @Override
                                                public void onRecv(long id, int result, String msg) {
                                                    if (result != 0) {
                                                        if (result == 10007) {  //置顶数量已达上限
                                                            showToast("最多置顶十条评论！");
                                                        } else {
                                                            showToast("");
                                                        }
                                                    } else {
                                                        // The stuck comment is inserted only if the server's
                                                        // id matches the comment asked for; a mismatch shows
                                                        // a toast and changes nothing.
                                                        if (comment.commentId != id) {
                                                            showToast("Wrong id！");
                                                        } else {
                                                            stickLogic.insertStickedComment(comment,comments,CommentsLogic.this.view.commentsAdapter);
                                                            showToastWithDuration("",2);
                                                            reportStickEvent(0);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onTimeout() {
                                                    LogUtil.e(logTag, "stick comment onTimeout!");
                                                    showToast("");
                                                }

                                                @Override
                                                public void onError(int error_code, String msg) {
                                                    LogUtil.e(logTag, "stick comment onError! error_code is: " + error_code + " msg is: " + msg);
                                                    showToast("");
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            dialogFinish = new BaseViewInterface.ShowDialogFinish() {
                                @Override
                                public void onFinishShow(SparseArray<TextView> holder) {
                                }
                            };

                        }

                        showSlidingDialog(data,clickListener,dialogFinish);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Called from onScroll with whether the list is at its top; returns at once while
     * scrollEventLocked is set, then updates isListTop and forwards the scroll offset.
     */
    private void onListScrolled(boolean isTop) {
        if (view.scrollEventLocked) {
            return;
        }
        view.isListTop = isTop;
        int y = view.getVerticalScroll();
        // The list-view report is sent once, after contentView has been measured, when all content
        // fits below the status bar or the part below the scroll offset fits within that height
        // less 50dp. Example at density 3 with a 1920px screen and 60px bar: content 3000 at y
        // 1300 leaves 1700, within 1710, so it is sent.
        if (!view.listViewReported && null != view.contentView && view.contentView.getMeasuredHeight() > 0) {
            if (view.getContext() instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                int screenheight = DeviceManager.getScreenHeight(view.getContext());
                if (view.contentView.getMeasuredHeight() <= (screenheight - ViewUtils.getStatusBarHeight(activity)) ||
                        (view.contentView.getMeasuredHeight() - y) <= (screenheight - ViewUtils.getStatusBarHeight(activity)
                                - DeviceManager.dip2px(view.getContext(), 50f))) {
                    view.listViewReported = true;

                    //列表显示上报
                    new ReportTask().setModule("video_comment")
                            .setAction("list_view")
                            .put("obj1", view.hasPermission?0:1)
                            .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                            .put("anchor", view.videoInfo != null?view.videoInfo.anchorUin:0)
                            .put("obj3", MediaUtils.reportSource)
                            .send();
                }
            }
        }

        if (view.commentsListener != null) {
            view.commentsListener.onScrollChanged(y);
        }
    }

    /**
     * 评论置顶相关上报事件
     * @param type 0置顶评论 1 取消置顶
     */
    private void reportStickEvent(int type) {
        // obj1 is 2 for sourceType 4 and 1 otherwise; obj3 is 0 for the publisher, 1 for the
        // anchor and 2 for anyone else, with the publisher checked first.
        if (view.videoInfo.sourceType == 4) {
            if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.publisherUid ) {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 2)
                        .put("obj2",type)
                        .put("obj3",0)
                        .send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.anchorUin) {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 2)
                        .put("obj2",type)
                        .put("obj3",1)
                        .send();
            } else {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 2)
                        .put("obj2",type)
                        .put("obj3",2)
                        .send();
            }
        } else {
            if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.publisherUid ) {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 1)
                        .put("obj2",type)
                        .put("obj3",0)
                        .send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.anchorUin) {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 1)
                        .put("obj2",type)
                        .put("obj3",1)
                        .send();
            } else {
                new ReportTask().setModule("short_video")
                        .setAction("stick")
                        .put("obj1", 1)
                        .put("obj2",type)
                        .put("obj3",2)
                        .send();
            }
        }
    }

    //获取更多的评论
    public void loadMore() {
        // isLoadingMore is set before the request and cleared again by hideLoading or
        // onCommentsLoaded.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("网络不可用，请检查你的网络配置");
        } else {
            view.isLoadingMore = true;
            presenter.loadComments();
        }
    }

    /**
     * Sends the delete request for c with its comment id, the feed id bytes and, when the comment
     * carries an input label, that label's id; every failure route ends in onDeleteFailed.
     */
    private void deleteComment(final Comments.Comment c) {
        ProtocolShortVideoComments.DelCommentReq req = new ProtocolShortVideoComments.DelCommentReq();
        req.comment_id.set(c.commentId);
        req.feed_id.set(ByteStringMicro.copyFrom(view.videoInfo.feedId.getBytes()));
        if (c.inputLabel != null) {
            req.tips_id.set(c.inputLabel.id);
        }
        new CsTask()
                .setCmd(857)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ProtocolShortVideoComments.DelCommentResp resp = new ProtocolShortVideoComments.DelCommentResp();
                        try {
                            resp.mergeFrom(data);
                            // Result 0 is success: the adapter removes the comment by id and
                            // returns the new total, which drives the header, the listener and the
                            // posted DeleteCommentEvent instead of a local decrement.
                            if (resp.result.get() == 0) {
                                UIUtil.showToast("删除评论成功", false);
                                int total = view.commentsAdapter.removeCommentById(c.commentId);
                                view.commentCountText.setText("(" + String.valueOf(total) + ")");
                                view.commentsListener.onCommentCountChanged(total);
                                EventCenter.post(new DeleteCommentEvent(c, view.videoInfo.feedId.toString(), true, total));
                                if (c.inputLabel != null) { //删除标签
                                    labelAdapter.updateLabel(c.inputLabel, 2);
                                }

                                int type = getCommentType(c);
                                reportDeleteResult(type, true);
                            } else {
                                onDeleteFailed(c);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();

                            onDeleteFailed(c);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        onDeleteFailed(c);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        onDeleteFailed(c);
                    }
                })
                .sendMessage(req);
    }

    /**
     * The first button only dismisses the dialog; the second starts the delete and reports the
     * click right away, before the server answers.
     */
    private void confirmDelete(final Comments.Comment c) {
        NowDialogUtil.createDialog(view.getContext(), null,
                "", "",
                "", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        deleteComment(c);

                        int type = getCommentType(c);
                        reportDeleteClick(type);
                    }
                }).show();
    }

    private void onDeleteFailed(Comments.Comment c) {
        // The failure toast appears only while the adapter still holds the comment; the failed
        // result is reported either way.
        if (view.commentsAdapter.hasComment(c)) {
            showToast("");
        }

        int type = getCommentType(c);
        reportDeleteResult(type, false);
    }

    private void reportDeleteClick(int type) {
        //删除点击上报
        new ReportTask().setModule("video_comment")
                .setAction("click_delete")
                .put("obj1", type)
                .put("obj3", MediaUtils.reportSource)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .send();
    }

    private void reportDeleteResult(int type, boolean success) {
        //删除结果上报
        new ReportTask().setModule("video_comment")
                .setAction("click_delete_ok")
                .put("obj1", type)
                .put("obj2", success?1:2)
                .put("obj3", MediaUtils.reportSource)
                .put("res2", (view.videoInfo != null && !TextUtils.isEmpty(view.videoInfo.feedId))?view.videoInfo.feedId:"0")
                .send();
    }

    /**
     * Own comment is checked first, then anchor, then publisher: an anchor deleting their own
     * comment gives 1, not 4.
     */
    private int getCommentType(Comments.Comment c) {
        if (c.userId == AppRuntime.getAccountInfo().getUid()) {
            return 1; //自己发的
        } else if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.anchorUin){
            return 4; //主播
        } else if (AppRuntime.getAccountInfo().getUid() == view.videoInfo.publisherUid) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When the player activity resumes, a panel still showing the phone-certification warning
        // as its blocked text is switched to the granted state once certification is no longer
        // forbidden; the null arguments select the default hint and button text.
        if (activity instanceof StoryPlayVideoActivity) {

            //手机认证解禁
            boolean forbiden = RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden();
            if (!forbiden && view.blockedContentText.getText().toString().equalsIgnoreCase(PhoneCertificationText.commentsAlertWarning)) {

                onPermissionGranted(null, null);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Shared by showInputBox, hideInput and replyToComment to decide whether the default hint may
     * replace the current one.
     */
    public boolean isHintDefault = true;
}
