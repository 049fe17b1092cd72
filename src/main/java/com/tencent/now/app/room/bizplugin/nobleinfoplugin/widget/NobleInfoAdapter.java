/*
 * Shows noble users in a RecyclerView, adding one bottom row once twenty or more users are held.
 * setUsers replaces or appends pages, and setLevelInfos supplies the per-level icon URLs used for
 * each row's medal. getItemViewType returns 1 for levels 50 and 60, 0 for other users and 2 for
 * the extra row. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * user rows. Tapping an avatar posts a NobleSeatShowMiniEvent with that user's uid.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.NobelLevelInfo;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.event.NobleSeatShowMiniEvent;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 贵族麦位列表
 */

public class NobleInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Rows in display order; pages are appended in the order they arrive.
     */
    List<NobleSeat.NobleUserInfo> users = new ArrayList<>();
    boolean loadedAll;
    private LayoutInflater inflater;
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .build();
    DisplayImageOptions medalOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.room_default_honor_medal)
            .showImageOnFail(R.drawable.room_default_honor_medal)
            .build();
    /**
     * Keyed by noble level; null until setLevelInfos is called, which getLevelLabel allows for.
     */
    private SparseArray<NobelLevelInfo> levelInfos;

    NobleInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored entirely, including clearAll and loadedAll; an empty list with
     * clearAll true still empties the rows.
     */
    void setUsers(List<NobleSeat.NobleUserInfo> users, boolean clearAll, boolean loadedAll) {
        if (users != null) {
            if (clearAll) {
                this.users.clear();
            }
            this.loadedAll = loadedAll;
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the view, so medals change only on the next bind, for example after
     * setUsers calls notifyDataSetChanged.
     */
    void setLevelInfos(SparseArray<NobelLevelInfo> levelInfos) {
        this.levelInfos = levelInfos;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        int index = position;
        // Positions past the last user exist only when getItemCount adds the extra row.
        if (index >= users.size()) {
            type = 2;   // ViewType.BOTTOM_PLACEHOLDER;
        } else {
            NobleSeat.NobleUserInfo user = users.get(index);
            if (user.level.get() == 50 || user.level.get() == 60) {
                type = 1;  // 钻石
            } else {
                type = 0;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NobleSeat.NobleUserInfo user = null;
        int index = position;
        if (index < users.size()) {
            user = users.get(index);
        }
        // The extra row has no user and is not a NobleUserViewHolder, so it is left unbound.
        if (holder instanceof NobleUserViewHolder) {
            bindUserViewHolder((NobleUserViewHolder) holder, user);
        }
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        // bindUserViewHolder sets this tag as a boxed long uid; any other tag is only logged, and
        // uid 0 posts nothing.
        if (o instanceof Long) {
            long uid = (long) o;
            LogUtil.i("NobleSeat", "head click:" + uid);
            if (uid != 0) {
                EventCenter.post(new NobleSeatShowMiniEvent(uid));
            }
        } else {
            LogUtil.e("NobleSeat", "head click o:" + o);
        }
    }

    private void bindUserViewHolder(NobleUserViewHolder holder, NobleSeat.NobleUserInfo user) {
        if (user != null) {
            // Skipped when a layout lacks either frame, since findViewById then returns null; both
            // frames are reset on each bind because holders are reused for users of different
            // levels.
            if (holder.diamondHeadBg != null && holder.starDiamondHeadBg != null) {
                if (user.level.get() == 50) {
                    holder.diamondHeadBg.setBackgroundResource(R.drawable.zuanshitouxiang);
                    holder.starDiamondHeadBg.setBackgroundResource(0);
                } else if (user.level.get() == 60) {
                    holder.diamondHeadBg.setBackgroundResource(0);
                    holder.starDiamondHeadBg.setBackgroundResource(R.drawable.xingzuantouxiang);
                } else {
                    holder.diamondHeadBg.setBackgroundResource(0);
                    holder.starDiamondHeadBg.setBackgroundResource(0);
                }
            }
            ImageLoadHelper.displayImage(user.logo.get(), holder.avatarView, headOptions);
            ImageLoadHelper.displayImage(getLevelLabel(user.level.get()), holder.labelView, medalOptions);
            holder.nameView.setText(user.nickname.get());
            // The adapter itself handles the click and reads the uid tag set on the next line.
            holder.avatarView.setOnClickListener(this);
            holder.avatarView.setTag(user.uid.get());
        }
    }

    private String getLevelLabel(int level) {
        // Returns an empty string when level infos are unset or have no entry for this level.
        return levelInfos != null && levelInfos.get(level) != null ? levelInfos.get(level).iconUrl : "";
    }

    @Override
    public int getItemCount() {
        int size = users.size();
        // Example: 19 users give 19 rows, and 20 users give 21, the last being the placeholder.
        return size >= 20 ? size + 1 : size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 0, 1 or 2, matching these cases.
        switch (viewType) {
            case 0: // ViewType.USER:
                holder = new NobleUserViewHolder(inflater.inflate(R.layout.item_noble_info, parent, false));
                break;
            case 1: //钻石
                holder = new NobleUserViewHolder(inflater.inflate(R.layout.item_diamond_noble, parent, false));
                break;
            case 2: // ViewType.BOTTOM_PLACEHOLDER:
                View v = inflater.inflate(R.layout.item_noble_info_bottom_ph, parent, false);
                holder = new BottomPlaceholderViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * Used for both user layouts; the two background frames may be null when the inflated layout
     * has no such id.
     */
    class NobleUserViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        ImageView labelView;
        FrameLayout diamondHeadBg;
        FrameLayout starDiamondHeadBg;

        NobleUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.noble_iv);
            nameView = itemView.findViewById(R.id.noble_name);
            labelView = itemView.findViewById(R.id.noble_label);
            diamondHeadBg = itemView.findViewById(R.id.diamond_head_bg_frame);
            starDiamondHeadBg = itemView.findViewById(R.id.star_diamond_head_bg_frame);
        }
    }

    /**
     * Holds the extra bottom row; it has no fields and is never bound.
     */
    class BottomPlaceholderViewHolder extends RecyclerView.ViewHolder {
        BottomPlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
