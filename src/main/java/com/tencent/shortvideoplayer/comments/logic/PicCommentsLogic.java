/*
 * Runs the comment section of a short-video page. As the presenter's CommentsView, it loads pages
 * of comments into the list held by PicCommentsView and keeps one running total in step across
 * view.comments.total, commentCount.count and the optional operation view model. Replies, long
 * presses, pin menus and delete dialogs go through sliding dialogs, protocol-buffer CsTask
 * requests and ReportTask events, and each outcome ends in a toast. The constructor registers the
 * object for application-wide activity lifecycle callbacks, so that resuming the player activity
 * can lift the phone-certification block. Call release afterwards to unregister it and to drop the
 * scroll listeners that bindScrollListener adds.
 */
package com.tencent.shortvideoplayer.comments.logic;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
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
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.adapter.PicCommentsLabelAdapter;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;
import com.tencent.shortvideoplayer.comments.entity.PicCommentCount;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenter;
import com.tencent.shortvideoplayer.comments.presenter.CommentsPresenterImpl;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.videoplayer.R;

/**
 * 视频评论逻辑
 */
public class PicCommentsLogic implements Application.ActivityLifecycleCallbacks, CommentsView {

    /**
     * Tag used by every LogUtil call in this class.
     */
    private final String logTag = "CommentsLogic";

    /**
     * Built in the constructor with this object as its view. Its page index decides whether
     * showLoading and hideLoading touch the loading view, and loadMoreComments asks it for the
     * next page.
     */
    public CommentsPresenter presenter;

    /**
     * Receives updateLabel(label, 1) when a comment carrying an inputLabel is inserted. It
     * receives updateLabel(label, 2) when such a comment is removed locally or deleted on the
     * server. release calls its release method.
     */
    public PicCommentsLabelAdapter labelAdapter;

    /**
     * Most methods read and write this view's widgets, lists and flags directly, and they assume
     * it is non-null.
     */
    public PicCommentsView view;

    /**
     * When true, showInput reapplies the default hint. showInput and replyComment set it to false.
     * hideInput sets it back to true, so a reply hint left over from an earlier reply is replaced
     * the next time the input opens.
     */
    public boolean hintNeedsUpdate = true;

    /**
     * A single placeholder object. It is added to the list when a loaded page has no comments and
     * when loading fails, and the adapter's isBadNetwork flag tells the two cases apart.
     */
    public FakeComment fakeComment = new FakeComment();

    /**
     * count holds the comment total shown with the labels.
     */
    private PicCommentCount commentCount = new PicCommentCount();

    /**
     * The comment being replied to. replyComment sets it and clears it again when the comment
     * belongs to the current user.
     */
    public Comments.Comment currentComment;

    private static int sequence = 0;

    /**
     * The presenter receives view.videoData at construction, so the view must already hold its
     * video data. The cast requires AppRuntime.getContext() to be an Application. Each constructed
     * instance needs a matching release call to undo the registration.
     */
    public PicCommentsLogic(PicCommentsView view) {
        this.view = view;
        presenter = new CommentsPresenterImpl(this, this.view.videoData);
        labelAdapter = new PicCommentsLabelAdapter(this.view);
        ((Application) AppRuntime.getContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Each call hands the same commentCount object, with its count and labels, to view.addItem.
     */
    public void updateCommentCount(){
        view.addItem(commentCount);
    }

    /**
     * Unregistering matters because the Application keeps a reference to this object until then,
     * and onActivityResumed would keep running. clearOnScrollListeners also removes every listener
     * that bindScrollListener has added.
     */
    public void release() {
        ((Application) AppRuntime.getContext()).unregisterActivityLifecycleCallbacks(this);
        if (labelAdapter != null) {
            labelAdapter.release();
        }
        view.commentsList.clearOnScrollListeners();
    }

    @Override
    public void onCommentsLoaded(Comments comments) {

        // Clears the bad-network flag that showLoadFailed sets, before the placeholder can be
        // added again below.
        view.commentsAdapter.isBadNetwork = false;
        // The server total replaces the stored one only when it is non-zero or this is the last
        // page. For example, page 1 reports 25. Page 2 reports total 0 with hasMore true, so 25 is
        // kept. A final page reporting 0 with hasMore false sets the total to 0.
        if (comments.total != 0 || !comments.hasMore) {
            view.comments.total = comments.total;
        }
        view.comments.hasMore = comments.hasMore;
        // An empty page adds the shared fakeComment placeholder instead of comments. The same
        // object is added by showLoadFailed, with isBadNetwork set to true.
        if (comments.comments != null && comments.comments.size() > 0) {
            // Loaded comments go both into the model list and into the adapter items.
            // removeComment and insertComment later keep these two in step.
            view.comments.comments.addAll(comments.comments);
            view.addItems(comments.comments);
        } else {
            view.addItem(fakeComment);
        }

        // Labels are replaced only when the page carries some. A null or empty label list keeps
        // the previous labels.
        if (comments.labels != null && comments.labels.size() > 0) {
            commentCount.labels.clear();
            commentCount.labels.addAll(comments.labels);
        }
        // Stored from hasMore. The scroll listener checks this flag before it starts another page
        // load.
        view.isHintPending = comments.hasMore;
        view.isCommentEnabled = false;
        // The count shown with the labels follows the total as kept above. notifyDataSetChanged
        // then redraws the list.
        commentCount.count = view.comments.total;
        view.picAdapter.notifyDataSetChanged();
        if (view.operationViewModel != null) {
            view.operationViewModel.setCommentCount(view.comments.total);
        }
    }

    @Override
    public void onCommentSent(Comments.Comment comment) {
        // Records a successful send with obj1 0, while updateComment records a failed send with
        // obj1 1. res2 falls back to "0" when there is no video data or its feed id is empty, and
        // anchor falls back to 0.
        new ReportTask().setModule("video_comment").setAction("send").put("obj1", 0)
                .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId)
                .put("anchor", view.videoData == null ? 0 : view.videoData.anchorUin)
                .put("obj3", MediaUtils.reportSource)
                .send();
    }

    @Override
    public void updateComment(Comments.Comment comment, int ret) {
        // When a comment is passed, ret picks the toast: 10003 and 10008 each have their own text,
        // and any other value shows the generic failure text. The comment is then taken out of the
        // list and the total, and the input gets focus again.
        if (comment != null) {
            if (ret == 10003) {
                showToast("发送失败，评论包含敏感字符");
            } else if (ret == 10008) {
                showToast("评论太快了，系统还没缓过来，请先等一下吧！");
            } else {
                showToast("评论失败");
            }
            removeComment(comment);
            view.focusInput();
        }

        // This report is sent whether or not a comment was passed.
        new ReportTask().setModule("video_comment").setAction("send").put("obj1", 1)
                .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId)
                .put("anchor", view.videoData == null ? 0 : view.videoData.anchorUin)
                .put("obj3", MediaUtils.reportSource)
                .send();
    }

    @Override
    public void showLoading() {
        // The loading view changes only once the presenter's page index is above 0, so the very
        // first load never shows it.
        if (presenter.getPageIndex() > 0) {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (presenter.getPageIndex() > 0) {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(View.GONE);
            }
        }
        view.isCommentEnabled = false;
    }

    @Override
    public void showLoadFailed() {
        LogUtil.i(logTag, "showBadNetworkConnection");
        // Reuses the same fakeComment object that an empty page adds, with isBadNetwork set so the
        // adapter can show the failure state.
        view.commentsAdapter.isBadNetwork = true;
        view.addItem(fakeComment);
        view.picAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the default hint when needed, opens the soft keyboard once, and shows the cover view
     * and the emoji switch.
     */
    public void showInput() {
        if (view.inputEdit != null) {
            if (hintNeedsUpdate) {
                view.hintText = "优质评论有机会被置顶哦~";
                // With text already typed, the hint is set only if it differs from the current
                // one. With an empty input, the hint is always set. If text is present and the
                // hint already matches, hintNeedsUpdate stays true.
                if (!TextUtils.isEmpty(view.inputEdit.getText().toString())) {
                    if (!view.hintText.equals(view.inputEdit.getHint().toString())) {
                        view.inputEdit.setHint(view.hintText);
                        hintNeedsUpdate = false;
                    }
                } else {
                    view.inputEdit.setHint(view.hintText);
                    hintNeedsUpdate = false;
                }
            }

            // isKeyboardShown stops showSoftInput from being called again while the keyboard is
            // open. hideInput clears the flag.
            if (!view.isKeyboardShown && view.inputEdit.getContext() != null) {
                IBinder windowToken = view.inputEdit.getWindowToken();
                UIUtil.showSoftInput(view.inputEdit.getContext(), windowToken);
                view.isKeyboardShown = true;
                if (view.inputLogic != null) {
                    view.inputLogic.showInputLables();
                }
            }

            // The cover and the emoji switch are shown even when the keyboard was already open.
            view.coverView.setVisibility(View.VISIBLE);
            view.smileSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showInput: it closes the keyboard if it is open, leaves input mode, hides the cover
     * and the emoji switch, and hides the input labels.
     */
    @Override
    public void hideInput() {
        if (view.inputEdit != null) {
            if (view.isKeyboardShown && view.inputEdit.getContext() != null) {
                IBinder windowToken = view.inputEdit.getWindowToken();
                UIUtil.hideSoftInput(view.inputEdit.getContext(), windowToken);
                view.isKeyboardShown = false;
            }

            view.isInputMode = false;
            view.coverView.setVisibility(View.GONE);
            // Cancels any pending focus task, so the input is not focused again after it has been
            // hidden.
            if (view.focusInputRunnable != null) {
                ThreadCenter.removeUITask(view.focusInputRunnable);
            }
            if (view.inputLogic != null) {
                view.inputLogic.hideInputLables();
            }
            hintNeedsUpdate = true;
            view.smileSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the bottom area into a no-permission prompt. reason picks both the button text and
     * what tapping the prompt layout does.
     */
    @Override
    public void showNoPermission(int reason, final long uin, String text, String btnText, final String bindPhoneUrl, final int noCredit) {
        LogUtil.i(logTag, "code = " + reason + ", uin = " + uin + ", text = " + text + ", btnText = " + btnText + ", bindPhoneUrl = " + bindPhoneUrl + ", noCredit = " + noCredit);

        // Switches to bottom-area mode 1 only when either bottom area is currently visible.
        // onPermissionGranted uses mode 0 and the scroll listener uses mode 2.
        if (view.noPermissionLayout.getVisibility() == View.VISIBLE || view.bottomInputBlock.getVisibility() == View.VISIBLE) {
            view.updateBottomArea(1);
        }
        // replyComment reads this flag to choose between opening the input and calling
        // updateBottomArea(1).
        view.isHorizontal = false;

        view.noPermissionReason.setText(text);
        // A non-empty btnText always wins. Otherwise reason 2 and reason 3 get resource strings,
        // and reason 1 hides the button. Reason 9901 also shows the layout, swaps in the
        // certification warning text and hides the button. Any other reason gets the default text
        // and an unclickable button. A 9901 call that passes btnText therefore never reaches the
        // 9901 branch.
        if (!TextUtils.isEmpty(btnText)) {
            view.noPermissionJumpButton.setText(btnText);
        } else if (reason == 2) {
            view.noPermissionJumpButton.setText(view.noPermissionJumpButton.getContext().getResources().getString(R.string.reason_not_join_fans_group));
        } else if (reason == 3) {
            view.noPermissionJumpButton.setText(view.noPermissionJumpButton.getContext().getResources().getString(R.string.reason_to_be_nobel_man));
        } else if (reason == 1) {
            view.noPermissionJumpButton.setVisibility(View.GONE);
        } else if (reason == 9901) {
            view.noPermissionLayout.setVisibility(View.VISIBLE);
            view.noPermissionReason.setText(PhoneCertificationText.commentsAlertWarning);
            view.noPermissionJumpButton.setVisibility(View.GONE);
        } else {
            view.noPermissionJumpButton.setText(view.noPermissionJumpButton.getContext().getResources().getString(R.string.reason_no_permission_default));
            view.noPermissionJumpButton.setClickable(false);
        }

        // Labels stay disabled until onPermissionGranted turns them back on.
        if (view.inputLabelList != null) {
            view.inputLabelList.setVisibility(View.GONE);
        }
        view.inputLogic.lableEnabled = false;

        // Click handlers are attached only for reasons 3, 2, 4 and 9901. For any other reason the
        // layout keeps whatever listener it had before.
        if (reason == 3) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(view.noPermissionLayout.getContext(), "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
                    // "&source=1" is appended to bindPhoneUrl as-is. handleForbidden starts the
                    // same activity in the same way.
                    intent.putExtra("bindPhoneUrl", bindPhoneUrl + "&source=1");
                    view.noPermissionLayout.getContext().startActivity(intent);
                    new ReportTask().setModule("video_comment").setAction("click_open").put("obj1", 0)
                            .put("obj3", MediaUtils.reportSource)
                            .put("res2",  view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId).send();
                }
            });
        } else if (reason == 2) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the join flow through the host module proxy for the uin that was
                    // passed in, then records the click with obj1 1.
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy()
                            .openJoinFansGroup(uin, 301);
                    new ReportTask().setModule("video_comment").setAction("click_open").put("obj1", 1)
                            .put("obj3", MediaUtils.reportSource)
                            .put("res2",  view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId).send();
                }
            });
        } else if (reason == 4) {
            // The comment_forbidden show report is sent once, when the prompt is set up for
            // noCredit 13001. The click is reported later, in handleForbidden.
            if (noCredit == 13001) {
                new ReportTask().setModule("comment_forbidden").setAction("show").send();
            }

            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleForbidden(bindPhoneUrl, noCredit);
                }
            });
        } else if (reason == 9901) {
            view.noPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReportTask().setModule("authentication_live_phone").setAction("comment").put("obj1", 0).send();
                    // The certification page is dispatched only while some activity is visible.
                    // The report before it is sent either way.
                    if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/phone_certification"), new Bundle());
                    }
                }
            });
        }
    }

    /**
     * Guests are sent to the login page, and nothing is reported for them. Logged-in users get the
     * bind-phone activity. noCredit 13001 then sends a credit-check report, and any other value
     * sends click_open with obj1 2.
     */
    void handleForbidden(String bindPhoneUrl, int noCredit) {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            Intent intent = new Intent();
            intent.setClassName(view.noPermissionLayout.getContext(), "com.tencent.now.app.userinfomation.activity.ForBindPhoneBlankActivity");
            intent.putExtra("bindPhoneUrl", bindPhoneUrl + "&source=1");
            view.noPermissionLayout.getContext().startActivity(intent);

            if (noCredit == 13001) {
                new ReportTask().setModule("comment_forbidden").setAction("check_credit").send();
            } else {
                new ReportTask().setModule("video_comment").setAction("click_open").put("obj1", 2)
                        .put("obj3", MediaUtils.reportSource)
                        .put("res2",  view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId).send();
            }
        }
    }

    /**
     * Restores the normal input after a permission check passes. It sets the hint and the
     * send-button text, re-enables labels, and may reopen the input.
     */
    @Override
    public void onPermissionGranted(String text, String btnText) {
        LogUtil.i(logTag, "text = " + text + ", btnText = " + btnText);

        // Mode 0 is used here, against mode 1 in showNoPermission, and again only when a bottom
        // area is visible.
        if (view.noPermissionLayout.getVisibility() == View.VISIBLE || view.bottomInputBlock.getVisibility() == View.VISIBLE) {
            view.updateBottomArea(0);
        }

        view.isHorizontal = true;

        // An empty text falls back to the permission_granted string. Both branches need inputEdit,
        // so nothing changes without it.
        if (!TextUtils.isEmpty(text) && view.inputEdit != null) {
            view.inputEdit.setHint(text);
            view.hintText = text;
        } else if (view.inputEdit != null) {
            LogUtil.w(logTag, "onPermissionGranted text ie empty! etinput use defualt hint ");
            view.hintText = view.noPermissionLayout.getContext().getResources().getString(R.string.permission_granted);
            view.inputEdit.setHint(view.hintText);
        }

        // An empty btnText falls back to the send_btn_text resource. Nothing changes when there is
        // no send button.
        if (!TextUtils.isEmpty(btnText) && view.sendButton != null) {
            view.sendButton.setText(btnText);
        } else if (view.sendButton != null) {
            LogUtil.w(logTag, "onPermissionGranted btnText ie empty! btnSend use defualt text ");
            view.sendButton.setText(view.sendButton.getContext().getString(R.string.send_btn_text));
        }

        // When the view has pendingRefresh set, the input is reopened at once through showInput.
        if (view.pendingRefresh) {
            showInput();
        }

        // After an activity result, the current user's medal info is fetched again for selfUid.
        if (view.hasActivityResult) {
            MedalInfoMgr.getInstance().fetchMedalInfoByUin(view.selfUid, 12);
        }

        view.inputLogic.lableEnabled = true;
    }

    /**
     * Goes through the host module proxy. It does nothing when the view has no context or the
     * module or its proxy is missing, so a toast can be silently dropped.
     */
    @Override
    public void showToast(final String msg) {
        if (view != null && view.getContext() != null) {
            if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null) {
                if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(msg);
                }
            }

        }
    }

    /**
     * Same guards as showToast, with a duration passed on to the proxy. The pin and unpin success
     * paths call it with 2.
     */
    public void showTimedToast(String msg, int duration) {
        if (view != null && view.getContext() != null) {
            if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class) != null) {
                if (RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy() != null) {
                    RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().showToast(msg, duration);
                }
            }

        }
    }

    /**
     * Removes a comment only locally, with no server call. updateComment uses it to roll back a
     * failed send, and the label update uses state 2, as a server delete does.
     */
    private void removeComment(Comments.Comment comment) {
        view.comments.comments.remove(comment);
        view.removeItem(comment);
        if (comment.inputLabel != null && labelAdapter != null) {
            labelAdapter.updateLabel(comment.inputLabel, 2);
        }

        // The count is decremented before it is assigned, so count and the operation view get the
        // new total, for example 8 becomes 7.
        commentCount.count = --view.comments.total;
        view.picAdapter.notifyDataSetChanged();
        if (view.operationViewModel != null) {
            view.operationViewModel.setCommentCount(view.comments.total);
        }
    }

    /**
     * Each call adds one more listener, so calling it twice makes every scroll event run twice.
     * release clears them all.
     */
    public void bindScrollListener() {
        // 给评论列表绑定滚动监听器
        view.commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 评论列表滚动状态发生了变化
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All of the work below runs only once scrolling has settled into the idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isCommentEnabled acts as the in-flight flag for paging. loadMoreComments
                    // sets it, and onCommentsLoaded and hideLoading clear it, so reaching the
                    // bottom again during a request does not start a second one.
                    if (!recyclerView.canScrollVertically(1)
                            && view.comments.comments.size() > 0
                            && !view.isCommentEnabled
                            && !view.isHintPending) {
                        loadMoreComments();
                    }

                    // Unlike the other reports, feedId here is taken as it is, with no fallback
                    // for an empty value.
                    String feedId;
                    if (view.videoData != null) {
                        feedId = view.videoData.feedId;
                    } else {
                        feedId = "0";
                    }

                    long anchor;
                    if (view.videoData != null) {
                        anchor = view.videoData.anchorUin;
                    } else {
                        anchor = 0L;
                    }

                    // scrollState holds the last dy from onScrolled, so a positive value means the
                    // last movement went toward the end of the list. isTouchEnabled works as a
                    // one-time latch, so the scroll report is sent only on the first such idle.
                    // obj2 is 2 for sourceType 4 and 1 otherwise.
                    if (view.scrollState > 0) {
                        if (!view.isTouchEnabled) {
                            view.isTouchEnabled = true;
                            if (view.videoData != null && view.videoData.sourceType == 4) {
                                new ReportTask().setModule("short_video").setAction("scroll").put("obj1", 1).put("obj2", 2)
                                        .put("res2", feedId)
                                        .put("anchor", anchor)
                                        .send();
                            } else {
                                new ReportTask().setModule("short_video").setAction("scroll").put("obj1", 1).put("obj2", 1)
                                        .put("res2", feedId)
                                        .put("anchor", anchor)
                                        .send();
                            }
                        }

                        view.updateInputState();
                    } else {
                        if (!view.isInputMode) {
                            hideInput();
                            view.updateBottomArea(2);
                        }
                    }

                    // Reset, so that a later idle with no onScrolled in between takes the branch
                    // above that closes the input.
                    view.scrollState = 0;

                    // 第一条评论展示完全
                    if (view.commentsList != null
                            && view.commentsList.getChildCount() > 0
                            && view.commentsList.getChildAt(0).getTop() == 0
                            && !view.isInputMode) {
                        view.isFirstLoad = true;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.isFirstLoad = false;
                            }
                        }, 100);
                    }
                }
            }

            // 评论列表滚动时触发
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every dy is logged and stored in scrollState for the idle handling above.
                LogUtil.i(logTag, "dy = " + dy);
                view.scrollState = dy;
                // At the very top, updateScrollState is called with true. In the middle, a
                // backward move also switches the bottom area to mode 2, and a forward move only
                // updates the scroll state. At the bottom, or with dy 0, nothing happens.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 滚到最顶部
                    updateScrollState(true);
                } else {
                    if (recyclerView.canScrollVertically(1)) {
                        if (dy < 0) {
                            view.updateBottomArea(2);
                            updateScrollState(false);
                        } else if (dy > 0) {
                            updateScrollState(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Packs both callbacks into the ExtensionData under fixed keys and dispatches it to the
     * sliding-dialog extension. Callers must put cmd, and menuName where needed, before calling.
     */
    private void showSlidingDialog(ExtensionData extensionData, BaseViewInterface.ItemClick click, BaseViewInterface.ShowDialogFinish showDialogFinish) {
        extensionData.putValue("dialog_finish", showDialogFinish);
        extensionData.putValue("item_click", click);
        ExtensionCenter.dispatch("short_video_sliding_dialog", extensionData);
    }

    /**
     * Guests are sent to the login page. Replying to the current user's own comment is refused
     * with a toast.
     */
    public void replyComment(Comments.Comment reply) {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            currentComment = reply;
            if (currentComment != null) {
                // Ownership here is checked against UserManager's current user uin, while
                // showStickMenu and getCommentType use AppRuntime's account uid.
                long myid = UserManager.getInstance().getCurrentUser().uin;
                if (currentComment.userId == myid) {
                    showToast("不能回复自己的评论");
                    currentComment = null;
                    return;
                }

                // The reply hint is "回复 " followed by nickName. When nickName has 6 or more
                // characters, only its first 5 are kept and "..." is appended, so a value of 6
                // characters still gets cut to 5.
                StringBuilder hint = new StringBuilder();
                hint.append("回复 ");
                if (currentComment.nickName.length() >= 6) {
                    hint.append(currentComment.nickName.substring(0, 5));
                    hint.append("...");
                } else {
                    hint.append(currentComment.nickName);
                }

                // Labels are turned off, and hintNeedsUpdate is set false so that showInput keeps
                // the reply hint instead of restoring the default.
                view.inputLogic.lableEnabled = false;
                hintNeedsUpdate = false;
                view.inputEdit.setText("");
                view.inputEdit.setHint(hint);

                // isHorizontal, set by the permission callbacks, decides between opening the input
                // and showing bottom-area mode 1.
                if (view.isHorizontal) {
                    view.showInput();
                } else {
                    view.updateBottomArea(1);
                }

                // obj1 is 0 when the input could be opened and 1 otherwise. obj2 2 is sent with
                // every reply click.
                new ReportTask().setModule("video_comment").setAction("click").put("obj1", view.isHorizontal ? 0 : 1).put("obj2", 2)
                        .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId)
                        .put("anchor", view.videoData == null ? 0 : view.videoData.anchorUin)
                        .put("obj3", MediaUtils.reportSource)
                        .send();
            }
        }
    }

    /**
     * For the current user's own comment, it opens a sliding dialog with cmd 5 in which position 0
     * leads to the delete confirmation, and it returns true. For anyone else's comment, it starts
     * a reply and returns false. A null comment returns true without doing anything.
     */
    public boolean onCommentLongPress(CommentStickLogic stickLogic, final Comments.Comment comment) {
        if (comment != null) {
            long myid = UserManager.getInstance().getCurrentUser().uin;
            if (comment.userId == myid) {
                ExtensionData extensionData = new ExtensionData();
                final Comments tempComments = view.comments;
                extensionData.putValue("cmd", 5);
                showSlidingDialog(extensionData, new BaseViewInterface.ItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                showDeleteDialog(comment);
                                break;
                        }
                    }
                }, new BaseViewInterface.ShowDialogFinish() {
                    @Override
                    public void onFinishShow(SparseArray<TextView> textViews) {
                    }
                });
            } else {
                replyComment(comment);
                return false;
            }
        }

        return true;
    }

    /**
     * Pinned comments (stickState 2) get an unpin menu, and all others get a pin menu. The current
     * user's own comments have no reply entry, so the menu positions shift. For an own comment, 0
     * is pin or unpin and 1 is delete. For others, 0 is reply, 1 is pin or unpin, and 2 is delete.
     */
    public boolean showStickMenu(final PicCommentStickLogic stickLogic, final Comments.Comment comment) {
        ExtensionData extensionData = new ExtensionData();
        final Comments tempComments = view.comments;
        // Ownership decides which menu names are shown and how the tapped positions are read.
        final boolean ownComment = (comment.userId == AppRuntime.getAccountInfo().getUid());
        if (comment.stickState == 2) {
            extensionData.putValue("cmd", 4);
            if (ownComment) {
                extensionData.putValue("menuName", new String[]{"取消置顶", "删除"});
            } else {
                extensionData.putValue("menuName", new String[]{"回复", "取消置顶", "删除"});
            }
            showSlidingDialog(extensionData, new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Any position that no case returns on falls through to the unpin request. For
                    // example, a non-owner tapping position 1 reaches unstickComment.
                    if (ownComment) {
                        switch (position) {
                            case 1:
                                showDeleteDialog(comment);
                                return;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                // The reply is posted to the UI thread 100 ms later rather than
                                // run inside the dialog's click.
                                ThreadCenter.postDelayedUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        replyComment(comment);
                                    }
                                }, 100);
                                return;
                            case 2:
                                showDeleteDialog(comment);
                                return;
                        }
                    }

                    stickLogic.unstickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                        @Override
                        public void onRecv(long commentId, int ret, String text) {
                            // Any non-zero ret shows the failure toast. Only ret 0 unpins the
                            // comment locally, shows a two-unit toast and reports stat 1.
                            if (ret != 0) {
                                showToast("取消置顶失败！");
                            } else {
                                stickLogic.unpinComment(comment);
                                showTimedToast("取消置顶成功！", 2);
                                reportStickStats(1);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LogUtil.e(logTag, "unstick comment onError! error_code is: " + errorCode + " msg is: " + errorMsg);
                            showToast("取消置顶失败！");
                        }

                        @Override
                        public void onTimeout() {
                            LogUtil.e(logTag, "unstick comment onTimeout!");
                            showToast("取消置顶失败！");
                        }
                    });
                }
            }, new BaseViewInterface.ShowDialogFinish() {
                @Override
                public void onFinishShow(SparseArray<TextView> textViews) {
                }
            });
        } else {
            extensionData.putValue("cmd", 3);
            if (ownComment) {
                extensionData.putValue("menuName", new String[]{"置顶", "删除"});
            } else {
                extensionData.putValue("menuName", new String[]{"回复", "置顶", "删除"});
            }
            showSlidingDialog(extensionData, new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int position) {
                    if (ownComment) {
                        switch (position) {
                            case 1:
                                showDeleteDialog(comment);
                                return;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                ThreadCenter.postDelayedUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        replyComment(comment);
                                    }
                                }, 100);
                                return;
                            case 2:
                                showDeleteDialog(comment);
                                return;
                        }
                    }

                    // The local pinned list is checked against a limit of 10 before any request is
                    // sent. The server's ret 10007 shows the same toast.
                    if (tempComments.stickedComments.size() >= 10) {
                        showToast("最多置顶十条评论！");
                    } else {
                        stickLogic.stickComment(view.videoData, comment, new CommentStickLogic.CommentStickListener() {
                            @Override
                            public void onRecv(long commentId, int ret, String text) {
                                if (ret != 0) {
                                    if (ret == 10007) {
                                        showToast("最多置顶十条评论！");
                                    } else {
                                        showToast("置顶失败！");
                                    }
                                } else {
                                    // The comment is pinned locally only when the response's
                                    // comment id matches the one that was requested.
                                    if (comment.commentId != commentId) {
                                        showToast("Wrong id！");
                                    } else {
                                        stickLogic.pinComment(comment);
                                        showTimedToast("置顶成功！", 2);
                                        reportStickStats(0);
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                LogUtil.e(logTag, "stick comment onError! error_code is: " + errorCode + " msg is: " + errorMsg);
                                showToast("置顶失败！");
                            }

                            @Override
                            public void onTimeout() {
                                LogUtil.e(logTag, "stick comment onTimeout!");
                                showToast("置顶失败！");
                            }
                        });
                    }
                }
            }, new BaseViewInterface.ShowDialogFinish() {
                @Override
                public void onFinishShow(SparseArray<TextView> textViews) {

                }
            });
        }

        return true;
    }

    /**
     * Does nothing while isFirstLoad is held by the idle handler. Otherwise it records whether the
     * list is at the top, may send a one-time list_view report, and passes the vertical scroll on.
     */
    private void updateScrollState(final boolean listTop) {
        if (!view.isFirstLoad) {
            view.isLoading = listTop;

            int dy = view.getVerticalScroll();
            // The report waits until the player container has been measured and the context is an
            // Activity. isVisibleToUser then limits it to one report per view.
            if (!view.isVisibleToUser && view.playerContainer != null && view.playerContainer.getMeasuredHeight() > 0 && view.getContext() instanceof Activity) {
                boolean actual = false;
                Activity activity = (Activity) view.getContext();
                int screenHight = DeviceManager.getScreenHeight(view.getContext());
                // Counted as in view when the container fits below the status bar, or when its
                // height minus dy fits with 50dp to spare. For example, with a 2000px screen, a
                // 60px status bar, 150px for 50dp and a 2500px container, dy 700 gives 1800
                // against 1790 and fails, while dy 710 gives 1790 and passes.
                if (view.playerContainer.getMeasuredHeight() <= screenHight - ViewUtils.getStatusBarHeight(activity)) {
                    actual = true;

                } else if (view.playerContainer.getMeasuredHeight() - dy <= screenHight - ViewUtils.getStatusBarHeight(activity) - DeviceManager.dip2px(view.getContext(), 50)) {
                    actual = true;
                }

                if (actual) {
                    view.isVisibleToUser = true;
                    new ReportTask().setModule("video_comment").setAction("list_view").put("obj1", view.isHorizontal ? 0 : 1)
                            .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId)
                            .put("anchor", view.videoData == null ? 0 : view.videoData.anchorUin)
                            .put("obj3", MediaUtils.reportSource)
                            .send();
                }
            }

            // The operation view model receives dy on every call that gets past the isFirstLoad
            // check.
            if (view.operationViewModel != null) {
                view.operationViewModel.onCommentsScrolled(dy);
            }
        }
    }

    /**
     * obj1 is 2 for sourceType 4 and 1 otherwise. obj2 is ret, which is 0 for pin and 1 for unpin.
     * obj3 is 0 for the publisher, 1 for the anchor and 2 for anyone else. The publisher check
     * comes first, so a user who is both counts as publisher.
     */
    private void reportStickStats(final int ret) {
        if (view.videoData.sourceType == 4) {
            if (AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", ret).put("obj3", 0).send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", ret).put("obj3", 1).send();
            } else {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 2).put("obj2", ret).put("obj3", 2).send();
            }
        } else {
            if (AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", ret).put("obj3", 0).send();
            } else if (AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin) {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", ret).put("obj3", 1).send();
            } else {
                new ReportTask().setModule("short_video").setAction("stick").put("obj1", 1).put("obj2", ret).put("obj3", 2).send();
            }
        }
    }

    /**
     * Without a network connection it only shows a toast and leaves isCommentEnabled as it was, so
     * a later scroll can try again.
     */
    public void loadMoreComments() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("网络不可用，请检查你的网络配置");
        } else {
            view.isCommentEnabled = true;
            presenter.loadComments();
        }
    }

    /**
     * Only the resume callback does any work. The other lifecycle methods are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Called for every activity in the app, so it filters for StoryPlayVideoActivity. If the
     * certification warning is still shown but PhoneCertificationMgr no longer reports forbidden,
     * permission is granted with null texts, which brings in the default hint and button text.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof StoryPlayVideoActivity) {
            if (!RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()
                    && view.noPermissionReason.getText().toString().equalsIgnoreCase(PhoneCertificationText.commentsAlertWarning)) {
                onPermissionGranted((String) null, (String) null);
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
     * Builds the delete request from the comment id and the feed id's bytes in the platform
     * default charset. A tips id is added only for comments that carry an input label.
     */
    private void requestDeleteComment(final Comments.Comment comment) {
        ProtocolShortVideoComments.DelCommentReq req = new ProtocolShortVideoComments.DelCommentReq();
        req.comment_id.set(comment.commentId);
        req.feed_id.set(ByteStringMicro.copyFrom(view.videoData.feedId.getBytes()));
        if (comment.inputLabel != null) {
            req.tips_id.set(comment.inputLabel.id);
        }

        // Result 0 runs the success path. A non-zero result, a parse error, a channel error and a
        // timeout all end in onDeleteFailed.
        new CsTask().setCmd(857).setSubCmd(3).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                ProtocolShortVideoComments.DelCommentResp resp = new ProtocolShortVideoComments.DelCommentResp();
                try {
                    resp.mergeFrom(bytes);
                    if (resp.result.get() == 0) {
                        UIUtil.showToast("删除评论成功", false);
                        // The new total comes from the adapter's removeById, not from decrementing
                        // view.comments.total as removeComment does.
                        int total = view.commentsAdapter.removeById(comment.commentId);
                            commentCount.count = total;
                        view.removeItem(comment);
                        view.picAdapter.notifyDataSetChanged();
                        view.operationViewModel.setCommentCount(total);
                        // Other listeners learn of the delete through this event, which carries
                        // the feed id, true and the new total.
                        EventCenter.post(new DeleteCommentEvent(comment, view.videoData.feedId.toString(), true, total));
                        if (comment.inputLabel != null) {
                            labelAdapter.updateLabel(comment.inputLabel, 2);
                        }
                        int type = getCommentType(comment);
                        reportDeleteResult(type, true);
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
            public void onError(int errorCode, String errorMsg) {
                onDeleteFailed(comment);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override public void onTimeout() {
                onDeleteFailed(comment);
            }
        }).sendMessage(req);
    }

    /**
     * Cancel only dismisses the dialog. Confirm sends the delete request and reports the click
     * before any result comes back.
     */
    private void showDeleteDialog(final Comments.Comment comment) {
        NowDialogUtil.createDialog(view.getContext(), null, "确定要删除评论吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteComment(comment);
                int type = getCommentType(comment);
                reportDeleteClick(type);
            }
        }).show();
    }

    /**
     * The failure toast appears only while the comment is still in the adapter. The failure result
     * is reported in every case.
     */
    private void onDeleteFailed(Comments.Comment comment) {
        if (view.commentsAdapter.containsComment(comment)) {
            showToast("删除评论失败");
        }
        reportDeleteResult(getCommentType(comment), false);
    }

    /**
     * Records the confirm click, with obj1 set to the type from getCommentType.
     */
    private void reportDeleteClick(int obj1) {
        new ReportTask().setModule("video_comment").setAction("click_delete")
                .put("obj1", obj1)
                .put("obj3", MediaUtils.reportSource)
                .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId).send();
    }

    /**
     * Records the delete outcome: obj2 is 1 for success and 2 for failure.
     */
    private void reportDeleteResult(int obj1, boolean isSuccess) {
        new ReportTask().setModule("video_comment").setAction("click_delete_ok")
                .put("obj1", obj1)
                .put("obj2", isSuccess ? 1 : 2)
                .put("obj3", MediaUtils.reportSource)
                .put("res2", view.videoData == null || TextUtils.isEmpty(view.videoData.feedId) ? "0" : view.videoData.feedId).send();
    }

    /**
     * Returns 1 for the current user's own comment, 4 when the user is the anchor, 3 when the user
     * is the publisher, and 2 otherwise. The checks run in that order, so an anchor deleting their
     * own comment gets 1.
     */
    private int getCommentType(Comments.Comment comment) {
        return comment.userId == AppRuntime.getAccountInfo().getUid() ? 1 :
                AppRuntime.getAccountInfo().getUid() == view.videoData.anchorUin ? 4 :
                        AppRuntime.getAccountInfo().getUid() == view.videoData.publisherUid ? 3 :
                                2;
    }

    /**
     * Places the new comment just before the first comment that is not pinned, so it lands after
     * the pinned block. Its adapter position is i + 3. For example, with two pinned comments
     * first, the model index is 2 and the adapter position is 5.
     */
    public void insertComment(Comments.Comment comment) {
        for (int i = 0; i < view.comments.comments.size(); i++) {
            if (view.comments.comments.get(i).stickState != 2) {
                view.insertItem(i + 3, comment);
                view.comments.comments.add(i, comment);
                break;
            }
        }

        // When the loop found no unpinned comment, because the list is empty or every comment is
        // pinned, the comment is appended at the end of both lists.
        if (!view.comments.comments.contains(comment)) {
            view.comments.comments.add(comment);
            view.addItem(comment);
        }

            // The count is incremented before it is assigned, so count gets the new total, for
            // example 7 becomes 8. removeComment decrements the same field by one.
            commentCount.count = ++view.comments.total;
        view.picAdapter.notifyDataSetChanged();
        if (view.operationViewModel != null) {
            view.operationViewModel.setCommentCount(view.comments.total);
        }

        // Then the input is cleared, the label is marked with state 1, and the bottom area goes
        // back to mode 2.
        view.resetInput();
        if (comment.inputLabel != null) {
            labelAdapter.updateLabel(comment.inputLabel, 1);
        }
        view.updateBottomArea(2);

        // Only for an Activity context, the list scrolls to adapter position 2 with a 60dp offset.
        // The layout manager must be a LinearLayoutManager for the cast to work.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            int screenHeight = DeviceManager.getScreenHeight(view.getContext());
            ((LinearLayoutManager) view.commentsList.getLayoutManager()).scrollToPositionWithOffset(2, DeviceManager.dip2px(60));
        }
    }

    public class TopicContent {

    }

}
