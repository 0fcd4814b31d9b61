/*
 * Receives messages posted by KwEvent4Android. The AndroidApp constructor binds to the creating
 * thread's looper, and the Looper constructor binds to the given looper.
 */
package com.zenlelia.android.marble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class KwMainHandle extends Handler {
    private AndroidApp m_androidApp = null;

    public KwMainHandle(AndroidApp androidApp) {
        this.m_androidApp = androidApp;
    }

    public KwMainHandle(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
