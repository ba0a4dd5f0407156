/*
 * Shows categories in a RecyclerView, each row with a title, a thumbnail and an episode count, and
 * sends a tap to a different screen depending on the item's runtime type. onBindViewHolder picks
 * the thumbnail in three cases. A user category shows its last video's thumbnail, or a bundled
 * image when it has none. A notification category shows its first video's thumbnail, and any other
 * category shows the thumbnail of its mImageVideo. The bound item is kept in the holder's mItem,
 * which onClick tests with the same instanceof checks to choose the Mediator call.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crawler.YouTubeAPI;
import com.facebook.drawee.view.SimpleDraweeView;
import com.model.CategoryItem;
import com.model.NotificationCategoryItem;
import com.model.UserCategoryItem;
import com.lordera.teachild_ar2.Mediator;
import com.lordera.teachild_ar2.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<CategoryItem> mListCategories;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> listCategoreis){
        mContext = context;

        mListCategories = listCategoreis;
    }

    @Override
    public int getItemCount() {
        return mListCategories.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem _categoryItem = mListCategories.get(position);
        holder.mItem = _categoryItem;

        holder.txv_category_title.setText(_categoryItem.mTitle);

        // The two subtypes are tested before the plain case, so any other CategoryItem falls
        // through to the else branch and is treated as a plain category.
        if(_categoryItem instanceof UserCategoryItem){
            UserCategoryItem _temp = (UserCategoryItem)_categoryItem;

            String _lastVideoID = _temp.mLastVideoID;

            // A user category with no last video ID cannot build a YouTube thumbnail.
            if(_lastVideoID == null){
                // Clears whatever image the recycled row was showing before the bundled image is
                // set.
                holder.imv_category_image.setImageURI((Uri) null);

                // Fall back to a bundled drawable resource
                Uri _uri = Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.img_user_videos);
                holder.imv_category_image.setImageURI(_uri);
            }
            else{
                Uri _thumbUri = YouTubeAPI.getInstance().getVideoMediumImage(_lastVideoID);
                holder.imv_category_image.setImageURI(_thumbUri);
            }

        }
        else if(_categoryItem instanceof NotificationCategoryItem){
            NotificationCategoryItem _temp = (NotificationCategoryItem)_categoryItem;
            String _firstVideoID = _temp.mFirstVideoID;
            Uri _thumbUri = YouTubeAPI.getInstance().getVideoMediumImage(_firstVideoID);
            holder.imv_category_image.setImageURI(_thumbUri);
        }
        else{
            Uri _thumbUri = YouTubeAPI.getInstance().getVideoMediumImage(_categoryItem.mImageVideo);
            Log.d("_uri", ": " + _thumbUri);
            holder.imv_category_image.setImageURI(_thumbUri);
        }

        // setText runs first so the count never stacks onto a recycled row's earlier text; an
        // mVideosNum of 12 then reads as the label followed by " 12".
        holder.txv_category_videos_num.setText(R.string.epsiodes_num_label);
        holder.txv_category_videos_num.append(" " + String.valueOf(_categoryItem.mVideosNum));
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        ViewHolder _viewHolder = new ViewHolder(_itemView);

        return _viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView imv_category_image;

        public AppCompatTextView txv_category_title;

        public AppCompatTextView txv_category_videos_num;

        /**
         * Set on each bind; onClick reads its ID, title and runtime type.
         */
        public CategoryItem mItem;

        public ViewHolder(View itemView) {
            super(itemView);

            imv_category_image = (SimpleDraweeView)itemView.findViewById(R.id.imv_category_image);

            txv_category_title = (AppCompatTextView)itemView.findViewById(R.id.txv_category_title);

            txv_category_videos_num = (AppCompatTextView)itemView.findViewById(R.id.txv_category_videos_num);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.d("onClick", mItem.mID + " _ " + mItem.mTitle);

            // The branches mirror those in onBindViewHolder, so each category type opens the
            // screen matching the thumbnail rule it was bound with.
            if(mItem instanceof UserCategoryItem){
                Mediator.startUserVideosActivity(v.getContext());
            }
            else if(mItem instanceof NotificationCategoryItem){
                Mediator.startVideoActivity(v.getContext(), mItem.mID, 2, mItem.mTitle);
            }
            else{
                // Plain categories pass one less than their mID, so an mID of 5 reaches
                // startVideoActivity as 4, together with 1 and an empty title instead of the title
                // that the notification branch sends.
                Mediator.startVideoActivity(v.getContext(), mItem.mID - 1, 1, "");
            }
        }
    }
}
