/*
 * Feeds an Android grid of picker media cells, optionally preceded by a camera cell, and routes
 * taps to listeners set by the host. Adapter positions map to the item list through getImageItem,
 * which shifts every index by one while the picker shows the camera. Each image cell takes its
 * checkbox and mask state from the picker's selection. Checkbox taps ask the picker to add or
 * remove the item before the select listener hears of it. Cells use a fixed itemSize height, and
 * images are loaded through the picker's grid loader.
 */
package com.webank.mbank.baseui.imagepicker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.webank.mbank.baseui.imagepicker.ImageLoader;
import com.webank.mbank.baseui.imagepicker.ImagePicker;
import com.webank.mbank.baseui.imagepicker.Result;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.PickerUtils;
import com.webank.mbank.imagepicker.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Adapter-owned list: both the constructor and setItems copy the caller's items in, so later
     * changes to the caller's list don't show until setItems is called again.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    private Context context;
    private OnSelectListener selectListener;
    private OnCameraClickListener cameraListener;
    private OnItemClickListener itemClickListener;
    private ImagePicker imagePicker;
    /**
     * Pixel height of each cell and the target width and height handed to the grid loader, fixed
     * at construction.
     */
    private final int itemSize;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> images, ImagePicker imagePicker) {
        this.context = context;
        this.imagePicker = imagePicker;
        this.items.clear();
        if (images != null && images.size() > 0) {
            this.items.addAll(images);
        }

        // 20dp converted to pixels is passed to the column-width helper; at a density of 3.0 that
        // is 60 px.
        itemSize = PickerUtils.getColumnWidth(context, (int) (20 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Returns null for the camera slot; with the camera shown, position 3 maps to items.get(2),
     * otherwise to items.get(3).
     */
    public ImageItem getImageItem(int position) {
        if (imagePicker.isShowCamera()) {
            return position == 0 ? null : items.get(position - 1);
        } else {
            return items.get(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCameraClickListener(OnCameraClickListener listener) {
        cameraListener = listener;
    }

    /**
     * Unlike the constructor, this needs a non-null list, since addAll throws on null; the notify
     * makes the grid rebind every visible cell.
     */
    public void setItems(ArrayList<ImageItem> images) {
        items.clear();
        items.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the camera cell, so 5 items give a count of 6 with the camera on.
        return (imagePicker.isShowCamera()) ? (items.size() + 1) : (items.size());
    }

    @Override
    public Object getItem(int i) {
        return getImageItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 an image cell; keeping them apart means the list
        // recycles only image views into image positions, so the ViewHolder cast below finds a
        // holder.
        return (imagePicker.isShowCamera() && position == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, or the list's recycler can hand
        // back a view of the wrong kind.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The camera cell is inflated fresh on each call and never reuses convertView. Its tag
            // is cleared so it holds no ViewHolder.
            convertView = LayoutInflater.from(context).inflate(R.layout.imgpr_item_camera, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            convertView.setTag(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cameraListener != null) cameraListener.onCameraClick();
                }
            });
        } else {
            ViewHolder holder;
            final ImageItem item = getImageItem(position);
            // A fresh image cell gets its ViewHolder as tag; a recycled one reuses the holder
            // stored when it was first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.imgpr_item_image, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set on every bind, not only on inflate, because a recycled view still
            // carries closures over the item and position it showed before.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index reported is into items, not the adapter, so with the camera on,
                    // adapter position 4 is reported as 3.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, items, item, imagePicker.isShowCamera() ? position - 1 : position);
                }
            });
            if (item.isVideo()) {
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
            final ViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The CheckBox has already flipped its state when this click runs, so
                    // isChecked here is the state the user just asked for.
                    if (finalHolder.checkBox.isChecked()) {
                        // The picker's limits decide whether the item may be added; on refusal the
                        // tick and mask are rolled back and the picker's message goes to
                        // onSelectFailed.
                        Result checkResult = imagePicker.canAdd(context, item);
                        if (!checkResult.isSuccess()) {
                            finalHolder.checkBox.setChecked(false);
                            finalHolder.mask.setBackgroundResource(R.drawable.imgpr_image_mask);
                            if (selectListener != null) selectListener.onSelectFailed(checkResult.getMessage());
                            //TODO　如果选择的文件大小过大,现在是选择之后在alert提示限制，这样不好，需要优化
                        } else {
                            finalHolder.mask.setBackgroundResource(R.drawable.imgpr_image_mask_checked);
                            // The listener hears of the add only when the picker reports that its
                            // selection actually changed.
                            if (imagePicker.selectImage(item)) {
                                selectListener.onSelectChanged(true, item);
                            }
                        }
                    } else {
                        finalHolder.mask.setBackgroundResource(R.drawable.imgpr_image_mask);
                        // Removal works the same way: the mask is cleared first, and the listener
                        // fires only if unselectImage returns true.
                        if (imagePicker.unselectImage(item)) {
                            selectListener.onSelectChanged(false, item);
                        }
                    }
                }
            });

            // State is rebound from the picker on every call, because a recycled cell's CheckBox
            // and mask still show the previous item's selection.
            if (imagePicker.isSelected(item)) {
                holder.checkBox.setChecked(true);
                holder.mask.setBackgroundResource(R.drawable.imgpr_image_mask_checked);
            } else {
                holder.checkBox.setChecked(false);
                holder.mask.setBackgroundResource(R.drawable.imgpr_image_mask);
            }

            ImageLoader gridLoader = imagePicker.getGridLoader();
            // Both dimensions are itemSize; with no grid loader set, the load is skipped.
            if (gridLoader != null) gridLoader.load(context, item, holder.image, itemSize, itemSize);
        }
        return convertView;
    }

    /**
     * Caches the child views of one image cell so binding doesn't search the layout again on each
     * scroll.
     */
    class ViewHolder {
        public View root;
        public ImageView image;
        public CheckBox checkBox;
        public View mask;
        public ImageView playButton;

        public ViewHolder(View view) {
            root = view;
            image = view.findViewById(R.id.image);
            checkBox = view.findViewById(R.id.check);
            mask = view.findViewById(R.id.mask);
            playButton = view.findViewById(R.id.btn_play);
        }
    }

    public interface OnCameraClickListener {
        void onCameraClick();
    }

    public interface OnItemClickListener {
        /**
         * data is the adapter's own list, and position is an index into it that never counts the
         * camera cell.
         */
        void onItemClick(View view, ArrayList<ImageItem> data, ImageItem item, int position);
    }

    /**
     * onSelectChanged reports a successful add (true) or removal (false); onSelectFailed carries
     * the picker's refusal message.
     */
    public interface OnSelectListener {
        void onSelectChanged(boolean isAdd, ImageItem item);
        void onSelectFailed(String message);
    }
}
