/*
 * Builds the main list in two stages. onCreate reads each shipped category file once, counting its
 * lines and keeping the first as the cover video ID. onStart rebuilds the shown list from the
 * database's user videos and pushed categories, followed by those cached shipped entries. The
 * adapter holds the same list object that onStart clears and refills, so notifyDataSetChanged is
 * enough to redraw it. onCreate also sets up the rating prompt and asks Mediator to start GCM
 * registration. The options menu leads to the apps and contact screens, sharing and rating.
 */
package com.lordera.teachild_ar2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.adapter.CategoryAdapter;
import com.db.DBFacade;
import com.mirezo.Rate;
import com.mirezo.Share;
import com.model.CategoryItem;
import com.model.UserCategoryItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The main screen: the user's own videos, the pushed categories, then the shipped categories.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * Shared with mAdapter by reference: change its contents, never reassign the field, or the
     * adapter keeps showing the old list.
     */
    private ArrayList<CategoryItem> mCategoriesList;
    /**
     * Read once from the category files, which don't change while the app runs.
     */
    private ArrayList<CategoryItem> mShippedCategories;
    private CategoryAdapter mAdapter;
    /**
     * Kept so the menu's rate item shows the prompt set up in onCreate.
     */
    private Rate mRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RecyclerView rv_categories = (RecyclerView) findViewById(R.id.rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        mCategoriesList = new ArrayList<CategoryItem>();
        mAdapter = new CategoryAdapter(this, mCategoriesList);
        rv_categories.setAdapter(mAdapter);

        mShippedCategories = new ArrayList<CategoryItem>();
        // Shipped categories take the file's index plus one as id; CategoryAdapter subtracts it.
        String[] _files = getResources().getStringArray(R.array.categories_files_names);
        // Titles are paired with files by index, so both arrays must be in the same order and the
        // titles array at least as long.
        String[] _titles = getResources().getStringArray(R.array.categories_titles);
        for (int i = 0; i < _files.length; i++) {
            try {
                // Each line holds one video ID; only the first line and the line count are kept.
                BufferedReader _reader = new BufferedReader(new InputStreamReader(getAssets().open(_files[i])));
                String _firstVideoID = _reader.readLine();
                // An empty file gives a null cover ID and a count of 0. A three-line file counts 1
                // for the first line plus 2 more reads, so 3.
                int _videosNum = _firstVideoID == null ? 0 : 1;
                while (_reader.readLine() != null) {
                    _videosNum++;
                }
                _reader.close();
                mShippedCategories.add(new CategoryItem(i + 1, _titles[i], _firstVideoID, _videosNum));
            } catch (IOException e) {
                // A file that can't be read is logged and skipped; the others still take their own
                // index, so ids stay tied to file positions.
                Log.e("CategoryActivity", Log.getStackTraceString(e));
            }
        }

        mRate = new Rate(this);
        // Runs on every creation of this screen; ScreensTest expects the prompt from the third
        // launch.
        mRate.setupRate();

        // Requested on every creation; the service itself records whether registration succeeded.
        Mediator.startGCMRegisterService(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilt on each start, so user videos and pushed categories added meanwhile show.
        mCategoriesList.clear();
        DBFacade _DBFacade = DBFacade.getInstance(this);
        // Element 0 is the newest user video ID and element 1 the user video count as an Integer;
        // the result is null when there are no user videos.
        Object[] _userLastVideo = _DBFacade.getUserLastVideoID();
        if (_userLastVideo == null) {
            // With no user videos the row still appears, with a count of 0 and no cover video.
            mCategoriesList.add(new UserCategoryItem(getString(R.string.user_videos_category_title), 0, null));
        } else {
            mCategoriesList.add(new UserCategoryItem(getString(R.string.user_videos_category_title),
                    (Integer) _userLastVideo[1], (String) _userLastVideo[0]));
        }
        // Pushed categories come before the shipped ones, and their ids come from the database
        // rather than file positions.
        mCategoriesList.addAll(_DBFacade.getAllNotificationCategories());

        // Taken from the cache, so the asset files aren't re-read on each start.
        mCategoriesList.addAll(mShippedCategories);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the tap consumed; any other item falls back to
        // the default handling.
        switch (item.getItemId()) {
            case R.id.action_apps:
                Mediator.startAppsActivity(this);
                return true;
            case R.id.action_contact_us:
                Mediator.startContactUsActivity(this);
                return true;
            case R.id.action_share_app:
                new Share(this).shareApp();
                return true;
            case R.id.action_rate:
                mRate.displayRate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
