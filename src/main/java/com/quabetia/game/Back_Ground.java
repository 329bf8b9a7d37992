/*
 * Background read from a level's XML element: a list of colour stops with positions, plus back and
 * front cloud layers. loadxml reads three optional sections in order, each sized by its gcount
 * attribute. A section with fewer element children than gcount makes loadxml call free and return
 * 0, which also discards sections already read. free recycles cloud bitmaps and resets every array
 * and count.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Back_Ground{
	int[] mBackColor = null;
	float[] mBackColorPos = null;
	int mBackColorCount = 0;
	int mBKCloudCount = 0;
	Cloud_Ground[] mBKCloud = null;
	int mFRCloudCount = 0;
	Cloud_Ground[] mFRCloud = null;
	
	public void free(){
		if(mBKCloud != null){
			for(int i=0;i<mBKCloudCount;i++){
				if(mBKCloud[i] != null) mBKCloud[i].free();
				mBKCloud[i] = null;
			}
			mBKCloud = null;
			mBKCloudCount = 0;
		}
		if(mFRCloud != null){
			for(int i=0;i<mFRCloudCount;i++){
				if(mFRCloud[i] != null) mFRCloud[i].free();
				mFRCloud[i] = null;
			}
			mFRCloud = null;
			mFRCloudCount = 0;
		}
		
		mBackColor = null;
		mBackColorPos = null;
		mBackColorCount = 0;
	}
	
	public int loadxml(ScreenInfo mScreen,Element bkElement){
		int j,ccCount;
		
		Element tempElement = GameXmlRader.GetElementByName("fbackcolor", bkElement);
		if(tempElement != null){
			// Only element children count: whitespace text nodes between tags are skipped, and
			// element children past gcount are ignored.
			mBackColorCount = (new Integer(tempElement.getAttribute("gcount"))).intValue();
			mBackColor = new int[mBackColorCount];
			mBackColorPos = new float[mBackColorCount];
			NodeList childsNodes = tempElement.getChildNodes();
			ccCount = 0;
			for(j=0;j<childsNodes.getLength()&&ccCount<mBackColorCount;j++){			
				Node node = childsNodes.item(j);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					// The hex text is parsed as a long so eight-digit values fit, then cast to int
					// keeping the low 32 bits; for example FFFFFFFF becomes -1.
					mBackColor[ccCount] = 
							(int)(Long.parseLong(((Element)node).getFirstChild().getNodeValue(),16));
					mBackColorPos[ccCount] = 
							Float.parseFloat(((Element)node).getAttribute("fpos"));
		
					ccCount++;
				}
			}
			if(ccCount != mBackColorCount){
				free();
				return 0;
			}
		}
		
		tempElement = GameXmlRader.GetElementByName("fclouds_bk", bkElement);
		if(tempElement != null){
			mBKCloudCount = (new Integer(tempElement.getAttribute("gcount"))).intValue();
			mBKCloud = new Cloud_Ground[mBKCloudCount];
			NodeList childsNodes = tempElement.getChildNodes();
			ccCount = 0;
			for(j=0;j<childsNodes.getLength()&&ccCount<mBKCloudCount;j++){			
				Node node = childsNodes.item(j);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					mBKCloud[ccCount] = new Cloud_Ground();
					// The cloud's own result is not checked, so an entry whose bitmap was not
					// found still counts toward gcount and keeps mCloud null.
					mBKCloud[ccCount].loadxml(mScreen, (Element)node);
					
					ccCount++;
				}
			}
			if(ccCount != mBKCloudCount){
				free();
				return 0;
			}
		}
		
		tempElement = GameXmlRader.GetElementByName("fclouds_fr", bkElement);
		if(tempElement != null){
			mFRCloudCount = (new Integer(tempElement.getAttribute("gcount"))).intValue();
			mFRCloud = new Cloud_Ground[mFRCloudCount];
			NodeList childsNodes = tempElement.getChildNodes();
			ccCount = 0;
			for(j=0;j<childsNodes.getLength()&&ccCount<mFRCloudCount;j++){			
				Node node = childsNodes.item(j);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					mFRCloud[ccCount] = new Cloud_Ground();
					mFRCloud[ccCount].loadxml(mScreen, (Element)node);
					
					ccCount++;
				}
			}
			if(ccCount != mFRCloudCount){
				free();
				return 0;
			}
		}
		
		return 1;
	}
	
	class Cloud_Ground{
		Bitmap		mCloud = null;
		float		mSpace = 1;
		int			mWidth = 0;
		int			mHeight = 0;
		
		public void free(){
			if(mCloud != null){
				mCloud.recycle();
				mCloud = null;
			}
		}
		public int loadxml(ScreenInfo mScreen,Element cloudElement){
			
			mCloud = mScreen.mThread.getBitmap(cloudElement.getFirstChild().getNodeValue());
			// fspace is parsed before the bitmap check, so a non-numeric fspace throws
			// NumberFormatException even when the image exists; mWidth and mHeight stay 0 when the
			// image is not found.
			mSpace = (new Float(cloudElement.getAttribute("fspace"))).floatValue();
			
			if(mCloud == null){ return 0;}
			else{
				mWidth = mCloud.getWidth();
				mHeight = mCloud.getHeight();
			}
			
			return 1;
		}
	}
	
}
