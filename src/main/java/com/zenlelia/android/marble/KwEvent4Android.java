/*
 * Turns game events into Android actions. A shareApp event posts an empty message with what 1 to
 * the handler from setHandler, so setHandler must run first. A feedback event opens the Umeng
 * feedback screen, and other event types are ignored.
 */
package com.zenlelia.android.marble;

import android.os.Handler;

import com.zenlelia.core.platform.KwPlatformNotify;

public class KwEvent4Android extends KwPlatformNotify {
    private AndroidApp m_context;
    private Handler m_handler;
    private Umeng umeng;

    public KwEvent4Android(AndroidApp activity, Umeng umeng) {
        this.m_context = activity;
        this.umeng = umeng;
    }

    public void setHandler(Handler handler) {
        m_handler = handler;
    }

    @Override
    public void notify(Object obj, Type event, String param) {
        switch (event) {
            case shareApp:
                m_handler.sendEmptyMessage(1);
                break;
            case feedback:
                umeng.feedback();
                break;

        }
    }
}
