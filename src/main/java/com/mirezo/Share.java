/*
 * Sends plain-text shares through a system chooser. shareApp shares the app's store page, built
 * from its package name. shareVideo shares a video's watch page and uses the video title as the
 * subject.
 */
package com.mirezo;

import android.content.Context;
import android.content.Intent;

import com.lordera.teachild_ar2.R;

public final class Share {

    private final String MARKET_URL = "https://play.google.com/store/apps/details?id=%s";
    private final String YOUTUBE_URL = "https://www.youtube.com/watch?v=%s";
    private Context mContext;

    public Share(Context context) {
        mContext = context;
    }

    public void shareApp() {
        // The package name fills the %s in the store-page template, so the shared link always
        // points at the running app.
        String appURL = String.format(MARKET_URL, mContext.getPackageName());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, appURL);
        // Wrapping the intent in a chooser shows the app picker on every share instead of reusing
        // a default app.
        Intent realIntent = Intent.createChooser(shareIntent,
                mContext.getString(R.string.app_share_title));
        mContext.startActivity(realIntent);
    }

    public void shareVideo(final String _videoID, final String _videoTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, _videoTitle);
        // The video id fills the %s in the watch-page template; the title travels separately as
        // the subject.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(YOUTUBE_URL, _videoID));
        Intent realIntent = Intent.createChooser(shareIntent,
                mContext.getString(R.string.app_share_title));
        mContext.startActivity(realIntent);
    }

}
