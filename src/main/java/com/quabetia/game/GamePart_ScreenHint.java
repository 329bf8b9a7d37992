/*
 * Shows one centered text message that grows by a fixed step each animation frame until it passes
 * a maximum size, then hides itself. SetText sets the text and starts the animation. DrawNextFrame
 * draws the text and then grows it, while DrawCurrentFrame redraws it without advancing.
 */
package com.quabetia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GamePart_ScreenHint {
	static Paint.FontMetrics mFontMetrics=null;
	public ScreenInfo mScreen=null;
	
	private boolean mIsShow=false;//if show the hint
	private String mText="";
	private Paint mPaint=new Paint();
	private float mSizeCur=20,mSizeStp=8,mSizeMax=60;
	public float mDrawX=0,mDrawY=0;
	
	GamePart_ScreenHint(ScreenInfo sen){
		mScreen=sen;
		
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Paint.Style.STROKE); //STROKE or FILL
		mPaint.setTypeface(mScreen.mThread.GetFontTypeface("pand.ttf")); 
	}
	
	public void SetText(String text,int color,int startsize,int step,int endsize){
		mText=text;
		mSizeCur=startsize;
		mSizeStp=step;
		mSizeMax=endsize;
		mPaint.setColor(color);
		mPaint.setTextSize(mSizeCur);
		
		// Runs one growth step straight away, so the first drawn size is already startsize plus
		// step.
		NextFrame();
		mIsShow=true;
	}
	
	public void DrawNextFrame(Canvas c) {
		if(mIsShow==true){
			c.drawText(mText, mDrawX, mDrawY, mPaint);
		    
		    NextFrame();
		}
	}			
	public void DrawCurrentFrame(Canvas c){
		if(mIsShow==true){
			c.drawText(mText, mDrawX, mDrawY, mPaint);
		}
	}
	public void NextFrame(){
		// The check comes before growing, so the last size drawn can exceed the maximum by one
		// step. With start 20, step 8 and max 60, the drawn sizes are 28, 36, 44, 52, 60 and 68,
		// and then the hint hides.
		if(mSizeCur>mSizeMax){
			mIsShow=false;
			return;
		}
		
		mSizeCur+=mSizeStp;
		mPaint.setTextSize(mSizeCur);
	    mFontMetrics=mPaint.getFontMetrics();
	    	
	    // Centers the text horizontally using its measured width at the new size.
	    mDrawX=(mScreen.mFaceRect.right-mPaint.measureText(mText))/2;
	    mDrawY=(mScreen.mFaceRect.bottom-mSizeStp)/2;		
	}
}
