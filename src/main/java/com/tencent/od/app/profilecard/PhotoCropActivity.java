/*
 * Lets the user crop a photo and saves the crop as a JPEG. onCreate reads paths and sizes from the
 * intent, sets up the title bar and starts LoadBitmapTask, which decodes the source off the main
 * thread at screen size. On success that task stacks a PortraitImageView and a RegionView in the
 * container. The right title button takes the region's bitmap and passes it to SaveBitmapTask,
 * which checks free space and writes targetPath. A successful save returns RESULT_OK; a failed one
 * shows a toast and allows another try.
 */
package com.tencent.od.app.profilecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.od.app.util.BitmapUtils;
import com.tencent.od.common.commonview.CommonTitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑图片
 *
 */
public class PhotoCropActivity extends CommonTitleActivity {

  /**
   * Intent extra keys read by parseIntent; of these, only TARGET_PATH must be present.
   */
  public static final String CUSTOM_TITLE = "CUSTOM_TITLE";
  public static final String SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH";
  public static final String TARGET_PATH = "TARGET_PATH";
  public static final String EDIT_WIDTH = "EDIT_WIDTH";
  public static final String EDIT_HEIGHT = "EDIT_HEIGHT";
  public static final String TARGET_WIDTH = "TARGET_WIDTH";
  public static final String TARGET_HEIGHT = "TARGET_HEIGHT";

  public static final String MASK_SHARP_TYPE = "MASK_SHARP_TYPE";

  String customTitle = null;
  String singlePhotoPath;
  String targetPath;

  int editWidth;
  int editHeight;
  int targetWidth;
  int targetHeight;
  int maskSharpType;

  int compressQuality;
  boolean isSaving = false;

  ViewGroup container;
  PortraitImageView portraitView;
  RegionView regionView;

  Handler handler;
  Intent intent;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.photo_crop);

    if (!parseIntent()) {
      finish();
    }
    initViews();
    new LoadBitmapTask().execute();
  }

  private boolean parseIntent() {
    intent = getIntent();
    singlePhotoPath = intent.getStringExtra(SINGLE_PHOTO_PATH);
    targetPath = intent.getStringExtra(TARGET_PATH);
    // Missing extras fall back to an 800x800 edit area and a 160x160 target size.
    editWidth = intent.getIntExtra(EDIT_WIDTH, 800);
    editHeight = intent.getIntExtra(EDIT_HEIGHT, 800);
    targetWidth = intent.getIntExtra(TARGET_WIDTH, 160);
    targetHeight = intent.getIntExtra(TARGET_HEIGHT, 160);
    customTitle = intent.getStringExtra(CUSTOM_TITLE);

    // A missing target path is the only case that returns false; compressQuality is always 80.
    if (targetPath == null) {
      return false;
    }

    maskSharpType = intent.getIntExtra(MASK_SHARP_TYPE, 0);
    compressQuality = 80;
    return true;
  }

  @SuppressLint("NewApi")
  void initViews() {
    setTitleLayoutVisibility(View.VISIBLE);
    setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));

    if (TextUtils.isEmpty(customTitle)) {
      setTitle(getString(R.string.edit_head));
    } else {
      setTitle(customTitle);
    }

    // ARGB 0xFFFFFFFF is opaque white.
    setTitleColor(0xFFFFFFFF);
    setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
    setTitleVisibility(View.VISIBLE);
    setSubTitleVisibility(View.GONE);
    setLeftButtonVisibility(View.VISIBLE);
    setRightButtonVisibility(View.VISIBLE);
    setLeftButtonText(R.string.od_title_cancel);
    setRightButtonText(R.string.od_title_finish);

    container = (ViewGroup) findViewById(R.id.photocrop_rootview);
    // Created here but added to the container only after the bitmap loads.
    portraitView = new PortraitImageView(this);
  }

  @Override
  public void onBackClick() {
    finish();
  }

  @Override
  public void onRightClick() {
    // regionView stays null until LoadBitmapTask succeeds, so tapping finish before then does
    // nothing.
    if (regionView != null) {
      saveCroppedImage();
    }
  }

  void saveCroppedImage() {
    // Only one save runs at a time; isSaving is reset when a save fails, so it can be retried.
    if (!isSaving) {
      isSaving = true;
      try {
        // The bitmap is taken on the main thread; only the file write runs in the background task.
        Bitmap bitmap = regionView.getBitmap();

        new SaveBitmapTask().execute(bitmap);
      } catch (OutOfMemoryError ex) {
        isSaving = false;
        UIUtil.showToast("内存不足", false, Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Replaces any existing file with an empty one and returns null for a null path or on
   * IOException. Parent directories are made only when the last '/' comes after index 0 and before
   * the final character. For example, "/a/b/c.jpg" has its last '/' at index 4, so "/a/b" is
   * created; "/c.jpg" has it at index 0, so no directory is made.
   */
  public static File createNewFile(String filePath) {
    File file = null;
    if (filePath != null) {
      file = new File(filePath);
      try {
        if (!file.exists()) {
          int posBegin = filePath.lastIndexOf('/');
          if (posBegin > 0 && posBegin < filePath.length() - 1) {
            String path = filePath.substring(0, posBegin);
            File dir = new File(path);
            if (!dir.exists()) {
              dir.mkdirs();
            }
          }
        } else {
          file.delete();
        }
        file.createNewFile();
      } catch (IOException e) {
        file = null;
      }
    }
    return file;
  }

  class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {

    private SaveBitmapTask() {
    }

    @Override
    protected String doInBackground(Bitmap... params) {
      return checkStorageAndSave(params);
    }

    @Override
    protected void onPostExecute(String result) {
      onSaveFinished(result);
    }

    protected String checkStorageAndSave(Bitmap... params) {
      File filesDir = AppRuntime.getContext().getExternalFilesDir(null);
      // Uses the external files dir when there is one, and otherwise internal storage.
      StatFs statFs =
          new StatFs((filesDir != null ? filesDir : AppRuntime.getContext().getFilesDir()).getAbsolutePath());
      // The count is in blocks, not bytes: storage counts as full only at one free block or fewer.
      int available = statFs.getAvailableBlocks();
      if (available <= 1) {  //sdcard已满
        return "sdcardfull";
      }
      // The result is the "sdcardfull" marker, the saved path or null, and onSaveFinished tells
      // these apart by value.
      String path = saveBitmapToFile(params[0]);
      return path;
    }

    protected void onSaveFinished(String result) {
      // null comes from saveBitmapToFile when the bitmap is null, writing throws IOException or
      // compress fails.
      if ("oom".equals(result) || result == null) {
        isSaving = false;
        UIUtil.showToast("内存不足", false, Toast.LENGTH_SHORT);
      } else if ("sdcardfull".equals(result)) {
        isSaving = false;
        UIUtil.showToast("SD卡空间不足", false, Toast.LENGTH_SHORT);
      } else {
        // The caller gets back the intent that launched this activity; the image is at its
        // TARGET_PATH.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
      }
    }

    private String saveBitmapToFile(Bitmap bitmap) {
      FileOutputStream out = null;
      String retPath = null;
      if (bitmap != null) {
        File file = new File(targetPath);
        try {
          // Creates parent directories for a new target; opening the FileOutputStream below
          // truncates an existing file.
          if (!file.exists()) {
            createNewFile(targetPath);
          }
          out = new FileOutputStream(file);
          // The path counts as saved only when compress succeeds.
          if (bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out)) {
            retPath = targetPath;
          }
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // The stream is closed on every path, and errors from close are ignored.
          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
            }
          }
        }
      }

      return retPath;
    }
  }

  class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * 0 means the decode returned null without throwing, 1 means OutOfMemoryError and 2 means any
     * other exception; onBitmapLoaded chooses its toast by this value.
     */
    private int errorCode;

    private LoadBitmapTask() {
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
      return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      onBitmapLoaded(result);
    }

    protected Bitmap loadBitmap(Void... params) {
      Bitmap bitmap = null;
      Point size = new Point();
      // The display size is the bound passed to the decoder.
      getWindowManager().getDefaultDisplay().getSize(size);
      try {
        // Requests a collection before the large decode allocation.
        System.gc();
        bitmap = BitmapUtils.decodeBitmap(singlePhotoPath, size.x, size.y);
      } catch (OutOfMemoryError ex) {
        errorCode = 1;
      } catch (Exception e) {
        errorCode = 2;
      }
      return bitmap;
    }

    protected void onBitmapLoaded(Bitmap result) {
      if (result != null) {
        // add portrait image view
        portraitView.setRestrict(editWidth, editHeight);
        portraitView.setImageBitmap(result);
        ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        regionView =
            new RegionView(PhotoCropActivity.this, portraitView, targetWidth, targetHeight,
                maskSharpType);
        container.addView(portraitView, layoutParams);
        // regionView is added after portraitView, so it draws on top of it.
        container.addView(regionView, layoutParams);
        if (handler != null) {
          handler.sendEmptyMessageDelayed(-1, 250);
        }
      } else {
        if (errorCode == 1) {
          UIUtil.showToast("内存不足，加载失败", false, Toast.LENGTH_SHORT);
        } else if (errorCode == 2) {
          UIUtil.showToast("图片加载失败", false, Toast.LENGTH_SHORT);
        } else {
          UIUtil.showToast("图片加载失败，图片可能已损坏", false, Toast.LENGTH_SHORT);
        }
        // Every load failure closes the activity after its toast.
        finish();
      }
    }
  }
}
