/*
 * A search-history panel that shows the shared HistoryDataModel's labels in a grid and offers a
 * confirmation dialog that clears them. The adapter reads the list straight from the model on
 * every count, bind and span lookup, and listens for model changes to refresh the grid and hide
 * the whole view whenever the list is empty. Tapping a label copies its text into the hosting
 * search activity and sends a report. release() should be called when the view is discarded, so
 * the model drops the listener the adapter registered on it.
 */
package com.tencent.now.app.find.guidepage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.find.NewLiteFindActivity;
import com.tencent.now.app.find.guidepage.datamodel.HistoryDataModel;
import com.tencent.now.app.find.guidepage.datamodel.HistoryLableData;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.lang.reflect.Field;

public class HistoryView extends FrameLayout {
  private RecyclerView recyclerView;
  private HistoryAdapter adapter;

  public HistoryView(Context context) {
    this(context, null);
  }

  public HistoryView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_search_history_layout,
        this, true);

    recyclerView = (RecyclerView) findViewById(R.id.history_recycler);
    // The grid has 100 columns, and each item's spanSize from its data sets its share of a row;
    // for example, items of span 40, 40 and 30 put the first two on one row (80 of 100) and wrap
    // the third.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 100));
    adapter = new HistoryAdapter();
    recyclerView.setAdapter(adapter);

    this.findViewById(R.id.clear_history).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cast requires the view to be inflated with an Activity context, otherwise a
        // ClassCastException is thrown on click.
        QQCustomDialog dialog = NowDialogUtil.createDialog((Activity)getContext(),
            "清空历史记录？",
            com.tencent.av.R.string.cancel, com.tencent.av.R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
              }
            },
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                // Only this second listener acts; the first one is empty, so choosing it clears
                // nothing.
                AppRuntime.getComponent(HistoryDataModel.class).clearHistory();
              }
            }
        );
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
      }
    });
  }

  /**
   * Uses reflection to set RecyclerView's private mGapWorker field to null. getDeclaredField looks
   * only at the runtime class, so if the view is a RecyclerView subclass the lookup throws; that
   * exception, like any other here, is printed and swallowed.
   */
  public void releaseGapWorker() {
    try {
      Class recyclerViewClass = this.recyclerView.getClass();
      Field mGapAWorker = recyclerViewClass.getDeclaredField("mGapWorker");
      if (mGapAWorker != null) {
        mGapAWorker.setAccessible(true);
        mGapAWorker.set(this.recyclerView, null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the shared model to remove all its listeners, which includes the one registered in
   * HistoryAdapter's constructor.
   */
  public void release() {
    AppRuntime.getComponent(HistoryDataModel.class).removeAllListener();
  }

  /**
   * Holds no copy of the list: count, binding and span sizes all read dataModel.getDataList()
   * live, so they stay consistent only if the model's list changes together with a notification.
   */
  class HistoryAdapter
      extends RecyclerView.Adapter<HistoryViewHolder> {

    private HistoryDataModel dataModel;

    /**
     * The view's visibility is set here once from the current list size, and afterwards only by
     * the change listener.
     */
    public HistoryAdapter() {
      this.dataModel = AppRuntime.getComponent(HistoryDataModel.class);
      //如果当前数据为0直接隐藏
      if (dataModel.getDataList().size() == 0) {
        HistoryView.this.setVisibility(GONE);
      }

      this.dataModel.addDataChangeListener(new HistoryDataModel.onDataChangeListener() {
        @Override
        public void onDataChanged() {
          // Rebinds the whole grid on any change and then shows or hides the panel, so clearing
          // the history collapses it.
          notifyDataSetChanged();
          if (dataModel.getDataList().size() == 0) {
            HistoryView.this.setVisibility(GONE);
          } else {
            HistoryView.this.setVisibility(VISIBLE);
          }
        }
      });
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder,
        int position) {
      bindHolder(holder, position);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      return createHolder(parent, viewType);
    }

    public HistoryViewHolder createHolder(ViewGroup parent, int pos) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_search_history_item, parent, false);
      return new HistoryViewHolder(view);
    }

    public void bindHolder(HistoryViewHolder holder, int pos) {
      HistoryLableData data = dataModel.getDataList().get(pos);
      holder.setLabel(data.lable);
    }

    @Override
    public int getItemCount() {
      return dataModel.getDataList().size();
    }

    /**
     * Span lookup is installed only when the layout manager is a GridLayoutManager; it indexes the
     * model list by adapter position, so each item's spanSize should lie between 1 and 100.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            HistoryLableData data = dataModel.getDataList().get(position);
            return data.spanSize;
          }
        });
      }
    }
  }

  class HistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView labelView;

    public HistoryViewHolder(View itemView) {
      super(itemView);
      labelView = (TextView) itemView.findViewById(R.id.history_lable);
      labelView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The search box is filled only when the host is NewLiteFindActivity, but the report
          // below is sent on every tap.
          if (getContext() instanceof NewLiteFindActivity) {
            ((NewLiteFindActivity) getContext()).setSearchText(labelView.getText()
                .toString());
          }
          new ReportTask().setModule("search").setAction("history").send();
        }
      });
    }

    /**
     * The null check keeps the call harmless if the item layout has no history_lable TextView.
     */
    public void setLabel(String label) {
      if (labelView != null) {
        labelView.setText(label);
      }
    }
  }

}
