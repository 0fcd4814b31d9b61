/*
 * startFeedbackActivity opens no activity here; calls only log.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback agent, which no registry serves: each call only writes one line
 * to the log under the tag "Umeng".
 */
public class FeedbackAgent {
    public FeedbackAgent(Context context) {
        Log.i("Umeng", "FeedbackAgent " + context);
    }

    public void sync() {
        Log.i("Umeng", "FeedbackAgent.sync");
    }

    public void startFeedbackActivity() {
        Log.i("Umeng", "FeedbackAgent.startFeedbackActivity");
    }
}
