/*
 * Composite control that inflates level_button into itself and shows the given label. When
 * enabled, a tap reports its level number to the registered onLevelButtonClickListener; when
 * disabled, the image button takes no focus or clicks.
 */
package com.quabetia.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetia.wareagle.R;

public class Level_Button extends LinearLayout {
	private onLevelButtonClickListener clickListener;
	private TextView mText = null;
	private ImageButton mImg = null;
	private int mNum = 0;
	
	public Level_Button(Context context,String text,int num,boolean isenabled) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.level_button, null);
		this.addView(view);
		
		mNum = num;
		
		mImg =  (ImageButton)this.findViewById(R.id.LevelImageButton01);
		mText = (TextView)this.findViewById(R.id.LevelTextView01);
		
		if (isenabled){
			mImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set after construction, as
					// AirBattleLevel does; with none set a tap does nothing.
					if (clickListener != null) {
						clickListener.OnClick(getnum());
					}
				}
			});
		}else{
			mImg.setEnabled(false);
			mImg.setFocusable(false);
			mImg.setFocusableInTouchMode(false);
			mImg.setClickable(false);
		}
		mText.setText(text);
	}
	
	private int getnum(){
		return mNum;
	}
	
	public void setOnLevelButtonClickListener(onLevelButtonClickListener click) {
		clickListener = click;
	}
}
