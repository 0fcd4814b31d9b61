/*
 * Runs the libgdx game and owns its shared services and assets. The constructor stores itself as
 * the static instance that getInst returns. create makes the music and sound managers, and the
 * first resize shows the splash screen. The atlas, skin and body-editor loader are loaded on first
 * request and then reused, and dispose releases the atlas and skin. Text lines come from a bundled
 * file that getTxtCount reads.
 */
package com.zenlelia.core;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zenlelia.core.platform.KwPlatformNotify;
import com.zenlelia.core.platform.KwPlatformParam;
import com.zenlelia.core.screen.SplashScreen;
import com.zenlelia.core.service.MusicMgr;
import com.zenlelia.core.service.PreferenceMgr;
import com.zenlelia.core.service.SoundMgr;

public class MainGame extends Game {
    public static final String LOG = "FKGame";
    public static final boolean DEBUG = false;

	private SoundMgr soundMgr;
    private PreferenceMgr preferenceMgr;
    private KwPlatformNotify platformNotify;
    private MusicMgr musicMgr;
    private Skin skin;
    private TextureAtlas atlas;
    private String[] szjs;
    private String szj;
    private BodyEditorLoader bodyEditorLoader;
    private static MainGame inst;
    private FPSLogger fpsLogger;

    public MainGame() {
        inst = this;
    }


	@Override
	public void create() {
        musicMgr = new MusicMgr();
        soundMgr = new SoundMgr();
        fpsLogger = new FPSLogger();
	}

	@Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // libgdx calls resize after create and again on every size change, so the null check lets
        // only the first call install the splash screen.
        if (getScreen() == null) {
            setScreen(new SplashScreen(this));
        }
    }

    @Override
    public void render() {
        super.render();
    }

	@Override
	public void dispose() {
        super.dispose();
        if (atlas != null) {
            atlas.dispose();
            // The fields are cleared after disposal, so a later getAtlas or getSkin loads fresh
            // copies instead of returning disposed ones.
            atlas = null;
        }
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
	}

    public static MainGame getInst() {
        return inst;
    }

    public void setPlatform(KwPlatformNotify platformNotify, KwPlatformParam platformParam) {
        this.platformNotify = platformNotify;
    }

    public KwPlatformNotify getPlatformNotify() {
        return platformNotify;
    }

    public TextureAtlas getAtlas() {
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal("images/images.atlas"));
        }
        return atlas;
    }

    public Skin getSkin() {
        if (skin == null) {
            // The skin is built over the shared atlas, so this call also loads the atlas if it is
            // not loaded yet.
            skin = new Skin(Gdx.files.internal("skin/uiskin.json"), getAtlas());
        }
        return skin;
    }

    public BodyEditorLoader getBodyEditorLoader() {
        if (bodyEditorLoader == null) {
            bodyEditorLoader = new BodyEditorLoader(Gdx.files.internal("box2d/box2d.json"));
        }
        return bodyEditorLoader;
    }

    public PreferenceMgr getPreferenceMgr() {
        // This is not cached in a field; each call goes to the PreferenceMgr singleton.
        return PreferenceMgr.instance();
    }

    public MusicMgr getMusicMgr() {
        return musicMgr;
    }

    public SoundMgr getSoundMgr() {
        return soundMgr;
    }

    public String getTxt(int index) {
        // Returns null until getTxtCount has loaded the text, and also for any index outside 0 to
        // count minus 1.
        if (szj != null && szjs != null && index >= 0 && index < szjs.length) {
            return szjs[index];
        }
        return null;
    }

    public int getTxtCount() {
        if (szj == null) {
            szj = Gdx.files.internal("txt/sanzijing.txt").readString("gb2312");
            // Lines are split on CRLF, and String.split drops trailing empty strings, so the text
            // "a\r\nb\r\n" gives a count of two.
            szjs = szj.split("\r\n");
        }

        return szjs.length;
    }
}
