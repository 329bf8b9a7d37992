package com.quabetia.airbattle_en;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quabetia.wareagle.R;
import com.mobclick.android.MobclickAgent;

/**
 * Game screen. It holds the GameView for the level picked in AirBattleLevel and passes the
 * activity's pause, resume and destroy on to the game thread.
 */
public class AirBattleGame extends Activity {
	private GameView mGameView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game);

		// Restored without the menu, the game still saves progress when a level is finished.
		AirSharedPreferences.Initial(this);
		// A game started without the extra plays level 1.
		int levelnum = getIntent().getIntExtra("levelnum", 1);
		// 0 landscape, 1 portrait, as ScreenInfo.mOrientationID reads it.
		int orientationId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
		mGameView = new GameView(this, levelnum, orientationId);
		((LinearLayout)findViewById(R.id.GameViewLinearLayout01)).addView(mGameView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGameView.GamePause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		mGameView.GamePlay();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The game thread has ended by the time this returns, so nothing draws on the surface
		// after the activity is gone.
		mGameView.GameDestroy();
	}
}
