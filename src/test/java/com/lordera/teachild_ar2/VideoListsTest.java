/*
 * Drives the category, favourites and user video screens under Robolectric against the app's own
 * database, asserting on what the rows show. Each test seeds rows through DBFacade, builds a
 * VideoActivity or UserVideosActivity and waits with TestHelper.await until the laid-out rows read
 * as expected. Rows are compared as text: each row's visible title and Watched label, each
 * followed by " | ", one line per row, so an unwatched row reads "First | " and a watched one
 * "First | Watched | ". Activities the screens start are read back from the activity's shadow, and
 * database state is read back through the same DBFacade.
 */
package com.lordera.teachild_ar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adapter.YouTubeVideosAdsAdapter;
import com.db.DBFacade;
import com.db.DataContract;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.model.YouTubeVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

/** A category's videos, the favourites and the user's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /**
     * The app's database singleton, taken in setUp; tests both seed it and read it back to check
     * what the screens wrote.
     */
    private DBFacade db;

    @Before
    public void setUp() {
        db = DBFacade.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A video item with only its ID and title set; every other field keeps the model's default.
     */
    private static YouTubeVideoItem video(String videoID, String title) {
        YouTubeVideoItem item = new YouTubeVideoItem();
        item.mVideoID = videoID;
        item.mTitle = title;
        return item;
    }

    /** The videos screen of shipped category 0, holding the videos First and Second. */
    private ActivityController<VideoActivity> openVideos() throws Exception {
        // The inserts land before the activity is built, so the screen's first load of category 0,
        // opened as type 1, already holds both videos.
        db.insertVideo(video("Ab3kLm9QxT1", "First"), 0);
        db.insertVideo(video("Bc4mNp0RyU2", "Second"), 0);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, new Intent()
                .putExtra(Mediator.EXTRA_CATEGORY_ID, 0).putExtra(Mediator.EXTRA_CATEGORY_TYPE, 1)).setup();
        // Both rows must show with no Watched label before any test clicks them, so getChildAt(0)
        // is then First and getChildAt(1) Second.
        TestHelper.await(() -> rows(screen.get(), R.id.rv_videos).equals("First | \nSecond | \n"));
        return screen;
    }

    private static String rows(Activity activity, int list) {
        // Only these two views are read, so a row's favourite, share and delete icons never show
        // in the text, and a hidden Watched label drops out entirely.
        return TestHelper.rows((RecyclerView) activity.findViewById(list), R.id.txv_youtube_video_title,
                R.id.txv_youtube_viedo_watched);
    }

    private ActivityController<UserVideosActivity> userVideos(String... titles) throws Exception {
        for (String title : titles) {
            db.insertUserVideo(video("Vid" + title, title));
        }
        return Robolectric.buildActivity(UserVideosActivity.class).setup();
    }

    @Test
    public void everyVideoShowsWithABannerAfterTheSeventh() {
        // AppsActivity only serves as a context; the adapter is tested on a bare RecyclerView.
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).create().get();
        ArrayList<YouTubeVideoItem> videos = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new YouTubeVideosAdsAdapter(activity, videos));
        // Rows are added to the same list the adapter was given, and notifyDataSetChanged makes it
        // read them again.
        videos.add(video("Ab3kLm9QxT1", "v0"));
        assertEquals("v0 | \n", TestHelper.rows(list, R.id.txv_youtube_video_title));
        for (int i = 1; i < 9; i++) {
            videos.add(video("Ab3kLm9QxT1", "v" + i));
        }
        list.getAdapter().notifyDataSetChanged();
        // With nine videos one banner sits at position 7, after v6, giving ten rows; the banner
        // has no title view, so it reads as an empty line.
        assertEquals("v0 | \nv1 | \nv2 | \nv3 | \nv4 | \nv5 | \nv6 | \n\nv7 | \nv8 | \n",
                TestHelper.rows(list, R.id.txv_youtube_video_title));
        for (int i = 9; i < 13; i++) {
            videos.add(video("Ab3kLm9QxT1", "v" + i));
        }
        list.getAdapter().notifyDataSetChanged();
        // Called with no IDs only to lay out thirteen videos: banners now sit at positions 7 and
        // 14, each nonzero multiple of seven, with v7 to v12 filling 8 to 13.
        TestHelper.rows(list);
        // The stub AdView reads "Ad" only once loadAd has run on it, so this also shows the
        // adapter loads each banner.
        assertEquals("Ad", ((AdView) list.getChildAt(7)).getText());
        assertEquals("Ad", ((AdView) list.getChildAt(14)).getText());
    }

    @Test
    public void theListFollowsTheCategoryToEmptyAndClosingReleasesItsObservers() throws Exception {
        ActivityController<VideoActivity> screen = openVideos();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rv_videos);
        list.requestLayout();
        TestHelper.await(() -> list.getChildCount() == 2);
        // Emptying the category must empty the list and bring back the progress bar without
        // reopening the screen.
        db.deleteNotificationCategoryVideos(0);
        TestHelper.await(() -> screen.get().findViewById(R.id.pb_videos).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());

        // After destroy, no observer of the videos URI may belong to a class nested in a
        // ListFragment, so the fragment must unregister what it registered.
        screen.pause().stop().destroy();
        for (ContentObserver observer : shadowOf(screen.get().getContentResolver()).getContentObservers(DataContract.Videos.CONTENT_URI)) {
            assertFalse(observer.getClass().getEnclosingClass().getName().endsWith("ListFragment"));
        }
    }

    @Test
    public void aRowClickPlaysTheVideoAndMarksItWatched() throws Exception {
        VideoActivity activity = openVideos().get();
        ((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ytv://Ab3kLm9QxT1", player.getDataString());
        // Only First gains the Watched label; Second stays as it was.
        TestHelper.await(() -> rows(activity, R.id.rv_videos).equals("First | Watched | \nSecond | \n"));
    }

    @Test
    public void theStarKeepsAFavouriteAndTheSnackbarUndoesIt() throws Exception {
        VideoActivity activity = openVideos().get();
        View label = activity.findViewById(R.id.txv_favorites);
        // The favourites label shows while there are no favourites, so it must be visible before
        // the star is pressed.
        TestHelper.await(() -> label.getVisibility() == View.VISIBLE);

        ((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildAt(0)
                .findViewById(R.id.imv_youtube_video_favorite).performClick();
        TestHelper.await(() -> rows(activity, R.id.rv_favorites).equals("First | \n") && label.getVisibility() == View.GONE);
        // get(0) is First, the starred video; the star must be stored in the database, not only
        // shown.
        assertTrue(db.getVideosOfCategory(0).get(0).mIsFavorite);

        // The snackbar is found by the design library's action ID once it has been added.
        TestHelper.await(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Undoing empties the favourites list, whose text is then the empty string, and restores
        // the label.
        TestHelper.await(() -> rows(activity, R.id.rv_favorites).isEmpty() && label.getVisibility() == View.VISIBLE);
        assertFalse(db.getVideosOfCategory(0).get(0).mIsFavorite);
    }

    @Test
    public void theShareButtonOffersTheWatchUrlAndTitle() throws Exception {
        VideoActivity activity = openVideos().get();
        ((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildAt(1)
                .findViewById(R.id.imv_youtube_video_share).performClick();
        // Sharing goes through a chooser; the send intent itself is wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=Bc4mNp0RyU2", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Second", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void userVideosListNewestFirstAndTheDeleteButtonRemovesOne() throws Exception {
        ActivityController<UserVideosActivity> list = userVideos();
        View label = list.get().findViewById(R.id.txv_user_videos_label);
        TestHelper.await(() -> label.getVisibility() == View.VISIBLE);
        db.insertUserVideo(video("VidA", "A"));
        // A is inserted while the screen is live and must show without a restart.
        TestHelper.await(() -> rows(list.get(), R.id.rv_user_videos).equals("A | \n"));
        db.insertUserVideo(video("VidB", "B"));
        // B is checked only after a stop, restart and start cycle; the rows then read newest first
        // and the empty label is hidden.
        list.stop().restart().start();
        TestHelper.await(() -> rows(list.get(), R.id.rv_user_videos).equals("B | \nA | \n") && label.getVisibility() == View.GONE);

        ((RecyclerView) list.get().findViewById(R.id.rv_user_videos)).getChildAt(0)
                .findViewById(R.id.imv_youtube_video_delete).performClick();
        TestHelper.await(() -> rows(list.get(), R.id.rv_user_videos).equals("A | \n"));
        // The delete icon of row 0 removes B, the newest, so the last user video ID is A's again.
        assertEquals("VidA", db.getUserLastVideoID()[0]);
    }

    @Test
    public void aLongPressStartsTheActionModeWhoseDeleteRemovesTheVideo() throws Exception {
        UserVideosActivity activity = userVideos("A", "B").get();
        TestHelper.await(() -> rows(activity, R.id.rv_user_videos).equals("B | \nA | \n"));
        // Row 1 is A; performLongClick must report the long press as handled.
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv_user_videos)).getChildAt(1).performLongClick());

        // The delete item is handed straight to the activity's action mode callback, with a null
        // mode.
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_contextual_delete));
        TestHelper.await(() -> rows(activity, R.id.rv_user_videos).equals("B | \n"));
        assertEquals(1, db.getUserLastVideoID()[1]);
    }

    @Test
    public void aUserVideoClickPlaysItOnceAndMarksOnlyItWatched() throws Exception {
        // A category video is seeded to show that playing a user video leaves category rows
        // untouched.
        db.insertVideo(video("Ab3kLm9QxT1", "Category video"), 0);
        UserVideosActivity activity = userVideos("A").get();
        TestHelper.await(() -> rows(activity, R.id.rv_user_videos).equals("A | \n"));

        ((RecyclerView) activity.findViewById(R.id.rv_user_videos)).getChildAt(0).performClick();
        assertEquals("ytv://VidA", shadowOf(activity).getNextStartedActivity().getDataString());
        // A second read returns null, so the click started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestHelper.await(() -> rows(activity, R.id.rv_user_videos).equals("A | Watched | \n"));
        assertFalse(db.getVideosOfCategory(0).get(0).mIsWatched);
    }
}
