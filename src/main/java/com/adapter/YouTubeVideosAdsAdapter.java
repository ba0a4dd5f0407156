/*
 * Shows a list of YouTube videos with a banner ad in every seventh adapter slot after the first.
 * getItemViewType marks the banner slots, and getItemCount adds the banner slots to the video
 * count. onBindViewHolder turns a video slot back into a list index by subtracting the banners
 * before it. All three depend on ADS_POSITIONS, so a change to it shifts them together. Banner
 * rows reuse the video ViewHolder class, request their ad once when created, and are skipped
 * during binding. Video rows are bound with a thumbnail, title, duration and watched label, plus
 * favourite and share listeners that capture the bound item.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crawler.YouTubeAPI;
import com.db.DBFacade;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.model.YouTubeVideoItem;
import com.lordera.teachild_ar2.Mediator;
import com.lordera.teachild_ar2.R;
import com.mirezo.Share;

import java.util.ArrayList;

public class YouTubeVideosAdsAdapter extends RecyclerView.Adapter<YouTubeVideosAdsAdapter.ViewHolder> {

    /**
     * Every seventh slot, starting at position 7, is a banner: positions 7, 14 and 21 are ads.
     */
    private final int ADS_POSITIONS = 7;

    /**
     * getItemViewType returns only these two values, so onCreateViewHolder never returns its
     * initial null.
     */
    private final int VIDEO_TYPE = 1;
    private final int AD_TYPE = 2;

    private Context mContext;

    private ArrayList<YouTubeVideoItem> mVideosList;

    private DBFacade mDBFacade;

    public YouTubeVideosAdsAdapter(Context context, ArrayList<YouTubeVideoItem> videosList){
        mContext = context;

        mVideosList = videosList;

        mDBFacade = DBFacade.getInstance(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The list opens with videos; position 0 is never an ad.
        return position > 0 && position % ADS_POSITIONS == 0? AD_TYPE : VIDEO_TYPE;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder _viewHolder = null;

        if(viewType == VIDEO_TYPE) {
            View _itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_youtube_video, parent, false);

            _viewHolder = new ViewHolder(_itemView);
        }
        else  if(viewType == AD_TYPE) {
            // The root of the banner layout is cast to AdView and used as the whole row.
            AdView _adView = (AdView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_banner, parent, false);

            // Each AdView this adapter inflates gets its own AdRequest.
            AdRequest _adRequest = new AdRequest.Builder().build();
            // The ad loads when the row is created, not on bind, so a reused banner row is not
            // reloaded.
            _adView.loadAd(_adRequest);

            // Banner rows use the same holder class, so its lookups of the video views run against
            // the banner layout.
            _viewHolder = new ViewHolder(_adView);
        }

        return _viewHolder;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Banner slots need no binding.
        if(getItemViewType(position) != AD_TYPE) {

            // Subtracts the ads before this position to get the list index: position 0 maps to 0,
            // 6 to 6, 8 to 7 and 15 to 13.
            int _videoPosition = position - (position/ADS_POSITIONS);

            final YouTubeVideoItem _item = mVideosList.get(_videoPosition);
            // Overwritten on every bind so that a recycled holder's onClick starts the video now
            // shown.
            holder.id = _item.mID;
            holder.videoID = _item.mVideoID;

            Uri _thumbUri = YouTubeAPI.getInstance().getVideoDefaultImage(_item.mVideoID);
            holder.imv_youtube_video_image.setImageURI(_thumbUri);

            holder.txv_youtube_video_title.setText(_item.mTitle);

            holder.txv_youtube_video_duration.setText(_item.mDuration);

            if (_item.mIsWatched) {
                holder.txv_youtube_video_watched.setVisibility(View.VISIBLE);
            } else {
                holder.txv_youtube_video_watched.setVisibility(View.GONE);
            }

            if (_item.mIsFavorite) {
                holder.imv_youtube_video_favorite.setImageResource(R.drawable.ic_star_on);
            } else {
                holder.imv_youtube_video_favorite.setImageResource(R.drawable.ic_star_off);
            }

            // Replaced on each bind and acting on the captured _item, a click writes the new
            // favourite status to the database and then to the item's flag; adding a favourite
            // also offers a Snackbar whose action reverts both.
            holder.imv_youtube_video_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_item.mIsFavorite) {
                        mDBFacade.setVideoFavoriteStatus(_item.mID, false);
                        _item.mIsFavorite = false;
                    } else {
                        mDBFacade.setVideoFavoriteStatus(_item.mID, true);
                        _item.mIsFavorite = true;

                        Snackbar.make(holder.imv_youtube_video_favorite.getRootView(), R.string.snackbar_save_in_favorites_message, Snackbar.LENGTH_LONG)
                                .setAction(R.string.snackbar_save_in_favorites_action_text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDBFacade.setVideoFavoriteStatus(_item.mID, false);
                                        _item.mIsFavorite = false;
                                    }
                                }).show();
                    }
                }
            });

            holder.imv_youtube_video_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Share share = new Share(mContext);
                    share.shareVideo(_item.mVideoID, _item.mTitle);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        int _videosCount = mVideosList.size();

        // Both operands are int, so the division truncates before Math.ceil sees the result: 13
        // videos give 1 here.
        int _adsCount = (int) Math.ceil(_videosCount / ADS_POSITIONS);

        // Adds one more banner when the leftover videos plus the banners already counted fill
        // another group of seven. For 13 videos, 6 + 1 = 7, giving 2 banners and 15 slots, with
        // banners at 7 and 14 and slot 13 mapping to video 12. For 6 videos, 6 + 0 is below 7, so
        // there is no banner.
        if(_videosCount % ADS_POSITIONS + _adsCount >= ADS_POSITIONS){
            _adsCount += 1;
        }

        return _videosCount + _adsCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Filled only for video rows; banner rows keep the defaults.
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
            // Passes both the YouTube ID and the database ID to the player.
            Mediator.startPlayer(v.getContext(), videoID, id);
        }

    }
}
