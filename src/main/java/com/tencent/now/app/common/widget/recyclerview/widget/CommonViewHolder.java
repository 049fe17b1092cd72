/*
 * Generic RecyclerView holder that caches child-view lookups by id and offers chainable setters
 * for text and colour. It registers itself as both the click and the long-click handler of the
 * item view. Each tap is forwarded, with the current layout position, to an optional
 * ItemClickListener. Subclasses for the empty and network-error rows add only their own inflating
 * factories.
 */
package com.tencent.now.app.common.widget.recyclerview.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener,
    View.OnLongClickListener {

  /**
   * Cache of id to view, so findViewById runs once per id for the life of the holder.
   */
  private SparseArrayCompat<View> views = new SparseArrayCompat<View>();

  private @Nullable ItemClickListener itemClickListener;

  /**
   * 设置itemClick
   */
  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public void onClick(View v) {
    if(itemClickListener != null) {
      // The layout position is read at tap time, so it tracks moves since binding.
      itemClickListener.onItemClick(getLayoutPosition(), v);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    if(itemClickListener != null) {
      itemClickListener.onItemLongClick(getLayoutPosition(), v);
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
    }
    // With no listener the long press goes unconsumed and the view handles it as usual.
    return false;
  }

  public CommonViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
  }

  /**
   *构造VH，便于链式调用
   */
  public static CommonViewHolder create(Context context, ViewGroup parent, @LayoutRes int resId) {
    // Inflating with attachToRoot false lets RecyclerView add the view itself while still using
    // the parent's layout params.
    View v = LayoutInflater.from(context).inflate(resId, parent, false);
    return new CommonViewHolder(v);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int resId) {
    View view = views.get(resId);
    if(view == null) {
      view = itemView.findViewById(resId);
      views.put(resId, view);
    }
    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
    // the caller's assignment.
    return (T)view;
  }

  /**
   * Returns this so calls chain, e.g. holder.setText(a, "x").setTextColor(a, c).
   */
  public CommonViewHolder setText(@IdRes int id, CharSequence text) {
    TextView textView = getView(id);
    textView.setText(text);
    return this;
  }

  public CommonViewHolder setTextColor(@IdRes int id, int color) {
    TextView textView = getView(id);
    textView.setTextColor(color);
    return this;
  }

  public interface ItemClickListener {
    public void onItemClick(int position, View v);
    public void onItemLongClick(int position, View v);
  }
}
