/*
 * Holds one pickup's name, description, bitmaps and effect, all filled from an XML gift element by
 * loadxml. The effect type decides how gValue is read: weapon types look up a weapon of that name
 * in the shared weapons library, and the other types parse it as a float amount.
 */
package com.quabetia.game;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Gift_Ground {
	String mGiftName = "";
	String mGiftDes = "";

	Bitmaps_Ground mGift = new Bitmaps_Ground();

	Gift_Info mGiftInfo = null;

	class Gift_Info {
		public static final int GIFTTYPE_BLOODDRUG = 1;
		public static final int GIFTTYPE_ATTACKPOWER = 2;
		public static final int GIFTTYPE_DEFENDPOWER = 3;
		public static final int GIFTTYPE_WEAPON = 4;
		public static final int GIFTTYPE_WEAPON_TEMP = 5;
		public static final int GIFTTYPE_POWERDRUG =6;

		int mType = 1;
		float mNum = 1;
		Weapon_Ground mWeaponLib = null;
		int mSoundID=-1;

		Gift_Info(int type, float num) {
			this.mType = type;
			this.mNum = num;
		}

		Gift_Info(int type, Weapon_Ground weaponLib) {
			this.mType = type;
			this.mWeaponLib = weaponLib;
		}
	}

	public void free() {
		mGift.free();
		mGiftInfo = null;
	}

	public int loadxml(ScreenInfo mScreen, Element giftElement, String gValue) {
		NodeList childsNodes = giftElement.getChildNodes();
		for (int j = 0; j < childsNodes.getLength(); j++) {
			Node node = childsNodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) node;
				if ("fname".equals(childNode.getNodeName())) {
					// Child elements are read in document order, and the text comes from each
					// one's first child node.
					mGiftName = (childNode.getFirstChild().getNodeValue());
				} else if ("fdes".equals(childNode.getNodeName())) {
					mGiftDes = (childNode.getFirstChild().getNodeValue());
				} else if ("maps".equals(childNode.getNodeName())) {
					// If the bitmaps fail to load, everything is freed and 0 is returned.
					if (mGift.loadXml(mScreen, childNode) != 1) {
						free();
						return 0;
					}
				} else if ("ftype".equals(childNode.getNodeName())) {
					int mgiftType = new Integer(childNode.getFirstChild()
							.getNodeValue()).intValue();
					if (mgiftType == Gift_Info.GIFTTYPE_WEAPON
							|| mgiftType == Gift_Info.GIFTTYPE_WEAPON_TEMP) {
						mGiftInfo = new Gift_Info(mgiftType, mScreen.mThread.mGameLib.mWeaponsLib.getWeapon(gValue));
					} else {
						// Example: ftype 2 with gValue "1.5" gives attack power with mNum 1.5.
						mGiftInfo = new Gift_Info(mgiftType, (new Float(gValue))
								.floatValue());
					}
				}else if ("fsoundid".equals(childNode.getNodeName())) {
					// This writes into the Gift_Info that ftype creates, so fsoundid must come
					// after ftype in the element.
					mGiftInfo.mSoundID = mScreen.mSound.getSoundFileID(childNode.getFirstChild()
							.getNodeValue());
				}
			}
		}
		// Returns 1 even without an ftype child, in which case mGiftInfo stays null.
		return 1;
	}
}
