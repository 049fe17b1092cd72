package com.tencent.biz.qqstory.takevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.location.SelectLocationActivity;
import com.tencent.mobileqq.activity.CaptureVideoJobTest;
import com.tencent.now.app.shortvideo.widget.BlankActivity;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
import com.tencent.now.app.start.location.LocationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The publish screen of a video recorded from the record link (see CaptureVideoJobTest, which publishes one): picking
 * topics and a place for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobTest {
    // the tool process's SDK start installs JVM-wide error handlers: put back for the tests after these
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    private Consumer<? super Throwable> rxErrorHandler;

    @Before
    public void keepHandlers() {
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        rxErrorHandler = RxJavaPlugins.getErrorHandler();
    }

    @After
    public void restoreHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        RxJavaPlugins.setErrorHandler(rxErrorHandler);
    }

    /** The record link opens capture, a video is recorded and joined: the publish screen it goes on to. */
    private static PublishActivity openPublishPage() throws Exception {
        Intent publish = CaptureVideoJobTest.recordAndJoin(CaptureVideoJobTest.openCaptureFromRecordLink("tnow://openpage/recordstory"));
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // the screens started before this one
        }
        return page;
    }

    /**
     * The add-topic label opens the topic page (through BlankActivity, which starts it from the
     * page on top: the publish page) for a video (type 1); the topics it returns show on the page.
     */
    @Test
    public void topicPickedOnTheTopicPageShows() throws Exception {
        PublishActivity page = openPublishPage();
        ViewGroup topics = (ViewGroup) page.findViewById(R.id.topic_share_list);
        topics.getChildAt(topics.getChildCount() - 1).performClick(); // "+标签"
        ShadowActivity.IntentForResult blank = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BlankActivity.class.getName(), blank.intent.getComponent().getClassName());
        assertEquals(1, blank.intent.getIntExtra("type", 0));

        Robolectric.buildActivity(BlankActivity.class, blank.intent).create();
        ShadowActivity.IntentForResult topicPage = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShortVideoTopicActivity.class.getName(), topicPage.intent.getComponent().getClassName());
        assertTrue(topicPage.intent.getStringExtra("url").contains("&type=1"));

        // the page's setTopicLabel answers with the chosen labels
        shadowOf(page).receiveResult(topicPage.intent, Activity.RESULT_OK,
                new Intent().putExtra("topic", "[\"cats\",\"dogs\"]"));
        assertEquals(3, topics.getChildCount());
        assertEquals("cats", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("dogs", ((TextView) topics.getChildAt(1)).getText().toString());
    }

    /** The location row opens the place picker for a video (content type 1); the place it returns shows. */
    @Test
    public void placeChosenOnTheLocationPageShows() throws Exception {
        PublishActivity page = openPublishPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        page.findViewById(R.id.add_location).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("content_type", 0));

        LocationInfo place = new LocationInfo();
        place.setLocation("116.40", "39.91", "Beijing", "Park");
        place.setAddress("1 Main St");
        shadowOf(page).receiveResult(picker.intent, 100, new Intent().putExtra("seleted", place));
        assertEquals("Park·1 Main St", ((TextView) page.findViewById(R.id.tv_location_desc)).getText().toString());
    }
}
