/*
 * Holds four bitmaps loaded by name as rfname1 to rfname4; loadres returns 1 even if some come
 * back null, and free recycles and clears them.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

class AmmoTail_Ground
{
	public static final int AMMOTAIL_COUNT = 4;
	
	Bitmap[]	mBitmaps = new Bitmap[AMMOTAIL_COUNT];
	
	public void free(){
		for(int i=0;i<AMMOTAIL_COUNT;i++){
			if (mBitmaps[i] != null) mBitmaps[i].recycle();
			mBitmaps[i] = null;
		}
	}

	public int loadres(ScreenInfo mScreen,String rfname){
		for(int k=0;k<AMMOTAIL_COUNT;k++)
		{
			mBitmaps[k] = mScreen.mThread.getBitmap(rfname+Integer.toString(k+1));
		}
		
		
		return 1;
	}
}
