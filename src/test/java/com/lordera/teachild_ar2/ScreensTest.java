/*
 * Checks the main screen's list and what a row opens, each menu action, the rating prompt's launch
 * count, the apps list with its store intent, and the contact screen's mail intent. All of this
 * goes through Robolectric shadows, which capture started activities and shown dialogs instead of
 * running them.
 */
package com.lordera.teachild_ar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.db.DBFacade;
import com.model.YouTubeVideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, its menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void theOwnVideosCategoryCountsTheUserVideosAndOpensThem() {
        YouTubeVideoItem video = new YouTubeVideoItem();
        video.mVideoID = "Gh9rSu5WdZ7";
        // Inserted before the activity is built, so the rebuild in onStart already counts it.
        DBFacade.getInstance(RuntimeEnvironment.getApplication()).insertUserVideo(video);
        CategoryActivity main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_categories);
        // With no pushed categories the user row is followed directly by the three shipped files
        // in order.
        assertEquals("My videos | Episodes: 1 | \nAlphabet | Episodes: 3 | \nNumbers | Episodes: 2 | \nColors | Episodes: 4 | \n",
                TestHelper.rows(categories, R.id.txv_category_title, R.id.txv_category_videos_num));
        // Row 0 is the user category, which opens UserVideosActivity rather than VideoActivity.
        categories.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees the
        // intent of the click just before it.
        assertEquals(UserVideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuOpensAppsContactUsSharingAndRating() {
        CategoryActivity main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_apps);
        assertEquals(AppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_contact_us);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_share_app);
        // Sharing starts a chooser, and the real share intent is carried in its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.lordera.teachild_ar2", share.getStringExtra(Intent.EXTRA_TEXT));
        // The first creation here leaves no rate dialog, so the dialog after the next click comes
        // from the menu item.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRatePromptShowsFromTheThirdLaunch() {
        // Each setup counts as one launch: two leave no prompt and the third shows it.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(CategoryActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAppsScreenListsTheShippedAppsAndOpensTheirStorePage() {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) apps.findViewById(R.id.rv_apps);
        // Both rows come from apps.txt in file order; only the title view is read.
        assertEquals("Kids Songs | \nKids Stories | \n", TestHelper.rows(list, R.id.txv_row_apps_title));
        list.getChildAt(1).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened through a market: URI built from the second row's package name.
        assertEquals("market://details?id=com.lordera.kids_stories", store.getDataString());
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // second click checks that the screen copes when no store app handles it.
        shadowOf(apps.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
    }

    @Test
    public void contactUsMailsTheTypedText() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.edt_contact_us_text)).setText("Hello");
        contact.findViewById(R.id.btn_contact_us_send).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient, the typed body and a subject naming the package all come from
        // ContactsUsManager.
        assertEquals("mailto:support@contact.example", mail.getDataString());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Contact Us : com.lordera.teachild_ar2", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
