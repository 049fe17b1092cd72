/*
 * Shows log entries as small black text rows in a white list with no dividers. The adapter reads
 * straight from the entries list, one row per entry. Each row is a TextView that is reused when
 * the list recycles it.
 */
package com.tencent.now.app.debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LogcatView extends ListView {

    /**
     * Backing list for the adapter; changes appear only after the adapter is notified.
     */
    private List<LogEntry> entries = new ArrayList<LogEntry>();
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (null == view) {
                // A new TextView is made only when no recycled view is passed in, so the cast
                // below holds as long as only this adapter supplies the rows.
                view = new TextView(getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                );
                view.setLayoutParams(params);
            }
            LogEntry logEntry = entries.get(i);
            TextView textView = (TextView) view;
            textView.setTextSize(10);
            textView.setTextColor(Color.BLACK);
            // Row text order is message, then tag, then level, each separated by a colon and a
            // space.
            textView.setText(logEntry.message + ": " + logEntry.tag + ": " + logEntry.level);
            view.invalidate();
            return view;
        }
    };

    public LogcatView(Context context) {
        super(context);
        init();
    }

    public LogcatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogcatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setAdapter(adapter);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A transparent selector removes the touch highlight on rows.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    class LogEntry {
        String tag;
        String level;
        String message;
    }
}
