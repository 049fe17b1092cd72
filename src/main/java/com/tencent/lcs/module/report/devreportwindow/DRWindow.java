/*
 * Inflates a floating panel that lists received reports through a DRListAdapter, with
 * module/action filter fields, filter and clear buttons, a close button and a detail pane. Filter
 * values are saved in preferences when applied and restored when the panel is built, so a fresh
 * panel starts with the last filter in effect. Tapping a row makes the adapter call showDetail,
 * which swaps the list for a scrolling HTML view of that item, and the back control swaps them
 * again. Touch-down and back-key events on the filter fields, and the close button, are forwarded
 * to the Listener so the host can change how the window takes focus.
 */
package com.tencent.lcs.module.report.devreportwindow;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lcs.R;
import com.tencent.lcs.module.report.ReportItem;
import com.tencent.qt.framework.config.PrefsUtils;

import java.text.SimpleDateFormat;

public class DRWindow extends LinearLayout {
    /**
     * DRWindowHelp implements it: onClose removes the overlay, onTouchDown makes it focusable for
     * typing, and onKeyBack makes it non-focusable again.
     */
    public interface Listener {
        void onClose();
        void onTouchDown();
        void onKeyBack();
    }


    Listener listener;


    private View rootView;
    private TextView closeButton;
    private TextView dragHandle;

    private TextView filterButton;
    private TextView clearButton;
    private EditText moduleFilter;
    private EditText actionFilter;

    private RecyclerView reportList;
    private DRListAdapter listAdapter;

    private LinearLayout detailLayout;
    private TextView detailInfo;
    private TextView detailBack;


    private Context context;


    public DRWindow(Context context) {
        this(context, null);
    }

    public DRWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs however the view is created.
     */
    public DRWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * initList must come before bindFilters, because restoreFilters inside it passes the saved
     * filter to listAdapter.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_data_report_display_window, this, true);
        initList(context);
        bindFilters();
        bindDetail();
        closeButton = (TextView) rootView.findViewById(R.id.dr_win_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClose();
            }
        });
        // Only looked up; dragging is done by a touch listener that DRWindowHelp sets on the whole
        // window.
        dragHandle = (TextView) rootView.findViewById(R.id.dr_win_drag);
    }

    /**
     * Returning false leaves the event to the EditText, so it still takes focus after the host has
     * been notified.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null)
                    listener.onTouchDown();
            }
            return false;
        }
    };

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only the key-down half of a back press notifies the host, and returning false lets
            // the key go on to other handlers.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && listener != null) {
                listener.onKeyBack();
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
            }
            return false;
        }
    };

    private void bindFilters() {
        moduleFilter = (EditText) rootView.findViewById(R.id.dr_win_module);
        moduleFilter.setOnTouchListener(touchListener);
        moduleFilter.setOnKeyListener(keyListener);
        actionFilter = (EditText) rootView.findViewById(R.id.dr_win_action);
        actionFilter.setOnTouchListener(touchListener);
        actionFilter.setOnKeyListener(keyListener);
        filterButton = (TextView) rootView.findViewById(R.id.dr_win_filter);
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a field holding only spaces turns that filter off.
                String module = moduleFilter.getText().toString().trim();
                String action = actionFilter.getText().toString().trim();
                // Applying the filter also removes listed entries that fail it; the values are
                // then saved for the next panel.
                listAdapter.setFilter(module, action);
                saveFilters(module, action);
            }
        });

        restoreFilters();

        clearButton = (TextView) rootView.findViewById(R.id.dr_win_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listAdapter.clearReports();
            }
        });
    }

    private void saveFilters(String module, String action) {
        PrefsUtils.savePrefString(context, "REPORT_WINDOW_FILTER_MODULE", module == null ? "" : module);
        PrefsUtils.savePrefString(context, "REPORT_WINDOW_FILTER_ACTION", action == null ? "" : action);
    }

    /**
     * Empty saved values leave the filter off; this runs while the list is still empty, so it only
     * affects items added later.
     */
    private void restoreFilters() {
        String module = PrefsUtils.loadPrefString(context, "REPORT_WINDOW_FILTER_MODULE", "");
        String action = PrefsUtils.loadPrefString(context, "REPORT_WINDOW_FILTER_ACTION", "");
        moduleFilter.setText(module);
        actionFilter.setText(action);
        listAdapter.setFilter(module, action);
    }

    private void initList(Context context) {
        reportList = (RecyclerView) rootView.findViewById(R.id.dr_win_report_list);
        reportList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        reportList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        listAdapter = new DRListAdapter(context, this);
        reportList.setAdapter(listAdapter);
    }

    private void bindDetail() {
        detailLayout = (LinearLayout) rootView.findViewById(R.id.dr_win_detail_layout);
        detailInfo = (TextView) rootView.findViewById(R.id.dr_win_detail_info);
        detailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        detailBack = (TextView) rootView.findViewById(R.id.dr_win_detail_back);
        detailBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetail();
            }
        });
    }

    /**
     * DRWindowHelp calls this on its own thread to reject items before posting them to the UI
     * thread.
     */
    public boolean matchesFilter(ReportItem item) {
        return listAdapter.matchesFilter(item);
    }

    public void addReport(ReportItem reportItem) {
        listAdapter.addReport(reportItem);
    }

    public void showDetail(DRListAdapter.ReportInfo info) {
        // A null info or an info without an item is ignored and the list stays visible.
        if (info != null && info.item != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss SSS");
            // The header line shows when the adapter received the item, in 12-hour form with
            // milliseconds.
            String text = "<font color='#325271'>--- " + "时间" + " " + sdf.format(info.timestamp) + " ---</font>";
            String key = "bid";
            text = text + "<br>" + key + "=";
            String val = info.item.bid;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            key = "tid";
            text = text + "<br>" + key + "=";
            val = info.item.tid;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            key = "module";
            text = text + "<br>" + key + "=";
            val = info.item.module;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            key = "action";
            text = text + "<br>" + key + "=";
            val = info.item.action;
            text = text + "<font color='#FF0000'>" + val + "</font>";

            // Pairs named bid, tid, module or action are skipped because the header already shows
            // those fields; any other pair, such as oper, is listed in stored order.
            for (ReportItem.ReportValue value : info.item.reportValues) {
                if (TextUtils.equals(value.fieldName, "bid") ||  TextUtils.equals(value.fieldName, "tid") ||  TextUtils.equals(value.fieldName, "module") ||  TextUtils.equals(value.fieldName, "action"))
                    continue;
                key = value.fieldName;
                text = text + "<br>" + key + "=";
                val = value.value;
                text = text + "<font color='#FF0000'>" + val + "</font>";
            }

            detailInfo.setText(Html.fromHtml(text));
            // Detail and list share the space: showing one hides the other until hideDetail
            // reverses it.
            detailLayout.setVisibility(VISIBLE);
            reportList.setVisibility(GONE);
        }
    }

    public void hideDetail() {
        detailLayout.setVisibility(GONE);
        reportList.setVisibility(VISIBLE);
    }
}
