/*
 * Reads stdin on a daemon thread into a queue; the test thread polls it every 16 ms, drawing a
 * frame on each empty poll and running each line otherwise. END is compared by identity, so only
 * the reader's own sentinel ends the loop, not a typed line with the same text.
 */
package com.zenlelia.device;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: AndroidApp on the device stand-in, played by commands read from standard input, one
 * a line, with frames drawn in real time between them. Robolectric runs inside JUnit's runner, so
 * main() runs this class through JUnitCore.
 *   tap X Y              touch down and up
 *   down X Y, move X Y, up X Y   a drag
 *   wait S               draw frames for S seconds
 *   look                 print the visible actors of the current screen
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String END = new String("end of input");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Device device = new Device();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                System.out.println("input: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        for (String line = lines.poll(16, TimeUnit.MILLISECONDS); line != END;
                line = lines.poll(16, TimeUnit.MILLISECONDS)) {
            if (line == null) {
                device.frame();
            } else if (!line.isBlank()) {
                run(device, line.trim());
            }
        }
    }

    private static void run(Device device, String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        try {
            if (words[0].equals("look") && words.length == 1) {
                device.look().forEach(System.out::println);
            } else if (words[0].equals("wait") && words.length == 2) {
                device.frames(Float.parseFloat(words[1]));
            } else if (words.length == 3) {
                float x = Float.parseFloat(words[1]);
                float y = Float.parseFloat(words[2]);
                switch (words[0]) {
                    case "tap": device.tap(x, y); return;
                    case "down": device.touch(MotionEvent.ACTION_DOWN, x, y); return;
                    case "move": device.touch(MotionEvent.ACTION_MOVE, x, y); return;
                    case "up": device.touch(MotionEvent.ACTION_UP, x, y); return;
                    default: System.out.println("cannot read: " + line);
                }
            } else {
                System.out.println("cannot read: " + line);
            }
        } catch (NumberFormatException e) {
            System.out.println("cannot read: " + line);
        }
    }
}
