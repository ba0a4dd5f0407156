/*
 * Turns the text typed as a watch link, a short link or a bare ID into a video ID. A background
 * task then fetches the video's details through YouTubeAPI and stores them with DBFacade. The
 * screen closes when the insert succeeds. Otherwise the button comes back with an error on the
 * field, so a tap starts a new task only after the previous one has reported.
 */
package com.lordera.teachild_ar2;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.crawler.YouTubeAPI;
import com.db.DBFacade;
import com.model.YouTubeVideoItem;

/**
 * Takes a video's link (watch?v=ID or youtu.be/ID) or its bare ID, fetches its details and stores
 * it as a user video.
 */
public class AddNewUserVideoActivity extends AppCompatActivity {

    private EditText edt_new_user_video;
    private Button btn_new_user_video_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_user_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_new_user_video = (EditText) findViewById(R.id.edt_new_user_video);
        btn_new_user_video_add = (Button) findViewById(R.id.btn_new_user_video_add);
        btn_new_user_video_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing the trimmed text as a URI lets one path handle every form. watch?v=ID
                // yields the v parameter, youtu.be/ID yields its last path segment, and a bare ID
                // is itself the last segment.
                Uri _uri = Uri.parse(edt_new_user_video.getText().toString().trim());
                String _videoID = _uri.getQueryParameter("v");
                if (_videoID == null) {
                    _videoID = _uri.getLastPathSegment();
                }
                // Empty input has no path segments and gives null; a link such as watch?v= gives
                // an empty v. Both land in the error branch.
                if (_videoID == null || _videoID.isEmpty()) {
                    edt_new_user_video.setError(getString(R.string.error_new_user_video_empty));
                } else {
                    // Disabled before the task starts, so repeated taps can't queue duplicate
                    // inserts.
                    btn_new_user_video_add.setEnabled(false);
                    new AddUserVideoTask().execute(_videoID);
                }
            }
        });
    }

    /**
     * Runs the network fetch and the insert off the main thread, then reports the inserted row's
     * id on the main thread.
     */
    private class AddUserVideoTask extends AsyncTask<String, Void, Long> {

        @Override
        protected Long doInBackground(String... videoIDs) {
            // The item is null when the video is unknown or the fetch fails, and it is passed to
            // insertUserVideo unchecked.
            YouTubeVideoItem _item = YouTubeAPI.getInstance().crawleYouTubeVideo(videoIDs[0]);
            return DBFacade.getInstance(AddNewUserVideoActivity.this).insertUserVideo(_item);
        }

        @Override
        protected void onPostExecute(Long id) {
            // -1 is treated as a failed insert, the result an unknown video leads to; any other id
            // means the row was stored.
            if (id == -1) {
                btn_new_user_video_add.setEnabled(true);
                edt_new_user_video.setError(getString(R.string.error_new_user_video_not_found));
            } else {
                // Finishing returns to the screen that opened this one.
                finish();
            }
        }
    }
}
