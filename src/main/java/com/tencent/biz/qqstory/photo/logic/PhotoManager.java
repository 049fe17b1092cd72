/*
 * Queries the device's external image store and turns each row into a LocalMediaInfo, either for
 * one album or for all images. getAllPhotos builds the query and owns the cursor. getPhotoList
 * walks the rows, drops files missing on disk and mime types the shared filter rejects, fills each
 * entry, and corrects width and height from EXIF rotation. Results are ordered newest added first
 * and capped by the limit.
 */
package com.tencent.biz.qqstory.photo.logic;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.od.app.profilecard.photo.misc.IMediaFilter;
import com.tencent.od.app.profilecard.photo.misc.MediaFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoManager
{
  /**
   * Column names match the MediaStore image columns. getPhotoList looks up each one with
   * getColumnIndexOrThrow, so a column left out here throws, and the catch in getAllPhotos absorbs
   * it.
   */
  private final String[] projection = { "_id", "_data", "mime_type", "date_added", "date_modified", "orientation", "_size", "height", "width" };
  
  public List<LocalMediaInfo> getAllPhotos(Context context, String albumId, String albumName, int limit)
  {
    LogUtil.i("PhotoManager", "into getAllPhotos, albumId is " + albumId + ", albumName is " + albumName);
    List<LocalMediaInfo> photos = new ArrayList();
    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // The video album gives null rather than an empty list. The preview treats both as an empty
    // pager.
    if ((albumId != null) && (albumId.equals("$VideoAlbumId"))) {
      return null;
    }
    String where = null;
    String[] whereArgs = null;
    // Filters by bucket only when a name and a real album id are given. The recent album, or a
    // missing name, queries every image.
    if ((albumName != null) && (albumId != null) && (!albumId.equals("$RecentAlbumId")))
    {
      where = "bucket_id=?";
      whereArgs = new String[] { albumId };
    }
    Cursor cursor = null;
    try
    {
      // Newest first, so a limit keeps the most recently added photos.
      cursor = context.getContentResolver().query(uri, this.projection, where, whereArgs, "date_added DESC");
      getPhotoList(cursor, photos, limit);
    }
    catch (Exception e)
    {
      LogUtil.i("PhotoManager", "getAllPhotos, occur exception");
      LogUtil.logException(e);
    }
    finally
    {
      // The cursor is closed here even when reading throws. The photos read so far are still
      // returned.
      if (cursor != null) {
        cursor.close();
      }
    }
    return photos;
  }
  
  /**
   * Appends to infos in place. A limit of zero or less reads every row. Skipped rows do not count
   * toward the limit.
   */
  private void getPhotoList(Cursor cursor, List<LocalMediaInfo> infos, int limit)
  {
    int count = 0;
    if (cursor.getCount() > 0)
    {
      if (infos == null) {
        infos = new ArrayList();
      }
      IMediaFilter filter = MediaFileFilter.MEDIA_FILTER_SHOW_IMAGE;
      int columnId = cursor.getColumnIndexOrThrow("_id");
      int columnPath = cursor.getColumnIndexOrThrow("_data");
      int columnOrientation = cursor.getColumnIndexOrThrow("orientation");
      int columnDateAdded = cursor.getColumnIndexOrThrow("date_added");
      int columnDateModified = cursor.getColumnIndexOrThrow("date_modified");
      int columnMime = cursor.getColumnIndexOrThrow("mime_type");
      int columnFileSize = cursor.getColumnIndexOrThrow("_size");
      int columnWidth = cursor.getColumnIndexOrThrow("width");
      int columnHeight = cursor.getColumnIndexOrThrow("height");
      LogUtil.i("PhotoManager", "getPhotoList, count is " + cursor.getCount());
      while (cursor.moveToNext())
      {
        String path = cursor.getString(columnPath);
        // Rows whose file path is empty or no longer exists on disk are dropped without logging.
        if ((!TextUtils.isEmpty(path)) && (new File(path).exists()))
        {
          String mime = cursor.getString(columnMime);
          // A true result from the filter means the mime type is excluded. The row is logged and
          // skipped.
          if (filter.filter(mime))
          {
            Log.i("PhotoManager", "Filter mime type:" + mime + ", path is " + path);
          }
          else
          {
            LocalMediaInfo info = new LocalMediaInfo();
            info._id = cursor.getLong(columnId);
            info.path = path;
            info.addedDate = cursor.getLong(columnDateAdded);
            info.modifiedDate = cursor.getLong(columnDateModified);
            info.orientation = cursor.getInt(columnOrientation);
            info.mMimeType = mime;
            info.fileSize = cursor.getLong(columnFileSize);
            info.mediaWidth = cursor.getInt(columnWidth);
            info.mediaHeight = cursor.getInt(columnHeight);
            info.url = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + info._id).toString();
            int w = info.mediaWidth;
            int h = info.mediaHeight;
            try
            {
              // Reads the rotation from the file's EXIF data, not from the orientation column. A
              // 4000x3000 photo tagged 6 is stored as 3000 wide and 4000 high. If EXIF reading
              // throws, the MediaStore sizes are kept.
              ExifInterface exif = new ExifInterface(info.path);
              int orientation = exif.getAttributeInt("Orientation", 0);
              // EXIF orientations 5-8 are rotated by 90 degrees, so width and height swap
              switch (orientation)
              {
              case 1: 
              case 2: 
              case 3: 
              case 4: 
                break;
              case 5: 
              case 6: 
              case 7: 
              case 8: 
                info.mediaWidth = h;
                info.mediaHeight = w;
              }
            }
            catch (Exception e) {}
            infos.add(info);
            count++;
            // Stops reading as soon as the count reaches the limit, for example after 100 entries
            // when the preview calls it.
            if ((limit > 0) && (count >= limit)) {
              break;
            }
          }
        }
      }
    }
  }
}
