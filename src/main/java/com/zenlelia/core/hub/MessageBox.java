/*
 * Shows a text message over the atlas "screen" image, stacked inside a table. msg sets the text
 * and runs a timed fade-in, hold and fade-out.
 */
package com.zenlelia.core.hub;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.zenlelia.core.screen.AbstractScreen;

public class MessageBox extends WidgetGroup {

    private AbstractScreen screen;

    // Widget
    private Image imgBg;
    private Label labelText;
    private Table table;
    private Stack stack;

    // Fields
    private String text;


    public MessageBox(AbstractScreen screen) {
        this.screen = screen;
        buildEx();
    }

    private void buildEx() {
        // The background is the atlas "screen" region, so the screen's atlas must already be
        // loaded.
        imgBg = new Image(screen.getAtlas().findRegion("screen"));
        labelText = new Label("", screen.getSkin());
        stack = new Stack();
        table = new Table();
        // The table becomes a child at build time, so it is in the group before any size change
        // fills it.
        addActor(table);
    }

    private void layoutEx() {
        setSize(getWidth(), getHeight());
        table.add(stack);
        stack.add(imgBg);
        stack.add(labelText);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The stack is placed and filled on every resize because it needs the final size.
        layoutEx();
    }

    /**
     * The text is set before the fade starts. Visibility is forced on, then alpha is animated to 1
     * over 1 s, held for 3 s and taken to 0 over 1 s, 5 s in all. The actor stays visible at alpha
     * 0 afterwards.
     */
    public void msg(String text) {
        labelText.setText(text);
        setVisible(true);

        addAction(Actions.sequence(Actions.fadeIn(1f), Actions.delay(3), Actions.fadeOut(1)));
    }

}
