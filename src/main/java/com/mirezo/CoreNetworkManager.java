/*
 * Checks for working internet access synchronously in two stages: first an active network that is
 * connected or connecting, then a DNS lookup of a fixed public host. The lookup blocks and can
 * throw UnknownHostException, so callers must run off the main thread and handle the exception, as
 * YouTubeService does through its catch block.
 */
package com.mirezo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class CoreNetworkManager {

    private static CoreNetworkManager mInstance;
    private final String PING_ADDRESS = "www.google.com";
    private Context mContext;

    private CoreNetworkManager(Context context) {
        mContext = context;
    }

    public static CoreNetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CoreNetworkManager(context);
        }
        return mInstance;
    }

    public boolean isInternetConnectionExsitSync() throws UnknownHostException {
        boolean internetConnectionExist = false;

        // Check for network connection
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get active information
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is false and no lookup is attempted.
        boolean isNetworkConnectionExist = activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting();

        // Check for Internet connection by resolving a remote host.
        if (isNetworkConnectionExist) {
            // Resolve remote host.
            InetAddress ipAddr = InetAddress.getByName(PING_ADDRESS);
            // True only when the lookup gives a non-empty address string.
            internetConnectionExist = ipAddr != null &&
                    ipAddr.getHostAddress() != null && !ipAddr.getHostAddress().isEmpty();
        }

        return internetConnectionExist;
    }

    public void isInternetConnectionExistASync() {

    }

}
