/*
 * Base for drawable game objects, holding position, radii, blood, attack and defence factors, a
 * weapon, minimap info and an EffectPlayer for overlay animations. The draw, scan and zero-blood
 * methods are empty here and are overridden elsewhere. BloodHurt subtracts damage, queues a hit
 * animation, and clamps blood at 0. EffectPlayer keeps a capped list of ePlayer animations that
 * remove themselves when they end.
 */
package com.quabetia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

class GamePart_Object {
	/**
	 * A single static matrix shared by every object and subclass.
	 */
	protected static final Matrix mMatrix = new Matrix();
	/**
	 * Shared by all EffectPlayer loops, and stepped back by ePlayer when it removes itself during
	 * a loop.
	 */
	private static int mTempI =0;
	public ScreenInfo mScreen =null;
	public float mX =0;
	public float mY =0;
	public float mDrawX =0;
	public float mDrawY =0;

	public float mRadiusX =0;
	public float mRadiusY =0;

	protected Bitmaps_Ground mCurImgs=null;
	protected int mIndex=0;
	protected EffectPlayer mEPlayers=null;
	public float mBloodNum =0;
	protected float mRotate =0;
	protected float mSpeed =0;
	protected float mRotateStep =10;
	public GamePart_Weapon mWeapon=null;
	public float mAttackPowerNum =1;
	/**
	 * Incoming damage is multiplied by this factor, so values below 1 reduce it.
	 */
	public float mDefendPowerNum =1;
	
	public int mCurrentByLockedNum=0;
	public int mCurrentByAttackNum=0;
	
	public Map_ObjectInfo mMapInfo =null;
	public boolean mIsCombatant =true;
	
	public int mFrameRate =1;
	
	
	GamePart_Object(ScreenInfo sen,int  eplaymax,Map_ObjectInfo mapinfo,boolean isCom)
	{
		mScreen =sen;
		mEPlayers=new EffectPlayer(eplaymax);
		mMapInfo =mapinfo;
		mIsCombatant =isCom;
	}
	
	public void DrawNextFrame(Canvas c)
	{
		
	}
	
	public void DrawCurrentFrame(Canvas c)
	{
		
	}
	
	public void BloodHurt(float bloodnum,HurtEffect_Ground mhurtlib)
	{
		// Blood that is already 0 is skipped, so OnBooldZero runs only when blood crosses to 0.
		// For example, blood 10, defence 0.5 and a hit of 30 give 10 − 15 = −5, which is clamped
		// to 0 before OnBooldZero is called.
		if(mBloodNum!=0)
		{
			mBloodNum-=mDefendPowerNum*bloodnum;
			// Each hit effect runs its COUNT frames at a random offset within half a radius of the
			// centre.
			mEPlayers.AddPlayEffect(mhurtlib.mBitmaps, HurtEffect_Ground.COUNT, mRadiusX*0.5f-(float)Math.random()*mRadiusX, mRadiusY*0.5f-(float)Math.random()*mRadiusY);
			if(mBloodNum<=0)
			{
				mBloodNum=0;
				OnBooldZero();
			}
		}		
	}
	
	public void AttackScan(GamePart_Object tObj)
	{
		
	}
		
	public void OnBooldZero()
	{
		
	}
	
	public void Destory()
	{
		mEPlayers.Destory();
	}
	
	
    static class EffectPlayer
    {
	    protected ArrayList<ePlayer> mEffectPlayers=new ArrayList<ePlayer>();	
	    /**
	     * Replaced by the constructor argument.
	     */
	    protected int mEffectPlayerMaxNum=5;
	    public EffectPlayer(int maxnum)
	    {
	    	mEffectPlayerMaxNum=maxnum;
	    }
	    public void AddPlayEffect(Bitmap[] bitmaps,int count,float offsetx,float offsety)
	    {
	    	// Effects over the cap are dropped, not queued.
	    	if(mEffectPlayers.size()<mEffectPlayerMaxNum)
	    		mEffectPlayers.add(new ePlayer(bitmaps, count,offsetx,offsety));
	    }
	    public void DrawNextFrame(Canvas c,float x,float y)
	    {

	    	// This loop relies on a finishing ePlayer removing itself and decrementing the shared
	    	// mTempI.
	    	for(mTempI=0;mTempI<mEffectPlayers.size();mTempI++)
	    		mEffectPlayers.get(mTempI).DrawNextFrame(c,x,y);
	    }
	    public void DrawCurrentFrame(Canvas c,float x,float y)
	    {
	    	for(mTempI=0;mTempI<mEffectPlayers.size();mTempI++)
	    		mEffectPlayers.get(mTempI).DrawCurrentFrame(c,x,y);
	    }
	    
	    public void Destory()
	    {
	    	mEffectPlayers.clear();
	    }
	    
	    /**
	     * An inner class, so each player can reach its owner's list to remove itself.
	     */
	    class ePlayer
	    {
	    	private Bitmap[] mBitmaps=null;
	    	private int mCount=1;
	    	private int mIndex=0;
	    	private float mOffsetX =0;
	    	private float mOffsetY =0;
	    	
	    	ePlayer(Bitmap[] bitmaps,int count,float offsetx,float offsety)
	    	{
	    		mBitmaps=bitmaps;
	    		mCount=count;
	    		mIndex=0;
	    		mOffsetX =offsetx;
	    		mOffsetY =offsety;
	    	}
	    	
	    	/**
	    	 * Advances one frame first. When the end is reached the player removes itself from the
	    	 * shared list without drawing, and steps the caller's loop index back so the next player
	    	 * is not skipped.
	    	 */
	    	public void DrawNextFrame(Canvas c,float x,float y)
	    	{
	    		mIndex++;
	    		// With count 3, the first two calls draw frames 1 and 2, and the third reaches 3
	    		// and removes the player. Frame 0 is only drawn by DrawCurrentFrame.
	    		if(mIndex==mCount)
	    		{
	    			mEffectPlayers.remove(this);
	    			mTempI--;
	    		}
				else
	    			c.drawBitmap(mBitmaps[mIndex], mOffsetX +x-mBitmaps[mIndex].getWidth()/2, mOffsetY +y-mBitmaps[mIndex].getHeight()/2, null);
	    	}
	    	public void DrawCurrentFrame(Canvas c,float x,float y)
	    	{
	    		c.drawBitmap(mBitmaps[mIndex], mOffsetX +x-mBitmaps[mIndex].getWidth()/2, mOffsetY +y-mBitmaps[mIndex].getHeight()/2, null);
	    	}
	    	
	    }
    }
    
    
}
