/*
 * Appends footer views to a GridView by wrapping the adapter it is given in a private
 * FooterAdapter. The wrapper counts the real items first and the footers after them, forwards item
 * calls for positions below the wrapped count and returns the stored footer views for the rest. A
 * DataSetObserver forwards the wrapped adapter's change notices, so the grid still refreshes when
 * the data changes.
 */
package com.tencent.now.app.over.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows footer views after the adapter's items. Footers are added before
 * setAdapter; each takes one cell and is not clickable, so item clicks keep the adapter's
 * positions.
 */
public class GridViewWithHeaderAndFooter extends GridView {

  private final List<View> footerViews = new ArrayList<>();

  public GridViewWithHeaderAndFooter(Context context) {
    super(context);
  }

  public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void addFooterView(View view) {
    footerViews.add(view);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // A null adapter is passed on unwrapped, which clears the grid.
    super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
  }

  private class FooterAdapter extends BaseAdapter {
    private final ListAdapter wrapped;

    FooterAdapter(ListAdapter wrapped) {
      this.wrapped = wrapped;
      wrapped.registerDataSetObserver(new DataSetObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
          notifyDataSetInvalidated();
        }
      });
    }

    @Override
    public int getCount() {
      // With 5 items and 2 footers the count is 7; positions 5 and 6 are footers.
      return wrapped.getCount() + footerViews.size();
    }

    @Override
    public Object getItem(int position) {
      return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
      return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
      // One extra type is declared; the footers themselves return IGNORE_ITEM_VIEW_TYPE, so the
      // grid does not recycle them into item rows.
      return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      return position < wrapped.getCount() ? wrapped.getItemViewType(position)
          : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
      // Returning false makes the grid ask isEnabled for each position, which keeps footers from
      // being clickable.
      return false;
    }

    @Override
    public boolean isEnabled(int position) {
      return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (position < wrapped.getCount()) {
        return wrapped.getView(position, convertView, parent);
      }
      // With 5 items, position 6 maps to footerViews.get(1); the same view object is returned
      // every time.
      return footerViews.get(position - wrapped.getCount());
    }
  }
}
