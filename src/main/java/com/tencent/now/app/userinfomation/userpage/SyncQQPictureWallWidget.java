/*
 * Shows a grid of photo URLs as a multi-select list that caps how many can be checked. Each URL
 * becomes a PictureItem holding its own checked flag. An anonymous RecyclerListAdapter binds items
 * to PictureViewHolder rows, loading each image and wiring clicks that flip the flag and the check
 * icon. The items list is shared by the bind code, countSelected, getSelectedPhotos and fillItems.
 * setPhotos rebuilds that list in place before telling the adapter to redraw.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.av.R;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *同步QQ的照片墙，更像是一个选择框
 */
public class SyncQQPictureWallWidget extends PictureWallWidget {
  protected RecyclerListAdapter<PictureViewHolder, PictureItem> adapter;
  private int maxSelectCount;
  protected ArrayList<PictureItem> items = new ArrayList<>();
  protected ArrayList<String> photoUrls;
  FragmentActivity activity;

  /**
   * Shared by every row: the default head image is shown while loading and on failure, and bitmaps
   * are cached on disk but not in memory.
   */
  private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.default_head_img)
      .showImageOnFail(R.drawable.default_head_img)
      .cacheInMemory(false)
      .cacheOnDisk(true)
      .considerExifParams(false)
      .bitmapConfig(Bitmap.Config.ARGB_8888)
      .delayBeforeLoading(1)
      .displayer(new SimpleBitmapDisplayer())
      .build();

  public SyncQQPictureWallWidget(FragmentActivity activity, HLNestRecycleView recyclerListView,
      ArrayList<String> photos) {
    this.activity = activity;
    photoUrls = photos;

    // maxSelectCount is still 0 at this point, so every item starts unchecked; only a later
    // setPhotos call fills with the limit set by then.
    fillItems(photos);

    // Built with the items list and the 12 columns from getPictureColumns; the load-state and
    // data-change callbacks are left empty.
    adapter = new RecyclerListAdapter(activity, items, getPictureColumns(), false) {

      @Override
      protected void onDataChanged() {
      }

      @Override
      public void onLoadStateChanged(boolean isLoading) {
      }

      @Override
      protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PictureViewHolder) viewHolder, position);
      }

      @Override
      protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
      }

      protected PictureViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(com.tencent.nowod.R.layout.layout_live_user_sync_qq_pic_item, parent, false);
        return new PictureViewHolder(itemView);
      }

      /**
       * Bind data to the view.
       */
      protected void bindItem(final PictureViewHolder viewHolder, final int position) {
          // The URL and the checked state both come from items, index for index.
          String url = items.get(position).url;

          ImageLoader.getInstance().displayImage(url, viewHolder.photoView, displayOptions);

        // The listener captures the position given at bind time and reads items live, so the limit
        // check sees the other rows' current flags. Example: with a limit of 3 and three rows
        // checked, tapping a fourth shows a toast and leaves it unchecked, while tapping a checked
        // row always unchecks it.
        View.OnClickListener func = new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (items.get(position).checked) {
              items.get(position).checked = false;
              viewHolder.checkView.setImageResource(com.tencent.nowod.R.drawable.checkbox_uncheck);
            } else {
              if (countSelected() >= maxSelectCount) {
                UIUtil.showToast("超出数量限制", false, 0);
                return;
              }

              items.get(position).checked = true;
              viewHolder.checkView.setImageResource(com.tencent.nowod.R.drawable.checkbox_checked);
            }
          }
        };

        // The icon is set on every bind because view holders are recycled and may still show the
        // previous row's state.
        if (items.get(position).checked) {
          viewHolder.checkView.setImageResource(com.tencent.nowod.R.drawable.checkbox_checked);
        } else {
          viewHolder.checkView.setImageResource(com.tencent.nowod.R.drawable.checkbox_uncheck);
        }
        // The photo and its check icon share one listener, so tapping either toggles the same
        // item.
        viewHolder.photoView.setOnClickListener(func);
        viewHolder.checkView.setOnClickListener(func);

        // The qualified call reaches the outer hook; an unqualified bindItem here would call this
        // inner method again and recurse.
        SyncQQPictureWallWidget.this.bindItem(viewHolder, position);
      }
    };

    setupAdapter(recyclerListView, adapter, false);
  }

  /**
   * Only stored here; existing check flags change only when fillItems runs again or a row is
   * clicked.
   */
  public void setMaxSelectCount(int maxSelectCount) {
    this.maxSelectCount = maxSelectCount;
  }

  /**
   * Counts by a full scan on each call, so the result reflects the flags as they are at that
   * moment.
   */
  private int countSelected() {
    int selectedCount = 0;
    for (PictureItem item : items) {
      if (item.checked) {
        selectedCount++;
      }
    }

    return selectedCount;
  }

  /**
   * Returns the checked URLs in list order, or an empty list when nothing is checked.
   */
  public ArrayList<String> getSelectedPhotos() {
    ArrayList<String> selectedPhotos = new ArrayList<>();
    for (PictureItem item : items) {
      if (item.checked) {
        selectedPhotos.add(item.url);
      }
    }

    return selectedPhotos;
  }

  protected int getPictureColumns() {
    return 12;
  }

  /**
   * Empty hook that the adapter runs after each row is bound; subclasses can override it to add
   * per-row binding.
   */
  protected void bindItem(final PictureViewHolder viewHolder, final int position) {
  }

  static class PictureViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView photoView;
    public ImageView checkView;

    public PictureViewHolder(View itemView) {
      super(itemView);

      photoView = (CircleImageView) itemView.findViewById(com.tencent.nowod.R.id.user_photo);
      checkView = (ImageView) itemView.findViewById(com.tencent.nowod.R.id.is_checked);
    }
  }

  static class PictureItem {
    String url;
    boolean checked;

    public PictureItem(String url, boolean checked) {
      this.url = url;
      this.checked = checked;
    }
  }

  /**
   * Clears and refills the same list the bind code reads, checking the first maxSelectCount URLs.
   * Example: with a limit of 2 and URLs a, b, c, items become a and b checked and c unchecked;
   * with a limit of 0 or less, none are checked.
   */
  private void fillItems(List<String> photos) {
    items.clear();

    int idx = 0;
    for (String url : photos) {
      if (idx < maxSelectCount) {
        idx++;
        items.add(new PictureItem(url, true));
      } else {
        items.add(new PictureItem(url, false));
      }
    }
  }

  @Override
  public void setPhotos(List<String> photos) {
    // Items must be rebuilt before notifyDataSetChanged, or the redraw would bind the old list.
    super.setPhotos(photos);
    fillItems(photos);
    adapter.notifyDataSetChanged();
  }
}
