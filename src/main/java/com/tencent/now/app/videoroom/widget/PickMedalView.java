/*
 * Shows a paged picker of the user's fan-group medals in a video room and lets the user wear one,
 * remove one, or join or renew a fan group to get one. A tap on a medal in the PageMedalView comes
 * back through clickMedalListener, which records the medal and a STATE_* value and relabels the
 * action button. onButtonClick then reads that same state to send a wear or remove request, or to
 * open the join/renew dialog. Loading, error, medal-list and no-medal panels are swapped by
 * setLoadingState, showErrorView, showAddGroupView and toggleLoading, while CsTask callbacks
 * update the same fields when replies arrive. The host must call setmRoomContext before any
 * request or dialog path runs, because those paths read roomContext and activity.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_activity_business.ilive_group_reward;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.entity.FansGroupInfoItem;
import com.tencent.now.app.videoroom.logic.FansGroupHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.CircleImageView;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowActivityEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 挑选勋章
 */
public class PickMedalView extends LinearLayout {

    /**
     * Shared tag for every log line written by this view, both through LogUtil and through
     * android.util.Log.
     */
    private String logTag = "PickMedalView|GiftAnimation";


    /**
     * One listener serves three views. The action button and the error view both go to
     * onButtonClick, so tapping the error panel retries whatever the current state and
     * selectedMedal call for.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lmp_click_btn) {
                onButtonClick();
            } else if (v.getId() == R.id.lmp_user_info_container_ll) {
                // Opens the anchor page only when a medal has been picked. With no selection the
                // tap does nothing and sends no report.
                if (selectedMedal != null) {

                    new ReportTask().setModule("fans_group")
                            .setAction("single_medal_page")
                            .put("obj1", 4).send();

                    Bundle bundle = new Bundle();
                    // The selected medal's anchor uid is sent under both the "uin" and "anchorUin"
                    // keys, and both room ids come from roomContext, so setmRoomContext must have
                    // been called first.
                    bundle.putLong("uin", selectedMedal.anchorUid);
                    bundle.putLong("mainRoomId", roomContext.getMainRoomId());
                    bundle.putLong("roomId", roomContext.getSubRoomId());
                    bundle.putLong("anchorUin", selectedMedal.anchorUid);
                    RoomEventCenter.getInstance().dispatchEvent(new ShowActivityEvent(
                            bundle, activity,
                            4098
                    ).setType(263));
                }

            } else if (v.getId() == R.id.lmp_error_view) {
                onButtonClick();
            }
        }
    };

    /**
     * Registered on the pager in initViews. Every medal tap stores the item and state first, so
     * that onButtonClick and the user-info tap act on the most recent pick.
     */
    OnClickMedalListener clickMedalListener = new OnClickMedalListener() {
        @Override
        public void onMedalClick(@STATE int state, MedalItem item) {
            PickMedalView.this.selectedMedal = item;
            PickMedalView.this.state = state;
            switch (state) {
                // STATE_USE labels the button with the un-use text, and onButtonClick answers it
                // with opType 0. So this state belongs to the medal that is being worn now.
                case STATE_USE:
                    // A medal from the current room's own group hides the avatar. A medal from
                    // another anchor shows that anchor's logo and name, formatted through
                    // format_fans_group_medal.
                    if (giftPager.isCurrentRoomMedal(item)) {
                        avatarImage.setVisibility(View.GONE);
                        infoText.setText("");
                    } else {

                        avatarImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(item.logoUrl, avatarImage, getGiftDisplayImageOptions());
                        infoText.setText(String.format(
                                getContext().getString(R.string.format_fans_group_medal),
                                item.anchorName));
                    }
                    clickButton.setEnabled(true);
                    clickButton.setText(R.string.lmp_un_use);
                    break;
                // STATE_WEAR is a medal the user may put on. onButtonClick sends opType 1 for it,
                // and for the current room's medal the hint suggests wearing that one.
                case STATE_WEAR:
                    if (giftPager.isCurrentRoomMedal(item)) {
                        avatarImage.setVisibility(View.GONE);
                        infoText.setText(R.string.medal_use_cur_room_better);
                    } else {
                        avatarImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(item.logoUrl, avatarImage, getGiftDisplayImageOptions());
                        infoText.setText(String.format(
                                getContext().getString(R.string.format_fans_group_medal),
                                item.anchorName));
                    }
                    clickButton.setEnabled(true);
                    clickButton.setText(R.string.lmp_use);
                    break;
                // The user has no medal here. fansGroupExpired picks between the renew and join
                // wording, but both paths end in showRenewDialog when the button is tapped.
                case STATE_ADD:
                    avatarImage.setVisibility(View.GONE);
                    if (fansGroupExpired) {
                        infoText.setText(R.string.hint_renew_group_get_medal);
                        clickButton.setEnabled(true);
                        clickButton.setText(R.string.hint_renew_group_get_medal_btn_tv);
                    } else {
                        infoText.setText(R.string.hint_add_group_get_medal);
                        clickButton.setEnabled(true);
                        clickButton.setText(R.string.lmp_hint_add_group);
                    }
                    break;
                // Nothing is selected, so the button is disabled. The avatar bitmap is cleared but
                // its visibility is left as it was.
                case STATE_EMPTY:
                    clickButton.setEnabled(false);
                    infoText.setText("");
                    avatarImage.setImageBitmap(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last STATE_* value. It is set by medal taps, by a successful wear (STATE_USE) and by
     * clearSelectedMedal (STATE_EMPTY), and onButtonClick reads it.
     */
    private int state;
    private Button clickButton;
    private MedalItem selectedMedal;
    /**
     * Set by the host. It decides the STATE_ADD wording in both the medal listener and
     * onButtonClick.
     */
    private boolean fansGroupExpired;
    private long balance;//余额
    private final float halfTurnAngle = 180F;

    /**
     * inflate attaches layout_medal_pick to this view, so the later findViewById calls on this
     * view and the ones on topContainer search the same tree.
     */
    private void initViews(Context context) {
        ViewGroup topContainer =
                (ViewGroup) inflate(getContext(), R.layout.layout_medal_pick, this);
        pointRadioGroup = (RadioGroup) topContainer.findViewById(R.id.lmp_point_rg);
        giftPager = (PageMedalView) topContainer.findViewById(R.id.lmp_gift_pgv);
        avatarImage = (CircleImageView) topContainer.findViewById(R.id.lmp_avatar_civ);
        infoText = (TextView) topContainer.findViewById(R.id.lmp_info_tv);
        noInfoImage = (ImageView) topContainer.findViewById(R.id.lmp_no_info_iv);
        noInfoHint = (TextView) topContainer.findViewById(R.id.lmp_no_info_hint_tv);
        noMedalView = topContainer.findViewById(R.id.lmp_no_medal_view_ll);
        addGroupButton = (Button) topContainer.findViewById(R.id.lmp_add_group_btn);
        allContainer = topContainer.findViewById(R.id.lmp_all_container_ll);
        loadingProgress = (ProgressBar) topContainer.findViewById(R.id.lmp_loading_pb);
        errorView = topContainer.findViewById(R.id.lmp_error_view);
        errorView.setOnClickListener(clickListener);
        clickButton = (Button) findViewById(R.id.lmp_click_btn);
        clickButton.setOnClickListener(clickListener);
        View usernfoContainer = findViewById(R.id.lmp_user_info_container_ll);
        usernfoContainer.setOnClickListener(clickListener);

        // Keeps the dot indicators in step with the pager and asks the pager to refresh the page
        // it lands on.
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bounds check is needed because refreshIndicators builds no dots when there
                // is at most one page, and the pager can change pages before the dots are rebuilt.
                if (position < pointRadioGroup.getChildCount()) {
                    ((RadioButton) pointRadioGroup.getChildAt(position)).setChecked(true);
                }
                LogUtil.i(logTag, "onPageSelected");
                giftPager.refreshPage();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both constructors run initViews, so this internal listener is in place before any setter
        // is called.
        giftPager.setOnClickMedalListener(clickMedalListener);
    }

    private Activity activity;

    public PickMedalView(Context context) {
        super(context);
        initViews(context);
    }

    public PickMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private RoomContext roomContext;

    /**
     * Becomes true after a notify request gets a reply. showAddGroupView reads it so that a
     * rebuilt no-medal panel still shows the "already notified" text.
     */
    boolean notified = false;

    /**
     * 主播id
     */
    private long anchorId;

    /**
     * Used as the anchor for notify and renew requests only when roomContext.roomType is 10001. A
     * value of 0 hides the notify button in showAddGroupView.
     */
    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setFansGroupExpired(boolean fansGroupExpired) {
        this.fansGroupExpired = fansGroupExpired;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * Must be called before any click that reaches adornMedal's callers, notifyAnchorOpenGroup,
     * showRenewDialog or the user-info tap, because those use the room context and host activity.
     */
    public void setmRoomContext(RoomContext context, Activity activity) {
        this.roomContext = context;
        this.activity = activity;
    }

    /**
     * 初始化数据
     *
     * @param medalList      勋章列表 可以为空 如果为空且不在加载中 显示添加粉丝团界面
     * @param medalItemToUse 要默认显示的勋章
     * @param loading        是否加载中
     */
    public void setMedalList(List<MedalItem> medalList, MedalItem medalItemToUse,
                             boolean loading) {
        // The list always goes to the pager first. The add-group panel replaces it only when
        // loading has finished and there is nothing to show.
        giftPager.setMedalList(medalList, medalItemToUse, loading);
        // Because && binds tighter than ||, this reads as (null and not loading) or (non-null,
        // empty and not loading). For example, an empty list with loading=true shows nothing
        // extra, and the same list with loading=false shows the add-group panel.
        if ((medalList == null && !loading) || (medalList != null && medalList.isEmpty())
                && !loading) {
            showAddGroupView();
        }
    }

    /**
     * 初始化指示器
     * 给外部提供接口 控制radio button添加
     */
    public void refreshIndicators() {
        // Old dots are always removed first, so calling this again after the page count changes
        // never leaves extra buttons.
        pointRadioGroup.removeAllViews();
        int pageNum = giftPager.getPageNum();
        // With 0 or 1 pages the group is INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        if (pageNum <= 1) {
            pointRadioGroup.setVisibility(View.INVISIBLE);
        } else {
            pointRadioGroup.setVisibility(View.VISIBLE);
            List<RadioButton> pointRbList = new ArrayList<>();
            for (int i = 0; i < pageNum; i++) {
                RadioButton rb = new RadioButton(getContext());
                rb.setButtonDrawable(null);
                rb.setBackgroundResource(R.drawable.selector_gift_indicator_bg);
                pointRbList.add(rb);
                // Each dot is indicatorDipSize (6dp) square with a right margin of the same size.
                // For example, 3 pages take 3×6dp of dots plus 3×6dp of gaps.
                int sizePx = DeviceManager.dip2px(getContext(), indicatorDipSize);
                RadioGroup.LayoutParams lp =
                        new RadioGroup.LayoutParams(sizePx, sizePx);
                lp.setMargins(0, 0, sizePx, 0);
                pointRadioGroup.addView(rb, lp);
            }
            // The list holds exactly pageNum buttons, so the pager's current item must be below
            // pageNum or get() will throw.
            if (pointRbList.size() > 0) {
                pointRbList.get(giftPager.getCurrentItem()).setChecked(true);
            }
        }
    }

    private RadioGroup pointRadioGroup;
    private PageMedalView giftPager;
    private View noMedalView;//用户没开通任何勋章view
    private View allContainer;//全部容器
    private ProgressBar loadingProgress;//loading界面
    private View errorView;//失败界面
    private CircleImageView avatarImage;//头像
    private TextView infoText;//信息
    private Button addGroupButton;
    private ImageView noInfoImage;//没有任何勋章的图片
    private TextView noInfoHint;//没有任何勋章的提示文字

    /**
     * 加载中状态 可能没有
     *
     * @param loading 加载中状态
     */
    public void setLoadingState(boolean loading) {
        // Turning loading on also hides the no-medal panel. Turning it off brings the medal
        // container back but leaves the no-medal panel as it was. Either way the error panel is
        // hidden.
        if (loading) {
            allContainer.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            noMedalView.setVisibility(View.GONE);
        } else {
            allContainer.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * 加载失败界面
     * 可点击重试
     */
    public void showErrorView() {
        // Hides every other panel, so only the retry view is visible. A tap on it goes back
        // through onButtonClick.
        allContainer.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        noMedalView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置勋章点击监听
     *
     * @param vl 点击勋章监听器
     */
    public void setOnItemClickListener(OnClickMedalListener vl) {
        // Hands the listener to the pager, which is the same setter initViews uses for
        // clickMedalListener.
        giftPager.setOnClickMedalListener(vl);
    }

    /**
     * 选择对应的item
     *
     * @param medalItemToUse 选中的item
     */
    public void selectMedal(MedalItem medalItemToUse) {
        giftPager.selectMedal(medalItemToUse);
    }

    public void setOnMedalChangeListener(
            OnMedalChangeListener listener) {
        medalChangeListener = listener;
    }

    /**
     * Told the medal now worn after a successful wear, and told null after a successful remove.
     */
    public interface OnMedalChangeListener {
        void onMedalChanged(MedalItem medal);
    }

    private OnMedalChangeListener medalChangeListener;

    /**
     * 显示添加粉丝团界面
     */
    private void showAddGroupView() {
        // The medal list is hidden in both branches. The no-medal panel is then filled in one of
        // two ways, depending on whether the pager has group info for this anchor.
        allContainer.setVisibility(View.GONE);
        // No group info means the anchor has no fan group. The button here asks the anchor to open
        // one rather than joining.
        if (giftPager.groupInfo == null) {
            Log.d(logTag, "showAddGroupView:  是否开通粉丝团，没有开通");
            noMedalView.setVisibility(View.VISIBLE);
            noInfoImage.setImageResource(R.drawable.icon_anchor_no_badge);
            noInfoHint.setText(R.string.lmp_hint_presenter_no_group);
            addGroupButton.setText(R.string.lmp_hint_presenter_to_open_group);
            // After an earlier successful notify, the button text changes to the already-notified
            // wording.
            if (notified) {
                addGroupButton.setClickable(false);
                addGroupButton.setText(R.string.hint_already_notify);
            }
            // The listener is attached again on each call, which replaces the one attached
            // earlier.
            addGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyAnchorOpenGroup();
                }
            });
            // With no anchorId set there is no one to notify, so the button is removed from
            // layout.
            if (anchorId == 0) {
                addGroupButton.setVisibility(View.GONE);
            } else {
                addGroupButton.setVisibility(View.VISIBLE);
            }
        } else {
            // The anchor has a group but the user has no medal from it, so the button opens the
            // join/renew confirmation instead.
            noInfoImage.setImageResource(R.drawable.icon_anchor_no_badge);
            noInfoHint.setText(R.string.add_group_hint);
            addGroupButton.setText(R.string.hint_add_fans_group_t);
            Log.d(logTag, "showAddGroupView:  是否开通粉丝团，在这列应该是有的");
            noMedalView.setVisibility(View.VISIBLE);
            addGroupButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRenewDialog();
                        }
                    }
            );
            allContainer.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 配戴勋章
     */
    private void adornMedal(final MedalItem medal, final int opType) {
        // opType 1 puts the medal on and 0 takes it off, as the success branch below shows. A null
        // medal sends the request without a medal_id.
        ilive_user_basic_info.UserAdornMedalReq req =
                new ilive_user_basic_info.UserAdornMedalReq();
        req.uid.set(UserManager.getInstance().getCurrentUser().uin);
        if (medal != null) {
            req.medal_id.set(medal.medalId);
        }
        req.op_type.set(opType);
        req.medal_type.set(4);
        // The spinner replaces the medal container until one of the three callbacks runs.
        setLoadingState(true);
        final CsTask task = new CsTask();
        task.setCmd(0x22b).setSubCmd(6)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errMsg) {
                        // An error shows the retry panel instead of the medal list. A timeout,
                        // below, only restores the list with no message.
                        LogUtil.i(logTag, "onError : %d, %s", errorCode, errMsg);
                        showErrorView();
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(logTag, "onTimeout timeout");
                        setLoadingState(false);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        setLoadingState(false);
                        ilive_user_basic_info.UserAdornMedalRsp rsp =
                                new ilive_user_basic_info.UserAdornMedalRsp();
                        // A parse failure is only printed, and the code still goes on to read
                        // rsp.result from the partly filled message.
                        try {
                            rsp.mergeFrom(bytes);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                        if (rsp.result.get() == 0) {
                            // After a wear, the button flips to un-use and state becomes
                            // STATE_USE, so the next tap sends opType 0 for the same medal.
                            if (opType == 1) {
                                UIUtil.showToast(getContext().getString(R.string.hint_adorn_success), false);
                                clickButton.setText(R.string.lmp_un_use);
                                giftPager.selectMedal(medal);
                                //返回medal信息
                                if (medalChangeListener != null) {
                                    medalChangeListener.onMedalChanged(medal);
                                }
                                state = STATE_USE;
                            } else {
                                // A successful remove clears the selection in the pager, the
                                // listener and the local fields.
                                clearSelectedMedal();
                            }
                        } else {
                            // Shown for any non-zero result, whichever opType was sent.
                            UIUtil.showToast(getContext().getString(R.string.hint_adorn_fail), false);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * 清空选择
     */
    private void clearSelectedMedal() {
        // The pager is told about the empty selection and its medals are updated before the
        // listener hears about it, which keeps the pager and the listener in agreement.
        giftPager.selectMedal(null);
        giftPager.updateMedals();
        if (medalChangeListener != null) {
            medalChangeListener.onMedalChanged(null);
        }
        selectedMedal = null;
        state = STATE_EMPTY;
        // The button is disabled here, matching the STATE_EMPTY handling in the medal listener.
        clickButton.setEnabled(false);
    }

    /**
     * Sends a request asking the anchor to open a fan group. While it runs, only the spinner is
     * shown, and every callback goes back to the no-medal panel.
     */
    private void notifyAnchorOpenGroup() {

        new ReportTask().setModule("fans_group")
                .setAction("send_kaitong_request")
                .send();

        toggleLoading(false);
        ilive_user_basic_info.SendAnchorOpenFansMedalMessageReq req =
                new ilive_user_basic_info.SendAnchorOpenFansMedalMessageReq();
        req.uid.set(UserManager.getInstance().getCurrentUser().getUin());
        // Rooms of type 10001 use the anchorId set by the host. Other rooms use the room context's
        // anchor uid.
        if (roomContext.roomType == 10001) {
            req.anchor_id.set(anchorId);
        } else {
            req.anchor_id.set(roomContext.getAnchorUid());
        }
        // The long main room id is narrowed to int to fit the request field.
        req.room_id.set((int) roomContext.getMainRoomId());
        final CsTask task = new CsTask();
        task.setCmd(0x22B).setSubCmd(7)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errMsg) {
                        // An error restores the no-medal view, so the notify button can be tapped
                        // again.
                        toggleLoading(true);
                        LogUtil.i(logTag, "onError : %d, %s", errorCode, errMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        toggleLoading(true);
                        LogUtil.i(logTag, "onTimeout timeout");
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        // The reply's result field is not read here. Any received reply shows the
                        // success toast, sets notified, and disables the button.
                        toggleLoading(true);
                        ilive_user_basic_info.SendAnchorOpenFansMedalMessageRsp rsp =
                                new ilive_user_basic_info.SendAnchorOpenFansMedalMessageRsp();
                        try {
                            rsp.mergeFrom(bytes);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                        UIUtil.showToast(getContext().getString(R.string.hint_notify_open_group_success),
                                false);
                        notified = true;
                        addGroupButton.setText(R.string.hint_already_notify);
                        addGroupButton.setEnabled(false);
                        addGroupButton.setClickable(false);
                    }
                })
                .sendMessage(req);
    }

    /**
     * A balance under 10 opens the recharge dialog. Otherwise a confirmation dialog is shown whose
     * text is formatted with the same 10.
     */
    private void showRenewDialog() {
        FansGroupHelper helper = new FansGroupHelper(activity);
        helper.setRoomIds(roomContext.getMainRoomId(), roomContext.getSubRoomId());
        if (BalanceHelper.getLeftBalance() < 10) {
            helper.showRechargeDialog();
        } else {
            String msg = activity.getString(R.string.text_attention, 10);
            long anchorUin = roomContext.getAnchorUid();
            // The same anchor rule as notifyAnchorOpenGroup: rooms of type 10001 use the anchorId
            // set by the host.
            if (roomContext.roomType == 10001) {
                anchorUin = anchorId;
            }
            // Copied into a final local so the confirm callback can capture it.
            final long uin = anchorUin;
            NowDialogUtil.createDialog(activity, null, msg, "取消", "确定开通",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming shows the spinner and sends the renewal. The add-group
                            // button is disabled right away, so the request cannot be sent twice
                            // from this panel.
                            setLoadingState(true);
                            sendRenewalGroupRequest(uin);
                            dialog.dismiss();
                            addGroupButton.setEnabled(false);
                            addGroupButton.setClickable(false);
                        }
                    }).show();

        }
    }


    /**
     * 开通/续期
     *
     * @param anchorUin 主播id
     */
    private void sendRenewalGroupRequest(final long anchorUin) {
        // Joins or renews the fan group of anchorUin for the logged-in account. Every callback
        // turns the loading state off.
        ilive_group_reward.RenewalGroupReq req = new ilive_group_reward.RenewalGroupReq();
        req.anchor_uin.set(anchorUin);
        req.fans_uin.set(AppRuntime.getAccountInfo().getUin());
        final CsTask csTask = new CsTask();
        csTask.setCmd(0x526).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                ilive_group_reward.RenewalGroupRsp rsp =
                        new ilive_group_reward.RenewalGroupRsp();
                try {
                    rsp.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                setLoadingState(false);
                // On success it shows the expiry dialog built from the returned group info, tells
                // viewChangeListener, and reports obj2=1 when opt_type is 0 and 2 otherwise.
                if (0 == rsp.result.get()) {
                    int type = rsp.opt_type.get();
                    String msg = rsp.msg.toString();
                    EnterFansGroupSuccessHintDialog.newInstance(rsp.exp_time.get(), anchorUin,
                            roomContext.roomType, toFansGroupInfoItem(rsp.fans_group_info.get()))
                            .show(activity.getFragmentManager(), "");
                    LogUtil.i(logTag, "sendRenewalGroupRsp-- type= " + type + " msg" + msg);

                    if (viewChangeListener != null) {
                        viewChangeListener.onViewChanged();
                    }
                    new ReportTask().setModule("fans_group")
                            .setAction("fans_num")
                            .put("obj1", 3)
                            .put("obj2", type == 0 ? 1 : 2)
                            .send();
                } else if (rsp.result.get() == 120001) {
                    //未成年限制消费
                    LogUtil.e(logTag, "msg = " + rsp.msg.get());
                    if (!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData data1 = new ExtensionData();
                            data1.put("content", rsp.msg.get().isEmpty()
                                    ? "由于你是未成年人，且本月累计消费已超过3000元，你将无法进行任何消费行为，请注意合理消费"
                                    : rsp.msg.get());
                            data1.put("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog",data1);
                        });
                    }
                } else if (rsp.result.get() == 120002) {
                    LogUtil.e(logTag, "msg = " + rsp.msg.get());
                    if (!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData data1 = new ExtensionData();
                            data1.put("content", rsp.msg.get().isEmpty()
                                    ? "由于你本月累计消费已超过3000元，为保障你的财产安全，请进行实名认证，才能继续进行消费。"
                                    : rsp.msg.get());
                            data1.put("need_redirect", true);
                            data1.put("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog",data1);
                        });
                    }
                } else {
                    // Any other result only shows the failure toast and logs opt_type, result and
                    // msg.
                    int type = rsp.opt_type.get();
                    String fansGroupName = rsp.msg.toString();
                    UIUtil.showToast(R.string.enter_fans_fail, false);
                    LogUtil.e(logTag, "CMD_FANS_GROUP-SUB_CMD" + type + "result= " + rsp.result.get()
                            + " msg= " + fansGroupName);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                setLoadingState(false);
                LogUtil.e(logTag, "CMD_FANS_GROUP-SUB_CMD_RENEWAL_GROUP error code= " + errCode
                        + " msg = " + errMsg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                setLoadingState(false);
                LogUtil.e(logTag, "CMD_FANS_GROUP-SUB_CMD_RENEWAL_GROUP error timeout");
            }
        }).sendMessage(req);
    }

    /**
     * hide=true shows the no-medal panel and hide=false shows only the spinner. In both cases the
     * medal container and the error panel are hidden.
     */
    private void toggleLoading(boolean hide) {
        if (hide) {
            allContainer.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            noMedalView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            allContainer.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            noMedalView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    public void setmViewChangeListener(
            ViewChangeListener l) {
        viewChangeListener = l;
    }

    private ViewChangeListener viewChangeListener;

    public interface ViewChangeListener {
        void onViewChanged();
    }

    /**
     * Copies the four protobuf fields into the plain item, and returns null when info is null.
     */
    private FansGroupInfoItem toFansGroupInfoItem(ilive_group_reward.FansGroupInfo info) {
        FansGroupInfoItem item = null;
        if (info != null) {
            item = new FansGroupInfoItem();
            item.anchor_uin = info.anchor_uin.get();
            item.group_name = info.group_name.get();
            item.level = info.level.get();
            item.medal_id = info.medal_id.get();
        }
        return item;
    }

    /**
     * 头像显示通用样式
     *
     * @return DisplayImageOptions
     */
    private DisplayImageOptions getGiftDisplayImageOptions() {
        // Built once and then reused. default_head_img stands in while loading, on failure and for
        // an empty URI, and images are cached in memory and on disk.
        if (displayOptions == null) {

            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head_img)
                    .showImageOnFail(R.drawable.default_head_img)
                    .showImageForEmptyUri(R.drawable.default_head_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayOptions;
    }

    private DisplayImageOptions displayOptions;//显示头像Options


    /**
     * 选择统一回调
     */
    private void onButtonClick() {
        // Report value: 1 for STATE_WEAR or any other state, 2 for STATE_USE, 3 for STATE_ADD, and
        // 4 for STATE_ADD with an expired group.
        int objType = 1;
        switch (state) {
            // Takes the worn medal off by sending opType 0 for selectedMedal.
            case STATE_USE:
                objType = 2;
                adornMedal(selectedMedal, 0);
                break;
            case STATE_WEAR:
                adornMedal(selectedMedal, 1);
                break;
            // The button is labeled for joining first and then relabeled when fansGroupExpired is
            // set. Both cases open the same dialog.
            case STATE_ADD:
                objType = 3;

                clickButton.setText(R.string.lmp_hint_add_group);
                //分为"去开通"和"续期"
                if (fansGroupExpired) {
                    objType = 4;
                    clickButton.setText(R.string.hint_renew_group_get_medal_btn_tv);
                }
                showRenewDialog();
                break;
            default:
        }

        // Sent after every tap, including taps in STATE_EMPTY, which reach here through the error
        // view and report obj1=1.
        new ReportTask().setModule("fans_group")
                .setAction("single_medal_page")
                .put("obj1", objType).send();
    }

    /**
     * Side of each indicator dot, and its right gap, in dp.
     */
    private final float indicatorDipSize = 6;

    interface OnClickMedalListener {
        /**
         * 点击不同状态的勋章
         *
         * @param state STATE_*
         * @param medal 选择的勋章
         */
        void onMedalClick(@STATE int state, MedalItem medal);

        /**
         * Source-only marker for the STATE_* ints. It lists no allowed values, so it checks
         * nothing on its own.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface STATE {

        }
    }

    /**
     * STATE_USE is the worn medal (button removes it), STATE_WEAR is a medal that can be put on,
     * STATE_ADD means no medal yet, and STATE_EMPTY means no selection.
     */
    static final int STATE_USE = 0;
    static final int STATE_WEAR = 1;
    static final int STATE_ADD = 2;
    static final int STATE_EMPTY = 3;

}
