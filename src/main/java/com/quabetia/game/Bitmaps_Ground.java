/*
 * Frame sequence read from a maps element: gcount sets the array size, and the optional gframerate
 * replaces the default of 1. Frames load from element children in order. For example, gcount 3
 * with the second image missing stops at ccCount 1, so free recycles the first frame, resets
 * mCOUNT to 0 and loadXml returns 0.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Bitmaps_Ground {
	public int mCOUNT = 0;
	public Bitmap[] mBitmaps = null;
	public int mFrameRate = 1;
	
	public void free(){
		int i;
		
		if(mBitmaps != null){
			for(i=0;i<mCOUNT;i++){
				if(mBitmaps[i] != null){
					mBitmaps[i].recycle();
				}
				mBitmaps[i] = null;
			}
			
			mBitmaps = null;
			mCOUNT = 0;
		}
	}
	
	public int loadXml(ScreenInfo mScreen,Element mapsElement){
		mCOUNT = 
			new Integer(mapsElement.getAttribute("gcount"));
		mBitmaps = new Bitmap[mCOUNT];
		if(!"".equals(mapsElement.getAttribute("gframerate")))
			mFrameRate = 
				new Integer(mapsElement.getAttribute("gframerate"));
		
		int ccCount = 0;
		NodeList frameNodes = mapsElement.getChildNodes();
		for(int k=0;k<frameNodes.getLength()&&ccCount<mCOUNT;k++){			
			Node ccTNode = frameNodes.item(k);
			if(ccTNode.getNodeType() == Node.ELEMENT_NODE){
				mBitmaps[ccCount] = 
					mScreen.mThread.getBitmap(((Element)ccTNode).getFirstChild().getNodeValue());
				if(mBitmaps[ccCount] == null){
					break;
				}
				
				ccCount++;
			}
		}
		if(ccCount != mCOUNT){
			free();return 0;
		}
		
		return 1;
	}
}
