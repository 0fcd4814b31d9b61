/*
 * Builds a small widget that shows an atlas image, with a centred text label stacked over it when
 * the type is 1. The constructor creates the image and label once. Each size change then lays them
 * out: a table sized to the group holds a Stack of the image and, for type 1, the label.
 */
package com.zenlelia.core.hub;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.zenlelia.core.screen.AbstractScreen;

public class Ball extends WidgetGroup {

    private AbstractScreen screen;
    private Table table;

    // Widget
    private Image box;
    private Label label;

    // Fields
    private int type;
    private String chChar;
    private int index;

    public Ball(AbstractScreen screen,  int type) {
        super();
        this.screen = screen;
        this.type = type;
        buildEx();
    }

    private void buildEx() {
        table = new Table();
        String png = "";

        // Type 1 picks the "star" region. Any other type keeps png at its initial value.
        switch (type) {
            case 1:
                png = "star";
                break;
            default:
                break;
        }

        // The region comes from the screen's shared atlas, so that atlas must be loaded before a
        // Ball is constructed.
        TextureAtlas.AtlasRegion regionRing = screen.getAtlas().findRegion(png);
        box = new Image(regionRing);
        label = new Label(chChar, screen.getSkin(), "default");
        label.setAlignment(Align.center);
        // The 2.5 scale enlarges the font of the skin's "default" label style for this label only.
        label.setFontScale(2.5f);
    }

    private void layoutEx() {
        table.setSize(getWidth(), getHeight());
        addActor(table);

        Stack stack = new Stack();
        stack.add(box);
        // The label is added after the image, so the Stack draws it over the image.
        if (1 == type) {
            stack.add(label);
        }
        table.add(stack);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Layout runs here and not in the constructor because it reads the group's width and
        // height, which are only set once the parent sizes it.
        layoutEx();
    }


}
