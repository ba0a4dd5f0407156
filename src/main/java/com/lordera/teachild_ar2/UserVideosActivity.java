package com.lordera.teachild_ar2;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.adapter.UserVideosAdapter;
import com.db.DBFacade;
import com.db.DataContract;
import com.model.YouTubeVideoItem;

import java.util.ArrayList;

public class UserVideosActivity extends AppCompatActivity
									implements LoaderManager.LoaderCallbacks<Cursor>,
															ActionMode.Callback
{
	//views
	private RecyclerView rv_user_videos;
	private FloatingActionButton fab_new_user_video;
	private TextView txv_user_videos_label;
	
	//list data
	private ArrayList<YouTubeVideoItem> mVideosList;
	private UserVideosAdapter mAdapter;
	
	//action mode vars
	private ActionMode mActionMode;
	private int mSelectedVideoID;
	private int mSelectedPosition;
	private View mSelectedView;
	private Drawable mSelectedDrawable;
	
	private DBFacade mDBFacade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_videos);
		
		//init toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		//init views
		this.rv_user_videos = (RecyclerView) this.findViewById(R.id.rv_user_videos);
		//set linear manager
		this.rv_user_videos.setLayoutManager(new LinearLayoutManager(UserVideosActivity.this));
		
		//init list data
		this.mVideosList = new ArrayList<YouTubeVideoItem>();
		this.mAdapter = new UserVideosAdapter(this, this.mVideosList);
		//set adapter
		this.rv_user_videos.setAdapter(this.mAdapter);
		
		//init other views
		this.fab_new_user_video = (FloatingActionButton) this.findViewById(R.id.fab_new_user_video);
		this.fab_new_user_video.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				//start activity
				Mediator.startAddNewUserVideoActivity(UserVideosActivity.this);
			}
		});
		
		this.txv_user_videos_label = (TextView) this.findViewById(R.id.txv_user_videos_label);
		
		//init other vars
		this.mDBFacade = DBFacade.getInstance(this);
		
		//start loader
		this.getSupportLoaderManager().initLoader(0, null, UserVideosActivity.this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		//start loader
		this.getSupportLoaderManager().restartLoader(0, null, UserVideosActivity.this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		switch (id)
		{
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				break;
				
			case R.id.action_settings:
				break;
			
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		//create loder
		CursorLoader _loder = new CursorLoader(this,
												DataContract.UserVideos.CONTENT_URI, 
												DataContract.UserVideos.PROJECTION_ALL, 
												null,
												null,
												"_id DESC");
		//return
		return _loder;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) 
	{	
		//clear list
		this.mVideosList.clear();
		//notify adapter
		this.mAdapter.notifyDataSetChanged();
		
		//set the label view (visible if no videos)
		if (data.getCount() == 0)
		{
			this.txv_user_videos_label.setVisibility(View.VISIBLE);
		}
		else
		{
			this.txv_user_videos_label.setVisibility(View.GONE);
		}
		
		//conver data cursor to list
		YouTubeVideoItem _item = null;
		while (data.moveToNext())
		{
			_item = new YouTubeVideoItem();
			_item.mID = data.getInt(data.getColumnIndex("_id"));
			_item.mVideoID = data.getString(data.getColumnIndex("_video_id"));
			_item.mTitle = data.getString(data.getColumnIndex("_title"));
			_item.mDuration = data.getString(data.getColumnIndex("_duration"));
			_item.mIsWatched = data.getInt(data.getColumnIndex("_is_watched")) == 1 ? true : false;
			
			mVideosList.add(_item);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) 
	{
				
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) 
	{
		// Called when the action mode is created; startActionMode() was called
	    // Inflate a menu resource providing context menu items
	    MenuInflater inflater = mode.getMenuInflater();
	    inflater.inflate(R.menu.menu_context_user_videos, menu);
	    return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) 
	{
		 // Called each time the action mode is shown. Always called after onCreateActionMode, but
	    // may be called multiple times if the mode is invalidated.
	    return false; // Return false if nothing is done		
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
	{
		//init
		boolean ret = false;
		
		 //Called when the user selects a contextual menu item
	    switch (item.getItemId()) 
	    {       
	        case R.id.action_contextual_delete:  
	            //delete user video from db
	        	if (this.mSelectedVideoID != -1)
	        	{
	        		if (this.mDBFacade.deleteUserVideo(this.mSelectedVideoID))
	        		{
	        			this.mVideosList.remove(this.mSelectedPosition);
	        			this.mAdapter.notifyItemRemoved(this.mSelectedPosition);
	        		}
	        	}
	        	
	            this.mSelectedView.setBackgroundColor(Color.TRANSPARENT);
	            
	            //close the context menu
	            this.mActionMode.finish();
	            ret = true;
	            break;
	            
	        default:
	            break;
	    }
	    
	    //return
	    return ret;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) 
	{
		// Called when the user exits the action mode
	    this.mActionMode = null;
	    this.mSelectedVideoID = -1;
	    this.mSelectedPosition = -1;
	    this.mSelectedView.setBackgroundColor(Color.TRANSPARENT); //clear the background color
	}
	
	public boolean activeActionMode(int position, int selectedVideoID, View selectdView)
	{
		//init
		boolean ret;
		
		//active action mode
		if (this.mActionMode != null)
		{ //if already activated
			ret = false;
		}
		else
		{ //if not activated
			this.mActionMode = startSupportActionMode(UserVideosActivity.this);
			this.mSelectedVideoID = selectedVideoID;
			this.mSelectedPosition = position;
			
			//set selected video view background color
			this.mSelectedView = selectdView;
			this.mSelectedView.setBackgroundColor(this.getResources().getColor(R.color.unselected_tab));
			
			ret = true;
		}
		
		//return
		return ret;
	}
}
