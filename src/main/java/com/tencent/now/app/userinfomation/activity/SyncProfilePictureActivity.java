/*
 * Shows the user's head pictures from SyncQQUserInfoMgr as pages of 16 in a square ViewPager, with
 * a page indicator, and lets the user go on with the current choice. initViews builds one local
 * list, putting the manager's other head picture first when it is not already there, and hands it
 * to ViewPagerAdapter, which splits it into pages and builds one cached SyncProfilePicGridView per
 * page on demand. The Next button saves the selection through the manager only when the network is
 * up. The activity observes the manager from initViews until onDestroy, and any notification
 * closes it without animation.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.util.DisplayUtil;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr.HeadPicInfo;
import com.tencent.now.app.userinfomation.widget.SelectIndicateView;
import com.tencent.now.app.userinfomation.widget.SyncProfilePicGridView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SyncProfilePictureActivity extends LiveCommonTitleActivity implements Observer{

    /**
     * Log tag for the changes made to the picture lists while the page is built.
     */
    public static final String TAG_PIC_DATA = "SyncPicData";


    protected Context activityContext;

    //下一步按钮
    protected Button nextButton;

    //分页的页面容器
    protected ViewPager gridPager;
    protected ViewPagerAdapter pagerAdapter;
    protected SelectIndicateView indicateView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.layout_sync_profile_picture_activity);
        //没有数据，直接关闭当前页面
        if (!SyncQQUserInfoMgr.getInstance().isSyncDataOk(this.toString())) {
            // Without usable sync data the page closes at once, so initViews never runs, no
            // observer is added and no exposure report is sent.
            finish();
        } else {
            initViews();

            ReportTask reportTask = new ReportTask();
            reportTask.setModule("photo_page").setAction("expo").send();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        ReportTask reportTask = new ReportTask();
        reportTask.setModule("photo_page").setAction("return_click").send();
    }


    protected void initViews()
    {
        nextButton = (Button)this.findViewById(R.id.btn_next);
        gridPager = (ViewPager) this.findViewById(R.id.grid_pager);
        indicateView = (SelectIndicateView) this.findViewById(R.id.select_indicate);

        //清空标题并设置标题栏样式
        actionBar.setTitle("");
        getTitleBar().setTransparentStyle();

        // The pager is a square as wide as the screen less 30dp on each side; for example, a
        // 1080px screen at density 3 gives 1080 - 2 * 90 = 900, so 900 by 900.
        int gridHeight = DeviceManager.getScreenWidth(this.activityContext) - (DisplayUtil.dip2px(activityContext, 30.0F) * 2);
        //动态设置下GridView的高和宽，相等
        ViewGroup.LayoutParams layoutParams = gridPager.getLayoutParams();
        layoutParams.width = gridHeight;
        layoutParams.height = gridHeight;
        gridPager.setLayoutParams(layoutParams);

        //初始化数据
        ArrayList<HeadPicInfo> allHeadPicInfoList = new ArrayList<HeadPicInfo>();
        // The manager's pictures are copied into a local list, so the insert below and the page
        // sublists work on this list.
        allHeadPicInfoList.addAll(SyncQQUserInfoMgr.getInstance().getHeadPicInfoList());
        HeadPicInfo otherPicInfo = SyncQQUserInfoMgr.getInstance().getOtherHeadPic();
        //如果不包含，添加到最前面
        if ((null != otherPicInfo) && !(allHeadPicInfoList.contains(otherPicInfo)))
        {
            // Index 0 puts the other head picture first on the first page; contains relies on
            // HeadPicInfo equality, so it is added at most once.
            allHeadPicInfoList.add(0,otherPicInfo);
            LogUtil.d(TAG_PIC_DATA,"add other head:" + otherPicInfo);
        }
        HeadPicInfo selSelectedHead = SyncQQUserInfoMgr.getInstance().getSelectedHeadPic();
        //判断下是否包含选中的, 做保护
        ArrayList<HeadPicInfo> selectHeadPicInfoList = SyncQQUserInfoMgr.getInstance().getSelectHeadPicList();
        // If the selected head picture is in the list from getSelectHeadPicList, it is taken out
        // of that list; a null selection is skipped.
        if ((null != selSelectedHead) && selectHeadPicInfoList.contains(selSelectedHead))
        {
            selectHeadPicInfoList.remove(selSelectedHead);
            LogUtil.d(TAG_PIC_DATA,"remove select:" + selSelectedHead);
        }


        pagerAdapter = new ViewPagerAdapter(activityContext,allHeadPicInfoList);
        // The indicator gets one mark per page.
        indicateView.init(pagerAdapter.getCount(),15,R.drawable.bg_indicate_view_selected,R.drawable.bg_indicate_view_unselect);
        // The indicator is hidden when there is one page or none, which happens for an empty
        // picture list.
        if (pagerAdapter.getCount() > 1)
        {
            indicateView.setVisibility(View.VISIBLE);
        }
        else
        {
            indicateView.setVisibility(View.GONE);
        }

        //设置左右滑动
        gridPager.setOffscreenPageLimit(1);
        gridPager.setAdapter(pagerAdapter);
        gridPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int idx) {
                LogUtil.i("SyncProfilePictureActivity", "onPageSelected:" + idx);
                indicateView.setSelectIdx(idx);
                // The grid is null for a page the adapter has not built yet; a cached grid is
                // refreshed each time its page is selected.
                SyncProfilePicGridView gridView = pagerAdapter.getGridView(idx);
                if (gridView != null)
                {
                    gridView.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //初始化页面监听
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断网络是否可用
                if (!NetworkUtil.isNetworkAvailable())
                {
                    UIUtil.showToast("网络异常，请稍后重试", true, 0);
                }
                else
                {
                    // The page does not close here; it closes when the manager notifies its
                    // observers and update runs.
                    SyncQQUserInfoMgr.getInstance().saveHeadPicSelection();

                    ReportTask reportTask = new ReportTask();
                    reportTask.setModule("photo_page").setAction("next_click").send();
                }
            }
        });

        // Registered only after the views exist, so update never runs for a page that was closed
        // early in onCreate.
        SyncQQUserInfoMgr.getInstance().addObserver(this);
    }


    //接收更新回调，关闭页面
    @Override
    public void update(Observable observable, Object data) {
        // Any notification closes the page, whatever its data; the 0, 0 transition turns off the
        // exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Runs even when onCreate finished early; java.util.Observable.deleteObserver does nothing
        // for an observer that was never added.
        SyncQQUserInfoMgr.getInstance().deleteObserver(this);
    }

    /**
     * 分页的适配器
     *
     */
    public static class ViewPagerAdapter extends PagerAdapter
    {

        //用户头像分页
        protected ArrayList<List<HeadPicInfo>> pages = new ArrayList<>();

        //分页对应的GridView
        protected HashMap<Integer, SyncProfilePicGridView> gridViews = new HashMap<Integer, SyncProfilePicGridView>();

        /**
         * Context used to create each page's grid view.
         */
        protected Context context;

        public ViewPagerAdapter(Context context, ArrayList<HeadPicInfo> headPicInfos)
        {
            this.context = context;

            //分页
            paginate(headPicInfos);
        }

        /**
         * Returns the cached grid for a page, or null if that page has never been built.
         */
        public SyncProfilePicGridView getGridView(int idx)
        {
            return gridViews.get(idx);
        }

        //分页，每页16个头像
        public void paginate(ArrayList<HeadPicInfo> infos)
        {

            if (infos != null)
            {
                // Rounds up to whole pages of 16; for example, 20 pictures give 20 / 16 = 1 with 4
                // left, so 2 pages, [0, 16) and [16, 20). A null or empty list gives no pages.
                int pageCount = infos.size() / 16;
                int left = infos.size() % 16;
                if (left > 0)
                {
                    pageCount += 1;
                }
                for (int i = 0; i < pageCount; i++)
                {
                    int end = (i + 1) * 16;
                    if (end > infos.size())
                    {
                        end = infos.size();
                    }
                    // subList returns views of the given list, so that list must not change size
                    // while the pages are in use.
                    List<HeadPicInfo> headPicInfoList = infos.subList(i * 16, end);
                    pages.add(headPicInfoList);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            LogUtil.i("SyncProfilePictureActivity", "instantiateItem:" + position);
            // A grid built once is kept and reused, so a page's grid is not built again after
            // destroyItem.
            SyncProfilePicGridView gridView = gridViews.get(position);

            if (gridView == null)
            {
                LogUtil.i("SyncProfilePictureActivity", "create new view");

                gridView = new SyncProfilePicGridView(context);

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(params);

                // Every page is laid out for the size of the first page; with 20 pictures, the
                // 4-item second page still uses the layout for 16.
                gridView.updateGridLayout(pages.get(0).size());
                gridView.setHeadInfoList(pages.get(position));

                gridViews.put(position, gridView);
            }
            // The view is added again each time, because destroyItem took it out of the container.
            container.addView(gridView);

            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2)
        {
            // The view leaves the container, but its entry stays in gridViews for reuse.
            container.removeView((View)arg2);
            LogUtil.i("SyncProfilePictureActivity", "destroyItem:" + position + ", obj=" + arg2);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // Pages are matched by identity, because instantiateItem returns the view itself.
            return view == obj;
        }

    }
}
