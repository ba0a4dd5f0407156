/*
 * Shows the videos of the host activity's current category in a vertical list, fed by a cursor
 * loader on the videos content URI. onCreateView finds the list and progress bar.
 * onActivityCreated starts or restarts loader 1, registers an observer that restarts the same
 * loader whenever the videos URI changes, and binds the adapter to a list the fragment owns.
 * onLoadFinished rebuilds that list from each new cursor; an empty result shows the progress bar
 * and may show a snackbar. The host must be VideoActivity, because onCreateLoader casts to it to
 * read the category id.
 */
package com.lordera.teachild_ar2;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.adapter.YouTubeVideosAdsAdapter;
import com.db.DataContract;
import com.model.YouTubeVideoItem;

import java.util.ArrayList;

public class VideoListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView rv_videos;
    private ProgressBar pb_videos;
    /**
     * Backing list handed to the adapter once; onLoadFinished clears and refills this same
     * instance, so the adapter sees every change without being replaced.
     */
    private ArrayList<YouTubeVideoItem> mVideosList;
    private YouTubeVideosAdsAdapter mVideosAdapter;
    /**
     * Kept in a field so onDestroyView can unregister exactly the instance registered in
     * onActivityCreated.
     */
    private ContentObserver mObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onCreateView", "onCreateView");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_video_list, container, false);

        rv_videos = (RecyclerView) v.findViewById(R.id.rv_videos);
        pb_videos = (ProgressBar) v.findViewById(R.id.pb_videos);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("onActivityCreated", "onActivityCreated");
        Log.d("savedInstanceState", ": " + savedInstanceState);
        super.onActivityCreated(savedInstanceState);
        // Loader id 1 is the only loader here. On a fresh start initLoader reuses a loader that
        // already exists; after a state restore restartLoader discards it and forces a new query.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(1, null, this);
        } else {
            if (isAdded())
                getLoaderManager().restartLoader(1, null, this);
        }

        // The Handler binds to the thread running onActivityCreated, so onChange is delivered
        // there. The isAdded check skips restarts while the fragment has no host. onDestroyView
        // unregisters it.
        mObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.d("onChange", ": " + uri);
                if (isAdded())
                    getLoaderManager().restartLoader(1, null, VideoListFragment.this);
            }
        };
        // Register ContentObserver
        getActivity().getContentResolver().registerContentObserver(DataContract.Videos.CONTENT_URI, false, mObserver);

        // Setup RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_videos.setLayoutManager(layoutManager);

        mVideosList = new ArrayList<>();
        mVideosAdapter = new YouTubeVideosAdsAdapter(getActivity(), mVideosList);
        rv_videos.setAdapter(mVideosAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so a destroyed view stops receiving
        // change callbacks and loader restarts.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d("onCreateLoader", "onCreateLoader");
        CursorLoader cursorLoader;
        // Selects rows whose _category_id equals the host's mCategoryID, ordered by _id ascending.
        // For example, mCategoryID 3 becomes the selection argument "3".
        cursorLoader = new CursorLoader(getActivity(), DataContract.Videos.CONTENT_URI,
                DataContract.Videos.PROJECTION_ALL, "_category_id = ?",
                new String[]{String.valueOf(((VideoActivity) getActivity()).mCategoryID)},
                "_id ASC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Clearing first means each result replaces the list rather than appending to the previous
        // one.
        mVideosList.clear();
        mVideosAdapter.notifyDataSetChanged();
        // An empty cursor means no video is stored for this category yet. The snackbar appears
        // only while the bar is still GONE, so repeated empty loads during loading don't show it
        // again.
        if (data.getCount() == 0) {
            // No Videos Found, start loading videos.
            if (pb_videos.getVisibility() == View.GONE)
                Snackbar.make(rv_videos.getRootView(), R.string.snackbar_loading_videos_text,
                        Snackbar.LENGTH_LONG).show();
            pb_videos.setVisibility(View.VISIBLE);
        } else
            pb_videos.setVisibility(View.GONE);

        // A loader may deliver a cursor that was read before.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            YouTubeVideoItem item = new YouTubeVideoItem();
            // Columns are looked up by name for each row, so column order in PROJECTION_ALL
            // doesn't matter.
            item.mID = data.getInt(data.getColumnIndex("_id"));
            item.mVideoID = data.getString(data.getColumnIndex("_video_id"));
            item.mTitle = data.getString(data.getColumnIndex("_title"));
            item.mDuration = data.getString(data.getColumnIndex("_duration"));
            // Flags are stored as integers. Only 1 counts as true, so 0 or any other value gives
            // false.
            item.mIsFavorite = data.getInt(data.getColumnIndex("_is_favorite")) == 1;
            item.mIsWatched = data.getInt(data.getColumnIndex("_is_watched")) == 1;
            mVideosList.add(item);
            mVideosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing to release: the list holds values copied out of the cursor, not the cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
