/*
 * Loads and releases a fixed set of six effect frames whose resource names share one prefix.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

class HurtEffect_Ground
{
	public static final int	COUNT	= 6;
	Bitmap[]				mBitmaps	= new Bitmap[COUNT];

	public void free()
	{
		for(int i = 0; i < COUNT; i++)
		{
			if(mBitmaps[i] != null)
			{
				mBitmaps[i].recycle();
				mBitmaps[i] = null;
			}
		}
	}

	public int loadres(ScreenInfo mScreen, String rfname)
	{
		for(int i = 0; i < COUNT; i++)
		{
			// Frame names are the prefix plus 1 to 6, so "hurt" yields "hurt1" through "hurt6";
			// the method returns 1 whatever getBitmap gives back.
			mBitmaps[i] = mScreen.mThread.getBitmap(rfname + Integer.toString(i + 1));
		}
		return 1;
	}
}
