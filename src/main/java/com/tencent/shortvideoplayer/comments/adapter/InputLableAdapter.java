/*
 * Shows a row of label icons in a RecyclerView, with a header view reserved at position 0. setData
 * prepends a null to the supplied list, and getItemViewType maps position 0 to the header type.
 * onBindViewHolder skips that null, so only real labels get bound. Each label holder loads its
 * animated PNG icon through ApngImageLoader and stops the animation on the first load of that
 * binding. The bound position is stored as a tag on the icon, which the click listener reads back,
 * and each bound holder is also recorded in the public holders map by position.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.github.sahasbhop.apngview.assist.ApngListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InputLableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * setData replaces this with the caller's own list, so later changes to that list show up here
     * and the inserted null is visible to the caller too.
     */
    public ArrayList<InputLableData> data = new ArrayList<>();
    /**
     * Holds the last holder bound at each adapter position; a recycled holder bound to a new
     * position is added under that key while its old key still points to it.
     */
    public HashMap<Integer, LableViewHolder> holders = new HashMap<>();
    private OnItemClickListener itemClickListener;

    //在第0位插入header占位
    public void setData(ArrayList<InputLableData> data)
    {
        // Each call prepends another null, so passing the same list twice leaves two nulls at the
        // front, and no notify call is made here.
        this.data = data;
        this.data.add(0, null);
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount()
    {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // itemType comes from getItemViewType, which returns 0 only for position 0.
        if (itemType == 0)
        {
            View headerView = layoutInflater.inflate(R.layout.layout_shortvideo_comment_head_view, parent, false);
            holder = new HeadViewHolder(headerView);
        }
        else
        {
            View itemView = layoutInflater.inflate(R.layout.layout_input_lable_icon, parent, false);

            // The listener is created once per holder, so it reads the position from the icon's
            // tag at click time instead of capturing it, which keeps the reported position right
            // after the holder is rebound elsewhere.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (itemClickListener != null)
                    {
                        APngImageView imageview = (APngImageView) itemView.findViewById(R.id.lable_icon);
                        // Set in onBindViewHolder and counted with the header, so the item at
                        // index 3 of the caller's list before setData is reported as 4.
                        int pos = (Integer) imageview.getTag(R.id.input_lable_position);
                        itemClickListener.onItemClick(view, pos);
                    }
                }
            });

            holder = new LableViewHolder(itemView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        final InputLableData lable = data.get(position);
        // Position 0 holds the header placeholder, which has nothing to bind.
        if (lable == null)
        {
            return;
        }

        // Re-arming pendingStop on every bind lets the first drawable loaded for this binding be
        // stopped, even when the holder was recycled after an earlier load cleared the flag; the
        // two tags let a click map back to this row and holder.
        if (viewHolder instanceof LableViewHolder)
        {
            ((LableViewHolder) viewHolder).pendingStop = true;
            ((LableViewHolder) viewHolder).bind(lable);
            ((LableViewHolder) viewHolder).icon.setTag(R.id.input_lable_position, Integer.valueOf(position));
            ((LableViewHolder) viewHolder).icon.setTag(R.id.input_lable_holder, viewHolder);

            holders.put(position, (LableViewHolder) viewHolder);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Matches onCreateViewHolder: 0 inflates the header layout, 1 the label icon layout.
        return position == 0 ? 0 : 1;

    }

    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        public HeadViewHolder(View view)
        {
            super(view);
        }
    }

    public class LableViewHolder extends RecyclerView.ViewHolder
    {
        public boolean pendingStop = true;
        public ApngDrawable drawable;
        public APngImageView icon;
        /**
         * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
         * pixel and drops alpha.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        String label;

        public LableViewHolder(View itemView)
        {
            super(itemView);

            icon = (APngImageView) itemView.findViewById(R.id.lable_icon);

        }

        public void bind(InputLableData lable)
        {
            ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(0, true, false);
            ApngImageLoader.getInstance().displayApng(lable.iconUrl, icon, displayOptions, apngConfig, new ApngListener(){
                @Override
                public void a(ApngDrawable loadedDrawable)
                {
                    super.a(loadedDrawable);
                    // 只在首次加载时停住动画
                    if (pendingStop)
                    {
                        // Kept in the public drawable field so the stopped drawable can be reached
                        // from outside the listener.
                        drawable = loadedDrawable;
                        drawable.stop();
                        // Clearing the flag means further drawables delivered to a for this
                        // binding are left running.
                        pendingStop = false;
                    }
                }

                @Override
                public void b(ApngDrawable apngDrawable)
                {
                    super.b(apngDrawable);
                }

                @Override
                public void c(ApngDrawable apngDrawable)
                {
                    super.c(apngDrawable);
                }
            });

            label = lable.name;
        }
    }
}
