/*
 * Plays the marble board through the simulated device. Each test stores a black-marble count and
 * taps START, then drives frames, taps and touches. It reads the screen through Device.look and
 * private board fields by name, so the helpers and asserts depend on the 720x1280 layout and on
 * field names such as bodyBall, messageBox and mouseJoint. Frames run in real time, so waits are
 * given in seconds with margins around the board's timers.
 */
package com.zenlelia.core.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.service.PreferenceMgr;
import com.zenlelia.device.Device;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GenScreenTest {
    /**
     * These are the boxes that end the look lines of the put counter and of the rate label;
     * label() finds each label by its box.
     */
    private static final String COUNTER = " 27,886 66x66";
    private static final String RATE = " 330,66 55x84";

    private Device device;
    private GenScreen board;

    /** Starts the game with the given stored black count and taps START. */
    private void open(int stock) {
        device = new Device();
        // The count is stored after the device starts and before START, so the board reads it when
        // it opens.
        PreferenceMgr.instance().setCount(PreferenceMgr.Type.black, stock);
        // (360, 465) is the centre of the START image at 240,420 240x90.
        device.tap(360, 465);
        board = (GenScreen) MainGame.getInst().getScreen();
    }

    private static int stored() {
        return PreferenceMgr.instance().getCount(PreferenceMgr.Type.black);
    }

    private String message() {
        // Reads the message box's label directly, so its text is seen even while the box is faded
        // out.
        Label text = ReflectionHelpers.getField(ReflectionHelpers.getField(board, "messageBox"), "labelText");
        return text.getText().toString();
    }

    private List<String> shown(String prefix) {
        return device.look().stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
    }

    /** The text of the label whose box ends the look line. */
    private String label(String box) {
        String line = shown("Label").stream().filter(l -> l.endsWith(box)).findFirst().get();
        // Cuts 'Label "' (7 characters) from the front and the closing quote plus the box from the
        // end, so 'Label "24" 27,886 66x66' gives 24.
        return line.substring(7, line.length() - box.length() - 1);
    }

    private int marbles() {
        // One visible small-ball image stands for each marble on the board.
        return shown("Image smallball").size();
    }

    private void put(int times) {
        for (int i = 0; i < times; i++) {
            // Each tap at (60, 919) is one put.
            device.tap(60, 919);
        }
    }

    private void tapRate() {
        device.tap(595, 780);
    }

    private Body ball() {
        return ReflectionHelpers.getField(board, "bodyBall");
    }

    private void moveBall(float x, float y) throws InterruptedException {
        // x and y are board pixels with y growing upwards, unlike the device's screen y, and are
        // divided by 100 to give metres. Zeroing the velocity and running 0.1 s of frames lets the
        // contacts at the new place fire.
        ball().setTransform(x / 100, y / 100, 0);
        ball().setLinearVelocity(0, 0);
        device.frames(0.1f);
    }

    @Test
    public void takesMarblesFromTheStock() throws Exception {
        // With 25 in stock, 10 are taken and 15 stay stored. The marbles appear one by one, the
        // first within 0.15 s and all ten within about 3 s.
        open(25);
        assertEquals(15, stored());
        assertEquals("你库存25颗珠子，系统帮你取出10颗珠子", message());
        device.frames(0.15f);
        assertEquals(1, marbles());
        device.frames(3);
        assertEquals(10, marbles());

        // An empty stock gives 10 for free and leaves 0 stored.
        open(0);
        assertEquals(0, stored());
        assertEquals("你库存0颗珠子，系统送你10颗珠子", message());
        device.frames(3);
        assertEquals(10, marbles());

        // Below ten, all 4 are taken and no message is shown.
        open(4);
        assertEquals(0, stored());
        assertEquals("", message());
        device.frames(1.5f);
        assertEquals(4, marbles());
    }

    @Test
    public void putTakesTheOldestMarbleAndCountsIt() throws Exception {
        open(0);
        device.frames(3);
        Array<Body> queue = ReflectionHelpers.getField(board, "bodySmallBalls");
        // The first body in the marble queue carries the image of the oldest marble as user data.
        Image oldest = (Image) queue.first().getUserData();

        put(1);
        assertNull(oldest.getStage());
        assertEquals(9, marbles());
        assertEquals("1", label(COUNTER));
    }

    @Test
    public void takingTheLastMarbleRefillsFromTheStock() throws Exception {
        open(0);
        device.frames(3);
        // The stock is raised only after the first ten are out, so the refill on the tenth put
        // draws from 25.
        PreferenceMgr.instance().setCount(PreferenceMgr.Type.black, 25);
        put(10);
        assertEquals(15, stored());
        assertEquals("珠子用完，系统帮你取出10颗珠子了", message());
        device.frames(3);
        assertEquals(10, marbles());

        PreferenceMgr.instance().setCount(PreferenceMgr.Type.black, 4);
        // With 4 stored, the refill takes all four.
        put(10);
        assertEquals(0, stored());
        assertEquals("珠子用完，系统帮你取出4颗珠子了", message());
        device.frames(1.5f);
        assertEquals(4, marbles());

        // Putting the last of the four with nothing stored gives one message, and a put with no
        // marble left gives another. The counter reads 24 from 10, 10 and 4 counted puts; the
        // empty put adds nothing.
        put(4);
        assertEquals("已经没有余粮了,关注微信公众号，获取珠子", message());
        assertEquals(0, marbles());
        put(1);
        assertEquals("珠子已经用完，关注微信公众号，获取珠子", message());
        assertEquals("24", label(COUNTER));
    }

    @Test
    public void lightsFlashWithTheRateAndTheRateButtonOpensTheDoorOnce() throws Exception {
        open(0);
        device.frames(2.5f);
        put(1);
        // Five samples are taken 0.2 s apart. The rate is always even, from 2 to 10, and 6 -
        // rate/2 red lights are on, so rate 2 lights 5 and rate 10 lights 1.
        for (int i = 0; i < 5; i++) {
            device.frames(0.2f);
            int rate = Integer.parseInt(label(RATE));
            assertTrue(List.of(2, 4, 6, 8, 10).contains(rate));
            assertEquals(6 - rate / 2, shown("Image redon").size());
        }

        Fixture door = ReflectionHelpers.getField(board, "fixtureDoor");
        // Tapping the rate button holds the current rate and turns the door fixture into a sensor,
        // which Box2D lets bodies pass through. It also shows the confirm image, and a put still
        // counts.
        tapRate();
        String rate = label(RATE);
        assertTrue(door.isSensor());
        assertEquals(1, shown("Image confirm").size());
        put(1);
        assertEquals("1", label(COUNTER));

        // About 1.2 s later the door is solid again and the rate has kept its held value; a second
        // tap does not reopen the door.
        device.frames(1.2f);
        assertFalse(door.isSensor());
        assertEquals(rate, label(RATE));
        tapRate();
        assertFalse(door.isSensor());
    }

    @Test
    public void touchDragsThePlungerButNeverTheCentreBall() throws Exception {
        open(0);
        device.frames(1);
        Body ball = ball();
        // Touches use screen y, so the ball's world y is flipped against the 1280 height; touching
        // the centre ball makes no mouse joint.
        device.touch(MotionEvent.ACTION_DOWN, ball.getPosition().x * 100, 1280 - ball.getPosition().y * 100);
        assertNull(ReflectionHelpers.getField(board, "mouseJoint"));
        device.touch(MotionEvent.ACTION_UP, 0, 0);

        // (680, 1000) lies on the grip, which gets the mouse joint and carries the grip image as
        // user data.
        device.touch(MotionEvent.ACTION_DOWN, 680, 1000);
        MouseJoint joint = ReflectionHelpers.getField(board, "mouseJoint");
        assertNotNull(joint);
        Body grip = joint.getBodyB();
        assertSame(ReflectionHelpers.getField(board, "imgGrip"), grip.getUserData());
        float top = grip.getPosition().y;
        // Dragging down to y 1270 pulls the grip more than 0.2 m below its start. Releasing
        // removes the joint, and within 0.3 s the grip returns to within 0.05 m of its start.
        device.touch(MotionEvent.ACTION_MOVE, 680, 1270);
        device.frames(0.5f);
        assertTrue(grip.getPosition().y < top - 0.2f);
        device.touch(MotionEvent.ACTION_UP, 680, 1270);
        assertNull(ReflectionHelpers.getField(board, "mouseJoint"));
        device.frames(0.3f);
        assertEquals(top, grip.getPosition().y, 0.05f);
    }

    @Test
    public void leavingTheBoardAfterTouchingASlotSensorReleasesEverything() throws Exception {
        open(0);
        device.frames(3);
        // (26, 700) touches the first slot sensor, which the board then holds as bodyHit.
        device.tap(26, 700);
        Body[] sensors = ReflectionHelpers.getField(board, "bodySensor");
        assertSame(sensors[0], ReflectionHelpers.getField(board, "bodyHit"));

        // Disposing the game while a hit is recorded must still release every managed shader.
        MainGame.getInst().dispose();
        assertEquals(0, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void aLitSlotWinsRateTimesHitTimesBalls() throws Exception {
        open(25);
        device.frames(3);
        put(1);
        device.frames(0.3f);
        tapRate();
        int rate = Integer.parseInt(label(RATE));
        List<Integer> lit = shown("Image redon").stream()
                .map(line -> (Integer.parseInt(line.split("[ ,]")[2]) - 6) / 54).collect(Collectors.toList());
        int unlit = List.of(0, 1, 2, 3, 4, 5, 6).stream().filter(i -> !lit.contains(i)).findFirst().get();

        // An unlit slot pays nothing. A lit slot adds rate marbles to the stock at once and puts
        // rate more on the board, about 0.3 s apart.
        moveBall(26 + 54 * unlit, 580);
        assertEquals(15, stored());
        moveBall(26 + 54 * lit.get(0), 580);
        assertEquals(15 + rate, stored());
        device.frames(rate * 0.3f);
        assertEquals(9 + rate, marbles());
    }

    @Test
    public void theCentreBallAtTheFinishEndsTheRound() throws Exception {
        open(0);
        device.frames(2.5f);
        put(1);
        device.frames(0.2f);
        tapRate();
        assertEquals(1, shown("Image confirm").size());

        // Moving the centre ball to (300, 700) and then to (625, 355) reaches the finish. This
        // resets the counter to 0 and hides the confirm image, so the next put counts from 1
        // again.
        moveBall(300, 700);
        moveBall(625, 355);
        assertEquals("0", label(COUNTER));
        assertEquals(0, shown("Image confirm").size());
        put(1);
        assertEquals("1", label(COUNTER));
    }
}
