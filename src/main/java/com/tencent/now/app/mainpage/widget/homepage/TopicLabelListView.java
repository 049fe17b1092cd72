/*
 * Shows a horizontal list of text labels. setData keeps a string list, and the adapter renders
 * each entry as a LabelViewItem 18 dp high. Refreshes are posted to the UI thread and keyed on
 * this view, which clears them on detach.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.listview.AbsHListView;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.nowod.R;

import java.util.List;

/**
 * 话题标签view
 */

public class TopicLabelListView extends LinearLayout implements ThreadCenter.HandlerKeyable {
  private final String TAG = "TopicLabelListView";
  private HListView listView;
  private Context context;
  private List<String> topics;
  /**
   * Reports 0 items for a null or empty list; getItem and getItemId return placeholders, so only
   * position-based text is used.
   */
  private BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      if (topics == null || topics.size() == 0) {
        return 0;
      }
      return topics.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      ViewHolder holder;
      // New views get an empty holder as their tag, and recycled views are reused. The text is
      // reset on every call, so no old label remains.
      if (v == null) {
        holder = new ViewHolder();
        //这里要这么写，要不然没有高度
        v = new LabelViewItem(context);
        ViewGroup.LayoutParams params =
          new AbsHListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(18));
        v.setLayoutParams(params);
        v.setTag(holder);
      } else {
        holder = (ViewHolder) v.getTag();
      }
      ((LabelViewItem) v).setText(topics.get(position));
      return v;
    }
  };

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThreadCenter.clear(this);
  }

  final class ViewHolder {

    private ViewHolder() {

    }
  }

  public TopicLabelListView(Context context) {
    super(context);
    initView(context);
  }

  public TopicLabelListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TopicLabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_topic_label_listview, this, true);
    listView = (HListView) findViewById(R.id.topic_list);
    listView.setAdapter(adapter);
  }

  /**
   * Keeps the caller's list by reference. A different previous list is cleared first, which also empties
   * it for anyone else holding it. The adapter refresh is posted to the UI thread and keyed on
   * this view.
   */
  public void setData(List<String> topics) {
    if (this.topics != null && this.topics != topics) {
      this.topics.clear();
    }
    this.topics = topics;
    ThreadCenter.postUITask(this, new Runnable() {
      @Override
      public void run() {
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating: 18 dp at density 2.75 gives 49.5
   * + 0.5 = 50 px.
   */
  public int dpToPx(float dp) {
    final float scale = getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }
}
