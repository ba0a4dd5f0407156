/*
 * Fetches one video's title and duration from the videos resource and maps the first item of the
 * JSON reply onto a YouTubeVideoItem. The ISO 8601 duration is turned into a clock-style string by
 * formatDuration. The base address comes from the teachild.youtube.api system property and falls
 * back to the public v3 endpoint, so it can be pointed elsewhere without code changes. Thumbnail
 * URIs are only formatted from the video ID and a size name, with no network call. getInstance
 * hands out one shared instance, and its fields are fixed strings and a pattern, so calls don't
 * depend on each other's order.
 */
package com.crawler;

import android.net.Uri;
import android.util.Log;

import com.model.YouTubeVideoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a video's title and duration from the videos resource of YouTube's data API, and names
 * the thumbnail URIs of a video.
 */
public final class YouTubeAPI {

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static YouTubeAPI mInstance;
    /**
     * Takes the encoded video ID, then the API key, and is appended to the base address, so that
     * base must end in a slash.
     */
    private final String YOUTUBE_VIDEOS_PATH = "videos?part=snippet,contentDetails&id=%s&key=%s";
    /**
     * Takes the video ID, then a thumbnail size name; the ID is put in as given, not encoded.
     */
    private final String YOUTUBE_IMAGE_URL = "https://i.ytimg.com/vi/%s/%s.jpg";
    /**
     * ISO 8601 durations as the API gives them, e.g. PT1H2M3S.
     */
    private final Pattern DURATION_PATTERN = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private YouTubeAPI() {
    }

    /**
     * Synchronized so two threads calling at once can't each create their own instance.
     */
    public static synchronized YouTubeAPI getInstance() {
        if (mInstance == null) {
            mInstance = new YouTubeAPI();
        }
        return mInstance;
    }

    /**
     * Blocks on the network. Returns null when the API knows no such video or the call fails.
     */
    public YouTubeVideoItem crawleYouTubeVideo(String videoID) {
        try {
            // A system property can redirect the calls; without it the public v3 endpoint is used.
            String _base = System.getProperty("teachild.youtube.api", "https://www.googleapis.com/youtube/v3/");
            // The ID is URL-encoded so characters such as & or spaces can't break the query
            // string; the key is inserted unchanged.
            URL _url = new URL(_base + String.format(YOUTUBE_VIDEOS_PATH,
                    URLEncoder.encode(videoID, "UTF-8"), YouTubeDataCrawler.API_KEY));
            HttpURLConnection _conn = (HttpURLConnection) _url.openConnection();
            // Any status other than 200 gives null without reading the body.
            if (_conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder _response = new StringBuilder();
            BufferedReader _reader = new BufferedReader(new InputStreamReader(_conn.getInputStream(), "UTF-8"));
            String _line;
            // readLine drops the line breaks, which JSON doesn't need between tokens, so the
            // joined text still parses.
            while ((_line = _reader.readLine()) != null) {
                _response.append(_line);
            }
            _reader.close();

            // An empty items array means no video matched the ID.
            JSONArray _items = new JSONObject(_response.toString()).getJSONArray("items");
            if (_items.length() == 0) {
                return null;
            }
            JSONObject _video = _items.getJSONObject(0);
            YouTubeVideoItem _item = new YouTubeVideoItem();
            // The ID stored is the caller's, not one read back from the reply.
            _item.mVideoID = videoID;
            _item.mTitle = _video.getJSONObject("snippet").getString("title");
            _item.mDuration = formatDuration(_video.getJSONObject("contentDetails").getString("duration"));
            return _item;
        } catch (Exception e) {
            Log.e("YouTubeAPI", Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * PT4M13S is shown as 4:13, PT1H2M3S as 1:02:03; anything else is shown as given.
     */
    private String formatDuration(String isoDuration) {
        Matcher _matcher = DURATION_PATTERN.matcher(isoDuration);
        // The whole string must match, so durations with days such as P1DT2H, or fractional
        // seconds, come back unchanged. A bare PT matches with every part missing and gives 0:00.
        if (!_matcher.matches()) {
            return isoDuration;
        }
        // Missing parts count as zero: PT4M gives 0 hours, 4 minutes and 0 seconds.
        int _hours = _matcher.group(1) == null ? 0 : Integer.parseInt(_matcher.group(1));
        int _minutes = _matcher.group(2) == null ? 0 : Integer.parseInt(_matcher.group(2));
        int _seconds = _matcher.group(3) == null ? 0 : Integer.parseInt(_matcher.group(3));
        // Hours show only when nonzero, so PT1H2M3S gives 1:02:03. Minutes are never carried into
        // hours, so PT90M gives 90:00.
        if (_hours > 0) {
            return String.format("%d:%02d:%02d", _hours, _minutes, _seconds);
        }
        // Seconds are padded to two digits and minutes are not: PT45S gives 0:45, PT4M gives 4:00.
        return String.format("%d:%02d", _minutes, _seconds);
    }

    public Uri getVideoDefaultImage(String videoID) {
        // Only builds the address; nothing checks that the video or image exists.
        return Uri.parse(String.format(YOUTUBE_IMAGE_URL, videoID, "default"));
    }

    public Uri getVideoMediumImage(String videoID) {
        // The same address with the mqdefault size name.
        return Uri.parse(String.format(YOUTUBE_IMAGE_URL, videoID, "mqdefault"));
    }
}
