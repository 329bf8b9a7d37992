/*
 * Loads and releases the game's drawing resources in two tiers, the main set and a per-level set,
 * each held in its own container field. LoadResMain fills the map and state-bar bitmaps through
 * the screen thread's getBitmap, loads weapons from the "weapons" raw XML when it is found, and
 * then loads the named master from "masters". LoadResLevel walks one level element and hands each
 * known child tag to the matching container. Both loaders return 1 on success and 0 on failure,
 * and FreeResAll frees both tiers.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

import com.quabetia.wareagle.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class GameLib {
	public static final int SPEEDMAX =25;
	Map_Ground mMapGround=new Map_Ground();
	State_Ground mStateGround=new State_Ground();
	Master_Ground mMasterGround=new Master_Ground();
	String mLevelName ="";
	String mLevelDes ="";
	Back_Ground mBackGround=new Back_Ground();
	BadCity_Ground mBadCityGround=new BadCity_Ground();
	Boss_Ground mBossGround=new Boss_Ground();
	SecretDoor_Ground mSecretDoorGround=new SecretDoor_Ground();
	Gifts_Lib mGifts=new Gifts_Lib();
	Foes_Lib mFoes=new Foes_Lib();
	public Weapons_Lib mWeaponsLib=new Weapons_Lib();

	public void FreeResAll()
	{
		FreeResMain();
		FreeResLevel();
	}
	
	public void FreeResMain()
	{
		mMapGround.free();
		mStateGround.free();
		mWeaponsLib.free();
		mMasterGround.free();
	}

	/**
	 * Returns 0 when masterName is not found in "masters" or the master fails to load, but a
	 * missing weapons file only skips the weapons. Bitmaps assigned before a failure stay
	 * assigned.
	 */
	public int LoadResMain(ScreenInfo mScreen,String masterName)
	{
		mMapGround.mMap_Back=mScreen.mThread.getBitmap(R.drawable.map_back);
		mMapGround.mMap_Frame=new Bitmap[2];
		mMapGround.mMap_Frame[0]=mScreen.mThread.getBitmap(R.drawable.map_frame1);
		mMapGround.mMap_Frame[1]=mScreen.mThread.getBitmap(R.drawable.map_frame2);
		
		mStateGround.mStateBar_Back=mScreen.mThread.getBitmap(R.drawable.statebar_back);
		mStateGround.mStateBar_Frame=mScreen.mThread.getBitmap(R.drawable.statebar_frame);
		mStateGround.mSpeedBar_Back=mScreen.mThread.getBitmap(R.drawable.speedbar_back);
		mStateGround.mSpeedBar_Frame=mScreen.mThread.getBitmap(R.drawable.speedbar_frame);
		mStateGround.mSpeedBar_Pointer=mScreen.mThread.getBitmap(R.drawable.speedbar_pointer);
		mStateGround.mSkillBar_Back=mScreen.mThread.getBitmap(R.drawable.skillbar_back);
		mStateGround.mSkillBar_Frame=mScreen.mThread.getBitmap(R.drawable.skillbar_frame);
		mStateGround.mSkillBar_Botton=mScreen.mThread.getBitmap(R.drawable.botton_none);
		mStateGround.mDirectBar_Back=mScreen.mThread.getBitmap(R.drawable.directbar_back);
		mStateGround.mDirectBar_Frame=mScreen.mThread.getBitmap(R.drawable.directbar_frame);
		// Each icon array is indexed by State_Ground's NONE and ACT ids, so State_Ground must
		// already hold arrays big enough for both ids.
		mStateGround.mBooldDrug_StateICO[State_Ground.BOOLDDRUG_STATEID_NONE]=mScreen.mThread.getBitmap(R.drawable.boolddrug_none);
		mStateGround.mBooldDrug_StateICO[State_Ground.BOOLDDRUG_STATEID_ACT]=mScreen.mThread.getBitmap(R.drawable.boolddrug_act);
		
		mStateGround.mPowerDrug_StateICO[State_Ground.POWERDRUG_STATEID_NONE]=mScreen.mThread.getBitmap(R.drawable.powerdrug_none);
		mStateGround.mPowerDrug_StateICO[State_Ground.POWERDRUG_STATEID_ACT]=mScreen.mThread.getBitmap(R.drawable.powerdrug_act);
		mStateGround.mAttackPower_StateICO[State_Ground.ATTACKPOWER_STATEID_NONE]=mScreen.mThread.getBitmap(R.drawable.attack_none);
		mStateGround.mAttackPower_StateICO[State_Ground.ATTACKPOWER_STATEID_ACT]=mScreen.mThread.getBitmap(R.drawable.attack_act);
		
		mStateGround.mDefendPower_StateICO[State_Ground.DEFENDPOWER_STATEID_NONE]=mScreen.mThread.getBitmap(R.drawable.defend_none);
		mStateGround.mDefendPower_StateICO[State_Ground.DEFENDPOWER_STATEID_ACT]=mScreen.mThread.getBitmap(R.drawable.defend_act);
		

		Element relem=mScreen.mThread.readRawXmlFile("weapons");
		if(relem!=null)
			mWeaponsLib.loadxml(mScreen, relem);
		

		// A null lookup result returns 0 before mMasterGround is touched.
		Element rMasterElemnt=GameXmlRader.GetElementByName(masterName, mScreen.mThread.readRawXmlFile("masters"));
		if(rMasterElemnt==null)
			return 0;
		else
			if(mMasterGround.loadxml(mScreen, rMasterElemnt)!=1)
				return 0;
		
		return 1;
	}
	
	/**
	 * System.gc() after the frees is only a request to the runtime to collect, not a guaranteed
	 * collection.
	 */
	public void FreeResLevel()
	{
		mBackGround.free();
		mBadCityGround.free();
		mSecretDoorGround.free();
		mBossGround.free();
		mFoes.free();
		mGifts.free();
		
		System.gc();
	}
	
	/**
	 * Child elements are handled in document order, text and other non-element nodes are skipped,
	 * and unknown tags are ignored. On the first section that fails, every level container is
	 * freed, including those already loaded, and 0 is returned. mLevelName and mLevelDes keep
	 * whatever was set before the failure.
	 */
	public int LoadResLevel(ScreenInfo mScreen,Element relem)
	{
		Element childNode=null;
		Element tempNode=null;
		NodeList childsNodes = relem.getChildNodes();		
		for (int j = 0; j < childsNodes.getLength(); j++) 
		{
			Node oj = childsNodes.item(j);
			if (oj.getNodeType() != Node.ELEMENT_NODE)
				continue;
			
			childNode = (Element) oj;
			if("fname".equals(childNode.getNodeName()))
			{
				// getFirstChild() is null for an empty element, so fname and fdes need text
				// content.
				mLevelName=childNode.getFirstChild().getNodeValue();
			}
			else if("fdes".equals(childNode.getNodeName()))
			{
				mLevelDes=childNode.getFirstChild().getNodeValue();
			}
			else if("fboss".equals(childNode.getNodeName()))
			{
				// The level names its boss only through the "boosname" attribute, and the boss
				// definition is looked up in the separate "bosss" raw XML file.
				tempNode=mScreen.mThread.readRawXmlFile("bosss");
				tempNode=GameXmlRader.GetElementByName(childNode.getAttribute("boosname"), tempNode);
				if(tempNode==null)
				{
					FreeResLevel();
					return 0;
				}
				else
					if(mBossGround.loadxml(mScreen, tempNode)!=1)
					{
						FreeResLevel();
						return 0;
					}
			}
			else if("ffoes".equals(childNode.getNodeName()))
			{
				if (mFoes.loadxml(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
			else if("fbadcity".equals(childNode.getNodeName()))
			{
				if (mBadCityGround.loadxml(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
			else if("fsecretdoor".equals(childNode.getNodeName()))
			{
				if (mSecretDoorGround.loadxml(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
			
			
			else if("fbackground".equals(childNode.getNodeName()))
			{

				if (mBackGround.loadxml(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
			else if("fgifts".equals(childNode.getNodeName()))
			{
				if (mGifts.loadxml(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
			else if("master".equals(childNode.getNodeName()))
			{
				// This tag goes to loadlevelset rather than loadxml, acting on the same
				// mMasterGround that LoadResMain loads.
				if (mMasterGround.loadlevelset(mScreen, childNode)!=1)
				{
					FreeResLevel();
					return 0;	
				}
			}
		}
		
		return 1;	
	}	
	

}
