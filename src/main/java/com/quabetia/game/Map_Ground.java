/*
 * Holds a background bitmap and an array of layer bitmaps; free recycles them and drops both
 * references.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

class Map_Ground
{
	Bitmap		mMap_Back	= null;			// 背景图
	Bitmap[]	mMap_Frame	= null;			// 地图层1

	public Map_Ground()
	{

	}

	public void free()
	{
		if(mMap_Back != null)
		{
			mMap_Back.recycle();
		}
		if(mMap_Frame != null)
		{
			for(Bitmap tm : mMap_Frame)
			{
				tm.recycle();
			}
		}
		mMap_Back = null;
		mMap_Frame = null;
	}
}
