/*
 * Shows a full-screen list of users asking to link mic, loaded through LinkListPresenter and
 * reloaded by pull-to-refresh, with a search header that filters the list. The presenter delivers
 * results to setLinkUsers, which refills userList; the adapter filters and restores from that list
 * while searching. Tapping a user hands it to linkMic and closes the dialog only when no link
 * exists (linkUid not positive); otherwise a notice explains why. setLinkMic and setRoomContext
 * come from outside; without a room context, report events are skipped.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;

public class LinkListDialog extends BaseDialogFragment implements IView {
    private TextView titleText;
    private ImageView backButton;
    private LiteLiveListView listView;
    private View rootView;
    private LinkListFindView findView;
    private LinkListAdapter adapter;
    private Dialog dialog;

    private LinkListPresenter presenter;
    private ArrayList<LinkUserInfo> userList = new ArrayList<>();

    private int roomId;
    private long linkUid;
    private long anchorUid;
    private RoomContext roomContext;
    private ILinkMic linkMic;

    private boolean isLinkMicConnected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each missing argument defaults to -1, and the connected flag defaults to false.
            roomId = bundle.getInt("room_id", -1);
            linkUid = bundle.getLong("link_uid", -1);
            anchorUid = bundle.getLong("anchor_uid", -1);
            isLinkMicConnected = bundle.getBoolean("mIsLinkMicConnect", false);
            LogUtil.i("LinkListDialog", "mRoomId: " + roomId + ", mLinkUin: "
                    + linkUid + ", mAnchorUin: " + anchorUid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getShowsDialog()) {
            // dialog is assigned in onCreateView, which runs before onResume, so it is set here.
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0, 0)));
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setWindowAnimations(R.style.LinkListDialogAnimationStyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.link_list_activity_layout, container, false);
        // The presenter gets this dialog as its view; loaded users come back through setLinkUsers.
        presenter = new LinkListPresenter(this);
        listView = (LiteLiveListView) rootView.findViewById(R.id.link_mic_list);
        initFindView();
        listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                loadLinkList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnScrollListener(new LiteLiveListView.OnXScrollListener() {
            @Override
            public void onScrollFinished(View view) {
                // When a scroll settles, the search header is told that a search is starting.
                if (findView != null)
                    findView.onSearchStart();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Only pull-to-refresh is enabled; startRefresh shows the refresh indicator while the
        // first load runs.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.startRefresh();
        adapter = new LinkListAdapter(getActivity(), userList, R.layout.link_mic_list_layout);
        adapter.setItemClickListener(new LinkListAdapter.OnItemClick() {
            @Override
            public void onItemClick(LinkUserInfo u) {
                // A positive linkUid means a link already exists, so the tap shows a notice
                // instead of selecting; the notice chooses its message by whether the link is
                // connected.
                if (linkUid > 0) {
                    if (isLinkMicConnected) {
                        showAlreadyConnectedDialog();
                    } else {
                        showClosingPreviousDialog();
                    }
                } else {
                    if (linkMic != null) {
                        linkMic.updateLinkUser(u);
                        if (roomContext != null) {
                            // Reported with obj1 1 for a row selection; the search start reports
                            // obj1 0.
                            new ReportTask()
                                    .setModule("video")
                                    .setAction("list_click")
                                    .put("obj1", 1)
                                    .put("obj2", 4)
                                    .put("anchor", roomContext.getAnchorUid())
                                    .put("roomid", roomContext.getMainRoomId())
                                    .send();
                        }
                    }
                    // Dismisses even when linkMic is null, so the tap closes the dialog without
                    // choosing anyone.
                    dismiss();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setEmptyView(rootView.findViewById(R.id.link_mic_empty));
        titleText = (TextView) rootView.findViewById(R.id.link_mic_title);
        titleText.setText("连麦列表");
        rootView.setAlpha(1.0f);
        // requestWindowFeature is called here, before the dialog's content is attached.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        backButton = (ImageView) rootView.findViewById(R.id.link_mic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starts the first load; pull-to-refresh calls the same method later.
        loadLinkList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void setLinkUsers(ArrayList<LinkUserInfo> users) {
        // The refresh indicator stops even when users is null, and in that case the list is left
        // as it was.
        listView.stopRefresh();
        if (users != null) {
            // userList is refilled in place; the same object was passed to the adapter and is used
            // again to restore it when a search ends.
            if (userList != null)
                userList.clear();
            for (LinkUserInfo user: users)
                userList.add(user);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLinkMic(ILinkMic linkMic) {
        this.linkMic = linkMic;
    }

    public void setRoomContext(RoomContext roomContext) {
        this.roomContext =  roomContext;
    }

    private void initFindView() {
        findView = new LinkListFindView(getActivity());

        findView.setListener(new LinkListFindView.FindSearchInterface() {
            @Override
            public void onSearchStart() {
                // Pull-to-refresh is off during a search and comes back on in onSearchEnd.
                listView.setPullRefreshEnable(false);
                // The adapter keeps a backup of its items before filtering; onSearchEnd and empty
                // search text set the full userList again.
                adapter.backupItems();
                if (roomContext != null) {
                    new ReportTask().setModule("video")
                            .setAction("list_click")
                            .put("obj1", 0)
                            .put("obj2", 4)
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .send();
                }
            }

            @Override
            public void onSearchEnd() {
                listView.setPullRefreshEnable(true);
                adapter.setItems(userList);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                adapter.setKeyword(newText);
                // Empty text clears the filter and shows the full list; any other text filters the
                // adapter by it.
                if (TextUtils.isEmpty(newText)) {
                    LogUtil.i("LinkListDialog", "onTextChanged --- text is null");
                    listView.clearTextFilter();
                    adapter.setItems(userList);
                }
                else {
                    LogUtil.i("LinkListDialog", "onTextChanged --- newText = " + newText);
                    adapter.getFilter().filter(newText);
                }
            }
        });
        listView.addHeaderView(findView);
    }

    private void loadLinkList() {
        // The presenter is null until onCreateView runs, so calls before that are skipped.
        if (presenter != null) {
            presenter.requestLinkList(roomId, anchorUid);
        }
    }

    /**
     * Both notices dismiss this list dialog when the user confirms.
     */
    private void showAlreadyConnectedDialog() {
        NowDialogUtil.createDialog(getActivity(), "提示",
                "已有用户连麦，请先关闭",
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }).show();
    }

    private void showClosingPreviousDialog() {
        NowDialogUtil.createDialog(getActivity(), "提示",
                "正在关闭上一个视频连麦，请稍候",
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }).show();
    }
}
