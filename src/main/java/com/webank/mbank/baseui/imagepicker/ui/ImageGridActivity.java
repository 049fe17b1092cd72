/*
 * Shows media in a grid where the user can select items, open a preview, play videos or take a new
 * photo. In load mode it picks a local image or video loader according to the picker's mode; when
 * no current folder is set, it fills both the picker and the adapter from the first folder loaded.
 * Otherwise it shows the items passed in the Intent. A camera result, under request code 2, ends
 * the screen with only the new photo selected. On destroy it clears the shared selection and
 * releases the loader.
 */
package com.webank.mbank.baseui.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.webank.mbank.baseui.imagepicker.FolderLoader;
import com.webank.mbank.baseui.imagepicker.LocalImageLoader;
import com.webank.mbank.baseui.imagepicker.LocalVideoLoader;
import com.webank.mbank.baseui.imagepicker.model.ImageFolder;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.adapter.ImageGridAdapter;
import com.webank.mbank.baseui.imagepicker.util.IntentHelper;
import com.webank.mbank.baseui.imagepicker.util.StatusBarUtil;
import com.webank.mbank.imagepicker.R;

import java.util.ArrayList;

public class ImageGridActivity extends BasePickerActivity implements FolderLoader.LoadCallback {

    private FolderLoader loader;
    private ImageGridAdapter adapter;
    private GridView gridView;

    @Override
    protected int getLayoutId() {
        return R.layout.imgpr_activity_image_grid_selector;
    }

    @Override
    public void onFoldersLoaded(ArrayList<ImageFolder> folders) {
        if (TextUtils.isEmpty(picker.currentFolder()) && folders != null && folders.size() > 0) {
            picker.setImageItems(folders.get(0).getImages());
            adapter.setItems(folders.get(0).getImages());
        }
    }

    @Override
    public boolean isBottomBarEnabled() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first so that a request code 1 result is still forwarded and the
        // screen is finished.
        super.onActivityResult(requestCode, resultCode, data);
        // request code 2: photo taken with the camera
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ImageItem imageItem = new ImageItem();
            // Only the path is set, so the item is an image (type 0) with a zero dateAdded.
            imageItem.setPath(picker.getTakeImageFile().getAbsolutePath());
            // The selection is cleared first, so the result holds the camera photo alone.
            picker.clearSelect();
            picker.selectImage(imageItem);
            Intent intent = new Intent();
            intent.putExtra("extra_image_item", picker.getSelectedImages());
            // The result code here is 1, not RESULT_OK, and the caller must check for it.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this, getResources().getColor(R.color.imgpr_primary_color));
        // In load mode images is not set here, so the adapter starts with the inherited value and
        // is filled later by onFoldersLoaded.
        if (!loadMode) {
            ArrayList<ImageItem> tempImages = getIntent().getParcelableArrayListExtra("extra_image_item");
            images = tempImages;
        }
        gridView = findView(R.id.image_grid);
        adapter = new ImageGridAdapter(this, images, picker);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ArrayList<ImageItem> imageItems, ImageItem imageItem, int position) {
                if (imageItem.isImage()) {
                    // Images open the pager at the tapped position with no list of their own and
                    // request code 1, so an OK result from the pager comes back through the base
                    // onActivityResult.
                    picker.startPagerPreview(ImageGridActivity.this, null, position, 1, true);
                } else if (imageItem.isVideo()) {
                    IntentHelper.playVideo(ImageGridActivity.this, imageItem.getPath());
                }
            }
        });
        // The bar starts hidden even if refreshCount showed it during setContentView; the next
        // selection change shows it again.
        bottomBar.setVisibility(View.GONE);
        adapter.setOnSelectListener(new ImageGridAdapter.OnSelectListener() {
            @Override
            public void onSelectFailed(String message) {
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(ImageGridActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSelectChanged(boolean isSelected, ImageItem item) {
            }
        });
        adapter.setOnCameraClickListener(new ImageGridAdapter.OnCameraClickListener() {
            @Override
            public void onCameraClick() {
                // Request code 2 matches the camera branch in onActivityResult.
                picker.takePicture(ImageGridActivity.this, 2);
            }
        });
        // The loader is chosen by the picker's mode, and its folders arrive in onFoldersLoaded.
        if (loadMode) {
            if (picker.isPickImage()) {
                loader = new LocalImageLoader(this);
            } else if (picker.isPickVideo()) {
                loader = new LocalVideoLoader(this);
            }
            loader.loadImages(picker.currentFolder(), this);
        }
        if (picker.isPickVideo()) {
            ((TextView) findViewById(R.id.title)).setText(R.string.imgpr_title_video_picker);
            ((TextView) findViewById(R.id.label_preview_right)).setText(R.string.imgpr_label_video_preview_right);
        }
    }

    @Override
    protected void onDestroy() {
        // The selection is held in the singleton, so it is emptied whenever this screen is
        // destroyed.
        picker.clearSelect();
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the grid on each start so that selections changed in the pager show as check
        // marks.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startPick(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

}
