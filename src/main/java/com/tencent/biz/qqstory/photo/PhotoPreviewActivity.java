/*
 * Shows the photos of one album in a swipeable pager, or only the photo that was passed in, and
 * lets the user send the current page on to publishing. onCreate reads the starting photo, the
 * folder and the single-or-album flag from the intent, loads the list through PhotoManager when
 * needed, then builds the views and the pager in that order, because setupPager uses the ViewPager
 * that initViews looks up. The complete button checks the current photo against size, resolution
 * and aspect limits, then starts PublishActivity with that one photo and finishes with result code
 * 100.
 */
package com.tencent.biz.qqstory.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.photo.logic.PhotoManager;
import com.tencent.biz.qqstory.photo.util.PhotoUtil;
import com.tencent.biz.qqstory.photo.util.PinchImageView;
import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPreviewActivity extends Activity
{
  PhotoPagerAdapter adapter;
  /**
   * Photo the preview was opened on; setupPager uses its url to choose the first page.
   */
  LocalMediaInfo photoInfo;
  boolean multiPhotos;
  String folderId;
  String folderName;
  ViewPager viewPager;
  
  /**
   * If the intent is missing, photos stays null and the pager gets an empty list. getAllPhotos can
   * also return null, for the video album id.
   */
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_preview);
    List<LocalMediaInfo> photos = null;
    Intent intent = getIntent();
    if (intent != null)
    {
      Bundle bundle = intent.getBundleExtra("bundle_photo_info");
      this.photoInfo = ((LocalMediaInfo)bundle.getParcelable("photo_info"));
      this.multiPhotos = intent.getBooleanExtra("multi_photos", false);
      this.folderId = intent.getStringExtra("folder_id");
      this.folderName = intent.getStringExtra("folder_name");
      if (this.multiPhotos)
      {
        PhotoManager manager = new PhotoManager();
        // Loads at most 100 images, newest first, so a starting photo older than that is not in
        // the list.
        photos = manager.getAllPhotos(this, this.folderId, this.folderName, 100);
      }
      else
      {
        photos = new ArrayList();
        photos.add(this.photoInfo);
      }
    }
    initViews();
    setupPager(photos != null ? photos : new ArrayList());
  }
  
  /**
   * Must run before setupPager, because it assigns viewPager.
   */
  private void initViews()
  {
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PhotoPreviewActivity.this.finish();
      }
    });
    findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The size check below keeps an empty adapter from being indexed: on an empty pager pos is
        // 0 and size is 0.
        int pos = PhotoPreviewActivity.this.viewPager.getCurrentItem();
        if (PhotoPreviewActivity.this.adapter.photos.size() > pos)
        {
          LocalMediaInfo info = PhotoPreviewActivity.this.adapter.photos.get(pos);
          if (info != null)
          {
            // larger than 10 MB
            if (info.fileSize > 10485760L)
            {
              // Only the first failing check shows a toast. The report sends obj1 0, 2 or 3 so the
              // size, resolution and ratio rejections can be told apart.
              ToastUtil.showToast(PhotoPreviewActivity.this.getApplicationContext(), "你选择的照片过大", false, 0);
              new ReportTask().setModule("picture").setAction("upload_limit").put("obj1", 0).send();
              return;
            }
            // Both sides must be at least 540 pixels, so 1080x500 is rejected even though its area
            // is large.
            if ((info.mediaWidth < 540) || (info.mediaHeight < 540))
            {
              ToastUtil.showToast(PhotoPreviewActivity.this.getApplicationContext(), "你选择的照片分辨率过低", false, 0);
              new ReportTask().setModule("picture").setAction("upload_limit").put("obj1", 2).send();
              return;
            }
            // The ratio is height over width. For example 1080x3000 gives about 2.78, which is
            // above 2.5 and rejected, while 1080x1920 gives about 1.78 and passes.
            float ratio = info.mediaHeight * 1.0F / info.mediaWidth;
            if ((ratio < 0.4D) || (ratio > 2.5D))
            {
              ToastUtil.showToast(PhotoPreviewActivity.this.getApplicationContext(), "你选择的照片比例不符合要求", false, 0);
              new ReportTask().setModule("picture").setAction("upload_limit").put("obj1", 3).send();
              return;
            }
            // PublishActivity always receives a list holding only the photo on screen.
            Intent intent = new Intent(PhotoPreviewActivity.this, PublishActivity.class);
            ArrayList<LocalMediaInfo> infos = new ArrayList<>();
            infos.add(info);
            intent.putParcelableArrayListExtra("photo_info_list", infos);
            if (PhotoPreviewActivity.this.getIntent() != null) {
              // Passes the caller's goto_sub_tab flag through, and uses true when the caller did
              // not set it.
              intent.putExtra("goto_sub_tab", PhotoPreviewActivity.this.getIntent().getBooleanExtra("goto_sub_tab", true));
            }
            PhotoPreviewActivity.this.startActivity(intent);
            // The caller gets code 100 with publish=true, so it can tell a finished selection from
            // a back press, which sets no result.
            Intent result = new Intent();
            result.putExtra("publish", true);
            PhotoPreviewActivity.this.setResult(100, result);
            PhotoPreviewActivity.this.finish();
          }
        }
      }
    });
    this.viewPager = ((ViewPager)findViewById(R.id.vp_photo));
    // Removes the window background, so only the layout draws behind the pager.
    getWindow().setBackgroundDrawable(null);
  }
  
  /**
   * Jumps to the page whose url equals photoInfo.url. With a single photo, page 0 is already
   * current.
   */
  private void setupPager(List<LocalMediaInfo> photos)
  {
    this.adapter = new PhotoPagerAdapter(photos);
    this.viewPager.setAdapter(this.adapter);
    if (photos.size() > 1)
    {
      // start on the photo that was passed in
      int pos = 0;
      Iterator<LocalMediaInfo> iterator = photos.iterator();
      while (iterator.hasNext())
      {
        LocalMediaInfo info = iterator.next();
        if ((this.photoInfo != null) && (this.photoInfo.url != null) && (this.photoInfo.url.equals(info.url))) {
          break;
        }
        pos++;
      }
      // If no url matches, pos ends at the list size, and ViewPager clamps it to the last page.
      this.viewPager.setCurrentItem(pos);
    }
  }
  
  public void finish()
  {
    super.finish();
  }
  
  /**
   * Builds one zoomable image view per page. Each view is also the key that instantiateItem
   * returns.
   */
  class PhotoPagerAdapter
    extends PagerAdapter
  {
    List<LocalMediaInfo> photos = new ArrayList();
    
    PhotoPagerAdapter(List<LocalMediaInfo> list)
    {
      // Copies the list references, so later changes to the caller's list do not change the page
      // count.
      this.photos.addAll(list);
    }
    
    public int getCount()
    {
      return this.photos.size();
    }
    
    public boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }
    
    /**
     * Loads the image at screen width. The height is reduced when the photo is wider than the
     * screen's shape. If the photo's width or height is not positive, the view is added but
     * nothing is loaded.
     */
    public Object instantiateItem(ViewGroup container, int position)
    {
      PinchImageView imageView = new PinchImageView(PhotoPreviewActivity.this);
      container.addView(imageView);
      if (this.photos.size() > position)
      {
        LocalMediaInfo info = this.photos.get(position);
        int width = PhotoPreviewActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = PhotoPreviewActivity.this.getResources().getDisplayMetrics().heightPixels;
        if ((info.mediaWidth > 0) && (info.mediaHeight > 0))
        {
          // Example: on a 1080x1920 screen, a 4000x3000 photo has ratio 0.75, which is below 1.78,
          // so the height becomes 3000*1080/4000 = 810. A taller photo keeps the height at 1920.
          if (info.mediaHeight * 1.0F / info.mediaWidth < height * 1.0F / width) {
            height = (int)(info.mediaHeight * 1.0F * width / info.mediaWidth);
          }
          if ((this.photos.get(position).url != null) && (!this.photos.get(position).url.isEmpty())) {
            PhotoUtil.loadImage(imageView, this.photos.get(position).url, width, height);
          } else {
            PhotoUtil.loadImage(imageView, "file://" + this.photos.get(position).path, width, height);
          }
        }
      }
      return imageView;
    }
    
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      container.removeView((View)object);
    }
  }
}
