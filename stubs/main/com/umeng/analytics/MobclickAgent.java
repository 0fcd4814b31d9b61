/*
 * Nothing is recorded or sent; pause and resume only log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent, which no registry serves: each call only writes one line
 * to the log under the tag "Umeng".
 */
public class MobclickAgent {
    public static void onPause(Context context) {
        Log.i("Umeng", "MobclickAgent.onPause " + context);
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "MobclickAgent.onResume " + context);
    }

    public static void setDebugMode(boolean debug) {
        Log.i("Umeng", "MobclickAgent.setDebugMode " + debug);
    }
}
