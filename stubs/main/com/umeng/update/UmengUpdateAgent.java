/*
 * No update check runs and the flags change nothing; calls only log.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng update agent, which no registry serves: each call only writes one line
 * to the log under the tag "Umeng".
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.i("Umeng", "UmengUpdateAgent.update " + context);
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.i("Umeng", "UmengUpdateAgent.setUpdateOnlyWifi " + onlyWifi);
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
        Log.i("Umeng", "UmengUpdateAgent.setUpdateCheckConfig " + checkConfig);
    }
}
