/*
 * Backs a horizontal strip of cover thumbnails built from a list of local image paths. An empty
 * spacer view is added before and after the paths. Image rows show ImageLoader thumbnails at 39x52
 * dp and are tagged with their path, while spacers are tagged "-1".
 */
package com.tencent.biz.qqstory.editvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.biz.qqstory.editvideo.logic.VideoSelectCoverUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCoverAdapter extends RecyclerView.Adapter {
   /**
    * Adapter positions are shifted by one against this list. With three paths there are five
    * positions, and positions 1 to 3 show paths 0 to 2.
    */
   private List<String> items = new ArrayList<>();

   public void bindItemViewHolder(VideoCoverAdapter.ViewHolder holder, int position) {
      if (this.getItemViewType(position) == VideoCoverAdapter.ITEM_TYPE.ITEM_TYPE_NONE.ordinal()) {
         // The "-1" tag lets code that reads tags from views tell a spacer apart from a real cover
         // path.
         holder.itemView.setTag("-1");
      } else {
         holder.itemView.setTag(this.items.get(position - 1));
         // The decode target matches the 39x52 dp view, so ImageLoader does not have to decode the
         // full-size picture.
         ImageSize size = new ImageSize(VideoSelectCoverUtils.dp39ToPx(holder.itemView.getContext()), VideoSelectCoverUtils.dp52ToPx(holder.itemView.getContext()));
         ImageLoader.getInstance().displayImage("file://" + this.items.get(position - 1), (ImageView)holder.itemView, size);
      }

   }

   public VideoCoverAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      // Any view type other than the image ordinal gets a spacer. Spacers are as wide as
      // getDefaultCoverWidth and 52 dp tall, and they have no image.
      if (viewType == VideoCoverAdapter.ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
         ImageView imageView = new ImageView(parent.getContext());
         imageView.setLayoutParams(new ViewGroup.LayoutParams(VideoSelectCoverUtils.dp39ToPx(parent.getContext()), VideoSelectCoverUtils.dp52ToPx(parent.getContext())));
         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         return new VideoCoverAdapter.ViewHolder(imageView);
      } else {
         ImageView spacerView = new ImageView(parent.getContext());
         spacerView.setLayoutParams(new ViewGroup.LayoutParams(VideoSelectCoverUtils.getDefaultCoverWidth(parent.getContext()), VideoSelectCoverUtils.dp52ToPx(parent.getContext())));
         return new VideoCoverAdapter.ViewHolder(spacerView);
      }
   }

   @Override
   public int getItemCount() {
      return this.items.size() + 2;
   }

   // the first and the last positions are empty spacers
   @Override
   public int getItemViewType(int position) {
      return position != 0 && position != this.items.size() + 1 ? VideoCoverAdapter.ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() : VideoCoverAdapter.ITEM_TYPE.ITEM_TYPE_NONE.ordinal();
   }

   /**
    * Returns the adapter's own list, not a copy, so changes made by callers change what the
    * adapter shows.
    */
   public List<String> getItems() {
      return this.items;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItemViewHolder((VideoCoverAdapter.ViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createItemViewHolder(parent, viewType);
   }

   /**
    * The new paths are copied into the existing list. No change notice is sent from here, so the
    * RecyclerView refresh has to come from the caller.
    */
   public void setItems(List<String> list) {
      this.items.clear();
      this.items.addAll(list);
   }

   /**
    * The ordinals are the view type numbers, IMAGE 0 and NONE 1, so reordering these constants
    * changes which view gets created.
    */
   public static enum ITEM_TYPE {
      ITEM_TYPE_IMAGE,
      ITEM_TYPE_NONE;
   }

   public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
      public ViewHolder(ImageView view) {
         super(view);
      }
   }
}
