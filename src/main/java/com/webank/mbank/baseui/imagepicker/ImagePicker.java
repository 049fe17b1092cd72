/*
 * A single process-wide instance, created lazily, carries the pick state from one screen to the
 * next. startPick resets the type, both limits and the selection before it opens the grid, so
 * every pick starts empty. selectImage, unselectImage and clearSelect change the selection, and
 * each change that takes effect reports the new count to the listeners. canAdd only checks the
 * limits and adds nothing. takePicture remembers its output file so the caller's result handler
 * can read it back through getTakeImageFile.
 */
package com.webank.mbank.baseui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.ImageGridActivity;
import com.webank.mbank.baseui.imagepicker.ui.ImagePagerActivity;
import com.webank.mbank.baseui.imagepicker.util.IntentHelper;
import com.webank.mbank.imagepicker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared state of one pick: what is picked (images or videos), the limits, the items of the
 * current folder and the selection. The picker screens read and change it and are told of every
 * selection change.
 */
public class ImagePicker {

    public static final int PICK_IMAGE = 0;
    public static final int PICK_VIDEO = 1;

    /**
     * Created by the first getInstance call; the method is synchronized so that racing first calls
     * still share one instance.
     */
    private static ImagePicker instance;

    private int pickType = PICK_IMAGE;
    /**
     * The default count limit of 9 stays until startPick sets another.
     */
    private int selectLimit = 9;
    /**
     * 0 means no size limit, because canAdd checks the size only when this is positive.
     */
    private long sizeLimit = 0;
    private boolean showCamera = false;
    private String folder;
    private ImageLoader gridLoader;
    private ImageLoader pagerLoader;
    private File takeImageFile;
    /**
     * setImageItems replaces this reference and getAllImages returns that same list object.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * addPickChangedListener keeps this list free of duplicates.
     */
    private ArrayList<OnImagePickChangedListener> listeners = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Opens the grid for a new pick of the given type; sizeLimit is the most bytes the selection
     * may hold in all (0: no limit).
     */
    public void startPick(Picker picker, int type, int limit, long size, int requestCode) {
        pickType = type;
        selectLimit = limit;
        sizeLimit = size;
        // Listeners are told 0 here, before the grid opens.
        clearSelect();
        picker.startPick(new Intent(picker.getContext(), ImageGridActivity.class), requestCode);
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setGridLoader(ImageLoader loader) {
        gridLoader = loader;
    }

    public void setPagerLoader(ImageLoader loader) {
        pagerLoader = loader;
    }

    public boolean isPickImage() {
        return pickType == PICK_IMAGE;
    }

    public boolean isPickVideo() {
        return pickType == PICK_VIDEO;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ImageLoader getGridLoader() {
        return gridLoader;
    }

    public ImageLoader getPagerLoader() {
        return pagerLoader;
    }

    public String currentFolder() {
        return folder;
    }

    public void setImageItems(ArrayList<ImageItem> items) {
        imageItems = items;
    }

    public ArrayList<ImageItem> getAllImages() {
        return imageItems;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public void addPickChangedListener(OnImagePickChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePickChangedListener(OnImagePickChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        // The loop runs over a copy, so a listener may add or remove listeners during its callback
        // without breaking the iteration.
        for (OnImagePickChangedListener listener : new ArrayList<>(listeners)) {
            listener.onImagePickChanged(selectedImages.size());
        }
    }

    public boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    public boolean selectImage(ImageItem item) {
        // A duplicate is refused, returns false and notifies no one.
        if (selectedImages.contains(item)) {
            return false;
        }
        selectedImages.add(item);
        notifyChanged();
        return true;
    }

    public boolean unselectImage(ImageItem item) {
        // remove matches by equals, so an item that is not selected returns false with no
        // notification.
        if (!selectedImages.remove(item)) {
            return false;
        }
        notifyChanged();
        return true;
    }

    public void clearSelect() {
        selectedImages.clear();
        notifyChanged();
    }

    /**
     * Checks the count limit and, when set, the size limit of the selection with item added.
     */
    public Result canAdd(Context context, ImageItem item) {
        // The count is checked before the size: with the limit at 9 and 9 items selected, failure
        // code 1 comes back whatever the item's size.
        if (selectedImages.size() >= selectLimit) {
            return Result.failure(1, context.getString(R.string.imgpr_select_limit, selectLimit));
        }
        if (sizeLimit > 0) {
            // The total is the new item plus every selected item: with a 10 MB limit and 4 MB and
            // 5 MB selected, a 2 MB item makes 11 MB and fails with code 2.
            long total = item.getSize();
            for (ImageItem selected : selectedImages) {
                total += selected.getSize();
            }
            if (total > sizeLimit) {
                // The message shows the limit, not the total reached.
                return Result.failure(2, context.getString(R.string.imgpr_size_limit,
                        android.text.format.Formatter.formatFileSize(context, sizeLimit)));
            }
        }
        return Result.success();
    }

    public void canSend(Picker picker, Sender sender) {
        if (selectedImages.isEmpty()) {
            sender.onFailure(picker.getContext().getString(R.string.imgpr_select_none));
        } else {
            sender.onSuccess();
        }
    }

    public void startPagerPreview(Picker picker, ArrayList<ImageItem> items, int position, int requestCode, boolean selectMode) {
        Intent intent = new Intent(picker.getContext(), ImagePagerActivity.class);
        // A null list puts no item extra on the intent, so the pager receives only the position
        // and the mode.
        if (items != null) {
            intent.putParcelableArrayListExtra("extra_image_item", items);
        }
        intent.putExtra("extra_current_position", position);
        intent.putExtra("key_select_mode", selectMode);
        picker.startPick(intent, requestCode);
    }

    public void startPagerPreviewForSelectedImages(Picker picker, int requestCode, boolean selectMode) {
        // The pager gets a snapshot of the selection, opened at its first item.
        startPagerPreview(picker, new ArrayList<>(selectedImages), 0, requestCode, selectMode);
    }

    public void takePicture(Activity activity, int requestCode) {
        // When the external cache directory is unavailable (null), the internal cache directory is
        // used.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The name carries a timestamp, and the file is kept so the result handler can find the
        // shot after the camera returns.
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        IntentHelper.captureImage(activity, requestCode, takeImageFile);
    }

    public interface OnImagePickChangedListener {
        void onImagePickChanged(int num);
    }
}
