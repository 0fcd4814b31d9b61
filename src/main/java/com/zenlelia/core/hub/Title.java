/*
 * Draws a title bar: a centred, double-size text label over a table whose background is the atlas
 * "toolbarbg" drawable. The widgets are built once. Each size change resizes the table, sets its
 * background again and rebuilds its single cell to span the whole group.
 */
package com.zenlelia.core.hub;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.zenlelia.core.screen.AbstractScreen;

public class Title extends WidgetGroup {

    private AbstractScreen screen;

    // Widget
    private Table table;
    private Label label;
    private Image bg;

    // Fields
    private String title;

    public Title(AbstractScreen screen, String title) {
        this.screen = screen;
        this.title = title;
        buildEx();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        layoutEx();
    }

    private void buildEx() {
        TextureAtlas atlas = screen.getAtlas();
        bg = new Image(atlas.findRegion("toolbarbg"));
        label = new Label(title, screen.getSkin());
        label.setAlignment(Align.center);
        // Scaling both axes by 2 doubles the skin font's size without changing its proportions.
        label.setFontScale(2.0f, 2.0f);
        table = new Table();
        addActor(table);
    }

    private void layoutEx() {
        // The table is sized by hand to the group, because a WidgetGroup does not stretch its
        // children.
        table.setSize(getWidth(), getHeight());
        table.setBackground(bg.getDrawable());
        // One cell for the label: the cell that an earlier size added goes first.
        table.clearChildren();
        // The cell is given the group's full size, and the centre alignment then puts the text in
        // the middle of the bar. A 720×100 bar, for example, centres the label inside 720×100.
        table.add(label).size(getWidth(), getHeight());
    }
}
