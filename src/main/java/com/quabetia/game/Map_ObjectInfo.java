/*
 * Plain holder for an inner paint, an outer paint and a radius.
 */
package com.quabetia.game;

import android.graphics.Paint;

class Map_ObjectInfo
{
	public Map_ObjectInfo()
	{

	}

	Paint	mInPaint	= null;
	Paint	mOutPaint	= null;
	float	mRadius		= 2;
}
