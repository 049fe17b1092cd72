/*
 * Lists the device's albums, opens PhotoListActivity for the chosen one, and passes that screen's
 * outcome back to its own caller. onCreate builds the title bar and list. onStart runs one
 * AlbumLoadTask, which builds the album list off the UI thread with AlbumListHelper and pushes it
 * into the adapter. A tap forwards this activity's current intent, with the album id and name
 * added. onActivityResult then finishes this screen if a photo was picked or the picker was
 * cancelled.
 */
package com.tencent.od.app.profilecard.photo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.misc.R;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.od.app.profilecard.photo.misc.AlbumInfo;
import com.tencent.od.app.profilecard.photo.misc.AlbumListAdapter;
import com.tencent.od.app.profilecard.photo.misc.AlbumListHelper;
import com.tencent.od.app.profilecard.photo.misc.MediaFileFilter;
import com.tencent.od.common.commonview.CommonTitleActivity;

import java.util.List;

public class AlbumListActivity extends CommonTitleActivity {
    //媒体过滤类型
    private int mediaFilterType = 1;
    //相册列表
    ListView listView;
    //列表适配器
    AlbumListAdapter adapter;
    /**
     * 相册加载任务
     */
    private AsyncTask<Object, Object, List<AlbumInfo>> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //页面oncreate
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);
        Log.d("AlbumListActivity", "onCreate");
        setupTitleBar();
        initListView();
    }

    @Override
    protected void onStart() {
        //加载相册列表
        super.onStart();
        // loadTask stays set after its first run, so coming back to this screen from the photo
        // list does not reload the albums.
        if (loadTask == null) {
            loadTask = new AlbumLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, because the item click listener reuses that intent to start the
        // photo list.
        this.setIntent(intent);
    }

    private void setupTitleBar() {
        //使用父类模板标题栏
        setTitleLayoutVisibility(View.VISIBLE);
        setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));
        setTitle(getString(R.string.od_title_album_list));
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setTitleVisibility(View.VISIBLE);
        setSubTitleVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initListView() {
        //列表初始化

        adapter = new AlbumListAdapter(this);
        listView = (ListView) findViewById(R.id.album_list);
        //列表数据适配器
        listView.setAdapter(adapter);
        //列表监听器 item点击相册响应
        listView.setOnItemClickListener(new AlbumItemClickListener());

        // setOverScrollMode only exists from API 9, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            //大于2.2版本
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as RESULT_CANCELED when the photo list is left with back,
        // keeps this screen open so another album can be picked.
        switch (resultCode) {
            default:
                break;
            case RESULT_OK: {
                //成功回到个人页面
                this.setResult(RESULT_OK, data);
                this.finish();
            }
            break;

            // The photo list's cancel button sends this code, and it becomes a plain
            // RESULT_CANCELED here, with no paths.
            case PhotoListActivity.RESULT_BACK_TO_PROFILE: {
                //取消回到个人页面
                this.setResult(RESULT_CANCELED);
                this.finish();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the whole content view tree before the base class tears the activity down.
        clearContent();
        super.onDestroy();
    }

    private void clearContent() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        vg.removeAllViews();
    }

    class AlbumLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            //后台线程
            return loadAlbums(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            //回调展示相册列表
            showAlbums((List<AlbumInfo>) result);
        }

        @Override
        protected void onPreExecute() {
            //前台线程
            super.onPreExecute();
        }

        protected List<AlbumInfo> loadAlbums(Object... params) {
            //后台线程获取相册列表
            AlbumListHelper helper = new AlbumListHelper(AlbumListActivity.this, MediaFileFilter.filterOfOrdinal(mediaFilterType));
            // Passes 100 to the helper, along with the filter built from mediaFilterType.
            return helper.loadAlbums(100);
        }

        protected void showAlbums(List<AlbumInfo> result) {
            //展示相册列表
            adapter.setAlbums(result);
            // Attaching the same adapter again and then notifying makes the list redraw with the
            // loaded albums.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        private AlbumItemClickListener() {
        }

        /**
         * click on item navigate to PhotoListActivity
         *
         * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //列表item点击 跳转到相应虚像列表
            AlbumInfo album = adapter.getAlbum(position);
            // Albums with no media or no name get a toast instead of an empty photo list.
            if (album != null && album.mediaCount > 0 && !TextUtils.isEmpty(album.name)) {
                // Reusing the incoming intent means any extras the caller put on it, such as
                // MAX_SELECT_PHOTO and PhotoConst.PHOTO_PATHS, reach PhotoListActivity.
                Intent intent = getIntent();
                intent.putExtra("ALBUM_ID", album.id);
                intent.putExtra("ALBUM_NAME", album.name);
                intent.setClass(AlbumListActivity.this, PhotoListActivity.class);
                // onActivityResult branches on the result code only, so request code 0 plays no
                // part.
                startActivityForResult(intent, 0);
            } else {
                UIUtil.showToast("没有这个相册", false, 0);
            }
        }
    }
}
