package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Secret door frames, read from the level's fsecretdoor element.
 */
class SecretDoor_Ground {
	Bitmaps_Ground mSecretDoor = new Bitmaps_Ground();

	public void free(){
		mSecretDoor.free();
	}
	public int loadxml(ScreenInfo mScreen,Element doorElement)
	{
		// Only a failed maps load aborts, freeing what was loaded and returning 0.
		NodeList childsNodes = doorElement.getChildNodes();
		// Children other than maps elements are skipped. With no maps child the result is still 1,
		// with nothing loaded.
		for(int j=0;j<childsNodes.getLength();j++){
			Node node = childsNodes.item(j);
			if(node.getNodeType() == Node.ELEMENT_NODE && "maps".equals(node.getNodeName())){
				if(mSecretDoor.loadXml(mScreen, (Element)node) != 1){
					free();
					return 0;
				}
			}
		}
		return 1;
	}
}
