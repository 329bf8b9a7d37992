/*
 * Settings read from an XML element: frame bitmaps, mBloodCount with the four mBloodBar values, a
 * rubdown value, foe counts, hurt-effect frames and a lost-sound ID. loadxml walks the element
 * children by tag name, so their order does not matter. Unknown tags are skipped, and a missing
 * tag leaves its field at the default above. Only a failed maps load aborts, freeing the bitmaps
 * and returning 0.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class BadCity_Ground {
	Bitmaps_Ground mBadCity = new Bitmaps_Ground();
	BooldBar_Ground mBloodBar = new BooldBar_Ground();
	HurtEffect_Ground mHurtEffect = new HurtEffect_Ground();
	float mBloodCount = 10000;
	float mRubdownHurt = 100;
	int mFoeCount = 40;
	int mFoeSenMax = 12;
	int mLostSoundID = -1;
	
	public void free(){
		mBadCity.free();
		mHurtEffect.free();
	}
	public int loadxml(ScreenInfo mScreen,Element badcityElement)
	{
		NodeList childsNodes = badcityElement.getChildNodes();
		Element childNode = null;
		for(int j=0;j<childsNodes.getLength();j++){
			
			Node node = childsNodes.item(j);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				
				childNode = (Element)node;
				
				if("fname".equals(childNode.getNodeName())){
					// the name element is not used here
				}
				else if("maps".equals(childNode.getNodeName())){
					if(mBadCity.loadXml(mScreen, childNode) != 1){
						free();
						return 0;
					}
				}
				else if("fbooldcount".equals(childNode.getNodeName())){
					// Parsed as an integer and widened to float, so decimal text such as 12.5
					// throws NumberFormatException.
					mBloodCount = (new Integer(childNode.getFirstChild().getNodeValue())).intValue();
				}
				else if("fbooldbar".equals(childNode.getNodeName())){
					mBloodBar.mBloodBarL = (new Integer(childNode.getAttribute("bl")));
					mBloodBar.mBloodBarR = (new Integer(childNode.getAttribute("br")));
					mBloodBar.mBloodBarT = (new Integer(childNode.getAttribute("bt")));
					mBloodBar.mBloodBarB = (new Integer(childNode.getAttribute("bb")));
				}
				else if("frubdownhure".equals(childNode.getNodeName())){
					mRubdownHurt = (new Integer(childNode.getFirstChild().getNodeValue())).intValue();
				}
				else if("ffoecount".equals(childNode.getNodeName())){
					mFoeCount = 
						new Integer(childNode.getFirstChild().getNodeValue());
				}
				else if("ffoesenmax".equals(childNode.getNodeName())){
					mFoeSenMax = 
						new Integer(childNode.getFirstChild().getNodeValue());
				}
				else if("fhurt_effects".equals(childNode.getNodeName())){
					// Any result of loadres is ignored here, so a failed hurt-effect load does not
					// stop loading.
					mHurtEffect.loadres(mScreen, childNode.getAttribute("frname"));
				}
				else if("flostsound".equals(childNode.getNodeName())){
					mLostSoundID = 
						mScreen.mSound.getSoundFileID(childNode.getFirstChild().getNodeValue());
				}
			}
		}
		return 1;
	}
}
