/*
 * Main menu activity. On creation it goes fullscreen, routes the four image buttons to onClick,
 * and plays the hidescreen animation over the welcome frame after a 2000 ms offset, then hides the
 * frame. Start opens the level picker, and Help and About show dialogs built in onCreateDialog.
 * Exit finishes the activity, after which onDestroy ends the whole process. Pause and resume are
 * passed to MobclickAgent.
 */
package com.quabetia.airbattle_en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.quabetia.wareagle.R;
import com.mobclick.android.MobclickAgent;

public class AirBattle extends Activity implements View.OnClickListener{
	public static final int WELCOME_SCREEN_ID = 1;   	
	public static final int MENU_SCREEN_ID = 2; 
	static final int DIALOG_ABOUT = 1;
	static final int DIALOG_HELP = 2;
	private FrameLayout WELCOME_SCREEN;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MobclickAgent.setReportPolicy(0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        
        ((ImageButton)findViewById(R.id.ImageButtonStart)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.ImageButtonHelp)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.ImageButtonAbout)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.ImageButtonExit)).setOnClickListener(this);
        
        WELCOME_SCREEN = (FrameLayout) findViewById(R.id.WelcomeView01);
		final Animation anim = AnimationUtils.loadAnimation(AirBattle.this, R.anim.hidescreen);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// A view animation changes only how the frame is drawn, so without setting
				// INVISIBLE here the welcome frame would show again once the animation ends.
				WELCOME_SCREEN.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationStart(Animation animation) { }
		});
		// This must run before any AirSharedPreferences read or write; AirBattleLevel and
		// AirBattleGame set it again, since either may be restored without the menu.
		AirSharedPreferences.Initial(this);
		// The welcome frame stays as it is for 2000 ms before the hide animation begins.
		anim.setStartOffset(2000);
		WELCOME_SCREEN.startAnimation(anim);
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId())
		{
    		 case R.id.ImageButtonStart:				
    			 try{
    				 Intent intent = new Intent( this, AirBattleLevel.class );
    				 startActivity( intent );
    			 }catch(Exception e)
    			 {
    				 
    			 }
    			 break;
    		 case R.id.ImageButtonHelp:	
    			 showDialog(DIALOG_HELP);
    			 break;
    		 case R.id.ImageButtonAbout:	
    			 showDialog(DIALOG_ABOUT);
    			 break;
    		 case R.id.ImageButtonExit:				
    			 AirBattle.this.finish();
    			 break;
		}
    }
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time each id is requested and reuses the returned
		// dialog afterwards; an id not handled here falls through to the base class.
		Dialog dig = null;
		AlertDialog.Builder digbuilder;
		
		switch(id){
		case DIALOG_ABOUT :
			digbuilder = new AlertDialog.Builder(this);
			digbuilder.setTitle(R.string.about_title);
			digbuilder.setIcon(R.drawable.icon);
			digbuilder.setMessage(R.string.about_content);
			digbuilder.setPositiveButton(R.string.about_yes, null);
			dig = digbuilder.create();
			break;
		case DIALOG_HELP :
			digbuilder = new AlertDialog.Builder(this);
			digbuilder.setTitle(R.string.help_title);
			// No buttons are set, so the help dialog is closed by cancelling it, for example with
			// Back.
			digbuilder.setMessage(R.string.help_content);
			dig = digbuilder.create();
			break;
		default: dig =super.onCreateDialog(id); 
		}
		return dig;
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// System.exit after super.onDestroy ends the whole process, so a level or game activity
		// still in it stops too, and static state such as the context held by AirSharedPreferences
		// starts fresh on the next launch.
		System.exit(0); 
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
