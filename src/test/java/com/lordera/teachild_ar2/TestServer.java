package com.lordera.teachild_ar2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import replacement.ReplacementServer;

/**
 * Starts stubs/'s replacement server once, on a free port of 127.0.0.1 over a copy of stubs/data,
 * and points the app's settings at it.
 */
final class TestServer {

    static File data;

    static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = Files.createTempDirectory("replacement").toFile();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        int port = ReplacementServer.start(0, data).getAddress().getPort();
        System.setProperty("teachild.server", "http://127.0.0.1:" + port + "/android/");
        System.setProperty("teachild.youtube.api", "http://127.0.0.1:" + port + "/youtube/v3/");
    }

    /** A push message of type 1, handed to MyGCMReciever as GCM's stand-in takes it. */
    static void pushNewCategory(String title, String videosIDs) {
        Bundle data = new Bundle();
        data.putString("notification_type", "1");
        data.putString("title", title);
        data.putString("videos_num", String.valueOf(videosIDs.split(",").length));
        data.putString("first_video_id", videosIDs.split(",")[0].replaceAll("[\\[\\]\"]", ""));
        data.putString("videos_ids", videosIDs);
        Robolectric.buildIntentService(MyGCMReciever.class, new Intent().putExtras(data)).create().handleIntent();
    }

    /** The texts of a list's rows, laid out in full. */
    static String rows(RecyclerView list, int... textIDs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : textIDs) {
                View view = row.findViewById(id);
                if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
                    text.append(((android.widget.TextView) view).getText()).append(" | ");
                }
            }
            text.append("\n");
        }
        return text.toString();
    }
}
