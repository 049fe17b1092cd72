/*
 * Shows a full-screen dialog listing an anchor's noble users in a paged grid, with a total in the
 * title and a strip of per-level counts. showDialog packs the anchor uid, room id and room type
 * into arguments. onCreateView builds the views, then initData reads those arguments and starts a
 * NobleInfoDataMgr whose callbacks feed the adapter. Scrolling near the end fetches the next page.
 * onLevelInfoChanged sets nobleSpan, which both the span lookup and CenterItemDecoration read to
 * center a short first row.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.NobelLevelInfo;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.NobleInfoDataMgr;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.List;

public class NobleInfoDialog extends BaseDialogFragment implements NobleInfoDataMgr.DataRcvListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Holds the per-level counts and icons; updateLevelViews makes it visible only when all level
     * counts add up to 20 or more.
     */
    View bottomView;

    TextView starDiamondNum;
    TextView diamondNum;
    TextView platinumNum;
    TextView goldNum;
    TextView silverNum;
    TextView bronzeNum;
    TextView darksteelNum;

    ImageView starDiamondIcon;
    ImageView diamondIcon;
    ImageView platinumIcon;
    ImageView goldIcon;
    ImageView silverIcon;
    ImageView bronzeIcon;
    ImageView darksteelIcon;

    /**
     * Set from the fragment arguments in initData and stays zero if no arguments were given; both
     * the data manager and the browse report use it.
     */
    private long anchorUid;
    private long roomId;
    private int roomType;

    private Dialog dialog;
    private ViewGroup rootView;
    NobleInfoAdapter adapter;
    GridLayoutManager layoutManager;

    private NobleInfoDataMgr dataMgr;
    /**
     * Number of leading noble items that share the first row: the level 50 and level 60 counts
     * added, modulo 3, so 0, 1 or 2. With 0 there is no special first row.
     */
    int nobleSpan;

    /**
     * Does nothing when fragmentManager is null. The argument keys written here must match the
     * ones initData reads back.
     */
    public static void showDialog(FragmentManager fragmentManager, long anchorUid, long roomId, int roomType) {
        if (fragmentManager != null) {
            LogUtil.i("NobleSeat", "show dialog,uid:" + anchorUid);
            NobleInfoDialog dialogFragment = new NobleInfoDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("uid", anchorUid);
            bundle.putLong("roomid", roomId);
            bundle.putInt("roomType", roomType);
            dialogFragment.setArguments(bundle);

            dialogFragment.show(fragmentManager, "NobleInfoDialog");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        dialog = getDialog();
        // The no-title feature has to be requested before the dialog gets its content, and that
        // only happens after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_noble_info, container, false);
        // Views and adapter are built before initData so that data callbacks find them ready.
        // reportBrowse runs last because it reads anchorUid and roomId, which initData fills.
        initViews(rootView);
        initData();
        reportBrowse();
        return rootView;
    }

    private void reportBrowse() {
        new ReportTask().setModule("vip_room").setAction("browse").put("anchor", anchorUid).put("roomid",
                roomId).send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to fill the screen each time the fragment resumes; nothing
        // is done if the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    private void initViews(View view) {

        view.findViewById(R.id.noble_dialog_close).setOnClickListener(v -> dismissAllowingStateLoss());

        titleView = (TextView) view.findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.noble_rv);
        bottomView = view.findViewById(R.id.bottom_view);

        starDiamondNum = (TextView) view.findViewById(R.id.star_diamond_num);
        diamondNum = (TextView) view.findViewById(R.id.diamond_num);
        platinumNum = (TextView) view.findViewById(R.id.platinum_num);
        goldNum = (TextView) view.findViewById(R.id.gold_num);
        silverNum = (TextView) view.findViewById(R.id.silver_num);
        bronzeNum = (TextView) view.findViewById(R.id.bronze_num);
        darksteelNum = (TextView) view.findViewById(R.id.darksteel_num);

        starDiamondIcon = (ImageView) view.findViewById(R.id.star_diamond_icon);
        diamondIcon = (ImageView) view.findViewById(R.id.diamond_icon);
        platinumIcon = (ImageView) view.findViewById(R.id.platinum_icon);
        goldIcon = (ImageView) view.findViewById(R.id.gold_icon);
        silverIcon = (ImageView) view.findViewById(R.id.silver_icon);
        bronzeIcon = (ImageView) view.findViewById(R.id.bronze_icon);
        darksteelIcon = (ImageView) view.findViewById(R.id.darksteel_icon);

        adapter = new NobleInfoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Spacing 14dp, item width 98dp and 3 columns; these must agree with the 3-per-row spans
        // from createLayoutManager.
        recyclerView.addItemDecoration(new CenterItemDecoration(14, 98, 3));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for the next page only when scrolling comes to rest near the end of the
                // list, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldLoadMore()) {
                    dataMgr.fetchMoreData();
                }
            }
        });
    }

    /**
     * With 30 users and last visible position 28, 28 + 2 >= 30 holds, so another page is fetched.
     * An empty list or an adapter marked loadedAll never triggers a fetch.
     */
    private boolean shouldLoadMore() {
        return layoutManager != null && adapter != null
                && !adapter.loadedAll
                && layoutManager.findLastVisibleItemPosition() + 2 >= adapter.users.size()
                && adapter.users.size() > 0;
    }

    @NonNull
    private GridLayoutManager createLayoutManager() {
        // Six spans per row let a row hold one, two or three equal items, with span 6, 3 or 2
        // each.
        final int realSize = 6;
        GridLayoutManager manager = new GridLayoutManager(getActivity(), realSize);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // Only view type 1 is split. With nobleSpan 2, positions 0 and 1 take 3 spans each
                // and later noble items take 2, three per row. Other types take the full row. When
                // nobleSpan is 0 the division is never reached.
                if (adapter.getItemViewType(position) == 1) {
                    //前nobleSpan个item平分一行
                    if (position < nobleSpan) {
                        return realSize / nobleSpan;
                    } else {//其余每行3个
                        return 2;
                    }
                }
                return realSize;
            }
        });

        return manager;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            anchorUid = arguments.getLong("uid");
            roomId = arguments.getLong("roomid");
            roomType = arguments.getInt("roomType");
        }
        // Created only after the arguments are read, so the manager gets the real uid and room id.
        // fetchFirstData starts the first page; results come back through onUsersLoaded and
        // onLevelInfoChanged.
        dataMgr = new NobleInfoDataMgr(anchorUid, roomId);
        dataMgr.setDataRcvListener(this);
        dataMgr.fetchFirstData(roomType);
    }

    @Override
    public void onUsersLoaded(final List<NobleSeat.NobleUserInfo> list, final boolean isFirst, final boolean hasMore) {
        LogUtil.i("NobleSeat", "onRcv:" + list.size() + ", + isFirst:" + isFirst + ", isEnd:" + hasMore);
        adapter.setUsers(list, isFirst, hasMore);
    }

    @Override
    public void onLevelInfoChanged(final SparseArray<NobelLevelInfo> levelInfoList, final int totalNum) {
        LogUtil.i("NobleSeat", "onCountSize:" + levelInfoList.toString());
        NobelLevelInfo goldInfo = levelInfoList.get(50);
        NobelLevelInfo blackInfo = levelInfoList.get(60);
        int goldNum = goldInfo == null ? 0 : goldInfo.count;
        int blackNum = blackInfo == null ? 0 : blackInfo.count;
        // Set before adapter.setLevelInfos so the layout pass that follows uses the new value. For
        // example, counts of 4 and 3 give 7 % 3 = 1, so the first noble item fills a row of its
        // own.
        nobleSpan = (goldNum + blackNum) % 3;
        // The title shows the totalNum passed in by the data manager, not the sum of the level
        // counts.
        titleView.setText("贵族("+totalNum+")");
        adapter.setLevelInfos(levelInfoList);
        updateLevelViews(levelInfoList);

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Detaches this dialog from the data manager, so results that arrive after dismissal do
        // not reach the adapter or the views.
        if (dataMgr != null) {
            dataMgr.setDataRcvListener(null);
        }
        super.onDismiss(dialog);
    }

    private void updateLevelViews(final SparseArray<NobelLevelInfo> levelInfoList) {
        // Adds up the counts of every level in the array, including levels that have no view in
        // the strip.
        int totalCount = 0;
        for (int i = 0; i < levelInfoList.size(); i++) {
            totalCount += levelInfoList.valueAt(i).count;
        }
        //总数达到20个，才显示底部区域
        if (totalCount >= 20) {
            bottomView.setVisibility(View.VISIBLE);

            // Each text view is tied to a fixed level key: 60, 50, 40, 30, 20, 10 and 5 in that
            // order.
            starDiamondNum.setText(getLevelCountText(levelInfoList, 60));
            diamondNum.setText(getLevelCountText(levelInfoList, 50));
            platinumNum.setText(getLevelCountText(levelInfoList, 40));
            goldNum.setText(getLevelCountText(levelInfoList, 30));
            silverNum.setText(getLevelCountText(levelInfoList, 20));
            bronzeNum.setText(getLevelCountText(levelInfoList, 10));
            darksteelNum.setText(getLevelCountText(levelInfoList, 5));

            // Reuses the adapter's medalOptions, so the adapter must already exist, as initViews
            // guarantees. A missing level passes an empty URL.
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 60), starDiamondIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 50), diamondIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 40), platinumIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 30), goldIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 20), silverIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 10), bronzeIcon, adapter.medalOptions);
            ImageLoader.getInstance().displayImage(getLevelIconUrl(levelInfoList, 5), darksteelIcon, adapter.medalOptions);
        }
    }

    private String getLevelCountText(final SparseArray<NobelLevelInfo> levelInfoList, final int level) {
        NobelLevelInfo info = levelInfoList.get(level);
        // A level missing from the array shows as "0" rather than causing an error.
        return info == null ? "0" : String.valueOf(info.count);
    }

    private String getLevelIconUrl(final SparseArray<NobelLevelInfo> levelInfoList, final int level) {
        NobelLevelInfo info = levelInfoList.get(level);
        return info == null ? "" : info.iconUrl;
    }

    /**
     * Adds horizontal offsets to noble items (view type 1) so each row sits centered in the
     * RecyclerView, including a short first row of nobleSpan items.
     */
    public class CenterItemDecoration extends RecyclerView.ItemDecoration {

        private int firstSpacing;
        private int itemWidth;
        private int columns;

        /**
         * @param spacingInDp item间距, dp
         * @param itemWidthInDp item宽度, dp
         * @param columns 列数
         */
        CenterItemDecoration(int spacingInDp, int itemWidthInDp, int columns) {
            // Widths are converted from dp to pixels once, here, so getItemOffsets works only in
            // pixels.
            this.firstSpacing = DeviceManager.dip2px(spacingInDp);
            this.itemWidth = DeviceManager.dip2px(itemWidthInDp);
            this.columns = columns;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int itemPosition = parent.getChildAdapterPosition(view);

            // Items of other view types get no offsets and keep their full-row layout.
            if (layoutManager.getItemViewType(view) == 1) {
                int currCol = 0;
                int currSpan = columns;

                // Leading items share a row of nobleSpan. Later items count their column from the
                // end of that row: with nobleSpan 2, position 5 gives (5 - 2) % 3 = 0, the first
                // column.
                if (itemPosition < nobleSpan) {
                    currCol = itemPosition;
                    currSpan = nobleSpan;
                } else {
                    currCol = (itemPosition - nobleSpan) % columns;
                }

                // 计算出第一列距离ParentView左边距离
                int parentPadding = (parent.getWidth() - (currSpan - 1) * firstSpacing - currSpan * itemWidth) / 2;
                // A lone item gets the same padding on both sides, which centers it. Outer columns
                // get the padding on their outer side, and every inner edge gets half the spacing.
                if (currSpan == 1) {
                    outRect.left = parentPadding;
                    outRect.right = parentPadding;
                } else if (currCol == 0) {
                    outRect.left = parentPadding;
                    outRect.right = firstSpacing / 2;
                } else if (currCol == currSpan - 1) {
                    outRect.left = firstSpacing / 2;
                    outRect.right = parentPadding;
                } else {
                    outRect.left = firstSpacing / 2;
                    outRect.right = firstSpacing / 2;
                }
            }
        }
    }
}
