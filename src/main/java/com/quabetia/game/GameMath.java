/*
 * Static helpers for headings in degrees, where 0 points up and angles grow clockwise on screen,
 * plus a box overlap test. Both shift methods step a heading toward a target by at most mSize,
 * choosing the shorter way round the circle. They also write the shared static mTempAng.
 */
package com.quabetia.game;

final class GameMath {
	public static final double mTPI   =               ((Math.PI)/180);
	public static float mTempAng=0;
	
	/**
	 * x = r·sin(π − a·π/180) = r·sin(a), so a = 90 gives x = r.
	 */
	public static final double DoAnglePointX(float mr,float ma)
	{
		return mr * Math.sin(Math.PI+(-ma*mTPI));
	}
	
	/**
	 * y = r·cos(π − a) = −r·cos(a), so a = 0 gives y = −r, which is up when screen y grows
	 * downward.
	 */
	public static final double DoAnglePointY(float mr,float ma)
	{
		return mr * Math.cos(Math.PI+(-ma*mTPI));
	}
	
	/**
	 * atan2 gives −180..180 from the +x axis, and +450 then %360 maps it to 0..360 with 0 up. For
	 * a target straight above, −90 + 450 = 360, which becomes 0. For a target to the right, 0 +
	 * 450 becomes 90.
	 */
	public static final float DoPositionRelativeAngle(float mX,float mY,float tX,float tY)
	{
		return (float) ((450+ Math.atan2(tY-mY, tX-mX)*(180.0/Math.PI))%360) ;
	}
	
	/**
	 * Each step adds 0.1 after the modulo, and results at or below 0 are raised by 359.
	 */
	public static final  float DoAngleShortPathShift1(float mAngle,float mToAngle,float mSize)
	{
		mTempAng=mToAngle-mAngle;
		if(mTempAng<-180)
		{
			mAngle=((mAngle+mSize)%360)+0.1f;
		}
		else
			if(mTempAng<0)
			{
				mAngle=((mAngle-mSize)%360)+0.1f;
				if(mAngle<=0)
					mAngle+=359;
				if (mAngle < mToAngle)
					mAngle=mToAngle;
			}
		else
			if(mTempAng>180)
			{
				mAngle=((mAngle-mSize)%360)+0.1f;
				if(mAngle<=0)
					mAngle+=359;
			}
		else
			if(mTempAng>0)
			{
				mAngle=((mAngle+mSize)%360)+0.1f;
				if (mAngle > mToAngle)
					mAngle=mToAngle;
			}
		
		return mAngle;
	}
	
	public static final  float DoAngleShortPathShift(float mAngle,float mToAngle,float mSize)
	{		
		mTempAng=mToAngle-mAngle;
		// A difference below −180 means increasing is shorter. With angle 350, target 10 and size
		// 15, the angle becomes 365 and then 5. On the next call it becomes 20, which is clamped
		// to 10. A difference of exactly ±180 falls to the plain decrease or increase branch.
		if(mTempAng<-180)
		{
			mAngle+=mSize;
			if (mAngle > mToAngle+360)
				mAngle=mToAngle;
			mAngle%=360;
		}
		else
			if(mTempAng<0)
			{
				mAngle-=mSize;
				if (mAngle < mToAngle)
					mAngle=mToAngle;
			}
		else
			if(mTempAng>180)
			{
				mAngle-=mSize;
				if (mAngle < mToAngle-360)
					mAngle=mToAngle;
				mAngle=(mAngle+360)%360;
			}			
		else
			if(mTempAng>0)
			{
				mAngle+=mSize;
				if (mAngle > mToAngle)
					mAngle=mToAngle;
			}		
		return mAngle;
	}

	/**
	 * This is an axis-aligned box test, not a circle test. Each object's box uses its own radii.
	 */
	public static final boolean DoCircleIsOverlap(float mX1,float mY1,float mX1Radius,float mY1Radius,float mX2,float mY2,float mX2Radius,float mY2Radius)
	{
		// Strict comparisons mean boxes that only touch at an edge do not overlap.
		if((mX2+mX2Radius>mX1-mX1Radius) && (mX2-mX2Radius<mX1+mX1Radius) && (mY2+mY2Radius>mY1-mY1Radius) && (mY2-mY2Radius<mY1+mY1Radius))
			return true;
		return false;
	
	}
	
	public static final boolean DoAngleIsValid(float mStartAngle,float mTargetAngle,float mBoundAngle)
	{
		// Only the clockwise side is tested, with a single +360 wrap, so inputs should lie within
		// 0..360. For example, start 350 and target 20 give −330 + 360 = 30, which is true for a
		// bound of 45.
		float diffAng=mTargetAngle-mStartAngle;
		if(diffAng<0)
			diffAng+=360;		
		if(diffAng<mBoundAngle)
			return true;
		
		return false;
	}
}
