/*
 * Shows one AdvancedGroupItem as a horizontal item list plus a CenterSeekBar with a percentage
 * label, both inflated in the constructor. In updateData, category 4 shows only the seek bar and
 * forwards its progress to the listener. Every other category fills a fresh
 * AdvancedProviderAdapter; category 1 also hands it the seek bar and label, and category 2 its
 * restored selection. The adapter is then registered with the manager under 112 to 114. onStop
 * takes the adapter's current selection and saves it per account and category, and the category 2
 * branch reads it back on a later updateData. setApp and setListener affect only adapters built by
 * later updateData calls.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.im.capture.QIMManager;
import com.qq.im.capture.adapter.AdvancedProviderAdapter;
import com.qq.im.capture.data.AdvancedGroupItem;
import com.qq.im.capture.data.AdvancedInfo;
import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.shortvideo.AdvancedManager;
import com.tencent.shortvideo.R;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;

public class AdvancedView extends LinearLayout implements CenterSeekBar.OnSeekBarChangeListener {

    private CenterSeekBar seekBar;
    private TextView levelText;
    private LinearLayout beautyLayout;
    private Context context;
    private int categoryId;
    private AppInterface appInterface;
    private ProviderView.ProviderViewListener listener;
    private AdvancedProviderAdapter adapter;
    public static final String TAG = AdvancedView.class.getName();
    private HorizontalListView listView;
    /**
     * -1 and "-1" mean no saved selection, matching the defaults the preference getters return.
     */
    private int selectedPosition = -1;
    private String selectedItemId = "-1";

    public AdvancedView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.qim_advanced_provider_view, this);

        beautyLayout = (LinearLayout) findViewById(R.id.beauty_layout);
        levelText = (TextView) findViewById(R.id.beauty_level_text);
        seekBar = (CenterSeekBar) findViewById(R.id.advanced_seek_bar);
        listView = (HorizontalListView) findViewById(R.id.advanced_listview);
        listView.setOverScrollMode(HorizontalListView.OVER_SCROLL_NEVER);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setVisibility(INVISIBLE);
        levelText.setVisibility(INVISIBLE);

        // The label shows the bar's starting progress before any change arrives.
        updateLevelText();

    }

    public void setListener(ProviderView.ProviderViewListener listener) {
        this.listener = listener;
    }

    public void setApp(AppInterface app) {
        this.appInterface = app;
    }

    public void updateLevelText() {
        int curLevel = seekBar.getProgress();
        // For example, progress 35 shows "35%".
        levelText.setText(String.format("%d", curLevel) + "%");
    }

    /**
     * 更新视频特效的滑动条进度或者更新滤镜data
     */
    public void updateData(AdvancedGroupItem advancedGroupItem) {
        SvLogger.info(TAG, "updateData");
        categoryId = advancedGroupItem.categoryId;
        // Category 4 uses only the seek bar, and this view handles its events.
        if (categoryId == 4) {
            seekBar.setOnSeekBarChangeListener(this);
            setSeekBarVisible(true);
            setListVisible(false);
        } else {
            ArrayList<AdvancedInfo> infoList = new ArrayList<>();
            // Copies into a new list so the adapter gets its own list object; the items themselves
            // stay shared.
            for (AdvancedInfo item :advancedGroupItem.mAdvancedGroup) {
                infoList.add(item);
            }
            adapter = new AdvancedProviderAdapter(appInterface, context, listView, listener, 0);
            adapter.setData(infoList, categoryId);
            switch (categoryId) {
                case 1:
                    adapter.setSeekBar(seekBar);
                    adapter.setLevelText(levelText);
                    // In category 1, seek bar events go to the adapter instead of this view.
                    seekBar.setOnSeekBarChangeListener(adapter);
                    break;
                case 2:
                    // 记住用户选择的项
                    selectedItemId = getSelectedItemId();
                    // Both values come from keys that include the categoryId just set above, so
                    // they must be read after it changes.
                    selectedPosition = getCurrentPosition();
                    adapter.setSelectedItemId(selectedItemId);
                    adapter.setSelectedPosition(selectedPosition);
                    setSeekBarVisible(false);
                    break;
                case 3:
                    // Category 3 hides the bar but keeps the list visible.
                    setSeekBarVisible(false);
                    break;
                default:
                    break;
            }
            listView.setAdapter(adapter);

            AdvancedManager advancedManager = (AdvancedManager) QIMManager.getManager(11);
            // Lets the manager notify this adapter under 112, 113 and 114;
            // AdvancedProviderView.onDestroy removes them.
            advancedManager.addAdapterObserver(adapter, 112);
            advancedManager.addAdapterObserver(adapter, 113);
            advancedManager.addAdapterObserver(adapter, 114);
        }
    }

    @Override
    public void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser) {
        levelText.setText(String.format("%d", progress) + "%");
        // Only category 4 forwards progress, and listener must be set by then.
        if (categoryId == 4) {
            listener.onDrawLongLegLevel(progress);
        }
    }

    public void setSeekBarModeAndDefaultProgress(boolean isCenterMode, int defaultProgress) {
        if (seekBar != null) {
            seekBar.setCenterMode(isCenterMode);
            seekBar.setDefaultValue(defaultProgress);
        }
    }

    public void setSeekBarVisible(boolean visible) {
        if (visible) {
            beautyLayout.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            levelText.setVisibility(VISIBLE);
        } else {
            beautyLayout.setVisibility(GONE);
            // Hiding also replaces this view's own layout params with centred match-parent ones;
            // showing does not restore the earlier params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    public void setListVisible(boolean isVisible) {
        if(isVisible) {
            listView.setVisibility(VISIBLE);
        } else {
            listView.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    public void onResume() {
        SvLogger.info(TAG, "onResume");
    }

    public void onStop() {
        SvLogger.info(TAG, "onStop");
        if (adapter != null) {
            // Without an adapter, the values last loaded or the initial defaults are saved
            // instead.
            selectedItemId = adapter.getSelectedItemId();
            selectedPosition = adapter.getSelectedPosition();
        }
        // Saved under the current categoryId, so the key follows the last group bound.
        saveSelection(selectedItemId, selectedPosition);
    }

    private void saveSelection(String selectedItemId, int selectedPosition) {
        SharedPreferences preferences = BaseApplicationImpl.getApplication().getSharedPreferences("advanced_selected_item_id", 0);
        String account = BaseApplicationImpl.getApplication().getRuntime().getAccount();
        // The key includes account and categoryId, so each account keeps one selection per
        // category. For example, account "A" with category 2 writes "selected_item_key_A_2".
        // commit writes synchronously.
        preferences.edit().putString("selected_item_key_" + account + "_" + categoryId, selectedItemId).commit();
        // This key text must stay identical to the one getCurrentPosition reads, or saved
        // positions are never found.
        preferences.edit().putInt("selceted_position_key_" + account + "_" + categoryId, selectedPosition).commit();
    }

    private String getSelectedItemId() {
        SharedPreferences preferences = BaseApplicationImpl.getApplication().getSharedPreferences("advanced_selected_item_id", 0);
        String account = BaseApplicationImpl.getApplication().getRuntime().getAccount();
        // Returns "-1" when nothing is saved, matching the initial selectedItemId.
        String itemId = preferences.getString("selected_item_key_" + account + "_" + categoryId, "-1");
        return itemId;
    }

    private int getCurrentPosition() {
        SharedPreferences preferences = BaseApplicationImpl.getApplication().getSharedPreferences("advanced_selected_item_id", 0);
        String account = BaseApplicationImpl.getApplication().getRuntime().getAccount();
        // Returns -1 when no position has been saved for this account and category.
        int currentPosition = preferences.getInt("selceted_position_key_" + account + "_" + categoryId, -1);
        return currentPosition;
    }
}
