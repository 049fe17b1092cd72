/*
 * Backs the report list of DRWindow: keeps received ReportItems with their arrival time in arrival
 * order, shows them newest first as time, module and action rows, and remembers one selected
 * entry. A row click selects its entry, redraws the list to move the highlight and asks the window
 * to show the entry's details. addReport caps the list at 1000 entries, setFilter stores a
 * lower-cased module/action filter and prunes entries that fail it, and matchesFilter lets callers
 * test new items against that filter before adding them.
 */
package com.tencent.lcs.module.report.devreportwindow;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.lcs.R;
import com.tencent.lcs.module.report.ReportItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DRListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Pairs an item with the time addReport received it.
     */
    public class ReportInfo {
        public ReportItem item;
        public long timestamp;
    }


    private List<ReportInfo> reports;

    private ReportInfo selectedInfo;

    private LayoutInflater inflater;
    private DRWindow window;

    private String filterModule;
    private String filterAction;


    public DRListAdapter(Context context, DRWindow window) {
        inflater = LayoutInflater.from(context);
        this.window = window;
        this.reports = new ArrayList<ReportInfo>();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        FrameLayout container;

        ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.dr_item_text);
            container = (FrameLayout) itemView.findViewById(R.id.dr_item_container);
        }
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.layout_data_report_item, parent, false));
    }


    public void bindItemHolder(ItemViewHolder holder, int position) {
        holder.text.setOnClickListener(this);
        // newest report is shown first
        int index = reports.size() - 1 - position;
        if (index >= 0) {
            ReportInfo info = reports.get(index);
            // Uses a 12-hour hour field with no AM/PM marker and ends with a full-width comma
            // before the module key.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss SSS，");
            String key = "module";
            String text = sdf.format(info.timestamp) + key + "=";
            String val = info.item.module;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            key = "，action";
            text = text + key + "=";
            val = info.item.action;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            holder.text.setText(Html.fromHtml(text));
            // Compared by identity, so only the exact ReportInfo chosen in onClick is highlighted.
            if (info == selectedInfo)
                holder.container.setBackgroundColor(Color.parseColor("#7effc4"));
            else
                holder.container.setBackgroundColor(Color.TRANSPARENT);
            // Stores the list index rather than the adapter position, so onClick can read reports
            // directly.
            holder.text.setTag(index);
        }
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        if (o instanceof Integer) {
            int pos = (int) o;
            selectedInfo = reports.get(pos);

            // A full refresh clears the old highlight as well as drawing the new one.
            notifyDataSetChanged();

            if (window != null)
                window.showDetail(selectedInfo);
        }
    }

    /**
     * Does not consult the filter itself; DRWindowHelp checks matchesFilter before posting items
     * here. Null items are ignored.
     */
    public void addReport(ReportItem reportItem) {
        if (reportItem != null) {
            ReportInfo info = new ReportInfo();
            info.timestamp = System.currentTimeMillis();
            info.item = reportItem;
            reports.add(info);

            // On the 1001st item the oldest entry is dropped, clearing the selection if it was
            // that entry, so the list holds at most 1000.
            if (reports.size() > 1000) {
                ReportInfo rmv = reports.get(0);
                if (selectedInfo == rmv)
                    selectedInfo = null;
                reports.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty inputs become "", which matches everything; entries failing the new filter are
     * removed for good, so loosening the filter later does not bring them back.
     */
    public void setFilter(String module, String action) {
        if (!TextUtils.isEmpty(module))
            filterModule = module.toLowerCase();
        else
            filterModule = "";
        if (!TextUtils.isEmpty(action))
            filterAction = action.toLowerCase();
        else
            filterAction = "";

        Iterator<ReportInfo> iter = reports.iterator();
        while(iter.hasNext()) {
            ReportInfo info = iter.next();
            if (!matchesFilter(info.item))
                iter.remove();
        }

        notifyDataSetChanged();
    }

    public boolean matchesFilter(ReportItem item) {
        // Case-insensitive exact match: filter "live" matches module "Live" but not "liveroom";
        // module and action must both pass.
        if (TextUtils.isEmpty(filterModule) || TextUtils.equals(filterModule, item.module.toLowerCase())) {
            if (TextUtils.isEmpty(filterAction) || TextUtils.equals(filterAction, item.action.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void clearReports() {
        // The selection is dropped too, since its entry is no longer in the list.
        reports.clear();
        selectedInfo = null;
        notifyDataSetChanged();
    }
}
