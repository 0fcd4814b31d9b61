package com.zenlelia.device;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlelia.android.marble.AndroidApp;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.screen.AbstractScreen;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in: the GL thread and the touch screen of a 720x1280 device, or of another size.
 * It starts AndroidApp under Robolectric (create, start, resume, visible), creates the surface, draws the first frame and then frames on demand and hands touches
 * to the game view. Coordinates are screen pixels, y growing downwards. Media files play as
 * one-second tracks.
 */
public class Device {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    public final AndroidApp app;
    private final AndroidGraphics graphics;
    private final GL10 gl10;

    public Device() {
        this(WIDTH, HEIGHT);
    }

    /** A device whose screen has the given size in pixels. */
    public Device(int width, int height) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = Robolectric.buildActivity(AndroidApp.class).setup().get();
        graphics = (AndroidGraphics) app.getGraphics();
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == String.class) {
                        return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : null;
                    }
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                });
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, width, height);
        frame();
    }

    /** Draws one frame, after running what the main thread has queued. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl10);
    }

    /** Draws frames in real time, about 16 ms apart, for the given seconds. */
    public void frames(float seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            Thread.sleep(16);
        } while (System.nanoTime() < end);
    }

    /** Hands one touch (MotionEvent.ACTION_DOWN, _MOVE or _UP) to the game view, then draws a frame. */
    public void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * What the screen shows: a line for each visible actor of the current screen's stage, groups
     * left out: its class, region or text, box in screen pixels (x, y of the top-left corner,
     * width x height) and its alpha where it is not 1.
     */
    public List<String> look() {
        List<String> lines = new ArrayList<>();
        AbstractScreen screen = (AbstractScreen) MainGame.getInst().getScreen();
        look(screen.getRootTable().getStage().getRoot(), 1, lines);
        return lines;
    }

    private void look(Group group, float alpha, List<String> lines) {
        for (Actor actor : group.getChildren()) {
            float a = alpha * actor.getColor().a;
            if (!actor.isVisible()) {
                continue;
            }
            if (actor instanceof Group) {
                look((Group) actor, a, lines);
                continue;
            }
            StringBuilder line = new StringBuilder(actor.getClass().getSimpleName());
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                Object region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                if (region instanceof TextureAtlas.AtlasRegion) {
                    line.append(' ').append(((TextureAtlas.AtlasRegion) region).name);
                }
            }
            if (actor instanceof Label) {
                line.append(" \"").append(((Label) actor).getText()).append('"');
            }
            // The box of the unrotated actor, scaled around its origin, in its parent's frame.
            float left = actor.getX() + actor.getOriginX() * (1 - actor.getScaleX());
            float bottom = actor.getY() + actor.getOriginY() * (1 - actor.getScaleY());
            Vector2 topLeft = group.localToScreenCoordinates(
                    new Vector2(left, bottom + actor.getHeight() * actor.getScaleY()));
            Vector2 bottomRight = group.localToScreenCoordinates(
                    new Vector2(left + actor.getWidth() * actor.getScaleX(), bottom));
            line.append(String.format(" %.0f,%.0f %.0fx%.0f", topLeft.x, topLeft.y,
                    bottomRight.x - topLeft.x, bottomRight.y - topLeft.y));
            if (a < 1) {
                line.append(String.format(" alpha %.2f", a));
            }
            lines.add(line.toString());
        }
    }
}
