/*
 * Pairs a Box2D body with a scene2d Image for one ball. createBody adds the body and fixture to
 * the world, and createSprite adds the Image to the screen's stage. The position and angle setters
 * then move and turn the Image. The setters do nothing until createSprite has run, and the two
 * create calls do not depend on each other.
 */
package com.zenlelia.core.Body;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenlelia.core.screen.AbstractScreen;

public class BallBody {
    private AbstractScreen screen;
    private Image ball;
    private Body body;
    private Fixture fixture;
    private float width;
    private float height;

    public void createBody(World world, BodyDef bodyDef, FixtureDef fixtureDef) {
        body = world.createBody(bodyDef);
        // Both the body and the fixture carry this object as user data, so contact handling can
        // find the ball from either one.
        body.setUserData(this);
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
    }

    public void createSprite(AbstractScreen abstractScreen, String atlasName, float width, float height) {
        this.screen = abstractScreen;
        this.width = width;
        this.height = height;

        this.ball = new Image(this.screen.getAtlas().findRegion(atlasName));
        this.ball.setSize(this.width, this.height);
        abstractScreen.getRootTable().getStage().addActor(ball);
    }

    public AbstractScreen getScreen() {
        return screen;
    }

    public void setSpritePosition(float x, float y) {
        if (this.ball != null) {
            // The input is the centre, but the Image is placed by its lower-left corner, so a
            // 40x40 ball centred at (100, 200) lands at (80, 180).
            this.ball.setPosition(x - this.width/2, y - this.height/2);
        }
    }

    public void setSpriteAngle(float angle) {
        if (this.ball != null) {
            // Setting the origin to the centre makes the rotation, given in degrees, turn around
            // the middle of the ball rather than its corner.
            this.ball.setOrigin(this.width/2, this.height/2);
            this.ball.setRotation(angle);
        }
    }

    public Fixture getFixture() {
        return fixture;
    }

    public Body getBody() {
        return body;
    }
}
