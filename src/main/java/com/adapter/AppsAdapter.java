/*
 * Fills each row of a RecyclerView list of apps with an image fetched from the server and a title,
 * and opens the app's store page when a row is tapped. onCreateViewHolder inflates the row, and
 * its ViewHolder looks up the image and title views once and registers itself as the row's click
 * listener. onBindViewHolder then stores the AppItem in the holder's appItem field, which onClick
 * reads later for the package name.
 */
package com.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.model.AppItem;
import com.lordera.teachild_ar2.R;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    private Context context;

    /**
     * Held by reference and never copied; getItemCount and onBindViewHolder read it directly, so
     * adapter positions index straight into this list.
     */
    private ArrayList<AppItem> appsList;

    public AppsAdapter(Context context, ArrayList<AppItem> appsList){
        this.context = context;
        this.appsList = appsList;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem _item = appsList.get(position);
        // Holders are recycled, so appItem is replaced on every bind so that onClick acts on the
        // item the row now shows.
        holder.appItem = _item;

        // imageName is appended as is to the server's base path (setting teachild.server); a null
        // name becomes the text "null" in the URL.
        Uri _uri = Uri.parse(System.getProperty("teachild.server", "http://203.0.113.10/android/") + _item.imageName);
        holder.imv_row_apps_image.setImageURI(_uri);

        holder.txv_row_apps_title.setText(_item.title);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View _itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_apps, parent, false);
        ViewHolder _viewHolder = new ViewHolder(_itemView);

        return _viewHolder;
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView imv_row_apps_image;

        public TextView txv_row_apps_title;

        /**
         * Set only by onBindViewHolder; onClick reads packageName from it.
         */
        public AppItem appItem;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imv_row_apps_image = (SimpleDraweeView)itemView.findViewById(R.id.imv_row_apps_image);

            txv_row_apps_title = (TextView)itemView.findViewById(R.id.txv_row_apps_title);
        }

        @Override
        public void onClick(View v) {
            // Opens the store page for the package; nothing opens when no installed app handles
            // market: URIs.
            Intent _intent = new Intent(Intent.ACTION_VIEW);
            _intent.setData(Uri.parse("market://details?id=" + appItem.packageName));
            try {
                v.getContext().startActivity(_intent);
            } catch (ActivityNotFoundException e) {
                // The failure is only logged under the tag AppsAdapter, so the tap does nothing
                // visible.
                Log.e("AppsAdapter", Log.getStackTraceString(e));
            }
        }

    }
}
