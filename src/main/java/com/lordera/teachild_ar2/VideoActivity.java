/*
 * Reads the category id, type and title from the starting intent and shows a two-tab pager of
 * VideoListFragment and FavoriteListFragment. It then asks Mediator to start YouTubeService for
 * that category. The fragments read the category from this activity's mCategoryID rather than from
 * their arguments, so the field has to be set before super.onCreate.
 */
package com.lordera.teachild_ar2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * One category's videos and the favourites, in two tabs; starts fetching the category's details.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Read by VideoListFragment's loader.
     */
    int mCategoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because fragments restored during that call may already look
        // for the category; -1 marks a missing extra.
        mCategoryID = getIntent().getIntExtra(Mediator.EXTRA_CATEGORY_ID, -1);
        int _categoryType = getIntent().getIntExtra(Mediator.EXTRA_CATEGORY_TYPE, -1);
        String _title = getIntent().getStringExtra(Mediator.EXTRA_CATEGORY_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shipped categories come without a title; theirs is in categories_titles.
        if (_title == null || _title.isEmpty()) {
            // mCategoryID indexes categories_titles directly, so for a shipped category it has to
            // be the file position; a value outside the array throws.
            _title = getResources().getStringArray(R.array.categories_titles)[mCategoryID];
        }
        setTitle(_title);

        // The titles also give the page count, so a third tab needs an entry here and a case in
        // getItem.
        final String[] _tabs = {getString(R.string.tab_videos), getString(R.string.tab_favorites)};
        ViewPager vp_videos = (ViewPager) findViewById(R.id.vp_videos);
        vp_videos.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the favourites list; a new fragment is built only
                // when the pager has none for that position.
                return position == 0 ? new VideoListFragment() : new FavoriteListFragment();
            }

            @Override
            public int getCount() {
                return _tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return _tabs[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp_videos);

        // Started on every creation, including after a configuration change, with both the id and
        // the type.
        Mediator.startYouTubeService(this, mCategoryID, _categoryType);
    }
}
