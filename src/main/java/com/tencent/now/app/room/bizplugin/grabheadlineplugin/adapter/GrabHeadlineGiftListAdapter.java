/*
 * Shows a list of headline gifts in a RecyclerView with exactly one highlighted row. setGiftList
 * replaces the rows and moves the selection back to the first row. Binding the selected row
 * reports it to the listener and shows the highlight. Tapping a row stores its position and
 * rebinds every row, so the listener is called again from onBindViewHolder. getSelectedGift reads
 * the stored selection and returns null when the list is empty.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.HeadlineGiftInfo;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class GrabHeadlineGiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The adapter's own list; setGiftList copies entries into it, so later changes to the caller's
     * list do not change the rows shown.
     */
    private List<HeadlineGiftInfo> giftList = new ArrayList<>();
    /**
     * Index into giftList; it is 0 even when the list is empty, so readers must range-check it.
     */
    private int selectedPosition = 0;
    private OnGiftSelectedListener selectedListener;

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener)
    {
        this.selectedListener = listener;
    }

    public void setGiftList(List<HeadlineGiftInfo> list)
    {
        // A null list is ignored and keeps the current rows and selection; a new list resets the
        // selection to 0, so a shorter list cannot leave the index past the end.
        if (list != null)
        {
            selectedPosition = 0;
            giftList.clear();
            giftList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public HeadlineGiftInfo getSelectedGift()
    {
        // With an empty list the size is 0, 0 < 0 is false, so null is returned.
        return (selectedPosition >= 0 && selectedPosition < giftList.size() ? giftList.get(selectedPosition) : null);
    }

    @Override
    public int getItemCount()
    {
        return giftList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.listitem_lottery_headlines_gift, viewGroup, false);

        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position)
    {
        if (position >= 0 && position < giftList.size() && viewHolder instanceof GiftViewHolder)
        {
            GiftViewHolder holder = (GiftViewHolder)viewHolder;
            HeadlineGiftInfo info = giftList.get(position);

            // The listener fires on every bind of the selected row, not only on a tap, so a full
            // refresh or scrolling the row back into view reports the same gift again.
            if (position == selectedPosition)
            {
                if (selectedListener != null)
                {
                    selectedListener.onGiftSelected(position, info);
                }
                holder.selectedBg.setBackgroundResource(R.drawable.bg_lottery_headlines_gift_item_selected);
                holder.selectedLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedBg.setBackground(null);
                holder.selectedLayout.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(UrlConfig.getGiftLogoUrl(info.giftIcon, 0L), holder.icon);
            // For example, a name "Rose" with giftNum 3 displays as "Rosex3".
            holder.nameView.setText(info.giftName + "x" + info.giftNum);
            holder.valueView.setText(String.valueOf(info.giftAmt));

            // Only payType 1 and 0 set this text. Any other value clears the text the holder
            // already had.
            if (info.payType == 1)
            {
                holder.payTypeView.setText("包裹送出");
            }
            else if (info.payType == 0)
            {
                holder.payTypeView.setText("金币送出");
            }
            else
            {
                holder.payTypeView.setText("");
            }

            // Each bind installs a new listener that captures that bind's position; because a tap
            // refreshes every row, the captured positions stay current.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Storing the position and then refreshing everything clears the old row's
                    // highlight and makes the new row's bind call onGiftSelected.
                    selectedPosition = position;

                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Looks up the row's views once from the item layout so that binds can reuse them.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder
    {
        public CircleImageView icon;
        public TextView nameView;
        public TextView valueView;
        public TextView payTypeView;
        public View selectedLayout;
        private View selectedBg;

        public GiftViewHolder(View itemView)
        {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.iv_gift);
            nameView = (TextView) itemView.findViewById(R.id.tv_list_gift_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_list_gift_value);
            payTypeView = (TextView) itemView.findViewById(R.id.tv_gift_pay_type);
            selectedLayout = itemView.findViewById(R.id.fl_gift_selected);
            selectedBg = itemView.findViewById(R.id.view_gift_item_selected);
        }
    }

    /**
     * Called from onBindViewHolder with the selected row's position and gift; it may be called
     * repeatedly for the same gift.
     */
    public interface OnGiftSelectedListener
    {
        void onGiftSelected(int position, HeadlineGiftInfo info);
    }
}
