/*
 * Picks a head photo through the album and photo lists. The test registers AlbumListJobTest's
 * media provider under the "media" authority and gives it one image in a "Camera" bucket. It then
 * starts AlbumListActivity with the extras for a single head photo. Once the album list holds two
 * rows, tapping row 1 must start PhotoListActivity for "Camera". The test builds that activity
 * from the intent, waits for its grid to hold the one photo, taps it, and checks that the result
 * carries that photo's path. waitFor does the polling between steps.
 */
package com.tencent.od.app.profilecard.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.misc.R;
import com.tencent.now.app.PagesTestApp;
import com.tencent.od.app.profilecard.photo.misc.AlbumListJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The profile photo's album and photo list: the album list (started as the register page starts it, one photo for
 * the head) opens the picked album's photo list, and tapping a photo returns its path.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoListJobTest {

  /**
   * Checks done first, then runs at most 200 rounds of a 10 ms sleep and a main-looper idle; it
   * returns quietly on time-out, so the assert that follows reports the failure.
   */
  private static void waitFor(Activity activity, java.util.concurrent.Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 200 && !done.call(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void pickAPhotoFromAnAlbum() throws Exception {
    PagesTestApp.start();
    Application app = RuntimeEnvironment.getApplication();
    ProviderInfo info = new ProviderInfo();
    info.authority = "media";
    // Registered under "media", so the activity's media-store queries are answered by the provider
    // from IMAGES.
    Robolectric.buildContentProvider(AlbumListJobTest.FakeMediaProvider.class).create(info);
    // IMAGES is static and shared with AlbumListJobTest, so rows left by another test are cleared
    // first.
    AlbumListJobTest.IMAGES.clear();
    File photo = new File(app.getCacheDir(), "img1.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      out.write(new byte[] {1, 2, 3});
    }
    // Columns in the provider's order: _id 1, bucket b-cam, name Camera, path, date_modified 200,
    // mime type.
    AlbumListJobTest.IMAGES.add(new Object[] {1L, "b-cam", "Camera", photo.getAbsolutePath(), 200L, "image/jpeg"});

    Intent pick = new Intent(app, AlbumListActivity.class);
    pick.putExtra("SELECT_FOR_HEAD", true);
    pick.putExtra("MAX_SELECT_PHOTO", 1);
    final AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, pick).setup().get();
    final ListView albumList = (ListView) albums.findViewById(R.id.album_list);
    // One image still gives two rows, the recent-photos album and Camera, so the wait is for 2.
    waitFor(albums, () -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
    // the recent photos first, then the camera album
    albumList.performItemClick(null, 1, 1);
    Intent opened = shadowOf(albums).getNextStartedActivity();
    assertEquals(PhotoListActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("Camera", opened.getStringExtra("ALBUM_NAME"));

    ActivityController<PhotoListActivity> photos = Robolectric.buildActivity(PhotoListActivity.class, opened).setup();
    // the left button goes back to the albums (the right one cancels)
    assertEquals("返回", ((TextView) photos.get().findViewById(R.id.ivTitleTextLeft)).getText().toString());
    final GridView grid = (GridView) photos.get().findViewById(R.id.photo_list_gv);
    waitFor(photos.get(), () -> grid.getAdapter().getCount() == 1);
    // getView builds a real cell, so the click hands the listener a view as a user's tap would.
    View cell = grid.getAdapter().getView(0, null, grid);
    grid.performItemClick(cell, 0, 0);

    // The tap alone must set RESULT_OK; the path comes back as element 0 of the
    // "PhotoConst.PHOTO_PATHS" list.
    assertEquals(Activity.RESULT_OK, shadowOf(photos.get()).getResultCode());
    assertEquals(photo.getAbsolutePath(),
        shadowOf(photos.get()).getResultIntent().getStringArrayListExtra("PhotoConst.PHOTO_PATHS").get(0));
  }
}
