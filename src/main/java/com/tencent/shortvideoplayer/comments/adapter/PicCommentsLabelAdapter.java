/*
 * Shows comment labels as animated icons with counts, with a null header placeholder at index 0.
 * setLabels installs a list and prepends the placeholder. updateLabel changes a label's count by
 * id, adds or removes entries, and shows or hides the attached RecyclerView as the list gains its
 * first label or loses its last. setRecyclerView must be called first for updateLabel to toggle
 * visibility. Each label holder stops its icon animation once loaded, and release stops the
 * drawable of the most recently created holder.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.github.sahasbhop.apngview.assist.ApngListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.entity.CommentsLableData;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class PicCommentsLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<CommentsLableData> labels = new ArrayList<>();
    private PicCommentsView view;
    /**
     * Overwritten by each new label holder, so release reaches only the last one created.
     */
    private LabelViewHolder currentHolder = null;
    private RecyclerView recyclerView;

    public PicCommentsLabelAdapter(PicCommentsView picCommentsView)
    {
        this.view = picCommentsView;
    }

    public void release()
    {
        if(currentHolder!=null)
        {
            currentHolder.release();
            currentHolder = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (itemType == 0)
        {
            View headerView = layoutInflater.inflate(R.layout.layout_shortvideo_comment_head_view, parent, false);
            holder = new HeadViewHolder(headerView);
        }
        else
        {
            View itemView = layoutInflater.inflate(R.layout.layout_comments_label_icon, parent, false);
            currentHolder = new LabelViewHolder(itemView);
            holder = currentHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Index 0 is the null placeholder for the header, so it is skipped.
        final CommentsLableData lable = labels.get(position);
        if (lable == null)
        {
            return;
        }

        if (viewHolder instanceof LabelViewHolder)
        {
            ((LabelViewHolder) viewHolder).bind(lable);

        }
    }

    //datasize +1 head
    @Override
    public int getItemCount()
    {
        // Includes the placeholder, so one label gives a count of 2.
        return labels.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? 0 : 1;
    }

    public void setLabels(List<CommentsLableData> labels)
    {
        this.labels = labels;
        // The null is added only when the list is non-empty and does not already start with null,
        // so an empty list stays empty and reusing a list does not stack placeholders.
        if(this.labels.size() > 0 && this.labels.get(0)!=null)
        {
            this.labels.add(0, null);
        }
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView rv)
    {
        recyclerView = rv;
    }

    /**
     * type 1 adds one use of the label and type 2 removes one, matching labels by id. Example:
     * with [null, A(id 5, count 2)], type 2 for id 5 leaves count 1; a second call drops it to 0
     * and removes A.
     */
    public void updateLabel(InputLableData lable, int type)
    {
        boolean isFind = false;
        for(CommentsLableData clabel : labels)
        {
            if(clabel!=null && lable.id == clabel.id)
            {
                if(type == 1)
                {
                    clabel.count++;
                }
                else if(type == 2)
                {
                    clabel.count--;
                    if(clabel.count == 0)
                    {
                        // Removing inside the for-each loop works only because the loop breaks
                        // right after, before the iterator advances.
                        labels.remove(clabel);
                    }
                }

                isFind = true;
                notifyDataSetChanged();
                break;
            }

        }

        // An unmatched type 1 appends a new label with count 1 at the end.
        if(!isFind && type == 1)
        {
            CommentsLableData clabel = new CommentsLableData(lable.id,lable.iconUrl,1L);
            labels.add(clabel);
            if(recyclerView!=null)
            {
                // A hidden view means the list had no labels; for an empty list the append gives
                // [A], so a null is put in front to make [null, A] before the adapter is attached
                // and shown.
                if(recyclerView.getVisibility()!= View.VISIBLE)
                {
                    if(labels.get(0)!=null)
                    {
                        labels.add(0,null);
                    }
                    recyclerView.setAdapter(this);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            notifyDataSetChanged();

        }
        else
        {
            // Reached after any match or an unmatched type 2; a size of 1 means only the
            // placeholder is left, as when [null, A(count 1)] gets type 2, so the list is cleared
            // and the view hidden.
            if(labels.size()==1)
            {
                labels.clear();
                if(recyclerView!=null)
                {
                    if(recyclerView.getVisibility() == View.VISIBLE)
                    {
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                notifyDataSetChanged();
            }
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        public HeadViewHolder(View view)
        {
            super(view);
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder
    {
        TextView countView;
        APngImageView icon;
        /**
         * Kept so release can drop the reference.
         */
        ApngListener listener = null;
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        public LabelViewHolder(View itemView)
        {
            super(itemView);

            icon = (APngImageView) itemView.findViewById(R.id.lable_icon);
            countView = (TextView) itemView.findViewById(R.id.lable_count);
        }

        public void release()
        {
            if(listener!=null)
            {
                listener = null;
            }
            // If this call returns a drawable for the icon, its animation is stopped.
            ApngDrawable apngDrawable = ApngDrawable.a(icon);
            if (apngDrawable != null)
            {
                apngDrawable.stop();
            }
        }

        public void bind(CommentsLableData lable)
        {
            ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(0, true, false);
            listener = new ApngListener(){
                @Override
                public void a(ApngDrawable apngDrawable)
                {
                    super.a(apngDrawable);
                    // Every drawable delivered to a is stopped, so the label icon stays still
                    // after each load.
                    apngDrawable.stop();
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
            };

            // The label field is passed as the image source to load.
            ApngImageLoader.getInstance().displayApng(lable.label, icon, displayOptions, apngConfig, listener);
            countView.setText(CommentsUtil.formatCount(lable.count));
        }
    }
}
