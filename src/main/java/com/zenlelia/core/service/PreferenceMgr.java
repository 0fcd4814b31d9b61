/*
 * Singleton around one named libGDX Preferences store that saves and reads an integer count per
 * Type. The key is "type" followed by the enum name.
 */
package com.zenlelia.core.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferenceMgr {
    private static final String BLACK = "black";
    private static final String PINK = "pink";
    private static final String GOLD = "gold";

    private static final String PREF_NAME = "com.zenlelia.marble";
    private Preferences preferences;

    /**
     * Created when the class loads and calls Gdx.app, so the class must not be touched before the
     * application has started.
     */
    private static PreferenceMgr preferenceMgr = new PreferenceMgr();

    private PreferenceMgr() {
        this.preferences = Gdx.app.getPreferences(PREF_NAME);
    }

    public static PreferenceMgr instance() {
        return preferenceMgr;
    }

    public void setCount(Type type, int count) {
        // Type.pink, for example, gives the key "typepink". The flush writes each change to
        // storage at once.
        preferences.putInteger(BULLET_TYPE + type, count);
        preferences.flush();
    }

    public int getCount(Type type) {
        // A key that was never set reads as 0.
        return preferences.getInteger(BULLET_TYPE + type);
    }

    public enum Type {
        black,
        pink,
        gold
    }

    private static final String BULLET_TYPE = "type";
}
