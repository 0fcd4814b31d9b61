/*
 * Tracks whether one numbered slot has been both selected and hit, and passes statistics requests
 * on to the screen it belongs to.
 */
package com.zenlelia.core.utility;

import com.zenlelia.core.screen.GenScreen;

public class Light {
    private boolean isSel = false;
    private boolean isHit = false;
    private GenScreen screen;
    private int num;

    public Light(GenScreen screen, int num) {
        this.screen = screen;
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setSel() {
        isSel = true;
    }

    public void setHit() {

        isHit = true;
    }

    /**
     * True only when both setSel and setHit have been called since the last reset; either one
     * alone gives false.
     */
    public boolean getWin() {
        return isSel && isHit;
    }

    public void statistics() {
        screen.statistics();
    }

    public void reset() {
        isSel = isHit = false;
    }
}
