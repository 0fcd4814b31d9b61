/*
 * Starts the game on the simulated 720x1280 device and checks the title screen and how its drawing
 * scales on a taller screen. It also checks the lines of text the game loads. Finally it checks
 * that dispose releases GPU textures, so the next getter loads fresh ones.
 */
package com.zenlelia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zenlelia.core.screen.GenScreen;
import com.zenlelia.device.Device;
import com.zenlelia.device.GLES20Shadow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {
    @Test
    public void titleScreenOpensTheBoard() {
        Device device = new Device();

        // Boxes are in screen pixels with y growing downwards. START spans x 240 to 480 and y 420
        // to 510, so the tap at (360, 465) lands at its centre.
        assertEquals(List.of("Image cover1 0,0 720x1280", "Image start 240,420 240x90",
                "Image weixin 260,1110 200x80", "Label \"ver 1.0\" 321,1190 78x46"), device.look());
        assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError());
        device.tap(360, 465);
        // The tap is handled within the frames that tap draws, so the board is current as soon as
        // tap returns.
        assertTrue(MainGame.getInst().getScreen() instanceof GenScreen);
        // The board's two stages and its debug renderer: the title screen's two are released.
        assertEquals(3, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void theBackgroundFillsATallerScreenAndTheTitleKeepsItsShape() {
        new Device(720, 1440);

        // The first recorded draw spans the whole 720x1440 screen. The last keeps the 1280 height
        // and is offset by 80, half of the 160 extra pixels.
        assertEquals(List.of(0, 0, 720, 1440), GLES20Shadow.draws.get(0));
        assertEquals(List.of(0, 80, 720, 1280), GLES20Shadow.draws.get(GLES20Shadow.draws.size() - 1));
    }

    @Test
    public void textReadsBackLineByLine() {
        new Device();
        MainGame game = MainGame.getInst();

        // Four lines are loaded; indices outside 0 to 3 give null instead of throwing.
        assertEquals(4, game.getTxtCount());
        assertEquals("人之初，性本善。", game.getTxt(0));
        assertEquals("教之道，贵以专。", game.getTxt(3));
        assertNull(game.getTxt(4));
        assertNull(game.getTxt(-1));
    }

    @Test
    public void disposeFreesAtlasAndSkinAndTheNextUseLoadsThemAgain() {
        new Device();
        MainGame game = MainGame.getInst();
        TextureAtlas atlas = game.getAtlas();
        Skin skin = game.getSkin();
        Texture page = atlas.getTextures().first();
        Texture font = skin.getFont("default-font").getRegion().getTexture();

        // A released texture reports handle 0, which is how these asserts see that dispose freed
        // both the atlas page and the skin's font page.
        game.dispose();
        assertEquals(0, page.getTextureObjectHandle());
        assertEquals(0, font.getTextureObjectHandle());
        // After dispose the getters build new objects, and the new skin still defines the gold
        // label style.
        Skin again = game.getSkin();
        assertNotSame(skin, again);
        assertNotSame(atlas, game.getAtlas());
        assertTrue(again.has("gold", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
    }
}
