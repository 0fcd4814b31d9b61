/*
 * Checks two small pieces of the core. A BallBody must point its Box2D body and fixture back to
 * itself and place its sprite image from body coordinates. KwPlatformParam must split its message
 * on semicolons without keeping empty parts.
 */
package com.zenlelia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.zenlelia.core.Body.BallBody;
import com.zenlelia.core.platform.KwPlatformParam;
import com.zenlelia.core.screen.AbstractScreen;
import com.zenlelia.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BodiesAndPlatformTest {
    @Test
    public void ballBodyImageFollowsTheBodyCentreAndAngle() {
        // Starting the device gives MainGame a current screen, whose stage receives the sprite
        // image that createSprite makes.
        new Device();
        AbstractScreen screen = (AbstractScreen) MainGame.getInst().getScreen();
        World world = new World(new Vector2(0, 0), true);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(1, 0.5f);
        bodyDef.angle = MathUtils.PI / 4;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = new CircleShape();
        fixtureDef.shape.setRadius(0.2f);

        BallBody ball = new BallBody();
        ball.createBody(world, bodyDef, fixtureDef);
        ball.createSprite(screen, "star", 40, 40);
        // Metres become pixels at 100 per metre, so (1, 0.5) gives (100, 50). The asserts expect
        // 80 and 30, which is 20 off each, half of the 40x40 sprite, so the image is centred on
        // the body.
        ball.setSpritePosition(ball.getBody().getPosition().x * 100, ball.getBody().getPosition().y * 100);
        // PI/4 radians times radDeg is the 45 degrees asserted below.
        ball.setSpriteAngle(ball.getBody().getAngle() * MathUtils.radDeg);

        assertSame(ball, ball.getBody().getUserData());
        assertSame(ball, ball.getFixture().getUserData());
        // peek() takes the last actor added to the stage, which is the sprite just created.
        Actor image = screen.getRootTable().getStage().getActors().peek();
        assertEquals(80, image.getX(), 0.01f);
        assertEquals(30, image.getY(), 0.01f);
        // An origin of 20, half the width, makes the 45-degree turn about the image centre.
        assertEquals(20, image.getOriginX(), 0f);
        assertEquals(45, image.getRotation(), 0.01f);
    }

    @Test
    public void platformParamSplitsOnSemicolons() {
        KwPlatformParam param = new KwPlatformParam();
        param.m_msg = "share;42;;";
        param.parse();

        // 'share;42;;' leaves only the two non-empty pieces; the empty ones after the trailing
        // semicolons are dropped.
        assertEquals(Array.with("share", "42"), param.m_arrayMsg);
    }
}
