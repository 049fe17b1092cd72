/*
 * Hosts the advanced settings panel as a ProviderView: a view pager with one page per
 * AdvancedGroupItem, paired with a tab strip whose tabs switch pages. onCreate builds the pager
 * and adapter, registers configObserver on app, then calls updateData. updateData pulls the group
 * list from the manager, copies saved slider values into the first group, and resets pager and
 * tabs to defaultPosition. currentPage follows page selection so onResume can restore it, and
 * onDestroy removes the adapter observers that AdvancedView registers under 112, 113 and 114. Two
 * static helpers read stored levels from shared preferences per account.
 */
package com.qq.im.capture.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.im.capture.QIMManager;
import com.qq.im.capture.adapter.AdvancedProviderPagerAdapter;
import com.qq.im.capture.adapter.QIMPtvTemplateAdapter;
import com.qq.im.capture.data.AdvancedGroupItem;
import com.qq.im.capture.data.AdvancedInfo;
import com.qq.im.capture.music.CaptureConfigUpdateObserver;
import com.qq.im.capture.util.AdvancedSettingUtils;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.shortvideo.AdvancedManager;
import com.tencent.mobileqq.widget.QQViewPager;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短视频的滤镜美颜等的provider展示页面
 */
@SuppressWarnings("unused")
public class AdvancedProviderView extends ProviderView implements ViewPager.OnPageChangeListener, View.OnClickListener, QIMSlidingTabView.IOnTabCheckListener {

    QQViewPager viewPager;
    AdvancedProviderPagerAdapter pagerAdapter;
    AdvancedManager advancedManager;
    AdvancedSettingUtils settingUtils;
    AdvancedSettingUtils.AdvancedSettingInfo settingInfo;
    /**
     * Last page reported by onPageSelected, starting at 0; onResume returns to it.
     */
    private int currentPage;
    @SuppressWarnings("unused")
    private int maxWait = 500;
    private final int animDuration = 300;
    private float ratio = 1;
    private Context context;
    /**
     * The page and tab that updateData selects after every refresh.
     */
    private int defaultPosition = 0;
    /**
     * Starts empty so the adapter has a non-null list before the first updateData. updateData
     * replaces this reference rather than filling it.
     */
    ArrayList<AdvancedGroupItem> groupList = new ArrayList<AdvancedGroupItem>();

    public AdvancedProviderView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @TargetApi(11)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses a contentView set before onCreate; otherwise it inflates one without attaching
        // it.
        if(contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.qim_uface_provider_view, this, false);
        }
        contentView.setOnClickListener(this);
        initContentView(contentView);
        viewPager = (QQViewPager)contentView.findViewById(R.id.viewPager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new AdvancedProviderPagerAdapter(this.context, app, speedListener, providerExtra);
        pagerAdapter.setData(groupList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // With sliding off, page changes come from selectTab, updateData and onResume.
        viewPager.setSlidable(false);
        viewPager.addOnPageChangeListener(this);
        tabView.setTabCheckListener(this);
        settingUtils = AdvancedSettingUtils.getInstance();
        // Registered before the first load so later config updates rerun updateData; onDestroy
        // unregisters it.
        app.registObserver(configObserver);
        // Must come after pagerAdapter and tabView are set up, because updateData uses both.
        updateData();
    }


    /**
     * 配置更新时刷新Item内容
     */
    public CaptureConfigUpdateObserver configObserver = new CaptureConfigUpdateObserver() {
        @Override
        public void onAdvancedUpdate() {
            updateData();
        }
    };

    public void updateData() {
        SvLogger.info("AdvancedProviderView", "updateData");
        if (advancedManager == null) {
            // Fetched lazily under key 11 and cached for later refreshes and for onDestroy.
            advancedManager = (AdvancedManager) QIMManager.getManager(11);
        }
        groupList = advancedManager.getAdvancedGroupList();
        // Saved slider values are written into the items before the adapter receives the list.
        applyAdvancedSettings(groupList);
        pagerAdapter.setData(groupList);
        pagerAdapter.notifyDataSetChanged();
        tabView.setTabIcons(getTabName());
        tabView.setTabCheckListener(this);
        // A list with no more than defaultPosition groups leaves the pager and tabs where they
        // are.
        if(groupList.size() > defaultPosition) {
            viewPager.setCurrentItem(defaultPosition, false);
            tabView.checkTab(defaultPosition);
        }
    }

    private void applyAdvancedSettings(ArrayList<AdvancedGroupItem> groupList) {
        if(groupList != null && !groupList.isEmpty()) {
            settingInfo = settingUtils.getSettingInfo();
            HashMap<String, Integer> values = settingInfo.sliderValues;
            // Only the first group gets saved values. The cast requires mAdvancedGroup to be an
            // ArrayList.
            ArrayList<AdvancedInfo> infos = (ArrayList<AdvancedInfo>) groupList.get(0).mAdvancedGroup;
            if(values != null && !values.isEmpty()) {
                // Each saved entry is matched by id against every item in the group. For example,
                // an entry "101" to 70 sets sliderValue 70 on the item with id "101". Keys with no
                // matching item are ignored.
                for(Map.Entry<String, Integer> entry: values.entrySet()) {
                    for(AdvancedInfo i : infos) {
                        if(TextUtils.equals(i.id, entry.getKey())) {
                            i.sliderValue = entry.getValue();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getInflateLayout() {
        return R.layout.qim_uface_provider_view;
    }

    @Override
    public void onProviderShow() {
        SvLogger.info("AdvancedProviderView", "onProviderShow");
    }

    @Override
    public void onResume() {
        super.onResume();
        SvLogger.info("AdvancedProviderView", "onResume:" + pagerAdapter);
        if(pagerAdapter != null && viewPager != null) {
            // Restores the page the user last selected, without animation.
            viewPager.setCurrentItem(currentPage, false);
            tabView.checkTab(currentPage);
            pagerAdapter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SvLogger.info("AdvancedProviderView", "onStop");
        if(pagerAdapter != null) {
            pagerAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the adapters that AdvancedView registers under these three codes.
        if(advancedManager != null) {
            advancedManager.removeAdapterObserver(112);
            advancedManager.removeAdapterObserver(113);
            advancedManager.removeAdapterObserver(114);
        }
        if(app != null) {
            app.unRegistObserver(configObserver);
        }
        // The parent's teardown runs last, after the observers are released.
        super.onDestroy();
    }

    private ArrayList<QIMSlidingTabView.TabIcon> getTabName() {
        ArrayList<QIMSlidingTabView.TabIcon> tabIcons = new ArrayList<QIMSlidingTabView.TabIcon>();
        // One tab per group in list order, labelled with categoryName, so tab i matches page i.
        for(int i = 0; i < groupList.size(); i++) {
            AdvancedGroupItem item = groupList.get(i);
            QIMSlidingTabView.TabIcon tabIcon = new QIMSlidingTabView.TabIcon();
            tabIcon.name = item.categoryName;
            tabIcons.add(tabIcon);
        }
        return tabIcons;
    }

    public static int getBeautyFeature() {
        // Stored per account in "sv_beauty_settings", with 50 returned when nothing has been
        // saved.
        int beautyLevel =  BaseApplicationImpl.getApplication().getSharedPreferences("sv_beauty_settings", 0).getInt("sv_beauty_level_" + BaseApplicationImpl.getApplication().getRuntime().getAccount(), 50);
        if (QLog.isColorLevel()) {
            QLog.d("AdvancedProviderView", 2, "getBeautyFeature BeautyLevel=" + beautyLevel);
        }
        return beautyLevel;
    }

    /**
     * 获取瘦脸的程度
     */
    public static int getSharpFaceFeature() {
        SharedPreferences sfres = BaseApplicationImpl.getRealApplicationContext().getSharedPreferences("sv_sharp_face_settings", 0);
        String account = BaseApplicationImpl.getApplication().getRuntime().getAccount();
        String filterId = QIMPtvTemplateAdapter.currentFilterId;
        // The key joins the prefix, the account, the literal "filterId" and the current filter id,
        // so each filter keeps its own level. For example, account "A" with filter "202" reads
        // "sv_sharp_face_level_AfilterId202", defaulting to 50.
        int sharpLevel = sfres.getInt("sv_sharp_face_level_" + account + "filterId" + filterId, 50);
        if (QLog.isColorLevel()) {
            QLog.d("AdvancedProviderView", 2, "getSharpFaceFeature SharpFaceLevel = " + sharpLevel + ", filterId = " + filterId);
        }
        return sharpLevel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected page is tracked; the scroll callbacks are left empty.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void selectTab(int position) {
        // A tab check jumps the pager directly. The resulting page selection updates currentPage.
        viewPager.setCurrentItem(position, false);
    }
}
