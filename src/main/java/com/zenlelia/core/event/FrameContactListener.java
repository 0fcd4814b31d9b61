/*
 * Handles Box2D contact callbacks for a GenScreen level. When a fixture tagged with the Integer 99
 * touches a Light, the light is marked hit, its statistics run if it reports a win, and its number
 * is logged. When the tagged fixture touches a fixture tagged with a GenScreen, that screen ends
 * through finish. Before each contact is solved, a fast-moving body triggers the hit sound.
 */
package com.zenlelia.core.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.screen.GenScreen;
import com.zenlelia.core.service.SoundMgr;
import com.zenlelia.core.utility.Light;

public class FrameContactListener implements ContactListener {
    private GenScreen screen;
    private static final float LIMIT = 10.0f;

    public FrameContactListener(GenScreen genScreen) {
        this.screen = genScreen;
    }

    @Override
    public void beginContact(Contact contact) {
        Object contactA = contact.getFixtureA().getUserData();
        Object contactB = contact.getFixtureB().getUserData();
        // Box2D gives no fixed order for fixtures A and B, so each case is checked both ways
        // round. equals(99) compares against a boxed Integer, so only Integer user data with the
        // value 99 matches.
        if (contactA != null && contactB != null) {
            if (contactA.equals(99) && contactB instanceof Light) {
                Light light = (Light) contactB;
                light.setHit();
                if (light.getWin()) {
                    light.statistics();
                }
                Gdx.app.log(MainGame.LOG, "light num: " + light.getNum());
            } else if (contactB.equals(99) && contactA instanceof Light) {
                Light light = (Light) contactA;
                light.setHit();
                if (light.getWin()) {
                    light.statistics();
                }
                Gdx.app.log(MainGame.LOG, "light num: " + light.getNum());
            } else if (contactB.equals(99) && contactA instanceof GenScreen) {
                GenScreen genScreen = (GenScreen) contactA;
                genScreen.finish();
            } else if (contactA.equals(99) && contactB instanceof GenScreen) {
                GenScreen genScreen = (GenScreen) contactB;
                genScreen.finish();
            }
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // The check compares each axis of either body, strictly above the limit. A velocity of
        // (-12, 3) plays the sound, but (10, 10) does not. preSolve runs on every step while a
        // contact is touching, so a fast body in lasting contact plays the sound again on each
        // step.
        Vector2 velocityA = bodyA.getLinearVelocity();
        Vector2 velocityB = bodyB.getLinearVelocity();
        // hit sound
        if (Math.abs(velocityA.x) > LIMIT || Math.abs(velocityA.y) > LIMIT
                || Math.abs(velocityB.x) > LIMIT || Math.abs(velocityB.y) > LIMIT) {
            Gdx.app.log(MainGame.LOG, "velocityA: x=" + velocityA.x + ", y=" + velocityA.y);
            Gdx.app.log(MainGame.LOG, "velocityB: x=" + velocityB.x + ", y=" + velocityB.y);
            screen.getSoundMgr().play(SoundMgr.GameSound.hit);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
