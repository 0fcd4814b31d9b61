/*
 * Creates one Box2D body and fixture for a wall and can remember the screen that it belongs to.
 */
package com.zenlelia.core.Body;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zenlelia.core.screen.AbstractScreen;

public class WallBody {
    private Body body;
    private Fixture fixture;
    private AbstractScreen screen;

    public void create(World world, BodyDef bodyDef, FixtureDef fixtureDef) {
        this.body = world.createBody(bodyDef);
        this.fixture = body.createFixture(fixtureDef);
        // Only the fixture carries this object as user data, whereas BallBody tags both its body
        // and its fixture.
        this.fixture.setUserData(this);
    }

    public void addScreen(AbstractScreen screen) {
        this.screen = screen;
    }

    public AbstractScreen getScreen() {
        return screen;
    }

    public Body getBody() {
        return body;
    }
}
