// Stand-in for the QIM capture module's advanced-beauty list adapter (com.qq.im.capture.adapter
// .AdvancedProviderAdapter, not served): one AdvancedItemView per item of a category; tapping an item selects it,
// and an item whose package isn't here yet (category 3) is downloaded through the advanced manager with its
// progress shown on the item. For category 1 the seek bar sets the level shown in the level text. The manager's
// events (observer) redraw the list.
package com.qq.im.capture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.im.capture.QIMManager;
import com.qq.im.capture.data.AdvancedInfo;
import com.qq.im.capture.view.AdvancedItemView;
import com.qq.im.capture.view.CenterSeekBar;
import com.qq.im.capture.view.ProviderView;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.shortvideo.AdvancedManager;
import com.tencent.mobileqq.shortvideo.common.Observer;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;

public class AdvancedProviderAdapter extends BaseAdapter implements CenterSeekBar.OnSeekBarChangeListener, Observer {

    public interface IAdvancedItemCallback {
        void onItemClick(int index);
    }

    private final AppInterface app;
    private final Context context;
    private final ArrayList<AdvancedInfo> items = new ArrayList<>();
    private final ArrayList<AdvancedItemView> itemViews = new ArrayList<>();
    private int categoryId;
    private CenterSeekBar seekBar;
    private TextView levelText;
    private String selectedItemId = "-1";
    private int selectedPosition = -1;

    private final IAdvancedItemCallback itemCallback = new IAdvancedItemCallback() {
        @Override
        public void onItemClick(int index) {
            select(index);
        }
    };

    public AdvancedProviderAdapter(AppInterface app, Context context, HorizontalListView listView,
                                   ProviderView.ProviderViewListener listener, int type) {
        this.app = app;
        this.context = context;
    }

    public void setData(ArrayList<AdvancedInfo> data, int categoryId) {
        items.clear();
        items.addAll(data);
        this.categoryId = categoryId;
        notifyDataSetChanged();
    }

    public void setSeekBar(CenterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setLevelText(TextView levelText) {
        this.levelText = levelText;
    }

    public void setSelectedItemId(String id) {
        selectedItemId = id;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void select(final int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        final AdvancedInfo info = items.get(index);
        selectedPosition = index;
        selectedItemId = info.id;
        if (categoryId == 3 && !info.usable && !info.downloading) {
            info.downloading = true;
            AdvancedManager manager = (AdvancedManager) QIMManager.getManager(11);
            manager.startDownloadAdvancedInfo(app, info, new AdvancedManager.IAdvancedDownloadListener() {
                @Override
                public void onProgressUpdate(AdvancedInfo i, final int progress) {
                    ThreadManager.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (index < itemViews.size()) {
                                itemViews.get(index).setLoadingProgress(progress);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFinish(AdvancedInfo i, boolean success) {
                    i.downloading = false;
                    ThreadManager.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(CenterSeekBar bar, int progress, boolean fromUser) {
        if (levelText != null) {
            levelText.setText(String.format("%d", progress) + "%");
        }
    }

    @Override
    public void notify(Object sender, int eventId, Object... args) {
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvancedItemView view;
        if (convertView instanceof AdvancedItemView) {
            view = (AdvancedItemView) convertView;
        } else {
            view = new AdvancedItemView(context);
            view.initViews();
        }
        view.bindData(position, items.get(position), itemCallback, categoryId, selectedItemId);
        while (itemViews.size() <= position) {
            itemViews.add(null);
        }
        itemViews.set(position, view);
        return view;
    }
}
