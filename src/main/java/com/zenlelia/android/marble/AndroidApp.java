/*
 * Starts the game on Android. It sets up the Umeng helper, pulls any pending feedback and starts
 * the update check, then builds the libgdx configuration and the MainGame. KwEvent4Android, backed
 * by a KwMainHandle, is given to the game as its platform notifier so that game events can reach
 * Android code. The game view is placed inside a RelativeLayout, and pause and resume are passed
 * on to Umeng.
 */
package com.zenlelia.android.marble;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zenlelia.core.MainGame;

public class AndroidApp extends AndroidApplication {
	private KwEvent4Android kwEvent4Android;
	private MainGame mainGame;
	private Umeng umeng;

	@Override
	public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //友盟
        umeng = new Umeng(this);
        //sync()可以尽快获取反馈消息，使用了友盟提供的FeedbackAgent类
        umeng.sync();
        //update()检测是否有更新的版本
        umeng.update();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
        //防止由于一段时间不操作设备导致的屏幕变暗（睡眠）现象
        //因为游戏一般是触屏操作，没有物理按键操作的情况。
		cfg.useWakelock = true;

		mainGame = new MainGame();
        // The notifier gets its handler before the game receives it, because a shareApp event
        // sends its message through that handler.
        kwEvent4Android = new KwEvent4Android(this, umeng);
        kwEvent4Android.setHandler(new KwMainHandle(this));
		mainGame.setPlatform(kwEvent4Android, null);
		View gameView = initializeForView(mainGame, cfg);

        //总布局，内部增加一个游戏view
        RelativeLayout relativeLayout = new RelativeLayout(this);

        relativeLayout.addView(gameView);
        relativeLayout.setKeepScreenOn(true);

        setContentView(relativeLayout);
    }

    private void loadMsg() {
    }
	
	protected void onPause() {
		super.onPause();
        umeng.onPause();
	}
	
	protected void onResume() {
		super.onResume();
        umeng.onResume();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
