/*
 * Shared base for the picker screens. It reads the load, select and special-preview flags from the
 * launching Intent, binds the common title bar and bottom bar views, and keeps the selection count
 * and total-size labels in step with the ImagePicker singleton. onCreate registers the activity as
 * a pick-change listener before the layout is set, and onDestroy removes it. setContentView is
 * overridden so that views are bound as soon as the getLayoutId layout is inflated; subclasses
 * rely on this when they use titleBar or bottomBar in their own onCreate. Tapping OK asks the
 * picker whether sending is allowed and, on success, returns the selected items.
 */
package com.webank.mbank.baseui.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.webank.mbank.baseui.imagepicker.ImagePicker;
import com.webank.mbank.baseui.imagepicker.Picker;
import com.webank.mbank.baseui.imagepicker.Sender;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.imagepicker.R;

import java.util.ArrayList;

public abstract class BasePickerActivity extends Activity implements ImagePicker.OnImagePickChangedListener, Picker {

    /**
     * Subclasses fill this list: the grid screen from the Intent when not in load mode, and the
     * pager screen from the Intent or the picker.
     */
    protected ArrayList<ImageItem> images;
    protected ImagePicker picker;
    protected TextView selectedCountView;
    protected TextView totalSizeView;
    protected View titleBar;
    protected View bottomBar;
    private View okButton;
    private View backButton;
    /**
     * The defaults here are replaced in onCreate by the Intent's key_load_mode and key_select_mode
     * values, which themselves default to true.
     */
    protected boolean loadMode = true;
    protected boolean selectMode = true;
    /**
     * When true, the preview button never opens the selected-items preview.
     */
    private boolean isSpecialPreview = false;

    private String formatSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    /**
     * The layout must contain title_bar, bottom_bar, btn_back, btn_preview_num, label_total_size,
     * btn_pick_ok, btn_pick and btn_preview, because setContentView looks all of them up and uses
     * them.
     */
    protected abstract int getLayoutId();

    public <T> T findView(int id) {
        //noinspection unchecked
        return (T) findViewById(id);
    }

    /**
     * Reruns the change handler with the current selection size, so the count, size label and
     * bottom bar match the singleton.
     */
    public void refreshCount() {
        onImagePickChanged(ImagePicker.getInstance().getSelectedImages().size());
    }

    /**
     * Subclasses that return true let onImagePickChanged show or hide the bottom bar and enable or
     * disable OK.
     */
    public boolean isBottomBarEnabled() {
        return false;
    }

    /**
     * Request code 1 is used by the selected-items preview. When that preview returns RESULT_OK,
     * its result code and data are passed on unchanged and this screen closes, so a chain of
     * picker screens unwinds with a single result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadMode = getIntent().getBooleanExtra("key_load_mode", true);
        selectMode = getIntent().getBooleanExtra("key_select_mode", true);
        isSpecialPreview = getIntent().getBooleanExtra("extra_is_special_preview", false);
        // The picker and the flags are set before setContentView because the overridden
        // setContentView reads picker, selectMode and isSpecialPreview.
        picker = ImagePicker.getInstance();
        picker.addPickChangedListener(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        picker.removePickChangedListener(this);
    }

    /**
     * Adds up getSize over every selected item. The total-size label is shown only in video mode
     * with at least one item, and it is hidden at zero; in image mode it stays as setContentView
     * left it. For example, two selected videos of 1 MB and 3 MB show the formatted 4 MB after the
     * prefix. With the bottom bar enabled, zero or fewer items hide the bar and disable OK.
     */
    @Override
    public void onImagePickChanged(int num) {
        selectedCountView.setText(" " + num + " ");
        long totalSize = 0L;
        for (ImageItem imageItem: picker.getSelectedImages()) {
            totalSize += imageItem.getSize();
        }
        if (num > 0 && picker.isPickVideo()) {
            totalSizeView.setVisibility(View.VISIBLE);
            totalSizeView.setText(String.format(",总大小: %s", formatSize(totalSize)));
        }
        if (num == 0) {
            totalSizeView.setVisibility(View.GONE);
        }
        if (isBottomBarEnabled()) {
            if (num <= 0) {
                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                okButton.setEnabled(false);
            } else {
                findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                okButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the count on every start, so a selection changed on another screen shows when
        // this one comes back.
        selectedCountView.setText(" " + picker.getSelectedImages().size() + " ");
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        titleBar = findViewById(R.id.title_bar);
        this.bottomBar = findViewById(R.id.bottom_bar);
        backButton = findViewById(R.id.btn_back);
        selectedCountView = findView(R.id.btn_preview_num);
        totalSizeView = findView(R.id.label_total_size);
        // In image mode the size label is hidden from the start; only video mode ever shows it.
        if (picker.isPickImage()) {
            totalSizeView.setVisibility(View.GONE);
        }
        okButton = findViewById(R.id.btn_pick_ok);
        // Outside select mode both the bottom bar and the pick control are hidden, and no preview
        // or OK handlers are attached below.
        if (!selectMode) {
            bottomBar.setVisibility(View.GONE);
            findViewById(R.id.btn_pick).setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View preview = findView(R.id.btn_preview);
        if (selectMode) {
            selectedCountView.setText(" " + picker.getSelectedImages().size() + " ");
            // refreshCount also sets the size label and, in subclasses that enable it, the bottom
            // bar state.
            refreshCount();
            if (isSpecialPreview) {
                // 特殊预览图，禁止点击预览
                preview.setClickable(false);
            }
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check repeats the special-preview rule because setOnClickListener makes
                    // the view clickable again, which undoes the setClickable(false) above.
                    if (picker.getSelectedImages().size() > 0 && selectMode && !isSpecialPreview) {
                        // Request code 1 matches the forwarding rule in onActivityResult.
                        picker.startPagerPreviewForSelectedImages(BasePickerActivity.this, 1, true);
                    }
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.canSend(BasePickerActivity.this, new Sender() {
                        @Override
                        public void onSuccess() {
                            sendResult();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // Null, empty or whitespace-only failure messages produce no toast.
                            if (errMsg != null && !errMsg.trim().equals("")) {
                                Toast.makeText(BasePickerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the current selection under extra_image_item with RESULT_OK. Because this method is
     * private, a subclass method with the same name does not replace it, so the OK button always
     * comes here.
     */
    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_image_item", picker.getSelectedImages());
        setResult(RESULT_OK, intent);
        finish();
    }

}
