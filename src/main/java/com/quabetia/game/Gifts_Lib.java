package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the gift list and its cumulative rate table; both arrays stay GIFTCOUNT long and are
 * indexed together.
 */
class Gifts_Lib
{
	public int			GIFTCOUNT			= 0;
	public int			mGiftRate			= 50;	// 刨出礼物的概率

	public Gift_Ground	mGiftGround[]		= null;
	private int[]		mGiftRates			= null;	// 礼物出现概率表

	public Gifts_Lib()
	{

	}

	public void free()
	{
		if(mGiftGround != null)
		{
			for(int i = 0; i < GIFTCOUNT; i++)
			{
				if(mGiftGround[i] != null)mGiftGround[i].free();
			}
			GIFTCOUNT = 0;
			mGiftGround = null;
			mGiftRates = null;
		}
	}

	public int loadxml(ScreenInfo mScreen, Element ele)
	{
		// Both counts come straight from attributes; a missing or non-numeric attribute throws
		// NumberFormatException here.
		GIFTCOUNT = new Integer(ele.getAttribute("gcount"));
		mGiftRate = new Integer(ele.getAttribute("frate"));
		mGiftGround = new Gift_Ground[GIFTCOUNT];
		mGiftRates = new int[GIFTCOUNT];

		Element rootele = mScreen.mThread.readRawXmlFile("gifts");
		if(rootele == null)
		{
			free();
			return 0;
		}

		NodeList p = ele.getChildNodes();
		int cID = 0;
		// Rate counts down from 100 so each entry stores a running threshold, e.g. frates 30 and
		// 20 give thresholds 70 and 50.
		int Rate = 100;
		// Stops at GIFTCOUNT even if the XML lists more children, so extra entries are ignored.
		for(int i = 0; i < p.getLength() && cID < GIFTCOUNT; i++)
		{
			Node pNote = p.item(i);
			if(pNote.getNodeType() == Node.ELEMENT_NODE)
			{
				Element myele = GameXmlRader.GetElementByName(((Element)pNote).getAttribute("giftname"), rootele);
				if(myele == null)
				{
					free();
					return 0;
				}
				mGiftGround[cID] = new Gift_Ground();
				if(mGiftGround[cID].loadxml(mScreen, myele, ((Element)pNote).getAttribute("value")) != 1)
				{
					free();
					return 0;
				}

				Rate -= new Integer(((Element)pNote).getAttribute("frate")).intValue();
				mGiftRates[cID] = Rate;
				cID++;
			}
		}

		// Fewer element children than gcount leaves trailing slots empty, so the whole library is
		// freed and 0 returned.
		if(cID != GIFTCOUNT)
		{
			free();
			return 0;
		}
		return 1;
	}

	// 随机获取一个道具
	public Gift_Ground GetRateGift()
	{
		// First roll decides whether any gift appears at all: about mGiftRate percent of calls
		// continue.
		double rate = Math.random() * 100;
		if(rate > mGiftRate) return null;
		int wID = (int)(Math.random() * 100);
		for(int i = 0; i < GIFTCOUNT; i++)
		{
			// Thresholds fall with i, so the first entry whose threshold wID reaches wins; with 70
			// and 50, wID 70 to 99 picks gift 0 and 50 to 69 picks gift 1.
			if(wID >= mGiftRates[i]) return mGiftGround[i];
		}
		// Reached when wID is below every threshold, i.e. when the frates sum to less than 100.
		return null;
	}
}
