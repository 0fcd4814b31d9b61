/*
 * Start screen that shows a cover image with a start button, a second button image and a version
 * label, laid out in a table stacked over the cover. The widgets are built and laid out in show,
 * after the base show has created the root table and set up input. The start button plays the
 * button sound and opens a new GenScreen. Building also loads four sound effects into the sound
 * manager ahead of use.
 */
package com.zenlelia.core.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.service.SoundMgr;

public class SplashScreen extends AbstractScreen {

    // Widget
    private Stack stack;
    private Table table;
    private Image imgCover;
    private Image btnStart;
    private Image btnFb;
    private Label labelVer;

    public SplashScreen(MainGame mainGame) {
        super(mainGame);
    }

    @Override
    public void show() {
        // The base show must run first: it creates the root table that layoutEx fills and points
        // input at the stage.
        super.show();
        buildEx();
        layoutEx();
    }

    private void buildEx() {

        imgCover = new Image(getAtlas().findRegion("cover1"));
        btnStart = new Image(getAtlas().findRegion("start"));
        btnFb = new Image(getAtlas().findRegion("weixin"));

        // The "gold" label style must exist in the shared skin.
        labelVer = new Label("ver 1.0", getSkin(), "gold");

        table = new Table();

        stack = new Stack();

        // The listener is attached at build time, before the button is placed in the table.
        addEvent();

        loadAudio();
    }

    private void layoutEx() {
        Table root = getRootTable();
        table.setSize(root.getWidth(), root.getHeight());
        root.add(stack);

        // The cover is added to the stack first, so the button table draws on top of it.
        stack.add(imgCover);
        stack.add(table);

        // Fixed-height empty cells act as spacers: 420 above the start button, 70 below it, and
        // 530 before the second button and the version label.
        table.add().height(420);
        table.row();

        table.add(btnStart);
        table.row();

        table.add().height(70);

        table.row();

        table.row();

        table.add().height(530); // empty
        table.row();

        table.add(btnFb);
        table.row();

        table.add(labelVer);
        table.row();

        // This last empty cell grows in height to take any spare space, so the rows above keep
        // their spacing at the top.
        table.add().expandY();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    private void addEvent() {
        // play
        btnStart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button sound is already cached by loadAudio, so the click plays it without
                // loading it from file.
                getSoundMgr().play(SoundMgr.GameSound.btn);
                // Each click builds a fresh GenScreen.
                mainGame.setScreen(new GenScreen(mainGame));
            }
        });
    }

    private void loadAudio() {
        getSoundMgr().loadAudio(SoundMgr.GameSound.btn);
        getSoundMgr().loadAudio(SoundMgr.GameSound.putball);
        getSoundMgr().loadAudio(SoundMgr.GameSound.hit);
        getSoundMgr().loadAudio(SoundMgr.GameSound.genball);
    }
}
