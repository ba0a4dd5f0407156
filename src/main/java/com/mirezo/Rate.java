/*
 * Wraps the AppRate library for one activity. setupRate configures the rating-prompt rules and
 * shows the dialog only when they are met; displayRate shows it unconditionally.
 */
package com.mirezo;

import android.app.Activity;
import android.util.Log;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public final class Rate {

    private Activity mActivity;

    public Rate(Activity activity) {
        mActivity = activity;
    }

    public void setupRate() {
        // The prompt becomes eligible from install day 0, after 3 launches, and uses a remind
        // interval of 2 after "later". monitor runs before the conditions check below so the check
        // reads updated tracking.
        AppRate.with(mActivity)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d("onClickButton", Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(mActivity);
    }

    public void displayRate(){
        // Show the rate dialog box
        AppRate.with(mActivity).showRateDialog(mActivity);
    }
}
