// Stand-in for the YouTube player activity (com.keyes.youtube is not served): no video is
// streamed. It shows which video it was asked to play, given as ytv://VIDEO_ID.
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getData() == null ? "" : getIntent().getData().getHost());
        setContentView(view);
    }
}
