/*
 * Shows one album's images in a three-column grid and lets the user pick up to maxSelectCount of
 * them, returning the chosen file paths to the activity that started it. onCreate reads the album
 * and the earlier selection from the intent, sizes square cells from the screen width and wires up
 * the grid. onStart runs one PhotoLoadTask, which queries the album, drops remembered paths whose
 * files are gone and marks each item selected or not. Taps flip an item's selectStatus and the
 * shared selectedPaths list. finishWithResult writes that list into the launching intent with
 * RESULT_OK or RESULT_BACK_TO_PROFILE.
 */
package com.tencent.od.app.profilecard.photo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.misc.R;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.od.app.profilecard.photo.misc.AlbumUtil;
import com.tencent.od.app.profilecard.photo.misc.MediaFileFilter;
import com.tencent.od.app.profilecard.photo.misc.MimeHelper;
import com.tencent.od.common.commonview.CommonTitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends CommonTitleActivity {


    /**
     * Sent on cancel, and the album list turns it into RESULT_CANCELED. The value 2 differs from
     * both RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_BACK_TO_PROFILE = 2;
    private static final HashMap<String, Integer> mimeTypeMap = new HashMap<String, Integer>();


    /**
     * Has one view type per mimeTypeMap entry. With only the image entry it is 1, which matches
     * getItemViewType always returning 0.
     */
    private static final int viewTypeCount;

    static {
        mimeTypeMap.put("image", Integer.valueOf(0));
        viewTypeCount = mimeTypeMap.size();
    }

    /**
     * 相册名称
     */
    private String albumName;

    private String albumId;

    private GridView gridView;
    private PhotoAdapter adapter = null;

    private int dividerPx;
    private int gridPadding;
    private int horizontalSpacing;
    private int verticalSpacing;

    int itemWidth;
    int itemHeight;

    private AsyncTask<Object, Object, List<LocalMediaInfo>> loadTask;

    /** 屏幕像素密度 */
    private float density;

    private Button sendButton;

    /**
     * Paths picked so far, in the order added. trySelect checks its size against maxSelectCount,
     * and the send button shows that size.
     */
    private ArrayList<String> selectedPaths;

    //媒体过滤类型
    private int mediaFilterType = 1;

    //最大选择图片张数
    private int maxSelectCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //页面oncreate
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photolist_view);
        readIntentExtras();
        setupTitleBar();
        computeGridSizes();
        setupGridView();
    }

    @Override
    protected void onStart() {
        //加载虚像列表
        super.onStart();
        if (loadTask == null) {
            loadTask = new PhotoLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        clearContent();
        super.onDestroy();
    }

    private void clearContent() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        vg.removeAllViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void readIntentExtras() {
        //获取intent中的数据
        Intent data = getIntent();
        albumName = data.getStringExtra("ALBUM_NAME");
        albumId = data.getStringExtra("ALBUM_ID");
        // If MAX_SELECT_PHOTO is missing this stays 0, and then every trySelect call is refused,
        // since the size is already at least 0.
        maxSelectCount = data.getIntExtra("MAX_SELECT_PHOTO", 0);
        // Null when the caller passed no earlier selection. The empty list lets later size and
        // contains calls skip null checks.
        selectedPaths = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
    }

    private void setupTitleBar() {
        setTitleLayoutVisibility(View.VISIBLE);
        setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));
        setTitle(albumName);
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setTitleVisibility(View.VISIBLE);
        setSubTitleVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.od_title_cancel);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // false yields RESULT_BACK_TO_PROFILE, which makes the album list close too.
        finishWithResult(false);
    }

    public int dp2px(float dp) {
        Resources r = this.getResources();
        // Also stores the density in the field. Adding 0.5 before the int cast rounds to nearest:
        // 1 dp at density 2.75 gives 3.25, stored as 3.
        density = r.getDisplayMetrics().density;
        return (int) ((dp) * density + 0.5f);
    }

    private void computeGridSizes() {
        final Resources res = this.getResources();

        //设置虚像宽度
        final int screenWidth = res.getDisplayMetrics().widthPixels;
        //列表内边距
        gridPadding = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
        //item水平间距
        horizontalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
        //item竖直间距
        verticalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
        dividerPx = dp2px((float) 1);
        final int columns = 3;
        // Takes the width left after both edge paddings and the two gaps and splits it over three
        // columns, truncating: a 1080 px screen with 12 px padding and 6 px spacing gives (1080 -
        // 24 - 12) / 3 = 348 px per square cell.
        itemWidth = (screenWidth - (gridPadding * 2) - (horizontalSpacing * (columns - 1))) / columns;
        itemHeight = itemWidth;
    }

    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.photo_list_gv);

        gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setPadding(gridPadding, gridView.getPaddingTop(), gridPadding,
                gridView.getPaddingBottom());
        // itemClickListener is set by a field initializer, so it is already non-null when onCreate
        // reaches this line.
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);

        sendButton = (Button) findViewById(R.id.send_btn);

        //如果maxSelectCount为1，隐藏发送按钮
        if (maxSelectCount == 1) {
            sendButton.setVisibility(View.GONE);
        } else {
            // When several picks are allowed, this button confirms the current selection with
            // RESULT_OK. In single-pick mode the tap itself finishes, in itemClickListener.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(true);
                }
            });
        }
    }

    /**
     * Shows the same placeholder while loading, for an empty URI and on failure. Images are cached
     * in memory only, and EXIF orientation is applied so rotated photos show upright.
     */
    private DisplayImageOptions buildDisplayOptions(int defId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defId)
                .showImageForEmptyUri(defId)
                .showImageOnFail(defId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
            // The tapped cell is updated directly below rather than through notifyDataSetChanged,
            // so the rest of the grid is not rebound.
            LocalMediaInfo mediaInfo = adapter.getMediaInfo(position);
            ImageView selectedColorImageView = (ImageView) item.findViewById(R.id.photo_select_item_selected_color_iv);
            ImageView selectedIconImageView = (ImageView) item.findViewById(R.id.photo_select_item_selected_icon_iv);
            //2: 未选中
            if (mediaInfo.selectStatus == 2) {
                if (trySelect(position, mediaInfo)) {
                    // In single-pick mode the first accepted tap returns at once with that one
                    // path.
                    if (maxSelectCount == 1) {
                        finishWithResult(true);
                    } else {
                        selectedColorImageView.setVisibility(View.VISIBLE);
                        selectedIconImageView.setVisibility(View.VISIBLE);
                        if (item.getBackground() != null) {
                            item.setBackgroundDrawable(null);
                        }
                    }
                }
            } else {
                // Any status other than 2 ends up here and is cleared.
                deselect(position, mediaInfo);
                selectedColorImageView.setVisibility(View.INVISIBLE);
                selectedIconImageView.setVisibility(View.INVISIBLE);
                if (item.getBackground() != null) {
                    item.setBackgroundDrawable(null);
                }
            }
            updateSendButton();
        }
    };

    private boolean trySelect(int position, LocalMediaInfo mediaInfo) {
        // Refuses once the list is full: with maxSelectCount 9 and nine paths picked, the tenth
        // tap only shows the limit toast and the item stays unselected.
        if (selectedPaths.size() >= maxSelectCount) {
            UIUtil.showToast("最多只能选择" + maxSelectCount + "张图片", false, 0);
            return false;
        } else {
            //1: 已选中
            mediaInfo.selectStatus = 1;
            // mediaInfo is the same object the adapter holds, so setItem just stores it back.
            // bindView later reads selectStatus from it.
            adapter.setItem(position, mediaInfo);
            selectedPaths.add(mediaInfo.path);
            return true;
        }
    }

    private void deselect(int position, LocalMediaInfo mediaInfo) {
        //2: 未选中
        mediaInfo.selectStatus = 2;
        adapter.setItem(position, mediaInfo);
        // Removes the first entry equal to this path, and changes nothing if the path is absent.
        selectedPaths.remove(mediaInfo.path);
    }

    private void updateSendButton() {

        String btnText = getString(R.string.ok);
        // The button is disabled when nothing is picked. Otherwise the label gets the count: three
        // picks show the ok text followed by (3).
        boolean enabled = selectedPaths.size() > 0;
        if (enabled) {
            btnText += "(" + selectedPaths.size() + ")";
        }
        sendButton.setText(btnText);
        sendButton.setEnabled(enabled);
    }

    /**
     * Keeps its own list of the loaded items and binds each cell to its image and its selection
     * overlay.
     */
    class PhotoAdapter extends BaseAdapter {
        private ArrayList<LocalMediaInfo> items = new ArrayList<LocalMediaInfo>();
        private ColorDrawable emptyBackground = new ColorDrawable(0x22000000);
        private LayoutInflater inflater;
        private Resources resources;
        private Drawable placeholderDrawable;

        public PhotoAdapter() {
            inflater = getLayoutInflater();
            resources = getResources();
            placeholderDrawable = resources.getDrawable(R.drawable.photolist_defaultphoto);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getMediaInfo(position);
        }

        public LocalMediaInfo getMediaInfo(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            String mime = items.get(position).mMimeType;
            if (MimeHelper.parseMimeType(mime) == null) {
            }
            //目前只有图片一种类型
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = bindView(position, convertView);
                    break;
            }
            return convertView;
        }

        public void setItem(int position, LocalMediaInfo mediaInfo) {
            // position must lie in 0..getCount()-1, or ArrayList throws.
            items.set(position, mediaInfo);
        }

        /**
         * Clears first, so null or empty input leaves the grid empty. Otherwise the elements are
         * copied into this adapter's own list.
         */
        public void setItems(List<LocalMediaInfo> items) {
            this.items.clear();
            if (items == null || items.size() == 0) {
                return;
            }
            this.items.addAll(items);
        }

        private View bindView(int position, View convertView) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.layout_photo_select_item, null);

                holder.photoView = (ImageView) convertView.findViewById(R.id.photo_select_item_photo_iv);
                holder.colorView = (ImageView) convertView.findViewById(R.id.photo_select_item_selected_color_iv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.photo_select_item_selected_icon_iv);
                //图片不做拉伸
                holder.photoView.setAdjustViewBounds(false);

                // Fixes each cell at the computed square size, because the layout was inflated
                // without a parent and has no grid layout params of its own.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                // Storing the holder as the tag lets recycled views skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cells are recycled, so both branches below set the overlay visibility from this
            // item's selectStatus.
            LocalMediaInfo item = getMediaInfo(position);
            ImageLoader.getInstance().displayImage("file://" + item.path, holder.photoView, buildDisplayOptions(R.drawable.photolist_defaultphoto));


            //1: 已选中
            if (getMediaInfo(position).selectStatus == 1) {
                holder.colorView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                if (convertView.getBackground() != null) {
                    convertView.setBackgroundDrawable(null);
                }
            } else {
                holder.colorView.setVisibility(View.INVISIBLE);
                holder.iconView.setVisibility(View.INVISIBLE);
                if (convertView.getBackground() != null) {
                    convertView.setBackgroundDrawable(null);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView photoView;
            ImageView colorView;
            ImageView iconView;
        }
    }

    /**
     * onPreExecute copies selectedPaths on the UI thread, and onPostExecute swaps the edited copy
     * back in, so the list that taps change is only touched on the UI thread.
     */
    class PhotoLoadTask extends AsyncTask {
        private ArrayList<String> keptPaths;

        private PhotoLoadTask() {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread and edits a copy of selectedPaths there.
            return queryPhotos(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Replaces the selection with the copy, so paths of deleted files no longer count
            // toward the limit or the button. If the query returned null, the copy was never
            // pruned.
            selectedPaths = keptPaths;
            showPhotos((List<LocalMediaInfo>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            keptPaths = new ArrayList<String>(selectedPaths);
        }

        protected List<LocalMediaInfo> queryPhotos(Object... params) {
            //获取某相册的虚像列表
            List<LocalMediaInfo> photoList = AlbumUtil.queryAlbumMediaList(PhotoListActivity.this, albumId, albumName, MediaFileFilter.filterOfOrdinal(mediaFilterType));

            // A null result skips pruning and marking, and showPhotos then shows an empty grid.
            if (photoList == null) {
                Log.d("PhotoListActivity", "photoList is null");
                return null;
            } else {
                if (keptPaths != null && keptPaths.size() != 0) {
                    //移除已不存在的选中文件
                    for (int i = 0; i < keptPaths.size(); i++) {
                        String path = keptPaths.get(i);
                        File file = new File(path);
                        if (!file.exists()) {
                            keptPaths.remove(i);
                            // Steps back after a removal so the element that slid into index i is
                            // also checked: with [a, b, c] and a missing, a is removed, i goes to
                            // -1, and the next pass checks b at 0.
                            i--;
                        }
                    }
                }
                /** set the select states*/
                for (int i = 0; i < photoList.size(); i++) {
                    LocalMediaInfo mediaInfo = photoList.get(i);

                    // Items without a path keep whatever selectStatus they arrived with.
                    if (mediaInfo.path != null) {
                        if (keptPaths.contains(mediaInfo.path)) {
                            mediaInfo.selectStatus = 1;
                        } else {
                            mediaInfo.selectStatus = 2;
                        }
                    }

                }
                return photoList;
            }
        }

        protected void showPhotos(List<LocalMediaInfo> result) {
            //展示虚像列表
            if (result == null) {
                //若获取结果为空 设置虚像列表空
                adapter.setItems(new ArrayList<LocalMediaInfo>());
                // Refreshes the button, which now reflects the selection swapped in just before.
                updateSendButton();
                adapter.notifyDataSetChanged();
                UIUtil.showToast("暂无媒体文件", false, 0);
            } else {
                //设置虚像列表
                adapter.setItems(result);

                if (result.isEmpty()) {
                    //若虚像列表为空，则提示 暂无媒体文件
                    UIUtil.showToast("暂无媒体文件", false, 0);
                }

                adapter.notifyDataSetChanged();
                updateSendButton();
            }
        }
    }

    private void finishWithResult(boolean ok) {
        // Reuses the launching intent, so its other extras go back with the result. The paths
        // overwrite the PhotoConst.PHOTO_PATHS extra that readIntentExtras read.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
        if (ok) {
            setResult(RESULT_OK, intent);
        } else {
            // The cancel result carries no intent, so the paths put above are not returned.
            setResult(RESULT_BACK_TO_PROFILE);
        }
        finish();
    }
}
