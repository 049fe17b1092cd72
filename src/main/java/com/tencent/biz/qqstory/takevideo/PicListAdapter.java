/*
 * Keeps the list it was given and edits it in place, so removals and drag moves change the same
 * ArrayList the publish page holds. Each cell is built in code: a cropped image, loaded from the
 * photo's file path, with a small delete button in its top right corner. A tap on the image
 * renumbers the photos, puts them into static fields of PhotoListActivity and into the intent, and
 * starts the preview for a result.
 */
package com.tencent.biz.qqstory.takevideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.mobileqq.activity.photo.PhotoListActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The photos of a feed being published, in a grid: a tap on a photo opens the photo list preview (which
 * answers PREVIEW_PIC with the list kept), the corner button takes the photo out; photos can be dragged
 * into another order.
 */
public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.PicHolder> {

    /**
     * Started by class name through setClassName rather than through a class reference.
     */
    private static final String PREVIEW_ACTIVITY = "com.tencent.mobileqq.activity.photo.PhotoListPreviewActivity";

    private final ArrayList<LocalMediaInfo> photos;
    private final PublishActivity activity;

    public PicListAdapter(ArrayList<LocalMediaInfo> photos, PublishActivity activity) {
        this.photos = photos;
        this.activity = activity;
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        PicHolder(FrameLayout root, ImageView image, TextView delete) {
            super(root);
            this.image = image;
            this.delete = delete;
        }
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // A cell's height is a third of the parent's width, e.g. 360px in a 1080px wide list.
        // Before the parent is laid out its width is 0, and the cell wraps its content instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(parent.getContext());
        delete.setText("×");
        delete.setTextColor(0xFFFFFFFF);
        delete.setBackgroundColor(0x80000000);
        delete.setGravity(Gravity.CENTER);
        // 20dp in pixels, e.g. 60px at density 3.
        int d = (int) (20 * parent.getResources().getDisplayMetrics().density);
        root.addView(delete, new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT));
        return new PicHolder(root, image, delete);
    }

    @Override
    public void onBindViewHolder(final PicHolder holder, int position) {
        LocalMediaInfo info = photos.get(position);
        ImageLoader.getInstance().displayImage("file://" + info.path, holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview pages through the shared photo list and starts with all of them
                // selected; "media_list" comes back on the result for the publish page.
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    // position is reset to the photo's current index so it matches the order after
                    // any drags or removals.
                    photos.get(i).position = i;
                    paths.add(photos.get(i).path);
                    indexes.add(i);
                }
                // Set before the activity starts, as static state the preview can read.
                PhotoListActivity.sMediaPathsArrayList = paths;
                PhotoListActivity.sMediaPhotoInfos = new ArrayList<>(photos);
                Intent intent = new Intent().setClassName(activity, PREVIEW_ACTIVITY);
                intent.putParcelableArrayListExtra("media_list", photos);
                intent.putStringArrayListExtra("photo_list", new ArrayList<>(paths));
                intent.putIntegerArrayListExtra("photo_index_list", indexes);
                intent.putParcelableArrayListExtra("photo_mediainfo_list", new ArrayList<>(photos));
                // getAdapterPosition gives where the cell is now, which can differ from the
                // position it was bound at once photos have been moved.
                intent.putExtra("start_index", holder.getAdapterPosition());
                activity.startActivityForResult(intent, PublishActivity.PREVIEW_PIC);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This can be NO_POSITION (-1) while the list is being laid out, hence the range
                // check. Only the removed row is animated; the rows after it shift up.
                int at = holder.getAdapterPosition();
                if (at >= 0 && at < photos.size()) {
                    photos.remove(at);
                    notifyItemRemoved(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /** Moves a photo to another place in the list. */
    public void onItemMove(int from, int to) {
        // Adjacent swaps shift every photo in between by one place. E.g. moving 0 to 3 in [A, B,
        // C, D] gives [B, C, D, A], where a single swap would give [D, B, C, A].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }
}
