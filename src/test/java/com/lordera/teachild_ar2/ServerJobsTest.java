/*
 * Runs the jobs that reach a server over HTTP against the server started by
 * TestHelper.startServer, whose data files can be edited mid-test. These are video lookups, token
 * registration and push messages. Started services are captured by Robolectric and run on demand
 * with TestHelper.runStartedService. Results that arrive from background work are polled with
 * TestHelper.await rather than checked at once. Shipped categories use their file position as id,
 * and the first pushed category is stored as 4.
 */
package com.lordera.teachild_ar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.crawler.YouTubeAPI;
import com.db.DBFacade;
import com.google.android.gms.iid.InstanceID;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.model.NotificationCategoryItem;
import com.model.YouTubeVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

/** The jobs that go through the replacement server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test needs the server up before any screen or service makes its first call.
        TestHelper.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the main screen, clicks the given row and builds a VideoActivity from the intent that
     * click started.
     */
    private VideoActivity openCategory(int row) {
        CategoryActivity main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_categories);
        // Called only so the list has laid out its rows before getChildAt.
        TestHelper.rows(categories);
        categories.getChildAt(row).performClick();
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Title and duration of each row in the videos list, joined the same way as on the other
     * screens.
     */
    private String videoRows(VideoActivity activity) {
        return TestHelper.rows((RecyclerView) activity.findViewById(R.id.rv_videos),
                R.id.txv_youtube_video_title, R.id.txv_youtube_video_duration);
    }

    @Test
    public void shippedCategoryFetchesEachVideoAndFillsTheList() throws Exception {
        // With no pushed categories, row 1 is the first shipped file.
        final VideoActivity activity = openCategory(1);
        assertEquals("Alphabet", activity.getTitle());
        final View spinner = activity.findViewById(R.id.pb_videos);
        // The spinner shows while the list waits for video details.
        TestHelper.await(() -> spinner.getVisibility() == View.VISIBLE);

        // VideoActivity only queued YouTubeService; running it here fetches each video's details
        // from the server.
        TestHelper.runStartedService(YouTubeService.class);

        // Waits for the spinner to hide and for all three rows, since the list may redraw before
        // every video is filled.
        TestHelper.await(() -> spinner.getVisibility() == View.GONE && videoRows(activity).split("\n").length == 3);
        // The durations come from the server's ISO values through YouTubeAPI.formatDuration.
        assertEquals("The Alphabet Song | 3:12 | \nLetters A to M | 8:05 | \nLetters N to Z | 7:48 | \n", videoRows(activity));
    }

    @Test
    public void pushedCategoryCompletesTheVideosThatLackDetails() throws Exception {
        // A pushed video the server doesn't yet know is stored with a null title.
        TestHelper.pushNewCategory("Animals", "[\"Lion0000001\"]");
        assertNull(DBFacade.getInstance(app).getVideosOfCategory(4).get(0).mTitle);
        // Appending to the server's catalog.txt makes the video known only after the push, so its
        // title has to come from YouTubeService. Each line holds a tab-separated ID, title and ISO
        // duration.
        Files.write(new File(TestHelper.data, "catalog.txt").toPath(), "Lion0000001\tLions\tPT1M5S\n".getBytes(),
                StandardOpenOption.APPEND);

        // With one pushed category, row 1 is now Animals, ahead of the shipped ones.
        final VideoActivity activity = openCategory(1);
        assertEquals("Animals", activity.getTitle());
        TestHelper.runStartedService(YouTubeService.class);

        // PT1M5S is shown as 1:05.
        TestHelper.await(() -> videoRows(activity).equals("Lions | 1:05 | \n"));
    }

    @Test
    public void addNewUserVideoStoresOnlyAKnownVideo() throws Exception {
        ActivityController<UserVideosActivity> list = Robolectric.buildActivity(UserVideosActivity.class).setup();
        // The floating button on the user video list opens the add screen.
        list.get().findViewById(R.id.fab_new_user_video).performClick();
        final AddNewUserVideoActivity add = Robolectric.buildActivity(AddNewUserVideoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        final EditText field = (EditText) add.findViewById(R.id.edt_new_user_video);
        View button = add.findViewById(R.id.btn_new_user_video_add);

        // An empty field fails before any network call.
        button.performClick();
        assertEquals(add.getString(R.string.error_new_user_video_empty), field.getError().toString());

        // A watch link whose ID the server doesn't know: the fetch gives null, the insert fails
        // and nothing is stored.
        field.setText("https://www.youtube.com/watch?v=Unknown0001");
        button.performClick();
        TestHelper.await(() -> add.getString(R.string.error_new_user_video_not_found).equals(String.valueOf(field.getError())));
        assertNull(DBFacade.getInstance(app).getUserLastVideoID());

        // A short link is read by its last path segment.
        field.setText("https://youtu.be/Gh9rSu5WdZ7");
        button.performClick();
        // Success shows as the add screen finishing.
        TestHelper.await(add::isFinishing);
        // Cycling the list screen through stop, restart and start makes it show the new row.
        list.stop().restart().start();
        final RecyclerView videos = (RecyclerView) list.get().findViewById(R.id.rv_user_videos);
        // The same video as in the API test, so its duration reads 0:45.
        TestHelper.await(() -> TestHelper.rows(videos, R.id.txv_youtube_video_title, R.id.txv_youtube_video_duration)
                .equals("Red and Blue | 0:45 | \n"));
    }

    @Test
    public void registrationPostsTheTokenAndRecordsOnlyASuccess() throws Exception {
        // Registration success is kept as a flag in this preferences file.
        SharedPreferences prefs = app.getSharedPreferences(GCMRegisterService.PREF_GCM_SETTINGS, Context.MODE_PRIVATE);
        // Creating the main screen is what queues GCMRegisterService.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        TestHelper.runStartedService(GCMRegisterService.class);
        assertTrue(prefs.getBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, false));
        // The token InstanceID returns for this sender must appear in the server's tokens file.
        String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        assertTrue(Files.readAllLines(new File(TestHelper.data, "tokens.txt").toPath()).contains(token));

        // A refreshed token clears the record and registers again, here with a server that answers 404.
        String server = System.getProperty("teachild.server");
        // Swapping /android/ for /elsewhere/ keeps the host and changes only the path.
        System.setProperty("teachild.server", server.replace("/android/", "/elsewhere/"));
        try {
            // Handling the token-refresh intent clears the registered flag.
            Robolectric.buildIntentService(MyInstanceIDListenerService.class, new Intent()).create().handleIntent();
            assertFalse(prefs.getBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, true));
            // Registering again on the wrong path leaves the flag false, so only a success sets
            // it.
            TestHelper.runStartedService(GCMRegisterService.class);
            assertFalse(prefs.getBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, true));
        } finally {
            // Restored in finally because system properties outlive the test, so later tests still
            // reach the right path if an assertion fails.
            System.setProperty("teachild.server", server);
        }
    }

    @Test
    public void pushMessagesStoreACategoryOnceAndNotify() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same push is sent twice and must store one category.
        TestHelper.pushNewCategory("Animals", "[\"Ab3kLm9QxT1\",\"De6oPr2TaW4\"]");
        TestHelper.pushNewCategory("Animals", "[\"Ab3kLm9QxT1\",\"De6oPr2TaW4\"]");
        ArrayList<NotificationCategoryItem> categories = DBFacade.getInstance(app).getAllNotificationCategories();
        assertEquals(1, categories.size());
        // The first pushed category is stored with id 4.
        assertEquals(4, categories.get(0).mID);
        ArrayList<YouTubeVideoItem> videos = DBFacade.getInstance(app).getVideosOfCategory(4);
        assertEquals(2, videos.size());
        // The second video's title is filled from the server when the push is handled.
        assertEquals("Counting to Ten", videos.get(1).mTitle);
        // The category notification, found under id 0, opens the main screen.
        Notification category = shadowOf(notifications).getNotification(0);
        assertEquals("Animals", shadowOf(category).getContentText());
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(category.contentIntent).getSavedIntent().getComponent().getClassName());

        // Type 2 names an app, and its notification's last saved intent opens the apps screen.
        TestHelper.push("notification_type", "2", "app_name", "Kids Songs");
        Intent[] app = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntents();
        assertEquals(AppsActivity.class.getName(), app[app.length - 1].getComponent().getClassName());

        // Type 3 names a video, and the player is opened with a ytv: URI of the video ID.
        TestHelper.push("notification_type", "3", "video_id", "Gh9rSu5WdZ7", "video_title", "Red and Blue");
        Intent[] video = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntents();
        assertEquals(OpenYouTubePlayerActivity.class.getName(), video[video.length - 1].getComponent().getClassName());
        assertEquals("ytv://Gh9rSu5WdZ7", video[video.length - 1].getDataString());
    }

    @Test
    public void youTubeApiReadsTheTitleAndShowsTheDuration() {
        // Called directly on the test thread; the call blocks until the server answers.
        YouTubeVideoItem hours = YouTubeAPI.getInstance().crawleYouTubeVideo("Ef7pQs3UbX5");
        // Quotes escaped in the JSON reply come back as plain quotes in the title.
        assertEquals("Numbers \"Big\" and Small", hours.mTitle);
        assertEquals("1:02:03", hours.mDuration);
        // 4:00 shows zero seconds padded, and 0:45 shows zero minutes kept.
        assertEquals("4:00", YouTubeAPI.getInstance().crawleYouTubeVideo("Fg8qRt4VcY6").mDuration);
        assertEquals("0:45", YouTubeAPI.getInstance().crawleYouTubeVideo("Gh9rSu5WdZ7").mDuration);
        // An ID the server doesn't know yields null.
        assertNull(YouTubeAPI.getInstance().crawleYouTubeVideo("NoSuchVideo"));
    }

    @Test
    public void youTubeServiceWithoutNetworkTouchesNothing() {
        // With no active network the service must write nothing for category 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildIntentService(YouTubeService.class, new Intent()
                .putExtra(Mediator.EXTRA_CATEGORY_ID, 0).putExtra(Mediator.EXTRA_CATEGORY_TYPE, 1)).create().handleIntent();
        // Category 0 wasn't seeded in this test, so any row there would have come from the
        // service.
        assertTrue(DBFacade.getInstance(app).getVideosOfCategory(0).isEmpty());
    }
}
