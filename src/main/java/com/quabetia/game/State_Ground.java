/*
 * Holds the HUD bitmaps and default layout numbers for the state, speed, direction and skill bars,
 * plus two-frame icons for the blood-drug, power-drug, attack and defend states. The NONE and ACT
 * constants are 0 and 1, the same range as the two slots of each icon array. free is the only
 * method; it releases every bitmap field.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

class State_Ground
{
	public static final int	DEFENDPOWER_STATEID_NONE	= 0;							// 活动标记
	public static final int	DEFENDPOWER_STATEID_ACT	= 1;							// 活动标记

	public static final int	ATTACKPOWER_STATEID_NONE	= 0;							// 活动标记
	public static final int	ATTACKPOWER_STATEID_ACT	= 1;							// 活动标记

	public static final int	POWERDRUG_STATEID_NONE	= 0;							// 活动标记
	public static final int	POWERDRUG_STATEID_ACT		= 1;							// 活动标记

	public static final int	BOOLDDRUG_STATEID_NONE	= 0;							// 活动标记
	public static final int	BOOLDDRUG_STATEID_ACT		= 1;							// 活动标记

	public State_Ground()
	{

	}

	/**
	 * Each bitmap is recycled only when non-null and its field is then set to null, so a second
	 * call to free finds nothing left and does no work.
	 */
	public void free()
	{
		if(mSkillBar_Back != null)mSkillBar_Back.recycle();				// 技能背景
		if(mSkillBar_Frame != null)mSkillBar_Frame.recycle();			// 技能前框
		if(mSkillBar_Botton != null)mSkillBar_Botton.recycle();		// 技能底
		mSkillBar_Back = null;
		mSkillBar_Frame = null;
		mSkillBar_Botton = null;

		if(mStateBar_Back != null)mStateBar_Back.recycle();			// 背景
		if(mStateBar_Frame != null)mStateBar_Frame.recycle();			// 前框

		if(mSpeedBar_Back != null)mSpeedBar_Back.recycle();			// 背景
		if(mSpeedBar_Frame != null)mSpeedBar_Frame.recycle();			// 前框
		if(mSpeedBar_Pointer != null)mSpeedBar_Pointer.recycle();		// 指示器

		mStateBar_Back = null;
		mStateBar_Frame = null;

		mSpeedBar_Back = null;
		mSpeedBar_Frame = null;
		mSpeedBar_Pointer = null;

		if(mDirectBar_Back != null)mDirectBar_Back.recycle();			// 背景
		if(mDirectBar_Frame != null)mDirectBar_Frame.recycle();		// 前框

		mDirectBar_Back = null;
		mDirectBar_Frame = null;

		// Each loop runs twice because every icon array is created with two slots.
		for(int i = 0; i < 2; i++)
		{
			if(mBooldDrug_StateICO[i] != null)
			{
				mBooldDrug_StateICO[i].recycle();
				mBooldDrug_StateICO[i] = null;
			}
		}

		for(int i = 0; i < 2; i++)
		{
			if(mPowerDrug_StateICO[i] != null)
			{
				mPowerDrug_StateICO[i].recycle();
				mPowerDrug_StateICO[i] = null;
			}
		}

		for(int i = 0; i < 2; i++)
		{
			if(mAttackPower_StateICO[i] != null)
			{
				mAttackPower_StateICO[i].recycle();
				mAttackPower_StateICO[i] = null;
			}
		}

		for(int i = 0; i < 2; i++)
		{
			if(mDefendPower_StateICO[i] != null)
			{
				mDefendPower_StateICO[i].recycle();
				mDefendPower_StateICO[i] = null;
			}
		}
	}

	String	mTitleText			= "";

	Bitmap	mStateBar_Back		= null;								// 背景
	Bitmap	mStateBar_Frame		= null;								// 前框

	/**
	 * Default state-bar size and the top, left and width of its three rows; only the third row has
	 * its own height, and the first two share mStateBar_UnitH.
	 */
	int		mStateBar_W			= 80;
	int		mStateBar_H			= 84;

	int		mStateBar_UnitH		= 15;
	int		mStateBar_UnitT1	= 14;
	int		mStateBar_UnitL1	= 5;
	int		mStateBar_UnitW1	= 70;

	int		mStateBar_UnitT2	= 44;
	int		mStateBar_UnitL2	= 5;
	int		mStateBar_UnitW2	= 70;

	int		mStateBar_UnitT3	= 68;
	int		mStateBar_UnitL3	= 6;
	int		mStateBar_UnitW3	= 31;
	int		mStateBar_UnitH3	= 15;

	Bitmap	mSpeedBar_Back		= null;								// 背景
	Bitmap	mSpeedBar_Frame	= null;								// 前框
	Bitmap	mSpeedBar_Pointer	= null;								// 指示器

	int		mSpeedBar_H			= 94;
	int		mSpeedBar_W			= 97;
	/**
	 * Both start at 0; nothing in this class sets them.
	 */
	int		mSpeedBar_CenterX	= 0;
	int		mSpeedBar_CenterY	= 0;

	Bitmap	mDirectBar_Back	= null;								// 背景
	Bitmap	mDirectBar_Frame	= null;								// 前框
	int		mDirectBar_H		= 117;
	int		mDirectBar_W		= 113;

	Bitmap		mSkillBar_Back		= null;								// 技能背景
	Bitmap		mSkillBar_Frame		= null;								// 技能前框
	Bitmap		mSkillBar_Botton	= null;								// 技能底

	/**
	 * Each of these four arrays has two slots that free recycles one by one.
	 */
	Bitmap[]	mBooldDrug_StateICO	= new Bitmap[2];								// 血补给激活图标
	Bitmap[]	mPowerDrug_StateICO	= new Bitmap[2];								// 能量补给激活图标
	Bitmap[]	mAttackPower_StateICO	= new Bitmap[2];								// 攻击力激活图标
	Bitmap[]	mDefendPower_StateICO	= new Bitmap[2];								// 防御力激活图标
}
