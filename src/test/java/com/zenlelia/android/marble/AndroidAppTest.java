/*
 * Drives AndroidApp through Robolectric and checks what its launch, lifecycle and platform
 * notifications produce. The Umeng log tag that ShadowLog captures serves as the trace of
 * analytics and feedback calls. MainGame.getInst() is read after each create, and the log is
 * cleared after setup so only the calls under test are compared.
 */
package com.zenlelia.android.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.platform.KwPlatformNotify;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppTest {
    private static List<String> umeng() {
        // Strips from each message the first space whose remainder contains an @, and everything
        // after it, so an object identity like Foo@1a2b drops out. A line such as
        // 'UmengUpdateAgent.setUpdateOnlyWifi true' has no @ and keeps its argument.
        return ShadowLog.getLogsForTag("Umeng").stream().map(log -> log.msg.replaceAll(" .*@.*", ""))
                .collect(Collectors.toList());
    }

    @Test
    public void launchWiresUmengTheGameAndTheView() {
        AndroidApp app = Robolectric.buildActivity(AndroidApp.class).create().get();

        // The list follows the order in which the calls were logged during create, so reordering
        // those calls in the activity breaks this assertion.
        assertEquals(List.of("FeedbackAgent", "FeedbackAgent.sync", "UmengUpdateAgent.update",
                "UmengUpdateAgent.setUpdateOnlyWifi true", "UmengUpdateAgent.setUpdateCheckConfig true"), umeng());
        assertTrue(MainGame.getInst().getPlatformNotify() instanceof KwEvent4Android);
        // The first child of the content view must be a layout that keeps the screen on and holds
        // the game's GL view as its own first child.
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getKeepScreenOn());
        assertSame(((AndroidGraphics) app.getGraphics()).getView(), layout.getChildAt(0));
    }

    @Test
    public void pauseAndResumeReachTheAnalytics() {
        ActivityController<AndroidApp> controller = Robolectric.buildActivity(AndroidApp.class).create().start();
        // Clearing after start keeps the create-time lines out, so the list begins with the resume
        // call.
        ShadowLog.clear();
        controller.resume().pause();
        // statistics() on a new Umeng helper adds the last two lines, after the pause, in this
        // call order.
        new Umeng(controller.get()).statistics();

        assertEquals(List.of("MobclickAgent.onResume", "MobclickAgent.onPause", "FeedbackAgent",
                "MobclickAgent.setDebugMode true"), umeng());
    }

    @Test
    public void notifyOpensFeedbackAndSignalsSharing() {
        Robolectric.buildActivity(AndroidApp.class).create();
        KwPlatformNotify notify = MainGame.getInst().getPlatformNotify();
        // The handler is read by field name, so renaming m_handler breaks this test; pending
        // messages with what 1 are how it sees that sharing was signalled.
        Handler handler = ReflectionHelpers.getField(notify, "m_handler");
        ShadowLog.clear();

        // updateScore must neither queue message 1 nor log anything.
        notify.notify(null, KwPlatformNotify.Type.updateScore, "1");
        assertFalse(handler.hasMessages(1));
        assertEquals(List.of(), umeng());
        notify.notify(null, KwPlatformNotify.Type.feedback, null);
        assertEquals(List.of("FeedbackAgent.startFeedbackActivity"), umeng());
        // shareApp is the only one of the three types that leaves message 1 queued; the assertion
        // needs it still pending, so nothing here may run the main looper before it.
        notify.notify(null, KwPlatformNotify.Type.shareApp, null);
        assertTrue(handler instanceof KwMainHandle);
        assertTrue(handler.hasMessages(1));
    }
}
