/*
 * Reuses YouTubeVideosAdapter's binding for a list of the user's own videos. It inflates a row
 * layout in which the favourite star is hidden and a delete button is wired up. Deleting a row
 * removes the video from the database first and then from the shared list. The activity passed to
 * the constructor is kept in a static field so the static ViewHolder can hand long clicks to it.
 * The holder's tap handler plays the video and marks it watched in the database.
 */
package com.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.db.DBFacade;
import com.model.YouTubeVideoItem;
import com.lordera.teachild_ar2.Mediator;
import com.lordera.teachild_ar2.R;
import com.lordera.teachild_ar2.UserVideosActivity;

import java.util.ArrayList;

public class UserVideosAdapter extends YouTubeVideosAdapter {

    /**
     * Static, so every instance shares it, and the most recent constructor call decides which
     * activity receives long clicks.
     */
    private static UserVideosActivity mActivity;

    public UserVideosAdapter(UserVideosActivity context, ArrayList<YouTubeVideoItem> videosList){
        super(context, videosList);
        mActivity = context;
    }

    public UserVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_video, parent, false);

        View _imv_youtube_video_favorite = _itemView.findViewById(R.id.imv_youtube_video_favorite);
        // Hidden at inflation; the base binding still attaches a listener to it, but a gone view
        // cannot be tapped.
        _imv_youtube_video_favorite.setVisibility(View.GONE);

        UserVideosAdapter.ViewHolder _viewHoler = new UserVideosAdapter.ViewHolder(_itemView);

        return _viewHoler;
    }

    public void onBindViewHolder(YouTubeVideosAdapter.ViewHolder holder, final int position) {
        // The base call sets id and videoID on the holder, and onLongClick and onClick read both.
        super.onBindViewHolder(holder, position);

        // The cast holds because onCreateViewHolder here creates only this subclass's holder.
        final UserVideosAdapter.ViewHolder _holder = (UserVideosAdapter.ViewHolder)holder;

        final YouTubeVideoItem _item = mVideosList.get(position);

        _holder.imv_youtube_video_delete.setClickable(true);
        _holder.imv_youtube_video_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("imv_youtube_delete", "imv_youtube_video_delete");

                // Deletes by the database ID captured at bind time, before the in-memory list
                // changes.
                DBFacade.getInstance(v.getContext()).deleteUserVideo(_item.mID);

                // Positions shift after earlier removals, so look the item up again
                int _currentPosition = mVideosList.indexOf(_item);
                if (_currentPosition >= 0) {
                    mVideosList.remove(_currentPosition);

                    notifyItemRemoved(_currentPosition);
                }
           }
        });
    }


    public static class ViewHolder extends YouTubeVideosAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView imv_youtube_video_send;
        public ImageView imv_youtube_video_delete;

        public ViewHolder(View itemView) {
            super(itemView);

            imv_youtube_video_delete = (ImageView)itemView.findViewById(R.id.imv_youtube_video_delete);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the activity's answer, which tells the framework whether the long click was
            // consumed; getAdapterPosition gives the row's position at the moment of the click.
            return mActivity.activeActionMode(getAdapterPosition(), id, v);
        }

        @Override
        public void onClick(View v) {
            // Replaces the base tap action: it plays by video ID alone, then records the video as
            // watched in the database.
            Mediator.startPlayer(v.getContext(), videoID);

            DBFacade.getInstance(v.getContext()).setUserVideoWatchedStatus(id, true);
        }

    }

}
