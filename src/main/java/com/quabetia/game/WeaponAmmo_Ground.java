/*
 * Reads one ammo type from XML: damage, launch offset, speed, lifetime, tracking settings, start
 * and end sound IDs, an optional tail, a hurt effect and three sprite sets for launch, flight and
 * explosion. The child elements are read in document order, and a tag that appears twice leaves
 * the later value. If any of the three sprite sets fails to load, free releases everything and
 * loadxml returns 0.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class WeaponAmmo_Ground
{
	public WeaponAmmo_Ground()
	{

	}

	/**
	 * Releases the three sprite sets and the hurt-effect frames; the numeric settings keep their
	 * current values.
	 */
	public void free()
	{
		mStart.free();
		mRun.free();
		mEnd.free();
		mHurtEffect.free();
	}

	/**
	 * Returns 1 unless a sprite set fails. Elements need text content, because an element with no
	 * child makes getFirstChild return null, and the call on it then throws.
	 */
	public int loadxml(ScreenInfo mScreen, Element ele)
	{
		Node pNote;

		NodeList	p	= ele.getChildNodes();
		for(int i = 0; i < p.getLength(); i++)
		{
			pNote = p.item(i);
			if(pNote.getNodeType() == Node.ELEMENT_NODE)
			{
				Element pElement = (Element)pNote;

				if("fbooldloss".equals(pElement.getNodeName()))
				{
					mBooldLoss = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fspoutoffsetrotate".equals(pElement.getNodeName()))
				{
					mSpoutOffsetRotate = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fshootspeed".equals(pElement.getNodeName()))
				{
					mShootSpeed = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fshootlivetime".equals(pElement.getNodeName()))
				{
					// Lifetime and agility are parsed as integers, so text such as "2000.0" throws
					// a NumberFormatException.
					mShootLiveTime = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fshoottrack_agility".equals(pElement.getNodeName()))
				{
					mShootTrack_Agility = new Integer(pElement.getFirstChild().getNodeValue()).intValue();
				}
				else if("fshoottrack_rotatestep".equals(pElement.getNodeName()))
				{
					mShootTrack_RotateStep = new Float(pElement.getFirstChild().getNodeValue()).floatValue();
				}
				else if("fsoundid_start".equals(pElement.getNodeName()))
				{
					// The sound manager turns a file name into an ID; when the element is missing,
					// the defaults of 0 and 1 remain.
					mSoundID_START = mScreen.mSound.getSoundFileID(pElement.getFirstChild().getNodeValue());
				}
				else if("fsoundid_end".equals(pElement.getNodeName()))
				{
					mSoundID_END = mScreen.mSound.getSoundFileID(pElement.getFirstChild().getNodeValue());
				}
				else if("fammotail".equals(pElement.getNodeName()))
				{
					// Each fammotail element replaces the tail with a new one. With no such
					// element, mAmmoTail stays null.
					mAmmoTail = new AmmoTail_Ground();
					mAmmoTail.loadres(mScreen, pElement.getAttribute("frname"));
				}
				else if("fhurteffect".equals(pElement.getNodeName()))
				{
					mHurtEffect.loadres(mScreen, pElement.getAttribute("frname"));
				}
				else if("fstarts".equals(pElement.getNodeName()))
				{
					// Any sprite-set failure frees the other two sets as well, including sets that
					// were already loaded.
					if(mStart.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("fruns".equals(pElement.getNodeName()))
				{
					if(mRun.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("fends".equals(pElement.getNodeName()))
				{
					if(mEnd.loadXml(mScreen, pElement) != 1)
					{
						free();
						return 0;
					}
				}
				else if("fshootishitclose".equals(pElement.getNodeName()))
				{
					// Boolean(String) gives true only for "true" in any letter case, so "1" or
					// "yes" reads as false.
					mShootIsHitClose = new Boolean(pElement.getFirstChild().getNodeValue()).booleanValue();
				}
				else if("fshootisroate".equals(pElement.getNodeName()))
				{
					mShootIsRoate = new Boolean(pElement.getFirstChild().getNodeValue()).booleanValue();
				}
			}
		}
		return 1;
	}

	Bitmaps_Ground	mStart				= new Bitmaps_Ground();	// 发射图
	Bitmaps_Ground	mRun				= new Bitmaps_Ground();	// 飞行图
	Bitmaps_Ground	mEnd				= new Bitmaps_Ground();	// 爆炸图
	HurtEffect_Ground	mHurtEffect			= new HurtEffect_Ground();

	float			mBooldLoss			= 200;					// 血量消耗
	float			mSpoutOffsetRotate	= -10.0f;				// 方向 偏移
	float			mShootSpeed			= 17;					// 导弹 移动速度

	int			mShootLiveTime		= 2000;

	boolean		mShootIsHitClose		= true;					// 是否同时 击中几个飞机
	boolean		mShootIsRoate			= true;					// 是否有 方向旋转值
	int			mShootTrack_Agility	= 100;					// 目标跟踪灵敏

	float			mShootTrack_RotateStep	= 20;
	/**
	 * Null unless the XML supplies an fammotail element.
	 */
	AmmoTail_Ground	mAmmoTail				= null;

	int			mSoundID_START			= 0;
	int			mSoundID_END			= 1;
}
