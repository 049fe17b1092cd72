/*
 * Backs a list of recommended-anchor rows, each drawn by a RecommendSubscribeItemView with the
 * shared row type and a common scale factor. setData and adjustLayout both recompute the scale and
 * refresh the list. getSelectedAnchors gathers the ticked anchors across all rows, and
 * onFollowAnchors counts them for its report.
 */
package com.tencent.now.app.subscriberecommend.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.app.subscriberecommend.widget.RecommendSubscribeItemView;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;

/**
 * The rows of recommended anchors (three a row). adjustLayout gives the height the list may take
 * and the row type (19 with the group title, 20 without): the rows shrink together so that all
 * of them fit, never growing past their own size; the same height and type again change nothing.
 */
public class RecommendSubscribeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RecommendSubscribeAnchorListData> data = new ArrayList<>();
    /**
     * The row type passed to every item view; it also chooses the nominal row height used for
     * scaling.
     */
    private int viewType = 19;
    /**
     * Zero until adjustLayout is called, which keeps the scale at 1.
     */
    private int listHeight;
    private float scale = 1f;

    public RecommendSubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<RecommendSubscribeAnchorListData> data) {
        // A null list is replaced by an empty one, so later size and iteration calls need no null
        // check.
        this.data = data != null ? data : new ArrayList<RecommendSubscribeAnchorListData>();
        updateScale();
        notifyDataSetChanged();
    }

    public void adjustLayout(int height, int viewType) {
        if (height == listHeight && viewType == this.viewType)
            return;
        this.listHeight = height;
        this.viewType = viewType;
        updateScale();
        notifyDataSetChanged();
    }

    private void updateScale() {
        if (listHeight <= 0 || data.isEmpty()) {
            scale = 1f;
            return;
        }
        int rowHeight = DeviceManager.dip2px(context, viewType == 19 ? 150 : 110);
        // The scale is the space per row over the nominal row height, capped at 1. Example:
        // listHeight 600px with 3 rows of type 19 at 300px each (150dp at density 2) gives 600/900
        // ≈ 0.67; with a single row, 600/300 = 2 is capped to 1.
        scale = Math.min(1f, (float) listHeight / (rowHeight * data.size()));
    }

    public ArrayList<RecommendAnchorInfo> getSelectedAnchors() {
        ArrayList<RecommendAnchorInfo> selected = new ArrayList<>();
        for (RecommendSubscribeAnchorListData row : data) {
            for (RecommendAnchorInfo anchor : row.getAnchorList()) {
                if (anchor.isSelected()) {
                    selected.add(anchor);
                }
            }
        }
        return selected;
    }

    public void onFollowAnchors(int scene) {
        new ReportTask().setModule("recommend").setAction("follow")
                .put("obj1", scene).put("obj2", getSelectedAnchors().size()).send();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendSubscribeItemView itemView = (RecommendSubscribeItemView) convertView;
        if (itemView == null) {
            itemView = new RecommendSubscribeItemView(context);
        }
        itemView.setViewType(viewType);
        // Views are reused across positions, so the type and scale are set on every bind, not only
        // when a view is created.
        itemView.setParams(data.get(position), scale);
        return itemView;
    }
}
