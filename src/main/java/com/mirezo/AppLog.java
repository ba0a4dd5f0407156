package com.mirezo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes exception traces both to logcat and to APP_LOG/LOG.txt under the app's private files
 * directory.
 */
public final class AppLog {

    private static AppLog mInstance;
    private final boolean IS_DEBUGING = true;
    private final String LOG_FILE_NAME = "LOG.txt";
    private final String LOG_DIR_NAME = "APP_LOG";
    private File mLogFile;
    private Context mContext;

    private AppLog(Context context) {
        mContext = context;
        File dir = new File(mContext.getFilesDir(), LOG_DIR_NAME);
        // Creates only the last directory level, since getFilesDir already exists. If the
        // directory already exists, this is a no-op.
        dir.mkdir();
        mLogFile = new File(dir, LOG_FILE_NAME);
    }

    public static AppLog getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppLog(context);
        }
        return mInstance;
    }

    /**
     * The method logs the exception stackTrace to the Android Logcat and app custom directory in the device.
     * @param _title may refer to the exception thrower Class name or the exception Message or something else.
     * @param e the exception occurred in the code.
     */
    public void logExceptionStackTrace(final String _title, final Exception e) {
        Log.e(_title, Log.getStackTraceString(e));
        try {
            // Does nothing when the file already exists.
            mLogFile.createNewFile();
            // Append so earlier entries are kept
            PrintWriter out = new PrintWriter(new FileWriter(mLogFile, true));
            // Each entry has a timestamp line, the title, the stack trace, then a separator line.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            out.println(dateFormat.format(new Date()));
            out.println(_title);
            e.printStackTrace(out);
            out.println("____________________________________________");
            out.flush();
            out.close();
        } catch (Exception ex) {
            Log.e("logExceptionStackTrace", Log.getStackTraceString(ex));
        }
    }

}
