/*
 * Shows the karaoke mic queue as a bottom dialog (or embedded fragment) and acts as the
 * MicListView half of a MicListPresenter pair. The presenter must be attached with setPresenter,
 * ideally before the view is created so that resetList can ask it for data. After that it pushes
 * the queue through showMicList and the ranking through showRankList, and the fragment calls back
 * into it from button taps, swipe-menu items and confirmation dialogs. The signed-in user's own
 * queue entry is not a list row: updateMicItem rebuilds it as a SlideMenuLayout inside the bottom
 * SlideView, and removeSlideLayout tears it down. The control button's label doubles as state:
 * onClick and setRefreshing compare it against go_ksong and over_ksong to decide what the button
 * means.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf.MicListPresenter;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf.MicListView;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.roomframework.common.widget.slideview.SlideListView;
import com.tencent.extroom.roomframework.common.widget.slideview.SlideMenuLayout;
import com.tencent.extroom.roomframework.common.widget.slideview.SlideMenuView;
import com.tencent.extroom.roomframework.common.widget.slideview.SlideView;
import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenu;
import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenuItem;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.userinfomation.miniusercrad.MiniUserDataHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;

import java.util.List;

/**
 * Fields are filled in lifecycle order: the adapter is created in onCreate, the views in
 * onCreateView, and the presenter whenever setPresenter is called. Most methods therefore
 * null-check the presenter, and a few also null-check the list view.
 */
public class KMicListFragment extends BaseDialogFragment implements View.OnClickListener,
        ThreadCenter.HandlerKeyable, MicListView {
    private View emptyView;
    private Button controlButton;
    private TextView listNumText;
    private SlideListView listView;
    private MicListPresenter presenter;
    private KMicListAdapter adapter;
    private SlideView bottomSlideView;
    private Dialog dialog;
    private View controlLayout;
    private SlideMenuLayout slideMenuLayout;
    private View itemView;
    private final String tag = "KMicListFragment";
    private int userStatus;

    private RoomContext roomContext;
    private long roomId;
    private KsongKingUserBar kingUserBar;
    private View kingLayout;

    /**
     * With this constructor roomContext stays null, so the king-bar click does nothing.
     */
    public KMicListFragment() {

    }

    public KMicListFragment(RoomContext roomContext) {
        this.roomContext = roomContext;
        this.roomId = roomContext.getMainRoomId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(tag, "--onCreate--");
        // The adapter is created here rather than in onCreateView because initViews, initListView
        // and resetList all hand views to it or fill it.
        adapter = new KMicListAdapter(getActivity(), this);
        Bundle args = getArguments();
        if(args != null) {
            userStatus = args.getInt("user_status", 0);
            boolean isManager = args.getBoolean("user_is_manager", false);
            // The manager flag goes straight to the adapter. listView does not exist yet, so only
            // the adapter is updated.
            setLocked(isManager);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "--onCreateView--");
        View rootView = inflater.inflate(R.layout.fragment_klist_show_main, container, false);
        initViews(rootView);
        if(getShowsDialog()) {
            rootView.setAlpha(0.97f);
            // The dialog is cached here because onResume reads this field rather than calling
            // getDialog again.
            dialog = getDialog();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            dialog.setCanceledOnTouchOutside(true);
        }
        // Shows a count of 0 and clears the list before any data arrives. The presenter is only
        // asked to reload if setPresenter already ran.
        resetList();
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initViews(View rootView) {
        kingLayout = rootView.findViewById(R.id.klist_kking_layout);
        kingUserBar = (KsongKingUserBar)rootView.findViewById(R.id.ksongking_user_bar);
        // A tap on the king bar goes to onClick, which opens KSongKingWebDialog.
        kingLayout.setOnClickListener(this);
        kingLayout.setClickable(true);

        listNumText = (TextView)rootView.findViewById(R.id.klist_showmain_listnum);
        bottomSlideView = (SlideView) rootView.findViewById(R.id.klist_showmain_bottom_slideview);
        controlLayout = rootView.findViewById(R.id.klist_showmain_contorl_layout);
        controlButton = (Button)rootView.findViewById(R.id.klist_showmain_contorlBtn);
        controlButton.setOnClickListener(this);

        // 空界面
        emptyView = rootView.findViewById(R.id.empty_view);
        final View emptyLayout = emptyView.findViewById(R.id.empty_layout);
        FrameLayout.LayoutParams emptyLayoutParams = (FrameLayout.LayoutParams) emptyLayout.getLayoutParams();
        TextView tipsView = (TextView) emptyView.findViewById(R.id.tips);
        Drawable drawEmpty = getResources().getDrawable(R.drawable.klist_empty_icon);
        // In dialog mode the empty-state block is pushed 50dp down from the top.
        if (getShowsDialog() && emptyLayoutParams != null) {
            emptyLayoutParams.topMargin = DeviceManager.dip2px(getActivity(), 50);
            emptyLayout.requestLayout();
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without these intrinsic
        // bounds the icon above the tip text would not appear.
        if (drawEmpty != null) {
            drawEmpty.setBounds(0, 0, drawEmpty.getIntrinsicWidth(), drawEmpty.getIntrinsicHeight());
        }
        tipsView.setCompoundDrawables(null, drawEmpty, null, null);
        tipsView.setCompoundDrawablePadding(DeviceManager.dip2px(getActivity(), 20));
        tipsView.setText(R.string.xlistview_footer_hint_loading);
        // initListView must run after emptyView is found, since it installs emptyView on the list
        // and passes its tips view to the adapter.
        initListView(rootView);
        // 点击重新加载
        View actionView = emptyView.findViewById(R.id.btn_action);
        // The retry button in the empty view asks the presenter to load again through init2.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.init2();
                }
            }
        });
        adapter.setEmptyView(actionView);
    }

    /**
     * 初始化列表
     * @param rootView
     */
    private void initListView(View rootView) {
        listView = (SlideListView) rootView.findViewById(R.id.klist_showmain_listview);
        // 设置空视图
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // 空界面的提示文字
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.tips);
        adapter.setEmptyText(emptyTv);
        // 增加底部的空白条
        View footerView = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getActivity(), 60.5f)
        );
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);

        // 设置滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // While the list is being dragged or flung, the adapter hides its mic icons. When
                // the list settles they are shown again, and the on-mic animation is restarted on
                // the visible rows.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (adapter != null) {
                            adapter.setMicIconHidden(true);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (adapter != null) {
                            adapter.setMicIconHidden(false);
                        }
                        int childCount = absListView.getChildCount();
                        LogUtil.d(tag, "onScrollStateChanged--COUNT="+childCount+";first="+absListView.getFirstVisiblePosition());
                        for (int i = 0; i < childCount; i++) {
                            View child = absListView.getChildAt(i);
                            if(child != null) {
                                APngImageView musicPlayView = (APngImageView)child.findViewById(R.id.klist_item_music_play);
                                // Only rows whose play view carries a tag get the animation
                                // restarted and made visible; rows without a tag are left as the
                                // adapter drew them.
                                if((musicPlayView != null) && (musicPlayView.getTag() != null)) {
                                    LogUtil.d(tag,
                                            "onScrollStateChanged--musicPngImageView.getTag() !!!!= null: i=" + i);
                                    ApngImageLoader.ApngConfig apngCfg = new ApngImageLoader.ApngConfig(0, true, false);
                                    ApngImageLoader.getInstance().displayApng("assets://apng/k_music_onmic.png",
                                            musicPlayView,
                                            apngCfg
                                    );
                                    musicPlayView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (adapter != null) {
                            adapter.setMicIconHidden(true);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * 重置列表
     */
    private void resetList() {
        // Passing null to the adapter empties the list, matching the "0" count set just above.
        listNumText.setText(getActivity().getString(R.string.ksong_num, "0"));
        // 清空列表
        adapter.setUserList((List<KLinkMicUserInfo>)null);
        if(presenter != null) {
            // toggleMic is called before init2 on every reset.
            presenter.toggleMic();
            presenter.init2();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(tag, "--onStart--");
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams lp = window.getAttributes();
                // A dim amount of 0 keeps the room behind the dialog from being darkened.
                lp.dimAmount = 0;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(tag, "--onResume--");
        // Only in dialog mode: the window spans the full display width, is 480dp tall and sits at
        // the bottom. Other views are then told how much space it takes. For example, at density 2
        // the height is 960px, px2dip turns that back into 480, and the event carries 430.
        if(getShowsDialog()) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            Display display = window.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = DeviceManager.dip2px(getActivity(), 480);
            window.setLayout(width, height);
            window.setGravity(Gravity.BOTTOM);
            // 通知底部高度变化
            EventCenter.post(new BottomHeightEvent(DeviceManager.px2dip(getActivity(), height) - 50, false));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.i(tag, "--onDismiss--");
        // Posting 0 undoes the height announced in onResume once the dialog goes away.
        EventCenter.post(new BottomHeightEvent(0, false));
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(tag, "--onStop--");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first, then the bottom row is detached and the adapter
        // released.
        if(presenter != null) {
            presenter.destroy();
        }
        removeSlideLayout();
        if(adapter != null) {
            adapter.release();
        }
        LogUtil.i(tag, "--onDestroy--");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtil.i(tag, "--onCancel--");
    }

    /**
     * 设置presenter
     * @param presenter
     */
    public void setPresenter(MicListPresenter presenter) {
        // The presenter must be non-null; it is dereferenced at once to register this fragment as
        // its view.
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    /**
     * 显示列表
     * @param listData
     */
    @Override
    public void showMicList(List<KLinkMicUserInfo> listData, KLinkMicUserInfo myselfInfo) {
        // Fills the list and the count text, then works out the number to show on the user's own
        // bottom row.
        adapter.setUserList(listData);
        if (listView != null) {
            listView.updateAdapter(adapter);
        }
        // 刷新btn
        int listSize = 0;
        // A null list counts as 0.
        if (listData != null && listData.size() > 0) {
            listSize = listData.size();
        }
        listNumText.setText(getActivity().getString(R.string.ksong_num, String.valueOf(listSize)));
        // 修改下面的状态
        if (myselfInfo == null || listData == null) {
            // With no own entry, updateMicItem falls back to the start button. With own data but
            // no list, the row is numbered 1.
            updateMicItem(myselfInfo, 1);
            return;
        }
        int position = 0;
        boolean isPlaying = false;
        // The loop stops at the user's own entry and notes whether any earlier entry, or the
        // user's own, has state 1. Example: [singer(state 1), B, me] gives index 2 and isPlaying
        // true, so the row shows 2. [B, me] with nobody singing gives index 1 plus 1, so the row
        // shows 2. If the user is not in the list, the index stays 0.
        for (int i = 0; i < listData.size(); i++) {
            KLinkMicUserInfo info = listData.get(i);
            if (!isPlaying && info.state == 1) {
                isPlaying = true;
            }
            if (info.uid == myselfInfo.uid) {
                position = i;
                break;
            }
        }
        if(!isPlaying) {
            position += 1;
        }
        updateMicItem(myselfInfo, position);
    }

    /**
     * 国王榜
     * @param list RankUserInfo
     */
    @Override
    public void showRankList(List<RankUserInfo> list) {
        if(kingUserBar != null) {
            kingUserBar.updateRankUsers(list);
        }
    }

    /**
     * 设置是否为管理员
     * @param isLocked
     */
    @Override
    public void setLocked(boolean isLocked) {
        if (adapter != null) {
            // The flag is handed to the adapter as its owner setting, and the list is redrawn when
            // it already exists. From onCreate only the adapter changes.
            adapter.setOwner(isLocked);
            if (listView != null) {
                listView.updateAdapter(adapter);
            }
        }
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void showLoading() {
        // The presenter's loading signal closes this panel.
        dismiss();
    }

    /**
     * 设置btn可用不可用
     * @param isEnable
     */
    @Override
    public void setRefreshing(boolean isEnable) {
        // The clickable state is changed only while the button reads go_ksong; in the over_ksong
        // state the button stays clickable.
        if (controlButton.getText().equals(getString(R.string.go_ksong))) {
            controlButton.setClickable(isEnable);
        }
    }

    /**
     * 修改btn
     */
    private void updateButtonState(int userStatus) {
        // 0 shows the start button; 1 shows the bottom slide view for a queued user; 3 shows the
        // end-singing button. Any other value leaves the views unchanged. Each case removes the
        // old slide row, so updateMicItem never stacks a second one onto bottomSlideView.
        switch (userStatus) {
            case 0:
                bottomSlideView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                controlButton.setText(getString(R.string.go_ksong));
                controlButton.setBackgroundResource(R.drawable.start_live_btn);
                removeSlideLayout();
                break;
            case 1:
                removeSlideLayout();
                bottomSlideView.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.GONE);
                break;
            case 3:
                bottomSlideView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                controlButton.setText(getString(R.string.over_ksong));
                controlButton.setBackgroundResource(R.drawable.over_live_btn);
                removeSlideLayout();
                break;
        }
    }

    /**
     * Detaches the user's own row from its parent and drops both references. Calling it when
     * nothing is attached does nothing.
     */
    private void removeSlideLayout() {
        if (slideMenuLayout != null) {
            ViewGroup parent = (ViewGroup)slideMenuLayout.getParent();
            if(parent != null) {
                parent.removeView(slideMenuLayout);
            }
            slideMenuLayout = null;
            itemView = null;
        }
    }

    /**
     * 修改底部item
     * @param userInfo 用户的麦序相关信息
     * @param position 修改的位置
     */
    public void updateMicItem(final KLinkMicUserInfo userInfo, final int position) {
        // Nothing happens until a presenter is attached.
        if(presenter != null) {
            if (userInfo == null) {
                // A non-zero mic count is reset to 0 together with the start-button layout.
                // updateButtonState(0) then runs in either case.
                if (presenter.getMicCount() != 0) {
                    removeSlideLayout();
                    bottomSlideView.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.VISIBLE);
                    controlButton.setText(getString(R.string.go_ksong));
                    controlButton.setBackgroundResource(R.drawable.start_live_btn);
                    presenter.setMicCount(0);
                }
                this.updateButtonState(0);
            } else {
                // An entry with state 1 is singing and gets status 3; anything else is queued and
                // gets status 1.
                int nextStatus = userInfo.state == 1 ? 3 : 1;
                this.updateButtonState(nextStatus);
                // Only status 1 leaves bottomSlideView visible, so the row below is built only for
                // an entry whose state is not 1.
                if (bottomSlideView.getVisibility() == View.VISIBLE) {
                    // 构造滑动菜单
                    SlideMenuView slideMenuView = buildSlideMenu(userInfo, presenter.isMicEnabled());
                    // item
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.klist_show_item, null);
                    slideMenuLayout = new SlideMenuLayout(itemView, slideMenuView, DeviceManager.dip2px(getActivity(), 60));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    slideMenuLayout.setLayoutParams(params);
                    // Any row added earlier was already removed by updateButtonState(1), so this
                    // is the only child row.
                    bottomSlideView.addView(slideMenuLayout);
                    // view
                    TextView numberTv = (TextView)itemView.findViewById(R.id.klist_item_number);
                    APngImageView musicPngImageView = (APngImageView)itemView.findViewById(R.id.klist_item_music_play);
                    ColorfulAvatarView avatar = (ColorfulAvatarView) itemView.findViewById(R.id.klist_item_cav_avatar);
                    TextView userName = (TextView) itemView.findViewById(R.id.klist_item_user_name);
                    TextView musicInfo = (TextView) itemView.findViewById(R.id.klist_item_music_info);
                    ImageView topImg = (ImageView)itemView.findViewById(R.id.klist_item_top_img);
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUserMiniCard(userInfo.uid);
                        }
                    });
                    String userLogo = userInfo.logoUrl;
                    // The avatar's tag records the URL that was last loaded into it.
                    if((!TextUtils.isEmpty(userLogo)) && (!userLogo.equals(avatar.getTag()))) {
                        avatar.setData(userLogo, null, "small_");
                        avatar.setTag(userLogo);
                    }
                    if (userInfo.state == 1) {
                        numberTv.setVisibility(View.GONE);
                        musicPngImageView.setVisibility(View.VISIBLE);
                        ApngImageLoader.ApngConfig apngCfg = new ApngImageLoader.ApngConfig(0, true, false);
                        ApngImageLoader.getInstance().displayApng("assets://apng/k_music_onmic.png",
                                musicPngImageView,
                                apngCfg
                        );
                    } else {
                        numberTv.setVisibility(View.VISIBLE);
                        musicPngImageView.setVisibility(View.GONE);
                        // position is the queue number computed in showMicList.
                        numberTv.setText(String.valueOf(position));
                    }
                    topImg.setVisibility(userInfo.isTop ? View.VISIBLE : View.GONE);
                    userName.setText(userInfo.nickName);
                    // Without song info, the music text keeps whatever the layout defines.
                    if (userInfo.songInfo != null) {
                        musicInfo.setText(userInfo.songInfo.songName + "-" + userInfo.songInfo.singerName);
                    }
                }
            }
        }
    }

    /**
     * 构造该item滑动菜单
     * @param userInfo 用户麦序信息
     * @return SlideMenuView
     */
    public SlideMenuView buildSlideMenu(final KLinkMicUserInfo userInfo, final boolean isAdmin) {
        // Menu items, in order: a singing entry (state 1) gets none; an admin viewing an entry
        // that is not pinned gets [pin, delete]; everyone else gets [delete]. The click handler
        // below relies on this order to map index to action.
        SlideMenu slideMenu = new SlideMenu(getActivity());
        if (userInfo.state != 1) {
            if (isAdmin && !userInfo.isTop) {
                SlideMenuItem slideTop = new SlideMenuItem(getActivity().getApplicationContext());
                slideTop.setBackgroundRes(R.color.top_mic_bg);
                slideTop.setMargin(DeviceManager.dip2px(getActivity(), 77));
                slideTop.setTitle("置顶");
                slideTop.setHeight(14);
                slideTop.setWidth(Color.WHITE);
                slideMenu.addItem(slideTop);
            }
            SlideMenuItem slideDelete = new SlideMenuItem(getActivity().getApplicationContext());
            slideDelete.setBackgroundRes(R.color.del_mic_bg);
            slideDelete.setMargin(DeviceManager.dip2px(getActivity(), 77));
            slideDelete.setTitle("删除");
            slideDelete.setHeight(14);
            slideDelete.setWidth(Color.WHITE);
            slideMenu.addItem(slideDelete);
        }
        SlideMenuView slideMenuView = new SlideMenuView(slideMenu);
        slideMenuView.setOnSwipeItemClickListener(new SlideMenuView.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SlideMenuView view, SlideMenu menu, int index) {
                // Index 0 means pin only for an admin on an unpinned entry; in every other case
                // index 0 is delete. Delete never removes anything directly, it only opens the
                // cancel-application confirmation.
                if (isAdmin) {
                    if (userInfo.isTop) {
                        if (index == 0) {
                            confirmCancelApply();
                        }
                    } else {
                        switch (index) {
                            case 0: // top
                                topUserMic(userInfo.uid);
                                break;
                            case 1: // delete
                                confirmCancelApply();
                                break;
                        }
                    }
                } else {
                    if (index == 0) {
                        confirmCancelApply();
                    }
                }
                // The menu closes after any item tap, whether or not a dialog was opened.
                if(slideMenuLayout != null) {
                    slideMenuLayout.closeMenu();
                }
            }
        });
        return slideMenuView;
    }

    /**
     * 按钮点击事件
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.klist_showmain_contorlBtn) {
            // The button's current label picks the action: go_ksong asks the presenter to refresh,
            // and over_ksong asks for confirmation before ending.
            if (controlButton.getText().equals(getString(R.string.go_ksong))) {
                if (presenter != null) {
                    presenter.refresh();
                }
            } else if (controlButton.getText().equals(getString(R.string.over_ksong))) {
                confirmOverKsong();
            }
        } else if (id == R.id.klist_kking_layout) {
            // Opening the ranking page and the click report both depend on roomContext, so neither
            // happens when it is null.
            if(roomContext != null) {
                KSongKingWebDialog.newInstance(getActivity(), roomContext)
                        .show(getFragmentManager(), "");
                new ReportTask().setModule("ktv_king").setAction("click")
                        .put("anchor", roomContext.getAnchorUid())
                        .put("roomid", roomContext.getMainRoomId())
                        .send();
            }
        }
    }

    /**
     * 踢出麦序
     * @param uid 用户id
     */
    public void onKickMic(long uid) {
        if(presenter != null) {
            presenter.inviteUser(uid);
        }
    }

    /**
     * 确认将该麦上的人踢下麦
     * @param uid 用户id
     */
    public void confirmKickUser(final long uid) {
        // Cancel does nothing; confirm passes the uid to the presenter's setCurrentUid.
        NowDialogUtil.createDialog(getActivity(),
                null,
                getActivity().getString(R.string.kiout_list_tips),
                getActivity().getString(R.string.cancel_diband),
                getActivity().getString(R.string.confirm_diband),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(presenter != null) {
                            presenter.setCurrentUid(uid);
                        }
                    }
                }, 1).show();
    }

    /**
     * 展示用户mini card
     *
     * @param uid 用户id
     */
    public void showUserMiniCard(long uid) {
        // The click is reported even when no card is shown.
        ReportUtils.newReport("ktv_video", "user_listclick").obj2(0).send();
        if (roomContext.getRoom() != null) {
            // The fragment-tag lookup keeps a second mini card from opening while one is already
            // showing.
            if (getFragmentManager().findFragmentByTag("mini_user_info_dialog") == null) {
                UserCardConfig cardConfig = new UserCardConfig();
                cardConfig.openFrom = 2;
                ShowUserMiniCardEvent miniCardEvent = new ShowUserMiniCardEvent();
                miniCardEvent.userId = uid;
                // The card event carries openFrom 2, the room type and the client type in its
                // cardX, cardY and cardType fields.
                miniCardEvent.cardX = cardConfig.openFrom;
                miniCardEvent.cardY = roomContext.roomType;
                miniCardEvent.cardType = AppConfig.getClientType();
                miniCardEvent.showFollow = true;
                miniCardEvent.extras = MiniUserDataHelper.buildArguments(miniCardEvent.userId, -1, cardConfig, roomContext);
                miniCardEvent.setType(256);
                RoomEventCenter.getInstance().dispatchEvent(miniCardEvent);
            }
        }
    }

    /**
     * 将用户置顶
     * @param uid 用户id
     */
    public void topUserMic(long uid) {
        if (presenter != null) {
            presenter.kickMic(uid);
        }
    }

    /**
     * 弹窗确定是否取消申请
     */
    public void confirmCancelApply() {
        // On confirm the presenter's unlockMic is called; cancel does nothing.
        NowDialogUtil.createDialog(getActivity(),
                null,
                getActivity().getString(R.string.cancel_apply_tips),
                getActivity().getString(R.string.cancel_diband),
                getActivity().getString(R.string.confirm_diband),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(presenter != null) {
                            presenter.unlockMic();
                        }
                    }
                }, 1).show();
    }

    /**
     * 弹窗结束唱歌
     */
    public void confirmOverKsong() {
        // Uses the same prompt text as confirmCancelApply, but confirming calls the presenter's
        // lockMic.
        NowDialogUtil.createDialog(getActivity(),
                null,
                getActivity().getString(R.string.cancel_apply_tips),
                getActivity().getString(R.string.cancel_diband),
                getActivity().getString(R.string.confirm_diband),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(presenter != null) {
                            presenter.lockMic();
                        }
                    }
                }, 1).show();
    }

    public long getAnchorUid() {
        // Requires roomContext, which only the RoomContext constructor sets.
        return roomContext.getAnchorUid();
    }

    public long getCurrentRoomId() {
        // Returns 0 when no presenter is attached; otherwise returns the presenter's getCurrentUid
        // value.
        return (presenter == null)? 0L: presenter.getCurrentUid();
    }
}
