package com.quabetia.game;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Weapons_Lib {
	// Robot weapon config
	public ArrayList<Weapon_Ground>	mWeaponList = new ArrayList<Weapon_Ground>();

//========================================== basic functions ========================================
	// destory recycling
	public void free()
	{
		for (int i = 0; i < mWeaponList.size() ; i++)
		{
			mWeaponList.get(i).free();
		}
		mWeaponList.clear();
	}
	
		
	//========================================== load config ========================================
	// load config from XML config file
	public int loadxml(ScreenInfo mScreen, Element weaponsElement )
	{
		Node node;
		Weapon_Ground nWeapon;
		NodeList childsNodes;
		
		// basic seek and init from XML file
		childsNodes = weaponsElement.getChildNodes();
		for(int j=0;j< childsNodes.getLength(); j++)
		{
			node = childsNodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				// Each element child, whatever its tag, becomes one weapon, and list order follows
				// document order, which getWeapon(int) relies on.
				nWeapon = new Weapon_Ground();
				if ( nWeapon.loadxml( mScreen, (Element) node ) == 1 )
				{
					mWeaponList.add( nWeapon );
				}
			}
        }
		
		return 1;
	}
	
	// get weapon from weapon name
	public Weapon_Ground getWeapon( String weaponName )
	{
		Weapon_Ground	mWeapon = null;
		int				mWeaponNumber = mWeaponList.size();	
		
		// On a duplicate name the first weapon in document order wins; no match returns null, and
		// a null weaponName throws.
		for ( int i = 0; i < mWeaponNumber ; i++ )
		{
			if ( weaponName.equals( mWeaponList.get(i).mName) )
			{
				mWeapon = mWeaponList.get(i);
				break;
			}
		}
		return mWeapon;
	}
	
	// get weapon from weapon position index
	public Weapon_Ground getWeapon( int weaponPos )
	{
		// An out-of-range index returns null instead of throwing.
		if ( ( weaponPos >= 0 ) && ( weaponPos < mWeaponList.size() ) )
		{
			return mWeaponList.get( weaponPos );
		}
		return null;
	}
}
