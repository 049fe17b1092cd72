/*
 * Serves the media store from the static IMAGES list through FakeMediaProvider, which answers any
 * projection by column name. It returns one row per bucket for a bucket query and one row per
 * image otherwise. setUp registers the provider under "media" and fills IMAGES with three images
 * in two buckets. The test then checks the album order and counts AlbumListHelper builds from
 * them. PhotoListJobTest reuses the provider and IMAGES.
 */
package com.tencent.od.app.profilecard.photo.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Album list of the profile photo picker: AlbumListHelper reads the media store's image buckets and
 * builds the list AlbumListActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumListJobTest {

  /** One image row: _id, bucket_id, bucket_display_name, _data, date_modified, mime_type. */
  public static final List<Object[]> IMAGES = new ArrayList<>();

  /** Media store provider answering the helper's bucket query (grouped) and image query (rows). */
  public static class FakeMediaProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // Column names come from the projection with any SQL alias dropped: "COUNT(*) AS count"
      // becomes "count", while a plain "_data" stays as it is.
      String[] names = new String[projection.length];
      for (int i = 0; i < projection.length; i++) {
        String p = projection[i];
        // Lower-casing is only for finding " as "; the name is cut from the original string, and
        // +4 skips the four characters of " as ".
        int as = p.toLowerCase().lastIndexOf(" as ");
        names[i] = as >= 0 ? p.substring(as + 4).trim() : p;
      }
      MatrixCursor cursor = new MatrixCursor(names);
      // A URI whose path lacks "images" gets an empty cursor that still has the asked-for columns.
      if (!uri.getPath().contains("images")) {
        return cursor;
      }
      // Sorting a copy leaves IMAGES in the order the tests added it.
      List<Object[]> rows = new ArrayList<>(IMAGES);
      // Newest id first: ids 1, 2, 3 come out 3, 2, 1. row[0] must be a boxed Long, because an
      // Integer would throw ClassCastException here.
      Collections.sort(rows, (a, b) -> Long.compare((Long) b[0], (Long) a[0]));
      // The bucket query is recognised only by bucket_id being the first projected column.
      boolean buckets = names[0].equals("bucket_id");
      // LinkedHashMap keeps buckets in the order of their first sorted row; with setUp's data that
      // is b-shot (id 3), then b-cam (ids 2, 1).
      Map<String, List<Object[]>> byBucket = new LinkedHashMap<>();
      for (Object[] row : rows) {
        List<Object[]> list = byBucket.get((String) row[1]);
        if (list == null) {
          list = new ArrayList<>();
          byBucket.put((String) row[1], list);
        }
        list.add(row);
      }
      if (buckets) {
        // One row per bucket, taken from its highest-id image, with count set to the bucket's
        // size: b-shot 1, b-cam 2.
        for (List<Object[]> bucket : byBucket.values()) {
          addRow(cursor, names, bucket.get(0), bucket.size());
        }
      } else {
        // Image query: every image in id-descending order, each with count 1.
        for (Object[] row : rows) {
          addRow(cursor, names, row, 1);
        }
      }
      return cursor;
    }

    /**
     * Fills each asked column from the image row by name; _size 1000 and width 800 are the same
     * for every image, and any other column reads 0.
     */
    private static void addRow(MatrixCursor cursor, String[] names, Object[] row, int count) {
      Object[] values = new Object[names.length];
      for (int i = 0; i < names.length; i++) {
        switch (names[i]) {
          case "_id": values[i] = row[0]; break;
          case "bucket_id": values[i] = row[1]; break;
          case "bucket_display_name": values[i] = row[2]; break;
          case "_data": values[i] = row[3]; break;
          case "date_modified": values[i] = row[4]; break;
          case "mime_type": values[i] = row[5]; break;
          case "count": values[i] = count; break;
          case "_size": values[i] = 1000L; break;
          case "width": values[i] = 800; break;
          default: values[i] = 0; break;
        }
      }
      cursor.addRow(values);
    }

    /**
     * The provider only answers queries; the write methods store nothing and return null or 0.
     */
    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  private Activity activity;

  @Before
  public void setUp() throws Exception {
    // A plain created Activity is enough as the helper's context and as the owner of the cache
    // directory.
    activity = Robolectric.buildActivity(Activity.class).create().get();
    ProviderInfo info = new ProviderInfo();
    info.authority = "media";
    Robolectric.buildContentProvider(FakeMediaProvider.class).create(info);
    IMAGES.clear();
    IMAGES.add(image(1, "b-cam", "Camera", 200));
    IMAGES.add(image(2, "b-cam", "Camera", 210));
    IMAGES.add(image(3, "b-shot", "Screenshots", 300));
  }

  /**
   * Writes a 3-byte file img<id>.jpg in the cache dir and returns its row in the provider's column
   * order, with the real absolute path.
   */
  private Object[] image(long id, String bucketId, String bucketName, long date) throws Exception {
    File file = new File(activity.getCacheDir(), "img" + id + ".jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    return new Object[] {id, bucketId, bucketName, file.getAbsolutePath(), date, "image/jpeg"};
  }

  @Test
  public void recentAlbumFirstThenCameraThenOthers() {
    List<AlbumInfo> albums = new AlbumListHelper(activity, MediaFileFilter.filterOfOrdinal(1)).loadAlbums(100);

    assertEquals(3, albums.size());
    // The recent album comes first and counts all three images.
    assertEquals("最近照片", albums.get(0).name);
    assertEquals(3, albums.get(0).mediaCount);
    // Its cover is the image with id 3 and date 300, which comes first by either order.
    assertEquals((String) IMAGES.get(2)[3], albums.get(0).coverInfo.path);
    // Camera comes before Screenshots even though Screenshots holds the newest image.
    assertEquals("Camera", albums.get(1).name);
    assertEquals(2, albums.get(1).mediaCount);
    assertEquals("Screenshots", albums.get(2).name);
  }
}
