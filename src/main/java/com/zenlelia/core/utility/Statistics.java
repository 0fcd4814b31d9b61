/*
 * Holds one round's payout factors and the saved ball counts. init loads the black, pink and gold
 * counts from the screen's preference manager, and the setters build up rate, hit and ball count.
 * cal turns them into the win and saves the new black total, and reset clears the factors for the
 * next round.
 */
package com.zenlelia.core.utility;

import com.badlogic.gdx.utils.IntArray;
import com.zenlelia.core.screen.GenScreen;
import com.zenlelia.core.service.PreferenceMgr;

public class Statistics {
    private int rate;
    private int win = 0;
    private int hit = 1;
    private int balls = 0;
    private int blackBall;
    private int goldBall;
    private int pinkBall;
    private IntArray slotsSel;
    private IntArray slotsHit;
    private GenScreen screen;
    public Statistics(GenScreen screen) {
        this.screen = screen;
        init();
    }

    /**
     * Sets rate to 0 but leaves hit, balls and win as they were; only reset restores hit and
     * balls.
     */
    public void init() {
        blackBall = screen.getPreferenceMgr().getCount(PreferenceMgr.Type.black);
        pinkBall = screen.getPreferenceMgr().getCount(PreferenceMgr.Type.pink);
        goldBall = screen.getPreferenceMgr().getCount(PreferenceMgr.Type.gold);

        slotsSel = new IntArray();
        slotsHit = new IntArray();
        rate = 0;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setBallCount() {
        this.balls++;
    }

    public void setSel(IntArray sel) {
        slotsSel.clear();
        slotsSel.addAll(sel);
    }

    public void selHit(IntArray hit) {
        slotsHit.clear();
        slotsHit.addAll(hit);
    }

    public void setHit() {
        this.hit++;
    }

    public void cal() {
        // hit starts at 1, so e.g. rate 2, two setHit calls (hit 3) and 4 balls give win 24, added
        // to the black count stored now and saved.
        this.win = this.rate * this.hit * this.balls;
        // Reads the stored count again instead of the cached field, so the saved total includes
        // any use call made since init.
        this.blackBall = this.screen.getPreferenceMgr().getCount(PreferenceMgr.Type.black) + this.win;
        this.screen.getPreferenceMgr().setCount(PreferenceMgr.Type.black, blackBall);
    }

    public int getBlackBall() {
        return blackBall;
    }

    public int getWin() {
        return this.win;
    }

    public void reset() {
        this.rate = 0;
        this.hit = 1;
        this.balls = 0;
    }

    /**
     * A count of 0 or less leaves the store untouched and returns false; otherwise one ball is
     * spent and saved.
     */
    public boolean use(PreferenceMgr.Type type) {
        int count = screen.getPreferenceMgr().getCount(type);
        boolean have = false;
        if (count >= 1) {
            screen.getPreferenceMgr().setCount(type, count - 1);
            have = true;
        }
        return have;
    }
}
