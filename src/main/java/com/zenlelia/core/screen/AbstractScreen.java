/*
 * Base screen that owns two scene2d stages. One is a background stage with a stretch viewport
 * holding a full-size atlas "bg" image. The other is a UI stage with a fit viewport that takes
 * input and holds a lazily created root table. show sets up input and the background, render
 * advances the UI stage and draws background then UI, and hide disposes both stages. The getters
 * forward to the MainGame's shared services.
 */
package com.zenlelia.core.screen;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.platform.KwPlatformNotify;
import com.zenlelia.core.service.MusicMgr;
import com.zenlelia.core.service.PreferenceMgr;
import com.zenlelia.core.service.SoundMgr;

public abstract class AbstractScreen extends ScreenAdapter {

    /**
     * 720×1280 is the portrait virtual size used by both viewports. The fit viewport keeps the
     * UI's aspect ratio, while the stretch viewport makes the background fill the whole window.
     */
    public static final float VIEWPORT_WIDTH = 720;
    public static final float VIEWPORT_HEIGHT = 1280;

    
    protected MainGame mainGame;
    protected Stage stageBg;
    protected Stage stage;
    protected Table rootTable;

    protected Image bg4Screen;
    
    public AbstractScreen(MainGame mainGame) {
        super();
        this.mainGame = mainGame;

        stageBg = new Stage(new StretchViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        stage = new Stage(new FitViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));

        // The constructor already reads the atlas from MainGame, so the atlas must be loaded
        // before any screen is created.
        TextureAtlas.AtlasRegion atlasRegion = getAtlas().findRegion("bg");
        bg4Screen = new Image(atlasRegion);
    }

    private String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void show() {
        super.show();

        Gdx.app.log(MainGame.LOG, "Show Screen:" + getName());
        // Only the UI stage gets input. The background stage is display-only.
        Gdx.input.setInputProcessor(stage);
        // Creates the root table now, so subclasses calling super.show() first can add to it right
        // away.
        getRootTable();

        // The image is sized to the full virtual area, so the stretch viewport makes it cover the
        // window.
        bg4Screen.setWidth(VIEWPORT_WIDTH);
        bg4Screen.setHeight(VIEWPORT_HEIGHT);
        stageBg.addActor(bg4Screen);
    }


    @Override
    public void render(float delta) {
        super.render(delta);

        // Only the UI stage is acted, so actions on the background stage would never run.
        stage.act(delta);
        // Clears to opaque black, which also shows in any letterbox bars the fit viewport leaves.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Background first, so the UI draws over it. Each stage draws into its own viewport.
        stageBg.getViewport().apply();
        stageBg.draw();
        stage.getViewport().apply();
        stage.draw();
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.app.log(MainGame.LOG, "Hide Screen:" + getName());
        // Hiding disposes both stages, so a hidden screen cannot be shown again. A new instance is
        // needed.
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        Gdx.app.log(MainGame.LOG, "Dispose Screen:" + getName());
        stageBg.dispose();
        stage.dispose();
    }

    public Table getRootTable() {
        // Created once and reused. fillParent makes it track the UI stage's size.
        if (rootTable == null) {
            rootTable = new Table();
            rootTable.setFillParent(true);
            stage.addActor(rootTable);
        }
        return rootTable;
    }

    public MainGame getMainGame() {
        return mainGame;
    }

    public KwPlatformNotify getPlatformNotify() {
        return mainGame.getPlatformNotify();
    }

    public TextureAtlas getAtlas() {
        return mainGame.getAtlas();
    }

    public Skin getSkin() {
        return mainGame.getSkin();
    }

    public BodyEditorLoader getBodyEditorLoader() {
        return mainGame.getBodyEditorLoader();
    }

    public PreferenceMgr getPreferenceMgr() {
        return mainGame.getPreferenceMgr();
    }

    public MusicMgr getMusicMgr() {
        return mainGame.getMusicMgr();
    }

    public SoundMgr getSoundMgr() {
        return mainGame.getSoundMgr();
    }
}
