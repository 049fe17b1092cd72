/*
 * Lays out head pictures in a grid and lets the user choose which ones are selected. The column
 * count, spacing and cell size all come from the number of items and the screen width. The nested
 * adapter reads and edits the selection list it gets from the SyncQQUserInfoMgr singleton. Callers
 * pass data through setHeadInfoList and should call updateGridLayout before cells are built,
 * because cell size is applied only when a cell is first inflated. Each click adds or removes one
 * picture, with at most 11 selected. It then rebinds the selection marks of every visible cell and
 * sends a report event.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.mobileqq.util.DisplayUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 同步头像专用的GridView
 */

public class SyncProfilePicGridView extends GridView {
    protected Context context;
    protected PicGridAdapter adapter;

    public SyncProfilePicGridView(@NonNull Context context) {
        super(context);
        this.context = context;
        // A zero cache colour hint and a fully transparent selector stop the grid from drawing its
        // own press highlight over the cells.
        setCacheColorHint(0);
        setGravity(Gravity.CENTER);
        setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        adapter = new PicGridAdapter(context, this);
        setAdapter(adapter);
    }

    /**
     * For example, on a 1080px screen where 30dp is 90px, the container is 900px. Six items give 3
     * columns with 8dp spacing (24px at that density), so each cell is (900 - 2*24) / 3 = 284px.
     */
    public void updateGridLayout(int itemNum) {
        int screenWidth   = DeviceManager.getScreenWidth(context);
        int padPx         = DisplayUtil.dip2px(context, 30);
        // The 30dp margin is subtracted on both the left and the right.
        int containerSize = screenWidth - padPx * 2;

        int col         = getColumnCount(itemNum);
        int col_padding = getColumnSpacing(col);
        int col_padding_px = DisplayUtil.dip2px(context, col_padding);
        int itemW = getItemSize(col, containerSize, col_padding_px);

        setHorizontalSpacing(col_padding_px);
        setVerticalSpacing(col_padding_px);

        setNumColumns(col);

        // The adapter only stores this value, so it affects cells inflated after this call and not
        // cells already built.
        adapter.setItemSize(itemW);
    }


    /**
     * One item or fewer gives 1 column, 2 to 4 give 2, 5 to 9 give 3, and more give 4. So 4 items
     * form a 2x2 grid and 9 form a 3x3 grid.
     */
    protected int getColumnCount(int count) {
        int columns;
        if (count <= 1) {
            columns = 1;
        } else if (count <= 4) {
            columns = 2;
        } else if (count <= 9) {
            columns = 3;
        } else {
            columns = 4;
        }

        return columns;
    }

    /**
     * The result is in dp, and updateGridLayout converts it to pixels. Any column count other than
     * 1, 2 or 3 gets 5dp.
     */
    protected int getColumnSpacing(int columns) {
        int x;
        if (columns == 1) {
            x = 1;
        } else if (columns == 2) {
            x = 10;
        } else if (columns == 3) {
            x = 8;
        } else {
            x = 5;
        }
        return x;
    }


    /**
     * Integer division drops the leftover pixels. For example, width 900, 4 columns and padding 15
     * give 855 / 4 = 213, leaving 3px unused.
     */
    protected int getItemSize(int col, int width, int padding) {
        int remainder   = width - (col - 1) * padding;
        int avg_w       = remainder / col;
        return avg_w;
    }

    /**
     * The list is handed to the adapter, which may also fill in a default selection from it.
     */
    public void setHeadInfoList(List<SyncQQUserInfoMgr.HeadPicInfo> data) {
        adapter.setItems(data);
    }

    /**
     * Rebinds only the select and mask state of attached cells; images are not loaded again.
     */
    public void refresh() {
        adapter.refreshVisibleHolders();
    }


    public static class PicGridAdapter extends BaseAdapter {
        /**
         * items holds what the grid shows. selectedItems is the list returned by
         * SyncQQUserInfoMgr.getSelectHeadPicList, and this adapter adds to it and removes from it
         * directly.
         */
        protected ArrayList<SyncQQUserInfoMgr.HeadPicInfo> items, selectedItems;
        protected LayoutInflater inflater;
        protected Context context;
        protected GridView gridView;
        /**
         * Size in pixels. Zero keeps the width and height from the inflated layout.
         */
        protected int itemSize; //item的宽高

        public PicGridAdapter(Context context, GridView gridView) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = new ArrayList<>();
            this.selectedItems = SyncQQUserInfoMgr.getInstance().getSelectHeadPicList();
            this.gridView = gridView;

            LogUtil.i("SyncPicData", "PicGridAdapter, alread selected pic num:" + selectedItems.size());
        }

        public void setItemSize(int itemSize) {
            this.itemSize = itemSize;
        }


        /**
         * Replaces the shown items. If nothing is selected yet, it preselects the first 11, so 15
         * pictures start with 11 selected. An existing selection is kept unchanged. A null list
         * empties the grid but leaves the selection alone.
         */
        public void setItems(List<SyncQQUserInfoMgr.HeadPicInfo> infos) {
            items.clear();
            if (infos != null) {
                items.addAll(infos);

                if (selectedItems.size() == 0) {
                    if (infos.size() < 11) {
                        selectedItems.addAll(infos);
                    } else {
                        selectedItems.addAll(infos.subList(0, 11));
                    }
                }
                LogUtil.i("SyncPicData", "setHeadInfoList, set default select:" + selectedItems.size());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SyncQQUserInfoMgr.HeadPicInfo item = (SyncQQUserInfoMgr.HeadPicInfo) getItem(position);
            ViewHolder holder;
            // A fresh cell gets its size, the shared click listener and a holder once. A recycled
            // cell keeps all three.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sync_profile_picture, parent, false);

                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                if (itemSize != 0) {
                    params.width = itemSize;
                    params.height = itemSize;
                }
                convertView.setLayoutParams(params);

                convertView.setOnClickListener(itemClickListener);

                holder = new ViewHolder();
                holder.imgView = (ImageView)convertView.findViewById(R.id.img);
                holder.selectView = (ImageView)convertView.findViewById(R.id.select);
                holder.maskView = (ImageView)convertView.findViewById(R.id.mask);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled cell may now show a different item, so the position is refreshed for the
            // click handler and for later rebinds.
            holder.position = position;// 更新position
            bindSelectState(holder);

            ImageLoader.getInstance().displayImage(item.url, holder.imgView,
                             ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));

            return convertView;
        }

        /**
         * A selected picture shows the selected mark and no mask. An unselected one shows the mask
         * only once 11 are selected, which marks cells that cannot be added.
         */
        protected void bindSelectState(ViewHolder holder) {
            SyncQQUserInfoMgr.HeadPicInfo curInfo = items.get(holder.position);

            if (selectedItems.contains(curInfo)) {
                holder.selectView.setBackgroundResource(R.drawable.bg_profile_pic_selected);
                holder.maskView.setVisibility(View.GONE);
            } else {
                boolean isMaxed = selectedItems.size() >= 11;
                holder.selectView.setBackgroundResource(R.drawable.bg_profile_pic_unselected);
                if (isMaxed) {
                    holder.maskView.setVisibility(View.VISIBLE);
                } else{
                    holder.maskView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Walks only the cells currently attached to the grid. Each cell's tagged holder carries
         * its position, so each one is rebound to its own item.
         */
        public void refreshVisibleHolders() {
            int child_count = gridView.getChildCount();

            for(int i=0; i<child_count ; i++){
                View cur_view = gridView.getChildAt(i);
                Object obj = cur_view.getTag();
                if(obj instanceof ViewHolder){
                    ViewHolder holder = (ViewHolder)obj;
                    bindSelectState(holder);
                }
            }
        }

        /**
         * One listener serves every cell. The holder's position identifies the picture that was
         * tapped.
         */
        protected View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                SyncQQUserInfoMgr.HeadPicInfo pic = items.get(holder.position);

                if (selectedItems.contains(pic)) {
                    // Removing the last selected picture is refused, with a toast and a report,
                    // when the manager has no selected head picture.
                    if (selectedItems.size() == 1 && SyncQQUserInfoMgr.getInstance().getSelectedHeadPic() == null) {
                        UIUtil.showToast("最少选取1张图片哦!", true , Toast.LENGTH_LONG);
                        new ReportTask().setModule("photo_page").setAction("min_toast_expo").send();
                        return;
                    }

                    selectedItems.remove(pic);

                    // Crossing the 11 threshold changes the masks on other cells, so all visible
                    // cells are rebound and not only the tapped one.
                    refreshVisibleHolders();

                    LogUtil.i("SyncPicData",
                                     "onClick, position=" + holder.position + ", "
                                             + "removePic:" + pic + ",  size=" + selectedItems.size());

                    // obj1 is 1 for a removal here and 2 for an addition below.
                    new ReportTask().setModule("photo_page").setAction("select").put("obj1",1).send();
                } else {
                    // This limit of 11 matches the mask threshold in bindSelectState.
                    if (selectedItems.size() >= 11) {
                        UIUtil.showToast("最多只能选取11张图片哦!", true , Toast.LENGTH_LONG);

                        new ReportTask().setModule("photo_page").setAction("max_toast_expo").send();
                        return;
                    }

                    selectedItems.add(pic);

                    refreshVisibleHolders();

                    LogUtil.i("SyncPicData",
                                     "onClick, position=" + holder.position + ", "
                                             + "addPic:" + pic + ",  size=" + selectedItems.size());

                    new ReportTask().setModule("photo_page").setAction("select").put("obj1",2).send();
                }
            }
        };

    }


    /**
     * Cached child views of one grid cell, plus the item position it currently shows.
     */
    public static class ViewHolder {
        int position;
        ImageView imgView;
        ImageView selectView;
        ImageView maskView;
    }
}
