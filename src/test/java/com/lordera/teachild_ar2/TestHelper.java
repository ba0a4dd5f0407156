package com.lordera.teachild_ar2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/**
 * The tests' helpers. startServer starts stubs/'s replacement server once, on a free port of 127.0.0.1 over a copy of
 * stubs/data, and points the app's settings at it.
 */
final class TestHelper {

    static File data;

    static synchronized void startServer() throws Exception {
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

    /** A push message, handed to MyGCMReciever as GCM's stand-in takes it: key, value, key, value... */
    static void push(String... keysAndValues) {
        Intent message = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildIntentService(MyGCMReciever.class, message).create().handleIntent();
    }

    /** A new category of type 1 whose first video is the first ID of the JSON array. */
    static void pushNewCategory(String title, String videosIDs) {
        push("notification_type", "1", "title", title, "videos_ids", videosIDs,
                "videos_num", String.valueOf(videosIDs.split(",").length),
                "first_video_id", videosIDs.split("\"")[1]);
    }

    /** Runs the intent the app last started the service with, as Android would. */
    static <T extends IntentService> void runStartedService(Class<T> service) {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getComponent().getClassName().equals(service.getName())) {
                Robolectric.buildIntentService(service, started.get(i)).create().handleIntent();
                return;
            }
        }
        fail(service.getName() + " was not started");
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of a list's rows, laid out in full. */
    static String rows(RecyclerView list, int... textIDs) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : textIDs) {
                View view = row.findViewById(id);
                if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                    text.append(((TextView) view).getText()).append(" | ");
                }
            }
            text.append("\n");
        }
        return text.toString();
    }
}
