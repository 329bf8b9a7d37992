/*
 * Describes a craft from XML: its stats, blood-bar bounds, four sprite sets, three effect frame
 * sets, two sound IDs and its list of weapons. loadxml reads a full definition. loadlevelset then
 * overwrites only numeric stats and adds weapons not yet in the list built by loadxml. Fields keep
 * their defaults when an element is absent. Weapons are looked up in the shared weapons library
 * reached through mScreen, so that library must be filled before either loader runs. In loadxml, a
 * failed sprite-set load calls free and returns 0.
 */
package com.quabetia.game;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Master_Ground
{
	public Master_Ground()
	{

	}

	/**
	 * Releases the sprite sets and effect frames and empties the weapon list; stats and sound IDs
	 * keep their values. Weapons are only dropped from the list here, not freed, because they come
	 * from the shared library.
	 */
	public void free()
	{
		mLeftFly.free();
		mRightFly.free();
		mLostFly.free();
		mTrunAct.free();

		mHurtEffect.free();
		mFillBooldEffect.free();
		mFillPowerEffect.free();
		mWeaponLibList.clear();
	}

	/**
	 * Walks the direct children in document order and skips non-element nodes such as whitespace
	 * text. It dispatches on the tag name, and a tag that appears twice leaves the later value.
	 * Returns 1 unless one of the four sprite sets fails to load.
	 */
	public int loadxml(ScreenInfo mScreen, Element ele)
	{
		Node pNote;

		NodeList p = ele.getChildNodes();
		for(int i = 0; i < p.getLength(); i++)
		{
			pNote = p.item(i);
			if(pNote.getNodeType() == Node.ELEMENT_NODE)
			{
				Element pElement = (Element)pNote;

				if("fname".equals(pElement.getNodeName()))
				{
					// Text elements must have a text child; for an empty element getFirstChild
					// returns null and the getNodeValue call throws.
					mMasterName = pElement.getFirstChild().getNodeValue();
				}
				else if("fdes".equals(pElement.getNodeName()))
				{
				}
				else if("fbooldcount".equals(pElement.getNodeName()))
				{
					// The text is parsed as an integer even though the field is a float, so "5000"
					// gives 5000.0 while "5000.5" throws a NumberFormatException.
					mBloodCount = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fpowercount".equals(pElement.getNodeName()))
				{
					mPowerCount = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fbooldbar".equals(pElement.getNodeName()))
				{
					// Blood-bar bounds come from the bl, br, bt and bb attributes rather than from
					// text content, and each must parse as an integer.
					mBloodBar.mBloodBarL = new Integer(pElement.getAttribute("bl")).intValue();
					mBloodBar.mBloodBarR = new Integer(pElement.getAttribute("br")).intValue();
					mBloodBar.mBloodBarT = new Integer(pElement.getAttribute("bt")).intValue();
					mBloodBar.mBloodBarB = new Integer(pElement.getAttribute("bb")).intValue();
				}
				else if("frubdownhure".equals(pElement.getNodeName()))
				{
					mRubdownHurt = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fspeedmin".equals(pElement.getNodeName()))
				{
					mSpeedMin = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fspeedmax".equals(pElement.getNodeName()))
				{
					mSpeedMax = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fattackpower".equals(pElement.getNodeName()))
				{
					mAttackPower = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fdefendpower".equals(pElement.getNodeName()))
				{
					mDefendPower = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fleft_flys".equals(pElement.getNodeName()))
				{
					// A failure in any of the four sprite sets aborts the load. free then releases
					// all of them and clears the weapon list, while stats already parsed keep
					// their new values.
					if(mLeftFly.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("fright_flys".equals(pElement.getNodeName()))
				{
					if(mRightFly.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("flost_flys".equals(pElement.getNodeName()))
				{
					if(mLostFly.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("ftrun_acts".equals(pElement.getNodeName()))
				{
					if(mTrunAct.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("fhurt_effects".equals(pElement.getNodeName()))
				{
					// The effect loaders' return value is not checked; each one reads six frames
					// named from frname plus 1 to 6.
					mHurtEffect.loadres(mScreen, pElement.getAttribute("frname"));
				}
				else if("ffillboold_effects".equals(pElement.getNodeName()))
				{
					mFillBooldEffect.loadres(mScreen, pElement.getAttribute("frname"));
				}
				else if("ffillpower_effects".equals(pElement.getNodeName()))
				{
					mFillPowerEffect.loadres(mScreen, pElement.getAttribute("frname"));
				}
				else if("flostsound".equals(pElement.getNodeName()))
				{
					// Sound names are turned into IDs by the sound manager; if the element is
					// missing, the ID stays -1.
					mLostSoundID = mScreen.mSound.getSoundFileID(pElement.getFirstChild().getNodeValue());
				}
				else if("fchangeweaponsound".equals(pElement.getNodeName()))
				{
					mChangeWeaponSoundID = mScreen.mSound.getSoundFileID(pElement.getFirstChild().getNodeValue());
				}
				else if("fweapons".equals(pElement.getNodeName()))
				{
					NodeList pp = pElement.getChildNodes();
					for(int ii = 0; ii < pp.getLength(); ii++)
					{
						Node ppe = pp.item(ii);
						if(ppe.getNodeType() == Node.ELEMENT_NODE)
						{
							// Each child's text names a weapon in the shared library; a name for
							// which the library returns null is skipped without error.
							Weapon_Ground pWeapon = mScreen.mThread.mGameLib.mWeaponsLib.getWeapon(((Element)ppe).getFirstChild().getNodeValue());
							if(pWeapon != null)
							{
								// Inserting at index 0 reverses the order, so XML listing A then B
								// yields [B, A]. Duplicates are not checked here, so listing a
								// weapon twice adds it twice.
								mWeaponLibList.add(0, pWeapon);
							}
						}
					}
				}
				else if("fboolddrug".equals(pElement.getNodeName()))
				{
					mBooldDrug = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("frotatestepmin".equals(pElement.getNodeName()))
				{
					mRotateStepMin = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("frotatestepmax".equals(pElement.getNodeName()))
				{
					mRotateStepMax = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fpowerdrug".equals(pElement.getNodeName()))
				{
					mPowerDrug = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fweaponuseinterval".equals(pElement.getNodeName()))
				{
					mWeaponUseInterval = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
			}
		}
		return 1;
	}

	//更新个人参数
	public int loadlevelset(ScreenInfo mScreen, Element ele)
	{
		// Applies a level's overrides to a craft that loadxml has already filled. It changes only
		// the numeric stats and the weapon list, leaving sprites, effects, blood bar and sounds
		// alone, and always returns 1 unless parsing throws.
		Node pNote;
		NodeList p = ele.getChildNodes();
		for(int i = 0; i < p.getLength(); i++)
		{
			pNote = p.item(i);
			if(pNote.getNodeType() == Node.ELEMENT_NODE)
			{
				Element pElement = (Element)pNote;

				if("fbooldcount".equals(pElement.getNodeName()))
				{
					mBloodCount = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fpowercount".equals(pElement.getNodeName()))
				{
					mPowerCount = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				// This starts a new if chain instead of continuing the one above. Each element has
				// exactly one tag name, so at most one branch across the three chains matches.
				if("fspeedmin".equals(pElement.getNodeName()))
				{
					mSpeedMin = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fspeedmax".equals(pElement.getNodeName()))
				{
					mSpeedMax = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fattackpower".equals(pElement.getNodeName()))
				{
					mAttackPower = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fdefendpower".equals(pElement.getNodeName()))
				{
					mDefendPower = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}

				if("fweapons".equals(pElement.getNodeName()))
				{
					NodeList pp = pElement.getChildNodes();
					for(int ii = 0; ii < pp.getLength(); ii++)
					{
						Node ppe = pp.item(ii);
						if(ppe.getNodeType() == Node.ELEMENT_NODE)
						{
							Weapon_Ground pWeapon = mScreen.mThread.mGameLib.mWeaponsLib.getWeapon(((Element)ppe).getFirstChild().getNodeValue());

							// The indexOf check keeps a weapon that is already in the list from
							// being added again, so applying the same level twice does not grow
							// the list. New weapons still go to the front.
							if(pWeapon != null && mWeaponLibList.indexOf(pWeapon) == -1) mWeaponLibList.add(0, pWeapon);
						}
					}
				}
				else if("fboolddrug".equals(pElement.getNodeName()))
				{
					mBooldDrug = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("frotatestepmin".equals(pElement.getNodeName()))
				{
					mRotateStepMin = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("frotatestepmax".equals(pElement.getNodeName()))
				{
					mRotateStepMax = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fpowerdrug".equals(pElement.getNodeName()))
				{
					mPowerDrug = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fweaponuseinterval".equals(pElement.getNodeName()))
				{
					mWeaponUseInterval = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
			}
		}
		return 1;
	}

	String					mMasterName		= "";

	Bitmaps_Ground			mLeftFly		= new Bitmaps_Ground();		// 左飞图
	Bitmaps_Ground			mRightFly		= new Bitmaps_Ground();		// 右飞图
	Bitmaps_Ground			mLostFly		= new Bitmaps_Ground();		// 坠毁图

	Bitmaps_Ground			mTrunAct		= new Bitmaps_Ground();		// 待机图

	BooldBar_Ground			mBloodBar		= new BooldBar_Ground();

	HurtEffect_Ground		mFillBooldEffect	= new HurtEffect_Ground();
	HurtEffect_Ground		mFillPowerEffect	= new HurtEffect_Ground();
	HurtEffect_Ground		mHurtEffect		= new HurtEffect_Ground();

	/**
	 * Index 0 holds the weapon that was added most recently.
	 */
	public ArrayList<Weapon_Ground>	mWeaponLibList	= new ArrayList<Weapon_Ground>();

	/**
	 * Defaults used when the XML omits the matching element; both loaders overwrite them.
	 */
	float					mBloodCount		= 5000;							// 血量
	float					mPowerCount		= 2000;							// 内力(气力、法力)

	float					mRubdownHurt		= 20.0f;						//翻滚伤害

	/**
	 * The minimum and maximum are read from separate elements, and either loader can change one
	 * without the other.
	 */
	float					mSpeedMin		= 1.0f;
	float					mSpeedMax		= 2.0f;

	float					mRotateStepMin		= 1.0f;
	float					mRotateStepMax		= 12.0f;

	int					mBooldDrug		= 5;								// 血补充数量
	int					mPowerDrug		= 2;								// 能量补充数量

	float					mAttackPower		= 3.0f;
	float					mDefendPower		= 0.1f;						// 降低伤敌比

	/**
	 * Both stay -1 unless loadxml finds the matching sound element.
	 */
	int					mLostSoundID		= -1;
	int					mChangeWeaponSoundID	= -1;

	/**
	 * Stays 0 unless fweaponuseinterval is given; both loaders can set it.
	 */
	int					mWeaponUseInterval	= 0;
}
