/*
 * Binds a list of YouTube videos to RecyclerView rows, each showing a thumbnail, title, duration,
 * watched label, favourite star and share button. onBindViewHolder copies the item's database ID
 * and video ID into the holder for the row's tap handler, which starts the player. It also
 * attaches new listeners that capture the bound item: the star writes the favourite status through
 * DBFacade and updates the item's flag, and share passes the video to Share. The list field is
 * public and is read and changed directly by UserVideosAdapter, which extends this class and
 * overrides creation and binding.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crawler.YouTubeAPI;
import com.db.DBFacade;
import com.facebook.drawee.view.SimpleDraweeView;
import com.model.YouTubeVideoItem;
import com.lordera.teachild_ar2.Mediator;
import com.lordera.teachild_ar2.R;
import com.mirezo.Share;

import java.util.ArrayList;

public class YouTubeVideosAdapter extends RecyclerView.Adapter<YouTubeVideosAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Public so UserVideosAdapter can remove items from it; positions from the framework index
     * straight into it.
     */
    public ArrayList<YouTubeVideoItem> mVideosList;

    private DBFacade mDBFacade;

    public YouTubeVideosAdapter(Context context, ArrayList<YouTubeVideoItem> videosList){
        mContext = context;

        mVideosList = videosList;

        // Fetched once per adapter and shared by every row's favourite listeners.
        mDBFacade = DBFacade.getInstance(mContext);
    }

    @Override
    public int getItemCount() {
        return mVideosList.size();
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final YouTubeVideoItem _item = mVideosList.get(position);
        // Holders are recycled, so both IDs are overwritten on each bind so that onClick starts
        // the video now shown.
        holder.id = _item.mID;
        holder.videoID = _item.mVideoID;

        Uri _thumbUri = YouTubeAPI.getInstance().getVideoDefaultImage(_item.mVideoID);
        holder.imv_youtube_video_image.setImageURI(_thumbUri);

        holder.txv_youtube_video_title.setText(_item.mTitle);

        holder.txv_youtube_video_duration.setText(_item.mDuration);

        if(_item.mIsWatched){
            holder.txv_youtube_video_watched.setVisibility(View.VISIBLE);
        }
        else{
            holder.txv_youtube_video_watched.setVisibility(View.GONE);
        }

        Log.d("onBindViewHolder", ": " + position + " __ "  + _item.mIsFavorite);
        if(_item.mIsFavorite){
            holder.imv_youtube_video_favorite.setImageResource(R.drawable.ic_star_on);
        }
        else{
            holder.imv_youtube_video_favorite.setImageResource(R.drawable.ic_star_off);
        }

        // Setting the listener on each bind replaces the one left by the row's previous item, so a
        // click always acts on the _item captured here.
        holder.imv_youtube_video_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is written before the in-memory flag; the star icon itself is set
                // only while binding, so the row is bound again.
                if(_item.mIsFavorite){
                    mDBFacade.setVideoFavoriteStatus(_item.mID, false);
                    _item.mIsFavorite = false;
                }
                else{
                    mDBFacade.setVideoFavoriteStatus(_item.mID, true);
                    _item.mIsFavorite = true;

                    // Adding a favourite shows a long Snackbar on the root view, and its action
                    // undoes the change.
                    Snackbar.make(holder.imv_youtube_video_favorite.getRootView(), R.string.snackbar_save_in_favorites_message , Snackbar.LENGTH_LONG)
                            .setAction(R.string.snackbar_save_in_favorites_action_text, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDBFacade.setVideoFavoriteStatus(_item.mID, false);
                                    _item.mIsFavorite = false;
                                    // Reverts the captured item even if its row has been recycled
                                    // meanwhile, then rebinds every row because no position is
                                    // kept here.
                                    notifyDataSetChanged();
                                }
                            }).show();
                }
                // getAdapterPosition is read at click time, so the rebind reaches the row's
                // current position even after earlier inserts or removals.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        holder.imv_youtube_video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Share helper is built on every tap, using the adapter's context.
                Share share = new Share(mContext);
                share.shareVideo(_item.mVideoID, _item.mTitle);
            }
        });

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_youtube_video, parent, false);
        ViewHolder _viewHoler = new ViewHolder(_itemView);

        return _viewHoler;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on each bind: videoID is the YouTube ID used for the thumbnail and the player, and
         * id is the item's database ID.
         */
        public String videoID;

        public int id;

        public SimpleDraweeView imv_youtube_video_image;

        public TextView txv_youtube_video_title;

        public TextView txv_youtube_video_duration;

        public TextView txv_youtube_video_watched;

        public ImageView imv_youtube_video_favorite;

        public ImageView imv_youtube_video_share;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imv_youtube_video_image = (SimpleDraweeView)itemView.findViewById(R.id.imv_youtube_video_image);

            txv_youtube_video_title = (TextView)itemView.findViewById(R.id.txv_youtube_video_title);

            txv_youtube_video_duration = (TextView)itemView.findViewById(R.id.txv_youtube_video_duration);

            txv_youtube_video_watched = (TextView)itemView.findViewById(R.id.txv_youtube_viedo_watched);

            imv_youtube_video_favorite = (ImageView)itemView.findViewById(R.id.imv_youtube_video_favorite);

            imv_youtube_video_share = (ImageView)itemView.findViewById(R.id.imv_youtube_video_share);
        }

        @Override
        public void onClick(View v) {
            // Passes both IDs to the player; UserVideosAdapter's holder overrides this with its
            // own action.
            Mediator.startPlayer(v.getContext(), videoID, id);
        }

    }

}
