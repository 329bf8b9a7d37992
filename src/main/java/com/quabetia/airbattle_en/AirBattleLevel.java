/*
 * Level picker that builds eight Level_Button rows and unlocks every level up to one past the
 * number stored in AirSharedPreferences. A tap starts AirBattleGame with the chosen level and
 * closes the picker.
 */
package com.quabetia.airbattle_en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quabetia.controls.Level_Button;
import com.quabetia.controls.onLevelButtonClickListener;
import com.quabetia.wareagle.R;
import com.mobclick.android.MobclickAgent;

public class AirBattleLevel  extends Activity implements onLevelButtonClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.level);
		
		LinearLayout mLinearLayout01 = (LinearLayout)findViewById(R.id.LinearLayout01);
		// The picker may be restored without the menu having run, so it sets the context itself.
		AirSharedPreferences.Initial(this);
		// Example: a stored 3 gives 4, enabling level1 to level4; with no stored value the result
		// is 0+1=1, so only level1 is playable, and the clamp below lifts any negative result to
		// 1.
		int LastLevelNum = AirSharedPreferences.GetLevelData()+1;
		if (LastLevelNum<1) LastLevelNum = 1;
		for(int i=1;i<=8;i++){
			Level_Button lbtn = new Level_Button(this, "level"+Integer.toString(i), i, i<=LastLevelNum);
			lbtn.setOnLevelButtonClickListener(this);
			mLinearLayout01.addView(lbtn);
		}
		
	}
	@Override
	public void OnClick(int levelnum) {
		try{
			Intent intent = new Intent( this, AirBattleGame.class );
			intent.putExtra("levelnum", levelnum);
			startActivity( intent );
			// Finishing here keeps the picker out of the back stack, so leaving the game returns
			// to the screen that opened the picker.
			AirBattleLevel.this.finish(); 
		}catch(Exception e)
		{
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
}
