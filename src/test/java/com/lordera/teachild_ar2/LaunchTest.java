/*
 * Drives a cold start. It starts the server, pushes one category, then finds the manifest's
 * launcher activity by intent instead of naming a class. It builds that activity through its
 * lifecycle and checks the first three rows of its category list. The printed title and rows are
 * only for reading in the output; the assertion decides the result.
 */
package com.lordera.teachild_ar2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: a pushed category arrives, then the LAUNCHER activity of the manifest is
 * started and the main screen's list is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestHelper.startServer();
        TestHelper.pushNewCategory("Animals", "[\"Ab3kLm9QxT1\",\"De6oPr2TaW4\"]");

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match, so the wanted launcher activity must be the only one or
        // come first.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), launcher).setup().get();

        String screen = TestHelper.rows((RecyclerView) main.findViewById(R.id.rv_categories),
                R.id.txv_category_title, R.id.txv_category_videos_num);
        System.out.println(main.getTitle() + "\n" + screen);
        // Expected order: the user row with no videos, the pushed Animals with its two IDs, then
        // the first shipped category.
        assertTrue(screen, screen.startsWith("My videos | Episodes: 0 | \nAnimals | Episodes: 2 | \nAlphabet | Episodes: 3 | "));
    }
}
