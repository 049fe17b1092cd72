package com.webank.mbank.baseui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.ImageGridActivity;
import com.webank.mbank.baseui.imagepicker.ui.ImagePagerActivity;
import com.webank.mbank.imagepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The image picker: the grid shows the items, selecting one counts it (the limit refuses more),
 * the pager previews the selection, and OK returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerJobTest {

    @Test
    public void gridSelectPagerAndSend() {
        final Intent[] started = new Intent[1];
        final Context app = RuntimeEnvironment.getApplication();
        ImagePicker picker = ImagePicker.getInstance();
        final ArrayList<String> loaded = new ArrayList<>();
        ImageLoader loader = new ImageLoader() {
            @Override
            public void load(Context context, ImageItem item, ImageView view, int viewWidth, int viewHeight) {
                loaded.add(item.getPath());
            }
        };
        picker.setGridLoader(loader);
        picker.setPagerLoader(loader);
        picker.startPick(new Picker() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void startPick(Intent intent, int requestCode) {
                started[0] = intent;
            }
        }, ImagePicker.PICK_IMAGE, 1, 0, 9);
        assertEquals(ImageGridActivity.class.getName(), started[0].getComponent().getClassName());

        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(ImageItem.createImage("a.jpg", "/sdcard/a.jpg", 100, 10, 10, "image/jpeg", 1));
        items.add(ImageItem.createImage("b.jpg", "/sdcard/b.jpg", 200, 10, 10, "image/jpeg", 2));
        started[0].putExtra("key_load_mode", false);
        started[0].putParcelableArrayListExtra("extra_image_item", items);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, started[0]).setup().get();

        GridView gridView = grid.findViewById(R.id.image_grid);
        assertEquals(2, gridView.getAdapter().getCount());
        CheckBox first = gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.check);
        first.performClick();
        assertTrue(picker.isSelected(items.get(0)));
        assertEquals(" 1 ", ((TextView) grid.findViewById(R.id.btn_preview_num)).getText().toString());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.bottom_bar).getVisibility());

        // the limit of one refuses a second item and says why
        CheckBox second = gridView.getAdapter().getView(1, null, gridView).findViewById(R.id.check);
        second.performClick();
        assertFalse(second.isChecked());
        assertEquals(grid.getString(R.string.imgpr_select_limit, 1), ShadowToast.getTextOfLatestToast());

        grid.findViewById(R.id.btn_preview).performClick();
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        assertTrue(((CheckBox) pager.findViewById(R.id.btn_pick)).isChecked());
        assertEquals("/sdcard/a.jpg", loaded.get(loaded.size() - 1));

        grid.findViewById(R.id.btn_pick_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        ArrayList<ImageItem> result = shadowOf(grid).getResultIntent().getParcelableArrayListExtra("extra_image_item");
        assertEquals(1, result.size());
        assertEquals("/sdcard/a.jpg", result.get(0).getPath());
    }
}
