/*
 * Builds the hub widgets MessageBox, Title and Ball on the title screen and checks what they draw.
 * Each widget's children are flattened into atlas region names and quoted label texts. A fresh
 * device before each test supplies the screen that the widgets take.
 */
package com.zenlelia.core.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.screen.AbstractScreen;
import com.zenlelia.device.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private AbstractScreen screen;

    @Before
    public void start() {
        new Device();
        screen = (AbstractScreen) MainGame.getInst().getScreen();
    }

    /** Atlas regions and label texts under a widget, in drawing order. */
    private static List<String> shows(Group group) {
        List<String> shown = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image) {
                // Every Image met here must draw an atlas region through a TextureRegionDrawable,
                // otherwise these casts throw.
                shown.add(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name);
            } else if (actor instanceof Label) {
                shown.add("\"" + ((Label) actor).getText() + "\"");
            } else if (actor instanceof Group) {
                shown.addAll(shows((Group) actor));
            }
        }
        return shown;
    }

    @Test
    public void messageBoxFadesInHoldsAndFadesOut() {
        MessageBox box = new MessageBox(screen);
        box.setSize(600, 50);
        box.msg("hello");
        assertEquals(List.of("screen", "\"hello\""), shows(box));

        // By 4 s alpha is fully up. The fade-out starts then and lasts 1 s, so 0.5 s in, alpha is
        // 0.5, and at 5.1 s it is 0.
        box.act(1f);
        box.act(3f);
        assertEquals(1f, box.getColor().a, 0f);
        box.act(0.5f);
        assertEquals(0.5f, box.getColor().a, 0.01f);
        box.act(0.6f);
        assertEquals(0f, box.getColor().a, 0f);
        // Fading out only lowers alpha; the box itself stays visible.
        assertTrue(box.isVisible());
    }

    @Test
    public void titleCentresItsLabelOnTheBar() {
        Title title = new Title(screen, "Marble");
        title.setWidth(720);
        title.setHeight(96);
        Table table = (Table) title.getChildren().first();
        // validate lays out the table at the 720x96 size set above, so the cell values read below
        // are final.
        table.validate();

        assertEquals("toolbarbg", ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) table.getBackground()).getRegion()).name);
        assertEquals(List.of("\"Marble\""), shows(title));
        // The first cell fills the full 720-pixel width of the bar from its left edge.
        assertEquals(720, table.getCells().first().getPrefWidth(), 0);
        assertEquals(0, table.getCells().first().getActorX(), 0);
    }

    @Test
    public void ballOfTypeOneShowsTheStarWithALabel() {
        Ball ball = new Ball(screen, 1);
        ball.setSize(60, 60);

        // Type 1 shows the star region followed by an empty label.
        assertEquals(List.of("star", "\"\""), shows(ball));
    }
}
