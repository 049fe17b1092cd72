/*
 * Drives a short-video comment panel by acting as the CommentsView callback target of a
 * CommentsPresenterImpl, and writes load results, failures and permission states into the public
 * fields and widgets of the SVCommentsView it wraps. Comment totals flow from view.comments
 * through picCommentCount into updateCommentCount, which updates videoData.commentNum, posts an
 * OnCommentCountUpdateEvent and sets the count label. Long-press menus are dispatched as extension
 * data to a sliding dialog, and stick, unstick and delete send server requests before patching the
 * list. The constructor registers app-wide activity lifecycle callbacks, so release must be called
 * to undo that. Counts only propagate once setVideoData has been called.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentDialog;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnCommentCountUpdateEvent;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.qui.NowDialogUtil;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.comments.DeleteCommentEvent;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;
import com.tencent.shortvideoplayer.comments.entity.PicCommentCount;
import com.tencent.shortvideoplayer.comments.logic.CommentStickLogic;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenter;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenterImpl;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.videoplayer.R;

/**
 * Serves as both the presenter's view and an application lifecycle listener; of the lifecycle
 * callbacks, only onActivityResumed does any work.
 */
public class SVCommentsLogic implements Application.ActivityLifecycleCallbacks, CommentsView {

    private static int sCommentCount = 0;

    /**
     * Set by replyToComment to the comment being answered, and reset to null when the user tries
     * to reply to their own comment.
     */
    public Comments.Comment replyTarget;
    /**
     * While true, showCommentInput may replace the input hint. hideInput sets it back to true.
     * replyToComment sets it to false so the reply hint it builds is not overwritten.
     */
    public boolean needHintUpdate = true;
    public CommentsPresenter presenter;
    public SVCommentsView view;
    private final String logTag = "CommentsLogic";
    /**
     * Kept apart from view.videoData and filled only by setVideoData. updateCommentCount returns
     * early while it is null, and the ShortVideoReportTask reports read it.
     */
    private MainPageShortVideoData videoData;
    private int reportSource;

    /**
     * Holds the count and labels that updateCommentCount publishes. Every path that changes the
     * total writes count here before calling it.
     */
    private PicCommentCount picCommentCount = new PicCommentCount();
    /**
     * One shared placeholder row. onCommentsLoaded adds it for an empty page, and showLoadFailed
     * adds it for a failed load.
     */
    public FakeComment fakeComment = new FakeComment();

    /**
     * The presenter receives this object as its view and the view's videoData. Registering on the
     * Application context keeps this object referenced until release is called.
     */
    public SVCommentsLogic(SVCommentsView svCommentsView) {
        this.view = svCommentsView;
        this.presenter = new CommentsPresenterImpl(this, this.view.videoData);
        ((Application) AppRuntime.getContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Unregisters the lifecycle callbacks and removes every scroll listener on the list, including
     * the ones that addScrollListener added.
     */
    public void release() {
        ((Application) AppRuntime.getContext()).unregisterActivityLifecycleCallbacks(this);
        view.commentsList.clearOnScrollListeners();
    }

    public class TopicContent {

    }

    @Override
    public void onCommentsLoaded(Comments comments) {
        view.commentsAdapter.isBadNetwork = false;
        // A page that reports total 0 while hasMore is true keeps the earlier total. For example,
        // a stored 12 stays 12, but a last page that reports 0 resets it to 0.
        if (comments.total != 0 || comments.hasMore == false) {
            view.comments.total = comments.total;
        }
        view.comments.hasMore = comments.hasMore;
        if (comments.comments != null && comments.comments.size() > 0) {
            view.comments.comments.addAll(comments.comments);
            view.addComments(comments.comments);
        } else {
            // An empty page adds the fakeComment placeholder row instead of real items.
            // showLoadFailed reuses the same row with isBadNetwork set.
            view.addItem(fakeComment);
        }

        // Labels are replaced only when the page carries some, so an empty label list keeps the
        // earlier labels.
        if (comments.labels != null && comments.labels.size() > 0) {
            picCommentCount.labels.clear();
            picCommentCount.labels.addAll(comments.labels);
        }
        // The scroll listener checks isSending before it loads more, so this value gates the next
        // page request.
        view.isSending = comments.hasMore;
        view.isRefreshing = false;
        // updateCommentCount reads picCommentCount.count, so it must be set first.
        picCommentCount.count = view.comments.total;
        updateCommentCount();
        view.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Two reports for the same click, with obj1 0. updateComment sends the same pair with
     * obj1 1.
     */
    @Override
    public void onCommentSent(Comments.Comment comment) {
        ReportTask task = new ReportTask()
                .setModule("tab_short_video")
                .setAction("comment_all")
                .put("obj1", 0)
                .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                        view.videoData.videoId : "0")
                .put("anchor", view.videoData != null? view.videoData.anchorUin : 0);
        task.send();
        // This second report uses the fields set by setVideoData and setReportSource, not
        // view.videoData.
        new ShortVideoReportTask(videoData, reportSource).setModule("mainpage_short_video")
                .setAction("comment_all").put("obj1", 0).send();
    }

    @Override
    public void updateComment(Comments.Comment comment, int errCode) {
        if (comment != null) {
            // Only 10003 and 10008 have their own messages. Any other code, including 0, gets the
            // generic failure toast.
            if (errCode == 10003) {
                showToast("发送失败，评论包含敏感字符");
            } else if (errCode == 10008) {
                showToast("评论太快了，系统还没缓过来，请先等一下吧！");
            } else {
                showToast("评论失败");
            }
            removeComment(comment);
            view.scheduleFocusInput();
        }
        ReportTask task = new ReportTask()
                .setModule("tab_short_video")
                .setAction("comment_all")
                .put("obj1", 1)
                .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                        view.videoData.videoId : "0")
                .put("anchor", view.videoData != null? view.videoData.anchorUin : 0);
        task.send();
        new ShortVideoReportTask(videoData, reportSource).setModule("mainpage_short_video")
                .setAction("comment_all").put("obj1", 1).send();
    }

    @Override
    public void showLoading() {
        // 第一次不展示 loading
        if (presenter.getPageIndex() > 0) {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        // 第一次不展示 loading
        if (presenter.getPageIndex() > 0) {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.GONE);
            }
        }
        view.isRefreshing = false;
    }

    @Override
    public void showLoadFailed() {
        LogUtil.i(logTag, "showBadNetworkConnection");
        view.commentsAdapter.isBadNetwork = true;
        view.addItem(fakeComment);
        view.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without chatInputView. Otherwise it reveals the cover and the emoji switch, and
     * sets the hint at most once for each show/hide cycle.
     */
    public void showCommentInput() {
        if (view.chatInputView != null) {
            // 将发表评论改为优质评论
            if (needHintUpdate) {
                view.inputText = "优质评论有机会被置顶哦~";
                // The hint is written when the input is empty or the hint differs. needHintUpdate
                // only turns false when the hint is actually written.
                if (TextUtils.isEmpty(view.chatInputView.getText().toString()) ||
                        !view.inputText.equals(view.chatInputView.getHint().toString())) {
                    view.chatInputView.setHint(view.inputText);
                    needHintUpdate = false;
                }
            }
            view.coverView.setVisibility(View.VISIBLE);
            view.smileSwitchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideInput() {
        // Removing focusInputRunnable cancels a pending scheduleFocusInput, so the keyboard does
        // not reappear after the input closes.
        if (view.chatInputView != null) {
            view.keyboardVisible = false;
            view.coverView.setVisibility(View.GONE);
            if (view.focusInputRunnable != null) {
                ThreadCenter.removeUITask(view.focusInputRunnable);
            }
            needHintUpdate = true;
            view.smileSwitchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoPermission(final int code, final long uin, String text,
                                      String btnText, final String bindPhoneUrl, final int noCredit) {
        LogUtil.i(logTag, "code = " + code + ", uin = " + uin + ", text = " + text +
                ", btnText = " + btnText + ", bindPhoneUrl = " + bindPhoneUrl + ", noCredit = " + noCredit);
        // Switches to area 1 only when one of the bottom areas is already visible; otherwise the
        // visibility is left as it is.
        if (view.noPermissionLayout.getVisibility() == View.VISIBLE ||
                view.bottomInputLayout.getVisibility() == View.VISIBLE) {
            view.showBottomArea(1);
        }

        // isCommentsTop false makes replyToComment skip the dialog and report obj1 as 1.
        view.isCommentsTop = false;
        view.noPermissionReasonView.setText(text);
        // A non-empty btnText skips every code branch below, including the hiding done for code 1
        // and the visibility and warning text set for 9901.
        if (!TextUtils.isEmpty(btnText)) {
            view.noPermissionJumpView.setText(btnText);
        } else if (code == 2) {
            view.noPermissionJumpView.setText(view.noPermissionJumpView.getContext().getResources().
                    getString(R.string.reason_not_join_fans_group));
        } else if (code == 3) {
            view.noPermissionJumpView.setText(view.noPermissionJumpView.getContext().getResources().
                    getString(R.string.reason_to_be_nobel_man));
        } else if (code == 1) {
            view.noPermissionJumpView.setVisibility(View.GONE);
        } else if (code == 9901) {
            view.noPermissionLayout.setVisibility(View.VISIBLE);
            view.noPermissionReasonView.setText(PhoneCertificationText.commentsAlertWarning);
            view.noPermissionJumpView.setVisibility(View.GONE);
        } else {
            view.noPermissionJumpView.setText(view.noPermissionJumpView.getContext().getResources().
                    getString(R.string.reason_no_permission_default));
            view.noPermissionJumpView.setClickable(false);
        }
        // Codes other than 2, 3, 4 and 9901 install no listener, so any listener set by an earlier
        // call stays on the layout.
        if (code == 3) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(view.noPermissionLayout.getContext(),
                            "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
                    intent.putExtra("bindPhoneUrl", bindPhoneUrl + "&source=1");
                    view.noPermissionLayout.getContext().startActivity(intent);
                    ReportTask task = new ReportTask()
                            .setModule("video_comment")
                            .setAction("click_open")
                            .put("obj1", 0)
                            .put("obj3", MediaUtils.sourceType)
                            .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                                    view.videoData.videoId : "0");
                    task.send();
                }
            });
        } else if (code == 2) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openJoinFansGroup(uin, 301);
                    ReportTask task = new ReportTask()
                            .setModule("video_comment")
                            .setAction("click_open")
                            .put("obj1", 1)
                            .put("obj3", MediaUtils.sourceType)
                            .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                                    view.videoData.videoId : "0");
                    task.send();
                }
            });
        } else if (code == 4) {
            // This show report is sent when the layout is set up, separately from the click
            // handling in showBindPhoneOrLogin.
            if (noCredit == 13001) {
                ReportTask task = new ReportTask()
                        .setModule("comment_forbidden")
                        .setAction("show");
                task.send();
            }

            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBindPhoneOrLogin(bindPhoneUrl, noCredit);
                }
            });
        } else if (code == 9901) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReportTask().setModule("authentication_live_phone").setAction("comment").put("obj1", 0).send();
                    // The certification page is only dispatched while some activity is visible.
                    // The report above is sent either way.
                    if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/phone_certification"), new Bundle());
                    }
                }
            });
        }
    }

    /**
     * Guests are sent to the login page. Signed-in users get the bind-phone activity, and the
     * report that follows depends on whether noCredit is 13001.
     */
    void showBindPhoneOrLogin(String bindPhoneUrl, int noCredit) {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), (Bundle) null);
        } else {
            Intent intent = new Intent();
            intent.setClassName(view.noPermissionLayout.getContext(),
                    "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
            intent.putExtra("bindPhoneUrl", bindPhoneUrl + "&source=1");
            view.noPermissionLayout.getContext().startActivity(intent);

            if (noCredit == 13001) {
                new ReportTask()
                        .setModule("comment_forbidden")
                        .setAction("check_credit")
                        .send();
            } else {
                new ReportTask()
                        .setModule("video_comment")
                        .setAction("click_open")
                        .put("obj1", 2)
                        .put("obj3", MediaUtils.sourceType)
                        .put("res2",view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                                view.videoData.videoId : "0")
                        .send();
            }
        }
    }

    @Override
    public void onPermissionGranted(String text, String btnText) {
        LogUtil.i(logTag, "text = " + text + ", btnText = " + btnText);
        // Switches back to the input area only when a bottom area is showing, mirroring
        // showNoPermission.
        if (view.noPermissionLayout.getVisibility() == View.VISIBLE ||
                view.bottomInputLayout.getVisibility() == View.VISIBLE) {
            view.showBottomArea(0);
        }

        view.isCommentsTop = true;

        if (!TextUtils.isEmpty(text) && view.chatInputView != null) {
            view.chatInputView.setHint(text);
            // inputText is kept equal to the hint so that the check in showCommentInput can
            // compare against it.
            view.inputText = text;
        } else if (view.chatInputView != null) {
            LogUtil.d(logTag, "onPermissionGranted text ie empty! etinput use defualt hint ");
            view.inputText = view.noPermissionLayout.getContext().getResources().getString(R.string.permission_granted);
            view.chatInputView.setHint(view.inputText);
        }

        if (!TextUtils.isEmpty(btnText) && view.sendCommentView != null) {
            view.sendCommentView.setText(btnText);
        }else if(view.sendCommentView != null){
            LogUtil.d(logTag, "onPermissionGranted btnText ie empty! btnSend use defualt text ");
            view.sendCommentView.setText(view.sendCommentView.getContext().getString(R.string.send_btn_text));
        }

        // The input is only revealed once comments have loaded; before that, only the texts are
        // updated.
        if (view.commentsLoaded) {
            showCommentInput();
        }

        // The medal lookup runs only while isScrolling is set, and it uses view.userId.
        if (view.isScrolling) {
            MedalInfoMgr.getInstance().fetchMedalInfoByUin(view.userId, 12);
        }
    }

    @Override
    public void showToast(String msg) {
        if (view == null || view.getContext() == null) {
            return;
        }
        if (msg != null && !msg.equals("加载评论失败") &&
                RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null &&
                RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(msg);
        }
    }

    /**
     * Unlike showToast, this passes any message through, including null, and forwards a duration;
     * the stick paths pass 2.
     */
    public void showToastWithDuration(String msg, int duration) {
        if (view == null || view.getContext() == null) {
            return;
        }

        if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null &&
                RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(msg, duration);
        }
    }

    /**
     * Pre-decrements the shared total, so a total of 5 becomes 4, and both view.comments.total and
     * picCommentCount.count read 4.
     */
    private void removeComment(Comments.Comment comment) {
        view.comments.comments.remove(comment);
        view.removeItem(comment);
        picCommentCount.count = --view.comments.total;
        updateCommentCount();
        view.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Every call adds another listener, so call it once for each view; release removes them all.
     */
    public void addScrollListener() {
        view.commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false at the bottom. A bottom stop with rows
                    // present, no refresh in flight and isSending false triggers the next page.
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    if (!canScrollDown && view.comments.comments.size() > 0
                            && !view.isRefreshing && view.isSending == false) {
                        loadMoreComments();
                    }
                    String actionId = view.videoData != null ? view.videoData.videoId : "0";
                    long anchor = view.videoData != null ? view.videoData.anchorUin : 0l;
                    // refreshState holds the last dy from onScrolled. A positive value means the
                    // last move advanced the list: it fires the one-time scroll report and toggles
                    // the bottom area. Zero or negative hides the input unless the keyboard is up.
                    if (view.refreshState > 0) {
                        // hasTempComment makes the scroll report fire once per view. Source type 4 reports
                        // obj2 2, every other type reports 1.
                        if (!view.hasTempComment) {
                            view.hasTempComment = true;
                            if (view.videoData != null && view.videoData.sourceType == 4) {
                                new ReportTask().setModule("short_video").setAction("scroll").put("obj1", 1)
                                        .put("obj2", 2).put("res2", actionId).put("anchor", anchor).send();
                            } else {
                                new ReportTask().setModule("short_video").setAction("scroll").put("obj1", 1)
                                        .put("obj2", 1).put("res2", actionId).put("anchor", anchor).send();
                            }
                        }
                        view.toggleBottomArea();
                    } else {
                        if (!view.keyboardVisible) {
                            hideInput();
                        }
                    }
                    // Resetting to 0 means a later idle event with no scroll in between takes the
                    // hide-input branch.
                    view.refreshState = 0;
                    // 列表停在顶部时短暂置位 inputFocused，100ms 后复位
                    if (view.commentsList != null && view.commentsList.getChildCount() > 0 &&
                            view.commentsList.getChildAt(0).getTop() == 0 && !view.keyboardVisible) {
                        // While inputFocused is true, setPendingScrollState ignores updates, so
                        // for 100 ms onScrolled cannot change isLoadingMore.
                        view.inputFocused = true;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.inputFocused = false;
                            }
                        }, 100l);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LogUtil.i(logTag, "dy = " + dy);
                view.refreshState = dy;
                if (!rv.canScrollVertically(-1)) {
                    setPendingScrollState(true);
                } else if (rv.canScrollVertically(1)) {
                    if (dy < 0) {
                        setPendingScrollState(false);
                    } else if (dy > 0) {
                        setPendingScrollState(false);
                    }
                }
            }
        });
    }

    /**
     * Puts both callbacks into the extension data under "dialog_finish" and "item_click", then
     * dispatches the data as "short_video_sliding_dialog".
     */
    private void showSlidingDialog(ExtensionData data, BaseViewInterface.ItemClick itemClickListener,
                                   BaseViewInterface.ShowDialogFinish showDialogFinish) {
        data.put("dialog_finish", showDialogFinish);
        data.put("item_click", itemClickListener);
        ExtensionCenter.dispatch("short_video_sliding_dialog", data);
    }

    /**
     * Guests are routed to login and replyTarget is left alone. A null comment still overwrites
     * replyTarget with null.
     */
    public void replyToComment(Comments.Comment comment) {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), (Bundle) null);
        } else {
            replyTarget = comment;
            if (replyTarget != null) {
                // Comparing with the current user's uin blocks self-replies, shows a toast and
                // clears the target.
                long uid = UserManager.getInstance().getCurrentUser().uin;
                if (replyTarget.userId == uid) {
                    showToast("不能回复自己的评论");
                    replyTarget = null;
                } else {
                    StringBuilder text = new StringBuilder();
                    text.append("回复 ");
                    // The hint keeps at most five characters of nickName. For example "abcdefg"
                    // gives "回复 abcde...", while a value of length 5 or less is kept whole.
                    if (replyTarget.nickName.length() >= 6) {
                        text.append(replyTarget.nickName.substring(0, 5));
                        text.append("...");
                    } else {
                        text.append(replyTarget.nickName);
                    }
                    // Blocks showCommentInput from replacing the reply hint, and the input text is
                    // cleared before the dialog opens.
                    needHintUpdate = false;
                    view.chatInputView.setText("");
                    // The dialog only opens when comments are at the top and the context is a
                    // FragmentActivity. Its id is the view's hashCode, the same value
                    // updateCommentCount posts as viewHash.
                    if (view.isCommentsTop && view.getContext() instanceof FragmentActivity) {
                        SVCommentDialog sendTextDialog = new SVCommentDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("hint", text.toString());
                        bundle.putLong("id", view.hashCode());
                        sendTextDialog.setArguments(bundle);
                        sendTextDialog.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
                    }
                    ReportTask task = new ReportTask()
                            .setModule("video_comment")
                            .setAction("click")
                            .put("obj1", view.isCommentsTop ? 0 : 1)
                            .put("obj2", 2)
                            .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                                    view.videoData.videoId : "0")
                            .put("anchor", view.videoData != null ? view.videoData.anchorUin : 0)
                            .put("obj3", MediaUtils.sourceType);
                    task.send();
                }
            }
        }
    }

    /**
     * Returns true when a menu was shown or the comment is null. It returns false when the comment
     * belongs to someone else, in which case replyToComment runs instead. In the own-comment menu
     * only index 0, delete, does anything.
     */
    public boolean showOwnCommentMenu(final CommentStickLogic stickLogic, final Comments.Comment comment) {
        if (comment != null) {
            long uid = UserManager.getInstance().getCurrentUser().uin;
            if (comment.userId == uid) {
                ExtensionData data = new ExtensionData();
                final Comments comments = view.comments;
                data.putInt("cmd", 5);
                showSlidingDialog(data, new BaseViewInterface.ItemClick() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            confirmDeleteComment(comment);
                        }
                    }
                }, new BaseViewInterface.ShowDialogFinish() {
                    @Override
                    public void onFinishShow(SparseArray<TextView> textViews) {

                    }
                });
                return true;
            } else {
                replyToComment(comment);
                return false;
            }
        }
        return true;
    }

    /**
     * Dereferences comment at once, so it must be non-null. stickState 2 gives the unstick menu
     * with cmd 4; anything else gives the stick menu with cmd 3. Own comments lose the leading
     * reply item, which shifts every index down by one.
     */
    public boolean showCommentMenu(final SVCommentStickLogic stickLogic, final Comments.Comment comment) {
        ExtensionData data = new ExtensionData();
        final Comments comments = view.comments;

        boolean isOwnComment = comment.userId == AppRuntime.getAccountInfo().getUid();

        BaseViewInterface.ItemClick itemClickListener;
        BaseViewInterface.ShowDialogFinish showDialogFinish;

        if (comment.stickState == 2) {
            // For an own comment, index 1 deletes and any other index unsticks. For others, 0
            // replies, 2 deletes and any other index unsticks.
            data.putInt("cmd", 4);
            if (isOwnComment) {
                data.put("menuName", new String[]{"取消置顶", "删除"});
            } else {
                data.put("menuName", new String[]{"回复", "取消置顶", "删除"});
            }
            final boolean own = isOwnComment;
            itemClickListener = new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int index) {
                    if (own) {
                        if (index == 1) {
                            confirmDeleteComment(comment);
                        } else {
                            // The local unstick, the toast and the report with obj2 1 happen only
                            // after the server answers res 0. A timeout or error only shows a
                            // toast.
                            stickLogic.unstickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                                @Override
                                public void onRecv(long id, int res, String msg) {
                                    if (res != 0) {
                                        showToast("取消置顶失败！");
                                    } else {
                                        stickLogic.unstickComment(comment);
                                        showToastWithDuration("取消置顶成功！", 2);

                                        reportStickAction(1);
                                    }
                                }

                                @Override
                                public void onTimeout() {
                                    showToast("取消置顶失败！");
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    showToast("取消置顶失败！");
                                }
                            });
                        }
                    } else {
                        if (index == 0) {
                            // The reply runs 100 ms later on the UI thread rather than inside the
                            // dialog's click callback.
                            ThreadCenter.postDelayedUITask(new Runnable() {
                                @Override
                                public void run() {
                                    replyToComment(comment);
                                }
                            }, 100);
                        } else if (index == 2) {
                            confirmDeleteComment(comment);
                        } else {
                            stickLogic.unstickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                                @Override
                                public void onRecv(long id, int res, String msg) {
                                    if (res != 0) {
                                        showToast("取消置顶失败！");
                                    } else {
                                        stickLogic.unstickComment(comment);
                                        showToastWithDuration("取消置顶成功！", 2);

                                        reportStickAction(1);
                                    }
                                }

                                @Override
                                public void onTimeout() {
                                    showToast("取消置顶失败！");
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    showToast("取消置顶失败！");
                                }
                            });
                        }
                    }
                }
            };

            showDialogFinish = new BaseViewInterface.ShowDialogFinish() {
                @Override
                public void onFinishShow(SparseArray<TextView> textViews) {

                }
            };
        } else {
            data.putInt("cmd", 3);

            if (isOwnComment) {
                data.put("menuName", new String[]{"置顶", "删除"});
            } else {
                data.put("menuName", new String[]{"回复", "置顶", "删除"});
            }

            final boolean own = isOwnComment;
            itemClickListener = new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int index) {
                    if (own) {
                        if (index == 1) {
                            confirmDeleteComment(comment);
                        } else {
                            // A local cap of 10 stuck comments is checked before any request. A
                            // server answer of 10007 shows the same toast.
                            if (comments.stickedComments.size() >= 10) {
                                showToast("最多置顶十条评论！");
                            } else {
                                stickLogic.stickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                                    @Override
                                    public void onRecv(long commentId, int res, String msg) {
                                        if (res != 0) {
                                            if (res == 10007) {
                                                showToast("最多置顶十条评论！");
                                            } else {
                                                showToast("置顶失败！");
                                            }
                                        } else {
                                            // Success still requires that the returned id matches
                                            // the comment; otherwise nothing is stuck locally.
                                            if (comment.commentId != commentId) {
                                                showToast("Wrong id！");
                                            } else {
                                                stickLogic.stickComment(comment);
                                                showToastWithDuration("置顶成功！", 2);

                                                reportStickAction(0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTimeout() {
                                        LogUtil.e(logTag, "stick comment onTimeout!");
                                        showToast("置顶失败！");
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        LogUtil.e(logTag, "stick comment onError! error_code is: " + errorCode + " msg is: " + errorMsg);
                                        showToast("置顶失败！");
                                    }
                                });
                            }
                        }
                    } else {
                        if (index == 0) {
                            ThreadCenter.postDelayedUITask(new Runnable() {
                                @Override
                                public void run() {
                                    replyToComment(comment);
                                }
                            }, 100);
                        } else if (index == 2) {
                            confirmDeleteComment(comment);
                        } else {
                            if (comments.stickedComments.size() >= 10) {
                                showToast("最多置顶十条评论！");
                            } else {
                                stickLogic.stickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                                    @Override
                                    public void onRecv(long commentId, int res, String msg) {
                                        if (res != 0) {
                                            if (res == 10007) {
                                                showToast("最多置顶十条评论！");
                                            } else {
                                                showToast("置顶失败！");
                                            }
                                        } else {
                                            if (comment.commentId != commentId) {
                                                showToast("Wrong id！");
                                            } else {
                                                stickLogic.stickComment(comment);
                                                showToastWithDuration("置顶成功！", 2);

                                                reportStickAction(0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTimeout() {
                                        LogUtil.e(logTag, "stick comment onTimeout!");
                                        showToast("置顶失败！");
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        LogUtil.e(logTag, "stick comment onError! error_code is: " + errorCode + " msg is: " + errorMsg);
                                        showToast("置顶失败！");
                                    }
                                });
                            }
                        }
                    }
                }
            };

            showDialogFinish = new BaseViewInterface.ShowDialogFinish() {
                @Override
                public void onFinishShow(SparseArray<TextView> textViews) {

                }
            };
        }

        // Both branches assign the two callbacks, so the dispatch always carries a click handler.
        showSlidingDialog(data, itemClickListener, showDialogFinish);

        return true;
    }

    /**
     * Scroll updates are ignored for the brief window after an idle stop at the top, when the
     * scroll listener sets inputFocused.
     */
    private void setPendingScrollState(boolean state) {
        if (!view.inputFocused) {
            view.isLoadingMore = state;
        }
    }

    /**
     * obj1 is 2 for source type 4 and 1 otherwise. obj3 is 0 when the viewer is the publisher, 1
     * when the viewer is the anchor, and 2 otherwise. Requires view.videoData to be non-null.
     */
    private void reportStickAction(int obj2) {
        if (view.videoData.sourceType == 4) {
            if (AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", obj2).put("obj3", 0).send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", obj2).put("obj3", 1).send();
            } else {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", obj2).put("obj3", 2).send();
            }
        } else {
            if (AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", obj2).put("obj3", 0).send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", obj2).put("obj3", 1).send();
            } else {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", obj2).put("obj3", 2).send();
            }
        }

    }

    /**
     * Offline, only a toast appears and isRefreshing is left alone. Otherwise isRefreshing is set
     * before the request so the scroll listener does not fire again, and hideLoading or
     * onCommentsLoaded clears it.
     */
    public void loadMoreComments() {
        if (!AppUtils.network.isNetworkConnected()) {
            showToast("网络不可用，请检查你的网络配置");
        } else {
            view.isRefreshing = true;
            presenter.loadComments();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Coming back to LiveMainActivity after phone certification: if the restriction is lifted and
     * the reason view still shows the comments alert warning, the input is restored with default hint and button
     * text.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof LiveMainActivity) {
            // The case-insensitive match is against the text showNoPermission writes for code
            // 9901, so other no-permission states are left as they are.
            if (!RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                if (view.noPermissionReasonView.getText().toString()
                        .equalsIgnoreCase(PhoneCertificationText.commentsAlertWarning)) {
                    onPermissionGranted(null, null);
                }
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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Must be set for updateCommentCount to take effect and for the ShortVideoReportTask reports
     * to carry video data.
     */
    public void setVideoData(MainPageShortVideoData svData) {
        this.videoData = svData;
    }

    /**
     * Passed to every ShortVideoReportTask this class sends.
     */
    public void setReportSource(int source) {
        reportSource = source;
    }

    /**
     * Writes the count into videoData.commentNum first, then posts an event that carries only this
     * view's hashCode, then updates the label. It does nothing while videoData is unset.
     */
    private void updateCommentCount() {
        if (videoData == null || picCommentCount == null || view == null) {
            return;
        }
        videoData.commentNum = picCommentCount.count;

        OnCommentCountUpdateEvent event = new OnCommentCountUpdateEvent();
        event.viewHash = view.hashCode();
        EventCenter.post(event);

        // Appending "" turns the int into text. setText with an int argument would be treated as a
        // string resource id.
        view.commentCountView.setText(picCommentCount.count + "");
    }

    /**
     * Sends a delete request that carries the comment id, the video id as bytes, and the label id
     * when there is one. Only a parsed response with result 0 removes the row; parse errors,
     * channel errors and timeouts all go to onDeleteFailed.
     */
    private void deleteCommentRequest(final Comments.Comment comment) {
        ProtocolShortVideoComments.DelCommentReq del_comment_req = new ProtocolShortVideoComments.DelCommentReq();
        del_comment_req.comment_id.set(comment.commentId);
        // feed_id is the video id encoded with the platform default charset.
        del_comment_req.feed_id.set(ByteStringMicro.copyFrom(view.videoData.videoId.getBytes()));
        if (comment.inputLabel != null) {
            del_comment_req.tips_id.set(comment.inputLabel.id);
        }

        new CsTask()
                .setCmd(857)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ProtocolShortVideoComments.DelCommentResp del_comment_resp = new ProtocolShortVideoComments.DelCommentResp();
                        try {
                            del_comment_resp.mergeFrom(bytes);
                            if (del_comment_resp.result.get() == 0) {
                                UIUtil.showToast("删除评论成功", false);

                                // The new count is whatever the adapter returns from
                                // removeCommentById. view.comments.total is not lowered on this
                                // path.
                                int result = view.commentsAdapter.removeCommentById(comment.commentId);
                                picCommentCount.count = result;
                                updateCommentCount();
                                view.removeItem(comment);
                                view.commentAdapter.notifyDataSetChanged();

                                // The event carries the comment, the video id, a success flag and
                                // the updated count.
                                EventCenter.post(new DeleteCommentEvent(comment, view.videoData.videoId.toString(), true, picCommentCount.count));

                                int source = getCommentSource(comment);
                                reportDeleteResult(source, true);
                            } else {
                                onDeleteFailed(comment);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            onDeleteFailed(comment);
                        }
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                onDeleteFailed(comment);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                onDeleteFailed(comment);
            }
        }).sendMessage(del_comment_req);
    }

    /**
     * Cancel only dismisses the dialog. Confirm sends the request and reports the click right
     * away, before any response arrives.
     */
    private void confirmDeleteComment(final Comments.Comment comment) {
        NowDialogUtil.createDialog(view.getContext(), null,
                "确定要删除评论吗？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCommentRequest(comment);

                        int source = getCommentSource(comment);
                        reportDeleteClick(source);
                    }
                }
        ).show();
    }

    /**
     * The toast is shown only while the adapter still holds the comment. The failure report is
     * sent every time.
     */
    private void onDeleteFailed(Comments.Comment comment) {
        if (view.commentsAdapter.hasComment(comment)) {
            showToast("删除评论失败");
        }

        int source = getCommentSource(comment);
        reportDeleteResult(source, false);
    }

    private void reportDeleteClick(int source) {
        ReportTask task = new ReportTask()
                .setModule("video_comment")
                .setAction("click_delete")
                .put("obj1", source)
                .put("obj3", MediaUtils.sourceType)
                .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                        view.videoData.videoId : "0");
        task.send();
    }

    private void reportDeleteResult(int source, boolean success) {
        ReportTask task = new ReportTask()
                .setModule("video_comment")
                .setAction("click_delete_ok")
                .put("obj1", source)
                .put("obj2", success ? 1 : 2)
                .put("obj3", MediaUtils.sourceType)
                .put("res2", view.videoData != null && !TextUtils.isEmpty(view.videoData.videoId) ?
                        view.videoData.videoId : "0");
        task.send();
    }

    /**
     * Ownership is checked first, then anchor, then publisher. A viewer who is both anchor and
     * publisher, looking at someone else's comment, gets 4. view.videoData must be non-null.
     */
    private int getCommentSource(Comments.Comment comment) {
        int source;
        if (comment.userId == AppRuntime.getAccountInfo().getUid()) {   // 自己
            source = 1;
        } else if(AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin) {
            source = 4;
        } else if(AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid) {
            source = 3;
        } else {
            source = 2;
        }
        return source;
    }

    /**
     * Inserts before the first comment whose stickState is not 2, so stuck comments stay on top.
     * For [stuck, stuck, normal] it lands at index 2. It is appended when the list is empty or
     * every comment is stuck.
     */
    public void insertComment(Comments.Comment comment) {
        for (int i = 0; i < view.comments.comments.size(); i++) {
            if (view.comments.comments.get(i).stickState != 2) {
                view.insertItem(i, comment);
                view.comments.comments.add(i, comment);
                break;
            }
        }

        // contains relies on Comment's equals. After the loop above, it is only false when nothing
        // was inserted.
        if (!view.comments.comments.contains(comment)) {
            view.comments.comments.add(comment);
            view.addItem(comment);
        }

        // Pre-increments the total, so 7 becomes 8 in both view.comments.total and
        // picCommentCount.count.
        picCommentCount.count = ++view.comments.total;
        updateCommentCount();

        view.commentAdapter.notifyDataSetChanged();

        view.resetInput();

        // Scrolls to the first row only when the context is an Activity. The cast requires the
        // list's layout manager to be a LinearLayoutManager.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) (view.getContext());
            int mContentHeight = DeviceManager.getScreenHeight(view.getContext());
            ((LinearLayoutManager) view.commentsList.getLayoutManager()).scrollToPosition(0);
        }
    }
}
