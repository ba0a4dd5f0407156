/*
 * Shows the videos marked as favorite in a list and keeps that list current while the fragment is
 * shown. onCreateView only finds the views. onActivityCreated starts cursor loader 1, registers a
 * content observer on the videos URI, and wires the shared item list into the adapter. Each change
 * reported for that URI restarts the loader, and onLoadFinished refills the same list in place and
 * toggles the empty-state label. The observer registered in onActivityCreated is removed in
 * onDestroyView.
 */
package com.lordera.teachild_ar2;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.adapter.YouTubeVideosAdsAdapter;
import com.db.DataContract;
import com.model.YouTubeVideoItem;

import java.util.ArrayList;

public class FavoriteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private RecyclerView rv_favorites;
	/**
	 * The same list object is handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced; a new list would not be seen by the adapter.
	 */
	private ArrayList<YouTubeVideoItem> mVideosList;
	private YouTubeVideosAdsAdapter mVideosAdapter;
	private TextView txv_favorites;
	/**
	 * Kept in a field so onDestroyView can unregister exactly the instance that was registered.
	 */
	private ContentObserver mObserver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//init view
		View _fragmentView = inflater.inflate(R.layout.fragment_favorite_list, container, false);
		this.rv_favorites = (RecyclerView)_fragmentView.findViewById(R.id.rv_favorites);
		this.txv_favorites = (TextView)_fragmentView.findViewById(R.id.txv_favorites);
				
		return _fragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		//start loder
		if (savedInstanceState == null)
		{
			// On first creation the loader is created or reused under id 1; the same id is used
			// everywhere so restarts replace this loader rather than adding another.
			getLoaderManager().initLoader(1, null, this);
		}
		else
		{
			if (isAdded())
			{
				// After recreation the loader is restarted so the query runs again instead of
				// reusing older results.
				getLoaderManager().restartLoader(1, null, this);
			}
		}
		
		//create observer
		mObserver  = new ContentObserver(new Handler()) 
		{
    		@Override
    		    public void onChange(boolean selfChange, Uri uri) 
    		    {
    		        super.onChange(selfChange, uri);
    		        Log.d("onChange", ": " + uri);
    		        // Guards against a change arriving after the fragment is detached, when its
    		        // loader manager must not be used.
    		        if (FavoriteListFragment.this.isAdded())
    		        {
    				FavoriteListFragment.this.getLoaderManager().restartLoader(1, null, FavoriteListFragment.this);
    		        }
    		    }
    		};
    		
    		//register observer
    		getActivity().getContentResolver().registerContentObserver(DataContract.Videos.CONTENT_URI, false, mObserver);
    		
		//set views
		//set manager (LINEAR)
		rv_favorites.setLayoutManager(new LinearLayoutManager(FavoriteListFragment.this.getActivity()));
		
		//create list of videos
		mVideosList = new ArrayList<YouTubeVideoItem>();
		//create adapter
		mVideosAdapter = new YouTubeVideosAdsAdapter(FavoriteListFragment.this.getActivity(), mVideosList);
		//set adapter
		rv_favorites.setAdapter(mVideosAdapter);
		
	}
	
	@Override
	public void onDestroyView() 
	{
		// Pairs with the registration in onActivityCreated so changes no longer restart the loader
		// once the view is gone.
		super.onDestroyView();
		
		//unregister observer
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
	}
	
	/**
	 * Queries only rows whose _is_favorite column equals 1, ordered by ascending _id, with every
	 * column in the videos projection.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		//create loder
		CursorLoader _loder = new CursorLoader(this.getActivity(),
												DataContract.Videos.CONTENT_URI, 
												DataContract.Videos.PROJECTION_ALL, 
												"_is_favorite = ?", 
												new String[] { String.valueOf(1) }, 
												"_id ASC");
		//return
		return _loder;
	}

	/**
	 * The label is decided by the cursor's row count, while items are added only when their
	 * favorite flag reads 1 again at the add step.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) 
	{	
		//clear list of videos
		mVideosList.clear();
		
		//set label view (visible if no videos)
		if (data.getCount() == 0)
		{
			FavoriteListFragment.this.txv_favorites.setVisibility(View.VISIBLE);
		}
		else
		{
			FavoriteListFragment.this.txv_favorites.setVisibility(View.GONE);
		}
		
		//conver data cursor to list
		YouTubeVideoItem _item = null;
		//from the start (a loader may deliver a cursor that was read before)
		data.moveToPosition(-1);
		// moveToNext returns false on an empty cursor, so an empty result just leaves the list
		// cleared.
		while (data.moveToNext())
		{
			_item = new YouTubeVideoItem();
			_item.mID = data.getInt(data.getColumnIndex("_id"));
			_item.mVideoID = data.getString(data.getColumnIndex("_video_id"));
			_item.mTitle = data.getString(data.getColumnIndex("_title"));
			_item.mDuration = data.getString(data.getColumnIndex("_duration"));
			// Any stored value other than 1, including 0 or NULL read as 0, becomes false.
			_item.mIsFavorite = data.getInt(data.getColumnIndex("_is_favorite")) == 1 ? true : false;
			_item.mIsWatched = data.getInt(data.getColumnIndex("_is_watched")) == 1 ? true : false;
			Log.d("", ": " + _item.mTitle + "_ " + data.getString(data.getColumnIndex("_category_id")));
			if (_item.mIsFavorite)
			{
				mVideosList.add(_item);
			}
		}
		
		//notify adapter
		mVideosAdapter.notifyDataSetChanged();
	}

	/**
	 * Nothing is released here; the list keeps the items from the last load.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) 
	{
				
	}
}
