/*
 * Shows a list of picture URLs as a grid of image cells, and tapping a cell opens a gallery dialog
 * at that index. On the host's own page, the grid also gets an add cell that runs whichever
 * PicUploader was set. The widget, its adapter and the gallery all share the one pics list, so
 * setPhotos refills that list in place and then lets the base class refresh the grid. Drag
 * reordering is switched off here.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.userinfomation.dialog.HeadImageGalleryDialog;
import com.tencent.now.app.userinfomation.widget.PicUploader;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user page's picture wall: the pictures of pics, a tap opens them in the gallery; on one's own
 * page (host) a last "add" cell starts the picture uploader.
 */
public class DefaultPictureWallWidget extends PictureWallWidget {
    public interface UploadCallback {
        void onUploadClick();
    }

    protected FragmentActivity activity;
    protected ArrayList<String> pics;
    protected RecyclerListAdapter<PictureHolder, String> adapter;
    protected int spanCount = 4;
    protected boolean changed = false;
    protected UploadCallback uploadCallback;
    protected boolean host;
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public DefaultPictureWallWidget(FragmentActivity activity, HLNestRecycleView recyclerView, ArrayList<String> pics, boolean isHost) {
        this.activity = activity;
        this.pics = pics;
        this.host = isHost;
        // host and pics must be assigned before this call, because the adapter keeps the pics list
        // itself and its initializer reads host. The false passed to setupAdapter leaves drag
        // reordering off.
        this.adapter = createAdapter();
        setupAdapter(recyclerView, adapter, false);
    }

    protected RecyclerListAdapter<PictureHolder, String> createAdapter() {
        return new RecyclerListAdapter<PictureHolder, String>(activity, pics, getMaxCount(), spanCount) {
            {
                // This runs after the base constructor has turned uploads on, so only the host's
                // wall keeps the add cell. With the limit of 12, 11 pictures give 12 cells (the
                // last one is the add cell), and 12 pictures give 12 cells with no add cell.
                uploadEnabled = host;
            }

            @Override
            protected PictureHolder createItemHolder(ViewGroup parent, int viewType) {
                return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_user_pic_item, parent, false));
            }

            @Override
            protected void bindItem(PictureHolder holder, int position) {
                DefaultPictureWallWidget.this.bindItem(holder, position);
            }

            @Override
            protected void onUploadClick() {
                // Until setPicUploader has run, tapping the add cell does nothing.
                if (uploadCallback != null) {
                    uploadCallback.onUploadClick();
                }
            }

            @Override
            public boolean onMove(int fromPosition, int toPosition) {
                // The list is reordered first, so onItemMoved sees pics already in the new order.
                boolean moved = super.onMove(fromPosition, toPosition);
                onItemMoved(fromPosition, toPosition);
                return moved;
            }
        };
    }

    protected void bindItem(PictureHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(pics.get(position), holder.imageView, displayOptions);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; the dialog gets the shared list and
                // opens on that index.
                HeadImageGalleryDialog.newInstance(pics, position, false).show(activity.getSupportFragmentManager(), "head_image_list_dialog");
            }
        });
    }

    protected void onItemMoved(int from, int to) {
    }

    protected int getMaxCount() {
        return 12;
    }

    public RecyclerListAdapter<PictureHolder, String> getAdapter() {
        return adapter;
    }

    /**
     * The "add" cell picks and uploads a picture through this uploader.
     */
    public void setPicUploader(final PicUploader picUploader) {
        uploadCallback = new UploadCallback() {
            @Override
            public void onUploadClick() {
                picUploader.selectPic();
            }
        };
    }

    @Override
    public void setPhotos(List<String> photos) {
        // When the caller passes pics itself, clearing it would also empty the source before
        // addAll. So the copy is skipped in that case and only the refresh runs.
        if (photos != pics) {
            pics.clear();
            pics.addAll(photos);
        }
        super.setPhotos(photos);
    }

    public boolean hasModified() {
        return changed;
    }
}
